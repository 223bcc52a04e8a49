/*
 * Runs a web chat inside a web view. The chat HTML comes from the "form" extra and is loaded with
 * CHAT_BASE_URL as its base. The user's name and phone are saved to shared preferences and shown
 * in the header, and they are passed into the page's joinroom function each time a page finishes
 * loading. Closing by the label or by back calls the page's closeChat. The chrome client grants
 * the page's media permission requests only when isChatOrigin accepts the origin. It answers
 * file-chooser requests with a chooser offering camera or gallery. mFilePathCallback and
 * mCameraPhotoPath carry a pending choice from openSelectedSourceCamera to onActivityResult, which
 * answers the page.
 */
package com.app.golden.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.AnimationUtils;
import android.webkit.ConsoleMessage;
import android.webkit.PermissionRequest;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.app.golden.R;
import com.app.golden.utils.MySharedPrefs;
import com.app.golden.utils.PermissionUtils;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Objects;

public class WebviewChatActivityTest extends AppCompatActivity {
    private Context context;
    private WebView mChatWv;
    private ProgressBar wv_content_loader;
    String chatPage = "";
    private String userName = "";
    private String phoneNumber = "";
    /**
     * Links the chooser started in openSelectedSourceCamera to its result in onActivityResult.
     */
    private static final int INPUT_FILE_REQUEST_CODE = 1;
    /**
     * Serves two roles: it is the origin given to the loaded HTML, and it is the origin that
     * isChatOrigin compares against, so the page's own permission requests match.
     */
    private static final String CHAT_BASE_URL = "https://webchat.example/";
    /**
     * The page's pending file-chooser callback. It is set in openSelectedSourceCamera, and
     * onActivityResult answers it and clears it, so at most one request waits at a time.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * "file:" plus the absolute path of the temp file the camera writes to. It is the fallback
     * result when the camera returns no data URI.
     */
    private String mCameraPhotoPath;
    private Uri mCapturedImageURI = null;
    private PermissionRequest mPermissionRequest;
    AppCompatTextView txt_userName, txt_close_chat;
    RelativeLayout rootView;

    // Quotes a value as a JavaScript string literal so it can be passed safely to evaluateJavascript.
    private static String toJsString(String value) {
        // JSONObject.quote wraps the text in double quotes and escapes quotes, backslashes and
        // control characters. For example, ab"c becomes "ab\"c". Because of String.valueOf, a null
        // value becomes the literal text "null" in quotes.
        return JSONObject.quote(String.valueOf(value));
    }

    // Tells whether a permission request comes from the chat page loaded by this activity.
    private static boolean isChatOrigin(Uri origin) {
        // Scheme and host are compared ignoring case, and the port must match exactly. A null
        // scheme or host becomes the text "null", which fails the match. The base has no explicit
        // port, so its getPort is -1, and an origin written with :443 gives 443 and is rejected.
        Uri base = Uri.parse(CHAT_BASE_URL);
        return origin != null
                && base.getScheme().equalsIgnoreCase(String.valueOf(origin.getScheme()))
                && base.getHost().equalsIgnoreCase(String.valueOf(origin.getHost()))
                && base.getPort() == origin.getPort();
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview_chat);

        context = this;
        txt_userName = findViewById(R.id.txt_userName);
        txt_close_chat = findViewById(R.id.txt_close_chat);
        // Makes the close label blink and underlines its text.
        txt_close_chat.startAnimation(AnimationUtils.loadAnimation(this, R.anim.blink));
        txt_close_chat.setPaintFlags(txt_close_chat.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);

        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(view -> onBackPressed());
        chatPage = getIntent().getStringExtra("form");
        userName = getIntent().getStringExtra("user_name");
        phoneNumber = getIntent().getStringExtra("phone_no");
        txt_userName.setText(userName);
        // init must run before the puts below. The close handler's clearPreference later wipes
        // these three values.
        MySharedPrefs.init(this);
        MySharedPrefs.putString("PREF_USER_NAME", userName);
        MySharedPrefs.putString("PREF_PHONE", phoneNumber);
        MySharedPrefs.putString("PREF_FROM", chatPage);
        Log.e("GetPrefname", MySharedPrefs.getString("PREF_PHONE", ""));

