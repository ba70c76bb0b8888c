/*
 * Shows two collage choices, each with a lock overlay. A choice counts as unlocked when its static
 * flag is true or its key in MYPREFERENCE1 reads false; a missing key counts as locked. Tapping an
 * unlocked choice opens ThumbListActivity with that choice's kind, and tapping a locked one shows
 * the rewarded ad. onResume redraws both locks, so a key written while the ad was on screen shows
 * as unlocked when the screen returns.
 */
package com.tz.photo.collage.filter.editor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.cyvonix.friendshipmessage.MyApplication;
import com.cyvonix.friendshipmessage.R;
import com.tz.photo.collage.filter.editor.Activities.ThumbListActivity;

/**
 * The collage start screen: the photo collage and the PIP collage, each locked until its rewarded
 * ad has been watched.
 */
public class StartActivity extends AppCompatActivity {

    /**
     * These flags are static, so an unlock through them lasts for the whole process even while the
     * saved key still reads true.
     */
    public static boolean unlock_photo = false;
    public static boolean unlock_pip = false;

    // The preferences file Rewards writes an unlocked choice's key into, as false.
    private static final String PREF_FILE = "MYPREFERENCE1";
    private final Rewards rewards = new Rewards();

    private SharedPreferences sharedPreferences;
    private View photoLock, pipLock;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        getSupportActionBar().setTitle("Collage");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        sharedPreferences = getSharedPreferences(PREF_FILE, MODE_PRIVATE);
        // The ad is loaded when the screen is created, so it can be ready by the time a locked
        // choice is tapped.
        rewards.loadRewardedAd(this, MyApplication.AD_UNIT_ID_REWARDS_MESSAGE, PREF_FILE, "collage");

        photoLock = findViewById(R.id.photo_lock);
        pipLock = findViewById(R.id.pip_lock);
        findViewById(R.id.photo_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each choice has its own key, "locked" for photo and "locked1" for PIP, so
                // unlocking one leaves the other locked.
                open(ThumbListActivity.PHOTO, "locked", unlock_photo);
            }
        });
        findViewById(R.id.pip_collage).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                open(ThumbListActivity.PIP, "locked1", unlock_pip);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        photoLock.setVisibility(isUnlocked("locked", unlock_photo) ? View.GONE : View.VISIBLE);
        pipLock.setVisibility(isUnlocked("locked1", unlock_pip) ? View.GONE : View.VISIBLE);
    }

    private boolean isUnlocked(String key, boolean unlocked) {
        return unlocked || !sharedPreferences.getBoolean(key, true);
    }

    /** An unlocked choice opens its frames; a locked one shows its rewarded ad. */
    private void open(String kind, String key, boolean unlocked) {
        if (isUnlocked(key, unlocked)) {
            startActivity(new Intent(this, ThumbListActivity.class).putExtra(ThumbListActivity.KIND, kind));
        } else {
            rewards.showRewardedAd(this, "Collage", kind, key, MyApplication.AD_UNIT_ID_REWARDS_MESSAGE);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
