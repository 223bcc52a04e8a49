/*
 * Runs the app's home dashboard. onCreate wires views, pagers, animations and click handlers, and,
 * when a connection is available, starts independent API requests whose OnApiResponse callbacks
 * parse JSON replies into lists, adapters and contact rows built at runtime. Contact taps go first
 * through addWhatsappClick; the server reply supplies the number that setRedirectWhatsApp opens in
 * WhatsApp. Login and join taps go through loginRegisterClickCount before a web view opens. The
 * isMaster flag links the llBtnGetDL tap, the click reply and setRedirectWhatsApp, while
 * sliderRunnable, posted on sliderHandler, drives the celebrity pager's auto-advance.
 */
package com.app.golden.activity;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.viewpager2.widget.CompositePageTransformer;
import androidx.viewpager2.widget.MarginPageTransformer;
import androidx.viewpager2.widget.ViewPager2;

import com.app.golden.Interface.OnTwentyFourBySevenContactClickListener;
import com.app.golden.R;
import com.app.golden.adapter.BannerPagerAdapter;
import com.app.golden.adapter.CelebsPagerAdapter;
import com.app.golden.adapter.GameCategoryPagerAdapter;
import com.app.golden.adapter.GameTypeAdapter;
import com.app.golden.adapter.PaymentSupportAdapter;
import com.app.golden.adapter.SupportNumberAdapter;
import com.app.golden.adapter.TopRatedGameAdapter;
import com.app.golden.adapter.ValuablePartnerAdapter;
import com.app.golden.model.Banner;
import com.app.golden.model.Celebs;
import com.app.golden.model.GameCategory;
import com.app.golden.model.GameTypes;
import com.app.golden.model.Games;
import com.app.golden.model.PaymentTypeSupport;
import com.app.golden.model.ValuablePartner;
import com.app.golden.retrofit.ApiCall;
import com.app.golden.retrofit.OnApiResponse;
import com.app.golden.utils.AppUtils;
import com.app.golden.utils.DownloadController;
import com.app.golden.utils.MessageUtils;
import com.app.golden.utils.MySharedPrefs;
import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.onesignal.OSSubscriptionObserver;
import com.onesignal.OSSubscriptionStateChanges;
import com.onesignal.OneSignal;
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator;

import java.util.ArrayList;
import java.util.Objects;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the contact-click listener so SupportNumberAdapter can report taps back here, and
 * OSSubscriptionObserver so a new OneSignal push subscription can be registered with the server.
 */
public class DashboardNewActivity extends AppCompatActivity implements OnTwentyFourBySevenContactClickListener, OSSubscriptionObserver {

    /**
     * Index of the game tab selected last; onTabSelected also passes it to mGameVp.setCurrentItem
     * after it swaps in a new adapter.
     */
    private int mSelectedPos = 0;
    private ViewPager mGameVp;
    private TabLayout mGameTab;
    private GameCategoryPagerAdapter mGameCategoryPagerAdapter;
    private ViewPager mBannerPager;
    private PagerAdapter bannerPagerAdapter;
    /**
     * BannerPagerAdapter gets this same list object, so the banner callback clears and refills it
     * in place instead of replacing it.
     */
    private ArrayList<Banner> bannerList = new ArrayList<>();
    /**
     * The celebrities callback only appends to this list, which CelebsPagerAdapter shares.
     */
    private ArrayList<Celebs> celebsList = new ArrayList<>();
    private CelebsPagerAdapter celebsPagerAdapter;
    private ArrayList<GameCategory> categoryList = new ArrayList<>();
    /**
     * Celebrity page selected last, set in onPageSelected; the drag wrap-around and sliderRunnable
     * compare it with pos.
     */
    private int currentPosition;
    /**
     * Created with the activity on the main thread, so the 4-second auto-advance runs on the UI
     * thread where it may touch the pager.
     */
    private Handler sliderHandler = new Handler();
    TextView mAdvertiseTv;
    TextView mNumber1Tv, mNumber2Tv, mNumber3Tv;
    private ViewPager2 mCelebsPager;
    private RecyclerView rv_gameType;
    private RecyclerView rvSupportContact;
    private RecyclerView rv_paymentType;
    private RecyclerView rv_vPartner;
    private TopRatedGameAdapter topRatedGameAdapter;
    ArrayList<GameTypes> gameTypesArrayList = new ArrayList<>();
    GameTypeAdapter gameTypeAdapter;
    ValuablePartnerAdapter valuablePartnerAdapter;
    ArrayList<ValuablePartner> valuablePartnersList = new ArrayList<>();
    PaymentSupportAdapter paymentSupportAdapter;
    SupportNumberAdapter supportNumberAdapter;
    LinearLayout layout_topGame;
    private String whatsAppNumber;
    /**
     * Position from the latest onPageScrolled call; sliderRunnable compares it with
     * currentPosition to detect that a step had no effect.
     */
    private int pos;
    private ConstraintLayout layout_deposit;
    private ConstraintLayout layout_withdraw;
    ArrayList<PaymentTypeSupport> paymentTypeSupportList = new ArrayList<>();
    private DownloadController downloadController;
    private boolean isDebuggable;
    /**
     * Filled from the get_new_id_number array; when the array has several entries, the last
     * config_value wins.
     */
    private String getNewIdNumber;
    private ConstraintLayout layout_login;
    private ConstraintLayout layout_joinNow;
    private ConstraintLayout layout_getNewID;
    /**
     * Latest ViewPager2 scroll state; the wrap-around in onPageScrolled acts only while it equals
     * SCROLL_STATE_DRAGGING.
     */
    private int myState;
    private Context context;
    /**
     * Set true by the llBtnGetDL tap just before its click request. setRedirectWhatsApp reads it
     * and resets it, and both outcomes of the click reply reset it as well.
     */
    boolean isMaster = false;
    /**
     * Reports that a push notification was opened. The stored NotificationId is cleared on a
     * success status or on failure, so each stored id is sent once; a non-success status or bad
     * JSON keeps it for the next onCreate.
     */
    private final OnApiResponse onApiResponsePushNotificationClickCount = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    // getJSONObject throws when "data" is missing, and the catch below then skips
                    // the clearing step, so the id is kept.
                    jsonObject.getJSONObject("data");
                    MySharedPrefs.putString("NotificationId", "");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
            // Clears the id here as well, so a failed report is not sent again.
            MySharedPrefs.putString("NotificationId", "");
            AppUtils.hideProgressDialog();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, since each lookup searches this
        // content view.
        setContentView(R.layout.activity_dashboard_new);
        context = DashboardNewActivity.this;

