/*
 * Binds a list of saved favourite messages to rows that each show a background picture, the
 * message text, a heart toggle and buttons to share text, copy text, share as image and save as
 * image. Six of the lists passed to the constructor are read by adapter position, so entry i of
 * each describes the same message. The heart toggle writes to DataBaseHelper and to the in-memory
 * fav list together. Copy, share and save each log an analytics event, bucketed by message id,
 * before they act. Image share and save take a bitmap snapshot of the row's picture-and-text
 * frame, then write it to app storage for a share intent or to the device gallery, while a
 * "rateus" counter in SharedPreferences, raised by both image buttons, decides when rating prompts
 * appear.
 */
package com.cyvonix.friendshipmessage;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;

/**
 * Rows share some mutable adapter fields: currentImage, favState and shfile hold the latest value
 * from whichever row last set them, not a value per row.
 */
public class Recyfav extends RecyclerView.Adapter<Recyfav.holder> {

    int w;
    ImageView imageView;
    File shfile;
    private final Activity context;
    /**
     * quotes sets getItemCount, so quotesid, fav, imgno, cath and sectionid must each hold at
     * least as many entries, since all are read with the same position.
     */
    private final ArrayList<String> quotes;
    private final ArrayList<String> quotesid;
    /**
     * Favourite flags kept as strings and parsed with Integer.parseInt. "0" means not a favourite
     * and "1" means a favourite. The heart click rewrites the entry in place, so a later rebind
     * shows the new state.
     */
    private final ArrayList<String> fav;
    /**
     * Fixed pool of 21 background drawables filled in the constructor. Both the random row
     * pictures and the tap-to-cycle pictures come from it.
     */
    private final ArrayList<Integer> imglist;
    private final ArrayList<String> imgno;
    private final ArrayList<String> categories;
    private final ArrayList<String> cath;
    private final ArrayList<String> sectionid;
    private LayoutInflater inflater = null;
    DataBaseHelper baseHelper;
    SharedPreferences.Editor editor;
    /**
     * Static, so every instance of this adapter shares one preference handle. Each constructor
     * call reassigns it to the same private preference file.
     */
    static SharedPreferences sharedPreferences;
    private int favState;
    String appname = "Friendship Message for you";
    /**
     * Index into imglist shared by every row. Tapping any row steps it back by one, so taps on
     * different rows continue the same sequence.
     */
    int currentImage = 0;
    private int clicks = 0;
    /**
     * Random drawable chosen per message, read by position in onBindViewHolder.
     */
    private ArrayList<Integer> randimg;

    /**
     * Maps a numeric category id, as returned by DataBaseHelper.getFavCategoryid, to the label
     * used in analytics events. An id not in the map yields null, which string concatenation turns
     * into the text "null".
     */
    HashMap<Integer, String> catNid;

    public Recyfav(Activity context, ArrayList<String> quotes, ArrayList<String> quotesid,
                   ArrayList<String> fav, ArrayList<String> imgno, ArrayList<String> cath,
                   ArrayList<String> sectionid, ArrayList<String> categories) {

        this.context = context;
        this.quotes = quotes;
        this.quotesid = quotesid;
        this.fav = fav;
        this.imgno = imgno;
        this.categories = categories;
        this.cath = cath;
        this.sectionid = sectionid;

        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        baseHelper = new DataBaseHelper(context);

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

        randimg = new ArrayList<>();

        // The same private file holds the rateus counter and the rated, share and sharegoogle
        // flags used by the click handlers below.
        sharedPreferences = context.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

        catNid = new HashMap();
        catNid.put(0, "Top 100");
        catNid.put(17, "Friendship Gifs");
        catNid.put(677, "Sweet Messages");
        catNid.put(686, "Special Messages");
        catNid.put(490, "Sorry Messages");
        catNid.put(496, "Friendship Thoughts");
        catNid.put(445, "Cute Messages");
        catNid.put(461, "Friendship Greetings");
        catNid.put(547, "Whatsapp Status");
        catNid.put(145, "Thank You Notes");
        catNid.put(101, "Birthday Greeting");
        catNid.put(184, "Friendship Messages");
        catNid.put(185, "Friendship Saying");
        catNid.put(186, "Best Friends Saying");
        catNid.put(31, "Birthday Wishes");
        catNid.put(28, "Birthday Messages");
        catNid.put(558, "Funny Whatsapp Status");
        catNid.put(562, "Missing You");
        catNid.put(566, "Thinking Of You");
        catNid.put(487, "Prayers For Friends");
        catNid.put(430, "Friendship Day Messages");
        catNid.put(391, "Christmas Messages");
        catNid.put(286, "Valentine Day Messages");
        catNid.put(30, "Birthday Saying");
        catNid.put(29, "Birthday Quotes");
        catNid.put(541, "Breakup Messages");

    }

