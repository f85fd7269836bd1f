/*
 * Binds a JSON array of product records to grid cells, each showing an image, localized title,
 * price, quantity, free-shipping text and a star rating. The caller passes new data through
 * updateData, which swaps the array and triggers a redraw; getCount and getItem then read that
 * array. getView reuses inflated cells through a ViewHolder kept in the view tag, so colors are
 * set once per inflation and text is reset on every bind. Labels switch between Arabic and English
 * by the current language short name.
 */
package com.group.nerva.hatemhaircenter.Offers;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

public class JSONAdapterOffers extends BaseAdapter {

    /**
     * Prefix joined with each record's "photo" value to form the image URL.
     */
    private static final String IMAGE_URL_BASE = "https://media-host.example/SD08/msf/";
    Context mContext;
    LayoutInflater mInflater;
    JSONArray mJsonArray;
    private int mid;


    public JSONAdapterOffers(Context context, LayoutInflater layoutInflater) {
        mContext = context;
        mInflater = layoutInflater;
        // Starts empty so getCount returns 0 before any data arrives.
        mJsonArray = new JSONArray();
    }

    /**
     * Update the adapter with new data
     */
    public void updateData(JSONArray jsonArray, int mid) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        // Kept with the data; getView selects its layout by Globals.mId rather than this field.
        this.mid = mid;
        // Makes the grid call getCount and getView again with the new array.
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mJsonArray.length();
    }

    @Override
    public JSONObject getItem(int position) {
        // optJSONObject gives null when the entry is not a JSON object or the position is out of
        // range.
        return mJsonArray.optJSONObject(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("ResourceAsColor")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // If holder not exist then locate all view from UI file.
        ViewHolder viewHolder;
        // A null convertView means no reusable cell; the holder caches the child lookups so
        // recycled cells skip findViewById.
        if (convertView == null) {
            // inflate UI from XML file
            convertView = mInflater.inflate(R.layout.product_card, null);
            // get all UI view
            viewHolder = new ViewHolder();
            viewHolder.thumbnailImageView = (ImageView)
                    convertView.findViewById(R.id.cellimage);
            viewHolder.titleTextView = (TextView)
                    convertView.findViewById(R.id.cellText);
            viewHolder.textView1 = (TextView)
                    convertView.findViewById(R.id.cellText1);
            viewHolder.textView2 = (TextView)
                    convertView.findViewById(R.id.cellText2);
            viewHolder.textView3 = (TextView)
                    convertView.findViewById(R.id.cellText3);
            viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.rating);
            // Colors are applied only when a cell is first inflated; recycled cells keep them.
            viewHolder.titleTextView.setTextColor(mContext.getResources().getColor(R.color.theme_primary));
            viewHolder.textView1.setTextColor(mContext.getResources().getColor(R.color.theme_primary));

            viewHolder.textView2.setTextColor(Color.BLACK);
            viewHolder.textView3.setTextColor(Color.BLACK);
            viewHolder.textView3.setTextColor(Color.RED);
            // store holder with view
            convertView.setTag(viewHolder);
        } else {
            // Get holder back...much faster than inflate
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Get JSON object
        JSONObject jsonData = getItem(position);

        // Built before the "photo" check; with no "photo" key optString returns "", but then the
        // URL is not loaded.
        String mUrl = IMAGE_URL_BASE + jsonData.optString("photo");
        // Encodes spaces in file names: "my photo.jpg" becomes "my%20photo.jpg".
        mUrl = mUrl.replaceAll(" ", "%20");
        //load and cache the image from URL
        if (jsonData.has("photo")) {
            Picasso.with(mContext).load(mUrl).placeholder(R.drawable.ic_launcher).into(viewHolder.thumbnailImageView);

        } else {
            // Cancelling first stops a load started for this recycled cell's earlier row from
            // replacing the placeholder later.
            Picasso.with(mContext).cancelRequest(viewHolder.thumbnailImageView);
            viewHolder.thumbnailImageView.setImageResource(R.drawable.ic_launcher);
        }

        // Both branches read the same fields and fill the same views.
        if (Globals.mId == 4444) {

            String titleTitle = "";
            // rating defaults to "0" so setRating always gets a number when the field is absent.
            String priceStr = "", qty = "", shipping = "", rating = "0", date = "", datefrom = "";
            // Arabic picks "ar_name" and Arabic date labels; any other language picks "en_name"
            // and English labels. JSON null reads back from optString as "null" and is turned into
            // "".
            if (LangHelper.getLangShortName(mContext).equals("ar")) {
                if (jsonData.has("ar_name"))
                    titleTitle = jsonData.optString("ar_name").equals("null") ? "" : jsonData.optString("ar_name");
                if (jsonData.has("dt_from"))
                    date = "من: " + (jsonData.optString("dt_from").equals("null") ? "" : jsonData.optString("dt_from"));

                if (jsonData.has("dt_to"))
                    datefrom = date + "   إلى: " + (jsonData.optString("dt_to").equals("null") ? "" : jsonData.optString("dt_to"));
                if (jsonData.has("free_shipping"))
                    shipping = jsonData.optString("free_shipping").equals("null") ? "" : jsonData.optString("free_shipping");
            } else {
                if (jsonData.has("en_name"))
                    titleTitle = jsonData.optString("en_name").equals("null") ? "" : jsonData.optString("en_name");
                if (jsonData.has("dt_from"))
                    date = "From: " + (jsonData.optString("dt_from").equals("null") ? "" : jsonData.optString("dt_from"));

                if (jsonData.has("dt_to"))
                    datefrom = date + "    To: " + (jsonData.optString("dt_to").equals("null") ? "" : jsonData.optString("dt_to"));
                if (jsonData.has("free_shipping"))
                    shipping = jsonData.optString("free_shipping").equals("null") ? "" : jsonData.optString("free_shipping");
            }
            if (jsonData.has("qty"))
                qty = jsonData.optString("qty").equals("null") ? "" : jsonData.optString("qty");

            if (jsonData.has("sellprice"))
                priceStr = jsonData.optString("sellprice").equals("null") ? "" : jsonData.optString("sellprice");

            // An empty or null rating falls back to "0", so the value handed to Float.parseFloat
            // must otherwise already be numeric.
            if (jsonData.has("rating"))
                rating = (!jsonData.optString("rating").equals("null") && !jsonData.optString("rating").equals("")) ? jsonData.optString("rating") : "0";


            // Adds the currency label only for a real value: "120" gives "120 AED " in English or
            // "120" followed by the Arabic label; an empty price gives "".
            String price = !priceStr.equals("") && !priceStr.equals(null) && !priceStr.isEmpty() && !priceStr.equals("null") ?
                    (LangHelper.getLangShortName(mContext).equals("ar") ? (priceStr + " درهم ") : (priceStr + " AED ")) : "" + priceStr;
            // "3" becomes " Quantity 3" in English; an empty quantity stays "".
            String qtystr = !qty.equals("") && !qty.equals(null) && !qty.isEmpty() && !qty.equals("null") ?
                    (LangHelper.getLangShortName(mContext).equals("ar") ? (" الكمية " + qty ) : (" Quantity " + qty )) : "" + qty;
            String offer = "";
            // Only "1" shows the free-shipping text; any other non-empty value such as "0" gives
            // "", and an empty value gives offer, also "".
            String freeshipping = !shipping.equals("") && !shipping.equals(null) && !shipping.isEmpty() && !shipping.equals("null") ?
                    (shipping.equals("1") ? (LangHelper.getLangShortName(mContext).equals("ar") ? ("الشحن مجاناً") : ("Free Shipping")) : "") : offer;

            // Set data on the views
            viewHolder.titleTextView.setText(titleTitle);
            // Float.parseFloat accepts a rating that is not a whole number, such as "4.5", and
            // the bar fills that many stars.
            viewHolder.ratingBar.setRating(Float.parseFloat(rating));
            // Every text view is set on each bind, so a recycled cell never keeps text from its
            // previous row.
            viewHolder.textView1.setText(price);
            viewHolder.textView2.setText(qtystr);
            viewHolder.textView3.setText(freeshipping);
        } else {

            // Get data from JSON
            String titleTitle = "";
            String priceStr = "", qty = "", shipping = "", rating = "0", date = "", datefrom = "";
            // Same field rules as the branch above: JSON null and missing keys become "", the
            // title and date labels follow the language.
            if (LangHelper.getLangShortName(mContext).equals("ar")) {
                if (jsonData.has("ar_name"))
                    titleTitle = jsonData.optString("ar_name").equals("null") ? "" : jsonData.optString("ar_name");
                if (jsonData.has("dt_from"))
                    date = "من: " + (jsonData.optString("dt_from").equals("null") ? "" : jsonData.optString("dt_from"));

                if (jsonData.has("dt_to"))
                    datefrom = date + "   إلى: " + (jsonData.optString("dt_to").equals("null") ? "" : jsonData.optString("dt_to"));
                if (jsonData.has("free_shipping"))
                    shipping = jsonData.optString("free_shipping").equals("null") ? "" : jsonData.optString("free_shipping");
            } else {
                if (jsonData.has("en_name"))
                    titleTitle = jsonData.optString("en_name").equals("null") ? "" : jsonData.optString("en_name");
                if (jsonData.has("dt_from"))
                    date = "From: " + (jsonData.optString("dt_from").equals("null") ? "" : jsonData.optString("dt_from"));

                if (jsonData.has("dt_to"))
                    datefrom = date + "    To: " + (jsonData.optString("dt_to").equals("null") ? "" : jsonData.optString("dt_to"));
                if (jsonData.has("free_shipping"))
                    shipping = jsonData.optString("free_shipping").equals("null") ? "" : jsonData.optString("free_shipping");
            }
            if (jsonData.has("qty"))
                qty = jsonData.optString("qty").equals("null") ? "" : jsonData.optString("qty");

            if (jsonData.has("sellprice"))
                priceStr = jsonData.optString("sellprice").equals("null") ? "" : jsonData.optString("sellprice");

            // Same fallback as above: a missing, null or empty rating becomes "0".
            if (jsonData.has("rating"))
                rating = (!jsonData.optString("rating").equals("null") && !jsonData.optString("rating").equals("")) ? jsonData.optString("rating") : "0";


            String price = !priceStr.equals("") && !priceStr.equals(null) && !priceStr.isEmpty() && !priceStr.equals("null") ?
                    (LangHelper.getLangShortName(mContext).equals("ar") ? (priceStr + " درهم ") : (priceStr + " AED ")) : "" + priceStr;
            String qtystr = !qty.equals("") && !qty.equals(null) && !qty.isEmpty() && !qty.equals("null") ?
                    (LangHelper.getLangShortName(mContext).equals("ar") ? (" الكمية " + qty ) : (" Quantity " + qty )) : "" + qty;
            String offer = "";
            String freeshipping = !shipping.equals("") && !shipping.equals(null) && !shipping.isEmpty() && !shipping.equals("null") ?
                    (shipping.equals("1") ? (LangHelper.getLangShortName(mContext).equals("ar") ? ("الشحن مجاناً") : ("Free Shipping")) : "") : offer;

            // Set data on the views
            viewHolder.titleTextView.setText(titleTitle);
            // The rating string is parsed here, so the server must send a numeric value or "0"
            // after the fallback.
            viewHolder.ratingBar.setRating(Float.parseFloat(rating));
            viewHolder.textView1.setText(price);
            viewHolder.textView2.setText(qtystr);
            viewHolder.textView3.setText(freeshipping);
        }


        // The same View is returned whether it was inflated or recycled, now filled for this
        // position.
        return convertView;
    }

    /**
     * Holds the child views of one cell; stored with setTag and fetched back with getTag when the
     * cell is reused.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView textView1;
        public TextView textView2;
        public TextView textView3;
        public RatingBar ratingBar;

    }


}
