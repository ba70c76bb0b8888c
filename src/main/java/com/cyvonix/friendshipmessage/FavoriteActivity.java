/*
 * Shows the user's favorite messages from the local database in a list, with ads, analytics and
 * rate prompts around it. onCreate reads parallel lists of texts, ids, favorite flags, image flags
 * and categories from DataBaseHelper, looks up a page url, category heading and section id for
 * each id, and hands them to a Recyfav adapter. The inner listviewadapter class renders the same
 * kind of rows. It builds each image URL from Main.image_url plus section id, message id and a
 * name part, and offers favorite toggling, text share, copy, image share and image save. Image
 * share and image save both pass CheckPermisson and a network check, then download with Glide and
 * write a JPEG to external storage. A "rateagain" counter in shared preferences is raised by image
 * shares and reset to zero on back once it reaches 8, and flags read in onResume trigger the rate
 * prompts.
 */
package com.cyvonix.friendshipmessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.ironsource.mediationsdk.IronSource;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Activity behind the favorites screen. It owns the parallel data lists, the preference editors
 * and the ad helpers that the inner adapter and click handlers read directly.
 */
public class FavoriteActivity extends AppCompatActivity {
    String act;
    /**
     * Parallel lists filled in onCreate. Index i of every list describes the same favorite
     * message, so they must keep equal length and the same order; the adapters index them all by
     * row position.
     */
    public ArrayList<String> messages;
    public ArrayList<String> images;
    public ArrayList<String> favorites;
    public ArrayList<String> mid;
    public ArrayList<String> sectionid;
    /**
     * One entry per favorite id from getFavPageurl. The save-image action uses it as the name part
     * of the image file in the URL.
     */
    public ArrayList<String> pgurl;
    public ArrayList<String> cathead;
    /**
     * Favorite category per message, from getFavCategory. Display and share URLs lower-case it and
     * strip its spaces to form the name part of the image file.
     */
    public ArrayList<String> cat;
    public ArrayList<String> cid;
    public ListView listView;
    public Typeface face;
    /**
     * Both handles open the same "MYPREFERENCE" file, so editor and editorAds write to one store
     * and each sees the other's commits.
     */
    public SharedPreferences sharedPreferences, sharedPreferencesAds;
    public SharedPreferences.Editor editor, editorAds;
    listviewadapter adapter;
    DataBaseHelper baseHelper;
    /**
     * Sent as EXTRA_SUBJECT in every share intent.
     */
    String appname = "Friendship Message for you";
    Dialog dialogR;
    public Typeface face3;
    TextView textView;
    FrameLayout frameLayout;
    ColorDrawable colorDrawable;
    AdRequest adRequest;
    private UnifiedNativeAd nativeAd;
    RecyclerView rclview;
    /**
     * Created at the end of onCreate; the lifecycle callbacks forward to it only when it is
     * non-null.
     */
    private Ads_BannerAndNativeBanner ads_bannerAndNativeBanner;


