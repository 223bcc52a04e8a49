/*
 * Serves a classic ViewPager with one page holding a horizontal RecyclerView of all games, backed
 * by TopRatedGameAdapter. Each page view is inflated, added to the container and returned as its
 * own key, which isViewFromObject and destroyItem rely on.
 */
package com.app.golden.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.app.golden.R;
import com.app.golden.model.Games;

import java.util.ArrayList;

public class GameCategoryPagerAdapter extends PagerAdapter {
    private Context mContext;

    private ArrayList<Games> gamesList;

    public GameCategoryPagerAdapter(Context context, ArrayList<Games> gamesList) {
        mContext = context;

        this.gamesList=gamesList;

    }

    @Override
    public Object instantiateItem(ViewGroup collection, int position) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        ViewGroup layout = (ViewGroup) inflater.inflate(R.layout.item_games, collection, false);
        RecyclerView mTopRatedGameRv = layout.findViewById(R.id.top_rated_game_rv);

        // A null or empty list leaves the RecyclerView with no adapter or layout manager, so the
        // page shows no games.
        if(gamesList!=null&&gamesList.size()!=0) {
            TopRatedGameAdapter topRatedGameAdapter = new TopRatedGameAdapter(mContext, gamesList);
            mTopRatedGameRv.setAdapter(topRatedGameAdapter);
            mTopRatedGameRv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
            // setHasFixedSize tells RecyclerView that its own size does not depend on the
            // adapter's contents, so item changes skip a full relayout.
            mTopRatedGameRv.setHasFixedSize(true);
        }

        collection.addView(layout);
        return layout;
    }

    @Override
    public void destroyItem(ViewGroup collection, int position, Object view) {
        collection.removeView((View) view);
    }

    @Override
    public int getCount() {
        // Fixed at one page whatever the list size, so every game sits on that single page.
        return 1;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // This works because instantiateItem returns the inflated layout itself as the page key.
        return view == object;
    }

    @Override
    public CharSequence getPageTitle(int position) {

        return "";
    }

}
