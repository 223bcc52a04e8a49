/*
 * Shows manual payment types as a single-choice list, one row per PaymentTypeManual, with the name
 * in txt_name and a border that marks the chosen row. The selection lives in each model's select
 * flag inside the shared list, not in the adapter. A tap sets the flag on the tapped row, clears
 * it on all others, and redraws every row. It then reports the tapped entry's payment method and
 * id to OnPaymentTypeItemClickListener.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.Interface.OnPaymentTypeItemClickListener;
import com.app.golden.R;
import com.app.golden.model.PaymentTypeManual;

import java.util.ArrayList;

public class PaymentTypeAdapter extends RecyclerView.Adapter<PaymentTypeAdapter.CustomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Called on every row tap without a null check, so it must be non-null.
     */
    private OnPaymentTypeItemClickListener listener;
    private ArrayList<PaymentTypeManual> paymentTypeManualsArrayList;

    public PaymentTypeAdapter(Context context, ArrayList<PaymentTypeManual> paymentTypeManualsArrayList, OnPaymentTypeItemClickListener listener) {
        this.context = context;
        this.paymentTypeManualsArrayList = paymentTypeManualsArrayList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_paymenttype_manual, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // The border comes only from the model flag, so a recycled view takes the right drawable
        // on each bind; a list with no flag set shows every row with bg_boarder_1.
        if (paymentTypeManualsArrayList.get(position).getSelect()) {
            holder.layout_border.setBackgroundResource(R.drawable.bg_yellow_boarder);
        } else {
            holder.layout_border.setBackgroundResource(R.drawable.bg_boarder_1);
        }

        // The lambda captures the position given at bind time; the full redraw that follows each
        // tap rebinds every row, which replaces these listeners.
        holder.itemView.setOnClickListener(v -> {

            // Example: with three entries and a tap on index 1, the flags become false, true,
            // false, so at most one entry stays selected.
            for (int i = 0; i < paymentTypeManualsArrayList.size(); i++) {
                if (position == i) {
                    paymentTypeManualsArrayList.get(i).setSelect(true);
                } else {
                    paymentTypeManualsArrayList.get(i).setSelect(false);
                }
            }

            // A full refresh is needed because the row that was highlighted before also has to
            // redraw with the plain border, not only the tapped row.
            notifyDataSetChanged();
            // The listener runs after the flags are updated, so anything it reads from the list
            // already sees the new selection.
            listener.onItemClick(paymentTypeManualsArrayList.get(position).getPayment_method(), paymentTypeManualsArrayList.get(position).getmId());

        });


        holder.txt_name.setText(paymentTypeManualsArrayList.get(position).getmName());
    }


    @Override
    public int getItemCount() {
        return paymentTypeManualsArrayList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGameIv;
        private LinearLayout layout_border;
        private AppCompatTextView txt_name;

        public CustomViewHolder(View itemView) {
            super(itemView);
            mGameIv = itemView.findViewById(R.id.game_iv);
            layout_border = itemView.findViewById(R.id.layout_border);
            txt_name = itemView.findViewById(R.id.txt_name);

        }
    }
}
