/*
 * These tests run the new dashboard against the local backend. open() builds the activity and
 * waits until every list, pager and text that comes from a server reply holds the counts the
 * backend's data gives. Each test then clicks a view and checks the started intent, the clicks the
 * backend recorded, the dialogs, or the player state. waitForStart polls the main looper for
 * clicks whose activity starts only after looper work. controller is kept so a test can drive the
 * same activity to destroy.
 */
package com.app.golden;

import static com.app.golden.WebPagesTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.ViewPager2;

import com.app.golden.activity.DashboardNewActivity;
import com.app.golden.activity.WebViewLoginRegisterActivity;
import com.app.golden.backend.Backend;
import com.app.golden.utils.MySharedPrefs;
import com.google.android.exoplayer2.ui.PlayerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardNewTest extends AppTestCase {

    /**
     * Set by open() and used later by a test that pauses, stops and destroys the activity while a
     * dialog is open.
     */
    private ActivityController<DashboardNewActivity> controller;

    private DashboardNewActivity open() {
        // The device id is saved before the activity starts; recorded login and join clicks send
        // it as device_id.
        MySharedPrefs.putString("AndroidDeviceId", "device-1");
        controller = Robolectric.buildActivity(DashboardNewActivity.class).setup();
        DashboardNewActivity dashboard = controller.get();
        RecyclerView support = dashboard.findViewById(R.id.rvSupportContact);
        RecyclerView partners = dashboard.findViewById(R.id.rv_vPartner);
        RecyclerView modes = dashboard.findViewById(R.id.rv_paymentType);
        ViewPager banners = dashboard.findViewById(R.id.photos_viewpager);
        ViewPager2 celebs = dashboard.findViewById(R.id.celebs_viewpager);
        // The awaited counts come from the backend's data: two banners, three celebrities, one
        // content-pages request, and a filled DL number. Waiting for all of them means each test
        // begins on a fully filled screen.
        idleUntil(() -> support.getAdapter() != null && partners.getAdapter() != null && modes.getAdapter() != null
                && banners.getAdapter().getCount() == 2 && celebs.getAdapter().getItemCount() == 3
                && backend.records("content-pages").size() == 1 && ((TextView) dashboard.findViewById(R.id.txtGetDlNumber)).length() > 0);
        return dashboard;
    }

    @Test
    public void homeShowsTheServersContent() {
        DashboardNewActivity dashboard = open();
        TextView marquee = dashboard.findViewById(R.id.advertise_tv);
        assertEquals(View.VISIBLE, marquee.getVisibility());
        // Only the start is compared because the marquee text may hold more than its first
        // message.
        assertTrue(marquee.getText().toString().startsWith("Deposits are processed within 15 minutes."));
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.rv_vPartner)).getAdapter().getItemCount());
        assertEquals(2, ((RecyclerView) dashboard.findViewById(R.id.rv_paymentType)).getAdapter().getItemCount());
        assertEquals(6, ((RecyclerView) dashboard.findViewById(R.id.rv_gameType)).getAdapter().getItemCount());
        // Four numbers: the lone one in the last row of three moves to the middle column.
        RecyclerView support = dashboard.findViewById(R.id.rvSupportContact);
        // Four numbers in rows of three give five items. The first row holds three; a blank item
        // then comes before the fourth number, placing it in the middle column, so 3 + 1 + 1 = 5.
        assertEquals(5, support.getAdapter().getItemCount());
        assertEquals(2, ((android.widget.LinearLayout) dashboard.findViewById(R.id.layout_contact)).getChildCount());
    }

    @Test
    public void whatsAppClicksAreRecordedAndOpenTheReturnedNumber() {
        DashboardNewActivity dashboard = open();
        RecyclerView support = dashboard.findViewById(R.id.rvSupportContact);
        // Clicking the first support item records the click with section 2 and the number without
        // its plus sign. It then opens the send link with that number, the plus encoded as %2B.
        support.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent acme = waitForStart(dashboard);
        assertEquals("https://api.whatsapp.com/send/?text=I want Acme ID&phone=%2B10000000021", acme.getDataString());
        Backend.Record click = backend.records("add-whatsapp-click").get(0);
        assertEquals("2", click.fields.get("section"));
        assertEquals("10000000021", click.fields.get("number"));

        // The GetDL and get-new-ID buttons each open a link with their own text and number; the
        // third recorded click, index 2, is the get-new-ID one, with section 1.
        dashboard.findViewById(R.id.llBtnGetDL).performClick();
        assertEquals("https://api.whatsapp.com/send/?text=I want Master ID&phone=%2B10000000051", waitForStart(dashboard).getDataString());

        dashboard.findViewById(R.id.layout_getNewID).performClick();
        assertEquals("https://api.whatsapp.com/send/?text=I want Acme ID&phone=%2B10000000061", waitForStart(dashboard).getDataString());
        assertEquals("1", backend.records("add-whatsapp-click").get(2).fields.get("section"));
    }

    @Test
    public void loginAndJoinNowAreRecordedAndOpenThePortal() {
        DashboardNewActivity dashboard = open();
        // Login and join now both open the portal activity with a target URL and a From label; the
        // second recorded click is join now, with click_type 2 and the device id from open().
        dashboard.findViewById(R.id.layout_login).performClick();
        Intent login = waitForStart(dashboard);
        assertEquals(WebViewLoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("https://portal.example/login", login.getStringExtra("TargetURL"));
        assertEquals("Login", login.getStringExtra("From"));

        dashboard.findViewById(R.id.layout_joinNow).performClick();
        Intent join = waitForStart(dashboard);
        assertEquals("https://portal.example/register", join.getStringExtra("TargetURL"));
        assertEquals("JoinNow", join.getStringExtra("From"));
        assertEquals("2", backend.records("add-login-registration-click").get(1).fields.get("click_type"));
        assertEquals("device-1", backend.records("add-login-registration-click").get(1).fields.get("device_id"));
    }

    @Test
    public void linksOpenTheContentPageTheWhatsAppLinksAndSocialPages() {
        DashboardNewActivity dashboard = open();
        // These four links start their activity straight from the click, so the next started
        // intent is read without waiting.
        dashboard.findViewById(R.id.txt_termsCondition).performClick();
        assertEquals("https://pages.example/terms", shadowOf(dashboard).getNextStartedActivity().getDataString());
        dashboard.findViewById(R.id.fab).performClick();
        assertEquals("https://api.whatsapp.com/send/?phone=%2B10000000011", shadowOf(dashboard).getNextStartedActivity().getDataString());
        dashboard.findViewById(R.id.whatsapp_tv).performClick();
        assertEquals("https://api.whatsapp.com/send/?phone=%2B10000000010", shadowOf(dashboard).getNextStartedActivity().getDataString());
        dashboard.findViewById(R.id.telegram_tv).performClick();
        assertEquals("https://t.me/example_channel", shadowOf(dashboard).getNextStartedActivity().getDataString());
    }

    @Test
    public void newerVersionAsksToUpdateAndDownloadsTheApk() {
        // Raising the version in the backend's data before opening makes the dashboard show the
        // update dialog once the version reply is applied.
        backend.data().getAsJsonObject("app_version").addProperty("version", "4.5");
        DashboardNewActivity dashboard = open();
        idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        Button update = dialog.getButton(AlertDialog.BUTTON_POSITIVE);

        // While package installs cannot be requested, update opens the unknown-sources settings
        // screen instead of downloading.
        shadowOf(dashboard.getPackageManager()).setCanRequestPackageInstalls(false);
        update.performClick();
        assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, shadowOf(dashboard).getNextStartedActivity().getAction());

        // Once installs are allowed, the same button enqueues exactly one download of the APK URL
        // and dismisses the dialog.
        shadowOf(dashboard.getPackageManager()).setCanRequestPackageInstalls(true);
        update.performClick();
        DownloadManager downloads = (DownloadManager) dashboard.getSystemService(Context.DOWNLOAD_SERVICE);
        assertEquals(1, shadowOf(downloads).getRequestCount());
        assertEquals("https://downloads.example/golden444.apk", shadowOf(shadowOf(downloads).getRequest(0)).getUri().toString());
        assertTrue(!dialog.isShowing());

        // When the download completes, the APK goes to the installer.
        dashboard.sendBroadcast(new Intent(DownloadManager.ACTION_DOWNLOAD_COMPLETE).putExtra(DownloadManager.EXTRA_DOWNLOAD_ID, 0L));
        // After the completion broadcast, the test waits on the application's queue of started
        // activities and expects an intent typed as an Android package archive.
        idleUntil(() -> shadowOf(dashboard.getApplication()).peekNextStartedActivity() != null);
        assertEquals("application/vnd.android.package-archive", shadowOf(dashboard.getApplication()).getNextStartedActivity().getType());
    }

    @Test
    public void celebrityPlayOpensThePlayerAndOkReleasesIt() {
        DashboardNewActivity dashboard = open();
        ViewPager2 celebs = dashboard.findViewById(R.id.celebs_viewpager);
        // The play button lives in a ViewPager2 page that is bound after layout, so the test waits
        // for it before clicking.
        idleUntil(() -> celebs.findViewById(R.id.btn_play) != null);
        celebs.findViewById(R.id.btn_play).performClick();

        // Play shows a dialog whose PlayerView has a player; OK detaches the player, leaving null,
        // and dismisses the dialog.
        Dialog video = ShadowDialog.getLatestDialog();
        PlayerView playerView = video.findViewById(R.id.playerView);
        assertNotNull(playerView.getPlayer());
        video.findViewById(R.id.frmOk).performClick();
        assertNull(playerView.getPlayer());
        assertTrue(!video.isShowing());

        // A screen that closes with the video open takes the player and the dialog with it.
        celebs.findViewById(R.id.btn_play).performClick();
        Dialog again = ShadowDialog.getLatestDialog();
        PlayerView player = again.findViewById(R.id.playerView);
        assertNotNull(player.getPlayer());
        // Taking the activity through pause, stop and destroy with the video open must also detach
        // the player and dismiss the dialog.
        controller.pause().stop().destroy();
        assertNull(player.getPlayer());
        assertTrue(!again.isShowing());
    }

    @Test
    public void draggingForwardFromTheFirstCelebrityGoesToTheSecond() {
        DashboardNewActivity dashboard = open();
        ViewPager2 celebs = dashboard.findViewById(R.id.celebs_viewpager);
        idleUntil(() -> celebs.findViewById(R.id.btn_play) != null);
        // Selecting a page gives the slider its full four seconds again
        celebs.setCurrentItem(1, false);
        celebs.setCurrentItem(0, false);
        celebs.beginFakeDrag();
        // A finger moving left over a few frames
        for (int frame = 0; frame < 8; frame++) {
            celebs.fakeDragBy(-20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
        celebs.endFakeDrag();
        idleUntil(() -> celebs.getScrollState() == ViewPager2.SCROLL_STATE_IDLE);
        assertEquals(1, celebs.getCurrentItem());
    }

    /**
     * Idles until the activity has a queued start, then consumes it, so each call returns the next
     * intent in order.
     */
    private static Intent waitForStart(DashboardNewActivity dashboard) {
        idleUntil(() -> shadowOf(dashboard).peekNextStartedActivity() != null);
        return shadowOf(dashboard).getNextStartedActivity();
    }
}
