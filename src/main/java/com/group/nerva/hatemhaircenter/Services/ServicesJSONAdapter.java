/*
 * Backs a grid with a JSONArray of service objects, one cell per object. updateData swaps in a new
 * array and menu id and tells the grid to redraw. getView reuses cells through a ViewHolder, loads
 * a picture with Picasso from a "Banner" or "photo" path, and shows the Arabic or English name
 * chosen by LangHelper.
 */
package com.group.nerva.hatemhaircenter.Services;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServicesJSONAdapter extends BaseAdapter {
    /**
     * Image paths from each JSON object are appended to this base to form the full address.
     */
    private static final String IMAGE_URL_BASE = "https://media.example/SD08/msf/";

    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;
    public ServicesJSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        // Starting with an empty array makes getCount return 0 until updateData runs.
        mJsonArray = new JSONArray();
    }

    /**
     * Replaces the whole dataset at once. The new mid affects only cells inflated after this call,
     * because the image width is set when a cell is first created.
     */
    public void updateData(JSONArray jsonArray,int id) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = id;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an index out of range or for an entry that is not an
        // object.
        return mJsonArray.optJSONObject(position);
    }

    /**
     * The position doubles as the row id, so ids are stable only while the array is unchanged.
     */
    @Override
    public long getItemId(int position) {
        // your particular dataset uses String IDs
        // but you have to put something in this method
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new cell is inflated only when the grid has no recycled view to hand back.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView)convertView.findViewById(R.id.cellimage);
            // The image width is fixed in pixels, 700 when mid is 4 and 500 when mid is 32 or 34.
            // A recycled cell keeps whatever width it was given when it was inflated.
            if(mid==4){
                holder.thumbnailImageView.getLayoutParams().width = 700;
                holder.thumbnailImageView.requestLayout();
            }
            if(mid==32 || mid==34){
                holder.thumbnailImageView.getLayoutParams().width = 500;
                holder.thumbnailImageView.requestLayout();
            }
            holder.titleTextView = (TextView)convertView.findViewById(R.id.cellText);
            holder.titleTextView.setTextColor(Color.BLACK);

            holder.authorTextView = (TextView)convertView.findViewById(R.id.cellText1);
            holder.authorTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Get the current JSONObject
        JSONObject jsonObject = (JSONObject)getItem(position);

        // Load the thumbnail image
        if (jsonObject.has("Banner")) {
            // "Banner" wins over "photo" when both exist. Only spaces are encoded, e.g. "a b.jpg"
            // becomes "a%20b.jpg" before it is appended to the base.
            String image_url = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");
            Picasso.with(mContext)
                    .load(image_url)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        }
        else if(jsonObject.has("photo")){
            String image_url = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
            Picasso.with(mContext)
                    .load(image_url)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        }
        else {
            // Cancelling any pending load and clearing the image stops a recycled cell from
            // showing the previous row's picture.
            Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
            holder.thumbnailImageView.setImageDrawable(null);
        }

        // Set the title text
        String detailText="";

            // The name language here comes from LangHelper, while the click handler in
            // ServicesFragment uses Globals.lang. A missing name key leaves the title empty.
            if(LangHelper.getLangShortName(mContext).equals("ar")){
                if(jsonObject.has("ar_name")){
                    detailText = jsonObject.optString("ar_name");
                }
            }else{
                if(jsonObject.has("en_name")){
                    detailText = jsonObject.optString("en_name");
                }
            }


        holder.titleTextView.setText(detailText);
        // The second text view is hidden on every cell, so each cell shows only the image and the
        // title.
        holder.authorTextView.setVisibility(View.GONE);
        return convertView;
    }

    /**
     * Holds a cell's child views in its tag, so findViewById runs only once for each inflated
     * cell.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }
}
