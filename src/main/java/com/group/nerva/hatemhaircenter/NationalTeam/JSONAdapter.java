/*
 * Adapts a JSONArray of objects to an AdapterView whose cells each show an image and a black
 * title. updateData swaps in a new array together with a mode id, and getView uses that id to
 * choose a placeholder or a fixed icon. The image path is read from "Banner", or else from
 * "photo". The title comes from "FullName", else from key "1", else from key "0". Cells are
 * recycled through a ViewHolder stored in each view's tag.
 */
package com.group.nerva.hatemhaircenter.NationalTeam;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array so getCount returns 0 before the first updateData call.
     */
    JSONArray mJsonArray;
    /**
     * Mode id set by updateData; getView compares it with fixed values to choose placeholders and
     * icons.
     */
    private int mid;
    private static final String IMAGE_URL_BASE = "https://media-host.example/SD08/msf/";

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    @SuppressLint("NewApi")
    public void updateData(JSONArray jsonArray, int id) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        // notifyDataSetChanged makes the AdapterView call getView again for the new array and
        // mode.
        mid = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an element that is not an object, and getView calls has()
        // on the result, so every element must be a JSON object.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        // A holder is built only for a freshly inflated cell; recycled cells reuse the one in
        // their tag.
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);

        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // display the item's title and image
        JSONObject jsonObject = getItem(position);

        String imageFullURL;
        // get the image URL for the imageView
        if (jsonObject.has("Banner")) {
            // "Banner" wins over "photo"; only spaces in the path are encoded as %20.
            imageFullURL = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");
            // Mode 27 uses the pdf placeholder, mode 5552 shows the fixed media icon after
            // cancelling any pending load, and every other mode uses ic_stub.
            if (mid == 27) {
                Picasso.with(mContext)
                        .load(imageFullURL)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
            } else {
                if (mid == 5552) {
                    Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
                    holder.thumbnailImageView.setImageResource(R.drawable.media);
                } else {
                    Picasso.with(mContext)
                            .load(imageFullURL)
                            .placeholder(R.drawable.ic_stub)
                            .into(holder.thumbnailImageView);
                }
            }
            if (mid == 2221) {
                Picasso.with(mContext)
                        .load(imageFullURL)
                        .placeholder(R.drawable.ic_stub)
                        .into(holder.thumbnailImageView);
            }
        } else {
            if (jsonObject.has("photo")) {
                imageFullURL = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
                if (mid == 27) {
                    Picasso.with(mContext)
                            .load(imageFullURL)
                            .placeholder(R.drawable.pdf)
                            .into(holder.thumbnailImageView);
                } else {
                    if (mid == 5552) {
                        Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
                        holder.thumbnailImageView.setImageResource(R.drawable.media);
                    } else {
                        Picasso.with(mContext)
                                .load(imageFullURL)
                                .placeholder(R.drawable.ic_stub)
                                .into(holder.thumbnailImageView);
                    }
                }

            } else {
                // With no image key, a pending load is cancelled so a stale image cannot arrive on
                // this recycled cell; ic_stub is then replaced by pdf for mode 27 or media for
                // mode 999.
                Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
                holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
                if (mid == 27) {
                    holder.thumbnailImageView.setImageResource(R.drawable.pdf);
                }
                if (mid == 999) {
                    holder.thumbnailImageView.setImageResource(R.drawable.media);
                }
            }
        }
        // The title falls back from "FullName" to "1" to "0", and stays empty if none of these
        // keys is present.
        String msgText = "";
        if (jsonObject.has("FullName")) {
            msgText = jsonObject.optString("FullName");
        } else {

            if (jsonObject.has("1")) {
                msgText = jsonObject.optString("1");
            } else {
                if (jsonObject.has("0")) {
                    msgText = jsonObject.optString("0");
                }
            }
        }
        holder.titleTextView.setText(msgText);

        return convertView;
    }

    private static class ViewHolder {
        public TextView titleTextView;
        public TextView authorTextView;
        public ImageView thumbnailImageView;
    }
}
