/*
 * Turns a JSONArray of records into grid cells, each with a thumbnail and two lines of text.
 * updateData replaces the array and the integer mode mid together, then triggers a redraw. getView
 * uses mid to choose the cell image width, which JSON keys fill the title and author, and whether
 * the image is downloaded with Picasso or taken from a bundled drawable. Cells are recycled
 * through a ViewHolder stored as the view's tag.
 */
package com.group.nerva.hatemhaircenter.InformationCenter;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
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

public class JSONAdapter extends BaseAdapter {

    Context mContext;
    LayoutInflater mInflater;
    /**
     * Starts as an empty array, so getCount is 0 until updateData supplies data.
     */
    JSONArray mJsonArray;

    private static final String IMAGE_URL_BASE =
            "https://media.example/SD08/msf/";

    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }

    /**
     * Display mode set by each updateData call and read by getView for every cell.
     */
    private int mid;

    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    /**
     * Stores the given array reference and the new mode. notifyDataSetChanged then makes the list
     * call getView again for visible cells under that mode.
     */
    public void updateData(JSONArray jsonArray , int mid1) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = mid1;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id, so ids do not stay stable across updates.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;

        // Width changes happen only when a cell is inflated, so a recycled cell keeps the width
        // from the mode in effect when it was created.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_image, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView)convertView.findViewById(R.id.cellimage);

            if(mid == 4){

                // The width is raw pixels on the layout params, and requestLayout applies the
                // change.
                holder.thumbnailImageView.getLayoutParams().width = 700;
                holder.thumbnailImageView.requestLayout();
            }
            if(mid == 32||mid==34){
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

        JSONObject jsonObject = getItem(position);

        // Load the thumbnail
        Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
        // Any load still pending for this recycled ImageView was cancelled just above, so an
        // earlier row's image cannot land in this row. Banner is checked before photo, so a record
        // with both uses Banner.
        if(jsonObject.has("Banner")){
            // Spaces are escaped before appending to the base, e.g. "a b.jpg" becomes "a%20b.jpg".
            String imageUrl = IMAGE_URL_BASE + jsonObject.optString("Banner").replaceAll(" ", "%20");
            if(mid == 32||mid==34) {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
            }else if(mid==5552){
                // Mode 5552 shows the bundled media icon and does not download.
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }else {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_launcher)
                        .into(holder.thumbnailImageView);
            }
            if(mid == 2221){
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_launcher)
                        .into(holder.thumbnailImageView);
            }
        }else if(jsonObject.has("photo")){
            String imageUrl = IMAGE_URL_BASE + jsonObject.optString("photo").replaceAll(" ", "%20");
            if(mid == 32||mid==34) {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.pdf)
                        .into(holder.thumbnailImageView);
            }else if(mid==5552){
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }else {
                Picasso.with(mContext)
                        .load(imageUrl)
                        .placeholder(R.drawable.ic_launcher)
                        .into(holder.thumbnailImageView);
            }
        }else{
            // With no image key the cell starts from the launcher icon, and the checks below
            // override it for modes 32/34, 999 and 1919.
            holder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);
            if(mid ==32 || mid ==34){
                holder.thumbnailImageView.setImageResource(R.drawable.pdf);
            }
            if(mid==999){
                holder.thumbnailImageView.setImageResource(R.drawable.media);
            }
            if(mid==1919){
                holder.thumbnailImageView.setImageResource(R.drawable.compliment);
            }
        }

        // Title and author default to empty, so a missing key leaves that text blank. mid picks
        // the keys to read, and any mode not listed uses "1" for the title and "2" for the author.
        String title = "", author = "";
        if(mid==13){
            if (jsonObject.has("2")) {
                // Html.fromHtml drops the markup, so only the text of key "2" is shown.
                title = String.valueOf(Html.fromHtml(jsonObject.optString("2")));
            }
        }else if(mid==5552){
            if (jsonObject.has("9")) {
                title = jsonObject.optString("9");
            }
        } else if(mid==1919){
            if(jsonObject.has("4")){
                title = jsonObject.optString("4");
            }
        } else if(mid ==2220){
            if (jsonObject.has("2")) {
                title = jsonObject.optString("2");
            }
        } else if( mid ==2221){
            if (jsonObject.has("1")) {
                title = jsonObject.optString("1");
            }
        } else if( mid ==32||mid ==34){
            if (jsonObject.has("2")) {
                title = jsonObject.optString("2");
            }
            if (jsonObject.has("29")) {
                author = jsonObject.optString("29");
            }
        }else {
            if (jsonObject.has("1")) {
                title = jsonObject.optString("1");
            }
            if (jsonObject.has("2")) {
                author = jsonObject.optString("2");
            }
        }
        holder.titleTextView.setText(title);

        // The author is wrapped in a paragraph and rendered as HTML. The two-argument fromHtml
        // exists from API 24, so older devices use the single-argument form.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            holder.authorTextView.setText(Html.fromHtml("<p>"+author+"</p>", Html.FROM_HTML_MODE_COMPACT));
        }else {
            holder.authorTextView.setText(Html.fromHtml("<p>" + author + "</p>"));
        }
        return convertView;

    }
}
