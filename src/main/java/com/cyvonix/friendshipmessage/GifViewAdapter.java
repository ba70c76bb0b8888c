/*
 * Shows a scrolling list of GIF cards, each loaded from a remote URL, and lets the user save,
 * share, favorite or unlock each one. The adapter reads four parallel lists indexed by adapter
 * position: captions, URLs, ids and favorite flags. onBindViewHolder binds each card and attaches
 * click handlers. The save and share handlers download the GIF file through Glide, read it into
 * bytes and pass them to saveGifImage, which either stores the GIF in the public pictures
 * collection or writes a private copy and opens a share chooser. All handlers use the giflayout
 * field as the snackbar anchor, so it is set before each asynchronous download starts; save and
 * share taps also raise a stored counter that drives rating prompts until the user agrees to rate.
 */
package com.cyvonix.friendshipmessage;

import android.Manifest;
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
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.material.snackbar.BaseTransientBottomBar;
import com.google.android.material.snackbar.Snackbar;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Item count comes from gifid. Element i of each list passed to the constructor describes the card
 * at position i.
 */
public class GifViewAdapter extends RecyclerView.Adapter<GifViewAdapter.GifViewHolder>{
    Context mContext;
    /**
     * Parallel to gifurl, gifid and favorite. Because getItemCount uses gifid's size, each of the
     * other lists needs at least that many entries, or binding throws an index error.
     */
    ArrayList<String> giftext;
    ArrayList<String> gifurl;
    ArrayList<Integer> gifid;
    /**
     * Holds 1 for a favorite and 0 otherwise. The favorite button changes it in place, so a later
     * rebind shows the new icon without reading the database again.
     */
    ArrayList<Integer> favorite;
    ArrayList<String> gifcat;
    /**
     * Used only as the prefix of analytics labels: subcategory "fun" with gif id 7 gives the label
     * fun_7.
     */
    String subcategory;
    /**
     * Target of the most recent share write; every share replaces it.
     */
    File shfile;
    SharedPreferences sharedPreferences;
    GifDataBaseHelper db;
    /**
     * Anchor for every snackbar shown here. Click handlers assign the tapped card's action layout
     * before starting work, and the Glide callbacks and saveGifImage read it later, so a newer tap
     * moves the anchor for messages that are still pending.
     */
    CoordinatorLayout giflayout;

    Typeface typeface;

    /**
     * Rebuilt on every bind and used only as the thumbnail of the request made in that same bind.
     */
    private RequestBuilder<GifDrawable> thumbnail;
    /**
     * Kept between calls so dialogmethod can refuse to build a second unlock dialog while one is
     * showing.
     */
    Dialog dialog;
    /**
     * One editor shared by all handlers; each change is followed by commit, which writes
     * synchronously before the next read.
     */
    SharedPreferences.Editor editor;

