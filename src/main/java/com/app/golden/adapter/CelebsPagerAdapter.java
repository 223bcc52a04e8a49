/*
 * Feeds a ViewPager2 with celebrity thumbnails and plays the matching video in a full-screen
 * dialog when a row's play button is tapped. Binding loads the thumbnail with Glide. The play
 * button calls showDialog with the item's video URL, which builds an ExoPlayer, attaches it to the
 * dialog's PlayerView and keeps it in the simpleExoPlayer field. The player is released either by
 * the dialog's OK frame or, through a lifecycle observer, when the owning screen is destroyed, so
 * the context passed to showDialog must be a LifecycleOwner.
 */
package com.app.golden.adapter;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager2.widget.ViewPager2;

import com.app.golden.R;
import com.app.golden.model.Celebs;
import com.bumptech.glide.Glide;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;

import java.util.ArrayList;

public class CelebsPagerAdapter extends RecyclerView.Adapter<CelebsPagerAdapter.SliderViewHolder> {

    private ArrayList<Celebs> celebsItems;
    private ViewPager2 viewPager2;
    private Context context;
    /**
     * Holds the player created by the latest showDialog call with a non-empty URL; the OK handler
     * releases it and sets it back to null.
     */
    SimpleExoPlayer simpleExoPlayer = null;


    /**
     * The list is read by index at bind and tap time, so changes to it only show after a notify
     * call.
     */
    public CelebsPagerAdapter(Context context, ArrayList<Celebs> celebsItems, ViewPager2 viewPager2) {
        this.celebsItems = celebsItems;
        this.viewPager2 = viewPager2;
        this.context = context;
    }
    @Override
    public SliderViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new SliderViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.slide_item_container, parent, false)
        );
    }
    @Override
    public void onBindViewHolder(SliderViewHolder holder, int position) {
        // Glide cancels any earlier request on a recycled image view before loading this row's
        // thumbnail into it.
        Glide.with(context).load(celebsItems.get(position).getThumb_image()).
                into(holder.imageView);

        // The item is read when tapped, using the position captured at bind time.
        holder.btn_play.setOnClickListener(view -> {
            showDialog(context,celebsItems.get(position).getCelebrity_video(),celebsItems.get(position).getThumb_image());
        });
    }
    @Override
    public int getItemCount() {
        return celebsItems.size();
    }
    class SliderViewHolder extends RecyclerView.ViewHolder {

        private AppCompatImageView imageView;
        private AppCompatImageView btn_play;

        SliderViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.game_iv);
            btn_play = itemView.findViewById(R.id.btn_play);
        }
    }
    /**
     * When run, appends the list's current items to itself and redraws, so 4 items become 8.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            celebsItems.addAll(celebsItems);
            notifyDataSetChanged();
        }
    };

    /**
     * Opens a dialog that cannot be cancelled, so the OK frame closes it and releases the player,
     * or the screen does as it is destroyed.
     */
    public void showDialog(Context activity, String URl,String thumb_image){
        // The dialog uses the passed context, while the player and its data source use the
        // adapter's own context field.
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.celebs_video_dialog);
        // A transparent window background plus MATCH_PARENT size makes the dialog fill the screen,
        // with only its layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        PlayerView playerView = dialog.findViewById(R.id.playerView);
        // An empty URL skips creating a player, leaving the PlayerView without one and the field
        // unchanged.
        if (!URl.equals("")){
            TrackSelector trackSelectorDef = new DefaultTrackSelector();
            simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(context,trackSelectorDef);
            // DefaultDataSourceFactory takes the context and a user-agent string used for its HTTP
            // requests.
            DefaultDataSourceFactory defdataSourceFactory = new DefaultDataSourceFactory(context, "Golden444");
            Uri uriOfContentUrl = Uri.parse(URl);
            // ProgressiveMediaSource reads a single media file progressively rather than an
            // adaptive stream.
            MediaSource mediaSource = new ProgressiveMediaSource.Factory(defdataSourceFactory)
                    .createMediaSource(uriOfContentUrl);
            simpleExoPlayer.prepare(mediaSource);
            // playWhenReady starts playback as soon as enough is buffered, with no tap on the
            // player controls.
            simpleExoPlayer.setPlayWhenReady(true);
            playerView.setPlayer(simpleExoPlayer);
        }
        FrameLayout mDialogOk = dialog.findViewById(R.id.frmOk);
        mDialogOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Detaching first keeps the view from holding on to a player that is about to be
                // released.
                playerView.setPlayer(null);
                // No player exists when the video URL was empty
                if (simpleExoPlayer != null) {
                    simpleExoPlayer.release();
                    simpleExoPlayer = null;
                }
                dialog.cancel();
            }
        });
        ((LifecycleOwner) activity).getLifecycle().addObserver((LifecycleEventObserver) (owner, event) -> {
            if (event == Lifecycle.Event.ON_DESTROY)
                mDialogOk.performClick();
        });

        dialog.show();

    }
}