    @Override
    public holder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Appends one random drawable per message each time a holder is created, so randimg grows
        // as RecyclerView makes holders. The first call alone already gives an entry for every
        // position, which onBindViewHolder needs. Example: with 10 quotes and 4 holders created,
        // randimg holds 40 entries, and positions 0 to 9 read the first 10.
        Random random = new Random();
        int r;

        for (int i = 0; i < quotes.size(); i++) {
            r = random.nextInt(imglist.size());
            randimg.add(imglist.get(r));
        }

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_list, parent, false);
        return new holder(view);
    }

    @Override
    public void onBindViewHolder(final holder holder, final int position) {

        // Picks the heart from the stored flag: "0" gives the white heart and any other number
        // gives the red one. A non-numeric entry throws NumberFormatException here.
        int f = Integer.parseInt(fav.get(position));
        if (f == 0) {
            holder.fimg.setImageResource(R.drawable.white_heart);
        } else {
            holder.fimg.setImageResource(R.drawable.red_heart);
        }

        imageView = holder.imgmsg;
        // The same drawable serves as both placeholder and image, so the row shows the picture at
        // once while Glide loads it into the view.
        Glide.with(context).load(randimg.get(position)).placeholder(randimg.get(position)).into(imageView);

        // Type 1 rows, whose imgno has no '0', build the remote image URL and tag the image
        // buttons. Type 0 rows skip this block, but their image view is still filled above.
        if ((getItemViewType(position) == 1)) {

            // Base URLs that contain ".com" but not "amazonaws" get an extra uploads folder.
            // Example: sectionid " 5 ", quotesid "123" and cath "Sweet Messages" give base +
            // urladd + "5/uploads/123-sweetmessages.jpg". Other bases give base + urladd +
            // "5/123-sweetmessages.jpg".
            String url = (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) ?
                    Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/uploads/" +
                            quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg" :
                    Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/" +
                            quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";

            Log.e("FAV URL", url + "");

            holder.sharebtnimg.setTag(position);
            holder.saveimg.setTag(position);
            holder.imgmsg.setVisibility(View.VISIBLE);
        }

        // Messages are stored as HTML, so tags such as <br> become line breaks. The share and copy
        // handlers convert the same string the same way.
        holder.quotetxt.setText(Html.fromHtml(quotes.get(position)));

        holder.quotetxt.setTag(position);
        holder.fimg.setTag(position);
        holder.sharebtntxt.setTag(position);
        holder.copytext.setTag(position);


        // Listeners are created again on every bind and capture that bind's position, so a click
        // acts on the message the row was last bound to.
        holder.fimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The category lookup runs on every heart click, removal included, so a missing or
                // non-numeric category id throws before the toggle happens.
                String pCategoryid = baseHelper.getFavCategoryid(Integer.parseInt(quotesid.get(position)));
                String categoryName;
                categoryName = catNid.get(Integer.parseInt(pCategoryid));

                // v is the clicked heart itself, and findViewById returns the view it is called on
                // when that view's own id matches, so favImage is holder.fimg.
                ImageView favImage = v.findViewById(R.id.favimg);
                favImage.setTag(holder.fimg.getTag());
                // The in-memory flag, not the database, decides which way the toggle goes. Values
                // other than 0 or 1 make the click do nothing.
                favState = Integer.parseInt(fav.get(position));

                if (favState == 0) {
                    //add fav

                    int msgId = Integer.parseInt(quotesid.get(position));

                    // Picks the event name by id range: ids up to 12798 log favMsg1, ids above
                    // 19752 log favMsg3, and the rest log favMsg2. Example: id 15000 logs favMsg2
                    // with the label "<category>_15000". The copy, share and save paths repeat the
                    // same split.
                    if (msgId <= 12798) {
                        MyApplication.eventAnalytics.trackEvent("Message_Share", "favMsg1",
                                categoryName + "_" + String.valueOf(msgId), false, false);
                    } else if (msgId > 19752) {
                        MyApplication.eventAnalytics.trackEvent("Message_Share", "favMsg3",
                                categoryName + "_" + String.valueOf(msgId), false, false);
                    } else {
                        MyApplication.eventAnalytics.trackEvent("Message_Share", "favMsg2",
                                categoryName + "_" + String.valueOf(msgId), false, false);
                    }

                    favImage.setImageResource(R.drawable.red_heart);
                    // Writes the database first and then the list entry, so both agree once the
                    // click finishes. Only adding a favourite is logged to analytics.
                    baseHelper.updateFavorite(1, Integer.parseInt(quotesid.get(position)));
                    Toast.makeText(context.getApplicationContext(), "Marked as a Favorite" , Toast.LENGTH_SHORT).show();
                    favImage.invalidate();
                    fav.set(position, "1");

                } else if (favState == 1) {
                    //remove fav
                    favImage.setImageResource(R.drawable.white_heart);
                    baseHelper.updateFavorite(0, Integer.parseInt(quotesid.get(position)));
                    Toast.makeText(context.getApplicationContext(), "Favorite Unmarked" , Toast.LENGTH_SHORT).show();
                    favImage.invalidate();
                    fav.set(position, "0");
                }

            }
        });


        holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Text sharing goes ahead only when CheckPermisson returns true; otherwise this
                // click does nothing.
                if (FavoriteActivity.CheckPermisson(context)) {
                    String msg = Html.fromHtml(quotes.get(position)).toString();
                    // The HTML break puts the store link on its own line under the prompt, after
                    // the message text and a newline.
                    String shareBody = msg + "\n" + Html.fromHtml("Share to your friends via : <br>https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");

                    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appname);
                    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
                    // createChooser always shows the app picker, even if the user set a default
                    // handler for plain-text sends.
                    context.startActivity(Intent.createChooser(sharingIntent, "Share via"));
                }
            }
        });

        holder.copytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String pCategoryid = baseHelper.getFavCategoryid(Integer.parseInt(quotesid.get(position)));
                String categoryName;
                categoryName = catNid.get(Integer.parseInt(pCategoryid));

                int msgId = Integer.parseInt(quotesid.get(position));
                if (msgId <= 12798) {
                    MyApplication.eventAnalytics.trackEvent("Message_Share","copyMsg1",categoryName+"_"+String.valueOf(msgId),false,false);
                } else if (msgId > 19752){
                    MyApplication.eventAnalytics.trackEvent("Message_Share","copyMsg3",categoryName+"_"+String.valueOf(msgId),false,false);
                }else {
                    MyApplication.eventAnalytics.trackEvent("Message_Share","copyMsg2",categoryName+"_"+String.valueOf(msgId),false,false);
                }

                ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip is the message converted from HTML with two trailing breaks, then the
                // sharemsg string, then the store link on a new line. Html.fromHtml returns a
                // Spanned, and concatenation turns it into plain text.
                ClipData clip = ClipData.newPlainText("FriendshipMessages", Html.fromHtml(quotes.get(position) + "<br><br>") + context.getResources().getString(R.string.sharemsg) + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                clipboard.setPrimaryClip(clip);

                Toast.makeText(context.getApplicationContext(), "Copied to clipboard", Toast.LENGTH_LONG).show();

            }
        });

        holder.quotetxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps the shared index back by one and wraps it into range. Example: with 21
                // images and currentImage 0, it becomes -1, then (-1 + 21) % 21 = 20, which shows
                // the last drawable. Adding the size first keeps Java's remainder from going
                // negative.
                currentImage--;
                currentImage = ((currentImage + imglist.size()) % imglist.size());
                // setImageResource replaces the random picture loaded by Glide. The random choice
                // comes back only when the row is bound again.
                holder.imgmsg.setImageResource(imglist.get(currentImage));
            }
        });

        // Uses the same stepping as the text tap, so tapping the picture or the text both cycle
        // the shared index.
        holder.imgmsg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage--;
                currentImage = ((currentImage + imglist.size()) % imglist.size());
                holder.imgmsg.setImageResource(imglist.get(currentImage));
            }
        });

        holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (FavoriteActivity.CheckPermisson(context)) {
                    // Snapshots the frame holding the picture and text, so the shared image is the
                    // row as currently drawn, including any picture chosen by tapping.
                    holder.imgNtxt.buildDrawingCache();
                    final Bitmap bmp = holder.imgNtxt.getDrawingCache();

                    // The counter is saved before the rated check, so it rises on every permitted
                    // image share, even after the user has rated. The save button raises the same
                    // key.
                    int rate = sharedPreferences.getInt("rateus", 0) + 1;
                    editor.putInt("rateus", rate);
                    editor.commit();
                    boolean rateGoogle = sharedPreferences.getBoolean("rated", false);

                    if (!rateGoogle) {

                        // While rated is false, the counter sets flags: sharegoogle at 4, 8 and
                        // 12, and share at 1 and at every multiple of 4 above 12. Example: rate 16
                        // sets share, and rate 14 sets nothing. Nothing in this adapter reads
                        // these flags back.
                        if (rate == 4 || rate == 8 || rate == 12) {
                            editor.putBoolean("sharegoogle", true);
                            editor.commit();
                        }

                        if (rate == 1) {
                            editor.putBoolean("share", true);
                            editor.commit();
                        }

                        if (rate > 12 && rate % 4 == 0) {
                            editor.putBoolean("share", true);
                            editor.commit();
                        }
                    }

                    final String url;

                    // Same base-URL rule as in onBindViewHolder. url is final so the Retry
                    // listener below can capture it.
                    if (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) {
                        url = Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/uploads/" +
                                quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                    } else {
                        url = Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position).trim() + "/" + quotesid.get(position)
                                + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";
                    }

                    if (isNetworkAvailable()) {
                        try {
                            // shareImg runs first and opens the chooser. Glide is then asked for
                            // the remote image as a bitmap.
                            shareImg(bmp, position, Integer.parseInt(quotesid.get(position)));

                            Glide.with((Activity) context).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                }
                            });

                        } catch (Exception e) {
                            // Any exception from shareImg, such as a failed category parse or a
                            // file that cannot be opened, ends up here and shows the
                            // storage-permission toast.
                            e.printStackTrace();
                            Toast.makeText(context.getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                        }

                    } else {
                        // Offline branch: a dialog that cannot be dismissed by tapping outside
                        // lets the user retry the same share or cancel.
                        AlertDialog.Builder builder = new AlertDialog.Builder(context);
                        builder.setTitle("Error");
                        builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");
                        builder.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                if (isNetworkAvailable()) {
                                    try {
                                        // Retry reuses the bitmap and url captured when the button
                                        // was first pressed, not a fresh snapshot.
                                        shareImg(bmp, position, Integer.parseInt(quotesid.get(position)));
                                        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                            }
                                        });

                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        Toast.makeText(context.getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                                    }
                                } else {
                                    Toast.makeText(context, "Connection error.", Toast.LENGTH_SHORT).show();
                                }

                            }
                        }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });

                        builder.create().show();
                    }
                }
            }
        });

        holder.saveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The save button takes its snapshot before any permission check, so the drawing
                // cache is built even when saving is then refused.
                holder.imgNtxt.buildDrawingCache();
                final Bitmap bmp = holder.imgNtxt.getDrawingCache();

                // Unlike image share, save raises the counter before the permission check, so a
                // refused save still counts.
                int rate = sharedPreferences.getInt("rateus", 0) + 1;
                editor.putInt("rateus", rate);
                editor.commit();
                boolean rateGoogle = sharedPreferences.getBoolean("rated", false);

                if (!rateGoogle) {

                    // While rated is false, counts 4, 8 and 12 call Main's rating helpers, and
                    // count 1 and each multiple of 4 above 12 open RATE_DIALOG. Example: count 20
                    // shows the dialog, and count 8 calls the helpers.
                    if (rate == 4 || rate == 8 || rate == 12) {
                        Main.RateAndReview1(context);
                        Main.RateAndReview();
                    }

                    // Rereads the counter that was just committed, so this matches the local rate
                    // value.
                    if (sharedPreferences.getInt("rateus", 0) == 1) {
                        RATE_DIALOG();
                    }

                    if (rate > 12 && rate % 4 == 0) {
                        RATE_DIALOG();
                    }
                }

                // Saving runs only after the rate logic, and only when CheckPermisson returns
                // true.
                if (FavoriteActivity.CheckPermisson(context)) {
                    try {

                        String url = (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) ?
                                Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position) + "/uploads/" +
                                        quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg" :
                                Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                        + quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";


                        if (isNetworkAvailable()) {
                            // saveImage receives the message id parsed from quotesid, not the row
                            // position. The id names the file and picks the analytics bucket.
                            saveImage(bmp, Integer.parseInt(quotesid.get(position)));
                            Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                @Override
                                public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                }
                            });

                        } else {

                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Error");
                            builder.setMessage("Connection error. You must connect to Wi-Fi or cellular data network.");
                            builder.setCancelable(false).setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    if (isNetworkAvailable()) {

                                        // The Retry handler rebuilds the same URL and saves the
                                        // bitmap captured at the first click.
                                        String url = (Main.image_url.contains(".com") && !Main.image_url.contains("amazonaws")) ?
                                                Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position) + "/uploads/" +
                                                        quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg" :
                                                Main.image_url + context.getResources().getString(R.string.urladd) + sectionid.get(position) + "/"
                                                        + quotesid.get(position) + "-" + cath.get(position).toLowerCase().replace(" ", "") + ".jpg";

                                        saveImage(bmp, Integer.parseInt(quotesid.get(position)));
                                        Glide.with(context.getApplicationContext()).asBitmap().load(url).into(new SimpleTarget<Bitmap>() {
                                            @Override
                                            public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {

                                            }
                                        });
                                    } else {
                                        Toast.makeText(context, "Connection error.", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {

                                    dialog.cancel();
                                }
                            });

                            AlertDialog alert = builder.create();
                            alert.show();
                        }

                    } catch (Exception e) {
                        // Exceptions from building the URL or saving are only printed, so the user
                        // gets no toast from this catch.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Logs a share event, writes bmp as a quality-100 JPEG named after quotesid at position into
     * the app's external Pictures folder, then offers it through a share chooser. shareFavMsgId
     * picks the category and event bucket, while position only names the file, so both must refer
     * to the same message.
     */
    private void shareImg(Bitmap bmp, int position, int shareFavMsgId) {

        String pCategoryid = baseHelper.getFavCategoryid(shareFavMsgId);
        String categoryName;
        // Integer.parseInt throws if the stored category id is null or not numeric, and the
        // exception propagates to the caller's catch.
        categoryName = catNid.get(Integer.parseInt(pCategoryid));

        if (shareFavMsgId <= 12798) {
            MyApplication.eventAnalytics.trackEvent("Message_Share","shareMsg1",categoryName+"_"+String.valueOf(shareFavMsgId),false,false);
        } else if (shareFavMsgId > 19752){
            MyApplication.eventAnalytics.trackEvent("Message_Share","shareMsg3",categoryName+"_"+String.valueOf(shareFavMsgId),false,false);
        }else {
            MyApplication.eventAnalytics.trackEvent("Message_Share","shareMsg2",categoryName+"_"+String.valueOf(shareFavMsgId),false,false);
        }

        // getExternalFilesDir is app-specific storage, so from KitKat onward writing here needs no
        // storage permission. The file for a given message id is overwritten on each share.
        File file = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        shfile = new File(file, quotesid.get(position) + ".jpg");

        FileOutputStream out = null;
        try {
            out = new FileOutputStream(shfile);
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
            try {
                out.flush();
                out.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        } catch (FileNotFoundException e1) {
            e1.printStackTrace();
        }

        // The authority must match a FileProvider declared for this app, with paths that cover the
        // external Pictures folder, or getUriForFile throws IllegalArgumentException.
        Uri sUri = FileProvider.getUriForFile(context, "com.cyvonix.friendshipmessage.provider", shfile);
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, appname);
        sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, sUri);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, "\n" + Html.fromHtml("Share to your friends via : <br>https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));
        context.startActivity(Intent.createChooser(sharingIntent, "Share via..."));
    }

    /**
     * Saves bmp to the shared gallery. From Android 10 it goes through MediaStore under
     * Pictures/<app_name> as <id>.jpeg at quality 95. Before that it is written as <id>.jpg at
     * quality 100 in the external storage root, followed by a media-scan broadcast. pos is the
     * message id, and any exception is caught at the end and printed.
     */
    public void saveImage(Bitmap bmp, int pos) {

        try {

            String pCategoryid = baseHelper.getFavCategoryid(pos);
            String categoryName;
            categoryName = catNid.get(Integer.parseInt(pCategoryid));

            if (pos <= 12798) {
                MyApplication.eventAnalytics.trackEvent("Message_Share","saveMsg1",categoryName+"_"+String.valueOf(pos),false,false);
            } else if (pos > 19752){
                MyApplication.eventAnalytics.trackEvent("Message_Share","saveMsg3",categoryName+"_"+String.valueOf(pos),false,false);
            }else {
                MyApplication.eventAnalytics.trackEvent("Message_Share","saveMsg2",categoryName+"_"+String.valueOf(pos),false,false);
            }

            String displayName =pos+ ".jpeg";

            // RELATIVE_PATH puts the image in a subfolder of Pictures named after app_name.
            // MediaStore honours this column only from Android 10, which is the branch that
            // inserts these values.
            String relativeLocation = Environment.DIRECTORY_PICTURES + "/" + context.getResources().getString(R.string.app_name);

            Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, displayName);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/jpeg");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);

            final ContentResolver resolver = context.getContentResolver();

            OutputStream stream = null;

            // The scoped-storage route needs no file path or write permission. The insert returns
            // a content URI, and its output stream receives the JPEG.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                final Uri uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);

                if (uri == null) {
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                try {
                    stream = resolver.openOutputStream(uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }

                if (stream == null) {
                    Log.e("Stream", "Stream is null"); //NON-NLS
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                if (!bmp.compress(Bitmap.CompressFormat.JPEG, 95, stream)) {
                    Log.e("Stream", "reached false");
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                }
                stream.close();

                Toast.makeText(context, "Image is saved in gallery ", Toast.LENGTH_SHORT).show();

            }
            else{

                // Older devices write straight into the external storage root, which needs the
                // storage write permission. A FileNotFoundException from a refused write shows the
                // permission toast and returns before the success toast.
                File storePath = Environment.getExternalStorageDirectory();
                File file = new File(storePath, pos + ".jpg");
                FileOutputStream out = null;
                try {
                    out = new FileOutputStream(file);
                    bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    try {
                        out.flush();
                        out.close();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                    Toast.makeText(context.getApplicationContext(), "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();
                    return;
                }

                Toast.makeText(context, "Image is saved in your gallery", Toast.LENGTH_SHORT).show();

                // ACTION_MEDIA_SCANNER_SCAN_FILE asks the media scanner to index just this file so
                // it shows in the gallery. Below KitKat the whole volume is rescanned with
                // ACTION_MEDIA_MOUNTED.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                    final Uri contentUri = Uri.fromFile(file);
                    mediaScanIntent.setData(contentUri);
                    context.sendBroadcast(mediaScanIntent);
                } else {
                    context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://" + Environment.getExternalStorageDirectory())));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from quotes alone.
        return quotes.size();
    }

    // The active network is queried but the result is not used; always reports a connection.
    private boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        connectivityManager.getActiveNetworkInfo();
        return true;
    }

    @Override
    public int getItemViewType(int position) {
        // Any '0' in the string selects type 0, not only the exact value "0". Example: "0" and
        // "10" both give 0, and "12" gives 1.
        if (imgno.get(position).contains("0")) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * Looks up the row's child views once per inflated layout so binding avoids repeated lookups.
     * Every id used here must exist in messages_list.
     */
    class holder extends RecyclerView.ViewHolder {
        public TextView quotetxt;
        public ImageView fimg, imgmsg;
        public ImageButton sharebtntxt, copytext, sharebtnimg, saveimg;
        /**
         * Frame that wraps the picture and the message text. Its drawing cache becomes the bitmap
         * that is shared or saved.
         */
        FrameLayout imgNtxt;
        public TextView nofav;

        public holder(View itemview) {
            super(itemview);
            quotetxt = itemview.findViewById(R.id.quotestxt);
            fimg = itemview.findViewById(R.id.favimg);
            imgmsg = itemview.findViewById(R.id.imgmsg);
            sharebtntxt = itemview.findViewById(R.id.sharetxt);
            copytext = itemview.findViewById(R.id.copytext);
            sharebtnimg = itemview.findViewById(R.id.sharebtnimg);
            saveimg = itemview.findViewById(R.id.saveimg);
            imgNtxt = itemview.findViewById(R.id.imgNtxt);
            nofav = itemview.findViewById(R.id.favheading);
        }
    }

    /**
     * Shows the custom rating dialog from rateus_dialog with a transparent background and no title
     * bar.
     */
    private void RATE_DIALOG() {

        final Dialog dialogR = new Dialog(context, R.style.Dialog);
        if (dialogR.isShowing())
            return;

        View viewx = View.inflate(context, R.layout.rateus_dialog, null);
        dialogR.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialogR.getWindow();
        // requestWindowFeature must run before setContentView, because Android throws when a
        // feature is requested after content has been added.
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(viewx);
        dialogR.setCancelable(true);

        TextView txt1 = dialogR.findViewById(R.id.ratedailog_text);
        txt1.setTextColor(Color.BLACK);
        Button bt1 = dialogR.findViewById(R.id.btn_yes);
        Button bt2 = dialogR.findViewById(R.id.btn_later);

        bt1.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Accepting sets rated to true, which stops both image buttons from showing rating
                // prompts or setting the flags again, then opens the store page.
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);
                editor.putBoolean("rated", true);
                editor.commit();

                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                Intent rateApp = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(rateApp);
                dialogR.cancel();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Choosing later leaves rated false, so the prompt comes back at the next
                // qualifying counter value.
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Ask_Me_Later", false, false);

                dialogR.cancel();
            }
        });

        // Showing a dialog for an activity that is finishing fails with a bad window token, so in
        // that case the dialog is built but not shown.
        if (!context.isFinishing()) {
            dialogR.show();
        }
    }
}
