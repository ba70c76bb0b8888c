/*
 * Shows the GIF messages marked favorite in a vertical list, with banner, native and rewarded ads
 * and a rate prompt. onCreate reads parallel lists from GifDataBaseHelper, all ordered by message
 * id: text, id, flag, section id, subsection name and URL segment. It joins three of them into one
 * download URL per GIF and hands everything to GifFavoriteViewAdapter. Preference files are held
 * in static fields so the static AddRateClicks can raise the counter that onBackPressed reads to
 * decide on an interstitial. onResume reacts to one-shot preference flags by showing a rate dialog
 * or calling Main's review methods, then refreshes the list.
 */
package com.cyvonix.friendshipmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

public class GifFavoriteActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    private RecyclerView.Adapter adapter;
    private RecyclerView.LayoutManager layoutManager;
    private GifDataBaseHelper db;
    private String subcategory;
    private ArrayList<String> messages;
    private ArrayList<String> url;
    private ArrayList<Integer> mid;
    private ArrayList<Integer> favorite;
    public static boolean show_gifF = false;
    private UnifiedNativeAd nativeAd;
    AdRequest adRequest;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    private Typeface typeface;
    private ArrayList<String> categoryName;
    private static int gifID_toshow;
    /**
     * Static so other classes can reach the GIF preferences; null until an instance has run
     * onCreate.
     */
    public static SharedPreferences sharedPreferencesgif;
    public static SharedPreferences.Editor editorgif;
    /**
     * Static because AddRateClicks is static; assigned in onCreate, so AddRateClicks needs an
     * instance to have been created first.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    Dialog dialogR;
    public static boolean rewardads_gifF = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_giffavorite);
        typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater li = LayoutInflater.from(this);
        View customView = li.inflate(R.layout.titleview, null);
        TextView title = customView.findViewById(R.id.titletxt);
        title.setText("Favorites Gifs");
        title.setTypeface(typeface);
        getSupportActionBar().setCustomView(customView);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sharedPreferencesgif = this.getSharedPreferences("MYPREFERENCE_GIF", Context.MODE_PRIVATE);
        editorgif = sharedPreferencesgif.edit();

        sharedPreferences = this.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // screenLayout packs several flags in one int, so it is masked first; the title gets 34 on
        // xlarge, 28 on large and 20 otherwise.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            title.setTextSize(34);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            title.setTextSize(28);

        } else {
            title.setTextSize(20);
        }

        db = new GifDataBaseHelper(this);
        messages = new ArrayList<String>();
        url = new ArrayList<String>();
        mid = new ArrayList<Integer>();
        favorite = new ArrayList<Integer>();

        // Each list is ordered by mid, so index i refers to the same favorite across messages, mid
        // and favorite; categoryName comes from a join and keeps that alignment only with one
        // detail row per message.
        messages = db.GetAllFavoriteGifText();
        mid = db.GetAllFavoriteGifID();
        favorite = db.GetAllFavoriteGifF();
        categoryName = db.FavoriteCatergory();

        ArrayList<String> urldb = new ArrayList<String>();
        urldb = db.GetAllFavoriteURL();
        ArrayList<String> category = new ArrayList<String>();
        category = db.GetAllFavoriteCatergory();
        // One link per favorite, e.g. section 3, id 42 and segment hug give .../gifs/3/42-hug.gif;
        // relies on category and urldb having at least as many entries as mid.
        for (int i = 0; i < mid.size(); i++) {
            url.add("http://gif-store.example/gifs/" + category.get(i) + "/" + mid.get(i) + "-" + urldb.get(i) + ".gif");
            Log.e("Fav category.get(i): ", category.get(i));
            Log.e("Fav mid.get(i): ", mid.get(i).toString());
            Log.e("Fav urldb.get(i): ", urldb.get(i));
            Log.e("Fav URL: ", "http://gif-store.example/gifs/" + category.get(i) + "/" + mid.get(i) + "-" + urldb.get(i) + ".gif");
        }
        recyclerView = findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifFavoriteViewAdapter(this, messages, url, mid, favorite, category,categoryName);
        recyclerView.setAdapter(adapter);

        // The completion callback does nothing, so the ad loads below start without waiting for
        // initialization.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        // Loads a rewarded ad for the GIF ad unit, passing the GIF preference file name.
        RewardLockAds.INSTANCE.loadRewardedAd(this,"MYPREFERENCE_GIF",MyApplication.AD_UNIT_ID_REWARDS_GIF);
        LinearLayout bannerContainer = findViewById(R.id.adsLayout);
        FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);

        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, bannerContainer, fl_adplaceholder);

        isNetworkAvailable();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        // rateagain defaults to 8 when unset. At 8 it is reset to 0 and the screen closes without
        // an ad; below 8 an interstitial is shown first. AddRateClicks raises it by one per call
        // up to 8, so after eight clicks the next back press is again ad-free.
        int rateagain = sharedPreferences.getInt("rateagain", 8);
        if (rateagain == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            super.onBackPressed();

        } else {
            Ads_Interstitial.INSTANCE.displayInterstitial(this);
            super.onBackPressed();

        }
    }

    @Override
    protected void onStop() {
        // Ends the session that onStart opened.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts the screen width from pixels to dp for an adaptive banner, e.g. 1080 px at
        // density 2.75 gives 392 after truncation.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Flurry is built with the app key on each start, before the session opens.
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);

    }

    @Override
    protected void onResume() {

        // share works as a one-shot flag: the dialog shows once and the flag is cleared at once so
        // a later resume doesn't repeat it.
        boolean ratedaccepted = sharedPreferences.getBoolean("share", false);
        if (ratedaccepted)
        {
            RATE_DIALOG();
            editor.putBoolean("share", false);
            editor.commit();
        }
        // sharegoogle likewise triggers Main's two review calls once.
        boolean ratedgoogle = sharedPreferences.getBoolean("sharegoogle", false);
        if (ratedgoogle)
        {
            Main.RateAndReview1(this);
            Main.RateAndReview();
            editor.putBoolean("sharegoogle", false);
            editor.commit();
        }
        super.onResume();
        IronSource.onResume(this);
        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnResume();
        }

                    // Redraws the list from the data the adapter already holds when the screen
                    // comes back.
                    adapter.notifyDataSetChanged();

    }

    @Override
    protected void onPause() {
        // IronSource and the banner helper are paused, resumed and destroyed in step with the
        // activity.
        IronSource.onPause(this);
        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnDestroy();
        }
        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        // True only when an active network exists and reports itself connected.
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static void AddRateClicks() {
        // Increments rateagain by one until it reaches 8 and then leaves it there, e.g. 7 becomes
        // 8 and 8 stays 8.
        int rateagain = sharedPreferences.getInt("rateagain", 8);
        if (rateagain < 8) {
            rateagain++;
            editor.putInt("rateagain", rateagain);
            editor.commit();
            Log.e("Clicks: ", "" + rateagain);
        }

    }

    private void RATE_DIALOG() {
        final Dialog dialogR = new Dialog(this, R.style.Dialog);

        if (dialogR.isShowing()) {
            return;
        } else {
            View view = View.inflate(this, R.layout.rateus_dialog, null);
            dialogR.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams wmlp = dialogR.getWindow().getAttributes();

            // Must come before setContentView, as window features can't be requested once content
            // has been added.
            dialogR.getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            dialogR.setContentView(view);
            dialogR.setCancelable(true);
            TextView message = dialogR.findViewById(R.id.ratedailog_text);
            message.setTextColor(0xff000000);
            Button yes = dialogR.findViewById(R.id.btn_yes);
            Button later = dialogR.findViewById(R.id.btn_later);

            yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Records the choice as an event and in preferences, then opens the store page
                    // for this package.
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);
                    editor.putBoolean("rated", true);
                    editor.commit();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialogR.cancel();
                }
            });
            later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Ask_Me_Later", false, false);
                    dialogR.cancel();
                }
            });
            // Skips showing while the activity is finishing, since a dialog can't attach to a
            // window that is going away.
            if (!this.isFinishing()) {
                dialogR.show();
            }
        }
    }
}
