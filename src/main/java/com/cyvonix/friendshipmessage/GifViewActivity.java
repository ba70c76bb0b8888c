/*
 * Lists the GIFs of one subcategory, named by the "subcategory" intent extra, and tracks which of
 * them are locked behind rewarded ads. onCreate looks up the subcategory id and reads texts, ids
 * and favorite flags from GifDataBaseHelper. It builds one download address per id and writes a
 * lock flag per id into the "MYPREFERENCE_GIF" preferences, then hands everything to
 * GifViewAdapter and loads a rewarded ad against that same file. Static preferences and editors
 * let AddRateClicks and Req_Admob work without an instance. A "rateagain" counter in
 * "MYPREFERENCE" cycles between onBackPressed and AddRateClicks, and "share" flags trigger rating
 * prompts on resume.
 */
package com.cyvonix.friendshipmessage;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

public class GifViewActivity extends AppCompatActivity {

    int subcategoryID;
    private GifDataBaseHelper db;
    private RecyclerView recyclerView;
    private ArrayList<String> messages;
    private ArrayList<String> url;
    private ArrayList<Integer> mid,favorite;
    private RecyclerView.LayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    private Typeface typeface;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    /**
     * Static and reassigned by every onCreate, so all instances and the static methods use
     * whatever the most recently created instance set.
     */
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;

    /**
     * Holds one boolean per GIF, keyed "gif_" plus its id; true marks it unlocked.
     */
    protected static SharedPreferences sharedPreferencesgif;
    protected static SharedPreferences.Editor editorgif;

    static AdRequest adRequest;
    static Dialog dialogR;

    private static int gifID_toshow;

    private static Context context;

