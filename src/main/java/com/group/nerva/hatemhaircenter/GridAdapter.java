/*
 * Feeds a grid one ImageView per category, pairing images and values by index. The count comes
 * from values, so images must be at least as long.
 */
package com.group.nerva.hatemhaircenter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

/**
 * Grid of category icons: cell i shows images[i], named values[i].
 */
public class GridAdapter extends BaseAdapter {
    private Context context;
    private String[] values;
    private int[] images;

    public GridAdapter(Context context, String[] values, int[] images) {
        this.context = context;
        this.values = values;
        this.images = images;
    }

    @Override
    public int getCount() {
        // Only values sets the count. If images is shorter, getView throws
        // ArrayIndexOutOfBoundsException at the first index it lacks.
        return values.length;
    }

    @Override
    public Object getItem(int position) {
        return values[position];
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids change whenever the arrays are reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; otherwise a new one is made.
        ImageView imageView = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // Full width, wrap-content height and adjustViewBounds together let the column set the
        // width while the icon keeps its aspect ratio.
        imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setImageResource(images[position]);
        // The cell shows no text, so the category name goes into the content description for
        // accessibility services.
        imageView.setContentDescription(values[position]);
        return imageView;
    }
}
