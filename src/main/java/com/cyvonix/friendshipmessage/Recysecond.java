/*
 * Adapter for a category's message list in Second. Each position is either an ad row, whose
 * NativeAd in mRecyclerViewItems is bound into a NativeAdView, or a message row built from the
 * parallel lists at that position. A message row shows the text over a picture, a favorite heart
 * stored through DataBaseHelper, and a lock read from MYPREFERENCE. The lock hides the actions and
 * offers a rewarded ad through dialogmethod. The copy, share and save actions count toward the
 * rating prompts and are logged by track.
 */
package com.cyvonix.friendshipmessage;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Adapter of a category's messages in Second. mRecyclerViewItems holds a NativeAd for each ad row
 * and a placeholder for each message row; Second keeps messages, mid, favorites and randimg the
 * same length, with empty entries at the ad rows, so all are read by the row's position.
 */
public class Recysecond extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the values getItemViewType returns; onCreateViewHolder and onBindViewHolder branch
     * on them.
     */
    private static final int MESSAGE_ROW = 0;
    private static final int AD_ROW = 1;

    private final Activity activity;
    private final ArrayList<String> messages;
    private final ArrayList<String> mid;
    private final ArrayList<String> favorites;
    private final List<Object> mRecyclerViewItems;
    private final ArrayList<Integer> imglist;
    private final ArrayList<Integer> randimg;
    private final String name;
    private final DataBaseHelper baseHelper;
    private final SharedPreferences sharedPreferences;
    private final SharedPreferences.Editor editor;
    private final String appname = "Friendship Message for you";
    /**
     * One picture index is shared by every row, so stepping pictures in one row continues from
     * wherever another row left off.
     */
    private int currentImage = 0;
    /**
     * Holds only the latest dialog; a dismissed one is replaced by a new dialog on the next lock
     * tap.
     */
    private Dialog dialog;

    public Recysecond(Activity activity, ArrayList<String> messages, ArrayList<String> mid, ArrayList<String> favorites,
                      List<Object> mRecyclerViewItems, ArrayList<Integer> imglist, ArrayList<Integer> randimg, String name) {
        this.activity = activity;
        this.messages = messages;
        this.mid = mid;
        this.favorites = favorites;
        this.mRecyclerViewItems = mRecyclerViewItems;
        this.imglist = imglist;
        this.randimg = randimg;
        this.name = name;
        baseHelper = new DataBaseHelper(activity);
        sharedPreferences = activity.getSharedPreferences("MYPREFERENCE", Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }

    @Override
    public int getItemViewType(int position) {
        // Only the type of the item decides the row kind, so any entry that is not a NativeAd
        // becomes a message row.
        return mRecyclerViewItems.get(position) instanceof NativeAd ? AD_ROW : MESSAGE_ROW;
    }

    @Override
    public int getItemCount() {
        return mRecyclerViewItems.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == AD_ROW) {
            NativeAdView adView = new NativeAdView(parent.getContext());
            // A view built in code needs RecyclerView's own LayoutParams; full width and content
            // height fit the ad to the list.
            adView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            // The anonymous subclass is empty because RecyclerView.ViewHolder is abstract and the
            // ad row needs no fields.
            return new RecyclerView.ViewHolder(adView) {
            };
        }
        return new holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.messages_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // Ad rows return before anything is read from the message lists, since those lists hold no
        // message at an ad position.
        if (getItemViewType(position) == AD_ROW) {
            ((NativeAdView) viewHolder.itemView).setNativeAd((NativeAd) mRecyclerViewItems.get(position));
            return;
        }
        final holder holder = (holder) viewHolder;
        // The id is parsed once per bind and reused by the favorite, copy, share and save
        // handlers; a non-numeric mid entry throws NumberFormatException here.
        final int msgId = Integer.parseInt(mid.get(position));

        holder.quotetxt.setText(Html.fromHtml(messages.get(position)));
        holder.imgmsg.setImageResource(randimg.get(position));
        // Only the value "1" shows the red heart; any other value shows the white one.
        holder.fimg.setImageResource(favorites.get(position).equals("1") ? R.drawable.red_heart : R.drawable.white_heart);

        // A message stays locked while its key reads true, or is missing, in MYPREFERENCE.
        final String lockKey = (Second.istop100 ? Second.top100Key : Second.premiumKey) + mid.get(position);
        // The key joins the top-100 or premium prefix, chosen by Second.istop100, with the mid
        // string, so the same message is locked separately in each list.
        boolean locked = sharedPreferences.getBoolean(lockKey, true);
        // INVISIBLE rather than GONE keeps the space of the actions, so a locked row stays as tall
        // as an open one.
        holder.lock.setVisibility(locked ? View.VISIBLE : View.GONE);
        holder.actions.setVisibility(locked ? View.INVISIBLE : View.VISIBLE);
        holder.lock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogmethod(lockKey);
            }
        });

        // A tap on the text or the picture steps back through the pictures, as in Recyfav.
        View.OnClickListener nextPicture = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                currentImage--;
                // Adding the size before taking the modulo keeps the index in range when it drops
                // below zero: with 5 pictures, 0 becomes -1, and (-1 + 5) % 5 = 4. An empty
                // imglist makes the modulo throw ArithmeticException.
                currentImage = ((currentImage + imglist.size()) % imglist.size());
                holder.imgmsg.setImageResource(imglist.get(currentImage));
            }
        };
        holder.quotetxt.setOnClickListener(nextPicture);
        holder.imgmsg.setOnClickListener(nextPicture);

        holder.fimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state is read from favorites at tap time and written back after the database
                // update, so the next tap toggles it back and a rebound row shows the new heart.
                if (favorites.get(position).equals("0")) {
                    track("favMsg", msgId);
                    holder.fimg.setImageResource(R.drawable.red_heart);
                    baseHelper.updateFavorite(1, msgId);
                    Toast.makeText(activity.getApplicationContext(), R.string.markedFav, Toast.LENGTH_SHORT).show();
                    favorites.set(position, "1");
                } else {
                    holder.fimg.setImageResource(R.drawable.white_heart);
                    baseHelper.updateFavorite(0, msgId);
                    Toast.makeText(activity.getApplicationContext(), R.string.favUnMark, Toast.LENGTH_SHORT).show();
                    favorites.set(position, "0");
                }
            }
        });

        holder.copytext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                track("copyMsg", msgId);
                ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
                // The clip holds the message converted from HTML, the share text resource and the
                // store link. Concatenating the Spanned with a String uses its plain text, and the
                // two br tags become line breaks.
                ClipData clip = ClipData.newPlainText("FriendshipMessages", Html.fromHtml(messages.get(position) + "<br><br>") + activity.getResources().getString(R.string.sharemsg) + "\nhttps://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                clipboard.setPrimaryClip(clip);
                Toast.makeText(activity.getApplicationContext(), R.string.copiedToClip, Toast.LENGTH_LONG).show();
            }
        });

        holder.sharebtntxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Second.CheckPermisson decides whether the share goes ahead; when it returns
                // false, the tap does nothing.
                if (Second.CheckPermisson(activity)) {
                    String shareBody = Html.fromHtml(messages.get(position)).toString() + "\n" + Html.fromHtml("Share to your friends via : <br>https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage");
                    Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                    sharingIntent.setType("text/plain");
                    sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
                    activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.sharevia)));
                }
            }
        });

        holder.sharebtnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Second.CheckPermisson(activity)) {
                    // The drawing cache captures the picture and text frame as currently drawn, so
                    // the shared image matches the row, including a picture reached by tapping.
                    holder.imgNtxt.buildDrawingCache();
                    Bitmap bmp = holder.imgNtxt.getDrawingCache();
                    countForRating();
                    shareImg(bmp, msgId);
                    ((Second) activity).AddRateClicks();
                }
            }
        });

        holder.saveimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The bitmap is captured and the rating count is raised before the permission
                // check, so the count grows even when Second.CheckPermisson returns false.
                holder.imgNtxt.buildDrawingCache();
                Bitmap bmp = holder.imgNtxt.getDrawingCache();
                countForRating();
                if (Second.CheckPermisson(activity)) {
                    track("saveMsg", msgId);
                    ((Second) activity).saveImage(bmp, msgId);
                    ((Second) activity).AddRateClicks();
                }
            }
        });
    }

    /**
     * Counts a share or save in "rateus" for the prompts Second shows when it resumes: the in-app
     * review at 4, 8 and 12, the rate dialog at 1 and at every fourth count after 12, until "rated".
     */
    private void countForRating() {
        int rate = sharedPreferences.getInt("rateus", 0) + 1;
        // commit writes synchronously, so Second sees the new count and flags the next time it
        // reads them.
        editor.putInt("rateus", rate).commit();
        if (!sharedPreferences.getBoolean("rated", false)) {
            // While "rated" is false, count 1 sets share; 4, 8 and 12 set sharegoogle; 16, 20 and
            // 24 set share again; counts such as 2, 5 and 13 set nothing. This method only ever
            // sets the flags to true.
            if (rate == 4 || rate == 8 || rate == 12) {
                editor.putBoolean("sharegoogle", true).commit();
            }
            if (rate == 1 || (rate > 12 && rate % 4 == 0)) {
                editor.putBoolean("share", true).commit();
            }
        }
    }

    /** Writes the row's picture as <id>.jpg in the app's own Pictures folder and offers it to share. */
    private void shareImg(Bitmap bmp, int msgId) {
        track("shareMsg", msgId);
        // The file is named after the message id, so sharing the same message again overwrites its
        // earlier file instead of adding a new one.
        File shfile = new File(activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES), msgId + ".jpg");
        try (FileOutputStream out = new FileOutputStream(shfile)) {
            // JPEG at quality 100, the top of the 0 to 100 scale.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (IOException e) {
            e.printStackTrace();
            // If writing fails, the share is dropped instead of offering a missing or partial
            // file.
            return;
        }
        // A content URI from the FileProvider with this authority, together with the read-grant
        // flag, lets the receiving app open a file in app-specific storage.
        Uri sUri = FileProvider.getUriForFile(activity, "com.cyvonix.friendshipmessage.provider", shfile);
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("image/*");
        sharingIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, appname);
        sharingIntent.putExtra(Intent.EXTRA_STREAM, sUri);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, "\n" + Html.fromHtml("Share to your friends via : <br>https://play.google.com/store/apps/details?id=com.cyvonix.friendshipmessage"));
        activity.startActivity(Intent.createChooser(sharingIntent, activity.getString(R.string.sharevia)));
    }

    /** As in Recyfav, the message id's range picks the event's suffix, and category and id make its label. */
    private void track(String action, int msgId) {
        // Ids up to 12798 give suffix 1, ids above 19752 give 3, and the rest give 2, so sharing
        // message 500 logs "shareMsg1" and message 15000 logs "shareMsg2".
        String suffix = msgId <= 12798 ? "1" : msgId > 19752 ? "3" : "2";
        MyApplication.eventAnalytics.trackEvent("Message_Share", action + suffix, name + "_" + msgId, false, false);
    }

    /** The watch-ad dialog of a locked message; the rewarded ad writes false under its key. */
    private void dialogmethod(final String lockKey) {
        // A second tap on a lock while the dialog is up returns here instead of stacking another
        // dialog.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        View dialogLayout = View.inflate(activity, R.layout.watchad_dialog, null);
        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(dialogLayout);
        dialogLayout.findViewById(R.id.reward).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a network the dialog stays open, so the user can try again after
                // connecting.
                if (((Second) activity).isNetworkAvailable()) {
                    RewardLockAds.INSTANCE.showRewardedAd(activity, lockKey, MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
                    // The lock is read only in onBindViewHolder, so the row shows as unlocked once
                    // it is bound again after the key changes.
                    dialog.dismiss();
                } else {
                    Toast.makeText(activity.getApplicationContext(), "Check Network Connection", Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialogLayout.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Looks up every view of messages_list once per holder, so binding only sets values and
     * listeners.
     */
    class holder extends RecyclerView.ViewHolder {
        TextView quotetxt;
        ImageView fimg, imgmsg, lock;
        ImageButton sharebtntxt, copytext, sharebtnimg, saveimg;
        FrameLayout imgNtxt;
        View actions;

        holder(View itemview) {
            super(itemview);
            quotetxt = itemview.findViewById(R.id.quotestxt);
            fimg = itemview.findViewById(R.id.favimg);
            imgmsg = itemview.findViewById(R.id.imgmsg);
            lock = itemview.findViewById(R.id.msglock);
            sharebtntxt = itemview.findViewById(R.id.sharetxt);
            copytext = itemview.findViewById(R.id.copytext);
            sharebtnimg = itemview.findViewById(R.id.sharebtnimg);
            saveimg = itemview.findViewById(R.id.saveimg);
            imgNtxt = itemview.findViewById(R.id.imgNtxt);
            actions = itemview.findViewById(R.id.msgactions);
        }
    }
}
