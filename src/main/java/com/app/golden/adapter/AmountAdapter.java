/*
 * Shows a list of Amount items as bordered cards and, after any tap, keeps exactly one of them
 * marked as selected. onBindViewHolder paints each card from its item's select flag. A tap
 * rewrites the flags across the whole list, redraws every row and then passes the tapped item's id
 * and amount to the listener. The adapter works directly on the list it was given, so the caller's
 * list sees the flag changes too.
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

import com.app.golden.Interface.OnAmountItemClickListener;
import com.app.golden.R;
import com.app.golden.model.Amount;

import java.util.ArrayList;

public class AmountAdapter extends RecyclerView.Adapter<AmountAdapter.CustomViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<Amount> amountArrayList;
    private OnAmountItemClickListener listener;

    public AmountAdapter(Context context, ArrayList<Amount> amountArrayList,OnAmountItemClickListener listener) {
        this.context = context;
        this.amountArrayList = amountArrayList;
        this.listener = listener;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_amount, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {

        // Each branch sets the border and both text colours, so a recycled holder never keeps the
        // look of a row it showed before.
        if(amountArrayList.get(position).getSelect())
        {
            holder.layout_border.setBackgroundResource(R.drawable.bg_yellow_boarder);
            holder.txt_rs.setTextColor(context.getColor(R.color.yellow2));
            holder.txtAmount.setTextColor(context.getColor(R.color.yellow2));

        }
        else
        {
            holder.txt_rs.setTextColor(context.getColor(R.color.gray_title2));
            holder.txtAmount.setTextColor(context.getColor(R.color.gray_title2));
            holder.layout_border.setBackgroundResource(R.drawable.bg_boarder_1);

        }
        holder.txtAmount.setText(amountArrayList.get(position).getAmount());


        // The position is captured when the row is bound; because the tap calls
        // notifyDataSetChanged, every row is bound again and gets a listener with its current
        // index.
        holder.itemView.setOnClickListener(view -> {

            // Single selection: only the clicked item stays selected
            for (int i = 0; i < amountArrayList.size(); i++) {
                if(position==i)
                    amountArrayList.get(i).setSelect(true);
                else
                    amountArrayList.get(i).setSelect(false);
            }
            // Redraws all rows so the previously selected card loses its yellow border; with three
            // items, tapping index 1 leaves the flags false, true, false.
            notifyDataSetChanged();
                 // The listener is called after the flags are updated, so it can already read the
                 // new selection from the shared list.
                 listener.onItemClick(amountArrayList.get(position).getmId(),amountArrayList.get(position).getAmount());
        });

    }


    @Override
    public int getItemCount() {
        return amountArrayList.size();
    }

    /**
     * Holds the views found once when a row is inflated, so binding does no repeated lookups.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {

        private ImageView mGameIv;
        private AppCompatTextView txtAmount,txt_rs;
        private LinearLayout layout_border;

        public CustomViewHolder(View itemView) {
            super(itemView);

            mGameIv = itemView.findViewById(R.id.game_iv);
            layout_border = itemView.findViewById(R.id.layout_border);
            txtAmount =   itemView.findViewById(R.id.txt_amount);
            txt_rs =   itemView.findViewById(R.id.txt_rs);
        }
    }
}
