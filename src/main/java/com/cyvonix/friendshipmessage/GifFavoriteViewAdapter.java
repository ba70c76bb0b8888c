/*
 * Shows a user's favourite GIFs in a RecyclerView, one row per index of several parallel lists.
 * Each GIF is loaded with Glide, and the row shows either a lock or download and share controls,
 * depending on a "gif_" plus id flag in the favourites activity's preferences. Tapping the lock
 * opens a dialog that starts a rewarded ad for that key. Download and share each check storage
 * permission, count the tap in "MYPREFERENCE" for rating prompts, fetch the file through Glide and
 * pass its bytes to saveGifImage. Tapping the favourite icon clears the flag in the database and
 * drops the row from the lists.
 */
package com.cyvonix.friendshipmessage;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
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
 * The constructor keeps the caller's lists and does not copy them, and removals change them in
 * place. getItemCount follows gifid, so giftext, gifurl, favorite and categoryName1 need at least
 * as many entries as gifid for every bound position.
 */
public class GifFavoriteViewAdapter extends RecyclerView.Adapter<GifFavoriteViewAdapter.GifViewHolder> {
    Context mContext;
    Typeface typeface;
    /**
     * Built again on every bind. It plays the bundled loading GIF while the real GIF downloads,
     * and it caches nothing.
     */
    private RequestBuilder<GifDrawable> thumbnail;
    ArrayList<String> giftext;
    ArrayList<String> gifurl;
    ArrayList<Integer> gifid;
    /**
     * A value of 1 marks a favourite and shows the filled icon; any other value shows the outline
     * icon.
     */
    ArrayList<Integer> favorite;
    ArrayList<String> categories;
    /**
     * A category label for each row, used only to build analytics labels.
     */
    ArrayList<String> categoryName1;
    /**
     * Download, share and favourite taps each overwrite this with the tapped row's snackbar host.
     * Async save callbacks read it when they finish, so their messages appear on the row tapped
     * most recently.
     */
    CoordinatorLayout giflayout;
    /**
     * The file written by the most recent share.
     */
    File shfile;
    GifDataBaseHelper db;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    /**
     * The one unlock dialog. It is kept in a field so dialogmethod can refuse to open a second one
     * while this one shows.
     */
    Dialog dialog;

    public GifFavoriteViewAdapter(Context mContext, ArrayList<String> giftext,
                                  ArrayList<String> gifurl,
                                  ArrayList<Integer> gifid,
                                  ArrayList<Integer> favorite, ArrayList<String> categories, ArrayList<String> categoryName1) {
        this.mContext = mContext;
        this.giftext = giftext;
        this.gifurl = gifurl;
        this.gifid = gifid;
        this.favorite = favorite;
        this.categories = categories;
        this.categoryName1 = categoryName1;

        // The font is loaded once per adapter, and each holder's constructor applies it to its
        // caption view.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");

        db = new GifDataBaseHelper(this.mContext);
        // One editor is shared by all click handlers. Every change is committed synchronously with
        // commit(), so the next read sees it.
        sharedPreferences = this.mContext.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();

    }

    @Override
    public GifViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rowView = LayoutInflater.from(parent.getContext()).inflate(R.layout.gifcard_view, parent, false);

