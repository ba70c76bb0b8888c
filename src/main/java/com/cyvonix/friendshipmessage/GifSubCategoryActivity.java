/*
 * Shows the subcategory list for one fixed category, with banner and native ads around it.
 * onCreate builds a custom action-bar title, reads the subcategory names and their counts from
 * GifDataBaseHelper, and hands both lists to GifSubCategoryAdapter in a vertical RecyclerView. The
 * lifecycle methods pass resume, pause and destroy on to the IronSource SDK and the ad helper, and
 * open and close a Flurry session between onStart and onStop. Back navigation shows an
 * interstitial first, and the options menu opens the favorites screen.
 */
package com.cyvonix.friendshipmessage;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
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
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.util.ArrayList;

public class GifSubCategoryActivity extends AppCompatActivity {

    private GifDataBaseHelper db;
    /**
     * The only category this screen queries; both database reads in onCreate use it.
     */
    private String category="birthday";
    Typeface typeface;
    private RecyclerView recyclerView;
    private RecyclerView.Adapter mAdapter;
    private RecyclerView.LayoutManager layoutManager;
    private ArrayList<String> subcategories;
    private ArrayList<String> subcategorycount;
    private UnifiedNativeAd nativeAd;

    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    /**
     * Static, so every instance shares it; Req_Admob reads it and must not run before it has been
     * assigned.
     */
    static SharedPreferences sharedPreferences;
    static SharedPreferences.Editor editor;
    /**
     * Holds the last request built by Req_Admob; each call replaces it.
     */
    static AdRequest adRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gifsubcategory);

        typeface = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        // Inflated without a parent; setCustomView below puts it in the action bar in place of the
        // default title, which is hidden at the end of this block.
        View v = inflator.inflate(R.layout.titleview, null);
        TextView title = v.findViewById(R.id.titletxt);
        title.setText("Friendship Messages");
        title.setTypeface(typeface);
        getSupportActionBar().setCustomView(v);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        db =new GifDataBaseHelper(this);
        subcategories=new ArrayList<>();
        subcategorycount=new ArrayList<>();


        // The returned lists replace the empty ones made just above, and both are handed to the
        // adapter as two separate lists.
        subcategories = db.GetAllSubCategories(category);
        subcategorycount =db.GetAllSubCategoriesCount(category);

        recyclerView = findViewById(R.id.subcategory_recyclerview);
        layoutManager = new LinearLayoutManager(GifSubCategoryActivity.this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter =new GifSubCategoryAdapter(GifSubCategoryActivity.this,subcategories,subcategorycount);
        recyclerView.setAdapter(mAdapter);

        // Picks the title size in sp from the screen-size bucket: 34 on extra-large, 28 on large,
        // and 20 on all other sizes.
        if((getResources().getConfiguration().screenLayout &      Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE){
            title.setTextSize(34);

        }else if((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE){
            title.setTextSize(28);
        }
        else{
            title.setTextSize(20);

        }

        // Starts SDK initialization with a listener that does nothing, so the ad loading below
        // does not wait for it to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        final LinearLayout adsLayout = findViewById(R.id.adsLayout);
        final FrameLayout fl_adplaceholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        // The helper fills these two views with banner and native ads, and the same instance gets
        // the resume, pause and destroy calls later.
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(GifSubCategoryActivity.this, adsLayout, fl_adplaceholder);


        isNetworkAvailable();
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
        // Both handled items break out to the superclass call, so the method returns whatever the
        // superclass returns.
        switch (id)
        {
            case android.R.id.home:
                onBackPressed();
                break;

            case R.id.action_fav:
                Intent intent = new Intent(GifSubCategoryActivity.this,GifFavoriteActivity.class);
                startActivity(intent);

                break;
        }


        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {

        // Asks the interstitial helper to show its ad before super finishes the activity.
        Ads_Interstitial.INSTANCE.displayInterstitial(GifSubCategoryActivity.this);
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A new builder is built with the app key on every start, before the session opens; onStop
        // ends that session.
        new FlurryAgent.Builder()
                .build(this, MyApplication.Flurry_APIKEY);
        FlurryAgent.onStartSession(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IronSource.onResume(this);
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnResume();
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
        super.onDestroy();
    }

    /**
     * True only when an active network exists and reports itself connected; getActiveNetworkInfo
     * returns null when there is no active network.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager)
                getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return  activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * A missing or false "googleads_consent_np" gives a plain request. Otherwise the AdMob adapter
     * gets an extras bundle with "npa" set to "1", which asks for non-personalized ads.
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
