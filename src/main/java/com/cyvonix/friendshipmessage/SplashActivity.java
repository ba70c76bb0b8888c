/*
 * Runs a launch screen that collects ad consent and lets the user start Main once a consent status
 * arrives. It also polls a shared MoreappsData parser every 200 ms on the main thread until the
 * parser reports its data ready. When the data is ready, it copies the parser's parallel name,
 * icon, link and campaign lists and checks every icon file under the app's files directory. If
 * every icon decodes, it fills six image and text slots in shuffled order. Slot clicks open the
 * stored links through moreapps, the shuffled index list, so display and clicks must use the same
 * list. The back key opens an exit popup whose yes button resets static flags in Main, closes the
 * parser and finishes the activity.
 */
package com.cyvonix.friendshipmessage;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.flurry.android.FlurryAgent;
import com.moreappslibrary.MoreappsData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public class SplashActivity extends AppCompatActivity implements OnClickListener
{
	/**
	 * Six slots; slot i is bound to img[i] and text[i] in onCreate and shows the app at moreapps
	 * position i.
	 */
	ImageView[] imageView=new ImageView[6];
	TextView[] textView=new TextView[6];
	Button yesbtn, nobtn,rateusbtn;
	LinearLayout exitlayout,moreappsLayout ;
	Button startbtn;
	ImageButton settingsbtn ;
	TextView titletxt,exittext,moreappstxt;
	/**
	 * sw and sh hold the display size in pixels from onCreate; sw scales the consent button
	 * height.
	 */
	int sw,sh;
	/**
	 * Holds both the exit popup and the consent dialog. Each checks isShowing before building a
	 * new one, so while the consent dialog is up the back key does nothing.
	 */
	Dialog dialogD;
	int[] img={R.id.img1,R.id.img2,R.id.img3,R.id.img4,R.id.img5,R.id.img6};
	int[] text={R.id.text1,R.id.text2,R.id.text3,R.id.text4,R.id.text5,R.id.text6};
    Typeface typeface, typeface2;
    ProgressBar progressBar ;
	Uri webpage;
	Intent intent;

	/**
	 * Created on the thread that builds the activity, so changeAdBool and everything it calls run
	 * on the UI thread.
	 */
	private Handler mHandler = new Handler();
	/**
	 * Prevents starting the polling twice and skips removeCallbacks when nothing is posted.
	 */
	private boolean startbool=false;
 	/**
 	 * Static, so it survives activity recreation within the process; it limits
 	 * interstitialAppLaunch to one count per process until the exit yes button clears it.
 	 */
 	public static Boolean applaunched = false;

	/**
	 * app_name, icon_name, app_link and campaign_name are parallel: one index refers to the same
	 * app in each. MoreAppsMethod replaces them with the parser's lists.
	 */
	private ArrayList<String> app_name=new ArrayList<String>();
	private ArrayList<String> icon_name=new ArrayList<String>();
	private ArrayList<String> app_link=new ArrayList<String>();
	private ArrayList<String> campaign_name=new ArrayList<String>();
	/**
	 * Static, so it outlives this activity instance until CloseParserMA is called on the start or
	 * exit paths.
	 */
	private static MoreappsData parser;
	/**
	 * Static; set true once the parser has delivered data, which makes onResume redisplay instead
	 * of fetching again.
	 */
	private static boolean showIconAds;
	private AlertDialog.Builder builder ;
	String[] publisherIds;
	/**
	 * Indices 0..n-1 into the parallel lists, shuffled per display; null until MoreAppsMethod
	 * first runs.
	 */
	ArrayList<Integer> moreapps;
 	/**
 	 * Both values are spliced into the referrer suffix appended to each shown link.
 	 */
 	private String source="Friendship_Messages",mediumicon="Moreapps_AppIcons";
	private GoogleMobileAdsConsentManager googleMobileAdsConsentManager;
	SharedPreferences sharedPreferences;
 	SharedPreferences.Editor editor;

 	/**
 	 * Called by changeAdBool once the parser is ready. Copies the lists, builds the identity index
 	 * list and shows the icons when there is at least one app. Each stage is in its own try, so a
 	 * failure in the copy still lets the second try run, and anything its size check throws is
 	 * caught there.
 	 */
 	private void MoreAppsMethod()
	{
		try
 		{
			app_name=parser.getAppName();
			icon_name=parser.getIcon();
			app_link=parser.getAppLink();
 			campaign_name=parser.getCampaignName();
            Log.e("AAAAAA",""+icon_name);
 			Log.e("AAAAAA", "app name = " + app_name);
			 
 			// For four apps this gives [0, 1, 2, 3], which MoreAppsDisplayMethod later shuffles.
 			moreapps=new ArrayList<Integer>();
			for (int i=0;i<app_name.size(); i++)
				moreapps.add(i);
  				Log.e("AAAAAA", "app name = " +app_name.size() +"     moreapps = "+ moreapps.size());
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		// displaying more apps icons and titles
 		
 		try
 		{
			// display the icons only if there are apps in the list
			if (moreapps.size()>0)
 			{
  				MoreAppsDisplayMethod();

 			}
 		}
 		catch (Exception e)
 		{
 			e.printStackTrace();
 		}
 	}
	
 	/**
 	 * Two passes. The first counts decoded icons and missing files and asks the parser to download
 	 * again if any file is missing. The second runs only when every icon decoded; it shuffles the
 	 * indices and fills the six slots, making the layout visible only if all six succeed.
 	 */
 	private void MoreAppsDisplayMethod()
	{
  		//count of missing icon files and of decoded icons
		int iconcount=0;
  		// A file that exists but does not decode counts in neither counter, so display is skipped
  		// without asking for a new download.
  		int icondownloaded=0;
   		for(int i =0; i <app_name.size();i++)
 		{
 			try
 			{
				try
 				{
                    // icon_name entries are file names relative to getFilesDir().
                    File imgFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(),icon_name.get(i));
                    FileInputStream fis1 = new FileInputStream(imgFile);
                    Bitmap yourBitmap1 = BitmapFactory.decodeStream(fis1);
                    fis1.close();
 					if (yourBitmap1 != null)
 					{
 						icondownloaded++;
  					}
 					
  				}
 				catch (IndexOutOfBoundsException e)
 				{
 					e.printStackTrace();
 					// When icon_name is shorter than app_name, the method returns here with
 					// neither a download request nor a display.
 					return;
 				}

 			}

 			catch (FileNotFoundException e1)
 			{
 				e1.printStackTrace();
				iconcount++;

 			}
 			catch (IOException e1)
 			{
 				e1.printStackTrace();
 			}

 		} 		

 		
 		// if some icon files are missing, download them again
 		if (iconcount<=app_name.size())
 		{
 			// Example: 8 apps with 2 missing files gives iconcount 2, so a download is requested;
 			// icondownloaded is at most 6, not 8, so nothing is shown now and a later onResume
 			// tries again.
 			if (iconcount>0)
 			{
 				parser.DownloadImageAgain("icon");
 				Log.e("AAAAA", "download image again");

 			}
 		}
  		
 		//if every icon was decoded then
 		// display ads else return from here
 		if (icondownloaded==app_name.size())
 		{
 			try
 			{
 				// Only the index list is shuffled, not the parallel lists, so moreapps.get(k) in
 				// onClick still matches the app shown in slot k. Each call reshuffles, so every
 				// onResume shows a new order.
 				Collections.shuffle(moreapps);  				
			}
 			catch (Exception e)
 			{
               e.printStackTrace();
 			}
 			Log.e("AAAAAAAA", "moreapps " + moreapps);

        	// 2*3 is six slots, which needs at least six apps. With five, moreapps.get(5) throws
        	// IndexOutOfBoundsException and the method returns with the layout still invisible.
        	for(int i =0; i <2*3;i++)
			{
   				try
				{
                    File imgFile = new File(getApplicationContext().getFilesDir().getAbsolutePath(),icon_name.get(moreapps.get(i)));
                    FileInputStream fis1 = new FileInputStream(imgFile);
                    Bitmap b = BitmapFactory.decodeStream(fis1);
                    fis1.close();

					// On FileNotFoundException this slot keeps its previous image, but its title
					// and link are still set below.
					imageView[i].setImageBitmap(b);
 					
 				}
				catch (FileNotFoundException e1)
				{
					e1.printStackTrace();
 				}
 				catch (IndexOutOfBoundsException e1)
 				{
 					
					e1.printStackTrace();
					return;
 				} 				
 				catch (Exception e1)
 				{
 					e1.printStackTrace(); 				
 					return;
 				}

				textView[i].setText(app_name.get(moreapps.get(i)));
				textView[i].setTypeface(typeface);

				// Rewrites the link in app_link itself, keyed by the original index, once: a link
				// that already carries the suffix keeps it as it is. For campaign "X" the suffix is
				// "&referrer=utm_source%3DFriendship_Messages%26utm_medium%3DMoreapps_AppIcons%26utm_content%3DX_Icon%26utm_campaign%3DX_Icon".
				if (!app_link.get(moreapps.get(i)).contains("&referrer="))
					app_link.set(moreapps.get(i) ,app_link.get(moreapps.get(i) )+ "&referrer=utm_source%3D" + source
							+ "%26utm_medium%3D" + mediumicon + "%26utm_content%3D"
							+ campaign_name.get(moreapps.get(i)) + "_Icon" + "%26utm_campaign%3D"
							+ campaign_name.get(moreapps.get(i)) + "_Icon");
 			}
        	// Reached only when all six slots finish without an early return.
        	moreappsLayout.setVisibility(View.VISIBLE);
 		}
 		else
 		{
 			Log.e("AAAAA", "Data incomplete");
 			return;
 		}
	
	}

	// stops polling the more apps parser
	private void stopRunnable()
	{
		// Safe to call repeatedly; only the first call after startRunnable removes the pending
		// post.
		if (startbool==true)
		{
			Log.e("AAAAA", "Moreapps getData  stoprunnable   SA");

			mHandler.removeCallbacks(changeAdBool);
			startbool=false;
 		}

	}
	
	//polls the parser every 200 milliseconds until its data is ready
	private Runnable changeAdBool=new Runnable() 
	{
	  // If the parser is ready, stops polling and loads the lists; otherwise reposts itself 200 ms
	  // later. Polling has no attempt limit and ends only here, in stopRunnable, or when the
	  // activity is destroyed.
	  public void run() 
	  {
		  
		  if(parser.getVAlBool()==true)
			{
				stopRunnable();
				{
				  {
					  MoreAppsMethod();
					  // Set even if the display failed, so onResume retries MoreAppsDisplayMethod
					  // on the same lists.
					  showIconAds=true;
						
				  }
					
				}
				
			}
			// else calling runnable method
			else
			{
				mHandler.postDelayed(changeAdBool,200);
				showIconAds=false;
   			}

			
	  }
  }; 

  //begins the runnable code for the getting data to publish
	private void startRunnable()
	{		
		// Called from onResume only while app_link is empty; startbool stops a second resume from
		// creating a second parser.
		if(startbool==false)
		{
			   
			 // Lifts StrictMode checks on this thread, so blocking disk or network calls made here
			 // are not flagged.
			 StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();          
	         StrictMode.setThreadPolicy(policy); 
	        
			startbool=true;
			// Replaces the static parser shared by all instances.
			parser = new MoreappsData(this);
	        
			parser.getXMLString(this, "http://moreapps.example/android/icon_xml/friendshipmessages.xml", "icon", 1, 0, 0, 0);
			// Runs the first readiness check at once; later checks come from the 200 ms reposts.
			changeAdBool.run();
			Log.e("AAAAA", "Moreapps getData startrunnable   SA");

 		}
 		
	}
	
	@SuppressLint("NewApi") 
	void hideStatusBar()		
	{
		// Below API 16 the window fullscreen flag hides the status bar; from 16 on the decor
		// view's system UI flag does.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) 
		{
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
		} 
		else 
		{
			View decorView = getWindow().getDecorView();
			
			int uiOptions = View.SYSTEM_UI_FLAG_FULLSCREEN;
			decorView.setSystemUiVisibility(uiOptions);

		}

	}
	
	/**
	 * Order matters: the status bar is hidden before the layout is set, and the preferences and
	 * editor are fetched before interstitialAppLaunch uses them. The consent manager exists before
	 * its LiveData is observed.
	 */
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		hideStatusBar();
		setContentView(R.layout.activity_splash);
		//Initialize google fonts type.
		typeface = Typeface.createFromAsset(getAssets(), "fonts/MONTSERRAT-BOLD.TTF");
		typeface2 = Typeface. createFromAsset(getAssets(),"fonts/MONTSERRAT-REGULAR.TTF");
		sharedPreferences = getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
		editor= sharedPreferences.edit();
		interstitialAppLaunch();
		googleMobileAdsConsentManager = GoogleMobileAdsConsentManager.Companion.getInstance(this);
		UmpUtilKt.gatherConsent(this,googleMobileAdsConsentManager,sharedPreferences);

		DisplayMetrics metrics=new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
		
		sw=metrics.widthPixels;
		sh=metrics.heightPixels;
		
		//set the id for exit textview, layout, buttons 
 		settingsbtn = findViewById(R.id.settingsbtn);
		progressBar = findViewById(R.id.progressBar);
 		settingsbtn.setOnClickListener(this);
		publisherIds = new String[]{ "pub-0000000000000000"};
 		// Each image gets its position as a tag and this activity as click listener; onClick
 		// dispatches by view id.
 		for(int i=0;i<6;i++)
		{
			imageView[i]=findViewById(img[i]);
			textView[i]=findViewById(text[i]);
			imageView[i].setTag(i);
			imageView[i].setOnClickListener(this);
 		}
		startbtn=findViewById(R.id.startbtn);
		startbtn.setOnClickListener(this);
		startbtn.setTypeface(typeface2);
 			
		titletxt=findViewById(R.id.title);
		titletxt.setTypeface(typeface);
	
		exittext=findViewById(R.id.exitmsg);
		exittext.setTypeface(typeface2);

		moreappstxt=findViewById(R.id.moreappstxt);
		moreappstxt.setTypeface(typeface2);
		
		yesbtn=findViewById(R.id.yesbtn);
		yesbtn.setOnClickListener(this);
		yesbtn.setTypeface(typeface2);
		
		nobtn=findViewById(R.id.nobtn);
		nobtn.setOnClickListener(this);
		nobtn.setTypeface(typeface2);
		
		rateusbtn=findViewById(R.id.ratebtn);
		rateusbtn.setOnClickListener(this);
		rateusbtn.setTypeface(typeface2);
		
		exitlayout=findViewById(R.id.exitlayout);
		exitlayout.setVisibility(View.INVISIBLE);


 		moreappsLayout = findViewById(R.id.moreappsview);
		// Stays hidden until MoreAppsDisplayMethod fills all six slots.
		moreappsLayout.setVisibility(View.INVISIBLE);

  		//boolean variable is false to check ads displaying not
 		showIconAds=false;
 		// The settings button, which opens the privacy form, is visible only while the manager
 		// reports privacy options as required.
 		googleMobileAdsConsentManager.isPrivacyOptionRequiredLiveData().observe(this, isRequired -> {
			if (isRequired) {
				settingsbtn.setVisibility(View.VISIBLE);
			} else {
				settingsbtn.setVisibility(View.GONE);
			}
		});

		// Status 1 reveals the start button and may open the in-app consent dialog; 3 and 111 only
		// reveal the start button; any other value hides it behind the progress bar.
		googleMobileAdsConsentManager.getConsentStatus().observe(this, integer -> {
			if (integer == 1) {
				startbtn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
				EUCONSENT_DEMO1();
			} else if (integer == 3) {
				startbtn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}else if (integer == 111) {
				startbtn.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.GONE);
			}
			else {
				startbtn.setVisibility(View.GONE);
				progressBar.setVisibility(View.VISIBLE);
			}
		});
 	}

	@Override
	public void onClick(View v)
	{
		// The six image cases read fixed positions 0–5 of moreapps, log an analytics event and
		// open that app's link, which carries the referrer suffix added during display.
		switch (v.getId())
		{
			case R.id.img1:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(0)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(0)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.img2:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(1)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(1)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.img3:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(2)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(2)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.img4:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(3)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(3)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.img5:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(4)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(4)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.img6:
				MyApplication.eventAnalytics.trackEvent("MoreApps", "icon",
                        app_name.get(moreapps.get(5)), false, false);
				webpage = Uri.parse(app_link.get(moreapps.get(5)));
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			// Main is started without finishing this activity, so it stays below Main; the parser
			// is closed and polling stopped.
			case R.id.startbtn:
				// start the main activity and stop loading more apps here

				intent = new Intent(SplashActivity.this ,Main.class);
				startActivity(intent);
				if (parser != null){
					parser.CloseParserMA();
				}
				stopRunnable();

				break;
			// Same steps as the yes listener in onBackPressed: resets Main's static state and this
			// activity's loading state, then finishes.
			case R.id.yesbtn:
				// close app button in the exit dialog box in splash screen
				applaunched = false;
				Main.stopbool = true;
				Main.startbool = false;
				Main.i = 0;
				Main.stopRunnable();
				Main.exitbool = false;
				if (parser != null)
				{
					parser.CloseParserMA();
				}
				stopRunnable();
				showIconAds = false;
				finish();
				break;
			// Only clears Main.exitbool; nothing is dismissed here.
			case R.id.nobtn:
				// set exit variable to false to close the dialog box
				Main.exitbool = false;
				break;
			case R.id.ratebtn:

				webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
				intent = new Intent(Intent.ACTION_VIEW, webpage);
				startActivity(intent);
				break;
			case R.id.settingsbtn:
				UmpUtilKt.showPrivacyForm(this, googleMobileAdsConsentManager);
				break;
			default:
				break;
		}

	}
	
	//on back pressed call it.
	@Override
	public void onBackPressed() 
	{
		// Builds a new exit popup on each back press unless a dialog is already showing. It is not
		// cancelable, so only its buttons close it: no dismisses, yes finishes, rate opens the
		// store page.
		if(dialogD != null && dialogD.isShowing()){
			return;
		}else{
			View v = View.inflate(this, R.layout.exit_popoup, null);
			dialogD = new Dialog(this, R.style.Dialog);
			dialogD.getWindow()
					.setBackgroundDrawableResource(android.R.color.transparent);
			dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogD.setContentView(v);
			dialogD.setCancelable(false);
			Button yes = dialogD.findViewById(R.id.yesbtn);
			Button no = dialogD.findViewById(R.id.nobtn);
			Button rate = dialogD.findViewById(R.id.ratebtn);
			TextView t = dialogD.findViewById(R.id.exitmsg);

			yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					applaunched = false;
					Main.stopbool = true;
					Main.startbool = false;
					Main.i = 0;
					Main.stopRunnable();
					Main.exitbool = false;
					if (parser != null) {
						parser.CloseParserMA();
					}
					stopRunnable();
					showIconAds = false;
					finish();
				}
			});

			no.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					dialogD.dismiss();
				}
			});
			rate.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					MyApplication.eventAnalytics.trackEvent("Rate", "rate",
							"Rate_Splash", false, false);
					webpage = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
					intent = new Intent(Intent.ACTION_VIEW, webpage);
					startActivity(intent);
				}
			});

			// Text sizes follow the screen size bucket: xlarge uses 32 for the message and 36 for
			// buttons, large 28/30, all others 18/22.
			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				t.setTypeface(typeface);
				t.setTextSize(32);
				yes.setTextSize(36);
				no.setTextSize(36);
				rate.setTextSize(36);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				t.setTypeface(typeface);
				t.setTextSize(28);
				yes.setTextSize(30);
				no.setTextSize(30);
				rate.setTextSize(30);
			} else {
				t.setTypeface(typeface);
				t.setTextSize(18);
				yes.setTextSize(22);
				no.setTextSize(22);
				rate.setTextSize(22);
			}

			// Showing a dialog for a finishing activity would fail, so it is skipped.
			if (!isFinishing()) {
				dialogD.show();
			}
		}
 	}
	
	/**
	 * If data has already been loaded and indices exist, the icons are redisplayed with a new
	 * shuffle and the files are read again; otherwise polling starts only while no links are held.
	 */
	protected void onResume() 
	{
		super.onResume();
		if(Main.exitbool)
		{
			Main.exitbool=false;
		}
		{
			if(showIconAds==true&&moreapps.size()>0)
			{
				MoreAppsDisplayMethod();
				
			}
	 		else 
			{

	 			if (app_link.size()<=0)
				{
					startRunnable();
				}

				
			}
			
		}
		
		
	}
	
	protected void onPause()
	{
		
		super.onPause();
		
	}

	// The polling runnable holds this activity, so it stops when the activity goes.
	@Override
	protected void onDestroy()
	{
		stopRunnable();
		super.onDestroy();
	}
  
	@Override
	protected void onStart() 
	{
		super.onStart();
        // Flurry is built on each start, and its session is opened here and ended in onStop.
        new FlurryAgent.Builder().build(this, MyApplication.Flurry_APIKEY);
		FlurryAgent.onStartSession(this);
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Runs on a separate thread because Glide's clearDiskCache must not run on the
				// main thread.
				Glide.get(SplashActivity.this).clearDiskCache();
			}
		}).start();
	}
	
	@Override
	protected void onStop() 
	{
		FlurryAgent.onEndSession(this);
		super.onStop();
	}

	/**
	 * Reads "removeads" from a preferences file named after the package, separate from
	 * "MYPREFERENCE"; it returns false when the key is absent.
	 */
	public static boolean loadData(Context context) {
		SharedPreferences sharedPreferences = context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
		boolean s = sharedPreferences.getBoolean("removeads", false);
		Log.d("loaddata %d", ""+s);
		return s;
	}

	/**
	 * Opens the consent dialog only while "googleads_consent" is false or missing; the commit
	 * stores false explicitly before showing it.
	 */
	public void EUCONSENT_DEMO1() {
		Boolean consent_bool =sharedPreferences .getBoolean("googleads_consent", false);
		if (!consent_bool) {
			editor.putBoolean("googleads_consent", false);
			editor.commit();
			EUCONSENT_DEMO();
		}
	}


	/**
	 * Builds a non-cancelable dialog that only the agree button closes. Agreeing stores both
	 * flags, so later status-1 updates no longer reopen it through EUCONSENT_DEMO1.
	 */
	public void EUCONSENT_DEMO() {
		if (dialogD == null || !dialogD.isShowing()) {
			View v = View.inflate(this, R.layout.consent_iagree, null);
			dialogD = new Dialog(this, R.style.Dialog);
 			dialogD.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
			dialogD.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialogD.setContentView(v);
			dialogD.setCancelable(false);
			TextView t = dialogD.findViewById(R.id.displayads_text);
			t.setTextColor(Color.BLACK);
			t.setText(getResources().getString(R.string.privacy_policy));
 			Button yes =  dialogD.findViewById(R.id.btn_agree);
			yes.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					editor.putBoolean("googleads_consent", true).apply();
					editor.putBoolean("has_user_consent", true).apply();
					dialogD.cancel();

				}
			});

			TextView link = dialogD.findViewById(R.id.displayads_text2);
			final TextView tv_termCondition = dialogD.findViewById(R.id.termConditon);

			tv_termCondition.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri link = Uri.parse("https://www.vendor.example/termsofservice/");
					Intent intent = new Intent(Intent.ACTION_VIEW, link);
					startActivity(intent);
				}
			});
			link.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Uri link = Uri.parse("http://www.vendor.example/privacy/");
					Intent intent = new Intent(Intent.ACTION_VIEW, link);
					startActivity(intent);
				}
			});

			if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
				t.setTypeface(typeface);
				t.setTextSize(32);
				link.setTextSize(27);
				tv_termCondition.setTextSize(27);
				yes.setTypeface(typeface);
				yes.setTextSize(36);
				ViewGroup.LayoutParams params = yes.getLayoutParams();
				// The button height is a fraction of the screen width: 0.11 for xlarge, 0.13 for
				// large, 0.15 otherwise. For example, sw 1080 in the last bucket gives 162 px, set
				// before show so the first layout uses it.
				params.height = (int) (sw * 0.11);
			} else if ((getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE) {
				t.setTypeface(typeface);
				t.setTextSize(28);
				link.setTextSize(23);
				tv_termCondition.setTextSize(23);
				yes.setTypeface(typeface);
				yes.setTextSize(30);
				ViewGroup.LayoutParams params = yes.getLayoutParams();
				params.height = (int) (sw * 0.13);
			} else {
				t.setTypeface(typeface);
				t.setTextSize(18);
				tv_termCondition.setTextSize(15);
				link.setTextSize(15);
				yes.setTypeface(typeface);
				yes.setTextSize(22);
				ViewGroup.LayoutParams params = yes.getLayoutParams();
				params.height = (int) (sw * 0.15);
			}

			if (!isFinishing()) {
				dialogD.show();
			}
		}

	}

	/**
	 * Counts launches in "applaunched" at most once per process. The stored value grows only while
	 * it is at most 4, so it goes 0, 1, …, 5 and then stays at 5.
	 */
	private void interstitialAppLaunch() {
		 if(applaunched==false)
		 {
			applaunched = true;

			int i = sharedPreferences.getInt("applaunched", 0);

			 if (i<=4) {
				 editor.putInt("applaunched", i+1);
				 editor.commit();
			 }
		}
	}
}