        // Paired with removeSubscriptionObserver in onDestroy, so the destroyed activity stops
        // receiving subscription changes.
        OneSignal.addSubscriptionObserver(this);

        // Lets the content draw under the status bar while keeping the layout stable when system
        // bars change.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        AppCompatImageView ivHeaderGif = findViewById(R.id.ivHeaderGif);
        // Glide decodes the remote header as an animated GIF, which needs asGif() before load().
        Glide.with(context)
                .asGif()
                .load("https://media.example/assets/front/images/header.gif")
                .into(ivHeaderGif);

        // Tests the FLAG_DEBUGGABLE bit. It chooses app_url over release_app_url in the update
        // check, and token type "2" over "1" when the push user is registered.
        isDebuggable = (0 != (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE));

        rv_gameType = findViewById(R.id.rv_gameType);
        rvSupportContact = findViewById(R.id.rvSupportContact);
        rv_paymentType = findViewById(R.id.rv_paymentType);
        rv_vPartner = findViewById(R.id.rv_vPartner);
        layout_topGame = findViewById(R.id.layout_topGame);

        mBannerPager = findViewById(R.id.photos_viewpager);
        // The adapter starts with the empty bannerList and is refreshed through
        // notifyDataSetChanged once banners arrive.
        bannerPagerAdapter = new BannerPagerAdapter(context, bannerList);
        mBannerPager.setAdapter(bannerPagerAdapter);

