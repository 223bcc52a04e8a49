/*
 * Shows the outcome of a payment from intent extras, which WebViewPaymentActivity fills from the
 * payment-detail reply. A status of Failed, in any letter case, hides the transaction id row and
 * shows the apology heading; any other status shows the id row and the thank-you heading. The
 * other extras are copied into their text views, with the date passed through
 * AppUtils.getDateFormat first.
 */
package com.app.golden.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.app.golden.R;
import com.app.golden.utils.AppUtils;

public class TransactionStatusActivity extends AppCompatActivity {

    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_status);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        context = this;
        LinearLayout mBackLl = findViewById(R.id.back_ll);
        mBackLl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // These extra keys match the ones WebViewPaymentActivity puts on its intent.
        String transactionId = getIntent().getStringExtra("transaction_id");
        String userName = getIntent().getStringExtra("username");
        String email = getIntent().getStringExtra("email");
        String amount = getIntent().getStringExtra("amount");
        String createdDate = getIntent().getStringExtra("created_date");
        String transactionStatus = getIntent().getStringExtra("transaction_status");
        String message = getIntent().getStringExtra("message");

        LinearLayout mTransactionIdLl = findViewById(R.id.transaction_id_Ll);
        TextView mStatusTv = findViewById(R.id.statusTv);
        // Only the word Failed, ignoring case, counts as failure. For example, FAILED hides the id
        // row, while Pending shows it with the thank-you text.
        if (transactionStatus.equalsIgnoreCase("Failed")) {
            mTransactionIdLl.setVisibility(View.GONE);
            mStatusTv.setText(getResources().getString(R.string.txt_sorry));
        } else {
            mTransactionIdLl.setVisibility(View.VISIBLE);
            mStatusTv.setText(getResources().getString(R.string.txt_thank_u));
        }

        TextView mTransactionIdTv = findViewById(R.id.transaction_id_tv);
        // The id is set even when its row is hidden, so the text view is filled in both branches.
        mTransactionIdTv.setText(transactionId);

        TextView mMessageTv = findViewById(R.id.message_tv);
        mMessageTv.setText(message);

        TextView mUsernameTv = findViewById(R.id.username_tv);
        mUsernameTv.setText(userName);

        TextView mEmailTv = findViewById(R.id.email_tv);
        mEmailTv.setText(email);

        TextView mAmounteTv = findViewById(R.id.amount_tv);
        mAmounteTv.setText(amount);

        TextView mDateTv = findViewById(R.id.date_tv);
        mDateTv.setText(AppUtils.getDateFormat(createdDate));
    }
}
