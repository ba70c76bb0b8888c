/*
 * Shows one category's messages, or the top 100 list, in a RecyclerView, with native ads and
 * optional more-apps entries mixed into the same list. onCreate loads parallel lists from
 * DataBaseHelper (message text, ids, favorites, images), builds the item list through
 * insertAdsInMenuItems, binds the adapter in loadQuotes and records which messages stay locked in
 * SharedPreferences. Each ad inserted later must be padded into messages, mid, favorites and
 * randimg at the same index so that item index i still matches data index i in every list. The
 * rest of the class handles lifecycle forwarding to the ad and analytics SDKs, rate prompts, JPEG
 * saving to external storage and polling for more-apps data.
 */
package com.cyvonix.friendshipmessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flurry.android.FlurryAgent;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.nativead.NativeAd;
import com.ironsource.mediationsdk.IronSource;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Random;

/**
 * Static fields such as activity, nativeLoader and adRequest are reassigned by onCreate,
 * loadNativeAds and Req_Admob, so they always refer to the most recently created screen, not to a
 * particular instance.
 */
public class Second extends AppCompatActivity {

    public static final int NUMBER_OF_ADS = 5;
    private static Activity activity;

    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;

    /**
     * These handles and sharedPreferences1 all open the same "MYPREFERENCE" file, so a value
     * committed through any of the editors is read back by all the others.
     */
    public static SharedPreferences sharedPreferencesAds;
    public static SharedPreferences.Editor editorAds;
    public static SharedPreferences sharedPreferences;
    public SharedPreferences.Editor editor;
    public RecyclerView listView;

    public List<Object> mRecyclerViewItems = new ArrayList<>();

    Recysecond adapter;
    MoreappsData parser1;

    static Boolean istop100 = false;
    static Boolean ispremium = false;
    static String cathead;

    private String name;
    private Intent intent;
    DataBaseHelper baseHelper;

    ArrayList<String> img;
    ArrayList<String> messages;
    ArrayList<String> mid;
    ArrayList<String> favorites;
    ArrayList<String> sectionIds;
    ArrayList<String> pageurl;

    Typeface face;
    Typeface face3;
    int cid;
    Integer catposition;
    TextView textView;
    /**
     * Lock flags are stored under this prefix joined to the message id with no separator; for
     * example, id "7" gives the key "top1007". premiumKey is used the same way for category lists.
     */
    public static String top100Key = "top100";
    public static String premiumKey = "premium";

    /**
     * Set to true by the polling runnable only once the more-apps parser reports that its data is
     * ready.
     */
    private static boolean showPopupAds = false;
    /**
     * List positions at which native ads are inserted, filled by insertAdsInMenuItems. MORE_APPS
     * holds the positions for more-apps entries and is set to an empty array in onCreate.
     */
    private int[] AD_INDEX;
    private int[] AD_NATIVE;
    private int[] MORE_APPS;
    public static Boolean s_popupads = false;

    Dialog dialogR;
    boolean isDialogOpened = false;

    /**
     * Created while the activity is being constructed, so the posted polls run on the main thread.
     */
    private Handler mHandlerMoreapps = new Handler();
    private boolean startboolMoreapps = false;

    private ArrayList<String> sdesc = new ArrayList<>();
    private ArrayList<String> app_name = new ArrayList<>();
    private ArrayList<String> icon_name = new ArrayList<>();
    private ArrayList<String> btn_text = new ArrayList<>();
    private ArrayList<String> bigbanner1_name = new ArrayList<>();
    private ArrayList<String> app_link = new ArrayList<>();

    public ArrayList<String> campaign_name = new ArrayList<>();
    private ArrayList<String> install_btncolor = new ArrayList<>();
    private ArrayList<String> install_textcolor = new ArrayList<>();

    private String source = "love_letters";
    private String mediumpopupbanner = "Moreapps_PopupBanner";

    // Polls the more-apps parser until its data is ready
    private Runnable changeAdBoolMoreapps = new Runnable() {
        @Override
        public void run() {
            // A false result reschedules this same runnable 200 ms later, so polling repeats until
            // the flag turns true or stopRunnableMoreapps removes the pending callback.
            if (!parser1.getVAlBool()) {
                mHandlerMoreapps.postDelayed(changeAdBoolMoreapps, 200);
                showPopupAds = false;
            } else {
                showPopupAds = true;
            }
        }
    };

