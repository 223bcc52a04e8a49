/*
 * Lists deposit channels by name and lets the user pick one. Each bind draws a yellow border for
 * the selected item. A tap sets the select flag on the tapped item and clears it on all others in
 * the shared list, redraws every row and passes the item's payment method, payment type and id to
 * the listener.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnDepositChannelItemClickListener;
import com.app.golden.R;
import com.app.golden.model.DepositChannel;

import java.util.ArrayList;

public class DepositChannelAdapter extends RecyclerView.Adapter<DepositChannelAdapter.CustomViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<DepositChannel> depositChannelArrayList;
    private OnDepositChannelItemClickListener listener;
    public DepositChannelAdapter(Context context, ArrayList<DepositChannel> depositChannelArrayList, OnDepositChannelItemClickListener listener) {
        this.context = context;
        this.depositChannelArrayList = depositChannelArrayList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_deposit_channel, parent, false);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // Both branches set the background, so a recycled row cannot keep the previous row's
        // highlight.
        if(depositChannelArrayList.get(position).getSelect())
        {
            holder.layout_border.setBackgroundResource(R.drawable.bg_yellow_boarder);
        }
        else
        {
            holder.layout_border.setBackgroundResource(R.drawable.bg_boarder_1);
        }
        holder.txt_name.setText(depositChannelArrayList.get(position).getmName());

        // The index is captured at bind time; notifyDataSetChanged in the handler rebinds every
        // row and renews these listeners.
        holder.itemView.setOnClickListener(view -> {

            // Single selection: only the clicked item stays selected
            for (int i = 0; i < depositChannelArrayList.size(); i++) {
                if(position==i)
                    depositChannelArrayList.get(i).setSelect(true);
                else
                    depositChannelArrayList.get(i).setSelect(false);
            }
            // With four channels and index 3 tapped, the flags become false, false, false, true,
            // and only that row gets the yellow border on redraw.
            notifyDataSetChanged();
            // Called after the flag update, with three values of the tapped item in this order:
            // payment method, payment type, id.
            listener.onItemClick(depositChannelArrayList.get(position).getPaymentMethod(),depositChannelArrayList.get(position).getPaymentType(),depositChannelArrayList.get(position).getmId());
        });
    }
    @Override
    public int getItemCount() {
        return depositChannelArrayList.size();
    }
    /**
     * Caches the row's views, found once when the row is inflated.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGameIv;
        private AppCompatImageView img_select;
        private AppCompatTextView txt_name;
        private RelativeLayout layout_border;
        public CustomViewHolder(View itemView) {
            super(itemView);
            mGameIv = itemView.findViewById(R.id.game_iv);
            layout_border = itemView.findViewById(R.id.layout_border);
            img_select = itemView.findViewById(R.id.img_select);
            txt_name = itemView.findViewById(R.id.txt_name);

        }
    }
}
