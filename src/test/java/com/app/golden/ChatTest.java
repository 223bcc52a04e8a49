/*
 * These Robolectric tests cover the chat screens: the old dashboard's chat button, the
 * continue-chat form, and the chat web page activity. Each test builds an activity and clicks its
 * views or calls the WebView client callbacks that Robolectric's shadows capture. It then checks
 * the next started intent and its extras, the values kept in MySharedPrefs, or the last JavaScript
 * the page evaluated. startChat opens the chat with the same three extras the form sends. Request
 * is a PermissionRequest that only records whether it was granted or denied.
 */
package com.app.golden;

import static com.app.golden.WebPagesTest.page;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.webkit.PermissionRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;

import com.app.golden.activity.ContinueChatActivity;
import com.app.golden.activity.DashboardActivity;
import com.app.golden.activity.WebviewChatActivityTest;
import com.app.golden.utils.MySharedPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ChatTest extends AppTestCase {

    /**
     * The chat page HTML, passed as the "form" extra and kept in prefs; some tests compare it
     * exactly, while the form test only checks that its page contains the script name.
     */
    private static final String PAGE = "<html><script src=\"chat.js\"></script></html>";

    @Test
    public void oldDashboardChatButtonOpensContinueChatOrTheKeptChat() {
        // With no phone, name or page kept in prefs, the chat button sends the user to the
        // continue-chat form.
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        dashboard.findViewById(R.id.fab).performClick();
        assertEquals(ContinueChatActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        // Once phone, name and page are all kept, the same button skips the form and opens the
        // chat with those three values as extras.
        MySharedPrefs.putString("PREF_PHONE", "9876543210");
        MySharedPrefs.putString("PREF_USER_NAME", "Asha");
        MySharedPrefs.putString("PREF_FROM", PAGE);
        dashboard.findViewById(R.id.fab).performClick();
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(WebviewChatActivityTest.class.getName(), chat.getComponent().getClassName());
        assertEquals(PAGE, chat.getStringExtra("form"));
        assertEquals("Asha", chat.getStringExtra("user_name"));
        assertEquals("9876543210", chat.getStringExtra("phone_no"));
    }

    @Test
    public void continueChatNeedsNameAndPhoneThenOpensTheChatPage() {
        ContinueChatActivity activity = Robolectric.buildActivity(ContinueChatActivity.class).setup().get();
        // On an empty form the name is checked before the phone, so only the name toast appears
        // although both fields are empty.
        activity.findViewById(R.id.continue_chat_tv).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_name), lastToast());

        ((EditText) activity.findViewById(R.id.name_et)).setText("Asha");
        activity.findViewById(R.id.continue_chat_tv).performClick();
        assertEquals(activity.getString(R.string.txt_please_enter_mobile_number), lastToast());
        // getNextStartedActivity consumes queued intents, so null here shows that neither rejected
        // click started anything.
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.mobile_number_et)).setText("9876543210");
        activity.findViewById(R.id.continue_chat_tv).performClick();
        Intent chat = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebviewChatActivityTest.class.getName(), chat.getComponent().getClassName());
        // Only a substring is checked because the page sent from this form is built by the
        // activity, not taken from PAGE.
        assertTrue(chat.getStringExtra("form").contains("chat.js"));
        assertEquals("Asha", chat.getStringExtra("user_name"));
        assertEquals("9876543210", chat.getStringExtra("phone_no"));
    }

    @Test
    public void chatKeepsItselfJoinsTheRoomAndClosesBackToContinueChat() {
        // A device id saved before the chat lets the close step show which prefs are cleared and
        // which survive.
        MySharedPrefs.putString("AndroidDeviceId", "device-1");
        WebviewChatActivityTest chat = startChat();
        // Opening the chat stores the phone and page in prefs, which is what the old dashboard's
        // button reads to reopen it.
        assertEquals("9876543210", MySharedPrefs.getString("PREF_PHONE", ""));
        assertEquals(PAGE, MySharedPrefs.getString("PREF_FROM", ""));

        WebView webView = chat.findViewById(R.id.payment_web);
        // The page is loaded from data with this base URL, so a relative script path such as
        // chat.js resolves against that host.
        assertEquals("https://webchat.example/", shadowOf(webView).getLastLoadDataWithBaseURL().baseUrl);
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, webView.getSettings().getMixedContentMode());
        // The shadow WebView loads nothing, so the test calls onPageFinished itself; the client
        // then joins the room, passing name and phone as quoted JavaScript strings.
        shadowOf(webView).getWebViewClient().onPageFinished(webView, "https://webchat.example/");
        assertEquals("joinroom(\"Asha\", \"9876543210\")", shadowOf(webView).getLastEvaluatedJavascript());

        // Closing calls closeChat with the phone, clears the kept phone but not the device id,
        // starts the continue-chat form and finishes the chat.
        chat.findViewById(R.id.txt_close_chat).performClick();
        assertEquals("closeChat(\"9876543210\")", shadowOf(webView).getLastEvaluatedJavascript());
        assertEquals("", MySharedPrefs.getString("PREF_PHONE", ""));
        assertEquals("device-1", MySharedPrefs.getString("AndroidDeviceId", ""));
        assertEquals(ContinueChatActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        assertTrue(chat.isFinishing());
    }

    @Test
    public void onlyTheChatPageGetsTheMicrophone() {
        WebviewChatActivityTest chat = startChat();
        WebView webView = chat.findViewById(R.id.payment_web);
        String[] audio = {PermissionRequest.RESOURCE_AUDIO_CAPTURE};

        // A request whose origin is on the chat page's host is granted exactly the resources it
        // asked for.
        Request fromChat = new Request("https://webchat.example/room", audio);
        shadowOf(webView).getWebChromeClient().onPermissionRequest(fromChat);
        assertArrayEquals(audio, fromChat.granted);

        // A request from any other host is denied and grant is never called, so granted stays
        // null.
        Request fromOther = new Request("https://other.example/", audio);
        shadowOf(webView).getWebChromeClient().onPermissionRequest(fromOther);
        assertNull(fromOther.granted);
        assertTrue(fromOther.denied);
    }

    @Test
    public void theFileChooserAlwaysAnswersThePage() {
        WebviewChatActivityTest chat = startChat();
        WebView webView = chat.findViewById(R.id.payment_web);
        List<Uri[]> answers = new ArrayList<>();
        // Without the camera and storage permissions, the page hears that nothing was chosen.
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        // answers gathers every value the callback receives; one null entry shows it was called
        // exactly once and with no uris.
        assertEquals(1, answers.size());
        assertNull(answers.get(0));

        // A camera app that answers with an empty intent still gives the photo it took.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Registering an activity for ACTION_IMAGE_CAPTURE lets the chat find a camera app and
        // offer a take-picture intent inside the chooser.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "camera.example";
        camera.activityInfo.name = "camera.example.Camera";
        shadowOf(chat.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        shadowOf(webView).getWebChromeClient().onShowFileChooser(webView, answers::add, null);
        // The chooser's first initial intent is the camera intent; its EXTRA_OUTPUT uri is the
        // file the photo is to be written to.
        Intent chooser = shadowOf(chat).getNextStartedActivityForResult().intent;
        Intent takePicture = (Intent) chooser.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS)[0];
        Uri output = takePicture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // A RESULT_OK reply with an empty intent carries no data uri, so the answer must come from
        // the kept output path: a file uri with the same last segment.
        shadowOf(chat).receiveResult(chooser, Activity.RESULT_OK, new Intent());
        assertEquals(2, answers.size());
        assertEquals("file", answers.get(1)[0].getScheme());
        assertEquals(output.getLastPathSegment(), answers.get(1)[0].getLastPathSegment());
    }

    /**
     * Builds the chat from the intent WebPagesTest.page makes for the class, plus the page, name
     * and phone extras, and runs it through setup.
     */
    private WebviewChatActivityTest startChat() {
        return Robolectric.buildActivity(WebviewChatActivityTest.class, page(WebviewChatActivityTest.class)
                .putExtra("form", PAGE).putExtra("user_name", "Asha").putExtra("phone_no", "9876543210")).setup().get();
    }

    /**
     * Each of the four overridden methods only returns or stores values, so after the chrome
     * client's onPermissionRequest a test can see which branch ran: grant keeps the array it is
     * given, and deny sets a flag.
     */
    private static class Request extends PermissionRequest {
        private final Uri origin;
        private final String[] resources;
        String[] granted;
        boolean denied;

        Request(String origin, String[] resources) {
            this.origin = Uri.parse(origin);
            this.resources = resources;
        }

        @Override
        public Uri getOrigin() {
            return origin;
        }

        @Override
        public String[] getResources() {
            return resources;
        }

        @Override
        public void grant(String[] resources) {
            granted = resources;
        }

        @Override
        public void deny() {
            denied = true;
        }
    }
}
