/*
 * Lists GIF subcategories, each row showing a name and a count taken from two parallel lists at
 * the same index. Tapping a row starts GifViewActivity with the subcategory name in the
 * "subcategory" extra. The font is read from the assets once, in the constructor, and every new
 * row holder applies it to both text views.
 */
package com.cyvonix.friendshipmessage;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

/**
 * The GIF subcategories, each with its count; the two lists line up by index. A tap opens the
 * subcategory's GIFs.
 */
public class GifSubCategoryAdapter extends RecyclerView.Adapter<GifSubCategoryAdapter.ViewHolder> {

    private final Context mContext;
    private final ArrayList<String> subcategories;
    private final ArrayList<String> subcategorycount;
    private final Typeface typeface;

    public GifSubCategoryAdapter(Context mContext, ArrayList<String> subcategories, ArrayList<String> subcategorycount) {
        this.mContext = mContext;
        this.subcategories = subcategories;
        this.subcategorycount = subcategorycount;
        // Creating the typeface once here means the asset file is not read again for each row
        // holder.
        typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/roboto_medium.ttf");
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.gifsubcategory_row, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final String subcategory = subcategories.get(position);
        holder.name.setText(subcategory);
        // The count list must be at least as long as subcategories, which alone sets the item
        // count; a shorter list throws IndexOutOfBoundsException here.
        holder.count.setText(subcategorycount.get(position));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, GifViewActivity.class);
                intent.putExtra("subcategory", subcategory);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return subcategories.size();
    }

    /**
     * This is an inner class rather than a static one so that it can reach the adapter's typeface.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, count;

        ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.subcategory_name);
            count = itemView.findViewById(R.id.subcategory_count);
            name.setTypeface(typeface);
            count.setTypeface(typeface);
        }
    }
}