        txt_close_chat.setOnClickListener(v -> {
            // closeChat is queued in the page before the preferences are cleared and the activity
            // is replaced with ContinueChatActivity.
            mChatWv.evaluateJavascript("closeChat(" + toJsString(phoneNumber) + ")", null);
            MySharedPrefs.clearPreference(this);
            startActivity(new Intent(context, ContinueChatActivity.class));
            finish();
        });
        wv_content_loader = findViewById(R.id.wv_content_loader);
        wv_content_loader.setVisibility(View.VISIBLE);
        mChatWv = findViewById(R.id.payment_web);
        rootView = findViewById(R.id.rootView);
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                rootView.getWindowVisibleDisplayFrame(r);
                int screenHeight = rootView.getRootView().getHeight();

// r.bottom is the position above soft keypad or device button.
// if keypad is shown, the r.bottom is smaller than that before.
                int keypadHeight = screenHeight - r.bottom;
            }
        });
        mChatWv.getSettings().setLoadWithOverviewMode(true);
        mChatWv.getSettings().setUseWideViewPort(true);
        mChatWv.getSettings().setBuiltInZoomControls(false);
        mChatWv.getSettings().setDisplayZoomControls(false);
        mChatWv.getSettings().setSupportZoom(false);
        mChatWv.getSettings().setJavaScriptEnabled(true);
        // The chat page runs scripts and may use localStorage, so both JavaScript and DOM storage
        // are on.
        mChatWv.getSettings().setDomStorageEnabled(true);
        mChatWv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        mChatWv.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);
        mChatWv.setVerticalScrollBarEnabled(true);
        mChatWv.setLongClickable(false);
        mChatWv.setClickable(true);
        // Consuming every long press stops text selection and the context menu inside the chat.
        mChatWv.setOnLongClickListener(v -> true);
        mChatWv.getSettings().setAllowContentAccess(true);
        mChatWv.getSettings().setAllowFileAccess(true);
        mChatWv.getSettings().setAllowFileAccessFromFileURLs(true);
        mChatWv.getSettings().setAllowUniversalAccessFromFileURLs(true);
        // Lets the page start audio or video without a tap first.
        mChatWv.getSettings().setMediaPlaybackRequiresUserGesture(false);
        mChatWv.getSettings().setPluginState(WebSettings.PluginState.ON);
        mChatWv.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mChatWv.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                Log.d("URL", "onPageStarted");
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                hideLoader();
                // Runs after every finished load. For name Ann and phone 555 the script becomes
                // joinroom("Ann", "555").
                view.evaluateJavascript("joinroom(" + toJsString(userName) + ", " + toJsString(phoneNumber) + ")", null);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("URL", "shouldOverrideUrlLoading");
                return false;
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                Log.d("URL", "shouldOverrideUrlLoading request");
                return super.shouldOverrideUrlLoading(view, request);
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                return super.shouldInterceptRequest(view, request);
            }
        });
        mChatWv.setWebChromeClient(new MyWebChromeClient(this));
        // The base URL gives the inline HTML the chat origin, which isChatOrigin then accepts.
        mChatWv.loadDataWithBaseURL(CHAT_BASE_URL, chatPage, null, "UTF-8", null);
        mChatWv.addOnLayoutChangeListener((v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom) -> {
            int w = mChatWv.getWidth();
            int h = mChatWv.getHeight();
            Log.e("WebViewHeight", "www  " + w + " hh  " + h);
            // Fires on any layout change of the web view, such as a resize when the keyboard
            // appears, and not only when the keyboard opens.
            mChatWv.evaluateJavascript("onKeyboardOpen();", null);
        });
        // Runtime permissions exist only from API 23 on. Request code 0 is the one that
        // onRequestPermissionsResult checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                if (shouldShowRequestPermissionRationale(Manifest.permission.RECORD_AUDIO)) {
                    // no rationale is shown
                }
                requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 0);
            }
        }
    }

    private class MyWebChromeClient extends WebChromeClient {
        Activity mActivity = null;
        public MyWebChromeClient(Activity activity) {
            mActivity = activity;
        }
        @Override
        public void onPermissionRequest(PermissionRequest request) {
            Log.i("ContentValues", "onPermissionRequest");
            // The choice is made on the UI thread. Every requested resource is granted for the
            // chat origin, and any other origin is denied.
            mPermissionRequest = request;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isChatOrigin(request.getOrigin())) {
                        request.grant(request.getResources());
                    } else {
                        request.deny();
                    }
                }
            });
        }

        @Override
        public void onPermissionRequestCanceled(PermissionRequest request) {

            //Make sure this always runs in UI thread
            WebviewChatActivityTest.this.runOnUiThread(() -> {
                final String[] PERMISSIONS = {
                        PermissionRequest.RESOURCE_AUDIO_CAPTURE,
                        PermissionRequest.RESOURCE_VIDEO_CAPTURE
                };

                if (isChatOrigin(request.getOrigin())) {
                    request.grant(PERMISSIONS);
                }
            });
            super.onPermissionRequest(request);
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            // Only messages at ERROR level trigger a resume of the web view. Every message still
            // goes to the default handling.
            if (consoleMessage.messageLevel() == ConsoleMessage.MessageLevel.ERROR) {
                // JavaScript error recognized.
                mChatWv.onResume();
            }
            return super.onConsoleMessage(consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePath, FileChooserParams fileChooserParams) {
            // Returning true takes ownership of filePath. chooseImageDialog must then answer it,
            // either with null when permission is denied or through onActivityResult.
            chooseImageDialog(filePath);
            return true;
        }

        /**
         * The openFileChooser variants only log which one was reached.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            Log.e("openFileChooser", "openFileChooser2");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            Log.e("openFileChooser", "openFileChooser1");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            Log.e("openFileChooser", "openFileChooser3");
        }

    }

    /**
     * Loads every followed URL in the same view and hides the loader when a page finishes.
     */
    private class AppWebViewClients extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideLoader();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request 0 from onCreate is looked at, and only its first grant result is read.
        if (requestCode == 0 && grantResults.length > 0) {
            int permissionCheck = grantResults[0];
        }
    }

    public void hideLoader() {
        if (wv_content_loader != null && wv_content_loader.getVisibility() == View.VISIBLE) {
            wv_content_loader.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mChatWv != null) {
            mChatWv.onPause();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mChatWv != null) {
            mChatWv.onResume();
        }
    }

    @Override
    public void onBackPressed() {
        // Back moves through the web history first. Only when there is no history left is the chat
        // closed in the page and the activity ended.
        if (mChatWv.canGoBack()) {
            mChatWv.goBack();
        } else {
            mChatWv.evaluateJavascript("closeChat(" + toJsString(phoneNumber) + ")", null);
            super.onBackPressed();
        }
    }

    public void chooseImageDialog(ValueCallback<Uri[]> filePath) {
        // Camera and both storage permissions are asked for together. All of them must be granted
        // before the chooser opens.
        final ArrayList<String> listPermissions = new ArrayList<>();
        listPermissions.add(Manifest.permission.CAMERA);
        listPermissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        listPermissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

        new PermissionUtils().checkPermission(WebviewChatActivityTest.this, listPermissions, new PermissionUtils.PermissionCallback() {
            @Override
            public void onGrantedAll() {
                openSelectedSourceCamera(filePath);
            }

            @Override
            public void onDeny(List<String> listDeniedPermission) {
                // The page waits for an answer, so it is told that no file was chosen.
                filePath.onReceiveValue(null);
            }
        });
    }

    private void openSelectedSourceCamera(ValueCallback<Uri[]> filePath) {
        // Answers any earlier request with null before replacing it, so that request is not left
        // waiting.
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(null);
        }
        mFilePathCallback = filePath;

        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The camera is offered only when some app can handle image capture.
        if (takePictureIntent.resolveActivity(context.getPackageManager()) != null) {
            // Create the File where the photo should go
            File photoFile = null;
            try {
                photoFile = createImageFile();
                takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
            } catch (IOException ex) {
                // Error occurred while creating the File
                Log.e("TAG", "Unable to create Image File", ex);
            }

            // Continue only if the File was successfully created
            if (photoFile != null) {
                mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                Uri photoURI;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    // From API 24 on, a content URI from the FileProvider authority is passed to
                    // the camera. Older versions take a plain file URI.
                    photoURI = FileProvider.getUriForFile(Objects.requireNonNull(getApplicationContext()), "com.app.golden.provider", photoFile);
                } else {
                    photoURI = Uri.fromFile(photoFile);
                }
                takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            } else {
                // If the file could not be made, the camera is dropped and only the gallery is
                // offered.
                takePictureIntent = null;
            }

        }

        // Gallery picking is the main intent, and the camera goes in as an extra entry. With an
        // empty array the chooser shows only image pickers.
        Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
        contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
        contentSelectionIntent.setType("image/*");
        Intent[] intentArray;
        if (takePictureIntent != null) {
            intentArray = new Intent[]{takePictureIntent};
        } else {
            intentArray = new Intent[0];
        }

        Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
        chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
        chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
        chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

        startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);
    }


    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // createTempFile adds random characters between this prefix and ".jpg", so two photos
        // taken in the same second still get distinct files.
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        File imageFile = File.createTempFile(imageFileName,  /* prefix */".jpg",         /* suffix */storageDir      /* directory */);
        return imageFile;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes, or a result with no pending callback, go to the default handling.
        if (requestCode == INPUT_FILE_REQUEST_CODE && mFilePathCallback != null) {
            Uri[] results = null;

            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // A camera that wrote to EXTRA_OUTPUT may return no intent. The stored path is
                // then the result, for example file:/…/Pictures/JPEG_…jpg.
                if (data == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = data.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    } else if (mCameraPhotoPath != null) {
                        // Some camera apps answer with an empty intent after taking the photo
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                }
            }

            // The callback is always answered, with null on cancel or on an empty result, and then
            // cleared so the next chooser starts fresh.
            mFilePathCallback.onReceiveValue(results);
            mFilePathCallback = null;
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }
}