    /**
     * Order matters here. Preferences and DataBaseHelper must exist before the lists are filled,
     * and the lists must be complete before the adapter is built, because the adapter reads them
     * by position.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);
        // Starts the Mobile Ads SDK. The completion callback is empty, so nothing below waits for
        // initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
        MyApplication application = (MyApplication) getApplication();

        // Shows the Up arrow; a tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Favorites");
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        //initialise all the arraylists and required fields
        sharedPreferences = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        sharedPreferencesAds = getSharedPreferences("MYPREFERENCE", MODE_PRIVATE);
        editorAds = sharedPreferencesAds.edit();
        editor = sharedPreferences.edit();


        //coloring the status bar
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            // setStatusBarColor only takes effect while this flag is set, so the flag is added
            // first.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(getResources().getColor(R.color.status_1));
        }

        baseHelper = new DataBaseHelper(getApplicationContext());
        // The thin face is kept in a field, while the medium face is applied to the heading view
        // below.
        face = Typeface.createFromAsset(getAssets(), "fonts/roboto_thin.ttf");
        face3 = Typeface.createFromAsset(getAssets(), "fonts/roboto_medium.ttf");
        textView = findViewById(R.id.favheading);
        frameLayout = findViewById(R.id.fl_adplaceholder);
        textView.setTypeface(face3);
        // initialise Array lists
        messages = new ArrayList<String>();
        mid = new ArrayList<>();
        favorites = new ArrayList<String>();
        pgurl = new ArrayList<String>();
        sectionid = new ArrayList<String>();
        images = new ArrayList<String>();
        cat = new ArrayList<String>();
        cathead = new ArrayList<String>();
        cid = new ArrayList<String>();
        String lastSectionId = "";
        //populate arraylists from the database
        messages = baseHelper.getMessages();
        mid = baseHelper.getMessageId();
        favorites = baseHelper.getFavorite();
        images = baseHelper.getImage();
        cat = baseHelper.getFavCategory();

        // look up page url, category heading and section id for every favorite message
        for (int j = 0; j < mid.size(); j++) {
            // For an id such as "45", parseInt gives 45, and three lookups fill index j of
            // sectionid, pgurl and cathead. add(j, …) appends, because each list holds exactly j
            // items at this point. A non-numeric id throws NumberFormatException, and a null
            // lookup result throws on toString.
            String surl = baseHelper.getFavPageurl(Integer.parseInt(mid.get(j)));
            String categoryHead = baseHelper.getFavCategoryHead(Integer.parseInt(mid.get(j)));
            lastSectionId = baseHelper.getFavSecid(Integer.parseInt(mid.get(j)));
            sectionid.add(j, lastSectionId.toString());
            pgurl.add(j, surl.toString());
            cathead.add(j, categoryHead.toString());
        }


        //-------- For displaying Favorite items in RecyclerView ----------//
        rclview = findViewById(R.id.rcvl);
        // A vertical LinearLayoutManager must be set, or the RecyclerView lays out no rows.
        rclview.setLayoutManager(new LinearLayoutManager(this));

        //-------- For displaying empty page text ----------//
        Recyfav fav = new Recyfav(FavoriteActivity.this, messages, mid, favorites, images, pgurl, sectionid, cat);
        // The heading view doubles as the empty-state message: it is shown when the adapter has no
        // rows and hidden otherwise.
        if (fav.getItemCount() == 0) {
            textView.setVisibility(View.VISIBLE);

        } else {
            textView.setVisibility(View.GONE);
        }
        rclview.setAdapter(fav);
        LinearLayout linearLayout = findViewById(R.id.adsLayout);
        FrameLayout linearLayouth = findViewById(R.id.fl_adplaceholder);

        ads_bannerAndNativeBanner  =new Ads_BannerAndNativeBanner();
        // The helper receives the activity plus both containers; banner and native ads are placed
        // into the adsLayout and fl_adplaceholder views.
        ads_bannerAndNativeBanner.LoadNativeANDBannerAds(this,linearLayout,linearLayouth);

    }

    /**
     * The "share" and "sharegoogle" flags are one-shot. Each is cleared and committed right after
     * its prompt is triggered, so a flag set once yields one prompt. The interstitial helper
     * resumes before super.onResume, while IronSource and the banner helper resume after it.
     */
    public void onResume() {

        if(sharedPreferences.getBoolean("share", false)){
            RATE_DIALOG();
            editor.putBoolean("share", false);
            editor.commit();
        }
        if(sharedPreferences.getBoolean("sharegoogle", false)){
            Main.RateAndReview1(this);
            Main.RateAndReview();
            editor.putBoolean("sharegoogle", false);
            editor.commit();
        }

        Ads_Interstitial.INSTANCE.adsOnResume(this);
        super.onResume();
        IronSource.onResume(this);
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnResume();

    }

    /**
     * Ad SDKs are paused before super.onPause, the reverse of the resume order.
     */
    public void onPause() {
        Ads_Interstitial.INSTANCE.adsOnPause(this);
        IronSource.onPause(this);
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnPause();
        super.onPause();
    }


