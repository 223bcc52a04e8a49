/*
 * A pager adapter that makes each page by inflating the banner item layout as an ImageView. Glide
 * loads the banner's image into it, and the home icon shows while loading and on error. Pages are
 * removed from the pager when destroyed. Positions are never reused, so every page is rebuilt
 * after a data change.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.app.golden.R;
import com.app.golden.model.Banner;
import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per banner, showing its image; the list is the caller's, so pages follow
 * notifyDataSetChanged.
 */
public class BannerPagerAdapter extends PagerAdapter {
    private Context mContext;
    private ArrayList<Banner> bannerList;

    public BannerPagerAdapter(Context context, ArrayList<Banner> bannerList) {
        mContext = context;
        this.bannerList = bannerList;
    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        // The root of the item layout must be an ImageView or this cast throws; attachToRoot is
        // false so that addView below attaches it exactly once.
        ImageView imageView = (ImageView) LayoutInflater.from(mContext).inflate(R.layout.item_banner, collection, false);
        // The home icon shows while the image loads and stays if the image is null or fails to
        // load.
        Glide.with(mContext)
                .load(bannerList.get(position).getmBannerImg())
                .error(R.drawable.ic_home_icon)
                .placeholder(R.drawable.ic_home_icon)
                .into(imageView);
        collection.addView(imageView);
        // The view itself is the page key, which isViewFromObject compares by identity.
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        return bannerList.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Every page is rebuilt after notifyDataSetChanged.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
