/*
 * Turns a JSONArray of objects into grid cells, choosing for each cell how the thumbnail is shown
 * and which JSON keys fill four text views under which labels. The caller passes the array and an
 * integer mode to updateData, which triggers a redraw. getCount, getItem and getView then read
 * that same array, and getView reads the mode again on every bind. Each cell's views are looked up
 * once and kept in a ViewHolder in the cell's tag for reuse. Arabic or English labels are picked
 * per row from LangHelper's current language short name.
 */
package com.group.nerva.hatemhaircenter.Order;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Starts with an empty array, so until updateData is called getCount returns 0 and the grid shows
 * no cells.
 */
public class JSONAdapter extends android.widget.BaseAdapter {
    Context mContext;
    JSONArray mJsonArray;
    LayoutInflater mInflater;
    /**
     * Every remote thumbnail is this prefix followed by the row's "Service_photo" value, with
     * spaces encoded.
     */
    private static final String IMAGE_URL_BASE = "https://salon-media.example/SD08/msf/";
    /**
     * Mode set by updateData. It is 0 until then, which matches no case and falls to the default
     * branch of both switches in getView.
     */
    private int mid;
    /**
     * The inflater is kept rather than taken from the context on each call; getView uses it only
     * when no recycled cell is offered.
     */
    public JSONAdapter(Context context, LayoutInflater inflater) {
        mContext = context;
        mInflater = inflater;
        mJsonArray = new JSONArray();
    }
    /**
     * Stores the caller's array reference itself, so later edits to that same JSONArray show up on
     * the next redraw. notifyDataSetChanged makes the attached view query getCount and getView
     * again using the new mode.
     */
    public void updateData(JSONArray jsonArray, int ID) {
        // update the adapter's dataset
        mJsonArray = jsonArray;
        mid = ID;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        // Counts every element, including any that are not JSON objects.
        return mJsonArray.length();
    }
    @Override
    public JSONObject getItem(int position) {
        // optJSONObject returns null when the element at that position is not a JSON object.
        return mJsonArray.optJSONObject(position);
    }
    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids carry no identity across updateData calls.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A null convertView means no cell is available for reuse, so one is inflated and its
        // views are found here. Otherwise the holder stored in the tag supplies them without any
        // further findViewById calls.
        if (convertView == null) {
            // A null parent means layout parameters from the item layout's root are not applied by
            // the inflater.
            convertView = mInflater.inflate(R.layout.item_grid_order, null);
            holder = new ViewHolder();
            holder.thumbnailImageView = (ImageView) convertView.findViewById(R.id.cellimage);
            holder.titleTextView = (TextView) convertView.findViewById(R.id.cellText);
            holder.workTypeTextView = (TextView) convertView.findViewById(R.id.cellText1);
            holder.countryTextView = (TextView) convertView.findViewById(R.id.cellText2);
            holder.addressTextView = (TextView) convertView.findViewById(R.id.cellText3);

            // The colors are set only at creation; recycled cells keep them, so binding never
            // needs to set them again.
            holder.titleTextView.setTextColor(Color.BLACK);
            holder.workTypeTextView.setTextColor(Color.BLACK);
            holder.countryTextView.setTextColor(Color.BLACK);
            holder.addressTextView.setTextColor(Color.BLACK);

            // This tag is what the else branch reads back when the same cell is recycled for
            // another row.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        JSONObject jsonObject = getItem(position);

        //set the icon
        Picasso.with(mContext).cancelRequest(holder.thumbnailImageView);
        // The cancel just above stops a Picasso load started for this cell's previous row from
        // finishing after the new row is bound and replacing its image.
        switch (mid) {
            case 6661:
                if (jsonObject.has("Service_photo"))
                {
                    // Only spaces are encoded, so "hair cut.jpg" becomes "hair%20cut.jpg" before
                    // the prefix is added. The home2 drawable shows until the load completes.
                    String photoName = jsonObject.optString("Service_photo").replaceAll(" ", "%20");
                    String imageURL = IMAGE_URL_BASE + photoName;
                    Picasso.with(mContext).load(imageURL).placeholder(R.drawable.home2).into(holder.thumbnailImageView);
                }
                else holder.thumbnailImageView.setImageResource(R.drawable.home2);
                break;
            case 6663:
                if (jsonObject.has("Service_photo"))
                {
                    String photoName = jsonObject.optString("Service_photo").replaceAll(" ", "%20");
                    String imageURL = IMAGE_URL_BASE + photoName;
                    Picasso.with(mContext).load(imageURL).placeholder(R.drawable.home2).into(holder.thumbnailImageView);
                }
                else holder.thumbnailImageView.setImageResource(R.drawable.home2);
                break;
            case 6666:
                holder.thumbnailImageView.setImageResource(R.drawable.home2);
                break;
            case 6662:
                // The image view is collapsed so the cell reserves no space for it.
                holder.thumbnailImageView.setVisibility(View.GONE);
                break;
            case 6664:
                holder.thumbnailImageView.setVisibility(View.GONE);
                break;
            case 9999:
                holder.thumbnailImageView.setImageResource(R.drawable.home2);
                break;
            default:
                holder.thumbnailImageView.setImageResource(R.drawable.home2);
                break;
        }



        // 2. set the text for the item title
        String title = "";
        // Every value starts empty, so a missing key leaves its view blank instead of keeping the
        // text from the row a recycled cell showed before.
        String workType = "";
        String company = "";
        String price = "";
        // Picks, per mode, which keys fill the title and the three detail views. Most branches
        // also pick Arabic or English keys and labels.
        switch (mid)
        {
            case 6661:
                if (LangHelper.getLangShortName(mContext).equals("ar")){
                    if (jsonObject.has("ar_title")) title = "المنتج: " + jsonObject.optString("ar_title");
                    if (jsonObject.has("AR_Category")) company = "التصنيف: " + jsonObject.optString("AR_Category");
                    if (jsonObject.has("order_date")) workType = "تاريخ الطلب: " + jsonObject.optString("order_date");
                    if (jsonObject.has("qty")) workType = "الكمية: " + jsonObject.optString("qty");
                    // Total is qty times PriceA, e.g. "2" and "15.5" give "31.0"; a non-numeric
                    // value leaves the total empty.
                    if (jsonObject.has("qty") && jsonObject.has("PriceA"))
                        try { price = "التكلفة الإجمالية: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString())); } catch (NumberFormatException e) { price = ""; }
                }
                else {
                    // The English branch reads "Service" and "encategory", while the Arabic branch
                    // reads "ar_title" and "AR_Category". The "qty" and "PriceA" keys are shared
                    // by both.
                    if (jsonObject.has("Service")) title = "Product: " + jsonObject.optString("Service");
                    if (jsonObject.has("encategory")) company = "Category: " + jsonObject.optString("encategory");
                    // The presence check and the read both use "order_date", as in the Arabic
                    // branch.
                    if (jsonObject.has("order_date")) workType = "Order date: " + jsonObject.optString("order_date");
                    if (jsonObject.has("qty")) workType = "Quantity: " + jsonObject.optString("qty");
                    // Double.toString always prints a decimal part, so qty "3" and PriceA "10"
                    // give "Total Price: 30.0".
                    if (jsonObject.has("qty") && jsonObject.has("PriceA"))
                        try { price = "Total Price: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString())); } catch (NumberFormatException e) { price = ""; }
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;
            case 6662:
                if (LangHelper.getLangShortName(mContext).equals("ar")){
                    // Keys here are numeric strings. The value under "7" is passed through
                    // arabicToDecimalDateTime in Arabic and through DateFormatter in English.
                    if (jsonObject.has("4")) title = "العنوان: " + jsonObject.optString("4");
                    if (jsonObject.has("5")) workType = "الموضوع: " + jsonObject.optString("5");
                    if (jsonObject.has("7")) company = "التاريخ: " + LangHelper.arabicToDecimalDateTime(jsonObject.optString("7"));
                }
                else {
                    if (jsonObject.has("4")) title = "Title: " + jsonObject.optString("4");
                    if (jsonObject.has("5")) workType = "Subject: " + jsonObject.optString("5");
                    if (jsonObject.has("7")) company = "Date: " + LangHelper.DateFormatter(jsonObject.optString("7"));
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(company);
                holder.countryTextView.setText(workType);
                // Only three values are read in this mode, so the fourth view is collapsed.
                holder.addressTextView.setVisibility(View.GONE);
                break;
            case 6663:
                // Keys, labels, total price and thumbnail handling all match mode 6661 exactly.
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    if (jsonObject.has("ar_title")) title = "المنتج: " + jsonObject.optString("ar_title");
                    if (jsonObject.has("AR_Category")) company = "التصنيف: " + jsonObject.optString("AR_Category");
                    if (jsonObject.has("order_date")) workType = "تاريخ الطلب: " + jsonObject.optString("order_date");
                    if (jsonObject.has("qty")) workType = "الكمية: " + jsonObject.optString("qty");
                    if (jsonObject.has("qty") && jsonObject.has("PriceA"))
                        try { price = "التكلفة الإجمالية: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString())); } catch (NumberFormatException e) { price = ""; }
                }
                else
                {
                    if (jsonObject.has("Service")) title = "Product: " + jsonObject.optString("Service");
                    if (jsonObject.has("encategory")) company = "Category: " + jsonObject.optString("encategory");
                    if (jsonObject.has("order_date")) workType = "Order date: " + jsonObject.optString("order_date");
                    if (jsonObject.has("qty")) workType = "Quantity: " + jsonObject.optString("qty");
                    if (jsonObject.has("qty") && jsonObject.has("PriceA"))
                        try { price = "Total Price: " + Double.toString(Double.parseDouble(jsonObject.optString("qty").toString()) * Double.parseDouble(jsonObject.optString("PriceA").toString())); } catch (NumberFormatException e) { price = ""; }

                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;
            case 6664:
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    // Reads "7", "8" and "2". The date under "2" is formatted per language with
                    // the same helpers as in mode 6662.
                    if (jsonObject.has("7")) title = "الخدمة: " + jsonObject.optString("7");
                    if (jsonObject.has("8")) company = "الفرع: " + jsonObject.optString("8");
                    if (jsonObject.has("2")) workType = "التاريخ: " + LangHelper.arabicToDecimalDateTime(jsonObject.optString("2"));
                }
                else {
                    if (jsonObject.has("7")) title = "Service: " + jsonObject.optString("7");
                    if (jsonObject.has("8")) company = "Branch: " + jsonObject.optString("8");
                    if (jsonObject.has("2")) workType = "Date: " + LangHelper.DateFormatter(jsonObject.optString("2"));
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setVisibility(View.GONE);
                break;
            case 6665:
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    if (jsonObject.has("Keywords")) title = "الكلمة المفتاحية: " + jsonObject.optString("Keywords");
                    if (jsonObject.has("ar_category")) company = "الفئة: " + jsonObject.optString("ar_category");
                    if (jsonObject.has("Quantity")) workType = "الكمية: " + jsonObject.optString("Quantity");
                    // Only codes "1", "3", "4" and "5" have labels. In Arabic any other code
                    // leaves the fourth view empty.
                    if (jsonObject.has("type")) {
                        if (jsonObject.optString("type").equals("1")) price = "النوع: حاوية 20 قدم";
                        if (jsonObject.optString("type").equals("3")) price = "النوع: حاوية 40 قدم";
                        if (jsonObject.optString("type").equals("4")) price = "النوع: كيلو غرام";
                        if (jsonObject.optString("type").equals("5")) price = "النوع: طن";
                    }
                }
                else {
                    if (jsonObject.has("Keywords")) title = "Keyword: " + jsonObject.optString("Keywords");
                    if (jsonObject.has("en_category")) company = "Category: " + jsonObject.optString("en_category");
                    if (jsonObject.has("Quantity")) workType = "Quantity: " + jsonObject.optString("Quantity");
                    if (jsonObject.has("type")) {
                        // This bare prefix remains when the code has no label, so type "2" shows
                        // "Type: " in English.
                        price = "Type: ";
                        if (jsonObject.optString("type").equals("1")) price = "Type: 20 feet container";
                        if (jsonObject.optString("type").equals("3")) price = "Type: 40 feet container";
                        if (jsonObject.optString("type").equals("4")) price = "Type: Kilogram (kg)";
                        if (jsonObject.optString("type").equals("5")) price = "Type: Ton";
                    }
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;
            case 6666:
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    // The Arabic title and date come from "23" and "22", the English ones from
                    // "16" and "17". Company "1" and price "0" are read in both languages.
                    if (jsonObject.has("23")) title = "الخدمة المطلوبة:" + jsonObject.optString("23");
                    if (jsonObject.has("22")) company = "تاريخ الخدمة:" + jsonObject.optString("22");
                    if (jsonObject.has("1")) workType = "الشركة المنفذة:" + jsonObject.optString("1");
                    if (jsonObject.has("0")) price = "تكلفة الخدمة:" + jsonObject.optString("0");
                }
                else {
                    if (jsonObject.has("16")) title = "The service: " + jsonObject.optString("16");
                    if (jsonObject.has("17")) company = "Service date: " + jsonObject.optString("17");
                    if (jsonObject.has("1")) workType = "Company: " + jsonObject.optString("1");
                    if (jsonObject.has("0")) price = "The Price: " + jsonObject.optString("0");
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;
            case 7777:
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    // The Arabic title comes from "7" and the English one from "8". Keys "10",
                    // "11" and "22" are shared by both languages.
                    if (jsonObject.has("7")) title = "الخدمة المطلوبة:" + jsonObject.optString("7");
                    if (jsonObject.has("10")) workType = "الشركة المنفذة:" + jsonObject.optString("10");
                    if (jsonObject.has("11")) company = "تاريخ الخدمة:" + jsonObject.optString("11");
                    if (jsonObject.has("22")) price = "تكلفة الخدمة:" + jsonObject.optString("22");
                }
                else {
                    if (jsonObject.has("8")) title = "The service: " + jsonObject.optString("8");
                    if (jsonObject.has("10")) workType = "Company: " + jsonObject.optString("10");
                    if (jsonObject.has("11")) company = "Service date: " + jsonObject.optString("11");
                    if (jsonObject.has("22")) price = "The Price: " + jsonObject.optString("22");
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;
            case 8888:
                // Shows the raw value under "3" with no label and hides the other three views.
                if (jsonObject.has("3")) title = jsonObject.optString("3");
                // Each bind in this mode writes this row's "1" into the shared Globals.serviceID.
                // The field therefore holds the value of whichever row was bound last, which
                // depends on scrolling order.
                if (jsonObject.has("1")) Globals.serviceID = jsonObject.optString("1");
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;
            case 9999:
                // Same display as mode 8888, without touching Globals.
                if (jsonObject.has("3")) title = jsonObject.optString("3");
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setVisibility(View.GONE);
                holder.countryTextView.setVisibility(View.GONE);
                holder.addressTextView.setVisibility(View.GONE);
                break;
            default:
                // Reached for mode 0 and for any mode not listed. It reads the same keys as mode
                // 6666, but its labels for "22"/"17" and "1" are swapped relative to that branch.
                if (LangHelper.getLangShortName(mContext).equals("ar"))
                {
                    if (jsonObject.has("23")) title = "الخدمة المطلوبة:" + jsonObject.optString("23");
                    if (jsonObject.has("22")) company = "الشركة المنفذة:" + jsonObject.optString("22");
                    if (jsonObject.has("1")) workType = "تاريخ الخدمة:" + jsonObject.optString("1");
                    if (jsonObject.has("0")) price = "تكلفة الخدمة:" + jsonObject.optString("0");
                }
                else {
                    if (jsonObject.has("16")) title = "The service: " + jsonObject.optString("16");
                    if (jsonObject.has("17")) company = "Company: " + jsonObject.optString("17");
                    if (jsonObject.has("1")) workType = "Service date: " + jsonObject.optString("1");
                    if (jsonObject.has("0")) price = "The Price: " + jsonObject.optString("0");
                }
                holder.titleTextView.setText(title);
                holder.workTypeTextView.setText(workType);
                holder.countryTextView.setText(company);
                holder.addressTextView.setText(price);
                break;

        }

        // Returns the bound cell, which the caller may pass back as convertView for a later
        // position.
        return convertView;
    }
    /**
     * Holds the five views found once per inflated cell. getView fills it at creation and reads it
     * on every later bind of that cell.
     */
    private static class ViewHolder {
        public ImageView thumbnailImageView;
        public TextView titleTextView;
        public TextView workTypeTextView;
        public TextView countryTextView;
        public TextView addressTextView;
    }
}
