/*
 * Binds a JSON array of branch records to list rows that show an image, a name and an author line.
 * updateData swaps in a new array and notifies the list; getCount, getItem and getView then all
 * read that array. getView recycles row views through a ViewHolder kept in each view's tag and
 * loads images asynchronously with Picasso.
 */
package com.group.nerva.hatemhaircenter.Branches;

import android.content.Context;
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
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }

    private static final String IMAGE_URL_BASE = "http://branches.example/files/images/";
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;

    /**
     * Replaces the array reference rather than appending to it, so each call shows only the latest
     * response.
     */
    public void updateData(JSONArray jsonArray) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null for an out-of-range index or a non-object element instead of
        // throwing.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {

            convertView = mInflater.inflate(R.layout.row_item, null);
            // well set up the ViewHolder
            holder = new ViewHolder();
                     holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.rowImage);

         holder.titleTextView = (TextView) convertView.findViewById(R.id.row_title);
         holder.authorTextView = (TextView) convertView.findViewById(R.id.rowText);

            // store the holder with the view.
            convertView.setTag(holder);
        } else{
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        // Title and author default to empty strings, so a recycled row never keeps text from the
        // record it showed before.
        String imageURL = "";
        String title = "" ;
        String authorName = "" ;

        // Cancelling any pending load for this recycled ImageView keeps an image requested for an
        // earlier row from landing in this one.
        Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
        if (jsonObject.has("image")) {
            // Spaces in the file name are encoded before it is appended to the base path, so "main
            // hall.jpg" becomes "main%20hall.jpg".
            imageURL = IMAGE_URL_BASE + jsonObject.optString("image").replaceAll(" ", "%20");
            Picasso
                    .with(mContext)
                            .load(imageURL)
                    .placeholder(R.drawable.ic_launcher)
                    .into(holder.thumbnailImageView);
        }
        else {
            holder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);
        }

        if (jsonObject.has("name")) {
            title = jsonObject.optString("name");
        }
         if (jsonObject.has("author_name")) {
             // author_name is read as an array, and only its first element is shown.
             authorName  = jsonObject.optJSONArray("author_name").optString(0);
         }

         holder.authorTextView.setText(authorName);

        holder.titleTextView.setText(title);

        return convertView;
    }

    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView authorTextView;
    }
}