    public int cnt = 0;
    /**
     * Shuffled indexes into the parallel more-apps lists; DisplayPopupAds rebuilds them on each
     * call.
     */
    public ArrayList<Integer> r = new ArrayList<>();
    int ran = 0;

    /**
     * Counts of every-fourth message slots whose stored flag is still true, counted in onCreate
     * for the top 100 list and for a category list respectively.
     */
    private int lockedcount = 0;
    private int lockedcountp = 0;
    boolean facebookNativeads = true;
    private UnifiedNativeAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_second);

        // This is the same preferences file opened again below. editor1 is static, so it belongs
        // to the most recently created screen.
        sharedPreferences1 = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editor1 = sharedPreferences1.edit();

        // Pool of background drawables. loadQuotes draws one of them at random for each message.
        imglist = new ArrayList<>();
        imglist.add(R.drawable.a1);
        imglist.add(R.drawable.a2);
        imglist.add(R.drawable.a3);
        imglist.add(R.drawable.a4);
        imglist.add(R.drawable.a5);
        imglist.add(R.drawable.a6);
        imglist.add(R.drawable.a7);
        imglist.add(R.drawable.a9);
        imglist.add(R.drawable.a10);
        imglist.add(R.drawable.a11);
        imglist.add(R.drawable.a13);
        imglist.add(R.drawable.a15);
        imglist.add(R.drawable.a16);
        imglist.add(R.drawable.a17);
        imglist.add(R.drawable.a19);
        imglist.add(R.drawable.a20);
        imglist.add(R.drawable.a21);
        imglist.add(R.drawable.a22);
        imglist.add(R.drawable.a23);
        imglist.add(R.drawable.a24);
        imglist.add(R.drawable.a25);

        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });

        frameLayout = findViewById(R.id.fl_adplaceholder);
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        // Starts loading a rewarded ad early. It is given the preferences file name together with
        // the rewards ad unit.
        RewardLockAds.INSTANCE.loadRewardedAd(this, "MYPREFERENCE", MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
        editorAds = sharedPreferencesAds.edit();
        editor = sharedPreferences.edit();

        // setStatusBarColor exists only from API 21, which is why the call is guarded by the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_1));
        }

        LinearLayout bannerAds = findViewById(R.id.adsLayout);
        FrameLayout placeholder = findViewById(R.id.fl_adplaceholder);
        ads_bannerAndNativeBanner = new Ads_BannerAndNativeBanner();
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this, bannerAds, placeholder);

        Bundle extras = getIntent().getExtras();
        // Bundle.getInt returns 0 for a missing key, so an intent without "position" takes the top
        // 100 branch below. getExtras returns null when the intent has no extras at all, and this
        // line then throws.
        cid = extras.getInt("cid");
        catposition = extras.getInt("position");
        baseHelper = new DataBaseHelper(getApplicationContext());

        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        sw = displayMetrics.widthPixels;
        sh = displayMetrics.heightPixels;

        MORE_APPS = new int[]{};

        listView = findViewById(R.id.quotes_listview);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getApplicationContext());
        listView.setLayoutManager(layoutManager);

        messages = new ArrayList<>();
        mid = new ArrayList<>();
        favorites = new ArrayList<>();
        img = new ArrayList<>();
        sectionIds = new ArrayList<>();

        activity = Second.this;
        Second.showPopupAds = false;

        mRecyclerViewItems.clear();
        // Position 0 selects the global top 100 lists, whose section ids come from the database
        // one per message. Any other position loads the single category identified by cid.
        if (catposition == 0) {
            istop100 = true;
            ispremium = false;

            cathead = "Top 100";
            mid = baseHelper.gettopMessagesid();
            messages = baseHelper.gettopMessages();
            img = baseHelper.gettopimages();
            favorites = baseHelper.gettopfav();
            sectionIds = baseHelper.gettopcategory();

            insertAdsInMenuItems();
        } else {
            ispremium = true;
            istop100 = false;

            cathead = baseHelper.getCategoryHead(cid);
            messages = baseHelper.getMessages(cid);
            mid = baseHelper.getMessageId(cid);
            favorites = baseHelper.getFavorite(cid);
            img = baseHelper.getImage(cid);

            // Repeats the category's section id once per message id, so sectionIds lines up index
            // for index with mid.
            for (int i = 0; i < mid.size(); i++) {
                sectionIds.add(i, baseHelper.getSectionid(cid));
            }
        }
        // insertAdsInMenuItems clears mRecyclerViewItems before filling it, so every call rebuilds
        // the list from the current data, starts a native ad request and binds a fresh adapter
        // through loadQuotes.
        insertAdsInMenuItems();

        intent = getIntent();
        name = intent.getStringExtra("name");
        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setTitle("");
        // The action bar title is a custom inflated view whose text comes from the intent's "name"
        // extra; the default title is blanked above.
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View mCustomView = mInflater.inflate(R.layout.titleview, null);
        getSupportActionBar().setCustomView(mCustomView);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        TextView mTitleTextView = mCustomView.findViewById(R.id.titletxt);

        getSupportActionBar().setHomeButtonEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        mTitleTextView.setText(name);
        MyApplication.eventAnalytics.trackEvent("Category", "category", name, false, false);

        // Every fourth message stays locked; all others are unlocked
        if (istop100) {
            Log.e("Checking", "Inside 111111 size" + mid.size());
            // Example with 8 ids: indexes 0–2 and 4–6 are written as unlocked. Indexes 3 and 7
            // keep their stored value, which defaults to true (locked) when never written, and
            // each one still true adds to lockedcount. Every commit is a synchronous disk write.
            for (int i = 0; i < mid.size(); i++) {
                if ((i + 1) % 4 != 0) {
                    editor.putBoolean(top100Key + mid.get(i), false).commit();
                } else {
                    boolean isLocked = sharedPreferences.getBoolean(top100Key + mid.get(i), true);
                    if (isLocked) {
                        lockedcount += 1;
                    }
                }
            }
        }
        if (ispremium) {
            Log.e("Checking", "Inside 111111 size" + mid.size());
            for (int i = 0; i < mid.size(); i++) {
                if ((i + 1) % 4 != 0) {
                    editor.putBoolean(premiumKey + mid.get(i), false).commit();
                } else {
                    boolean isLocked = sharedPreferences.getBoolean(premiumKey + mid.get(i), true);
                    if (isLocked) {
                        lockedcountp += 1;
                    }
                }
            }
        }
    }

    /**
     * Asks only below API 29; from 29 on it returns true without checking. The dialog is
     * asynchronous, so a call made without the permission returns false even if the user grants it
     * afterwards. context must be an Activity, since it is cast for requestPermissions, and
     * Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE is the request code reported back with
     * the result.
     */
    public static boolean CheckPermisson(final Context context) {

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Request For Permission");
                builder.setMessage(context.getString(R.string.requestPermissionStatement));
                builder.setCancelable(false).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                    }
                });
                builder.setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });
                AlertDialog dialog = builder.create();
                dialog.show();
            }

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                return true;
            } else return false;

        } else return true;

    }


    /**
     * Rebuilds mRecyclerViewItems as one placeholder string per message and works out the ad
     * positions in AD_NATIVE. It then requests native ads and binds the adapter. It does nothing
     * while the static activity is finishing.
     */
    private void insertAdsInMenuItems() {
        if (activity.isFinishing()) {
            return;
        }

        if (mRecyclerViewItems.size() > 0) {
            mRecyclerViewItems.clear();
        }

        // With three or fewer messages no ad positions are produced, so any ads that load later
        // have nowhere to be inserted.
        if (messages.size() <= 3) {
            AD_NATIVE = new int[]{};
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        } else {
            int cnt = 0;
            // cnt counts the nonzero multiples of 12 below messages.size(). For 30 messages those
            // are 12 and 24, so cnt is 2.
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);

                if (i != 0 && i % 12 == 0) {
                    cnt++;
                }
            }

            Log.e("JJJjjjJJJ", "*****VALUE--->" + cnt);
            Log.e("JJJjjjQQQ", "*****VALUE--->" + messages.size());

            // First ad at position 2, then one every 12 items
            int arrSize = cnt + 1;
            int arrIndex =0;
            AD_NATIVE = new int[arrSize];
            // Index 0 takes the fixed slot 2 and every later multiple of 12 takes the next slot.
            // For 30 messages this gives [2, 12, 24]; for 4 messages cnt is 0 and AD_NATIVE is
            // [2].
            for (int i = 0; i < messages.size(); i++) {

                if (arrIndex == 0) {
                    AD_NATIVE[arrIndex] = 2;
                    Log.e("if  ad index","**** value   "+i+"    "+AD_NATIVE[arrIndex]+"    "+arrIndex);
                    ++arrIndex;
                } else if (i % 12 == 0) {
                    AD_NATIVE[arrIndex] = i;
                    Log.e("else ad index","**** value   "+i+"    "+AD_NATIVE[arrIndex]+"    "+arrIndex);
                    ++arrIndex;
                }
            }
        }

        // The ad load completes asynchronously, so by the time its callback runs insertAdsInMenu,
        // loadQuotes below has already bound the adapter and created randimg.
        loadNativeAds();

        Log.e("AAAAAAA", "recycler size " + mRecyclerViewItems.size());
        Log.e("MORE_APPS length", "" + MORE_APPS.length);
        Log.e("? length", "" + AD_NATIVE.length);
        for (int i = 0; i < AD_NATIVE.length; i++) {
            Log.e("AD_NATIVE Position", "" + AD_NATIVE[i]);
        }

        Log.e("Display", " *************************No Native No More Apps*************************");
        // messages.get(i) and mid.get(i) are read for each item index, which works because at this
        // point there is exactly one placeholder per message.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            Log.e("*********", "New**************");
            Log.e("Message text", "" + messages.get(i));
            Log.e("Message id", "" + mid.get(i));
            Log.e("mRecyclerViewItems Name", "" + mRecyclerViewItems.get(i));
        }

        loadQuotes();
    }


    /**
     * Collects every native ad delivered to this screen. insertAdsInMenu cycles through it when
     * filling the positions in AD_NATIVE.
     */
    private final List<NativeAd> mNativeAds = new ArrayList<>();
    static AdLoader nativeLoader;

    private void loadNativeAds() {

        AdLoader.Builder builder = new AdLoader.Builder(this, MyApplication.PLACEMENT_ID_NATIVE);

        // Both callbacks use the static nativeLoader, so they refer to the loader built by the
        // latest call of this method.
        nativeLoader = builder.forNativeAd(
                new NativeAd.OnNativeAdLoadedListener() {
                    @Override
                    public void onNativeAdLoaded(NativeAd nativeAd) {
                        mNativeAds.add(nativeAd);
                        // isLoading becomes false once the request has finished, and only then is
                        // the list updated.
                        if (!nativeLoader.isLoading()) {
                            Log.e("messageLL", "The previous native ad failed to load. Attempting to load another.");
                            insertAdsInMenu();
                        }
                    }
                }).withAdListener(
                new AdListener() {
                    @Override
                    public void onAdFailedToLoad(LoadAdError loadAdError) {
                        Log.e("messageFF", "The previous native ad failed to load. Attempting to load another.");
                        // On failure insertAdsInMenu still runs, but it returns at once while no
                        // ad has ever loaded.
                        if (!nativeLoader.isLoading()) {
                            insertAdsInMenu();
                        }
                    }
                }).build();

        // Code 6 makes Req_Admob build a fresh AdRequest and call loadAd once on the loader built
        // here.
        Req_Admob(6);
    }

    /**
     * Places the loaded ads at the positions in AD_NATIVE, reusing them round-robin. With one ad
     * and positions [2, 12, 24], the same ad fills all three. Positions are handled in ascending
     * order against the growing list, so the ad at 12 lands before the message that was originally
     * at index 11.
     */
    private void insertAdsInMenu() {

        if (mNativeAds.size() <= 0) {
            return;
        }

        int index = 0;
        for (int i = 0; i < AD_NATIVE.length; i++) {
            NativeAd ad = mNativeAds.get(index);
            // The first pass inserts each ad and pads messages, mid, favorites and randimg with
            // empty placeholders at the same index, which keeps all the lists aligned. Later
            // passes only replace the ads already in place. randimg is created in loadQuotes,
            // which must have run first.
            if (cntNativeAds == 0) {
                mRecyclerViewItems.add(AD_NATIVE[i], ad);

                messages.add(AD_NATIVE[i], "");
                mid.add(AD_NATIVE[i], "");
                favorites.add(AD_NATIVE[i], "0");
                randimg.add(AD_NATIVE[i], 0);
            } else {
                mRecyclerViewItems.set(AD_NATIVE[i], ad);
            }
            index = index + 1;
            if (index >= mNativeAds.size()) index = 0;
        }

        // cntNativeAds rises from 0 to 1 on the first pass and then stays there, which switches
        // every later call to the replace path.
        if (!nativeAdsDisplaying) {
            cntNativeAds = cntNativeAds + 1;
        }
        nativeAdsDisplaying = true;

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

    }

    private boolean nativeAdsDisplaying = false;
    private int cntNativeAds = 0;
    private ArrayList<Integer> randimg;
    private ArrayList<Integer> imglist;
    private String PLACEMENT_ID_NATIVE = MyApplication.PLACEMENT_ID_NATIVE;

    /**
     * Binds a new adapter over the live lists. Inserts made later through those lists appear once
     * notifyDataSetChanged is called.
     */
    public void loadQuotes() {
        if (activity.isFinishing()) {
            return;
        }

        // Placeholders are added only when the list is empty; otherwise the list built by
        // insertAdsInMenuItems is kept.
        if (mRecyclerViewItems.size() == 0) {
            for (int i = 0; i < messages.size(); i++) {
                mRecyclerViewItems.add(i, "ListView Item ***5***#" + i);
            }
        }

        Log.e("Display", " *************************only load quotes*************************");

        // Each call draws a new random background for every message, so the backgrounds change
        // whenever the list is rebuilt.
        Random random = new Random();
        randimg = new ArrayList<>();
        for (int i = 0; i < messages.size(); i++) {
            int index = random.nextInt(imglist.size());
            randimg.add(imglist.get(index));
        }


        name = getIntent().getStringExtra("name");


        adapter = new Recysecond(activity, messages, mid, favorites, mRecyclerViewItems, imglist, randimg, name);

        listView.setAdapter(adapter);
    }

    String appname = "Friendship Message for you";


    int showcnt = 0;
    /**
     * Screen width and height in pixels, recorded in onCreate. The width is static, so it is
     * shared across instances.
     */
    static int sw;
    int sh;
    ColorDrawable colorDrawable;
    Bitmap bitmap;
    FrameLayout frameLayout;

    @Override
    public void onResume() {


        // A true "share" flag shows the rate dialog once and is then cleared, and a true
        // "sharegoogle" flag does the same for the Main review flow. Clearing the flags keeps
        // either prompt from repeating on the next resume.
        if (sharedPreferences.getBoolean("share", false)) {
            RATE_DIALOG();
            editor.putBoolean("share", false);
            editor.commit();
        }

        if (sharedPreferences.getBoolean("sharegoogle", false)) {
            Main.RateAndReview1(this);
            Main.RateAndReview();
            editor.putBoolean("sharegoogle", false);
            editor.commit();
        }
        adapter.notifyDataSetChanged();

        // Forwards the resume to the interstitial helper, IronSource and the banner helper,
        // matching the pause calls in onPause.
        Ads_Interstitial.INSTANCE.adsOnResume(this);
        IronSource.onResume(this);

        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }

        if (ads_bannerAndNativeBanner != null) {
            ads_bannerAndNativeBanner.adsOnResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {

        Ads_Interstitial.INSTANCE.adsOnPause(this);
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
     * Writes the bitmap as a quality-100 JPEG named after imageNumber at the root of external
     * storage; for example, 5 gives "5.jpg". Below API 29 this needs the storage permission that
     * CheckPermisson asks for. A FileNotFoundException shows a toast and returns before any event
     * is logged or any broadcast is sent.
     */
    public void saveImage(Bitmap bitmap, int imageNumber) {
        try {
            File directory = Environment.getExternalStorageDirectory();
            File file = new File(directory, imageNumber + ".jpg");
            try {
                OutputStream stream = new FileOutputStream(file);
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                try {
                    stream.flush();
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(this, "Image is saved in your gallery", Toast.LENGTH_SHORT).show();
            FlurryAgent.logEvent("Image saved-google");
            // The scan broadcast makes the media scanner index the new file so it appears in the
            // gallery. Before KitKat the whole external storage is announced as mounted instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file));
                sendBroadcast(scanIntent);
            } else {
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + Environment.getExternalStorageDirectory())));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the same file naming as the other overload. Here the success toast appears only after
     * the stream closes. After a FileNotFoundException it shows the permission toast and then
     * still logs the event and sends the scan broadcast.
     */
    public void saveImage(Bitmap bitmap, String label, int imageNumber) {
        try {
            Log.e("Checking", "5");
            Log.e("Checking", "6");
            File directory = Environment.getExternalStorageDirectory();
            Log.e("Checking", "7");
            File file = new File(directory, imageNumber + ".jpg");
            Log.e("Checking", "8");
            try {
                Log.e("Checking", "9");
                OutputStream stream = new FileOutputStream(file);
                Log.e("Checking", "10");
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                Log.e("Checking", "11");
                try {
                    stream.flush();
                    stream.close();
                    Log.e("Checking", "12");
                    Toast.makeText(this, "Image is saved in your gallery", Toast.LENGTH_SHORT).show();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                Toast.makeText(getApplicationContext(),
                        "Go to settings and allow storage permission for this app \"Good Morining Messages\"", Toast.LENGTH_LONG).show();
            }
            FlurryAgent.logEvent("Image saved-google");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                scanIntent.setData(Uri.fromFile(file));
                sendBroadcast(scanIntent);
            } else {
                // On this older-API path the mounted broadcast names the app's external files
                // directory, not the storage root where the file was written.
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED,
                        Uri.parse("file://" + getExternalFilesDir(null))));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home case has no break, so after onBackPressed it continues to the superclass call
        // like any other item.
        switch (item.getItemId()) {

            case R.id.favmenu:
                Intent intent = new Intent(this, FavoriteActivity.class);
                startActivity(intent);
                break;

            case android.R.id.home:
                onBackPressed();

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // An interstitial is requested on every back press, before the activity finishes.
        Ads_Interstitial.INSTANCE.displayInterstitial(this);


        // "rateagain" defaults to 8. Reaching 8, or never having been stored, resets it to 0. Any
        // other value marks Main.check_paused instead.
        if (sharedPreferences.getInt("rateagain", 8) == 8) {
            editor.putInt("rateagain", 0);
            editor.commit();
            super.onBackPressed();
        } else {
            Main.check_paused = true;
            super.onBackPressed();
        }


    }

    @Override
    protected void onStart() {
        super.onStart();
        // A Flurry session is opened on every start and closed in onStop, so the two calls stay
        // paired across the activity's visible lifetime.
        new FlurryAgent.Builder()
                .build(this, "YOUR_FLURRY_API_KEY");
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Messages page launched-google");
    }

    @Override
    protected void onStop() {

        FlurryAgent.onEndSession(this);
        super.onStop();

    }

    static SharedPreferences.Editor editor1;
    SharedPreferences sharedPreferences1;

    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, which is why it is checked
        // before isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    static int rewarded_position = 0;

    /**
     * Relies on Req_Admob having set adRequest and loadNativeAds having built nativeLoader;
     * otherwise the call throws a NullPointerException.
     */
    static void Req_AdmobNative() {
        nativeLoader.loadAd(adRequest);
    }

    static AdRequest adRequest;


    /**
     * Every call builds a fresh request, but only code 6 starts a native ad load.
     */
    static void Req_Admob(int i) {

        adRequest = new AdRequest.Builder().build();

        if (i == 6) Req_AdmobNative();

    }


    private static void Req_NativeAd() {
    }

    /**
     * Raises the counter by one while it is below 8; for example, 7 becomes 8. The next
     * onBackPressed then resets it to 0. A missing value counts as 8, so nothing is written.
     */
    public void AddRateClicks() {
        if (sharedPreferences.getInt("rateagain", 8) < 8) {
            int clicks = sharedPreferences.getInt("rateagain", 8);
            clicks = clicks + 1;
            editor.putInt("rateagain", clicks);
            editor.commit();
            Log.e("clicks ", clicks + "");
        }
    }

    private void RATE_DIALOG() {
        // The dialog uses a transparent background, no title and the rateus_dialog layout. It is
        // shown only while the activity is not finishing, since showing a dialog on a finishing
        // activity can fail.
        final Dialog dialog = new Dialog(Second.this, R.style.Dialog);
        if (dialog.isShowing()) {

        } else {

            View view = View.inflate(this, R.layout.rateus_dialog, null);
            dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            dialog.getWindow();
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(view);
            dialog.setCancelable(true);

            TextView text = dialog.findViewById(R.id.ratedailog_text);
            text.setTextColor(Color.BLACK);
            Button btn_yes = dialog.findViewById(R.id.btn_yes);
            Button btn_later = dialog.findViewById(R.id.btn_later);

            btn_yes.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Stores "rated" as true before opening the store listing, so other code that
                    // reads the flag sees the rating choice. "Ask me later" only logs the event
                    // and closes the dialog.
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);
                    editor.putBoolean("rated", true);
                    editor.commit();
                    Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    startActivity(intent);
                    dialog.cancel();
                }
            });

            btn_later.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Ask_Me_Later", false, false);
                    dialog.cancel();
                }
            });

            if (!isFinishing()) {
                dialog.show();
            }

        }
    }

    /**
     * Replaces every more-apps list with the parser's lists. DisplayPopupAds reads these lists in
     * parallel by the same index, so they must all have matching lengths.
     */
    private void MoreAppsMethod() {
        sdesc = parser1.getShortDescription();
        app_name = parser1.getAppName();
        icon_name = parser1.getIcon();
        btn_text = parser1.getButtonText();
        bigbanner1_name = parser1.getBigBanner1();
        app_link = parser1.getAppLink();
        campaign_name = parser1.getCampaignName();
        install_btncolor = parser1.getInstallButtonColor();
        install_textcolor = parser1.getInstallTextColor();

        Log.e("AAAAAA", "2222222222  " + bigbanner1_name+"\n"+campaign_name);
    }

    /**
     * Removes any pending poll, so changeAdBoolMoreapps stops rescheduling itself.
     */
    private void stopRunnableMoreapps() {
        if (startboolMoreapps) {
            Log.e("AAAAA", "Moreapps getData  stoprunnable");
            mHandlerMoreapps.removeCallbacks(changeAdBoolMoreapps);
            startboolMoreapps = false;
        }
    }

    private void startRunnableMoreapps() {
        if (!startboolMoreapps) {
            // permitAll lifts the StrictMode checks for this thread, including the one that blocks
            // network access on the main thread, before the parser starts its fetch.
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
            startboolMoreapps = true;
            parser1 = new MoreappsData(this);
            String TEMP_JSON = "nativestyle";
            // Starts loading the more-apps XML from URL2 under the "nativestyle" key, then runs
            // the poll at once, which keeps rescheduling itself every 200 ms until the parser's
            // data is ready.
            parser1.getXMLString(this, URL2, TEMP_JSON, 1, 0, 1, 0);
            changeAdBoolMoreapps.run();

            Log.e("AAAAA", "Moreapps getData startrunnable");
        }
    }

    private String URL2 = "http://moreapps.example/android/popupbanner_xml/friendshipmessages.xml";

    /**
     * Adds more-apps entries to the list only when every big banner and every icon named in the
     * parser data exists in the app's files directory and decodes. Otherwise it asks the parser to
     * download the images again and returns. MoreAppsMethod must have filled the lists first.
     */
    public void DisplayPopupAds() {

        int imgbigbancnt = 0;
        int fc = 0;

        // Check that every big banner image has been downloaded
        for (int j = 0; j < app_name.size(); j++) {
            try {
                File f = null;
                try {
                    // A banner list shorter than app_name ends the whole method here, without any
                    // retry.
                    f = new File(getApplicationContext().getFilesDir().getAbsolutePath(), bigbanner1_name.get(j));
                } catch (IndexOutOfBoundsException x) {
                    x.printStackTrace();
                    return;
                }
                FileInputStream in = new FileInputStream(f);
                Bitmap b1 = BitmapFactory.decodeStream(in);
                in.close();
                if (b1 != null) {
                    fc = fc + 1;
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imgbigbancnt = imgbigbancnt + 1;
                Log.e("filenotfound", imgbigbancnt + " " + j);
            } catch (IOException e) {
                e.printStackTrace();
            } catch (OutOfMemoryError o) {
                // Running out of memory while decoding a banner stops the method without adding
                // entries or requesting a new download.
                o.printStackTrace();
                return;
            }
        }

        // Example: 4 apps with 1 banner file missing gives imgbigbancnt 1, so a new download is
        // requested, and fc becomes 3, so the length check below returns.
        if (imgbigbancnt <= app_name.size() && imgbigbancnt > 0) {
            if (parser1 != null) {
                parser1.DownloadImageAgain("nativestyle");
            }
            Log.e("AAAAA", "download image again - popupbanner");
        }

        if (fc != app_name.size()) {
            Log.e("AAAAA", "Data incomplete - popupbanner");
            return;
        }

        Log.e("AAAAA", "@@@@@@@@@@@@@@@@@@@@@@@@@ reached here");

        int imgicncnt = 0;
        fc = 0;

        // Check that every icon image has been downloaded
        for (int i = 0; i < app_name.size(); i++) {
            try {
                File f = null;
                try {
                    f = new File(getApplicationContext().getFilesDir().getAbsolutePath(), icon_name.get(i));
                    Log.e("CCCCCC", "@@@@@@@@@@@@@@@@@@@@@@@@@ reached here" + icon_name.get(i));
                } catch (IndexOutOfBoundsException x) {
                    x.printStackTrace();
                    return;
                }
                FileInputStream in = new FileInputStream(f);
                Bitmap b = BitmapFactory.decodeStream(in);
                in.close();
                if (b != null) {
                    fc = fc + 1;
                }

            } catch (FileNotFoundException e) {
                e.printStackTrace();
                imgicncnt = imgicncnt + 1;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        if (imgicncnt <= app_name.size() && imgicncnt > 0) {
            if (parser1 != null) {
                parser1.DownloadImageAgain("nativestyle");
            }
            Log.e("AAAAA", "download image again - icon");
        }
        if (fc != app_name.size()) {
            Log.e("AAAAA", "Data incomplete - icon");
            return;
        }


        // After the clear, one of the two branches always refills r, so each call produces a new
        // shuffle of every button index; for example, 3 entries may give [2, 0, 1].
        r.clear();
        if (!s_popupads) {
            for (int i = 0; i < btn_text.size(); i++)
                r.add(i);
            Collections.shuffle(r);
            s_popupads = true;
        }
        if (r.size()==0 || r==null){
            for (int i = 0; i < btn_text.size(); i++)
                r.add(i);
            Collections.shuffle(r);
            s_popupads = true;
        }

        Log.e("AAAAAA", ran + "   " + r + "    " + cnt);
        Log.e("AAAAAA ", " App Name Size: " + app_name.size());
        Log.e("AAAAAA ", "r size    " + r + "    " + r.size());


        boolean cn = false;


        // Any HashMap already in the list means the more-apps entries were added before, so they
        // are not added a second time.
        for (int i = 0; i < mRecyclerViewItems.size(); i++) {
            Object object = mRecyclerViewItems.get(i);
            if (object instanceof HashMap<?, ?>) {
                cn = true;
            }
        }

        if (!cn) {
            // Each position in MORE_APPS takes the app at r.get(i), so r needs at least
            // MORE_APPS.length entries. With the empty array set in onCreate, this loop adds
            // nothing.
            for (int i = 0; i < MORE_APPS.length; i++) {
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("AppName", app_name.get(r.get(i)));
                hashMap.put("AppIconNames", icon_name.get(r.get(i)));
                hashMap.put("AppBigBanName", bigbanner1_name.get(r.get(i)));
                hashMap.put("AppShortDesc", sdesc.get(r.get(i)));
                hashMap.put("AppBtnColor", install_btncolor.get(r.get(i)));
                hashMap.put("AppBtnTextColor", install_textcolor.get(r.get(i)));
                // Appends URL-encoded referrer parameters, with source love_letters, medium
                // Moreapps_PopupBanner and the campaign name plus "_Icon" as content and campaign.
                // The app_link entry is changed in place.
                app_link.set(r.get(i), app_link.get(r.get(i)) + "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + mediumpopupbanner + "%26utm_content%3D" + campaign_name.get(r.get(i)) + "_Icon%26utm_campaign%3D" + campaign_name.get(r.get(i)) + "_Icon");
                hashMap.put("AppLink", app_link.get(r.get(i)));
                hashMap.put("AppCampName", campaign_name.get(r.get(i)));
                // Every inserted entry is padded into the parallel lists at the same index,
                // including imglist, the drawable pool, which receives a 0 there.
                mRecyclerViewItems.add(MORE_APPS[i], hashMap);
                messages.add(MORE_APPS[i], "");
                mid.add(MORE_APPS[i], "");
                favorites.add(MORE_APPS[i], "0");
                imglist.add(MORE_APPS[i], 0);
                randimg.add(MORE_APPS[i], 0);
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

}