    public GifViewAdapter(Context mContext, ArrayList<String> giftext, ArrayList<String> gifurl, ArrayList<Integer> gifid,ArrayList<Integer> favorite,String subcategory) {
        this.mContext = mContext;
        this.giftext=giftext;
        this.gifurl=gifurl;
        this.gifid=gifid;
        this.subcategory=subcategory;
        this.favorite=favorite;
        // The font asset is loaded once per adapter and applied once per view holder, not on every
        // bind.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
        db = new GifDataBaseHelper(mContext);
        // This preference file holds the rateus tap counter and the rated, share and sharegoogle
        // flags used by the click handlers and the rating dialog.
        sharedPreferences = mContext.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @NonNull
    @Override
    public GifViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        View mView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gifcard_view, parent, false);
        return new GifViewHolder(mView);
    }

    @Override
    public void onBindViewHolder(@NonNull GifViewHolder holder, int position) {
        // The caption view is hidden on every bind. Its text still goes out as the share message.
        holder.gif_textView.setVisibility(View.GONE);
        // The bundled loading animation serves as a thumbnail until the remote GIF decodes.
        // Caching is off, so it is decoded again on each bind.
        thumbnail = Glide.with(mContext)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(R.raw.loadinggif);
        // The remote GIF skips both the memory and disk caches, so scrolling back to a card
        // downloads it again. centerInside fits the animation without cropping it.
        Glide.with(mContext)
                .asGif()
                .load(gifurl.get(position))
                .thumbnail(thumbnail)
                .placeholder(R.drawable.loadinggif)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.gif_imageView);

        // every fourth gif stays locked until it is unlocked with a rewarded ad
        if ((position + 1) % 4 != 0) {
            // Example: positions 0, 1 and 2 give a nonzero remainder and stay open; position 3
            // gives (3+1)%4 == 0 and goes to the lock check, as do positions 7 and 11.
            holder.gif_lock.setVisibility(View.INVISIBLE);
            holder.download_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
            holder.gif_text_download.setVisibility(View.VISIBLE);
            holder.gif_text_share.setVisibility(View.VISIBLE);
        } else {
            // Unlock state is a stored boolean keyed by "gif_" plus the gif id, the same key
            // dialogmethod passes to the rewarded ad. Unlocking therefore follows the gif, not its
            // position in the list.
            if (GifViewActivity.sharedPreferencesgif.getBoolean("gif_" + gifid.get(position), false)) {
                holder.gif_lock.setVisibility(View.INVISIBLE);
                holder.download_imageView.setVisibility(View.VISIBLE);
                holder.share_imageView.setVisibility(View.VISIBLE);
                holder.gif_text_download.setVisibility(View.VISIBLE);
                holder.gif_text_share.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE rather than GONE keeps the hidden buttons' space, so locked and open
                // cards have the same size and only the lock overlay can be tapped.
                holder.gif_lock.setVisibility(View.VISIBLE);
                holder.download_imageView.setVisibility(View.INVISIBLE);
                holder.share_imageView.setVisibility(View.INVISIBLE);
                holder.gif_text_download.setVisibility(View.INVISIBLE);
                holder.gif_text_share.setVisibility(View.INVISIBLE);
            }
        }
        if (favorite.get(position) == 1) {
            holder.favorite_imageView.setImageResource(R.drawable.fav_black);
        } else {
            holder.favorite_imageView.setImageResource(R.drawable.fav_border_black);
        }
        Log.e("URL",""+gifurl.get(position));
        holder.download_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On Android 10 and later this always passes. Below that, a missing grant shows
                // the request dialog and this tap does nothing further.
                if (CheckPermisson(mContext)) {
                    // The share handler raises the same counter, so save and share taps count
                    // together. The value is committed before the checks below read it back.
                    int rateuscount = sharedPreferences.getInt("rateus", 0);
                    rateuscount = rateuscount + 1;
                    editor.putInt("rateus", rateuscount);
                    editor.commit();
                    boolean rated = sharedPreferences.getBoolean("rated", false);
                    // Once the user agrees to rate, no prompt of either kind is shown again.
                    if (!rated) {
                        // The fourth, eighth and twelfth counted taps call the review methods on
                        // Main.
                        if (rateuscount == 4) {
                            Main.RateAndReview1(mContext);
                            Main.RateAndReview();
                        }
                        if (rateuscount == 8) {
                            Main.RateAndReview1(mContext);
                            Main.RateAndReview();
                        }
                        if (rateuscount == 12) {
                            Main.RateAndReview1(mContext);
                            Main.RateAndReview();
                        }
                        // Re-reading the stored count gives 1 only on the very first counted tap.
                        // So the first download, like counts 16, 20 and 24 below, shows this
                        // adapter's own rating dialog.
                        boolean rateus = sharedPreferences.getInt("rateus", 0) == 1;
                        if (rateus) {
                            RATE_DIALOG();
                        }
                        // After 12, every multiple of four shows the dialog: 16 does, 17 to 19 do
                        // not, and 20 does again.
                        if (rateuscount > 12) {
                            if (rateuscount % 4 == 0) {
                                RATE_DIALOG();
                            }
                        }
                    }
                    MyApplication.eventAnalytics.trackEvent("Gif_Share","saveGif",subcategory+"_"+gifid.get(position).toString(),false,false);
                    // The anchor is set before the download starts because the listener callbacks
                    // run later and read the field.
                    giflayout = holder.gifactionlayout;
                    // downloadOnly fetches the GIF into a file managed by Glide without decoding
                    // it. submit starts the request without a view target, so only the listener
                    // sees the result.
                    Glide.with(mContext)
                            .downloadOnly()
                            .load(gifurl.get(position))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    // Returning false lets Glide go on with its usual failure
                                    // handling after the error snackbar.
                                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // The whole file is read into memory and named after the
                                        // last URL path segment. The empty caption and type "save"
                                        // route it to the gallery branch of saveGifImage.
                                        saveGifImage(mContext,getBytesFromFile(resource),createName(gifurl.get(position)),"","save");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                                    }
                                    // Returning true marks the downloaded file as handled by this
                                    // listener.
                                    return true;
                                }
                            })
                            .submit();
                    // Runs as soon as the request is submitted, before and regardless of how the
                    // download ends.
                    GifViewActivity.AddRateClicks();
                }
            }
        });

        holder.share_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckPermisson(mContext)) {
                    // Same counter as the save handler. Here the rating points only store flags
                    // and show nothing.
                    int rateuscount = sharedPreferences.getInt("rateus", 0);
                    rateuscount = rateuscount + 1;
                    editor.putInt("rateus", rateuscount);
                    editor.commit();
                    boolean rated = sharedPreferences.getBoolean("rated", false);
                    if (!rated) {
                        // Counts 4, 8 and 12 set sharegoogle. Count 1 and multiples of four above
                        // 12, such as 16 and 20, set share.
                        if (rateuscount == 4) {
                            editor.putBoolean("sharegoogle", true);
                            editor.commit();
                        }
                        if (rateuscount == 8) {
                            editor.putBoolean("sharegoogle", true);
                            editor.commit();
                        }
                        if (rateuscount == 12) {
                            editor.putBoolean("sharegoogle", true);
                            editor.commit();
                        }
                        if (rateuscount == 1) {
                            editor.putBoolean("share", true);
                            editor.commit();
                        }
                        if (rateuscount > 12) {
                            if (rateuscount % 4 == 0) {
                                editor.putBoolean("share", true);
                                editor.commit();
                            }
                        }
                    }
                    MyApplication.eventAnalytics.trackEvent("Gif_Share","shareGif",subcategory+"_"+gifid.get(position).toString(),false,false);
                    giflayout = holder.gifactionlayout;
                    Glide.with(mContext)
                            .downloadOnly()
                            .load(gifurl.get(position))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // Unlike the save path, the caption is passed so the share
                                        // message starts with the gif's text.
                                        saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)), giftext.get(position), "share");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                                    }
                                    return true;
                                }
                            })
                            .submit();
                    GifViewActivity.AddRateClicks();
                }
            }
        });
        holder.gif_textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) mContext.getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the caption under a fixed clip label and confirms it with a snackbar.
                ClipData clip = ClipData.newPlainText("BirthdayGifText", giftext.get(position));
                clipboard.setPrimaryClip(clip);
                giflayout = holder.gifactionlayout;
                ShowSnackBar(giflayout,mContext.getResources().getString(R.string.copiedToClip));
            }

        });
        holder.gif_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the gif id, not the position, so the unlock key matches the one checked
                // in the bind.
                dialogmethod(mContext,gifid.get(position));
            }
        });

        holder.favorite_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giflayout=holder.gifactionlayout;
                // A value of 0 marks the gif and 1 unmarks it. Any other value leaves the icon,
                // database and list unchanged.
                if (favorite.get(position) == 0) {
                    MyApplication.eventAnalytics.trackEvent("Gif_Share","favGif",subcategory+"_"+gifid.get(position).toString(),false,false);
                    holder.favorite_imageView.setImageResource(R.drawable.fav_black);
                    // The database row is updated by gif id. The list entry is then updated so the
                    // next bind of this position shows the new icon.
                    db.updateFavorite(1, gifid.get(position));
                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.markedFav));
                    holder.favorite_imageView.invalidate();
                    favorite.set(position, 1);
                } else if (favorite.get(position) == 1) {
                    holder.favorite_imageView.setImageResource(R.drawable.fav_border_black);
                    db.updateFavorite(0, gifid.get(position));
                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.favUnMark));
                    holder.favorite_imageView.invalidate();
                    favorite.set(position, 0);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The list size comes from the ids; the other lists are read by the same positions.
        return gifid.size();
    }


    /**
     * Looks up each child view once per inflated card, so binding does no repeated findViewById
     * calls.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {
        public TextView gif_textView,gif_text_download,gif_text_share;
        public ImageView gif_imageView,share_imageView,download_imageView,favorite_imageView;
        public RelativeLayout gif_lock;
        public CoordinatorLayout gifactionlayout;
        public GifViewHolder(@NonNull View itemView) {
            super(itemView);

            gif_textView = itemView.findViewById(R.id.gif_textview);
            gif_imageView = itemView.findViewById(R.id.gif_imageview);
            gif_lock = itemView.findViewById(R.id.gif_lock);
            download_imageView = itemView.findViewById(R.id.gif_download);
            share_imageView = itemView.findViewById(R.id.gif_share);
            favorite_imageView = itemView.findViewById(R.id.gif_favorite);
            // This coordinator layout inside the card is what the handlers store in giflayout as
            // the snackbar anchor.
            gifactionlayout = itemView.findViewById(R.id.snackbar_messageview);
            gif_text_download=itemView.findViewById(R.id.gif_text_download);
            gif_text_share=itemView.findViewById(R.id.gif_text_share);
            gif_textView.setTypeface(typeface);

        }
    }

    /**
     * quote carries the gif id. The dialog's reward button starts a rewarded ad that stores the
     * matching unlock key.
     */
    public void dialogmethod(final Context context,final int quote ) {
        // Repeated taps on the lock overlay do not stack dialogs; a new one is built only when
        // none exists or the last one has closed.
        if(dialog==null||!dialog.isShowing()){
            final View mview = View.inflate(context, R.layout.watchad_dialog, null);
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // A transparent window background leaves only the inflated layout visible.
            Drawable d = new ColorDrawable(Color.TRANSPARENT);
            dialog.getWindow().setBackgroundDrawable(d);
            dialog.setContentView(mview);

            Button reward = mview.findViewById(R.id.reward);
            ImageView cancel = mview.findViewById(R.id.cancel);
            TextView textView = mview.findViewById(R.id.text);
            textView.setText("Watch an ad to unlock gif");
            reward.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Without a connection a toast appears and the dialog stays open, so the user
                    // can retry.
                    boolean isConnected = isNetworkAvailable();
                    if (isConnected) {
                        // The key "gif_" plus the id matches the preference read in
                        // onBindViewHolder. The cast requires the adapter's context to be an
                        // Activity.
                        RewardLockAds.INSTANCE.showRewardedAdForGif((Activity) mContext, "gif_" + quote, MyApplication.AD_UNIT_ID_REWARDS_GIF);
                        dialog.dismiss();
                    } else {
                        Toast.makeText(mContext, "Check Network Connection", Toast.LENGTH_SHORT).show();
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

    }

    /**
     * Returns true only when an active network exists and reports itself connected; a null active
     * network means offline.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    /**
     * Returns whether saving may go ahead now. Below Android 10 it also asks for the storage write
     * permission when it is missing.
     */
    public static boolean CheckPermisson(final Context context) {
        boolean status = true;
        // On Android 10 and later, saving goes through MediaStore with a relative path and needs
        // no write permission, so status stays true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                    != PackageManager.PERMISSION_GRANTED) {
                // The explanation dialog is shown asynchronously; show returns at once, and the
                // permission request starts only if the user presses the positive button.
                final AlertDialog.Builder alertBuilder = new AlertDialog.Builder(context);
                alertBuilder.setTitle("Request For Permission");
                alertBuilder.setMessage(context.getString(R.string.requestPermissionStatement));
                alertBuilder.setCancelable(false).setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        // The context must be an Activity. The result arrives in that activity's
                        // permission callback under Main's request code.
                        ActivityCompat.requestPermissions(((Activity) context), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);

                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.cancel();
                    }
                });
                AlertDialog alert = alertBuilder.create();
                alert.show();
            }

            // Checked right after the dialog appears, so a missing permission still yields false
            // here and the user has to tap again after granting it.
            status = (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
        }
        return status;
    }

    /**
     * Type "save" writes to the shared pictures collection. Any other type writes a private copy
     * and opens a share chooser; giftext is used only on that path.
     */
    public void  saveGifImage(Context context, byte[] gifBytes, String filename,String giftext,String type) {

        OutputStream fos;
        if(type.equals("save")) {
            // These values are used only by the Android 10+ branch below; the older branch builds
            // its own row.
            String relativepath = Environment.DIRECTORY_PICTURES + "/Friendship_TZ";
            ContentValues values = new ContentValues();
            values.put(MediaStore.MediaColumns.DISPLAY_NAME, filename);
            values.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
            values.put(MediaStore.MediaColumns.RELATIVE_PATH, relativepath);
            ContentResolver resolver = context.getContentResolver();
            fos=null;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                // The insert creates the gallery entry, and the bytes are then streamed into it
                // through the returned uri.
                Uri imageurl = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                try {
                    fos = resolver.openOutputStream(imageurl);
                    try {
                        fos.write(gifBytes);
                    } finally {
                        // The stream closes even when the write throws; a close failure is
                        // reported through the same IOException branch.
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    // A FileNotFoundException is only logged, and the code falls through to the
                    // null checks below.
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                    return;
                }
                // The success snackbar appears only when both the uri and the stream were
                // obtained. A failed write shows the error snackbar above; a missing uri or
                // stream is only logged and the user sees nothing.
                if(imageurl!=null){
                    if(fos!=null){
                        ShowSnackBar(giflayout,"Gif is saved in Gallery");
                    }else{
                        Log.e("Stream","Stream is null");
                        try {
                            throw new IOException("Failed .............");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }else{
                // Before Android 10, the file is written straight into a subfolder of the public
                // pictures directory and then registered with MediaStore through its absolute path
                // so gallery apps list it.
                File imagefile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File file = new File(imagefile, "Friendship_TZ");
                // Creates the subfolder, and any missing parents, on the first save.
                if (!file.exists()) {
                    file.mkdirs();
                }
                // FileOutputStream truncates an existing file, so two URLs ending in the same
                // name, such as a/x.gif and b/x.gif, overwrite each other here.
                File image = new File(file, filename);
                try {
                    fos = new FileOutputStream(image);
                    try {
                        fos.write(gifBytes);
                        fos.flush();
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                    return;
                }
                Log.e("GIf", "file path = " + image.getAbsolutePath());
                ContentValues mediaValues = new ContentValues();
                mediaValues.put(MediaStore.Images.Media.TITLE, image.getName());
                mediaValues.put(MediaStore.Images.Media.DISPLAY_NAME, image.getName());
                mediaValues.put(MediaStore.Images.Media.DESCRIPTION, "");
                mediaValues.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                // Both timestamps take the current time in milliseconds at the moment of
                // registration.
                mediaValues.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                mediaValues.put(MediaStore.Images.ImageColumns.DATE_TAKEN,System.currentTimeMillis());
                mediaValues.put(MediaStore.Images.Media.DATA, image.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, mediaValues);
                ShowSnackBar(giflayout,mContext.getResources().getString(R.string.imagesaved));

            }
        }
        else{
            // The share copy goes to the app's own external pictures directory, which needs no
            // storage permission, and each share overwrites shfile.
            File imagepath = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            shfile = new File(imagepath, filename);
            fos = null;
            try {
                fos = new FileOutputStream(shfile);
                try {
                    fos.write(gifBytes);
                    fos.flush();
                } finally {
                    fos.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                // A failure to open the file is reported as a toast telling the user to allow
                // storage permission in settings.
                Toast.makeText(context.getApplicationContext(),"Go to settings and allow storage permission for this app \"Friendship Messages\"",Toast.LENGTH_LONG).show();
                return;
            }
            catch (IOException e){
                e.printStackTrace();
                ShowSnackBar(giflayout,mContext.getResources().getString(R.string.error));
                return;
            }
            // FileProvider throws IllegalArgumentException unless this authority matches a
            // provider declared for the app. The content uri lets other apps read the file without
            // a raw file path.
            Uri imageurl = FileProvider.getUriForFile(context, "com.cyvonix.friendshipmessage.provider",shfile);
            Intent sharescreen = new Intent();
            sharescreen.setAction(Intent.ACTION_SEND);
            // Grants the receiving app temporary read access to the content uri.
            sharescreen.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            // The provider reports the MIME type, usually from the file name's extension.
            String imageurlType = mContext.getContentResolver().getType(imageurl);
            sharescreen.setDataAndType(imageurl, imageurlType);
            sharescreen.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));
            sharescreen.putExtra(Intent.EXTRA_STREAM, imageurl);
            // The caption is followed by the share message converted from HTML, so each br tag
            // becomes a line break before the text and the store link.
            sharescreen.putExtra(Intent.EXTRA_TEXT, giftext+Html.fromHtml("<br><br>" + mContext.getResources().getString(R.string.sharemsg) + "<br>https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));
            // setType clears the data set above, so the receiver gets the file through
            // EXTRA_STREAM with the type image/gif.
            sharescreen.setType("image/gif");
            // A chooser makes the user pick the target app on each share.
            mContext.startActivity(Intent.createChooser(sharescreen, mContext.getResources().getString(R.string.sharevia)));
        }

    }
    /**
     * Shows a rating prompt. Agreeing sets rated, which stops all counter-driven prompts and flags
     * in both click handlers, and opens the store page; postponing only logs an analytics event.
     */
    private void RATE_DIALOG() {
        Dialog RATEdialog = new Dialog(mContext, R.style.Dialog);
        if(RATEdialog.isShowing()){
            return;
        }
        View mview = View.inflate(mContext, R.layout.rateus_dialog, null);
        RATEdialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        RATEdialog.getWindow();
        // The no-title feature has to be requested before setContentView; Android throws if it is
        // requested after content has been added.
        RATEdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        RATEdialog.setContentView(mview);
        RATEdialog.setCancelable(true);
        RATEdialog.show();
        TextView txt = RATEdialog.findViewById(R.id.ratedailog_text);
        txt.setTextColor(Color.BLACK);
        Button yesI_will = RATEdialog.findViewById(R.id.btn_yes);
        Button rate_later = RATEdialog.findViewById(R.id.btn_later);

        yesI_will.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate","rate","Yes_I_will",false,false);
                // Committed before the store page opens, so the flag persists even if the app is
                // left right away.
                editor.putBoolean("rated", true);
                editor.commit();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(goToMarket);
                RATEdialog.cancel();
            }
        });
        rate_later.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                MyApplication.eventAnalytics.trackEvent("Rate","rate","Ask_Me_Later",false,false);
                RATEdialog.cancel();
            }
        });


    }
    /**
     * Reads a file fully into a new array, throwing IOException if it is too large or ends early.
     * A zero-length file gives an empty array without any read.
     */
    public byte[] getBytesFromFile(File file) throws IOException {
        long length = file.length();
        // Array sizes are limited to int, so files over about 2 GB are rejected before any
        // allocation.
        if (length > Integer.MAX_VALUE) {
            throw new IOException("File is too large!");
        }
        byte[] bytes = new byte[(int) length];
        int offset = 0;
        int numRead = 0;
        InputStream is = new FileInputStream(file);
        try {
            // read may return fewer bytes than asked for. Example: for a 1000-byte file, a first
            // read of 600 moves offset to 600 and a second read of 400 fills the array; a return
            // of -1 at end of stream stops the loop.
            while (offset < bytes.length
                    && (numRead = is.read(bytes, offset, bytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        // If the stream ended early, for example after 600 of 1000 bytes, the partial array is not
        // returned.
        if (offset < bytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        return bytes;
    }
    /**
     * Returns everything after the last slash: a URL ending in /files/cat.gif gives cat.gif.
     * Without a slash, the index is -1 and the whole string is returned.
     */
    public String createName(String url){
        int index = url.lastIndexOf('/');
        return url.substring(index + 1,url.length());
    }
    /**
     * Shows a short snackbar on v, stretched to full width, with text sized by the device's
     * screen-size class.
     */
    public void ShowSnackBar(View v,String message){
        final Snackbar mSnackbar = Snackbar.make(v, message,BaseTransientBottomBar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout)mSnackbar.getView();
        // MATCH_PARENT width stretches the bar across the anchor instead of leaving it at the
        // default width.
        FrameLayout.LayoutParams parentParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        snackbarLayout.setLayoutParams(parentParams);
        TextView textView = snackbarLayout.findViewById(R.id.snackbar_text);
        // Only the size bits of screenLayout are compared: xlarge screens get 24, large get 20,
        // and normal or small get 14, in scaled pixels.
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(24);
        } else if (((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK))==Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(20);
        }else{
            textView.setTextSize(14);
        }
        for (int i = 0; i < snackbarLayout.getChildCount() && !(snackbarLayout.getChildAt(i)instanceof LinearLayout); i++) {
        }
        mSnackbar.show();
    }
}
