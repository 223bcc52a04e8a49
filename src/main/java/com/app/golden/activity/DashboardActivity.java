/*
 * Builds a dashboard screen with a banner carousel, a scrolling notice line, tabbed game
 * categories, contact and social links, and entry points to deposit, withdraw and chat screens.
 * onCreate first finds the views and attaches their listeners. If a connection is available, it
 * then starts four independent API requests, whose callbacks fill the shared bannerList and
 * categoryList and show or hide sections. The banner adapter is built once around bannerList, so
 * its callback refills that same list in place. The game pager instead receives a fresh adapter
 * whenever a category tab is selected. JSON errors are only printed, and the failure callbacks do
 * nothing, so a bad or failed response leaves the affected section as it was.
 */
package com.app.golden.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.app.golden.R;
import com.app.golden.adapter.BannerPagerAdapter;
import com.app.golden.adapter.GameCategoryPagerAdapter;
import com.app.golden.adapter.TopRatedGameAdapter;
import com.app.golden.model.Banner;
import com.app.golden.model.GameCategory;
import com.app.golden.model.Games;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.AppUtils;
import com.app.golden.utils.MessageUtils;
import com.app.golden.utils.MySharedPrefs;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Objects;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Holds the activity itself so the anonymous listeners and callbacks below can start
     * activities and read resources.
     */
    private Context context;
    private ViewPager mBannerPager;
    private PagerAdapter bannerPagerAdapter;
    private TopRatedGameAdapter topRatedGameAdapter;
    private GameCategoryPagerAdapter mGameCategoryPagerAdapter;
    TextView mAdvertiseTv;
    TextView mNumber1Tv, mNumber2Tv, mNumber3Tv;
    private ViewPager mGameVp;
    private TabLayout mGameTab;
    /**
     * Last tab position reported by the game tab listener; it is also passed to the game pager as
     * its current item.
     */
    private int mSelectedPos = 0;
    LinearLayout layout_topGame;

    /**
     * The same list instance is handed to BannerPagerAdapter in onCreate, so it must be cleared
     * and refilled rather than replaced, or the adapter would keep showing the old list.
     */
    private ArrayList<Banner> bannerList = new ArrayList<>();
    /**
     * One entry per category from the games response, in response order; tab positions index into
     * it.
     */
    private ArrayList<GameCategory> categoryList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        context = this;
        // Lets the layout extend under the status bar, and keeps insets stable when system bars
        // change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        layout_topGame = findViewById(R.id.layout_topGame);

        // Banner pager
        mBannerPager = findViewById(R.id.photos_viewpager);
        // The adapter starts over an empty list; banners appear once the banner callback fills it
        // and notifies.
        bannerPagerAdapter = new BannerPagerAdapter(context, bannerList);
        mBannerPager.setAdapter(bannerPagerAdapter);

        final TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Passing true makes the indicator tabs rebuild whenever the banner adapter's data
        // changes, so the dots follow the banner count.
        tabLayout.setupWithViewPager(mBannerPager, true);
        // Prepared here, before any click can reach the floating button's listener, which reads
        // the saved chat details.
        MySharedPrefs.init(this);
        mGameVp = findViewById(R.id.game_vp);

        mAdvertiseTv = findViewById(R.id.advertise_tv);
        // A TextView only runs a marquee while it is selected, so this lets a long notice scroll
        // across the line.
        mAdvertiseTv.setSelected(true);

        mNumber1Tv = findViewById(R.id.number_1_tv);
        mNumber1Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The visible text is used unchanged as the phone number, so it must hold the
                // digits the chat link expects.
                setRedirectWhatsApp(mNumber1Tv.getText().toString());
            }
        });

        mNumber2Tv = findViewById(R.id.number_2_tv);
        mNumber2Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRedirectWhatsApp(mNumber2Tv.getText().toString());
            }
        });

        mNumber3Tv = findViewById(R.id.number_3_tv);
        mNumber3Tv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setRedirectWhatsApp(mNumber3Tv.getText().toString());
            }
        });

        TextView mFacebookTv = findViewById(R.id.facebook_tv);
        mFacebookTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSocialRedirection("fb");
            }
        });

        TextView mTelegramTv = findViewById(R.id.telegram_tv);
        mTelegramTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSocialRedirection("telegram");
            }
        });

        TextView mInstagramTv = findViewById(R.id.instagram_tv);
        mInstagramTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSocialRedirection("instagram");
            }
        });

        TextView mYoutubeTv = findViewById(R.id.youtube_tv);
        mYoutubeTv.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                setSocialRedirection("youtube");
            }
        });

        mGameTab = findViewById(R.id.game_tab);
        mGameTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Stored before the guard, so the position is kept even when no categories are
                // loaded yet.
                mSelectedPos = tab.getPosition();
                // bindTabs selects tab 0 as it is added, which calls this listener before that
                // category has been added to categoryList; on a first load the list is still empty
                // then, and this check skips the pager update.
                if (!categoryList.isEmpty()) {
                    // A new adapter is built per selection from that category's game list, rather
                    // than updating the existing adapter's data.
                    mGameCategoryPagerAdapter = new GameCategoryPagerAdapter(context, categoryList.get(tab.getPosition()).getGameList());
                    mGameVp.setAdapter(mGameCategoryPagerAdapter);
                    // The pager holds one page with all of the category's games, so the tab
                    // position given here still leaves it on that page.
                    mGameVp.setCurrentItem(mSelectedPos);
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        LinearLayout mDepositLL = findViewById(R.id.deposit_ll);
        mDepositLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, DepositTabActivity.class));
            }
        });

        LinearLayout mWithdrawLL = findViewById(R.id.withdraw_ll);
        mWithdrawLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                startActivity(new Intent(context, WithdrawActivity.class));
            }
        });

        LinearLayout mContactLL = findViewById(R.id.contact_ll);
        mContactLL.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // %2B is the URL encoding of a plus sign, so the fixed number is sent in
                // international form.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://api.whatsapp.com/send/?phone=%2B10000000000"));
                startActivity(browserIntent);
            }
        });

        // Floating Button Click
        FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // When a phone number has been saved, the chat opens straight away with the stored
                // details as extras. Otherwise the continue screen is shown instead.
                if (!MySharedPrefs.getString("PREF_PHONE", "").equals("")) {
                    Intent i = new Intent(context, WebviewChatActivityTest.class);
                    i.putExtra("form", MySharedPrefs.getString("PREF_FROM", ""));
                    i.putExtra("user_name", MySharedPrefs.getString("PREF_USER_NAME", ""));
                    i.putExtra("phone_no", MySharedPrefs.getString("PREF_PHONE", ""));
                    startActivity(i);

                } else {
                    startActivity(new Intent(context, ContinueChatActivity.class));
                }
            }
        });

        // Requests are made only when a connection is detected; otherwise a message is shown, and
        // nothing in this class retries later.
        if (AppUtils.isInternetAvailable(context)) {
            // Each request gets its own ApiCall and callback, so responses can arrive in any
            // order; each callback touches only its own views and lists.
            new ApiCall(context).getBannerList(onApiResponseBanner);
            new ApiCall(context).getSettings(onApiResponseSettings);
            new ApiCall(context).getAppVersion(onApiResponseAppVersion);
            new ApiCall(context).getGameByCategoryList(onApiResponseGameByCategory);
        } else {
            MessageUtils.showNoInternetAvailable(context);
        }
    }

    public void bindTabs(int mIndex, String mTitle) {
        // The tab is tagged with its index, and only index 0 is added as selected, which fires the
        // tab listener immediately.
        mGameTab.addTab(mGameTab.newTab().setTag(mIndex).setText(mTitle), mIndex == 0);

    }

    private void setSocialRedirection(String mType) {

        // Only the four types passed by the social click listeners above build an intent.
        Intent browserIntent = null;
        if (mType.equalsIgnoreCase("fb")) {
            browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.facebook.com/example-page/"));
        } else if (mType.equalsIgnoreCase("telegram")) {
            browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://t.me/example_channel"));
        } else if (mType.equalsIgnoreCase("instagram")) {
            browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.instagram.com/example_account"));
        } else if (mType.equalsIgnoreCase("youtube")) {
            browserIntent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        }
        startActivity(browserIntent);
    }

    // for whatsapp redirection
    private void setRedirectWhatsApp(String mNumber) {
        // The number is appended after an encoded plus sign, so it should be given without its own
        // leading plus.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                Uri.parse("https://api.whatsapp.com/send/?phone=%2B" + mNumber));
        startActivity(browserIntent);
    }

    private OnApiResponse onApiResponseBanner = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject = null;
            try {
                // A non-JSON body or a missing "status" key throws here and is caught below,
                // leaving the banners unchanged.
                jsonObject = new JSONObject(response);

                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Cleared first, so a repeated response replaces the banners instead of
                        // appending to them.
                        bannerList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bannerJsonObj = jsonArray.getJSONObject(i);
                            Banner banner = new Banner();
                            // Every field is read with getString, so a banner missing any key
                            // jumps to the catch below, skipping the notify and visibility update.
                            banner.setmId(bannerJsonObj.getString("id"));
                            banner.setmDescriprtion(bannerJsonObj.getString("description"));
                            banner.setmBannerImg(bannerJsonObj.getString("banner_img"));
                            banner.setmStatus(bannerJsonObj.getString("status"));
                            banner.setmCreatedDate(bannerJsonObj.getString("created_date"));
                            banner.setmUpdatedDate(bannerJsonObj.getString("updated_date"));
                            bannerList.add(banner);
                        }
                        // Must follow the loop so the pager redraws from the complete list; the
                        // pager is hidden when the response holds no banners.
                        bannerPagerAdapter.notifyDataSetChanged();

                        if (bannerList.size() == 0) {
                            mBannerPager.setVisibility(View.GONE);
                        } else {
                            mBannerPager.setVisibility(View.VISIBLE);
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    private OnApiResponse onApiResponseSettings = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {

            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);
                // Each setting is a nested object whose value sits under "config_value".
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject objData = jsonObject.getJSONObject("data");

                    JSONObject objEnableMaintenance = objData.getJSONObject("enable_maintenance_mode");
                    // The notice text is shown only when maintenance mode is "1"; any other value
                    // hides the notice line.
                    if (objEnableMaintenance.getString("config_value").equalsIgnoreCase("1")) {
                        JSONObject objUnderMaintenanceText = objData.getJSONObject("under_maintenance_text");

                        if (objUnderMaintenanceText.getString("config_value").equals("")) {
                            mAdvertiseTv.setVisibility(View.GONE);
                        } else {
                            // The message is repeated with a wide gap of spaces between the
                            // copies, so the scrolling line shows it twice with a break.
                            String text = objUnderMaintenanceText.getString("config_value")
                                    + "                                      "
                                    + objUnderMaintenanceText.getString("config_value");
                            mAdvertiseTv.setText(text);
                            mAdvertiseTv.setVisibility(View.VISIBLE);
                        }

                    } else {
                        mAdvertiseTv.setVisibility(View.GONE);
                    }

                    try {
                        JSONObject objFor_new_id = objData.getJSONObject("for_new_id");
                        // A comma-separated list of numbers; for example "111, 222" yields two
                        // entries, trimmed below to "111" and "222". An empty value still splits
                        // into one empty entry, so one empty view is added while the container is
                        // hidden.
                        String[] separated = objFor_new_id.getString("config_value").split(",");
                        LinearLayout lLayout = findViewById(R.id.layout_contact);
                        if(objFor_new_id.getString("config_value").equals("")) {
                            lLayout.setVisibility(View.GONE);
                        }else {
                            lLayout.setVisibility(View.VISIBLE);
                        }
                        for (int i = 0; i < separated.length; i++) {
                            TextView txtView = new TextView(DashboardActivity.this);

                            txtView.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_whatsapp_dark, 0, 0, 0);
                            txtView.setCompoundDrawablePadding(5);
                            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.WRAP_CONTENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT
                            );
                            // setMargins takes pixels, so each number gets a 16 px gap on its
                            // right.
                            param.setMargins(0,0,16,0);
                            txtView.setLayoutParams(param);
                            // The text size is set in scaled pixels so it follows the user's font
                            // size setting.
                            txtView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                            txtView.setTextColor(ContextCompat.getColor(context, R.color.green));
                            // The tag is the entry's index as a string, 0 for the first number.
                            txtView.setTag("" + i);
                            txtView.setClickable(true);
                            txtView.setText(separated[i].trim());
                            // Ids start at the entry count, so three numbers get ids 3, 4 and 5.
                            txtView.setId(separated.length + i);

                            // One shared listener serves every number view, reading the text of
                            // whichever view was tapped.
                            txtView.setOnClickListener(btnClickListener);
                            lLayout.addView(txtView);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        @Override
        public void onFailed(String response) {
        }
    };

    View.OnClickListener btnClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            // Logs the tapped number at error level on each click.
            Log.e("btnClickListener", "-----" + "TextView Clicked : " + ((TextView) v).getText());
            setRedirectWhatsApp(((TextView) v).getText().toString());
        }
    };

    private OnApiResponse onApiResponseAppVersion = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);

                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {

                    JSONObject objData = jsonObject.getJSONObject("data");
                    // The installed version used for the comparison below is fixed in code, not
                    // read from the package.
                    String mVersionStr = "4.2";

                    // Versions are compared part by part, so "4.10" and "5" both rank above 4.2.
                    if (AppUtils.isNewerVersion(mVersionStr, objData.getString("version"))) {
                        // The server's version string is shown in the message, and its app_url
                        // becomes the dialog's download link.
                        updateDialog("New version " + objData.getString("version") + " is available, Update your App. Uninstall old app if new app not installed.", objData.getString("app_url"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    private OnApiResponse onApiResponseGameByCategory = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject = null;
            try {
                jsonObject = new JSONObject(response);

                String status = jsonObject.getString("status");
                if (status.equalsIgnoreCase("success")) {

                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    // Cleared before parsing, so each response rebuilds the categories; tabs are
                    // added to mGameTab during the loop.
                    categoryList.clear();

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryJsonObj = jsonArray.getJSONObject(i);

                        // The tab is added before its category is stored, so tab i and
                        // categoryList index i describe the same category.
                        bindTabs(i, categoryJsonObj.getString("name"));

                        GameCategory gameCategory = new GameCategory();
                        gameCategory.setmId(categoryJsonObj.getString("id"));
                        gameCategory.setmName(categoryJsonObj.getString("name"));
                        gameCategory.setmStatus(categoryJsonObj.getString("status"));

                        ArrayList<Games> gamesList = new ArrayList<>();
                        JSONArray gameArray = categoryJsonObj.getJSONArray("games");
                        for (int j = 0; j < gameArray.length(); j++) {
                            JSONObject gameJsonObj = gameArray.getJSONObject(j);


                            Games games = new Games();
                            games.setmId(gameJsonObj.getString("id"));
                            games.setmName(gameJsonObj.getString("name"));
                            // Only the description is optional and falls back to an empty string;
                            // every other field uses getString, and a missing key aborts the rest
                            // of the parse.
                            games.setmDescription(gameJsonObj.optString("description"));
                            games.setmCategory(gameJsonObj.getString("category"));
                            games.setmGameImg(gameJsonObj.getString("game_image"));
                            games.setmIsVoted(gameJsonObj.getString("is_voted"));
                            games.setmVotedImg(gameJsonObj.getString("voted_image"));
                            games.setmStatus(gameJsonObj.getString("status"));
                            games.setmCreatedDate(gameJsonObj.getString("created_date"));

                            gamesList.add(games);
                            // Hands the same list object to the category on each pass; later games
                            // added to gamesList are seen through it as well.
                            gameCategory.setGameList(gamesList);
                        }
                        categoryList.add(gameCategory);
                    }

                    if(!(categoryList.size() == 0)) {
                        layout_topGame.setVisibility(View.VISIBLE);

                        // The pager starts with the first category's games until the delayed tab
                        // selection below changes it.
                        mGameCategoryPagerAdapter = new GameCategoryPagerAdapter(context, categoryList.get(0).getGameList());
                        mGameVp.setAdapter(mGameCategoryPagerAdapter);
                        // Points the pager at the last category index; for example, 3 categories
                        // give item 2.
                        mGameVp.setCurrentItem(categoryList.size() > 0 ? categoryList.size() - 1 : 0);

                        // After 100 ms the last tab is selected, for example tab 2 of 3, and its
                        // listener swaps in that category's games. The delay lets the tabs added
                        // above settle first. requireNonNull throws if that tab does not exist.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                Objects.requireNonNull(mGameTab.getTabAt(categoryList.size() > 0 ? categoryList.size() - 1 : 0)).select();
                            }
                        }, 100);
                    } else {
                        // With no categories in the response, the whole top games section is
                        // hidden.
                        layout_topGame.setVisibility(View.GONE);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    //dialog
    private void updateDialog(String msg, final String url) {
        // The positive button gets no listener here, and the dialog cannot be cancelled. This
        // means back presses and outside taps do not close it. getButton only returns the button
        // after show().
        AlertDialog alertDialog = new AlertDialog.Builder(context).setTitle("Update").setMessage(msg)
                .setPositiveButton("Update", null).setCancelable(false).show();
        Button b = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        // Because this listener replaces the dialog's own click handling, tapping Update does not
        // dismiss the dialog, so it stays on screen after the link opens.
        b.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                // Opens the server's app_url in whatever app handles that link, typically a
                // browser.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(url));
                startActivity(browserIntent);
            }
        });
    }

}
