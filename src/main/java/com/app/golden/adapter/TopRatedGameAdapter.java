/*
 * Shows a list of Games as images, one row per game, loading each getmGameImg() value into the
 * row's game_iv with Glide. This adapter sets no cache options, so Glide's default memory and disk
 * caching applies and rebinding an already loaded image is served from cache.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.R;
import com.app.golden.model.Games;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class TopRatedGameAdapter extends RecyclerView.Adapter<TopRatedGameAdapter.CustomViewHolder> {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<Games> gameList;
    public TopRatedGameAdapter(Context context,ArrayList<Games> gameList){
        this.context=context;
        this.gameList=gameList;
        inflater=LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view=inflater.inflate(R.layout.item_top_rated_game,parent,false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final CustomViewHolder holder, final int position) {

        // centerCrop scales the image to fill the ImageView and trims the overflow; ic_home_icon
        // is shown while loading and after a failed load.
        Glide.with(context)
                .load(gameList.get(position).getmGameImg())
                .centerCrop()
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(holder.mGameIv);
    }


    @Override
    public int getItemCount() {
        return gameList.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView mGameIv;
        public CustomViewHolder(View itemView) {
            super(itemView);
            // item_top_rated_game must contain an ImageView with id game_iv.
            mGameIv=itemView.findViewById(R.id.game_iv);

        }
    }

}
