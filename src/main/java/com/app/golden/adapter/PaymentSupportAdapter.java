/*
 * Shows a list of PaymentTypeSupport entries as a strip of images, one row per entry.
 * onCreateViewHolder inflates item_payment_type_support, and onBindViewHolder loads the entry's
 * getImage() value into that row's img_game through Glide. The list is read by position on every
 * bind, so the row count and contents always follow the list passed to the constructor.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.R;
import com.app.golden.model.PaymentTypeSupport;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class PaymentSupportAdapter extends RecyclerView.Adapter<PaymentSupportAdapter.CustomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Stored as passed in rather than copied, so the caller's later edits to this list show up
     * once the RecyclerView is notified.
     */
    private ArrayList<PaymentTypeSupport> paymentTypeSupportArrayList;
    public PaymentSupportAdapter(Context context,ArrayList<PaymentTypeSupport> paymentTypeSupportArrayList){
        this.context=context;
        this.paymentTypeSupportArrayList=paymentTypeSupportArrayList;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_payment_type_support,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // Writes each image value to the log at error level on every bind, so scrolling back and
        // forth logs the same entries again.
        Log.e("getImage",paymentTypeSupportArrayList.get(position).getImage());

        // Both caches are turned off, so each bind, including a rebind after scrolling, loads the
        // image afresh; ic_home_icon shows while it loads and stays if the load fails.
        Glide.with(context)
                .load(paymentTypeSupportArrayList.get(position).getImage())
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE )
                .skipMemoryCache(true) //No Caching at All
                .into(holder.img_game);
    }


    @Override
    public int getItemCount() {
        // An empty list gives zero rows, and onBindViewHolder is then never called.
        return paymentTypeSupportArrayList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_game;
        public CustomViewHolder(View itemView) {
            super(itemView);
            // item_payment_type_support must hold an ImageView with id img_game.
            img_game=itemView.findViewById(R.id.img_game);
        }
    }

}
