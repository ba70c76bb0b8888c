/*
 * Runs the app's home screen: a one-page ViewPager holding a three-column grid of message
 * categories, each tile opening a category list, a GIF screen or a collage tool. onCreate prepares
 * the two preference files and the bundled databases, then builds the pager. Static state is
 * shared with the static helpers and with other screens. That state covers the review objects, the
 * fetched image base URL and the timer flags that decide when an interstitial may show. The first
 * tile is locked behind a rewarded-ad dialog until the "dontshowagain" flag in the "bdaymsg"
 * preferences is set, and onResume opens that tile once rewardads_top100 is raised. A background
 * task fetches the image base URL while Handler-driven flags time the interstitial, and the review
 * flow must be requested before it is launched.
 */
package com.cyvonix.friendshipmessage;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.ironsource.mediationsdk.IronSource;
import com.tz.photo.collage.filter.editor.Activities.ThumbListActivity;
import com.tz.photo.collage.filter.editor.StartActivity;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

/**
 * Most fields are static, so they outlive any one instance. The static review, timer and network
 * code reads them without a reference to the activity, and activity and context always point at
 * the most recently created Main.
 */
public class Main extends AppCompatActivity {

    /**
     * Request code matched in onRequestPermissionsResult; both the granted and denied branches
     * there are empty, so the outcome changes nothing in this class.
     */
    public static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 111;

    /**
     * Base address for images: set to a fixed fallback when the fetch starts, replaced by the
     * whole server response on success, and restored to the fallback if anything set error.
     */
    public static String image_url="";
    /**
     * True while the URL fetch is in progress; onCreate and onResume start a new Async only while
     * it is false, so at most one fetch normally runs at a time.
     */
    public static boolean IsInBackground;
    /**
     * onResume starts a new fetch only when this is true and clears it afterwards; onCreate clears
     * it as well.
     */
    public static boolean check_paused;
    AdRequest adRequest;
    static Activity activity;
    DataBaseHelper baseHelper;
    ArrayList<String> cat;
    ArrayList<String> catcnt;
    ArrayList<String> catid;
    GifDataBaseHelper gifbasehelper;
    public ViewPager mPager;
    public static int NUM_PAGES;
    PagerAdapter mPagerAdapter;
    public ActionBar.Tab tab;
    ImageView redCircle;
    Typeface face, face2, face3;

    FrameLayout frameLayout;
    /**
     * editor writes the "MYPREFERENCE" file held in sharedPreferences, while editor1 writes the
     * "bdaymsg" file held in prefs; the lock flag lives in the second, tile click flags in the
     * first.
     */
    static SharedPreferences.Editor editor, editor1;
    static SharedPreferences sharedPreferences;
    /**
     * Prefix for per-tile keys: the tile index is appended, so tile 3 uses "firstclick3".
     */
    public static String isFirstclick = "firstclick";
    ArrayList<Integer> list1;
    static int count = 1;
    public ColorDrawable colorDrawable;
    static SharedPreferences prefs;
    private UnifiedNativeAd nativeAd;
    /**
     * Passed unchanged as the "act" extra on every launch of Second.
     */
    static String act;
    /**
     * Filled only by a successful RateAndReview1 request and read by RateAndReview, which does
     * nothing while it is null.
     */
    private static ReviewInfo reviewInfo;
    private static ReviewManager manager;
    static RelativeLayout exitrelative, mainrelative;
    TextView exittxt;
    Button btnn, btny;
    /**
     * Shared failure flag: readStream and the catch blocks of ImageUrlString set it, and the
     * finally block of ImageUrlString consumes and clears it.
     */
    static boolean error;
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;
    public static Activity context;
    /**
     * Interstitial delay in milliseconds, reset to 15000 in every onStart and read by changeAdBool
     * when it schedules its second run.
     */
    public static int interstitialTimer;
    public static boolean showrateus;
    /**
     * Checked in onResume: when true, the Top 100 tile is treated as unlocked and opened once,
     * then the flag is cleared.
     */
    public static boolean rewardads_top100 = false;


