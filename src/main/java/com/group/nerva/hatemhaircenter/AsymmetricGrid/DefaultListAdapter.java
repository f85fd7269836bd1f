/*
 * Shows a list of DemoItem tiles as center-cropped ImageViews, one per item. ArrayAdapter holds
 * the list.
 */
package com.group.nerva.hatemhaircenter.AsymmetricGrid;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows each DemoItem as its picture.
 */
public class DefaultListAdapter extends ArrayAdapter<DemoItem> implements DemoAdapter {

    public DefaultListAdapter(Context context, List<DemoItem> items) {
        super(context, 0, items);
    }

    public DefaultListAdapter(Context context) {
        super(context, 0, new ArrayList<DemoItem>());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view is reused only when it is an ImageView; anything else is replaced by a
        // new one.
        ImageView v = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(getContext());
        v.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The image is set on every call, because a reused view still shows the previous item's
        // picture.
        v.setImageResource(getItem(position).getImageId());
        return v;
    }
}