        final LinearLayout llGetDLMain = findViewById(R.id.llGetDLMain);
        // Pulses the block between 90% and full size. Each 1000 ms leg is reversed and repeated
        // forever, so it shrinks back smoothly instead of snapping to 0.9.
        ValueAnimator anim = ValueAnimator.ofFloat(0.9f, 1f);
        anim.setDuration(1000);
        anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                llGetDLMain.setScaleX((float) animation.getAnimatedValue());
                llGetDLMain.setScaleY((float) animation.getAnimatedValue());
            }
        });
        anim.setRepeatCount(ValueAnimator.INFINITE);
        anim.setRepeatMode(ValueAnimator.REVERSE);
        anim.start();

        final LinearLayout llPlaceBet = findViewById(R.id.llPlaceBet);
        // Alpha runs from 0 to 255, so 100 makes the background about 39% opaque (100/255).
        llPlaceBet.getBackground().setAlpha(100);

        final LinearLayout llValuablePartner = findViewById(R.id.llValuablePartner);
        llValuablePartner.getBackground().setAlpha(100);

        mCelebsPager = findViewById(R.id.celebs_viewpager);
        mCelebsPager.setOrientation(ViewPager2.ORIENTATION_HORIZONTAL);
        // Turning off clipping on both the padding and the children lets neighbouring cards show
        // beside the current one.
        mCelebsPager.setClipToPadding(false);
        mCelebsPager.setClipChildren(false);
        // Keeps up to three pages on each side laid out, so the peeking neighbours are already
        // drawn while swiping.
        mCelebsPager.setOffscreenPageLimit(3);
        // ViewPager2's first child is its internal RecyclerView, and setting the over-scroll mode
        // there removes the edge glow.
        mCelebsPager.getChildAt(0).setOverScrollMode(RecyclerView.OVER_SCROLL_NEVER);

        celebsPagerAdapter = new CelebsPagerAdapter(this, celebsList, mCelebsPager);
        mCelebsPager.setAdapter(celebsPagerAdapter);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        // A builder with nothing enabled yields a VM policy with no checks and no penalties, and
        // that policy replaces whichever one was active.
        StrictMode.setVmPolicy(builder.build());
        CompositePageTransformer compositePageTransformer = new CompositePageTransformer();
        // Leaves a 40-pixel gap between adjacent celebrity pages.
        compositePageTransformer.addTransformer(new MarginPageTransformer(40));
        compositePageTransformer.addTransformer(new ViewPager2.PageTransformer() {
            @Override
            public void transformPage(@NonNull View page, float position) {
                // r is 1 for the centred page and 0 one page away, so the height scale is 1.0 at
                // centre, 0.925 half a page off and 0.85 on a neighbour; at two pages away r is -1
                // and the scale is 0.7.
                float r = 1 - Math.abs(position);
                page.setScaleY(0.85f + r * 0.15f);
            }
        });
        mCelebsPager.setPageTransformer(compositePageTransformer);
        mCelebsPager.registerOnPageChangeCallback(new ViewPager2.OnPageChangeCallback() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                pos = position;
                // A drag that cannot move past the first or last page wraps around to the other end
                int last = celebsPagerAdapter.getItemCount() - 1;
                // On page 0, a backward drag keeps position at 0 with a zero pixel offset, while a
                // forward drag gives a positive offset, hence the pixel check. On the last page, a
                // backward drag reports last-1, so matching position alone is enough there.
                if (myState == ViewPager2.SCROLL_STATE_DRAGGING && currentPosition == position && currentPosition == 0 && positionOffsetPixels == 0)
                    mCelebsPager.setCurrentItem(last);
                else if (myState == ViewPager2.SCROLL_STATE_DRAGGING && currentPosition == position && currentPosition == last)
                    mCelebsPager.setCurrentItem(0);

                // Fires on every scroll frame, so the wrap check above is re-evaluated
                // continuously during a drag.
                super.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }

            @Override
            public void onPageSelected(int position) {
                currentPosition = position;
                // Removing the pending run before re-posting means each selection, manual or
                // automatic, restarts a full 4000 ms wait instead of stacking timers.
                sliderHandler.removeCallbacks(sliderRunnable);
                sliderHandler.postDelayed(sliderRunnable, 4000);
                super.onPageSelected(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Recorded on each state change so onPageScrolled can tell a user drag from a
                // settling or idle pager.
                myState = state;
                super.onPageScrollStateChanged(state);
            }
        });

        TabLayout tabLayout = findViewById(R.id.tab_layout);
        // Uses the banner tabs as page indicators; passing true rebuilds the tabs when the adapter
        // is notified of new banners.
        tabLayout.setupWithViewPager(mBannerPager, true);

        TabLayout mCelebsTab = findViewById(R.id.tab_celebs_layout);

        DotsIndicator dotsIndicator = findViewById(R.id.dots_indicator);
        // The dots follow the ViewPager2 directly, including pages added after the celebrities
        // load.
        dotsIndicator.setViewPager2(mCelebsPager);

        layout_login = findViewById(R.id.layout_login);
        layout_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The device id is read when the tap happens, after MySharedPrefs.init further
                // down has run. The type "1" comes back as click_type in the reply, which picks
                // the login page.
                loginRegisterClickCount(MySharedPrefs.getString("AndroidDeviceId", ""), "1");
            }
        });

        layout_joinNow = findViewById(R.id.layout_joinNow);
        layout_joinNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "2" is echoed back as click_type, and any value other than "1" opens the
                // register page.
                loginRegisterClickCount(MySharedPrefs.getString("AndroidDeviceId", ""), "2");
            }
        });

        // Its click listener is attached only in the WhatsApp-numbers callback when
        // get_new_id_number has entries; until then a tap does nothing.
        layout_getNewID = findViewById(R.id.layout_getNewID);

        // Initialize Shared Pref
        MySharedPrefs.init(this);

        // game viewpager
        mGameVp = findViewById(R.id.game_vp);

        // Notification bar marquee
        mAdvertiseTv = findViewById(R.id.advertise_tv);
        // A TextView marquee scrolls only while the view is selected, so this starts the
        // advertisement line moving.
        mAdvertiseTv.setSelected(true);

        // WhatsApp number shortcuts
        mNumber1Tv = findViewById(R.id.number_1_tv);
        mNumber1Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The displayed text goes straight into the link after the encoded plus sign,
                // skipping the click-count request; for "15550001" the link ends with
                // phone=%2B15550001.
                setRedirectWhatsApp(mNumber1Tv.getText().toString());
            }
        });
        mNumber2Tv = findViewById(R.id.number_2_tv);
        mNumber2Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRedirectWhatsApp(mNumber2Tv.getText().toString());
            }
        });
        mNumber3Tv = findViewById(R.id.number_3_tv);
        mNumber3Tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setRedirectWhatsApp(mNumber3Tv.getText().toString());
            }
        });

        // Social media redirection
        AppCompatImageView mFacebookTv = findViewById(R.id.facebook_tv);
        mFacebookTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each icon passes a short key that setSocialRedirection matches
                // case-insensitively to a fixed profile link.
                setSocialRedirection("fb");
            }
        });
        AppCompatImageView mTelegramTv = findViewById(R.id.telegram_tv);
        mTelegramTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSocialRedirection("telegram");
            }
        });
        AppCompatImageView mInstagramTv = findViewById(R.id.instagram_tv);
        mInstagramTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSocialRedirection("instagram");
            }
        });
        AppCompatImageView mYoutubeTv = findViewById(R.id.youtube_tv);
        mYoutubeTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setSocialRedirection("youtube");
            }
        });

        // Initialise Tab
        mGameTab = findViewById(R.id.game_tab);
        // Swaps the games pager to the chosen category's games by building a new adapter on each
        // selection.
        mGameTab.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mSelectedPos = tab.getPosition();
                // Tabs and categoryList are filled together, and this guard stops selections made
                // before any category exists from indexing an empty list.
                if (!categoryList.isEmpty()) {
                    // Tab position doubles as the categoryList index, which holds because bindTabs
                    // adds tab i in the same loop step that adds category i.
                    mGameCategoryPagerAdapter = new GameCategoryPagerAdapter(context, categoryList.get(tab.getPosition()).getGameList());
                    mGameVp.setAdapter(mGameCategoryPagerAdapter);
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

        LinearLayout layoutOm = findViewById(R.id.layout_om);
        layoutOm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Opens the partner site in whatever app handles ACTION_VIEW for this address.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.partner.example/ "));
                startActivity(browserIntent);
            }
        });

        LinearLayout mDepositLL = findViewById(R.id.deposit_ll);
        mDepositLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Deposit and withdrawal open their own activities without any API call first.
                startActivity(new Intent(context, DepositTabActivity.class));
            }
        });

        LinearLayout mWithdrawLL = findViewById(R.id.withdraw_ll);
        mWithdrawLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(context, WithdrawActivity.class));
            }
        });

        LinearLayout mContactLL = findViewById(R.id.contact_ll);
        mContactLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens a fixed support chat directly, without the click-count request that other
                // contact taps go through.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send/?phone=%2B10000000001"));
                startActivity(browserIntent);
            }
        });

        // The callbacks named here are field initialisers, which run during construction, before
        // onCreate, so each is non-null when it is passed. The requests are independent, and their
        // replies may arrive in any order.
        if (AppUtils.isInternetAvailable(context)) {
            new ApiCall(context).getBannerList(onApiResponseBanner);
            new ApiCall(context).getSettings(onApiResponseSettings);
            new ApiCall(context).getAppVersion(onApiResponseAppVersion);
            new ApiCall(context).getWhatsappNumbersList(onApiResponseWhatsappNumbers);
            new ApiCall(context).getCelebritiesList(onApiResponseCelebrities);
            new ApiCall(context).getValueablePartnersList(onApiResponseValueablePartners);
            new ApiCall(context).getacceptPaymentModesList(onApiResponseAcceptPaymentModes);
            new ApiCall(context).getContentPages(onApiResponseContentPages);
            // A non-empty stored id means a notification open has not been reported yet; the
            // callback clears it once it is handled.
            String notificationId = MySharedPrefs.getString("NotificationId", "");
            if (!notificationId.equals(""))
                pushNotificationCount(MySharedPrefs.getString("AndroidDeviceId", ""), notificationId);
        } else {
            // Offline, none of the lists load and no retry is scheduled from here.
            MessageUtils.showNoInternetAvailable(context);
        }
        // Runs whether or not the network is up, because the game-type icons are local drawables.
        setGameTypeAdapter();
    }

    /**
     * Sends the device id and the stored notification id; the shared callback decides whether the
     * stored id is cleared.
     */
    void pushNotificationCount(String deviceId, String notificationId) {
        new ApiCall(DashboardNewActivity.this).pushNotificationClickCount(onApiResponsePushNotificationClickCount, deviceId, notificationId);
    }

    /**
     * Appends six fixed icons to gameTypesArrayList, so each call adds six more entries; onCreate
     * calls it once.
     */
    private void setGameTypeAdapter() {
        GameTypes gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_cricket);
        gameTypesArrayList.add(gameTypes);

        gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_football);
        gameTypesArrayList.add(gameTypes);

        gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_tennis);
        gameTypesArrayList.add(gameTypes);

        gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_roulette);
        gameTypesArrayList.add(gameTypes);

        gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_poker);
        gameTypesArrayList.add(gameTypes);

        gameTypes = new GameTypes();
        gameTypes.setmImage(R.drawable.ic_hand_dice);
        gameTypesArrayList.add(gameTypes);

        gameTypeAdapter = new GameTypeAdapter(DashboardNewActivity.this, gameTypesArrayList);
        rv_gameType.setAdapter(gameTypeAdapter);
        // Six spans with six items places every icon in a single row.
        rv_gameType.setLayoutManager(new GridLayoutManager(DashboardNewActivity.this, 6, RecyclerView.VERTICAL, false));
        rv_gameType.setHasFixedSize(true);
    }

    /**
     * Only the tab with index 0 is selected as it is added; the index is stored as the tab's tag.
     */
    public void bindTabs(int mIndex, String mTitle) {
        mGameTab.addTab(mGameTab.newTab().setTag(mIndex).setText(mTitle), mIndex == 0);
    }

    /**
     * Maps a short key to a fixed profile link and starts a viewer for it.
     */
    private void setSocialRedirection(String mType) {

        Intent browserIntent = null;
        if (mType.equalsIgnoreCase("fb")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.facebook.com/examplepage/"));
        } else if (mType.equalsIgnoreCase("telegram")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/example_channel"));
        } else if (mType.equalsIgnoreCase("instagram")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.instagram.com/example_official"));
        } else if (mType.equalsIgnoreCase("youtube")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/channel/EXAMPLE_CHANNEL_ID"));
        } else if (mType.equalsIgnoreCase("wp")) {
            browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send/?phone=%2B10000000002&text=I want Acme ID&type=phone_number&app_absent=0"));
        }
        startActivity(browserIntent);
    }

    /**
     * Picks the message text from isMaster and appends the number after the encoded plus sign. The
     * master branch resets the flag first, so the next contact tap uses the ordinary text.
     */
    private void setRedirectWhatsApp(String mNumber) {
        if (isMaster) {
            isMaster = false;
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send/?text=I want Master ID&phone=%2B" + mNumber));
            startActivity(browserIntent);
        } else {
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://api.whatsapp.com/send/?text=I want Acme ID&phone=%2B" + mNumber));
            startActivity(browserIntent);
        }
    }

    /**
     * Called by SupportNumberAdapter; the position is not used, and the tap is counted under
     * section "2", like the runtime-built contact rows.
     */
    @Override
    public void onContactItemClick(int pos, String number) {
        addWhatsappClick("2", number);
    }

    /**
     * Rebuilds the banner list from the reply and shows or hides both top pagers according to
     * whether any banner came back.
     */
    private OnApiResponse onApiResponseBanner = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    try {
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // Cleared before refilling, so a repeated reply replaces the banners
                        // instead of duplicating them.
                        bannerList.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject bannerJsonObj = jsonArray.getJSONObject(i);

                            // banner object
                            Banner banner = new Banner();
                            // Every banner needs all six keys; getString throws on a missing one,
                            // and the inner catch then ends parsing for the rest of the reply.
                            banner.setmId(bannerJsonObj.getString("id"));
                            banner.setmDescriprtion(bannerJsonObj.getString("description"));
                            banner.setmBannerImg(bannerJsonObj.getString("banner_img"));
                            banner.setmStatus(bannerJsonObj.getString("status"));
                            banner.setmCreatedDate(bannerJsonObj.getString("created_date"));
                            banner.setmUpdatedDate(bannerJsonObj.getString("updated_date"));

                            bannerList.add(banner);
                        }
                        bannerPagerAdapter.notifyDataSetChanged();

                        // The celebrity pager's visibility follows the banner count here, so an
                        // empty banner list hides the celebrities as well.
                        if (bannerList.size() == 0) {
                            mBannerPager.setVisibility(View.GONE);
                            mCelebsPager.setVisibility(View.GONE);
                        } else {
                            mBannerPager.setVisibility(View.VISIBLE);
                            mCelebsPager.setVisibility(View.VISIBLE);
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

    /**
     * Reads the settings block for the maintenance marquee, the header and footer chat links, and
     * the deposit/withdrawal support numbers.
     */
    private OnApiResponse onApiResponseSettings = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    // All three objects are fetched before any view changes, so a missing key
                    // aborts the whole callback without touching the views.
                    JSONObject maintenanceObj = dataObj.getJSONObject("enable_maintenance_mode");
                    JSONObject headerWhatsappLinkObj = dataObj.getJSONObject("header_whatsapp_link");
                    JSONObject footerWhatsappLinkObj = dataObj.getJSONObject("footer_whatsapp_link");

                    // Only the value "1" turns on the maintenance marquee; any other value hides
                    // it.
                    if (maintenanceObj.getString("config_value").equalsIgnoreCase("1")) {
                        JSONObject underMaintenanceObj = dataObj.getJSONObject("under_maintenance_text");
                        if (underMaintenanceObj.getString("config_value").equals("")) {
                            mAdvertiseTv.setVisibility(View.GONE);
                        } else {
                            // The value is doubled with a long run of spaces between the copies,
                            // so the scrolling line shows the text twice per pass.
                            String marqueeText = underMaintenanceObj.getString("config_value") + "                                      " + underMaintenanceObj.getString("config_value");
                            mAdvertiseTv.setText(marqueeText);
                            mAdvertiseTv.setVisibility(View.VISIBLE);
                        }
                    } else {
                        mAdvertiseTv.setVisibility(View.GONE);
                    }

                    // Looked up here because these two views are used only when settings arrive.
                    final AppCompatImageView mWhatsappTv = findViewById(R.id.whatsapp_tv);
                    FloatingActionButton fab = findViewById(R.id.fab);

                    String configValueUrlHeader = headerWhatsappLinkObj.getString("config_value");
                    String configValueUrlFooter = footerWhatsappLinkObj.getString("config_value");

                    // The header icon gets its listener only for a non-empty link. An empty link
                    // shows a failure message instead, while an empty footer link leaves the
                    // button inert with no message.
                    if (configValueUrlHeader != null && !configValueUrlHeader.equals("")) {
                        mWhatsappTv.setOnClickListener(view -> {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(configValueUrlHeader));
                            startActivity(browserIntent);
                        });
                    } else {
                        MessageUtils.showFailureMessage(context, context.getResources().getString(R.string.txt_something_went_wrong));
                    }

                    if (configValueUrlFooter != null && !configValueUrlFooter.equals("")) {
                        fab.setOnClickListener(view -> {
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(configValueUrlFooter));
                            startActivity(browserIntent);
                        });
                    }

                    // A separate try keeps a missing for_deposit_withdrawal key from undoing the
                    // marquee and link setup done above.
                    try {
                        JSONObject numberObj = dataObj.getJSONObject("for_deposit_withdrawal");
                        String[] separated = numberObj.getString("config_value").split(",");
                        ArrayList<String> supportNumberList = new ArrayList<>();
                        for (int i = 0; i < separated.length; i++) {
                            // Every number except the last gets a "  | " separator appended;
                            // "111,222,333" becomes "111  | ", "222  | " and "333".
                            if (i == separated.length - 1)
                                supportNumberList.add("" + separated[i]);
                            else
                                supportNumberList.add(separated[i] + "  | ");
                        }
                        // A lone number in the last grid row is shifted into the middle column
                        if (supportNumberList.size() % 3 == 1) {
                            // For four numbers the size is 4, and 4 % 3 is 1, so an empty cell is
                            // inserted at index 3, giving [a, b, c, "", d]. In the three-column
                            // grid, d then sits in the middle column of the second row.
                            supportNumberList.add((supportNumberList.size() - 1), "");
                        }
                        // The activity is passed as the click listener, so taps on these numbers
                        // arrive in onContactItemClick.
                        supportNumberAdapter = new SupportNumberAdapter(DashboardNewActivity.this, supportNumberList, DashboardNewActivity.this);
                        rvSupportContact.setAdapter(supportNumberAdapter);
                        rvSupportContact.setLayoutManager(new GridLayoutManager(DashboardNewActivity.this, 3, RecyclerView.VERTICAL, false));
                        rvSupportContact.setHasFixedSize(true);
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

    /**
     * Handles three arrays from one reply: the llBtnGetDL number, the new-ID number and the list
     * of contact numbers, each turned into its own UI.
     */
    private OnApiResponse onApiResponseWhatsappNumbers = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {

                    LinearLayout llBtnGetDL = findViewById(R.id.llBtnGetDL);
                    TextView txtGetDlNumber = findViewById(R.id.txtGetDlNumber);
                    JSONArray dlArray = jsonObject.getJSONArray("dl_mdl_smdl_number");
                    if (dlArray.length() == 0) {
                    } else {
                        // Each pass overwrites the text, so the last number in the array is the
                        // one shown and later used by the tap.
                        for (int j = 0; j < dlArray.length(); j++) {
                            txtGetDlNumber.setText(dlArray.getString(j));
                        }

                        // Sets isMaster before the request, so the reply opens WhatsApp with the
                        // master text; slashes and spaces are stripped from the shown number
                        // before sending.
                        llBtnGetDL.setOnClickListener(view -> {
                            isMaster = true;
                            addWhatsappClick("3", txtGetDlNumber.getText().toString().trim().replace("/", "").replace(" ", ""));
                        });
                    }

                    JSONArray getNewIdArray = jsonObject.getJSONArray("get_new_id_number");
                    if (getNewIdArray.length() == 0) {
                    } else {
                        for (int k = 0; k < getNewIdArray.length(); k++) {
                            getNewIdNumber = getNewIdArray.getJSONObject(k).getString("config_value");
                        }

                        // The listener reads getNewIdNumber when tapped, so it uses whatever value
                        // the field holds at that moment.
                        layout_getNewID.setOnClickListener(view -> {
                            if (getNewIdNumber != null && !getNewIdNumber.equals(""))
                                addWhatsappClick("1", getNewIdNumber);
                            else
                                MessageUtils.showFailureMessage(context, context.getResources().getString(R.string.txt_something_went_wrong));
                        });
                    }

                    // Each entry becomes a tappable row added to layout_contact, so a repeated
                    // reply appends another full set of rows.
                    JSONArray dataArray = jsonObject.getJSONArray("data");
                    if (dataArray.length() == 0) {
                    } else {
                        for (int i = 0; i < dataArray.length(); i++) {
                            Log.e("dataObjWP", dataArray.getString(i));

                            try {
                                // The container is fetched and given vertical orientation and
                                // weighted parameters again on every pass; the result is the same
                                // each time.
                                LinearLayout lLayout = findViewById(R.id.layout_contact);
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
                                lLayout.setOrientation(LinearLayout.VERTICAL);
                                lLayout.setLayoutParams(layoutParams);

                                LinearLayout linearLayout = new LinearLayout(DashboardNewActivity.this);
                                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, 0.6f);
                                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                                linearLayout.setGravity(Gravity.CENTER);
                                // The 12sdp top margin spaces each row from the one above it.
                                params.setMargins(0, (int) getResources().getDimension(R.dimen._12sdp), 0, 0);
                                linearLayout.setLayoutParams(params);

                                final TextView tv = new TextView(DashboardNewActivity.this);
                                Drawable imgWhatsApp = getResources().getDrawable(R.drawable.ic_whatsapp_white);
                                Drawable imgArrow = getResources().getDrawable(R.drawable.ic_arrow_white);
                                // WhatsApp icon on the left and an arrow on the right, with 10
                                // pixels between each icon and the text.
                                tv.setCompoundDrawablesWithIntrinsicBounds(imgWhatsApp, null, imgArrow, null);
                                tv.setCompoundDrawablePadding(10);

                                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                tv.setLayoutParams(param);
                                tv.setPadding(0, (int) getResources().getDimension(R.dimen._8sdp), 0, (int) getResources().getDimension(R.dimen._8sdp));

                                tv.setGravity(Gravity.CENTER);
                                tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                                tv.setTypeface(tv.getTypeface(), Typeface.BOLD);
                                tv.setTextColor(ContextCompat.getColor(context, R.color.white));

                                Random rnd = new Random();
                                // Alpha is fixed at 255 and each colour channel is drawn from 0 to
                                // 255, so every row gets an opaque random background that changes
                                // on each load.
                                int color = Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
                                linearLayout.setBackgroundColor(color);

                                // The row index is stored as a string tag; btnClickListener reads
                                // the text, not this tag.
                                tv.setTag("" + i);
                                tv.setClickable(true);

                                tv.setText(dataArray.getString(i).trim());
                                // Ids run from dataArray.length() upward; three rows get ids 3, 4
                                // and 5.
                                tv.setId(dataArray.length() + i);
                                // One shared listener serves every row, since it reads the number
                                // from the view that was clicked.
                                tv.setOnClickListener(btnClickListener);
                                linearLayout.addView(tv);
                                lLayout.addView(linearLayout);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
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

    /**
     * Counts the tap under section "2" using the row's text with slashes and spaces removed; a
     * plus sign stays in the sent value and is removed only in the log line.
     */
    View.OnClickListener btnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Log.e("btnClickListener", "-----TextView Clicked : " + ((TextView) v).getText().toString().trim().replace("/", "").replace(" ", "").replace("+", ""));
            addWhatsappClick("2", ((TextView) v).getText().toString().trim().replace("/", "").replace(" ", ""));
        }
    };

    /**
     * Appends each celebrity to celebsList and notifies the ViewPager2 adapter; the list is not
     * cleared first, so a second reply adds to the existing entries.
     */
    private OnApiResponse onApiResponseCelebrities = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Celebs object
                        Celebs celebs = new Celebs();
                        celebs.setmId(object.getString("id"));
                        celebs.setThumb_image(object.getString("thumb_image"));
                        celebs.setCelebrity_video(object.getString("celebrity_video"));
                        celebs.setCreated_by(object.getString("created_by"));
                        celebs.setLast_updated_by(object.getString("last_updated_by"));
                        celebs.setStatus(object.getString("status"));
                        celebsList.add(celebs);
                    }
                    celebsPagerAdapter.notifyDataSetChanged();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    /**
     * Clears and refills the partner list, then attaches a new adapter with a three-column grid on
     * each successful reply.
     */
    private OnApiResponse onApiResponseValueablePartners = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    valuablePartnersList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Valuable partners object
                        ValuablePartner valuablePartner = new ValuablePartner();
                        valuablePartner.setmId(object.getString("id"));
                        valuablePartner.setName(object.getString("name"));
                        valuablePartner.setPartner_logo(object.getString("partner_logo"));
                        valuablePartner.setStatus(object.getString("status"));
                        valuablePartnersList.add(valuablePartner);
                    }
                    valuablePartnerAdapter = new ValuablePartnerAdapter(DashboardNewActivity.this, valuablePartnersList);
                    rv_vPartner.setAdapter(valuablePartnerAdapter);
                    rv_vPartner.setLayoutManager(new GridLayoutManager(DashboardNewActivity.this, 3, RecyclerView.VERTICAL, false));
                    rv_vPartner.setHasFixedSize(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    /**
     * Same pattern as the partners: the list is cleared, refilled, and shown in a new adapter on a
     * four-column grid.
     */
    private OnApiResponse onApiResponseAcceptPaymentModes = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    paymentTypeSupportList.clear();
                    JSONArray jsonArray = jsonObject.getJSONArray("data");

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject object = jsonArray.getJSONObject(i);
                        // Payment type object
                        PaymentTypeSupport paymentTypeSupport = new PaymentTypeSupport();
                        paymentTypeSupport.setmId(object.getString("id"));
                        paymentTypeSupport.setName(object.getString("name"));
                        paymentTypeSupport.setSort_order(object.getString("sort_order"));
                        paymentTypeSupport.setImage(object.getString("image"));
                        paymentTypeSupport.setStatus(object.getString("status"));
                        paymentTypeSupportList.add(paymentTypeSupport);
                    }
                    paymentSupportAdapter = new PaymentSupportAdapter(DashboardNewActivity.this, paymentTypeSupportList);
                    rv_paymentType.setAdapter(paymentSupportAdapter);
                    rv_paymentType.setLayoutManager(new GridLayoutManager(DashboardNewActivity.this, 4, RecyclerView.VERTICAL, false));
                    rv_paymentType.setHasFixedSize(true);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    /**
     * Compares the fixed "4.2" with the server's version through AppUtils.isNewerVersion and shows
     * a blocking update dialog when that returns true.
     */
    private OnApiResponse onApiResponseAppVersion = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    if (AppUtils.isNewerVersion("4.2", dataObj.getString("version"))) {
                        // Debuggable builds download from app_url, while other builds download
                        // from release_app_url.
                        if (isDebuggable)
                            updateDialog("New version " + dataObj.getString("version") + " is available, Update your App. Uninstall old app if new app not installed.", dataObj.getString("app_url"));
                        else
                            updateDialog("New version " + dataObj.getString("version") + " is available, Update your App. Uninstall old app if new app not installed.", dataObj.getString("release_app_url"));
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

    /**
     * Rebuilds categories and their games, adding one tab per category, then shows the last
     * category.
     */
    private OnApiResponse onApiResponseGameByCategory = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    categoryList.clear();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject categoryJsonObj = jsonArray.getJSONObject(i);
                        // The tab is added before its category object, so tab i and categoryList
                        // entry i line up as long as parsing does not fail partway.
                        bindTabs(i, categoryJsonObj.getString("name"));

                        // category object
                        GameCategory gameCategory = new GameCategory();
                        gameCategory.setmId(categoryJsonObj.getString("id"));
                        gameCategory.setmName(categoryJsonObj.getString("name"));
                        gameCategory.setmStatus(categoryJsonObj.getString("status"));

                        // Game object
                        ArrayList<Games> gamesList = new ArrayList<>();
                        JSONArray gameArray = categoryJsonObj.getJSONArray("games");
                        for (int j = 0; j < gameArray.length(); j++) {
                            JSONObject gameJsonObj = gameArray.getJSONObject(j);
                            Games games = new Games();
                            games.setmId(gameJsonObj.getString("id"));
                            games.setmName(gameJsonObj.getString("name"));
                            // optString yields an empty string for a missing description, whereas
                            // every other game key throws when absent.
                            games.setmDescription(gameJsonObj.optString("description"));
                            games.setmCategory(gameJsonObj.getString("category"));
                            games.setmGameImg(gameJsonObj.getString("game_image"));
                            games.setmIsVoted(gameJsonObj.getString("is_voted"));
                            games.setmVotedImg(gameJsonObj.getString("voted_image"));
                            games.setmStatus(gameJsonObj.getString("status"));
                            games.setmCreatedDate(gameJsonObj.getString("created_date"));
                            gamesList.add(games);
                            // The same gamesList object is set again on each game; the category
                            // ends up holding the full list.
                            gameCategory.setGameList(gamesList);
                        }

                        categoryList.add(gameCategory);
                    }
                    if (!(categoryList.size() == 0)) {
                        layout_topGame.setVisibility(View.GONE);
                        // Shows category 0's games first, then moves to the last index; with three
                        // categories setCurrentItem gets 2.
                        mGameCategoryPagerAdapter = new GameCategoryPagerAdapter(context, categoryList.get(0).getGameList());
                        mGameVp.setAdapter(mGameCategoryPagerAdapter);
                        mGameVp.setCurrentItem(categoryList.size() > 0 ? categoryList.size() - 1 : 0);
                        // After 100 ms the last tab is selected, which triggers onTabSelected and
                        // swaps the pager to that category's games.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                Objects.requireNonNull(mGameTab.getTabAt(categoryList.size() > 0 ? categoryList.size() - 1 : 0)).select();
                            }
                        }, 100);
                    } else {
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

    /**
     * Underlines the three footer links and, on each tap, searches the captured data array for the
     * matching title.
     */
    private OnApiResponse onApiResponseContentPages = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    AppCompatTextView txt_termsCondition = findViewById(R.id.txt_termsCondition);
                    txt_termsCondition.setPaintFlags(txt_termsCondition.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txt_termsCondition.setOnClickListener(v -> {
                        // Titles must match exactly, case included. No match opens nothing, and
                        // several matches would start one activity for each.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = null;
                            try {
                                object = jsonArray.getJSONObject(i);
                                if (object.getString("title").equals("Terms and conditions")) {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("link")));
                                    startActivity(browse);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    AppCompatTextView txt_ResponsibleGaming = findViewById(R.id.txt_ResponsibleGaming);
                    txt_ResponsibleGaming.setPaintFlags(txt_ResponsibleGaming.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txt_ResponsibleGaming.setOnClickListener(v -> {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = null;
                            try {
                                object = jsonArray.getJSONObject(i);
                                if (object.getString("title").equals("RESPONSIBLE GAMING")) {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("link")));
                                    startActivity(browse);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });

                    AppCompatTextView txt_Over_18_only = findViewById(R.id.txt_Over_18_only);
                    txt_Over_18_only.setPaintFlags(txt_Over_18_only.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                    txt_Over_18_only.setOnClickListener(v -> {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject object = null;
                            try {
                                object = jsonArray.getJSONObject(i);
                                if (object.getString("title").equals("Over 18 Only")) {
                                    Intent browse = new Intent(Intent.ACTION_VIEW, Uri.parse(object.getString("link")));
                                    startActivity(browse);
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };

    /**
     * Shows an update prompt that stays open until the download is queued, with back-press
     * dismissal turned off.
     */
    private void updateDialog(String msg, String url) {
        // Create an alert builder
        AlertDialog alertDialog = new AlertDialog.Builder(context)
                .setTitle("Update")
                .setMessage(msg)
                .setPositiveButton("Update", null)
                .setCancelable(false)
                .show();

        // The button exists only after show(). Replacing its listener here, instead of passing one
        // to the builder, stops the dialog from closing automatically on click.
        Button positiveButton = alertDialog.getButton(AlertDialog.BUTTON_POSITIVE);
        positiveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 8 installing needs no per-app permission, so the download starts at once
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && !getPackageManager().canRequestPackageInstalls()) {
                    // Opens this package's unknown-sources settings with request code 1234. The
                    // dialog stays open, so the user can press Update again once permission is
                    // granted.
                    startActivityForResult(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES).setData(Uri.parse(String.format("package:%s", getPackageName()))), 1234);
                } else {
                    downloadController = new DownloadController(DashboardNewActivity.this, url);
                    // The dialog is dismissed only after the download is queued, so the permission
                    // branch keeps the prompt on screen.
                    downloadController.enqueueDownload();
                    Log.e("UpdateDialog : ", url);
                    alertDialog.dismiss();
                }
            }
        });
    }

    /**
     * Cleans up what onCreate and page selection set up, before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        OneSignal.removeSubscriptionObserver(this);
        // Drops a pending auto-advance so it cannot run against the destroyed pager.
        sliderHandler.removeCallbacks(sliderRunnable);
        super.onDestroy();
    }

    /**
     * Steps the celebrity pager one page. It does not re-post itself; the next run is scheduled by
     * onPageSelected when the page changes.
     */
    private Runnable sliderRunnable = new Runnable() {
        @Override
        public void run() {
            mCelebsPager.setCurrentItem(mCelebsPager.getCurrentItem() + 1, true);
            Log.e("pageCount", currentPosition + " " + pos);
            // On the last page the +1 target is clamped to the same page, so neither
            // currentPosition nor pos changes; they stay equal and the pager jumps back to page 0.
            if (currentPosition == pos) {
                mCelebsPager.setCurrentItem(0);
            }
        }
    };

    /**
     * The progress dialog shown here is hidden on every path of onApiResponseAddWhatsAppClick.
     * Section "1" is the new-ID button, "2" the contact rows and support numbers, and "3"
     * llBtnGetDL.
     */
    void addWhatsappClick(String section, String number) {
        AppUtils.showProgressDialog(DashboardNewActivity.this);
        new ApiCall(DashboardNewActivity.this).addWhatsappClick(onApiResponseAddWhatsAppClick, section, number);
    }

    private final OnApiResponse onApiResponseAddWhatsAppClick = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject data = jsonObject.getJSONObject("data");
                    // Opens the number returned by the server, which may differ from the one
                    // tapped.
                    setRedirectWhatsApp(data.getString("number"));
                }
                // Hidden on both success and non-success statuses; the catch hides it too when
                // parsing fails.
                AppUtils.hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.hideProgressDialog();
            }
            // A master request that was not answered must not mark the next contact click
            isMaster = false;
        }

        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
            isMaster = false;
        }
    };

    /**
     * Shows a progress dialog and reports the tap with the stored device id; the reply decides
     * which page opens.
     */
    void loginRegisterClickCount(String deviceId, String clickType) {
        AppUtils.showProgressDialog(DashboardNewActivity.this);
        new ApiCall(DashboardNewActivity.this).loginRegisterClickCount(onApiResponseLoginRegisterClickCount, deviceId, clickType);
    }

    private final OnApiResponse onApiResponseLoginRegisterClickCount = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    JSONObject dataObj = jsonObject.getJSONObject("data");

                    // The page comes from the server's echoed click_type, not from the tap itself;
                    // only "1" opens the login URL.
                    if (dataObj.getString("click_type").equals("1"))
                        startActivity(new Intent(DashboardNewActivity.this, WebViewLoginRegisterActivity.class).putExtra("TargetURL", "https://portal.example/login").putExtra("From", "Login"));
                    else
                        startActivity(new Intent(DashboardNewActivity.this, WebViewLoginRegisterActivity.class).putExtra("TargetURL", "https://portal.example/register").putExtra("From", "JoinNow"));
                }
                AppUtils.hideProgressDialog();
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.hideProgressDialog();
            }
        }

        @Override
        public void onFailed(String response) {
            AppUtils.hideProgressDialog();
        }
    };

    /**
     * Acts only on the change from unsubscribed to subscribed, so later token refreshes while
     * subscribed are ignored.
     */
    @Override
    public void onOSSubscriptionChanged(OSSubscriptionStateChanges osSubscriptionStateChanges) {
        if (!osSubscriptionStateChanges.getFrom().isSubscribed() && osSubscriptionStateChanges.getTo().isSubscribed()) {
            Log.d("Dashboard", "You've successfully subscribed to push notifications!");
            Log.d("Dashboard", "UserId :" + osSubscriptionStateChanges.getTo().getUserId());
            Log.d("Dashboard", "PushToken :" + osSubscriptionStateChanges.getTo().getPushToken());
            // The OneSignal user id is stored under the PREF_USER_NAME key.
            MySharedPrefs.putString("PREF_USER_NAME", osSubscriptionStateChanges.getTo().getUserId());

            if (AppUtils.isInternetAvailable(context)) {
                // The request is built and sent from an AsyncTask background thread. Token type
                // "2" marks debuggable builds and "1" the others.
                AsyncTask.execute(new Runnable() {
                    @Override
                    public void run() {
                        if (isDebuggable)
                            new ApiCall(context).createUserToken(onApiResponseCreateUserToken, osSubscriptionStateChanges.getTo().getUserId(), MySharedPrefs.getString("AndroidDeviceId", ""), "2");
                        else
                            new ApiCall(context).createUserToken(onApiResponseCreateUserToken, osSubscriptionStateChanges.getTo().getUserId(), MySharedPrefs.getString("AndroidDeviceId", ""), "1");
                    }
                });
            } else {
                // No retry is scheduled, so registration waits for the next change from
                // unsubscribed to subscribed.
                MessageUtils.showNoInternetAvailable(context);
            }
        }
    }

    /**
     * Only logs the server's message on success; failures are ignored.
     */
    private final OnApiResponse onApiResponseCreateUserToken = new OnApiResponse() {
        @Override
        public void onSuccess(String response) {
            JSONObject jsonObject;
            try {
                jsonObject = new JSONObject(response);
                if (jsonObject.getString("status").equalsIgnoreCase("success")) {
                    Log.d("Dashboard", jsonObject.getString("message"));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailed(String response) {
        }
    };
}
