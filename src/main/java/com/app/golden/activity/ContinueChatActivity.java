/*
 * Collects a name and phone number, each trimmed, and checks that neither is empty. If one is
 * empty, it shows a toast and moves focus to that field. Otherwise it reads the bundled chat page
 * into a string and starts WebviewChatActivityTest with the page text, name and phone as extras.
 * It then finishes itself.
 */
package com.app.golden.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;
import com.app.golden.utils.MessageUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Takes the name and phone for a new chat and opens the chat screen with the chat page.
 */
public class ContinueChatActivity extends AppCompatActivity {

    /**
     * Asset path of the page that is read in full and passed on as the form extra.
     */
    private static final String CHAT_PAGE = "chat.html";

    private EditText mNameEt, mMobileNumberEt;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_continue_chat);
        // Lets the layout draw behind the status bar while keeping the insets stable.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(view -> onBackPressed());

        mNameEt = findViewById(R.id.name_et);
        mMobileNumberEt = findViewById(R.id.mobile_number_et);
        TextView mContinueTv = findViewById(R.id.continue_chat_tv);
        mContinueTv.setOnClickListener(view -> onContinue());
    }

    /**
     * The name is checked before the phone, so only the first empty field gets the message and
     * focus; because of the trim, a field holding only spaces counts as empty.
     */
    private void onContinue() {
        String name = mNameEt.getText().toString().trim();
        String phone = mMobileNumberEt.getText().toString().trim();
        if (name.isEmpty()) {
            MessageUtils.showFailureMessage(this, getString(R.string.txt_please_enter_name));
            mNameEt.requestFocus();
        } else if (phone.isEmpty()) {
            MessageUtils.showFailureMessage(this, getString(R.string.txt_please_enter_mobile_number));
            mMobileNumberEt.requestFocus();
        } else {
            Intent i = new Intent(this, WebviewChatActivityTest.class);
            i.putExtra("form", readChatPage());
            i.putExtra("user_name", name);
            i.putExtra("phone_no", phone);
            startActivity(i);
            // Finishing removes this form from the back stack, so backing out of the chat does not
            // return here.
            finish();
        }
    }

    /**
     * Copies the whole asset through a 4 KB buffer and decodes it as UTF-8 only at the end, so
     * multi-byte characters split across two reads are still decoded correctly.
     */
    private String readChatPage() {
        try (InputStream in = getAssets().open(CHAT_PAGE)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            // A missing or unreadable asset throws an unchecked exception, so the click stops
            // before the chat screen is started.
            throw new IllegalStateException("The chat page is missing from the app", e);
        }
    }
}