    /**
     * Static copy of the current subcategory name, replaced on each onCreate.
     */
    protected static String subcategory;
    public static boolean rewardads_gif;
    public static boolean show_gif;
    /**
     * Counts the GIFs of this subcategory whose flag was not yet true when onCreate ran; it is
     * reset to 0 just before the loop.
     */
    private int reward_loadcnt = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifview);


        context = GifViewActivity.this;
        typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        View v = inflator.inflate(R.layout.titleview, null);
        final TextView title = v.findViewById(R.id.titletxt);
        title.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        sharedPreferencesgif = getSharedPreferences("MYPREFERENCE_GIF", Context.MODE_PRIVATE);
        editorgif = sharedPreferencesgif.edit();

        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        // Requires the launching intent to carry extras with a "subcategory" string, because
        // getExtras() returns null when none were added.
        subcategory = getIntent().getExtras().getString("subcategory");


        db = new GifDataBaseHelper(this);
        subcategoryID = db.GetSubCategoryId(subcategory);


        messages = new ArrayList<>();
        url = new ArrayList<>();
        mid = new ArrayList<>();
        favorite = new ArrayList<>();

        // Three separate queries on the same subcategory id fill these lists, which go to the
        // adapter side by side with url.
        messages = db.GetAllGifText(subcategoryID);
        mid = db.GetAllGifID(subcategoryID);
        favorite = db.GetAllFavoriteGif(subcategoryID);

        // These two lookups fill the path segment and the file-name suffix of each address: for id
        // 12 the loop builds the fixed base, then action, then "/12-", then category, then ".gif".
        String category = db.GetURL(subcategoryID);
        String action = db.GetCategoryIdForURL(subcategoryID);
        reward_loadcnt = 0;
        for (int m = 0; m < mid.size(); m++) {
            url.add("http://waf-gifs.s3.amazonaws.com/gifs/" + action + "/" + String.valueOf(mid.get(m)) + "-"+category+".gif");

            // Checked before the writes below, so on the first visit to a subcategory every id
            // counts, even those the loop is about to unlock.
            if(!sharedPreferencesgif.getBoolean("gif_" + String.valueOf(mid.get(m)), false))
            {
                reward_loadcnt++;
            }

            // Every fourth gif stays locked until unlocked; the others are marked unlocked
            if ((m+1) % 4 != 0) {
                // Positions count from 1: with eight ids, indices 0–2 and 4–6 are set true here,
                // while indices 3 and 7 reach the else branch.
                editorgif.putBoolean("gif_" + String.valueOf(mid.get(m)), true);
                // Each commit writes synchronously inside the loop, so all flags are stored before
                // the adapter is created.
                editorgif.commit();
            }
            else
            {
                // A stored true is left alone, so a GIF unlocked earlier stays unlocked; only a
                // missing or false flag is written as false.
                if(!sharedPreferencesgif.getBoolean("gif_" + String.valueOf(mid.get(m)), false))
                {
                    editorgif.putBoolean("gif_" + String.valueOf(mid.get(m)), false);
                    editorgif.commit();
                }
            }
        }


        recyclerView = findViewById(R.id.gifview_recyclerview);
        layoutManager = new LinearLayoutManager(GifViewActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new GifViewAdapter(GifViewActivity.this,
                messages, url, mid, favorite, subcategory);
        recyclerView.setAdapter(adapter);

        title.setText(subcategory);

        // Logs the opened subcategory name as an analytics event.
        MyApplication.eventAnalytics.trackEvent("Gif_Subcategory", "category", subcategory, false, false);

        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            title.setTextSize(34);

        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            title.setTextSize(28);
        } else {
            title.setTextSize(20);

        }

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        // Gets the name of the preference file that holds the per-GIF flags, plus the GIF reward
        // ad unit.
        RewardLockAds.INSTANCE.loadRewardedAd(GifViewActivity.this, "MYPREFERENCE_GIF", MyApplication.AD_UNIT_ID_REWARDS_GIF);

        final LinearLayout adsLayout = findViewById(R.id.adsLayout);
        final FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(GifViewActivity.this, adsLayout, fl_adplaceholder);
        // Runs only after sharedPreferences is assigned above, because Req_Admob reads it.
        Req_Admob(2);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite_resource, menu);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_fav:
                Intent intent = new Intent(GifViewActivity.this, GifFavoriteActivity.class);
                startActivity(intent);

                break;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        // A missing counter reads as 8, so the first back press stores 0. After that, the counter
        // goes back to 0 each time AddRateClicks has raised it to 8. Both branches then leave
        // through super.onBackPressed().
        if (sharedPreferences.getInt("rateagain", 8) == 8 ) {
            editor.putInt("rateagain", 0);
            editor.commit();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    private void RATE_DIALOG() {

        // Each call builds a new dialog in this local variable, separate from the static dialogR
        // field.
        final Dialog dialogR = new Dialog(this, R.style.Dialog);
        if (dialogR.isShowing()) {

        } else {
            View messageView = View.inflate(this, R.layout.rateus_dialog, null);
            // A transparent background and no title window mean only the inflated layout shows.
            dialogR.getWindow().setBackgroundDrawableResource(
                    android.R.color.transparent);
            dialogR.getWindow();
            dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialogR.setContentView(messageView);
            dialogR.setCancelable(true);

            TextView tv = dialogR.findViewById(R.id.ratedailog_text);
            tv.setTextColor(Color.BLACK);

            // btn_yes opens the store listing; btn_later only closes the dialog.
            Button yesBtn = dialogR.findViewById(R.id.btn_yes);
            Button laterBtn = dialogR.findViewById(R.id.btn_later);

            yesBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);

                    // Stores "rated" as true before opening the store listing through an
                    // ACTION_VIEW intent, then closes the dialog.
                    editor.putBoolean("rated", true);
                    editor.commit();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                    Intent myIntent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(myIntent);
                    dialogR.cancel();

                }
            });

            laterBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Ask_Me_Later", false, false);

                    dialogR.cancel();
                }
            });

            // Showing a dialog for a finishing activity can throw a BadTokenException, so it is
            // shown only while the activity is still running.
            if (!isFinishing()) {
                dialogR.show();

            }
        }
    }

    @Override
    protected void onStop() {
        // Ends the Flurry session opened in onStart.
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new builder is built with the app key on every start, before the session opens.
        new FlurryAgent.Builder()
                .build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A "share" flag set elsewhere shows the rating dialog once; clearing it afterwards keeps
        // it from coming back on the next resume.
        if (sharedPreferences.getBoolean("share", false)) {
            RATE_DIALOG();
            editor.putBoolean("share", false);
            editor.commit();
        }
        // The same one-shot pattern for "sharegoogle", which calls Main's two review methods
        // instead.
        if (sharedPreferences.getBoolean("sharegoogle", false)) {
            Main.RateAndReview1(GifViewActivity.this);
            Main.RateAndReview();
            editor.putBoolean("sharegoogle", false);
            editor.commit();
        }

        IronSource.onResume(this);
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnResume();

        // Rebinds the visible rows. The lists are not reloaded from the database, so only state
        // the adapter reads while binding can change on return.
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onPause() {
        IronSource.onPause(this);
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnDestroy();
        // The static field would keep this activity after it is gone.
        context = null;
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is none.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Raises "rateagain" by one while it is below 8, then stops; a missing key reads as 8 and is
     * left unwritten. Example: after onBackPressed stores 0, eight calls bring it to 8, and the
     * next back press resets it.
     */
    public static void AddRateClicks() {

        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            int clicks = sharedPreferences.getInt("rateagain", 8);
            clicks++;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("Clicks: ", "" + clicks);
        }
    }

    /**
     * Builds the static adRequest from this class's preferences. A missing or false
     * "googleads_consent_np" gives a plain request; otherwise "npa" set to "1" goes to the AdMob
     * adapter to ask for non-personalized ads.
     */
    static void Req_Admob(int adUnit) {

        if (!sharedPreferences.getBoolean("googleads_consent_np", false)) {
            adRequest = new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest = new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras).build();
        }
    }

}