    /**
     * First half of the two-step review: asynchronously requests a ReviewInfo and stores the
     * manager and the result in static fields. RateAndReview can launch the flow only after this
     * request has completed successfully.
     */
    public static void RateAndReview1(Context context) {
        manager = ReviewManagerFactory.create(context);
        Task<ReviewInfo> request = manager.requestReviewFlow();
        request.addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {

            @Override
            public void onComplete(@NonNull Task<ReviewInfo> task) {
                // On failure reviewInfo keeps whatever it held before, which is null if no request
                // has succeeded yet.
                if (task.isSuccessful()) {
                    reviewInfo = task.getResult();
                    Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");

                } else {

                    Log.e("inapp reivew", "In-app REVIEW ERROR or FAILED or LIMIT COMPLETED");
                }
            }
        });
    }

    /**
     * Second half of the review: launches the flow on the static activity using the stored manager
     * and ReviewInfo, and only logs when either is still missing.
     */
    public static void RateAndReview() {
        try {
            if (manager != null && reviewInfo != null) {
                Task<Void> flow = manager.launchReviewFlow(activity, reviewInfo);
                flow.addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        {
                            // The completion listener does not inspect the task, so "rated" is
                            // written to the "bdaymsg" file whenever the flow finishes, whether it
                            // succeeded or not.
                            editor1.putBoolean("rated", true);
                            editor1.commit();
                            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL");
                        }
                    }
                });

            } else {
                Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL NULL");
            }
        } catch (Exception e) {
            Log.e("inapp reivew", "In-app REVIEW SUCCESSFUL ERROR");
        }

    }

    /**
     * Preloads a rewarded ad under the same "bdaymsg" preference name that holds the Top 100 lock
     * flag; onCreate calls it before the grid is built.
     */
    public void Load_Reward_Method() {
        RewardLockAds.INSTANCE.loadRewardedAd(this, "bdaymsg", MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);

    }
    /**
     * Order matters here: prefs and editor1 are assigned before the grid binds and reads them,
     * sharedPreferences is assigned before onResume starts the timer, and the databases are
     * created before categories are queried.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // Both static handles point at this instance; RateAndReview uses activity to launch the
        // review flow.
        context = Main.this;
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        activity = this;

        prefs = getApplicationContext().getSharedPreferences("bdaymsg", Context.MODE_PRIVATE);
        editor1 = prefs.edit();
        {
            // Show the Up button in the action bar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // With every check permitted, StrictMode raises no penalty for disk or network work on the
        // main thread, on every SDK above Gingerbread.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        check_paused = false;
        // Starts the image URL fetch only if one is not already running from an earlier instance.
        if (IsInBackground != true) {
            new Async().execute();
        }

        sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
        // The "new" key becomes true once the collage menu has been opened; rebuilding the menu
        // makes onPrepareOptionsMenu hide the red dot.
        if (sharedPreferences.getBoolean(reddot, false) == true) {
            invalidateOptionsMenu();
        }

        // Writes the first-install flag once; on later launches it is already true and nothing is
        // written.
        if (sharedPreferences.getBoolean("firstinstall", false) == false) {
            editor.putBoolean("firstinstall", true);
            editor.commit();
        }

        Load_Reward_Method();
        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face2 = Typeface.createFromAsset(getAssets(), "fonts/roboto_light.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        LayoutInflater inflator = LayoutInflater.from(this);
        final View v = inflator.inflate(R.layout.titleview, null);
        TextView title = v.findViewById(R.id.titletxt);
        title.setText(R.string.app_name);
        title.setTypeface(face);
        getSupportActionBar().setCustomView(v);
        // Title size follows the screen size bucket: 35 for xlarge, 30 for large and 20 otherwise,
        // in sp because setTextSize(float) uses sp.
        if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            title.setTextSize(35);
        } else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            title.setTextSize(30);
        } else {
            title.setTextSize(20);
        }

        // Only Lollipop and later support coloring the status bar, and that needs the
        // system-bar-background flag first.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_1));
        }

        exitrelative = findViewById(R.id.exitrelative);
        mainrelative = findViewById(R.id.mainrelative);
        exittxt = findViewById(R.id.exitmsg);
        btnn = findViewById(R.id.nobtn);
        btny = findViewById(R.id.yesbtn);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        // The exit confirmation panel starts hidden and the main content visible; the Yes and No
        // buttons switch between them.
        mainrelative.setVisibility(View.VISIBLE);
        exitrelative.setVisibility(View.INVISIBLE);
        exittxt.setTypeface(face2);
        btnn.setTypeface(face2);
        btny.setTypeface(face2);
        // Yes stops the interstitial timer: stopbool lets stopRunnable remove the pending
        // callback, while clearing startbool and i lets a later startRunnable begin a fresh cycle.
        btny.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopbool = true;
                startbool = false;
                i = 0;
                stopRunnable();
                finish();
                exitbool = false;
            }
        });
        // No only hides the exit panel again and clears exitbool.
        btnn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exitbool = false;
                mainrelative.setVisibility(View.VISIBLE);
                exitrelative.setVisibility(View.INVISIBLE);
            }
        });

        // createDataBase must run before any query; an IOException is only printed, and the
        // queries below still run against whatever database exists.
        baseHelper = new DataBaseHelper(getApplicationContext());
        try {
            baseHelper.createDataBase();
        } catch (IOException e1) {
            e1.printStackTrace();
        }

        gifbasehelper = new GifDataBaseHelper(getApplicationContext());
        try {
            gifbasehelper.createDataBase();
        } catch (IOException e) {
            e.printStackTrace();
        }


        cat = new ArrayList<>();
        catcnt = new ArrayList<>();
        catid = new ArrayList<>();

        // These calls replace the empty lists created just above.
        cat = baseHelper.getCategory();
        catid = baseHelper.getCategoryId();
        // Counts are looked up for the ids in catid order, so the three lists stay index-aligned.
        catcnt = baseHelper.getCategoryCount(catid);

        mPager = findViewById(R.id.pager);
        // The two leading zeros stand for the first two tiles, followed by the database premium
        // flags. Every index whose value is 0 gets "firstclick"+index set true, and other indexes
        // are left as stored. Example: [0, 0, 1, 0] sets firstclick0, firstclick1 and firstclick3.
        list1 = new ArrayList<Integer>();
        list1.add(0);
        list1.add(0);
        list1.addAll(baseHelper.getListPremium());


        for (int i = 0; i < list1.size(); i++) {
            if (list1.get(i) == 0) {

                // commit writes synchronously on each matching index, so a long list means several
                // disk writes during onCreate.
                editor.putBoolean(isFirstclick + i, true);
                editor.commit();

            } else {

                sharedPreferences.getBoolean(isFirstclick + i, false);

            }


        }
        // The database lists are handed to the adapter, but only the counts reach the grid; names,
        // images and ids come from the lists built in instantiateItem.
        mPagerAdapter = new ViewPagerAdapter(getApplicationContext(), cat, catcnt, catid);
        mPager.setAdapter(mPagerAdapter);
        LinearLayout adsLayout = findViewById(R.id.adsLayout);
        // This local variable shadows the field, though both refer to the same view id.
        FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        // Banner and native ads load into these two containers; the ads object is paused, resumed
        // and destroyed from the lifecycle methods below.
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(Main.this, adsLayout, frameLayout);

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                } else {

                }
                return;
            }

        }
    }


    /**
     * Returns false when there is no active network or it is not connected; the rewarded-ad dialog
     * checks it before showing an ad.
     */
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();

    }

    /**
     * Same as Load_Reward_Method except it passes "MYPREFERENCE" as the preference name.
     */
    private void loadRewardedVideoAd() {
        RewardLockAds.INSTANCE.loadRewardedAd(this, "MYPREFERENCE", MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
    }





    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        // Converts pixels to dp, truncating: 1080 px at density 2.75 gives 392.7, which becomes
        // 392 dp.
        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }


    /**
     * Resumes the mediation SDK and the ads, starts the interstitial timer if no cycle is active,
     * restarts the URL fetch after a pause, and opens Top 100 after a reward.
     */
    @Override
    public void onResume() {

        super.onResume();
        IronSource.onResume(this);
        // With PagerAdapter's default getItemPosition the existing page is kept, so this does not
        // rebuild the grid; the reward branch below sets a new adapter for that.
        if (mPagerAdapter != null) {
            mPagerAdapter.notifyDataSetChanged();
        }

        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnResume();
            Log.e("RESUME","RESUME");
        }
        startRunnable();

        if (check_paused) {
            if (IsInBackground != true) {
                new Async().execute();
            }
            check_paused = false;
        }

        // Setting a fresh adapter rebuilds the page, so the lock icon is rebound against the
        // current flag. The screen then opens with position 0 and the first database category id,
        // parsed as an int. parseInt throws if that id is not numeric, and an empty catid list
        // throws on get(0).
        if (rewardads_top100) {
            prefs = getApplicationContext().getSharedPreferences("bdaymsg", Context.MODE_PRIVATE);
            editor1 = prefs.edit();
            editor1.putBoolean("dontshowagain", true);

            ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(getApplicationContext(), cat, catcnt, catid);
            mPager.setAdapter(viewPagerAdapter);

            Bundle b = new Bundle();
            int pos = 0;
            b.putInt("position", pos);
            b.putInt("cid", Integer.parseInt(catid.get(pos)));
            Intent i = new Intent(Main.this, Second.class);
            i.putExtra("name", "Top 100");
            i.putExtras(b);
            startActivityForResult(i, 0);

            // Cleared so the Top 100 screen opens only once per reward.
            rewardads_top100 = false;
        }


    }

    /**
     * The ads and the mediation SDK are paused before the activity's own pause.
     */
    @Override
    public void onPause() {
        IronSource.onPause(this);
        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnPause();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnDestroy();
        }
        super.onDestroy();
    }


    /**
     * Marks the exit as requested and then lets the default back handling finish the activity.
     */
    @Override
    public void onBackPressed() {
        exitbool = true;
        super.onBackPressed();




    }

    /**
     * Both menu resources are inflated into the same menu, so their items appear together in the
     * action bar.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.collagelayout, menu);
        inflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        // The collage item uses a custom action view, which must be a LinearLayout for this cast.
        // A tap on an action view does not select the item by itself, so the click is forwarded to
        // onOptionsItemSelected.
        final MenuItem alertMenuItem = menu.findItem(R.id.collagemenu);
        final LinearLayout rootView = (LinearLayout) alertMenuItem.getActionView();
        ImageView menuAnimate = rootView.findViewById(R.id.collagemenus);

        // redCircle is assigned here, and this runs before the item can be tapped, so
        // onOptionsItemSelected can hide it.
        redCircle = rootView.findViewById(R.id.view_alert_red_circle);
        if (sharedPreferences.getBoolean(reddot, false) == true) {
            redCircle.setVisibility(View.GONE);
        } else {
            redCircle.setVisibility(View.VISIBLE);
        }
        rootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onOptionsItemSelected(alertMenuItem);
            }
        });
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Home acts as back. The collage item records that it was opened, hides the dot and starts the
     * collage screen, while the favorites item opens favorites. The superclass result is always
     * returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {

            case android.R.id.home: {

                onBackPressed();
            }
            break;

            case R.id.collagemenu: {
                editor.putBoolean(reddot, true).commit();
                redCircle.setVisibility(View.GONE);
                startActivity(new Intent(Main.this, StartActivity.class));
            }
            break;

            case R.id.favmenu: {
                startActivity(new Intent(Main.this, FavoriteActivity.class));
            }
            break;

        }
        return super.onOptionsItemSelected(item);
    }




/**
 * Step counter for changeAdBool: 0 means the next run schedules the delay, and 1 means the next
 * run signals that an ad may show.
 */