        return new GifViewHolder(rowView);
    }

    @Override
    public void onBindViewHolder(final GifViewHolder holder, final int position) {

        // The caption view is hidden on every bind, so it never shows in this list.
        holder.gif_textView.setVisibility(View.GONE);

        thumbnail = Glide.with(mContext)
                .asGif()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .load(R.raw.loadinggif);

        // Disk and memory caching are both off, so every bind downloads the GIF again. The
        // placeholder drawable shows until the thumbnail or the main GIF produces a frame.
        Glide.with(mContext)
                .asGif()
                .load(gifurl.get(position))
                .thumbnail(thumbnail)
                .placeholder(R.drawable.loadinggif)
                .centerInside()
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(true)
                .into(holder.gif_imageView);

        // The unlock key is "gif_" followed by the id; id 42 gives "gif_42". dialogmethod builds
        // the same string when it requests the rewarded ad.
        if (GifFavoriteActivity.sharedPreferencesgif.getBoolean("gif_" + String.valueOf(gifid.get(position)), false)) {
            // INVISIBLE rather than GONE keeps the row the same size whether it is locked or
            // unlocked.
            holder.gif_lock.setVisibility(View.INVISIBLE);
            holder.download_imageView.setVisibility(View.VISIBLE);
            holder.share_imageView.setVisibility(View.VISIBLE);
            holder.gif_text_download.setVisibility(View.VISIBLE);
            holder.gif_text_share.setVisibility(View.VISIBLE);
        } else {
            holder.gif_lock.setVisibility(View.VISIBLE);
            holder.download_imageView.setVisibility(View.INVISIBLE);
            holder.share_imageView.setVisibility(View.INVISIBLE);
            holder.gif_text_download.setVisibility(View.INVISIBLE);
            holder.gif_text_share.setVisibility(View.INVISIBLE);
        }

        if (favorite.get(position) == 1) {
            holder.favorite_imageView.setImageResource(R.drawable.fav_black);
        } else {
            holder.favorite_imageView.setImageResource(R.drawable.fav_border_black);
        }
        Log.e("URL", "" + gifurl.get(position));

        holder.download_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Below API 29, while the permission dialog is open, this returns false, so the
                // tap does nothing and the user must tap again after granting.
                if (CheckPermisson(mContext)) {
                    // The counter is shared with the share button and goes up once per tap that
                    // passes the permission check. Trace: at 1 the rate dialog shows; at 4, 8 and
                    // 12 the two Main review methods run; 13 to 15 do nothing; at 16, 20 and so on
                    // the rate dialog shows again. Once "rated" is true no prompt appears, but the
                    // count still rises.
                    int a = sharedPreferences.getInt("rateus", 0) + 1;
                    editor.putInt("rateus", a);
                    editor.commit();
                    if (!sharedPreferences.getBoolean("rated", false)) {
                        if (a == 4 || a == 8 || a == 12) {
                            Main.RateAndReview1(mContext);
                            Main.RateAndReview();
                        }
                        // After the commit the stored value equals a, so this fires only on the
                        // first counted tap.
                        if (sharedPreferences.getInt("rateus", 0) == 1) {
                            RATE_DIALOG();
                        }
                        if (a > 12 && a % 4 == 0) {
                            RATE_DIALOG();
                        }
                    }
                    // The event label is the category name, an underscore, then the id, for
                    // example "Love_42".
                    MyApplication.eventAnalytics.trackEvent("Gif_Share", "saveGif", categoryName1.get(position) + "_" + gifid.get(position).toString(), false, false);

                    giflayout = holder.gifactionlayout;
                    // download() fetches the original file into Glide's cache and returns it as a
                    // File. submit() runs this in the background with no view target, so the
                    // listener below decides what the user sees.
                    Glide.with(mContext)
                            .download(gifurl.get(position))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    // Returning false lets Glide carry on with its own failure
                                    // handling after the message is shown.
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // The file name is the last path segment of the URL, from
                                        // createName. The "save" mode writes to the shared
                                        // pictures collection, and the caption is not used.
                                        saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)), "", "save");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    }
                                    // Returning true marks the resource as handled, so the target
                                    // Glide created for submit() is not notified.
                                    return true;
                                }
                            })
                            .submit();
                    // This runs as soon as the request is submitted, before the download succeeds
                    // or fails.
                    GifFavoriteActivity.AddRateClicks();


                }

            }
        });
        holder.share_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (CheckPermisson(mContext)) {

                    MyApplication.eventAnalytics.trackEvent("Gif_Share", "shareGif", categoryName1.get(position) + "_" + gifid.get(position).toString(), false, false);
                    // Unlike download, share opens no prompt here. It only stores flags:
                    // "sharegoogle" at counts 4, 8 and 12, and "share" at 1 and at each multiple
                    // of four above 12. This adapter never reads those flags.
                    int a = sharedPreferences.getInt("rateus", 0) + 1;
                    editor.putInt("rateus", a);
                    editor.commit();
                    if (!sharedPreferences.getBoolean("rated", false)) {

                        if (a == 4 || a == 8 || a == 12) {
                            editor.putBoolean("sharegoogle", true);
                            editor.commit();
                        }
                        if (a == 1) {
                            editor.putBoolean("share", true);
                            editor.commit();
                        }
                        if ( a>12 && a % 4 == 0) {
                            editor.putBoolean("share", true);
                            editor.commit();
                        }


                    }

                    giflayout = holder.gifactionlayout;

                    Glide.with(mContext)
                            .download(gifurl.get(position))
                            .listener(new RequestListener<File>() {
                                @Override
                                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<File> target, boolean isFirstResource) {
                                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(File resource, Object model, Target<File> target, DataSource dataSource, boolean isFirstResource) {
                                    try {
                                        // In share mode the GIF's caption becomes the start of the
                                        // shared text, and the file goes to app-specific storage
                                        // rather than the gallery.
                                        saveGifImage(mContext, getBytesFromFile(resource), createName(gifurl.get(position)), giftext.get(position),"share");
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                        ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                                    }
                                    return true;
                                }
                            })
                            .submit();

                    GifFavoriteActivity.AddRateClicks();
                }
            }
        });

        holder.gif_lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the row's id; the dialog builds the unlock key from it.
                dialogmethod(mContext, gifid.get(position));
            }
        });
        holder.favorite_imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                giflayout = holder.gifactionlayout;
                // The database is updated before the row leaves the lists, and giftext, gifurl,
                // gifid, favorite and categoryName1 shrink together. The listeners captured position at bind
                // time, so the rows after the removed one are rebound to refresh those captured
                // indexes.
                db.updateFavorite(0, gifid.get(position));
                holder.favorite_imageView.invalidate();
                giftext.remove(position);
                gifurl.remove(position);
                gifid.remove(position);
                favorite.remove(position);
                categoryName1.remove(position);
                notifyItemRemoved(position);
                notifyItemRangeChanged(position, gifid.size());
                notifyDataSetChanged();

            }
        });
    }

    /**
     * quote is a GIF id. While a dialog from an earlier call is still showing, the call returns
     * without building a new one.
     */
    public void dialogmethod(Context context, final int quote) {

        // don't build the dialog again while it is already showing
        if (dialog != null && dialog.isShowing()) {
            return;
        }


        final View dialogView = View.inflate(context, R.layout.watchad_dialog, null);
        // The field is replaced so the guard above always checks the newest dialog.
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogView);

        Button watch = dialogView.findViewById(R.id.reward);
        ImageView cancel = dialogView.findViewById(R.id.cancel);

        TextView textView = dialogView.findViewById(R.id.text);
        textView.setText("Watch an ad to unlock gif");

        watch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isNetworkAvailable()) {


                    // mContext is cast to Activity, so the adapter must be built with an Activity
                    // context. The dialog is dismissed only after the ad request starts; without a
                    // network it stays open and a toast is shown.
                    RewardLockAds.INSTANCE.showRewardedAdForGif((Activity) mContext,"gif_"+quote,
                            MyApplication.AD_UNIT_ID_REWARDS_GIF);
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

    /**
     * Returns true only when an active network exists and reports connected. With no active
     * network the info is null, and the result is false.
     */
    public boolean isNetworkAvailable() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return (activeNetworkInfo != null && activeNetworkInfo.isConnected());
    }

    /**
     * "Yes" sets "rated", which stops all prompt and flag logic in the download and share
     * handlers, then opens the app's store page. "Later" only closes the dialog, so the prompt
     * comes back at the next matching count.
     */
    private void RATE_DIALOG() {
        final Dialog dialogR = new Dialog(mContext, R.style.Dialog);

        if (dialogR.isShowing()) {
            return;
        }
        final View dialogRate = View.inflate(mContext, R.layout.rateus_dialog, null);

        dialogR.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        Window window1 = dialogR.getWindow();
        dialogR.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogR.setContentView(dialogRate);
        dialogR.setCancelable(true);
        // The dialog is shown before its views are looked up; findViewById on a Dialog searches
        // the content view set just above.
        dialogR.show();

        TextView tv_rate = dialogR.findViewById(R.id.ratedailog_text);
        tv_rate.setTextColor(Color.BLACK);


        Button yes = dialogR.findViewById(R.id.btn_yes);
        Button later = dialogR.findViewById(R.id.btn_later);
        yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MyApplication.eventAnalytics.trackEvent("Rate", "rate", "Yes_I_will", false, false);
                // Committed before the store page opens, so the flag is saved even if the app is
                // then stopped.
                editor.putBoolean("rated", true);
                editor.commit();
                Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                mContext.startActivity(intent);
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
    }

    @Override
    public int getItemCount() {
        return gifid.size();
    }

    /**
     * Each inflated row looks up its views once here, and binds reuse them.
     */
    public class GifViewHolder extends RecyclerView.ViewHolder {

        public ImageView gif_imageView;
        public RelativeLayout gif_lock;
        public ImageView download_imageView;
        public ImageView share_imageView;
        public ImageView favorite_imageView;
        public TextView gif_textView;
        public TextView gif_text_download;
        public TextView gif_text_share;
        public CoordinatorLayout gifactionlayout;

        public GifViewHolder(View itemView) {
            super(itemView);
            gif_textView = itemView.findViewById(R.id.gif_textview);
            gif_imageView = itemView.findViewById(R.id.gif_imageview);
            gif_lock = itemView.findViewById(R.id.gif_lock);
            download_imageView = itemView.findViewById(R.id.gif_download);
            share_imageView = itemView.findViewById(R.id.gif_share);
            favorite_imageView = itemView.findViewById(R.id.gif_favorite);
            // This view is the host that ShowSnackBar uses for the row's messages.
            gifactionlayout = itemView.findViewById(R.id.snackbar_messageview);
            gif_text_download = itemView.findViewById(R.id.gif_text_download);
            gif_text_share = itemView.findViewById(R.id.gif_text_share);

            gif_textView.setTypeface(typeface);

        }
    }

    /**
     * When heshTag is "save", the bytes go to a "Friendship_TZ" folder under the public Pictures
     * directory. Any other value writes them to app-specific storage and opens a share chooser.
     * The gif text is used only in the share message.
     */
    public void saveGifImage(Context context, byte[] imageByte, String name, String gif, String heshTag) {
        OutputStream fos = null;
        if (heshTag.equals("save")) {


            String relativeLocation = Environment.DIRECTORY_PICTURES + File.separator + "Friendship_TZ";
            ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, name);
            contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/gif");
            contentValues.put(MediaStore.MediaColumns.RELATIVE_PATH, relativeLocation);
            // On API 29 and up the file is written through a MediaStore insert with a relative
            // path, which needs no storage permission. Older builds write the file directly and
            // then register it, which relies on the WRITE_EXTERNAL_STORAGE check in
            // CheckPermisson.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                ContentResolver resolver = context.getContentResolver();
                Uri imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
                try {
                    fos = resolver.openOutputStream(imageUri);
                    try {
                        fos.write(imageByte);
                    } finally {
                        fos.close();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                    return;
                }
                // The success message needs both a created Uri and an opened stream; the other
                // cases only log.
                if (imageUri != null) {
                    if (fos != null) {
                        ShowSnackBar(giflayout, "Gif is saved in Gallery");
                    } else {
                        Log.e("Stream", "Stream is null");
                        try {
                            throw new IOException("Failed .............");
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    try {
                        throw new IOException("Failed .............");
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                File imageDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
                File appImageDirectory = new File(imageDirectory, "Friendship_TZ");
                if (!appImageDirectory.exists()) {
                    appImageDirectory.mkdirs();

                }

                // A file with the same name in the folder is overwritten.
                File imageFile = new File(appImageDirectory, name);

                FileOutputStream outputStream = null;
                try {
                    outputStream = new FileOutputStream(imageFile);
                    try {
                        outputStream.write(imageByte);
                        outputStream.flush();
                    } finally {
                        outputStream.close();
                    }

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                    return;
                } catch (IOException e) {
                    e.printStackTrace();
                    ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                    return;
                }

                Log.e("GIf", "file path = " + imageFile.getAbsolutePath());

                // register the saved file with the media store so it shows in the gallery
                ContentValues value = new ContentValues();
                value.put(MediaStore.Images.Media.TITLE, imageFile.getName());
                value.put(MediaStore.Images.Media.DISPLAY_NAME, imageFile.getName());
                value.put(MediaStore.Images.Media.DESCRIPTION, "");
                value.put(MediaStore.Images.Media.MIME_TYPE, "image/gif");
                value.put(MediaStore.Images.Media.DATE_ADDED, System.currentTimeMillis());
                value.put(MediaStore.Images.Media.DATE_TAKEN, System.currentTimeMillis());
                // DATA holds the absolute path, so the new entry points at the file just written.
                value.put(MediaStore.Images.Media.DATA, imageFile.getAbsolutePath());
                context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, value);
                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.imagesaved));
            }


        } else {
            // App-specific external storage needs no storage permission on current platform
            // versions. A file with the same name is overwritten, so sharing the same URL twice
            // reuses one file.
            File path = context.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
            shfile = new File(path, name);
            FileOutputStream outputStream = null;
            try {
                outputStream = new FileOutputStream(shfile);
                try {
                    outputStream.write(imageByte);
                    outputStream.flush();
                } finally {
                    outputStream.close();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();

                Toast.makeText(context.getApplicationContext(),
                        "Go to settings and allow storage permission for this app \"Friendship Messages\"", Toast.LENGTH_LONG).show();

                return;
            } catch (IOException e) {
                e.printStackTrace();
                ShowSnackBar(giflayout, mContext.getResources().getString(R.string.error));
                return;
            }
            // The authority must match a FileProvider declared in the manifest whose paths cover
            // this directory; otherwise getUriForFile throws IllegalArgumentException.
            Uri imageFile = FileProvider.getUriForFile(context, "com.cyvonix.friendshipmessage.provider", shfile);

            Intent shareintent = new Intent();
            shareintent.setAction(Intent.ACTION_SEND);
            // Lets the receiving app read the content Uri without holding its own storage
            // permission.
            shareintent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            shareintent.setDataAndType(imageFile, mContext.getContentResolver().getType(imageFile));
            shareintent.putExtra(Intent.EXTRA_SUBJECT, mContext.getResources().getString(R.string.app_name));

            shareintent.putExtra(Intent.EXTRA_STREAM, imageFile);
            // Html.fromHtml turns each <br> into a line break. Concatenating with gif turns the
            // result into a plain String: the caption, two line breaks, the share message, a line
            // break, then the store link.
            shareintent.putExtra(Intent.EXTRA_TEXT, gif + Html.fromHtml("<br><br>" + mContext.getResources().getString(R.string.sharemsg) + "<br>" + "https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));

            // setType clears the data Uri set by setDataAndType, so the file reaches the receiver
            // only through EXTRA_STREAM.
            shareintent.setType("image/gif");
            mContext.startActivity(Intent.createChooser(shareintent, mContext.getResources().getString(R.string.sharevia)));

        }
    }

    /**
     * Reads the whole file into one array; the array is as large as the file, up to
     * Integer.MAX_VALUE bytes.
     */
    public byte[] getBytesFromFile(File file) throws IOException {
        // Get the size of the file
        long length = file.length();

        // You cannot create an array using a long type.
        // It needs to be an int type.
        // Before converting to an int type, check
        // to ensure that file is not larger than Integer.MAX_VALUE.
        if (length > Integer.MAX_VALUE) {
            // File is too large
            throw new IOException("File is too large!");
        }

        // Create the byte array to hold the data
        byte[] imageBytes = new byte[(int) length];

        // Read in the bytes
        int offset = 0;
        // read may return fewer bytes than asked for, so the loop keeps going until the array is
        // full or read returns -1 at end of file. A 10,000-byte file might arrive as 4,096, 4,096
        // and then 1,808 bytes.
        int numRead = 0;
        InputStream is = new FileInputStream(file);
        try {
            while (offset < imageBytes.length
                    && (numRead = is.read(imageBytes, offset, imageBytes.length - offset)) >= 0) {
                offset += numRead;
            }
        } finally {
            is.close();
        }
        // Ensure all the bytes have been read in
        if (offset < imageBytes.length) {
            throw new IOException("Could not completely read file " + file.getName());
        }
        return imageBytes;
    }

    /**
     * Returns everything after the last '/'. With no slash, lastIndexOf gives -1 and the whole
     * string comes back. A query string is kept: "path/to/cat.gif?x=1" gives "cat.gif?x=1".
     */
    public String createName(String gifurl) {
        return gifurl.substring(gifurl.lastIndexOf('/') + 1, gifurl.length());
    }

    /**
     * Storage permission is only checked below API 29. The dialog does not block, so the re-check
     * further down returns false while it is open. The grant takes effect from the next tap. The
     * context must be an Activity for the request with code
     * Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE.
     */
    public static boolean CheckPermisson(final Context context) {
        // On API 29 and up the method returns true without checking any permission.
        boolean available = true;
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Request For Permission");
                alertDialog.setMessage(context.getString(R.string.requestPermissionStatement));
                alertDialog.setCancelable(false)
                        .setPositiveButton(context.getString(R.string.ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialogInterface, int i) {
                                ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, Main.MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
                            }
                        }).setNegativeButton(context.getString(R.string.cancel),
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }
                );
                AlertDialog alert = alertDialog.create();
                alert.show();
            }
            // Checked again right after show(), while the dialog is still open, so this reflects
            // the permission before the user answers.
            available = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        }

        return available;
    }


    /**
     * Shows a short snackbar on the given view, stretched to full width. Its text size follows the
     * screen size bucket: 24 on xlarge, 20 on large, 14 otherwise, in the default scaled-pixel
     * unit.
     */
    public void ShowSnackBar(View layout, String s) {
        final Snackbar snackbar = Snackbar.make(layout, s, Snackbar.LENGTH_SHORT);
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        ViewGroup.LayoutParams params = new FrameLayout.LayoutParams(

                ViewGroup.LayoutParams.MATCH_PARENT,

                ViewGroup.LayoutParams.WRAP_CONTENT);
        snackbarView.setLayoutParams(params);
        TextView textView = snackbarView.findViewById(R.id.snackbar_text);
        if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_XLARGE) {
            textView.setTextSize(24);
        } else if ((mContext.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                == Configuration.SCREENLAYOUT_SIZE_LARGE) {
            textView.setTextSize(20);
        } else {
            textView.setTextSize(14);
        }
        for (int i = 0; i < snackbarView.getChildCount(); i++) {
            View nextChild = snackbarView.getChildAt(i);
            if (nextChild instanceof LinearLayout) {
                LinearLayout group = (LinearLayout) nextChild;
            }
        }
        snackbar.show();

    }
}
