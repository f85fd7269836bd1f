/*
 * Binds a JSON array of category records to grid cells that each show a single name. updateData
 * replaces the array and the stored menu id, then notifies the grid. getView reuses cells through
 * a ViewHolder and picks the Arabic or English name field by the current app language.
 */
package com.group.nerva.hatemhaircenter.Categories;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapter extends BaseAdapter {

    private static final String IMAGE_URL_BASE = "https://salon.example/SD08/msf/";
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
     * Replaces the array wholesale, so the grid reflects only the most recent data set.
     */
    public void updateData(JSONArray jsonArray, int m) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = m;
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;

        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_grid_category, null);
            holder = new ViewHolder();
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            // The text colour is set once, at inflation; recycled cells keep it through the
            // holder.
            holder.titleTextView.setTextColor(Color.BLACK);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        String title = "";
        // The language is read for every cell, so a language change shows on the next bind. Arabic
        // reads "ar_name" and any other language reads "en_name". A missing key leaves the title
        // empty, which clears any text from the cell's previous use.
        String langStr = LangHelper.getLangShortName(mContext);
        if (langStr.equals("ar")) {
            if (jsonObject.has("ar_name")) {
                title = jsonObject.optString("ar_name");
            }
        } else {
            if (jsonObject.has("en_name")) {
                title = jsonObject.optString("en_name");
            }
        }
        holder.titleTextView.setText(title);

        return convertView;
    }

    private static class ViewHolder  {
        public TextView titleTextView;
    }
}