static int i=0;

    public static String reddot = "new";

    /**
     * A Flurry session is started on every start and ended in onStop, and the interstitial delay
     * is reset to 15000 ms here.
     */
    @Override
    protected void onStart() {
        super.onStart();
        new FlurryAgent.Builder().build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        interstitialTimer = 15000;
    }

    @Override
    protected void onStop() {
        FlurryAgent.onEndSession(this);
        super.onStop();
    }
    public static CountDownTimer st;
    /**
     * Created when the class loads, bound to the Looper of the thread that loads it; every post
     * and removal of changeAdBool goes through it.
     */
    public static Handler handler = new Handler();
    /**
     * showbool is true once the delay has elapsed, stopbool lets stopRunnable remove callbacks,
     * startbool blocks a second cycle from starting, and exitbool marks an exit request.
     */
    public static boolean showbool = false;
    public static boolean stopbool = false;
    public static boolean startbool = false;
    public static boolean exitbool = false;

    // First run schedules itself after the interstitial delay; the second run flags that an ad may be shown.
    public static Runnable changeAdBool = new Runnable() {
        @Override
        public void run() {


            // Worked delay: with "applaunched" at 3 or less it is 15000 × 3 = 45000 ms, and above
            // 3 it is 15000 ms. sharedPreferences must already be set, which onCreate does before
            // onResume reaches startRunnable.
            if (i == 0) {
                i++;
                startbool = true;
                int Ads_Time = interstitialTimer;
                int appLaunchCount = sharedPreferences.getInt("applaunched", 0);
                if (appLaunchCount <= 3) {
                    Ads_Time = interstitialTimer * 3;
                    handler.postDelayed(changeAdBool, Ads_Time);
                } else {
                    handler.postDelayed(changeAdBool, Ads_Time);
                }
                Log.e("AAAAA", "*****  " + i);
            } else {
                // Second run: raises showbool and resets i so the next cycle starts at step one.
                // It also sets stopbool so stopRunnable removes any copy still queued. startbool
                // stays true, so in this class only the exit Yes button lets startRunnable start
                // again.
                showbool = true;
                Log.e("AAAAA", "true");
                i = 0;
                stopbool = true;
                stopRunnable();

            }
        }
    };
    /**
     * Does nothing unless stopbool is set, and startRunnable clears stopbool, so a stop requested
     * mid-cycle only takes effect after the second run or the Yes button.
     */
    public static void stopRunnable() {
        if (stopbool) {
            Log.e("AAAAaA", "StopRunnnable -  interstitial");
            handler.removeCallbacks(changeAdBool);
        }
    }

    /**
     * Runs the first step synchronously, which posts the delayed second run, then clears showbool
     * and stopbool. Example: on a second launch showbool becomes true 45 s after the first resume.
     */
    public static void startRunnable() {
        if (!startbool) {
            changeAdBool.run();
            showbool = false;
            stopbool = false;
            Log.e("AAAA", "starrunnable  - interstitial");

        }
    }



    /**
     * Sets IsInBackground before fetching so a resume during the fetch does not start another, and
     * sets image_url to the fallback so readers have a value meanwhile.
     */
    private class Async extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... urls) {
            IsInBackground = true;
            image_url = "https://s3-us-west-2.amazonaws.com/app-graphics/";
            ImageUrlString();
            return null;
        }

    }




    /**
     * Performs a GET and uses the entire response body as image_url. Each failure path ends in the
     * finally block, which closes the stream and, when error is set, restores the fallback,
     * releases IsInBackground and clears error.
     */
    void ImageUrlString() {

        InputStream is = null;
        try {
            URL url = new URL("https://www.imagelist.example/AndroidImageDownload1.php");
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setRequestMethod("GET");
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();

            // readStream returns "error" and sets error on a read failure, so the finally block
            // replaces that text with the fallback.
            image_url = readStream(is);
            IsInBackground = false;
            Log.e("ZZZZ", image_url + "      " + Main.image_url);

        } catch (MalformedURLException e1) {
            error = true;
            e1.printStackTrace();
        } catch (IOException e1) {
            error = true;
            e1.printStackTrace();
        } finally {
            try {
                if (is != null) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
            // error is static and shared with readStream; clearing it here lets the next fetch
            // start clean.
            if (error) {

                Log.e("ZZZZZ", "link error");
                image_url = "https://s3-us-west-2.amazonaws.com/app-graphics/";
                IsInBackground = false;
                error = false;

            }

        }
    }

    /**
     * Reads one byte at a time until end of stream (-1), and toString decodes with the platform
     * default charset. An empty body gives an empty string, and a read failure gives the literal
     * "error" and sets error, so that the caller falls back to the base URL.
     */
    private String readStream(InputStream is) {
        try {
            ByteArrayOutputStream bo = new ByteArrayOutputStream();
            int i = is.read();
            while (i != -1) {
                bo.write(i);
                i = is.read();
            }
            return bo.toString();
        } catch (IOException e) {
            error = true;
            return "error";
        }

    }

    /**
     * Serves exactly one page whose content is the category grid; the names, images and ids are
     * rebuilt on each instantiateItem rather than taken from the constructor.
     */
    private class ViewPagerAdapter extends PagerAdapter {
        // Declare Variables
        Context context;
        ArrayList<String> ca;
        ArrayList catid;
        ArrayList<String> cacnt;
        LayoutInflater inflater;
        RecyclerView listview;
        View itemView;
        CustomList1 adapter1;
        int pos;

        public ViewPagerAdapter(Context context, ArrayList<String> cat, ArrayList<String> catcnt, ArrayList<String> catid) {
            this.context = context;
            this.ca = cat;
            this.cacnt = catcnt;
            this.catid = catid;

        }

        @Override
        public int getCount() {
            // Always one page, so the pager never swipes.
            return 1;
        }

        /**
         * The page object is the inflated pager_listview root that instantiateItem returns.
         */
        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        /**
         * Inflates the page, adds it to the container itself and returns the root view, which
         * isViewFromObject then matches. conimg, nameDis and nameDisTag each have 27 entries in
         * the same tile order, while catidN has 26.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {

            inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            itemView = inflater.inflate(R.layout.pager_listview, container,
                    false);
            listview = itemView.findViewById(R.id.category);
            container.addView(itemView);
            Context own = getApplicationContext();
            // Three columns: the 27 tiles fill 9 rows.
            GridLayoutManager layoutManager = new GridLayoutManager(own, 3);
            listview.setLayoutManager(layoutManager);

            ArrayList<Integer> conimg = new ArrayList<>();
            conimg.add(R.drawable.top_100);
            conimg.add(R.drawable.friendship_gifs1);
            conimg.add(R.drawable.friendship_day_messages);
            conimg.add(R.drawable.friends_birthday_message);
            conimg.add(R.drawable.i_am_sorry_messages_for_friends);
            conimg.add(R.drawable.special_friendship_messages);
            conimg.add(R.drawable.friendship_thought);
            conimg.add(R.drawable.cute_messages_for_friends);
            conimg.add(R.drawable.friendship_greetings);
            conimg.add(R.drawable.pip_collage);
            conimg.add(R.drawable.thank_you_notes_for_friends);
            conimg.add(R.drawable.sweet_friendship_messages);
            conimg.add(R.drawable.birthday_greetings_for_friends);
            conimg.add(R.drawable.friendship_messages);
            conimg.add(R.drawable.friendship_saying);
            conimg.add(R.drawable.bestfriend_saying);
            conimg.add(R.drawable.birthday_wishes_for_friends);
            conimg.add(R.drawable.funny_friends_whatsapp_status);
            conimg.add(R.drawable.missing_you_message_for_friends);
            conimg.add(R.drawable.thinking_of_you_message_for_friends);
            conimg.add(R.drawable.whatsapp_status_for_friends);
            conimg.add(R.drawable.prayer_for_friends);
            conimg.add(R.drawable.christmas_message_for_friends);
            conimg.add(R.drawable.valentine_day_messages_for_friends);
            conimg.add(R.drawable.friends_birthday_saying);
            conimg.add(R.drawable.friend_birthday_quotes);
            conimg.add(R.drawable.breakup_message_for_friends);

            ArrayList<String> nameDis = new ArrayList<>();
            nameDis.add("Top 100");
            nameDis.add("Friendship Gifs");
            nameDis.add("Friendship Day Messages");
            nameDis.add("Birthday Messages");
            nameDis.add("Sorry Messages");
            nameDis.add("Special Messages");
            nameDis.add("Friendship Thoughts");
            nameDis.add("Cute Messages");
            nameDis.add("Friendship Greetings");
            nameDis.add("Pip Collage");
            nameDis.add("Thank You Notes");
            nameDis.add("Sweet Messages");
            nameDis.add("Birthday Greeting");
            nameDis.add("Friendship Messages");
            nameDis.add("Friendship Saying");
            nameDis.add("Best Friends Saying");
            nameDis.add("Birthday Wishes");
            nameDis.add("Funny Whatsapp Status");
            nameDis.add("Missing You");
            nameDis.add("Thinking Of You");
            nameDis.add("Whatsapp Status");
            nameDis.add("Prayers For Friends");
            nameDis.add("Christmas Messages");
            nameDis.add("Valentine Day Messages");
            nameDis.add("Birthday Saying");
            nameDis.add("Birthday Quotes");
            nameDis.add("Breakup Messages");

            ArrayList<String> nameDisTag = new ArrayList<>();
            nameDisTag.add("Top 100");
            nameDisTag.add("Friendship\nGifs");
            nameDisTag.add("Friendship Day\nMessages");
            nameDisTag.add("Birthday\nMessages");
            nameDisTag.add("Sorry\nMessages");
            nameDisTag.add("Special\nMessages");
            nameDisTag.add("Friendship\nThoughts");
            nameDisTag.add("Cute\nMessages");
            nameDisTag.add("Friendship\nGreetings");
            nameDisTag.add("Pip\nCollage");
            nameDisTag.add("Thank You\nNotes");
            nameDisTag.add("Sweet\nMessages");
            nameDisTag.add("Birthday\nGreeting");
            nameDisTag.add("Friendship\nMessages");
            nameDisTag.add("Friendship\nSaying");
            nameDisTag.add("Best Friends\nSaying");
            nameDisTag.add("Birthday\nWishes");
            nameDisTag.add("Funny Whatsapp\nStatus");
            nameDisTag.add("Missing\nYou");
            nameDisTag.add("Thinking\nOf You");
            nameDisTag.add("Whatsapp\nStatus");
            nameDisTag.add("Prayers For\nFriends");
            nameDisTag.add("Christmas\nMessages");
            nameDisTag.add("Valentine Day\nMessages");
            nameDisTag.add("Birthday\nSaying");
            nameDisTag.add("Birthday\nQuotes");
            nameDisTag.add("Breakup\nMessages");

            ArrayList<Integer> catidN = new ArrayList<>();
            catidN.add(0);
            catidN.add(17);
            catidN.add(430);
            catidN.add(28);
            catidN.add(490);
            catidN.add(686);
            catidN.add(496);
            catidN.add(445);
            catidN.add(461);
            catidN.add(145);
            catidN.add(677);
            catidN.add(101);
            catidN.add(184);
            catidN.add(185);
            catidN.add(186);
            catidN.add(31);
            catidN.add(558);
            catidN.add(562);
            catidN.add(566);
            catidN.add(547);
            catidN.add(487);
            catidN.add(391);
            catidN.add(286);
            catidN.add(30);
            catidN.add(29);
            catidN.add(541);

            // Main.this is passed as the Activity so the lock dialog and its toasts run on this
            // screen.
            adapter1 = new CustomList1(Main.this, nameDis, cacnt, conimg, nameDisTag, catidN);
            listview.setAdapter(adapter1);

            return itemView;
        }

        /**
         * ViewPager calls the ViewGroup overload, whose default implementation forwards to this
         * View overload, so the page is removed here.
         */
        @Override
        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView((View) object);
        }

    }

    /**
     * Binds one tile per entry of nameDis. Clicks are routed by tile index: 0 opens Top 100 or the
     * lock dialog, 1 opens GIFs, 9 opens the collage list, and every other tile opens Second.
     */
    private class CustomList1 extends RecyclerView.Adapter<CustomList1.ViewHolder> {
        private final Activity context;
        private final ArrayList<String> nameDisTag;
        private final ArrayList<String> nameDis;
        private final ArrayList<String> catcnt;
        ArrayList<Integer> conimg;
        ArrayList<Integer> catidN;


        /**
         * nameDis holds the single-line display names, nameDisTag the labels with line breaks, and
         * catidN has one entry fewer than the tiles because the Pip Collage tile has no category id.
         */
        public CustomList1(Activity context, ArrayList<String> nameDis, ArrayList<String> catcnt, ArrayList<Integer> conimg, ArrayList<String> nameDisTag, ArrayList<Integer> catidN) {
            this.context = context;
            this.nameDis = nameDis;
            this.catcnt = catcnt;
            this.conimg = conimg;
            this.nameDisTag = nameDisTag;
            this.catidN = catidN;

        }

        @Override
        public CustomList1.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The item is inflated against the parent for layout params but not attached;
            // RecyclerView attaches it itself.
            View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.listitems, parent, false);
            return new ViewHolder(itemView);
        }

        /**
         * Caches the tile's views so binding does not search the layout again.
         */
        public class ViewHolder extends RecyclerView.ViewHolder {

            ImageView lock;
            ImageView catImg, tagimg;
            TextView cattxt, catcnttxt;
            RelativeLayout parentid;

            public ViewHolder(View itemView) {
                super(itemView);

                catImg = itemView.findViewById(R.id.display_img);
                cattxt = itemView.findViewById(R.id.display_text);
                catcnttxt = itemView.findViewById(R.id.display_count);
                tagimg = itemView.findViewById(R.id.tagimg);
                parentid = itemView.findViewById(R.id.parentid);
                lock = itemView.findViewById(R.id.rateimg);

            }


        }


        /**
         * The lock icon shows only on tile 0, and only while "dontshowagain" is false. Image and
         * label lookups run inside a try, so an index past a list's end shows the exception
         * message in a toast instead of crashing.
         */
        @Override
        public void onBindViewHolder(CustomList1.ViewHolder viewHolder, int i) {

            if (!prefs.getBoolean("dontshowagain", false) && i == 0) {
                viewHolder.lock.setVisibility(View.VISIBLE);
            } else {
                viewHolder.lock.setVisibility(View.GONE);
            }

            // Copied into a final local so both click listeners can capture the bound index.
            final int position = i;

            try {

                viewHolder.catImg.setImageResource(conimg.get(i));

                viewHolder.cattxt.setText(nameDisTag.get(i));
            } catch (Exception e) {
                Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
                Log.d("TAg", "......................" + e.getMessage());
            }
            viewHolder.cattxt.setTypeface(face3);
            if (i == 1) {
                viewHolder.catcnttxt.setText("17");
            } else {
                viewHolder.catcnttxt.setText("");
            }

            // Each tap first sets "firstclick"+position true. Tiles 2 to 8 pass their own index
            // and catidN entry, but tiles above 9 pass position − 1 for both because catidN has no
            // Pip Collage entry. Example: tile 10 sends position 9 and catidN.get(9), while its
            // name still comes from nameDis.get(10).
            viewHolder.catImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putBoolean(isFirstclick + position, true);
                    editor.commit();


                    if (position == 1) {

                        Intent in = new Intent(Main.this, GifSubCategoryActivity.class);
                        startActivity(in);

                    } else if (position == 0 ) {

                        // While locked, the tap only offers the rewarded-ad dialog; when unlocked,
                        // it opens Second with cid catidN.get(0).
                        if (!prefs.getBoolean("dontshowagain", false)) {
                            dialogmethod(context);

                        } else {
                            editor1.putBoolean("dontshowagain", true);
                            Bundle b = new Bundle();
                            b.putInt("position", position);
                            b.putString("act", act);
                            b.putInt("cid", catidN.get(position));
                            Intent i = new Intent(Main.this, Second.class);
                            i.putExtra("name", nameDis.get(position));
                            i.putExtras(b);
                            startActivityForResult(i, 0);
                        }
                    }


                    else if (position < 9) {
                        Bundle b = new Bundle();
                        b.putInt("position", position);
                        b.putString("act", act);
                        b.putInt("cid", catidN.get(position));
                        Intent i = new Intent(Main.this, Second.class);
                        i.putExtra("name", nameDis.get(position));
                        i.putExtras(b);
                        startActivityForResult(i, 0);
                    } else if (position == 9) {
                        Intent i = new Intent(Main.this, ThumbListActivity.class);
                        startActivity(i);
                    } else if (position > 9) {
                        Bundle b = new Bundle();
                        b.putInt("position", position - 1);
                        b.putString("act", act);
                        b.putInt("cid", catidN.get(position - 1));
                        Intent intent = new Intent(Main.this, Second.class);
                        intent.putExtras(b);
                        intent.putExtra("name", nameDis.get(position));
                        startActivityForResult(intent, 0);
                    }


                    // The tag image is hidden after any tap, whichever branch ran.
                    viewHolder.tagimg.setVisibility(View.GONE);
                }
            });

            // Same routing as the image tap, except that the collage tile here is started with
            // startActivityForResult.
            viewHolder.cattxt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    editor.putBoolean(isFirstclick + position, true);
                    editor.commit();

                    if (position == 1 ) {

                        Intent in = new Intent(Main.this, GifSubCategoryActivity.class);
                        startActivity(in);

                    }
                    else if (position == 0) {

                        if (!prefs.getBoolean("dontshowagain", false)) {
                            dialogmethod(context);

                        } else {
                            editor1.putBoolean("dontshowagain", true);
                            Bundle b = new Bundle();
                            b.putInt("position", position);
                            b.putString("act", act);
                            b.putInt("cid", catidN.get(position));
                            Intent i = new Intent(Main.this, Second.class);
                            i.putExtra("name", nameDis.get(position));
                            i.putExtras(b);
                            startActivityForResult(i, 0);
                        }
                    }

                    else if (position < 9) {
                        Bundle b = new Bundle();
                        b.putInt("position", position);
                        b.putString("act", act);
                        b.putInt("cid", catidN.get(position));
                        Intent i = new Intent(Main.this, Second.class);
                        i.putExtra("name", nameDis.get(position));
                        i.putExtras(b);
                        startActivityForResult(i, 0);
                    } else if (position == 9) {
                        Intent i = new Intent(Main.this, ThumbListActivity.class);
                        startActivityForResult(i, 0);
                    } else if (position > 9) {
                        Bundle b = new Bundle();
                        b.putInt("position", position - 1);
                        b.putString("act", act);
                        b.putInt("cid", catidN.get(position - 1));
                        Intent intent = new Intent(Main.this, Second.class);
                        intent.putExtra("name", nameDis.get(position));
                        intent.putExtras(b);
                        startActivityForResult(intent, 0);
                    }

                    viewHolder.tagimg.setVisibility(View.GONE);
                }
            });
        }

        /**
         * Kept in a field so that a tap while it is showing returns early instead of stacking a
         * second dialog.
         */
        public Dialog dialog;
        /**
         * Builds a borderless dialog with a transparent background. Watching requires a
         * connection: it shows the rewarded ad with the "dontshowagain" key and then dismisses,
         * while offline it toasts and leaves the dialog open. Cancel only dismisses.
         */
        public void dialogmethod(Context con) {
            if (dialog != null && dialog.isShowing())
                return;
            final View dialogLayout = View.inflate(con, R.layout.watchad_dialog, null);
            dialog = new Dialog(con);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setContentView(dialogLayout);
            Button watchad = dialogLayout.findViewById(R.id.reward);
            ImageView cancel = dialogLayout.findViewById(R.id.cancel);

            watchad.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (isNetworkAvailable()) {
                        RewardLockAds.INSTANCE.showRewardedAd(Main.this, "dontshowagain",MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(getApplicationContext(), "Check Network Connection", Toast.LENGTH_SHORT).show();
                    }
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }
        @Override
        public int getItemCount() {
            // The count comes from nameDis, so every index passed to binding is below 27.
            return nameDis.size();
        }

    }
}
