/*
 * Shows a list of ValuablePartner entries as logos, one row per partner, loading each
 * getPartner_logo() value into the row's img_game with Glide. Memory and disk caching are both
 * off, so every bind, including a rebind while scrolling, loads the logo again.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.R;
import com.app.golden.model.ValuablePartner;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

public class ValuablePartnerAdapter extends RecyclerView.Adapter<ValuablePartnerAdapter.CustomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, so the row count and logos follow any later changes the caller makes to
     * this list.
     */
    private ArrayList<ValuablePartner> partnerArrayList;
    public ValuablePartnerAdapter(Context context, ArrayList<ValuablePartner> partnerArrayList){
        this.context=context;
        this.partnerArrayList=partnerArrayList;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_valuable_partner,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // ic_home_icon fills the view while the logo loads and stays there if the load fails.
        Glide.with(context)
                .load(partnerArrayList.get(position).getPartner_logo())
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .diskCacheStrategy(DiskCacheStrategy.NONE )
                .skipMemoryCache(true) //No Caching at All
                .into(holder.img_game);
    }


    @Override
    public int getItemCount() {
        return partnerArrayList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_game;
        public CustomViewHolder(View itemView) {
            super(itemView);
            // item_valuable_partner must contain an ImageView with id img_game.
            img_game=itemView.findViewById(R.id.img_game);
        }
    }

}
