/*
 * Displays one image per game type, loaded by Glide from each item's image URL. The adapter only
 * binds images and sets no click handling.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.golden.R;
import com.app.golden.model.GameTypes;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

public class GameTypeAdapter extends RecyclerView.Adapter<GameTypeAdapter.CustomViewHolder> {

    private Context context;
    private LayoutInflater inflater;

    private ArrayList<GameTypes> gameTypesArrayList;
    public GameTypeAdapter(Context context, ArrayList<GameTypes> gameTypesArrayList) {
        this.context = context;
        this.gameTypesArrayList = gameTypesArrayList;
        inflater = LayoutInflater.from(context);
    }
    @Override
    public CustomViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.item_game_type, parent, false);
        return new CustomViewHolder(view);
    }
    @Override
    public void onBindViewHolder(CustomViewHolder holder, final int position) {


        // The home icon shows while loading and also when loading fails, so a row never stays
        // blank; Glide also cancels any earlier request on a recycled view.
        Glide.with(context)
                .load(gameTypesArrayList.get(position).getmImage())
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(holder.img_game);

    }
    @Override
    public int getItemCount() {
        return gameTypesArrayList.size();
    }
    /**
     * Holds the single image view, found once per inflated row.
     */
    public class CustomViewHolder extends RecyclerView.ViewHolder {
        private ImageView img_game;
        public CustomViewHolder(View itemView) {
            super(itemView);

            img_game = itemView.findViewById(R.id.img_game);

        }
    }
}
