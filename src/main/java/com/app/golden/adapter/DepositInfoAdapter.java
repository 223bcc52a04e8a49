/*
 * Shows deposit details as label and value rows, each with copy controls that put the value on the
 * clipboard. Binding fills the two texts and wires both the copy icon and the copy text to
 * setClipboard with the row's key and value. It also gives the copy area a random opaque colour
 * from the adapter's time-seeded Random. setClipboard picks the platform clipboard API by SDK
 * level, then shows a toast naming the key that was copied.
 */
package com.app.golden.adapter;

import android.content.ClipData;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.ClipboardManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnDepositInfoItemClickListener;
import com.app.golden.R;
import com.app.golden.model.DepositInfo;

import java.util.ArrayList;
import java.util.Random;

public class DepositInfoAdapter extends RecyclerView.Adapter<DepositInfoAdapter.CustomViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    /**
     * Seeded with the creation time, so colours differ between runs; shared by onBindViewHolder
     * and generateRandomColor.
     */
    final Random mRandom = new Random(System.currentTimeMillis());


    private ArrayList<DepositInfo> depositInfoArrayList;
    private OnDepositInfoItemClickListener depositInfoItemClickListener;
    public DepositInfoAdapter(Context context, ArrayList<DepositInfo> depositInfoArrayList, OnDepositInfoItemClickListener depositInfoItemClickListener) {
        this.context = context;
        this.depositInfoArrayList = depositInfoArrayList;
        this.depositInfoItemClickListener = depositInfoItemClickListener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deposit_info, parent, false);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // This is string concatenation, not addition: size 3 at position 0 logs "30".
        Log.e("lable",depositInfoArrayList.size()+String.valueOf(position));

        holder.txt_lable_info_name.setText(depositInfoArrayList.get(position).getDeposit_info_key());
        holder.txt_info_name.setText(depositInfoArrayList.get(position).getDeposit_info_value());

            // Both controls copy the same value; the key is used only in the toast text.
            holder.img_copy_bank_account_name.setOnClickListener(view -> setClipboard(context, depositInfoArrayList.get(position).getDeposit_info_key(),depositInfoArrayList.get(position).getDeposit_info_value()));
            holder.txt_copy.setOnClickListener(view -> setClipboard(context, depositInfoArrayList.get(position).getDeposit_info_key(),depositInfoArrayList.get(position).getDeposit_info_value()));

        // Alpha 255 keeps the colour opaque, and each channel is drawn from 0 to 255. A new colour
        // is picked on every bind, so a row's colour can change when it scrolls back into view.
        int color = Color.argb(255, mRandom.nextInt(256), mRandom.nextInt(256), mRandom.nextInt(256));
        holder.layout_copy.setBackgroundColor(color);

    }
    @Override
    public int getItemCount() {
        return depositInfoArrayList.size();
    }
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGameIv;
        private AppCompatTextView txt_lable_info_name,txt_info_name,txt_copy;
        private AppCompatImageView img_copy_bank_account_name;
        private ConstraintLayout layout_copy;
        private LinearLayout layout_border;
        public CustomViewHolder(View itemView) {
            super(itemView);
            mGameIv = itemView.findViewById(R.id.game_iv);
            txt_lable_info_name = itemView.findViewById(R.id.txt_lable_info_name);
            txt_info_name = itemView.findViewById(R.id.txt_info_name);
            img_copy_bank_account_name = itemView.findViewById(R.id.img_copy_bank_account_name);
            layout_copy = itemView.findViewById(R.id.layout_copy);
            txt_copy = itemView.findViewById(R.id.txt_copy);
        }
    }

    /**
     * The deprecation warning comes from the text-only ClipboardManager used in the first branch.
     */
    @SuppressWarnings("deprecation")
    private void setClipboard(Context context,String  type,String text) {
        // Before Honeycomb only the text-only clipboard exists, so the value is set as plain text;
        // newer devices get a labelled ClipData.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        } else {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) context
                    .getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData
                    .newPlainText("Copied Text", text);
            clipboard.setPrimaryClip(clip);
        }
        // The toast shows on both branches; a key of "Account" gives "Copy  Account".
        Toast.makeText(context, "Copy  "+type , Toast.LENGTH_SHORT).show();
    }

    /**
     * Averages each random channel with white's 255, so every channel lands between 127 and 255
     * and the colours stay pale: a draw of 100 gives (255 + 100) / 2 = 177.
     */
    public int generateRandomColor(){
        // This is the base color which will be mixed with the generated one
        final int baseColor = Color.WHITE;

        final int baseRed = Color.red(baseColor);
        final int baseGreen = Color.green(baseColor);
        final int baseBlue = Color.blue(baseColor);

        final int red = (baseRed + mRandom.nextInt(256)) / 2;
        final int green = (baseGreen + mRandom.nextInt(256)) / 2;
        final int blue = (baseBlue + mRandom.nextInt(256)) / 2;

        return Color.rgb(red, green, blue);
    }


}
