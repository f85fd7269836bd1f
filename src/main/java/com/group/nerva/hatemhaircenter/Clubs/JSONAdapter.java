package com.group.nerva.hatemhaircenter.Clubs;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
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

/**
 * Grid adapter over a JSONArray whose icon and title fields depend on the menu id passed to
 * updateData.
 */
public class JSONAdapter extends BaseAdapter {

    private static final String IMAGE_URL_BASE =
            "https://salon.example/SD08/msf/";

    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the array and the menu id together; both must be set before the refresh because
     * getView reads mid for every cell.
     */
    public void updateData(JSONArray jsonArray,int curMid) {
        // update the adapter's dataSet
        mJsonArray = jsonArray;
        mid = curMid;
        notifyDataSetChanged();
    }

    /*

        The following extra methods are implemented because
        of extending BaseAdapter. If you extend the abstract
        class BaseAdapter, you must implement these methods

    * */

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for a non-object entry, and getView then throws on has().
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // check if the view already exists
        // if so, no need to inflate and findViewById again!
        if (convertView == null) {
            // Inflate the custom row layout from your XML.
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            // create a new "Holder" with subviews
            ViewHolder holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView)convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView)convertView.findViewById(R.id.cellText);
            // Only newly inflated cells set the text color; recycled cells keep the color they
            // already had.
            holder.titleTextView.setTextColor(Color.BLACK);
            // hang onto this holder for future recyclage
            convertView.setTag(holder);
        }

        // skip all the expensive inflation/findViewById
        // and just get the holder you already made
        ViewHolder holder = (ViewHolder) convertView.getTag();

        // Get the current json object
        JSONObject jsonObject = getItem(position);
        if(jsonObject.has("Banner")) {
            // Spaces in the banner file name are encoded as %20 so the URL loads; other special
            // characters are passed through unchanged.
            String imageString2 = jsonObject.optString("Banner").replaceAll(" ", "%20");

            String imageUrl = IMAGE_URL_BASE + imageString2;
            if (mid==27) {
                Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.pdf).into(holder.thumbnailImageView);
            }
            else if (mid==999) {
                // Menu 999 items are videos, so the banner is ignored and a fixed media icon is
                // shown.
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            } else {
                Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.ic_stub).into(holder.thumbnailImageView);
            }
        }
        else {
            // The stub image is set first and then replaced for menus 27 and 999, so each menu
            // still shows its own icon when there is no banner.
            Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
            holder.thumbnailImageView.setImageResource(R.drawable.ic_stub);
            if (mid==27) {holder.thumbnailImageView.setImageResource(R.drawable.pdf);}
            if (mid==999) {holder.thumbnailImageView.setImageResource(R.drawable.media);}
        }

        // Starting from an empty title clears text left on a recycled cell when the key is
        // missing.
        String titleString ="";
        // Menu 13 takes its title from key "2" with HTML markup stripped; every other menu uses
        // key "1" as plain text.
        if (mid==13) {
            if (jsonObject.has("2")) {
                titleString = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
            }
        } else {
            // Update TextView views
            if (jsonObject.has("1")) {
                titleString = jsonObject.optString("1");
            }
        }
        holder.titleTextView.setText(titleString);

        return convertView;
    }

}
