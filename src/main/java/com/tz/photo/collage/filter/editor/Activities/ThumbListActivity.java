/*
 * Shows the four frame drawables of one collage kind in a two-column grid. onCreate reads the KIND
 * extra; only the exact value PHOTO selects the photo frames and title, and anything else,
 * including a missing extra, shows the PIP frames. An anonymous adapter over the chosen array
 * makes a plain ImageView per cell, so the array's length alone sets the item count.
 */
package com.tz.photo.collage.filter.editor.Activities;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvonix.friendshipmessage.R;

/**
 * The frames of one collage kind as thumbnails in a grid: the kind named by the extra KIND, and
 * the PIP frames when started without it.
 */
public class ThumbListActivity extends AppCompatActivity {

    public static final String KIND = "kind";
    public static final String PHOTO = "photo";
    public static final String PIP = "pip";

    private static final int[] PHOTO_FRAMES = {R.drawable.photo_frame1, R.drawable.photo_frame2, R.drawable.photo_frame3, R.drawable.photo_frame4};
    private static final int[] PIP_FRAMES = {R.drawable.pip_frame1, R.drawable.pip_frame2, R.drawable.pip_frame3, R.drawable.pip_frame4};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_thumblist);
        // Calling equals on the constant rather than on the extra avoids a NullPointerException
        // when no extra is given.
        boolean photo = PHOTO.equals(getIntent().getStringExtra(KIND));
        getSupportActionBar().setTitle(photo ? "Photo Collage" : "Pip Collage");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final int[] frames = photo ? PHOTO_FRAMES : PIP_FRAMES;
        RecyclerView grid = findViewById(R.id.thumb_grid);
        grid.setLayoutManager(new GridLayoutManager(this, 2));
        grid.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ImageView thumb = new ImageView(parent.getContext());
                // This is 120 dp in pixels: at density 2.0 each cell is 240 px tall.
                int size = (int) (120 * parent.getResources().getDisplayMetrics().density);
                thumb.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, size));
                // The padding is a twelfth of the cell size on each side, so a 240 px cell gets 20
                // px.
                thumb.setPadding(size / 12, size / 12, size / 12, size / 12);
                return new RecyclerView.ViewHolder(thumb) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                ((ImageView) holder.itemView).setImageResource(frames[position]);
            }

            @Override
            public int getItemCount() {
                return frames.length;
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Up behaves like Back, closing this screen and returning to the screen that started
            // it.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