    /**
     * Returns whether sharing and saving may go ahead. Below API 29 (Q) it needs
     * WRITE_EXTERNAL_STORAGE. When that is missing it shows an explanation dialog and returns
     * false at once, because the dialog does not block, so the user has to tap again after
     * granting. From API 29 on it returns true without checking. The context must be an Activity,
     * since the OK button casts it to one to request the permission with request code
     * Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    public static boolean CheckPermisson(final Context context) {
        boolean ret;
        Log.e("build version", String.valueOf(Build.VERSION.SDK_INT));
        final int Q = 29;
        Log.e("Q version", String.valueOf(Q));


        if (Build.VERSION.SDK_INT < Q) {

            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("Request For Permission");
                builder.setMessage(context.getString(R.string.requestPermissionStatement));
                builder.setCancelable(false)
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                            }
                        })

                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();

                            }
                        });
                // setCancelable(false) means the back key cannot dismiss the dialog; only OK or
                // Cancel close it.
                android.app.AlertDialog alert = builder.create();
                alert.show();

            }


            ret = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        } else {
            ret = true;
        }
        return ret;

    }

    /**
     * Converts the screen width from pixels to dp for an adaptive banner. For example, 1080 px at
     * density 2.75 gives (int) 392.7 = 392 dp. The result is a banner size that matches that width
     * in the current orientation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        // Get adaptive ad size and return for setting on the ad view.
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    public void onDestroy() {
        // The banner helper is released before super.onDestroy, while the activity is still valid.
        if (ads_bannerAndNativeBanner != null)
            ads_bannerAndNativeBanner.adsOnDestroy();

        super.onDestroy();
    }

    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, such as in airplane mode, this is null and the method returns
        // false; otherwise the result depends on isConnected.
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }


    /**
     * Writes the bitmap as a quality-100 JPEG named after the message id, then asks the media
     * scanner to index it. Callers pass a parsed message id, so saving message 45 produces 45.jpg.
     */
    public void saveImage(Bitmap finalBitmap, int id) {

        try {
            File sdCardDir = Environment.getExternalStorageDirectory();

            // The file goes in the root of external storage. Because FileOutputStream truncates an
            // existing file, saving the same message again overwrites it.
            File file = new File(sdCardDir, id + ".jpg");

            FileOutputStream out = null;
            try {

                out = new FileOutputStream(file);
                finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);

                try {
                    out.flush();
                    out.close();

                } catch (IOException e) {
                    // An IOException on flush or close is only logged, so the success toast and
                    // the media scan still follow.
                    e.printStackTrace();
                }


            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // If the file cannot be opened, for example when storage permission is missing,
                // the user is told to grant it, and the early return skips the success toast, the
                // analytics event and the scan.
                Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                return;
            }
            Toast.makeText(FavoriteActivity.this, "Image is saved in your gallery", Toast.LENGTH_SHORT).show();
            FlurryAgent.logEvent("Favorite-image saved-google");

            // From KitKat on, only the new file is scanned. Older versions instead broadcast
            // ACTION_MEDIA_MOUNTED for the whole storage root, which triggers a full rescan.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                //  MediaScanner will scan the given file that is saved by you
                Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri contentUri = Uri.fromFile(file);
                scanIntent.setData(contentUri);
                sendBroadcast(scanIntent);

            } else {
                // below method is used for lower versions of KITKAT (4.4)
                sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));


            }
        } catch (Exception e) {
            // Any other failure is only logged; the user sees no message in that case.
            e.printStackTrace();
        }

    }

    /**********************************************************/
    //-------------- Adapter for the Image + TextView ----------//
    /**********************************************************/


    private class listviewadapter extends BaseAdapter {

        /**
         * BaseAdapter for rows that pair message text with an optional image and action buttons.
         * It keeps the lists it is given, and it also reads the activity's sectionid and pgurl
         * lists by the same position, so all of them must stay aligned.
         */
        private final Activity context;
        private final ArrayList<String> quotes;
        private final ArrayList<String> quotesid;
        private final ArrayList<String> fav;
        private final ArrayList<String> imgno;
        private final ArrayList<String> cath;
        /**
         * Most recent file written by an image share; each Glide callback overwrites it before
         * building the share URI.
         */
        File shfile;
        /**
         * Holder of the row bound last. The favorite click handler reads holder.fimg through this
         * field when the click happens, not when the row is bound.
         */
        ViewHolder holder;
        ImageView im;
        private int favState, width;

        /**
         * Caches a row's child views in its tag, so a recycled row skips the findViewById calls.
         */
        public class ViewHolder {
            public TextView quotetxt;
            public ImageView imgmsg;
            public ImageButton copytext, sharebtntxt, sharebtnimg, saveimg;
            public ImageView fimg;
        }

        private LayoutInflater inflater = null;


        /**
         * The list references themselves are stored, not copies, so a fav.set made by the favorite
         * toggle also changes the caller's list.
         */
        public listviewadapter(Activity context, ArrayList<String> quotes, ArrayList<String> quotesid, ArrayList<String> frt, ArrayList<String> imgno, ArrayList<String> cath) {

            this.context = context;
            this.quotes = quotes;
            this.quotesid = quotesid;
            this.fav = frt;
            this.imgno = imgno;
            this.cath = cath;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        /**
         * Row count comes from quotes alone; every other list read in getView must be at least
         * this long.
         */
        public int getCount() {
            return quotes.size();
        }

        /**
         * Returns the position boxed as an Integer, not the message; getItemId returns the
         * position too.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getViewTypeCount() {
            return 4;
        }

        /**
         * A row whose image flag contains the character "0" is text-only (type 0); any other value
         * is type 1. For example "0" and "10" give 0, while "1" gives 1.
         */
        @Override
        public int getItemViewType(int position) {
            int type = 0;
            if (imgno.get(position).contains("0")) type = 0;
            else type = 1;

            return type;
        }

        /**
         * Recycles the convert view when given one and reads its holder from the tag; only a new
         * view is inflated and tagged. Every call then rebinds the text, icons, image and
         * listeners for this position.
         */
        @Override
        public View getView(final int position, View vi, ViewGroup view) {
            if (vi == null) {
                vi = inflater.inflate(R.layout.messages_list, null);

                holder = new ViewHolder();
                holder.quotetxt = vi.findViewById(R.id.quotestxt);
                holder.fimg = vi.findViewById(R.id.favimg);
                holder.imgmsg = vi.findViewById(R.id.imgmsg);
                holder.sharebtntxt = vi.findViewById(R.id.sharetxt);
                holder.copytext = vi.findViewById(R.id.copytext);
                holder.sharebtnimg = vi.findViewById(R.id.sharebtnimg);
                holder.saveimg = vi.findViewById(R.id.saveimg);


                vi.setTag(holder);

            } else {
                holder = (ViewHolder) vi.getTag();
            }

            //----- Getting fav position from date base and setting ic img ----//
            if (Integer.parseInt(fav.get(position)) == 0) {
                // Flag 0 shows the inactive icon; any other number shows the star. A non-numeric
                // flag throws NumberFormatException.
                holder.fimg.setImageResource(R.drawable.inactive1);
            } else {
                holder.fimg.setImageResource(R.drawable.stars);
            }
            im = holder.imgmsg;

            int type = getItemViewType(position);

            if (type == 1) {
                String imgurl;

                // Hosts containing ".com" but not "amazonaws" get an extra "uploads" folder. For
                // example, section " 12 ", id "45" and category "Best Friends" give image_url +
                // urladd + "12/uploads/45-bestfriends.jpg"; other hosts give the same path without
                // "uploads/".
                if (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) {
                    imgurl = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/" + "uploads"
                            + "/" + quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                } else {
                    imgurl = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/" +
                            quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                }

                Log.e("FAV URL", "" + imgurl);

                // The loading drawable shows until Glide delivers the image into the row's
                // ImageView.
                Glide.with(context).load(imgurl).placeholder(R.drawable.loading).into(im);


                holder.sharebtnimg.setTag(position);
                holder.saveimg.setTag(position);
                holder.imgmsg.setVisibility(View.VISIBLE);


            } else {
                // Text-only rows hide both image buttons and clear the drawable, so a recycled row
                // does not keep the previous row's picture.
                holder.sharebtnimg.setVisibility(View.GONE);
                holder.saveimg.setVisibility(View.GONE);
                holder.imgmsg.setImageDrawable(null);
            }
            // Messages are stored as HTML, so the text is rendered through Html.fromHtml rather
            // than shown raw.
            holder.quotetxt.setText(Html.fromHtml(quotes.get(position)));
            holder.quotetxt.setTag(position);
            holder.fimg.setTag(position);
            holder.sharebtntxt.setTag(position);
            holder.copytext.setTag(position);

            /**********************************************************/
            //-------------- Favourite---------------//
            /**********************************************************/

            holder.fimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ImageView imageView1 = v.findViewById(R.id.favimg);
                    imageView1.setTag(holder.fimg.getTag());
                    // The flag is read again at click time. 0 becomes 1 and 1 becomes 0, both in
                    // the database (by parsed message id) and in the fav list; any other value
                    // leaves everything unchanged.
                    favState = Integer.parseInt(fav.get(position));

                    if (favState == 0) {
                        imageView1.setImageResource(R.drawable.stars);
                        baseHelper.updateFavorite(1, Integer.parseInt(quotesid.get(position)));
                        Toast.makeText(getApplicationContext(), "Marked as a Favorite", Toast.LENGTH_SHORT).show();
                        imageView1.invalidate();
                        notifyDataSetChanged();
                        fav.set(position, "1");
                    } else if (favState == 1) {
                        imageView1.setImageResource(R.drawable.inactive1);

                        baseHelper.updateFavorite(0, Integer.parseInt(quotesid.get(position)));
                        Toast.makeText(getApplicationContext(), "Favorite Unmarked", Toast.LENGTH_SHORT).show();
                        imageView1.invalidate();
                        notifyDataSetChanged();
                        fav.set(position, "0");
                    }
                }
            });

            /**********************************************************/
            //------- SHARE Button for the text message -----------//
            /**********************************************************/
            holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The text share also goes through the storage permission check, so below API
                    // 29 it does nothing until that permission is granted. The shared text is the
                    // message stripped of HTML, then a newline, then the store link line.
                    if (CheckPermisson(context)) {
                        FlurryAgent.logEvent("Favorite- Share Clicked-google");
                        String msg = Html.fromHtml(quotes.get(position)).toString() + "\n" + Html.fromHtml("Share to your friends via : <br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");

                        //Intent to send Message
                        Intent shareIntent = new Intent(Intent.ACTION_SEND);
                        shareIntent.setType("text/plain");
                        shareIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);

                        //Finally send the intent
                        startActivity(Intent.createChooser(shareIntent, "Share via"));
                    }

                }
            });

            /**********************************************************/
            //------------------ Copy Text on Clipboard ----------------//
            /**********************************************************/

            holder.copytext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The copied text is the message with two line breaks rendered from HTML, then
                    // the sharemsg string and the store link. The label "FriendshipMessages" is
                    // only the clip's description.
                    ClipboardManager clipboard = (ClipboardManager) context.getSystemService(context.CLIPBOARD_SERVICE);
                    ClipData clip = ClipData.newPlainText("FriendshipMessages", Html.fromHtml(quotes.get(position) + "<br><br>")
                            + context.getResources().getString(R.string.sharemsg) + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                    clipboard.setPrimaryClip(clip);
                    Toast.makeText(context.getApplicationContext(), "Copied to clipboard", Toast.LENGTH_LONG).show();

                    FlurryAgent.logEvent("Favorite-Share Text Clicked");

                }
            });


            /**********************************************************/
            //-------------- SHARE Button for the image message with saving to external storage ----------//
            /**********************************************************/
            holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Builds the same URL as the row image, then downloads it online or offers a
                    // Retry dialog offline. After either branch starts, AddRateClicks counts the
                    // click, whether or not the image ever arrives.
                    if (CheckPermisson(context)) {
                        FlurryAgent.logEvent("Favorite-Share Image Clicked-google");

                        String url;
                        if (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) {
                            url = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/" + "uploads"
                                    + "/" + quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                        } else {
                            url = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position).trim()
                                    + "/" + quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                        }
                        // Load image
                        if (isNetworkAvailable()) {
                            try {


                                // Glide loads asynchronously, and onResourceReady runs later on
                                // the main thread. The file write and the share chooser both
                                // happen there, so nothing is shared if the download fails.
                                Glide.with(getApplicationContext())
                                        .asBitmap()
                                        .load(url)
                                        .into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                //                     Save Bitmap and Get its URI
                                                File sdCardDir = Environment.getExternalStorageDirectory();

                                                shfile = new File(sdCardDir, quotesid.get(position) + ".jpg");

                                                FileOutputStream out = null;
                                                try {

                                                    // The bitmap is written to external storage as
                                                    // <message id>.jpg, at quality 100, before the
                                                    // share. If the file cannot be opened the error is
                                                    // only logged and the share still proceeds with this
                                                    // path.
                                                    out = new FileOutputStream(shfile);
                                                    resource.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                                    try {
                                                        out.flush();
                                                        out.close();

                                                    } catch (IOException e) {
                                                        e.printStackTrace();
                                                    }


                                                } catch (FileNotFoundException e) {
                                                    e.printStackTrace();
                                                }

                                                //Intent to send Message
                                                Uri imageUri = FileProvider.getUriForFile(
                                                        FavoriteActivity.this,
                                                        "com.moreappslibrary.provider",
                                                        shfile);
                                                // The content URI above comes from a FileProvider
                                                // with authority "com.moreappslibrary.provider",
                                                // which must match a provider declared in the
                                                // manifest. The chooser receives it as EXTRA_STREAM,
                                                // with the store link as the text.
                                                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                shareIntent.setType("image/*");
                                                shareIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + Html.fromHtml("<br><br>Share to your friends via : <br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));

                                                //Finally send the intent
                                                startActivity(Intent.createChooser(shareIntent, "Share via..."));
                                            }
                                        });

                            } catch (Exception ex) {
                                ex.printStackTrace();
                                Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                            }
                        } else {

                            // Shown when offline; it cannot be dismissed by back, only by Retry or
                            // Cancel.
                            AlertDialog.Builder builder = new AlertDialog.Builder(FavoriteActivity.this);
                            builder.setTitle("Error");
                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                            builder.setCancelable(false)

                                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {

                                            // Retry checks the network once more and repeats the
                                            // same download and share; if still offline it only
                                            // shows a short toast and the dialog has closed.
                                            if (isNetworkAvailable()) {

                                                try {


                                                    Glide.with(getApplicationContext())
                                                            .asBitmap()
                                                            .load(url)
                                                            .into(new SimpleTarget<Bitmap>() {
                                                                @Override
                                                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                                    //                     Save Bitmap and Get its URI
                                                                    File sdCardDir = Environment.getExternalStorageDirectory();

                                                                    shfile = new File(sdCardDir, quotesid.get(position) + ".jpg");

                                                                    FileOutputStream out = null;
                                                                    try {

                                                                        out = new FileOutputStream(shfile);
                                                                        resource.compress(Bitmap.CompressFormat.JPEG, 100, out);

                                                                        try {
                                                                            out.flush();
                                                                            out.close();

                                                                        } catch (IOException e) {
                                                                            e.printStackTrace();
                                                                        }


                                                                    } catch (FileNotFoundException e) {
                                                                        e.printStackTrace();
                                                                    }

                                                                    //Intent to send Message
                                                                    Uri imageUri = FileProvider.getUriForFile(
                                                                            FavoriteActivity.this,
                                                                            "com.moreappslibrary.provider",
                                                                            shfile);
                                                                    Intent shareIntent = new Intent(Intent.ACTION_SEND);
                                                                    shareIntent.setType("image/*");
                                                                    shareIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                                                                    shareIntent.putExtra(Intent.EXTRA_STREAM, imageUri);
                                                                    shareIntent.putExtra(Intent.EXTRA_TEXT, "\n" + Html.fromHtml("<br><br>From: <br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));

                                                                    //Finally send the intent
                                                                    startActivity(Intent.createChooser(shareIntent, "Share via..."));
                                                                }
                                                            });
                                                } catch (Exception ex) {
                                                    ex.printStackTrace();
                                                    Toast.makeText(getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                                                }


                                            } else {

                                                Toast.makeText(FavoriteActivity.this, "Connection error.", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                    })

                                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                        //click for rateus logic------

                        AddRateClicks();
                    }

                }
            });
            /**********************************************************/
            //------------------ Save IMAGE to external Directory --------------------//
            /**********************************************************/
            holder.saveimg.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Unlike share and display, this URL uses pgurl as the name part and does not
                    // trim the section id; with pgurl "Best Friends" the file part becomes
                    // 45-bestfriends.jpg.
                    if (CheckPermisson(context)) {
                        try {
                            String msgurl;
                            String url;
                            if (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) {
                                msgurl = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                        + "uploads" + "/" + quotesid.get(position) + "-" + pgurl.get(position).toLowerCase().replace(" ", "") + ".jpg";
                            } else {
                                msgurl = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                        + quotesid.get(position) + "-" + pgurl.get(position).toLowerCase().replace(" ", "") + ".jpg";
                            }

                            url = msgurl;

                            if (isNetworkAvailable()) {

                                // The downloaded bitmap goes to saveImage with the parsed message
                                // id, so a non-numeric id throws inside the callback.
                                Glide.with(getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        saveImage(resource, Integer.parseInt(quotesid.get(position)));
                                    }
                                });

                            } else {

                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setTitle("Error");
                                builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");

                                builder.setCancelable(false)

                                        .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Retry rebuilds the URL with the same rules instead
                                                // of reusing url, then downloads and saves once if
                                                // the network is back.
                                                if (isNetworkAvailable()) {

                                                    String url1;
                                                    if (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) {
                                                        url1 = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                                                + "uploads" + "/" + quotesid.get(position) + "-" + pgurl.get(position).toLowerCase().replace(" ", "") + ".jpg";
                                                    } else {
                                                        url1 = Main.image_url + getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                                                + quotesid.get(position) + "-" + pgurl.get(position).toLowerCase().replace(" ", "") + ".jpg";
                                                    }

                                                    Glide.with(getApplicationContext()).asBitmap().load(url1).into(new SimpleTarget<Bitmap>() {
                                                        @Override
                                                        public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                                            saveImage(resource, Integer.parseInt(quotesid.get(position)));
                                                        }
                                                    });


                                                } else {

                                                    Toast.makeText(context, "Connection error.", Toast.LENGTH_SHORT).show();
                                                }
                                            }
                                        })

                                        .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.cancel();
                                            }
                                        });
                                AlertDialog alert = builder.create();
                                alert.show();
                            }


                        } catch (Exception ex) {
                            // Failures while building the URL or starting the load are only
                            // logged.
                            ex.printStackTrace();

                        }
                    }
                }
            });


            // Returns the recycled or newly inflated row with all bindings refreshed.
            return vi;
        }


    }


    /**********************************************************/
    //-------------- Intent for Menu-------------------------//
    /**********************************************************/

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up arrow is routed through onBackPressed, so it also shows the interstitial and runs
        // the rate-counter reset. The call to super follows in every case.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.favorite, menu);
        // Returning true makes the inflated favorite menu visible in the action bar.
        return true;
    }


    @Override
    protected void onStart() {
        // The Flurry builder runs before onStartSession so the session starts on a configured
        // agent; a page-launch event is logged on each start.
        super.onStart();
        // configure Flurry
        new FlurryAgent.Builder().build(FavoriteActivity.this, "YOUR_FLURRY_API_KEY");
        // init Flurry
        FlurryAgent.onStartSession(this);
        FlurryAgent.logEvent("Favorite page launched-google");
    }

    @Override
    protected void onStop() {
        // Ends the Flurry session that onStart opened, before the activity stops.
        FlurryAgent.onEndSession(this);
        super.onStop();

    }


    // Build the AdMob ad request, non-personalized when that consent is stored.
    void Req_Admob(int apDelay) {
        // A missing key reads as false, so without a stored choice the request is personalized.
        // When the key is true, "npa" = "1" is added to the AdMobAdapter extras to request
        // non-personalized ads. The result is stored in the adRequest field.
        if (sharedPreferencesAds.getBoolean("googleads_consent_np", false) != true) {
            adRequest =
                    new AdRequest.Builder().build();
            Log.e("AAAAAAAA", "ADS********************_P");
        } else {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            Log.e("AAAAAAAA", "ADS********************NON_P");
            adRequest =
                    new AdRequest.Builder().addNetworkExtrasBundle(AdMobAdapter.class, extras)
                            .build();
        }
    }

    /**
     * Raises the "rateagain" counter by one while it is below 8 and stops there. A missing key
     * reads as 8, so nothing is counted until onBackPressed writes 0; after that, each image share
     * moves it from 0 up to 8 (for example 6 becomes 7).
     */
    public void AddRateClicks() {
        int checkifdone = 8;

        if (sharedPreferences.getInt("rateagain", 8) < checkifdone) {
            int i = sharedPreferences.getInt("rateagain", 8);
            ++i;
            editor.putInt("rateagain", i);
            editor.commit();

            Log.e("clicks ", "" + i);
        }
    }

    /**********************************************************/
    //-------------- Rate Us dialog box ----------------------//
    /**********************************************************/
    public void RATE_DIALOG() {


        // The local dialogR hides the field of the same name; both buttons close this local
        // instance. A freshly built dialog has not been shown yet, so the isShowing check below
        // passes.
        final Dialog dialogR = new Dialog(FavoriteActivity.this, R.style.Dialog);
        if (dialogR.isShowing()) {
            return;
        }

        View dView = View.inflate(FavoriteActivity.this, R.layout.rateus_dialog, null);
        dialogR.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogR.getWindow();
        // Window features must be requested before setContentView, so this call has to stay above
        // it.
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(dView);
        dialogR.setCancelable(true);


        TextView txt = dialogR.findViewById(R.id.ratedailog_text);
        txt.setTextColor(Color.BLACK);
        // btn_yes opens the store page and btn_later only closes the dialog; both first log a
        // "Rate" event through MyApplication.eventAnalytics.
        final Button btnN = dialogR.findViewById(R.id.btn_yes);
        final Button btnD = dialogR.findViewById(R.id.btn_later);
        btnN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //analytics
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);
                // Records that the user chose to rate, committed before the store page opens.
                editor.putBoolean("rated", true);
                editor.commit();

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                dialogR.cancel();
            }
        });
        btnD.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                //analytics
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Ask_Me_Later", false, false);
                dialogR.cancel();
            }
        });

        // Showing a dialog on a finishing activity can fail because its window is going away, so
        // the dialog is skipped then.
        if (!isFinishing())
            dialogR.show();

    }

    @Override
    public void onBackPressed() {
        // The interstitial is requested first. When "rateagain" equals 8, whether stored or read
        // from a missing key, it is reset to 0 and committed, so AddRateClicks starts counting
        // again; both branches then go back.
        Ads_Interstitial.INSTANCE.displayInterstitial(this);
        int checkifdone = 8;
        if (sharedPreferences.getInt("rateagain", 8) == checkifdone) {
            int i = 0;
            editor.putInt("rateagain", i);
            editor.commit();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

}
