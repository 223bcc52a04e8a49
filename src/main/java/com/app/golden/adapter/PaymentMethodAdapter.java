/*
 * Lists manual payment methods as coloured cards with an icon, a name and a checkbox, and keeps
 * one method selected after a tap. Binding sets the checkbox from the item's select flag, loads
 * the icon with Glide and picks a random card colour from the ManualPayColors resource array. A
 * tap marks only the tapped item in the shared list, redraws all rows and reports that item's id
 * to the listener.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnPaymentMethodItemClickListener;
import com.app.golden.R;
import com.app.golden.model.PaymentMethodManual;
import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.Random;

public class PaymentMethodAdapter extends RecyclerView.Adapter<PaymentMethodAdapter.CustomViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<PaymentMethodManual> paymentMethodManualArrayList;
    private OnPaymentMethodItemClickListener listener;
    public PaymentMethodAdapter(Context context, ArrayList<PaymentMethodManual> paymentMethodManualArrayList, OnPaymentMethodItemClickListener listener) {
        this.context = context;
        this.paymentMethodManualArrayList = paymentMethodManualArrayList;
        inflater = LayoutInflater.from(context);
        this.listener = listener;
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_paymentmethod_manual, parent, false);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {


        // The checkbox mirrors the item's select flag and is reset on every bind, so recycled rows
        // match their current item.
        if(paymentMethodManualArrayList.get(position).getSelect())
        {
            holder.checkbox.setChecked(true);
        }
        else
        {
            holder.checkbox.setChecked(false);
        }


        // The position is captured at bind time; each notifyDataSetChanged rebinds every row and
        // renews this listener.
        holder.itemView.setOnClickListener(view -> {

            // Single selection: only the clicked item stays selected
            for (int i = 0; i < paymentMethodManualArrayList.size(); i++) {
                if(position==i)
                    paymentMethodManualArrayList.get(i).setSelect(true);
                else
                    paymentMethodManualArrayList.get(i).setSelect(false);
            }

            // With three methods and index 0 tapped, the flags become true, false, false, and the
            // redraw clears the old checkbox.
            notifyDataSetChanged();
            // Runs after the flags change and passes only the tapped item's id.
            listener.onItemClick(paymentMethodManualArrayList.get(position).getmId());
        });
        holder.txt_name.setText(paymentMethodManualArrayList.get(position).getmName());
        Glide.with(context)
                .load(paymentMethodManualArrayList.get(position).getMobile_image())
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(holder.mGameIv);



        // A fresh Random picks an index from 0 to length − 1, so with five colours any of indices
        // 0–4. Because the colour is chosen on every bind, the redraw after a tap recolours all
        // cards. An empty array makes nextInt(0) throw IllegalArgumentException.
        int[] androidColors = context.getResources().getIntArray(R.array.ManualPayColors);
        int randomAndroidColor = androidColors[new Random().nextInt(androidColors.length)];
        holder.card_view.setCardBackgroundColor(randomAndroidColor);


    }
    @Override
    public int getItemCount() {
        return paymentMethodManualArrayList.size();
    }
    /**
     * Caches the row's four views, found once at inflation.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGameIv;
        private AppCompatTextView txt_name;
        private CardView card_view;
        private AppCompatCheckBox checkbox;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mGameIv = itemView.findViewById(R.id.game_iv);
            txt_name = itemView.findViewById(R.id.txt_name);
            card_view = itemView.findViewById(R.id.card_view);
            checkbox = itemView.findViewById(R.id.checkbox);

        }
    }
}
