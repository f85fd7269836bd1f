/*
 * Shows a product list in a folding-cell ListView, chosen by Globals.mId: 4444 requests items
 * filtered by is_new=1, 7777 requests offers, and any other value requests the subcategory
 * Globals.cId. onCreate builds the size, sort and page-count spinners and then fetches the first
 * list. Each size or sort change calls getProductsQuery, which rebuilds the whole request URL from
 * the shared size and sort codes and passes it to getProductsList. getProductsList parses the JSON
 * into Item rows and installs them through setUpAdapter. The options menu adds a country picker
 * stored in SharedPreferences, a toggle for the filter bar and a login or account shortcut, while
 * ordering and like calls post to the server on AsyncTask threads and report back with toasts.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.daasuu.bl.BubbleLayout;
import com.group.nerva.hatemhaircenter.Account.CustomToast;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.ItemData;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SettingsActivity;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.WorldCountries;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ramotion.foldingcell.FoldingCell;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * State lives in fields shared by the spinner listeners, the URL builder and the network
 * callbacks. The views are looked up in onCreate, so every other method expects onCreate to have
 * run first.
 */
public class ProductsListActivity extends BaseDrawerActivity {

    private ProgressBar mProgress;
    protected NavigationView mNavigationView;
    /**
     * Popup holding the image slider. It is created once in onCreate and reused, which is why
     * queryProductPhotos clears the old slides before adding new ones.
     */
    Dialog dialog;
    SliderLayout sliderLayout;
    BubbleLayout bubbleLayout;
    /**
     * The product list. It is also the anchor view passed to every CustomToast in this class.
     */
    ListView theListView;
    /**
     * Sent as the qty form field of an order. It starts at 1.
     */
    private int requestedQuantity = 1;
    /**
     * Set by orderService to today's date as yyyy/MM/dd, with the Arabic path passing it through
     * LangHelper.arabicToDecimal.
     */
    private String orderDate = "";
    /**
     * Like state of the last product handled. A successful like or a "1" reply from isliked sets
     * it true; a successful unlike or any other isliked reply sets it false.
     */
    private boolean isLiked = false;
    /**
     * Mirrors whether sortLayout is shown. It starts true, so the first tap on the sort menu item
     * hides the bar.
     */
    private boolean is_sortLayout_visible =true;
    LinearLayout sortLayout;
    EditText editTextSize;
    EditText editTextSort;
    EditText editTextPaging;
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        // View.setLayoutDirection exists only from API 17, so the call must stay behind this
        // check.
        if (Build.VERSION.SDK_INT >= 17)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }
    PopupWindow popupWindow;
    /**
     * Selected spinner codes, kept as strings. Each code equals its entry's index in the matching
     * world_ list, and getProductsQuery uses Integer.valueOf(code) as that index, so codes and
     * list positions must stay in step. "0" is the placeholder entry that means no choice.
     */
    String size = "0";
    String sort = "0";
    String paging = "0";
    /**
     * Each world_ list holds WorldCountries entries carrying the code and query values, while the
     * matching _list below holds the strings the spinner shows. Both are filled in the same order,
     * so one spinner position indexes both.
     */
    ArrayList<WorldCountries> world_sizes;
    ArrayList<WorldCountries> world_sorts;
    ArrayList<WorldCountries> world_pagings;
    ArrayList<String> size_list;
    ArrayList<String> sort_list;
    ArrayList<String> paging_list;
    JSONObject paging_jsonobject;
    JSONArray paging_jsonarray;
    JSONObject sort_jsonobject;
    JSONArray sort_jsonarray;
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        // The layout must be set before the drawer setup and any findViewById call, or those
        // lookups return null.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.products_list_layout);
        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The slider dialog is inflated up front so queryProductPhotos can fill and show it later
        // without building views on each call.
        dialog = new Dialog(this);
        dialog.setContentView(R.layout.slider_popup_layout);

        sliderLayout = (SliderLayout) dialog.findViewById(R.id.productImagesSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
        // Slides advance every 4 seconds, with the swap indicator and depth transition.
        sliderLayout.setScrollTimeInSec(4);

// The title comes from the mode: fixed text for 4444 and 7777 and Globals.title otherwise. The
// Arabic branch also flips the layout to right-to-left.
if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
    if (Globals.mId == 4444) {
        setTitle("وصل حديثاً");
    } else if (Globals.mId == 7777) {
        setTitle("العروض الخاصة");
    } else {
        setTitle(Globals.title);
    }

    // A failure to switch direction is only printed, so the screen still loads in left-to-right
    // order.
    try {
        forceRTLIfSupported();
    }
    catch (Exception e)
    {
        e.printStackTrace();
    }

}else {
    if (Globals.mId == 4444) {
        setTitle("New arrivals");
    } else if (Globals.mId == 7777) {
        setTitle("Special offers");
    } else {
        setTitle(Globals.title);
    }

}
        // ------------------- start action bar configure -----------------
        final ActionBar actionBar = getSupportActionBar();
        // The home button shows the menu icon; its press goes to super.onOptionsItemSelected in
        // onOptionsItemSelected below.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
        // ------------------- end action bar configure -------------------

        // get our list view
        theListView = (ListView) findViewById(R.id.mainListView);

        // The filter bar that the sort menu item shows and hides.
        sortLayout =(LinearLayout)findViewById(R.id.sort_linear_layout);

        // These fields receive the English label of each spinner choice from the spinner
        // listeners.
        editTextSize = (EditText) findViewById(R.id.size);
        editTextSort = (EditText) findViewById(R.id.sort);
        editTextPaging = (EditText) findViewById(R.id.paging);



        // The spinners are built before the first fetch. Their listeners write size and sort,
        // which getProductsQuery reads on each change.
        DownloadJSON_Sizes();
        DownloadJSON_Sorts();
        DownloadJSON_Pagings();

        // ------------------------------------------------------------------
        String productsURL = "";
        productsURL = Globals.productsURL;
        String temp_url = "";
        // Builds the unfiltered, unordered first request. The token and device id are joined with
        // no separator. For example, with mId 12 and cId 5 the URL ends in "&fun=" plus
        // getallproducts_URL plus "&filter=subcategory_id=5".
        if(Globals.mId == 4444)
        {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=is_new=1"; //Is new
        }
        else if(Globals.mId == 7777)
        {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL; //Special offer
        }
        else {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId; // product list for the subcategory.
        }
        // The list fills in asynchronously; until the reply arrives, theListView has no adapter.
        getProductsList(this, temp_url);
        
    }
    /**
     * Builds the size table in memory, with no network call, then wires the size spinner. Entries
     * are codes 0 to 3: placeholder, long, medium and short.
     */
    private void DownloadJSON_Sizes()
    {
        world_sizes = new ArrayList<WorldCountries>();
        size_list = new ArrayList<String>();
        //----------------------------------------
        WorldCountries sizeItem = new WorldCountries(); sizeItem.setCode("0"); sizeItem.setCountry_ar("اختر القياس ..."); sizeItem.setCountry_en("Select size ..."); world_sizes.add(sizeItem);
        // Only the displayed string depends on the language. The entry always stores both labels,
        // and the query side reads the English one.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            size_list.add("اختر القياس ...");
        }
        else {
            size_list.add("Select size ...");
        }

        // Code 1 sits at index 1; getProductsQuery relies on that position when it looks the entry
        // up by code.
        sizeItem = new WorldCountries(); sizeItem.setCode("1"); sizeItem.setCountry_ar("طويل"); sizeItem.setCountry_en("long"); world_sizes.add(sizeItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            size_list.add("طويل");
        }
        else {
            size_list.add("long");
        }

        sizeItem = new WorldCountries(); sizeItem.setCode("2"); sizeItem.setCountry_ar("متوسط"); sizeItem.setCountry_en("medium"); world_sizes.add(sizeItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            size_list.add("متوسط");
        }
        else {
            size_list.add("medium");
        }

        sizeItem = new WorldCountries(); sizeItem.setCode("3"); sizeItem.setCountry_ar("قصير"); sizeItem.setCountry_en("short"); world_sizes.add(sizeItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            size_list.add("قصير");
        }
        else {
            size_list.add("short");
        }

        final Spinner mySpinner = (Spinner) findViewById(R.id.size_spinner);
        // The adapter shows size_list, while the listener reads world_sizes at the same position,
        // so both lists must keep the same length and order.
        mySpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,size_list));
        // Position 0 is the placeholder, so the first selection report triggers no request; see
        // the guard in the listener.
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(
                    AdapterView<?> adapter, View v, int position, long arg3) {
                editTextSize.setText(world_sizes.get(position).getCountry_en());
                // For example, picking "medium" stores size "2", and getProductsQuery later sends
                // size=medium.
                size = world_sizes.get(position).getCode();
                // Choosing the placeholder again clears size but fetches nothing, so the list
                // keeps its last filter until a sort change runs a new query.
                if(!size.equals("0"))
                {
                    // query
                    getProductsQuery();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Focus in touch mode, together with the listener below, makes a spinner open its dropdown
        // as soon as it takes focus.
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    // performClick shows a popup that needs the view attached to a window. Without
                    // a window token the click is skipped.
                    if(mySpinner.getWindowToken()!=null)
                        mySpinner.performClick();
                }
            }
        });

    }
    /**
     * Builds the ordering table in memory. The value stored in Country_en or Country_ar is placed
     * directly after "&orderby=" by getProductsQuery.
     */
    private void DownloadJSON_Sorts()
    {
        world_sorts = new ArrayList<WorldCountries>();
        sort_list = new ArrayList<String>();
        //----------------------------------------
        WorldCountries sortItem = new WorldCountries(); sortItem.setCode("0"); sortItem.setCountry_ar("ترتيب حسب ..."); sortItem.setCountry_en("Order by ..."); world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("ترتيب حسب  ...");
        }
        else {
            sort_list.add("Order by ...");
        }

        // Code 1 orders by name. The Arabic query sends ar_name and the English query sends
        // en_name.
        sortItem = new WorldCountries(); sortItem.setCode("1"); sortItem.setCountry_ar("ar_name"); sortItem.setCountry_en("en_name"); world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("الاسم");
        }
        else {
            sort_list.add("Name");
        }

        sortItem = new WorldCountries(); sortItem.setCode("2");
        // Offers are sorted by the NewPrice field and other lists by sellprice. The choice is
        // fixed when the table is built, so it follows the mId value current in onCreate.
        if(Globals.mId == 7777) {
            sortItem.setCountry_ar("NewPrice=asc");
            sortItem.setCountry_en("NewPrice=asc");
        }
        else
        {
            sortItem.setCountry_ar("sellprice=asc");
            sortItem.setCountry_en("sellprice=asc");
        }
        world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("السعر التصاعدي");
        }
        else {
            sort_list.add("Price ASC");
        }

        sortItem = new WorldCountries(); sortItem.setCode("3");
        if(Globals.mId == 7777){
            sortItem.setCountry_ar("NewPrice=desc");
            sortItem.setCountry_en("NewPrice=desc");
        }
        else
        {
            sortItem.setCountry_ar("sellprice=desc");
            sortItem.setCountry_en("sellprice=desc");
        }
        world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("السعر التنازلي");
        }
        else {
            sort_list.add("Price DESC");
        }

        // Codes 4 and 5 sort by rating and use the same value in both languages.
        sortItem = new WorldCountries(); sortItem.setCode("4");
        sortItem.setCountry_ar("rating=asc");
        sortItem.setCountry_en("rating=asc");
        world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("التقييم التصاعدي");
        }
        else {
            sort_list.add("Rating ASC");
        }

        sortItem = new WorldCountries(); sortItem.setCode("5");
        sortItem.setCountry_ar("rating=desc");
        sortItem.setCountry_en("rating=desc");
        world_sorts.add(sortItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            sort_list.add("التقييم التنازلي");
        }
        else {
            sort_list.add("Rating DESC");
        }

        final Spinner mySpinner = (Spinner) findViewById(R.id.sort_spinner);
        // As with sizes, sort_list supplies the text and world_sorts the values at the same
        // positions.
        mySpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,sort_list));
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(
                    AdapterView<?> adapter, View v, int position, long arg3) {
                editTextSort.setText(world_sorts.get(position).getCountry_en());
                // Picking "Price DESC" in offer mode stores sort "3", which getProductsQuery turns
                // into orderby=NewPrice=desc.
                sort = world_sorts.get(position).getCode();
                // The placeholder fetches nothing, but the later size queries still fall back to
                // name order because getProductsQuery maps code 0 to 1.
                if(!sort.equals("0"))
                {
                    // query
                    getProductsQuery();
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    if(mySpinner.getWindowToken()!=null)
                        mySpinner.performClick();
                }
            }
        });
    }
    /**
     * Rebuilds the request from scratch on each call using the current size and sort codes and the
     * mode in Globals. It then passes the URL to getProductsList, which replaces the shown list.
     */
    private void getProductsQuery()
    {
        String temp_url = "";
        String productsURL = Globals.productsURL;
        // This base URL is replaced in every branch below, because the language and size tests
        // cover all cases.
        if(Globals.mId == 4444)
        {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL + "&filter=is_new=1"; //Is new
        }
        else if(Globals.mId == 7777)
        {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL; //Special offer
        }
        else
        {
            temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId; // product list for the subcategory.
        }
        //------------------
        // without a chosen order the list is ordered by name
        int countries_sort_code = 0;
        // sort only ever holds "0" to "5" from world_sorts, so Integer.valueOf parses it and the
        // result is a valid index.
        if(Integer.valueOf(sort) == 0)
        {
            countries_sort_code = 1;
        }
        else
        {
            countries_sort_code = Integer.valueOf(sort);
        }
        //------------------
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            // A non-placeholder size is appended to the filter list with a comma, as in
            // "&filter=is_new=1,size=short". For offers there is no other filter, so it becomes
            // "&filter=size=short".
            if(!size.equals("0")) {
                if (Globals.mId == 4444)
                {
                    // Trace for mId 4444, size "3" and sort "0": the size lookup gives "short" and
                    // the sort code becomes 1, so the URL ends
                    // "&filter=is_new=1,size=short&orderby=ar_name".
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=is_new=1,size="+
                            world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar();
                }
                else if (Globals.mId == 7777)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL+"&filter=size="+
                            world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar();
                }
                else
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId+","+
                            "size="+world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar(); // product list for the subcategory.
                }
            }
            else
            {
                if (Globals.mId == 4444)
                {
                    // Without a size only the mode filter and the ordering are sent, as in
                    // "&filter=is_new=1&orderby=ar_name".
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=is_new=1"
                            +"&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar();
                }
                else if (Globals.mId == 7777)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL+ "&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar();
                }
                else
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId+ "&orderby=" +world_sorts.get(countries_sort_code).getCountry_ar(); // product list for the subcategory.
                }
            }
        }
        else
        {
            // This branch repeats the same URL shapes as the Arabic branch, but the orderby value
            // comes from Country_en, such as en_name instead of ar_name.
            if(!size.equals("0")) {
                if (Globals.mId == 4444)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=is_new=1,size="+
                            world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_en();
                }
                else  if (Globals.mId == 7777)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL+"&filter=size="+
                            world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_en();
                }
                else
                {
                    // Trace for a subcategory list with cId 7, size "1" and sort "2", outside
                    // offer mode: the URL ends
                    // "&filter=subcategory_id=7,size=long&orderby=sellprice=asc".
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId+","+
                            "size="+world_sizes.get(Integer.valueOf(size)).getCountry_en()+"&orderby=" +world_sorts.get(countries_sort_code).getCountry_en(); // product list for the subcategory.
                }
            }
            else   // size == 0
            {
                if (Globals.mId == 4444)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=is_new=1"
                            +"&orderby=" +world_sorts.get(countries_sort_code).getCountry_en();
                }
                else if (Globals.mId == 7777)
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getalloffers_URL+ "&orderby=" +world_sorts.get(countries_sort_code).getCountry_en();
                }
                else
                {
                    temp_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getallproducts_URL+"&filter=subcategory_id="+Globals.cId+ "&orderby=" +world_sorts.get(countries_sort_code).getCountry_en(); // product list for the subcategory.
                }
            }
        }

        // The activity is passed as the context, so the parser checks the current language on each
        // row.
        getProductsList(this, temp_url);
        // ------------------------------------------------------------------
    }
    /**
     * Builds the page-count table with codes 1 to 5, shown as 5, 10, 15, 20 and 25, with code 0 as
     * the placeholder.
     */
    private void DownloadJSON_Pagings()
    {
        world_pagings = new ArrayList<WorldCountries>();
        paging_list = new ArrayList<String>();
        //----------------------------------------
        WorldCountries pagingItem = new WorldCountries(); pagingItem.setCode("0"); pagingItem.setCountry_ar("عدد المنتجات ..."); pagingItem.setCountry_en("Items count ..."); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("عدد المنتجات  ...");
        }
        else {
            paging_list.add("Items count ...");
        }

        pagingItem = new WorldCountries(); pagingItem.setCode("1"); pagingItem.setCountry_ar("5"); pagingItem.setCountry_en("5"); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("5");
        }
        else {
            paging_list.add("5");
        }

        pagingItem = new WorldCountries(); pagingItem.setCode("2"); pagingItem.setCountry_ar("10"); pagingItem.setCountry_en("10"); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("10");
        }
        else {
            paging_list.add("10");
        }

        pagingItem = new WorldCountries(); pagingItem.setCode("3"); pagingItem.setCountry_ar("15"); pagingItem.setCountry_en("15"); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("15");
        }
        else {
            paging_list.add("15");
        }

        pagingItem = new WorldCountries(); pagingItem.setCode("4"); pagingItem.setCountry_ar("20"); pagingItem.setCountry_en("20"); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("20");
        }
        else {
            paging_list.add("20");
        }

        pagingItem = new WorldCountries(); pagingItem.setCode("5"); pagingItem.setCountry_ar("25"); pagingItem.setCountry_en("25"); world_pagings.add(pagingItem);
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            paging_list.add("25");
        }
        else {
            paging_list.add("25");
        }

        final Spinner mySpinner = (Spinner) findViewById(R.id.paging_spinner);
        mySpinner.setAdapter(new ArrayAdapter<String>(this,android.R.layout.simple_spinner_dropdown_item,paging_list));
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
            @Override
            public void onItemSelected(
                    AdapterView<?> adapter, View v, int position, long arg3) {
                editTextPaging.setText(world_pagings.get(position).getCountry_en());
                // Choosing a count only records paging and its label; unlike size and sort, this
                // listener issues no request.
                paging = world_pagings.get(position).getCode();
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus)
            {
                if(hasFocus)
                {
                    if(mySpinner.getWindowToken()!=null)
                        mySpinner.performClick();
                }
            }
        });
    }
    /**
     * Loads the photos of one product into the slider and opens the dialog once they are added.
     * Each JSON element must carry a photo file name.
     */
    private void queryProductPhotos(String product_id)
    {

            AsyncHttpClient client = new AsyncHttpClient();
            // Old slides are removed first, so photos from the previous product do not mix into
            // this one.
            sliderLayout.clearSliderViews();
            client.get(Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.getproductphotos_URL+"&"+"id"+"="+product_id, new JsonHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                    try {
                        JSONArray jsonResponse = response.optJSONArray("dataArray");
                        Log.d("dataArray", jsonResponse.toString());
                        for (int i = 0; i < jsonResponse.length(); i++) {
                            String file_name = jsonResponse.getJSONObject(i).getString("photo");
                            Log.d("file name", file_name);
                            DefaultSliderView sliderView = new DefaultSliderView(getBaseContext());
                            // Spaces in file names are encoded as %20 so the resulting image URL
                            // is valid.
                            sliderView.setImageUrl("https://shop.example/SD08/msf/" + file_name.replaceAll(" ", "%20"));
                            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);
                            sliderLayout.addSliderView(sliderView);
                        }
                        // The dialog opens only after every slide is added, and only on a
                        // parseable reply. A JSONException while reading elements leaves it
                        // closed.
                        dialog.show();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                    // A failed request is only logged, so the dialog stays closed and the user
                    // sees nothing.
                    Log.e("omg android", statusCode + " " + e.getMessage());
                }
            });


    }
    /**
     * Inflates the menu, then adds the country spinner, the sort toggle and the login or account
     * item. Returning true makes the menu visible.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu)
    {
        // ------------------- start header configure -----------------
        getMenuInflater().inflate(R.menu.main, menu);
        // ------------------- spinner --------------------
        final ArrayList<ItemData> list = new ArrayList<>();
        // The flag order fixes the spinner positions 0 to 3, which the switch statements below map
        // to country ids 1, 2, 3 and 30.
        list.add(new ItemData("",R.drawable.uae_32));
        list.add(new ItemData("",R.drawable.ksa_32));
        list.add(new ItemData("",R.drawable.egy_32));
        list.add(new ItemData("",R.drawable.jor_32));

        Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        spinner.setAdapter(adapter);
        // The stored id defaults to 1 when nothing is saved. It is copied into Globals.countryid
        // so other screens see the same value.
        Globals.countryid = getSharedPreferences("ShaPreferences", 0).getInt("countryid", 1);
        int selectedCountry = 0;
        // Maps the stored id to a spinner position. For example, a stored 30 selects position 3,
        // and any id outside the four cases selects position 0.
        switch (Globals.countryid)
        {
            case 1:
                selectedCountry = 0;
                break;
            case 2:
                selectedCountry = 1;
                break;
            case 3:
                selectedCountry = 2;
                break;
            case 30:
                selectedCountry = 3;
                break;
        }
        // The selection is set before the listener is attached, so this programmatic choice does
        // not itself restart the activity.
        spinner.setSelection(selectedCountry,false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, android.view.View view, int position, long id)
            {
                int selectedID = 0;
                // Recomputes the position of the current country so a report of the already
                // selected flag, such as the spinner's own first report, is ignored.
                switch (Globals.countryid)
                {
                    case 1:
                        selectedID = 0;
                        break;
                    case 2:
                        selectedID = 1;
                        break;
                    case 3:
                        selectedID = 2;
                        break;
                    case 30:
                        selectedID = 3;
                        break;
                }
                // Only a real change goes on to save and restart; otherwise the activity would
                // reopen itself on every selection report.
                if(selectedID != position)
                {
                    // Maps the position back to a country id. For example, position 2 becomes 3
                    // and position 3 becomes 30.
                    Globals.countryid = 1;
                    switch (position)
                    {
                        case 0:
                            Globals.countryid = 1;
                            break;
                        case 1:
                            Globals.countryid = 2;
                            break;
                        case 2:
                            Globals.countryid = 3;
                            break;
                        case 3:
                            Globals.countryid = 30;
                            break;
                        default:
                            Globals.countryid = 1;
                            break;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences", 0).edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes the preference synchronously, so the new instance started next
                    // reads the new id in its own onCreate.
                    editor.commit();
                    // restart the activity so the chosen country takes effect
                    Intent i = new Intent(ProductsListActivity.this, ProductsListActivity.class);
                    startActivity(i);
                    ProductsListActivity.this.finish();
                }
            }
            public void onNothingSelected(AdapterView<?> parent)
            {
                // Do nothing
            }
        });

        String displayShortAbb = LangHelper.getDisplayShortName(this);
        SpannableString resultShortlang = new SpannableString(displayShortAbb);
        resultShortlang.setSpan(new ForegroundColorSpan(Color.BLUE), 0, resultShortlang.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String title = "";
        String title2 = "";
        // Labels follow the language: "sort" and Login or account text in English, and the Arabic
        // equivalents otherwise. loginMode "1" selects the company-account label.
        if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {//en
            title = "sort";
            if(Globals.logged)
            {
                if(Globals.loginMode.equals("1")) //corporate
                {
                    title2 = "Company Account";
                }
                else //customer
                {
                    title2 = "My Account";
                }
            }
            else
            {
                title2 = "Login";
            }
        }
        else //ar
        {
            title = "ترتيب";
            if(Globals.logged)
            {
                    if(Globals.loginMode.equals("1")) //corporate
                    {
                        title2 = "حساب الشركة";
                    }
                    else //customer
                    {
                        title2 = "حسابي";
                    }

            }
            else
            {
                title2 = "تسجيل دخول";
            }
        }


        Drawable icon = getResources().getDrawable(R.mipmap.ic_sort);
        // The item is added in code rather than from the menu resource, and SHOW_AS_ACTION_ALWAYS
        // keeps it in the toolbar.
        menu.add("sort")
                .setTitle(title)
                .setIcon(icon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {

                        // Hides or shows the filter bar and flips the flag, so repeated taps
                        // alternate between the two states.
                        if(is_sortLayout_visible)
                        {
                            sortLayout.setVisibility(View.GONE);
                            is_sortLayout_visible = false;
                        }
                        else {

                            sortLayout.setVisibility(View.VISIBLE);
                            is_sortLayout_visible = true;
                        }

                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // The icon is chosen when the menu is built. A later login change shows up only after the
        // menu is rebuilt or the activity restarts.
        Drawable icon2 = getResources().getDrawable((Globals.logged) ? R.mipmap.ic_account : R.mipmap.ic_login);
        menu.add("logingswitcher")
                .setTitle(title2)
                .setIcon(icon2)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    public boolean onMenuItemClick(MenuItem item) {
                        // A logged-in user is sent to UserAccountActivity with the account id and
                        // user name; otherwise the user goes to LoginActivity. Either way this
                        // activity finishes.
                        if(Globals.logged) // You are Login
                        {
                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            {
                                // The account tab index is 3 in Arabic and 0 in English;
                                // UserAccountActivity reads it from Globals.globalTabPosition.
                                Globals.globalTabPosition = 3;
                            }
                            else //en
                            {
                                Globals.globalTabPosition = 0;
                            }
                            Intent i = new Intent(getBaseContext(), UserAccountActivity.class);
                            i.putExtra("logged", "logged");
                            i.putExtra("accountId", Globals.accountId);
                            i.putExtra("accountUserName", Globals.userName);
                            startActivity(i);
                            ProductsListActivity.this.finish();
                        }
                        else //You are not Login
                        {
                            Intent i = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(i);
                            ProductsListActivity.this.finish();

                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }
    /**
     * Attaches per-row click handlers to each Item, installs a new FoldingCellListAdapter and
     * wires the fold toggle. Each call replaces the adapter, so a new query replaces the old rows.
     */
    private void setUpAdapter(ArrayList<Item> items) {
        final FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, items);

        for (int i = 0; i<items.size(); i++)
        {
            // The anonymous listener needs a final copy of the loop index to find its own row when
            // clicked.
            final int finalI = i;
            // ----------------------------------------------------------------
            items.get(i).setGalleryBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the photo pager for that row, passing the product id, title and photo
                    // URL as albumID, albumName and albumCover.
                    Intent openAlbum = new Intent(getBaseContext(), ProductPhotoPagerActivity.class);
                    openAlbum.putExtra("albumID", items.get(finalI).getPid());
                    openAlbum.putExtra("albumName", items.get(finalI).getTitle());
                    openAlbum.putExtra("albumCover", items.get(finalI).getPhoto());
                    startActivity(openAlbum);
                }
            });
            items.get(i).setRequestBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            items.get(i).setPlusBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            items.get(i).setMinusBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
            items.get(i).setLikeBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });
        }

        // The adapter is set after the listeners are attached, so rows shown from the start
        // already carry their handlers.
        theListView.setAdapter(adapter);
        theListView.deferNotifyDataSetChanged();

        // set on click event listener to list view
        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int pos, long id) {
                // toggle clicked cell state
                ((FoldingCell) view).toggle(false);
                // register in adapter that state for selected cell is toggled
                adapter.registerToggle(pos);
            }
        });
    }

    /**
     * Places a one-item order for a logged-in user and reports the outcome with a toast. A guest
     * only gets the please-login toast, and no request is sent.
     */
    private void orderService(String pid)
    {
        if(Globals.logged)
        {
            try
            {
                // Date formatting failures are swallowed, which leaves orderDate at its previous
                // value.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                Date date = new Date();
                orderDate = sdf.format(date);
            }
            catch (Exception e)
            {

            }
            // The Arabic path formats the date again and passes it through
            // LangHelper.arabicToDecimal, replacing the value set just above.
            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            {try
            {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                Date date = new Date();
                orderDate = LangHelper.arabicToDecimal(sdf.format(date));
            }
            catch (Exception e)
            {

            }
            }
            // The POST runs in doInBackground, off the UI thread. The integer it returns chooses
            // the toast in onPostExecute: 1 success, 2 any other reply, -1 I/O failure, -3 any
            // other exception.
            new AsyncTask<String, Integer, Integer>()
            {
                boolean res=false;
                @Override
                protected Integer doInBackground(String... param)
                {
                    String domain_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.insertorder_URL;
                    try
                    {
                        // The client and context come from MyHttpClient, which is marked logged
                        // before the call, and the request is sent as HTTP/1.1.
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        //here send the data to the domain
                        HttpPost httppost = new HttpPost(domain_url);
                        // The list is created with capacity 1 and grows as the five order fields
                        // are added.
                        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);


                        // isoffer and offerid are always sent as "0", and qty comes from
                        // requestedQuantity.
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("productid", pid));
                        nameValuePairs.add(new BasicNameValuePair("isoffer", "0"));
                        nameValuePairs.add(new BasicNameValuePair("offerid", "0"));
                        nameValuePairs.add(new BasicNameValuePair("qty", String.valueOf(requestedQuantity)));

                        // The fields are sent as a UTF-8 URL-encoded form body.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse httpResponse = httpclient.execute(httppost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();
                        String serverResponse = EntityUtils.toString(httpEntity);

                        Log.i(".......", serverResponse);

                        // Only the exact body "order complete" counts as success. Any other text,
                        // including extra whitespace, returns 2.
                        if(serverResponse.equals("order complete"))
                        {
                            return 1;
                        }
                        else
                        {
                            return 2;
                        }

                    }
                    catch (IOException e)
                    {
                        return -1;
                    }
                    catch (Exception e)
                    {
                        return -3;
                    }
                }
                @Override
                protected void onPostExecute(Integer r)
                {
                    super.onPostExecute(r);
                    // onPostExecute runs on the UI thread, so the toasts can touch views directly.
                    switch (r)
                    {
                        case 1: //order_successfully
                             new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);
                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            {
                                // The next account screen opens on tab 4 in Arabic and tab 0 in
                                // English.
                                Globals.globalTabPosition = 4;
                            }
                            else //en
                            {
                                Globals.globalTabPosition = 0;
                            }
                            //------------------------------------------------------------------------------------------
                            final Intent theIntent = new Intent(getBaseContext(), UserAccountActivity.class);

                            // A plain thread waits 2000 ms so the success toast can be seen before
                            // the account screen opens, without blocking the UI thread.
                            Thread mythread = new Thread()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        Thread.sleep(2000);
                                        theIntent.putExtra("logged", "logged");
                                        theIntent.putExtra("accountId", Globals.accountId);
                                        theIntent.putExtra("accountUserName", Globals.userName);
                                        // If the activity is finishing by the end of the wait, the
                                        // account screen is not started.
                                        if (!isFinishing())
                                            startActivity(theIntent);
                                    }
                                    catch (Exception e)
                                    {

                                        e.printStackTrace();

                                    }
                                }
                            };
                            mythread.start();
                            break;
                        case 2: //wrong_parameters
                              new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.wrong_order_parameters);
                            break;
                        case -1: // connection_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.connection_error);
                            break;
                        case -2: //No_Result
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.No_Result);
                            break;
                        case -3: // data_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.data_error);
                            break;
                    }
                }
            }.execute();
        }
        else //you are not login
        {
            new CustomToast().Show_Error_Toast(this,theListView, R.string.plzLogin);
        }
    }

    /**
     * Likes product pid for the logged-in user. A success toast also sets isLiked true, and a
     * guest gets the please-login toast instead.
     */
    public void like(String pid)
    {
        if(Globals.logged)
        {
            new AsyncTask<String, Integer, Integer>()
            {
                boolean res=false;
                @Override
                protected Integer doInBackground(String... param)
                {
                    // Unlike the other calls, the user id and item id go in the query string.
                    String domain_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.insertlike_URL+"&userid=" +Globals.accountId+"&itemid="+pid;
                    try
                    {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        //here send the data to the domain
                        HttpPost httppost = new HttpPost(domain_url);
                        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);

                        // The form body here is empty, because all parameters already travel in
                        // the URL.
                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse httpResponse = httpclient.execute(httppost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();
                        String serverResponse = EntityUtils.toString(httpEntity);

                        Log.i(".......", serverResponse);

                        // Only the exact reply "item has been likeed" counts as success; anything
                        // else maps to 2.
                        if(serverResponse.equals("item has been likeed"))
                        {
                            return 1;
                        }
                        else
                        {
                            return 2;
                        }

                    }
                    catch (IOException e)
                    {
                        return -1;
                    }
                    catch (Exception e)
                    {
                        return -3;
                    }
                }
                @Override
                protected void onPostExecute(Integer r)
                {
                    super.onPostExecute(r);
                    switch (r)
                    {
                        case 1: //order_successfully
                            new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);
                            // isLiked changes only after the server confirms, so a failed call
                            // leaves the previous value.
                            isLiked = true;
                            break;
                        case 2: //wrong_parameters
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.wrong_order_parameters);
                            break;
                        case -1: // connection_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.connection_error);
                            break;
                        case -2: //No_Result
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.No_Result);
                            break;
                        case -3: // data_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.data_error);
                            break;
                    }
                }
            }.execute();
        }
        else //you are not login
        {
            new CustomToast().Show_Error_Toast(this,theListView, R.string.plzLogin);
        }
    }
    /**
     * Removes the like on product pid, sending userid and itemid as form fields. On the exact
     * reply "like has been deleted" it shows success and clears isLiked.
     */
    public void unlike(String pid)
    {
        if(Globals.logged)
        {
            new AsyncTask<String, Integer, Integer>()
            {
                boolean res=false;
                @Override
                protected Integer doInBackground(String... param)
                {
                    String domain_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id+ "&fun=" + Globals.deletelike_URL;
                    try
                    {
                        HttpClient httpclient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        //here send the data to the domain
                        HttpPost httppost = new HttpPost(domain_url);
                        ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);

                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("itemid", pid));


                        httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse httpResponse = httpclient.execute(httppost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();
                        String serverResponse = EntityUtils.toString(httpEntity);

                        Log.i(".......", serverResponse);

                        if(serverResponse.equals("like has been deleted"))
                        {
                            return 1;
                        }
                        else
                        {
                            return 2;
                        }
                    }
                    catch (IOException e)
                    {
                        return -1;
                    }
                    catch (Exception e)
                    {
                        return -3;
                    }
                }
                @Override
                protected void onPostExecute(Integer r)
                {
                    super.onPostExecute(r);
                    switch (r)
                    {
                        case 1: //order_successfully
                            new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);
                            // The flag is cleared only on confirmed success; error codes show a
                            // toast and leave it as it was.
                            isLiked = false;
                            break;
                        case 2: //wrong_parameters
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.wrong_order_parameters);
                            break;
                        case -1: // connection_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.connection_error);
                            break;
                        case -2: //No_Result
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.No_Result);
                            break;
                        case -3: // data_error
                            new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.data_error);
                            break;
                    }
                }

            }.execute();
        }
        else //you are not login
        {
            new CustomToast().Show_Error_Toast(this,theListView, R.string.plzLogin);
        }
    }

    /**
     * Asks the server whether the current user likes pid. It does not check Globals.logged first,
     * so Globals.accountId is sent as it stands.
     */
    public void isliked(String pid) {
        new AsyncTask<String, Integer, Integer> ()
        {
            boolean res=false;
            @Override
            protected Integer doInBackground(String... param)
            {
                String domain_url = Globals.siteURL + "?" + "token" + "=" + Globals.token + "" + Globals.device_id + "&fun=" + Globals.isliked_URL;
                try
                {
                    HttpClient httpclient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    //here send the data to the domain
                    HttpPost httppost = new HttpPost(domain_url);
                    ArrayList<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);

                    nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                    nameValuePairs.add(new BasicNameValuePair("itemid", pid));


                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse httpResponse = httpclient.execute(httppost, MyHttpClient.getContext());
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String serverResponse = EntityUtils.toString(httpEntity);

                    Log.i(".......", serverResponse);

                    // Only the exact body "1" means liked; every other reply, including an empty
                    // one, is treated as not liked.
                    if(serverResponse.equals("1"))
                    {
                        return 1; // yes
                    }
                    else
                    {
                        return 2; // no
                    }
                }
                catch (IOException e)
                {
                    return -1;
                }
                catch (Exception e)
                {
                    return -3;
                }
            }
            @Override
            protected void onPostExecute(Integer r)
            {
                super.onPostExecute(r);
                switch (r)
                {
                    // A known answer only updates the flag and shows no toast, while failures
                    // still show error toasts.
                    case 1: //is liked
                        isLiked = true;
                        break;
                    case 2: //isn't liked
                        isLiked = false;
                        break;
                    case -1: // connection_error
                        new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.connection_error);
                        break;
                    case -2: //No_Result
                        new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.No_Result);
                        break;
                    case -3: // data_error
                        new CustomToast().Show_Error_Toast(getBaseContext(),theListView, R.string.data_error);
                        break;
                }
            }

        }.execute();
    }

    /**
     * GETs the given URL and turns each element of dataArray into an Item whose text fields are
     * already localized and formatted. It then installs them through setUpAdapter. Failures are
     * only logged, and the list on screen stays as it was.
     */
    private void getProductsList(final Context mContext,String theProductsURL)
    {
        // A fresh list is built for each request, so rows from an earlier query are not carried
        // over.
        final ArrayList<Item> items = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        client.get(theProductsURL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String return_v ="";
                try {
                    // getString turns a non-string value into its text, so an array yields its
                    // JSON and a boolean false yields "false".
                    return_v = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A reply whose dataArray is the literal false means no products. setUpAdapter is
                // then skipped, and the previous rows stay on screen.
                if(!return_v.equals("false"))
                {
                    // --------------------
                    JSONArray jsonResponse = response.optJSONArray("dataArray");
                    String date_period = "";
                    String date = "";
                    String date_end = "";
                    String date_from = "";
                    String date_to = "";
                    String free_shipping = "";
                    String new_price = "";
                    String price = "";
                    String photo = "";
                    String product_name = "";
                    String offer_msg= "";
                    String rating = "0";
                    String product_id = "";
                    String category_id = "";
                    String category_name = "";
                    String is_new = "";
                    String qty = "";
                    String size = "-----";
                    String weight = "----";
                    String title = "";
                    // --------------------
                    for (int i = 0; i < jsonResponse.length(); i++) {
                        // get json title
                        if(Globals.mId == 4444) // is_new == true
                        {
                            // The row badge text is "New" or "Offer" (or the Arabic equivalent)
                            // for the two special modes, and the category title otherwise. The
                            // offer-window check below may change it for each item.
                            title = (LangHelper.getLangShortName(mContext).equals("ar")) ?  "جديد" : "New";
                        }
                        else if(Globals.mId == 7777) // special offers
                        {
                            title = (LangHelper.getLangShortName(mContext).equals("ar")) ?  "عرض" : "Offer";
                        }
                        else
                        {
                            title = Globals.title; // by category
                        }
                        // --------------------
                        JSONObject jsonChildNode = null;
                        try {
                            jsonChildNode = jsonResponse.getJSONObject(i);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        /////////////////////////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("id")) {
                            product_id = jsonChildNode.optString("id").equals("") ? "" :
                                    jsonChildNode.optString("id");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("photo")) {
                            photo = jsonChildNode.optString("photo");
                            // The server gives only a file name, so spaces are encoded and the
                            // name is appended to the image base URL.
                            photo = "https://shop.example/SD08/msf/" + photo.replaceAll(" ", "%20");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if(LangHelper.getLangShortName(mContext).equals("ar"))
                        {
                            // A JSON null reads back as the text "null" through optString, so it
                            // is mapped to an empty string.
                            if (jsonChildNode.has("ar_name")) {
                                product_name = jsonChildNode.optString("ar_name").equals("null") ? "" :
                                        jsonChildNode.optString("ar_name");
                            }
                            //------------------------------------ cp
                            if (jsonChildNode.has("code")) {
                                // category_name is read from the code field and category_id from
                                // the language's category field, arcategory or encategory.
                                category_name = jsonChildNode.optString("code").equals("null") ? "" :
                                        jsonChildNode.optString("code");
                            }
                            //------------------------------------ cp
                            if (jsonChildNode.has("arcategory")) {
                                category_id = jsonChildNode.optString("arcategory").equals("null") ? "" :
                                        jsonChildNode.optString("arcategory");
                            }
                            ////////////////////////////////////////////////////////////////////
                            if (jsonChildNode.has("date_from")) {
                                date_period = "من: "+( (jsonChildNode.optString("date_from").equals("null")) ? "" : jsonChildNode.optString("date_from") );
                                // The display date is formatted by LangHelper.formatDate, while
                                // the raw text is kept in date_from for the offer-window check.
                                date = (jsonChildNode.optString("date_from").equals("")) ? "" : LangHelper.formatDate(jsonChildNode.optString("date_from"));
                                date_from = jsonChildNode.optString("date_from");
                            }

                            if (jsonChildNode.has("date_to")) {
                                date_period += "   إلى: "+( (jsonChildNode.optString("date_to").equals("null")) ? "" : jsonChildNode.optString("date_to") );
                                date_end = (jsonChildNode.optString("date_to").equals("")) ? "" : LangHelper.formatDate(jsonChildNode.optString("date_to"));
                                date_to = jsonChildNode.optString("date_to");
                            }
                            ////////////////////////////////////////////////////////////////////
                            if (jsonChildNode.has("free_shipping")) {
                                // The expired-offer message is the same whether or not
                                // free_shipping is present; only free_shipping itself depends on
                                // the key.
                                free_shipping = jsonChildNode.optString("free_shipping").equals("null") ? "" :
                                        jsonChildNode.optString("free_shipping");
                                offer_msg= "انتهى العرض!";
                            }
                            else
                            {
                                offer_msg= "انتهى العرض!";
                            }
                            ////////////////////////////////////////////////////////////////////
                        }
                        else {
                            if (jsonChildNode.has("en_name")) {
                                product_name = jsonChildNode.optString("en_name").equals("null") ? "" :
                                        jsonChildNode.optString("en_name");
                            }
                            //------------------------------------ cp
                            if (jsonChildNode.has("code")) {
                                category_name = jsonChildNode.optString("code").equals("null") ? "" :
                                        jsonChildNode.optString("code");
                            }
                            //------------------------------------ cp
                            if (jsonChildNode.has("encategory")) {
                                category_id = jsonChildNode.optString("encategory").equals("null") ? "" :
                                        jsonChildNode.optString("encategory");
                            }
                            ////////////////////////////////////////////////////////////////////
                            if (jsonChildNode.has("date_from")) {
                                date_period = "From: "+ ( (jsonChildNode.optString("date_from").equals("null")) ? "" : jsonChildNode.optString("date_from") );
                                date = (jsonChildNode.optString("date_from").equals("")) ? "" : LangHelper.formatDate(jsonChildNode.optString("date_from"));
                                date_from = jsonChildNode.optString("date_from");
                            }

                            if (jsonChildNode.has("date_to")) {
                                date_period += "    To: "+ ( (jsonChildNode.optString("date_to").equals("null")) ? "" : jsonChildNode.optString("date_to") );
                                date_end = (jsonChildNode.optString("date_to").equals("")) ? "" : LangHelper.formatDate(jsonChildNode.optString("date_to"));
                                date_to = jsonChildNode.optString("date_to");
                            }
                            ////////////////////////////////////////////////////////////////////
                            if (jsonChildNode.has("free_shipping")) {
                                free_shipping = jsonChildNode.optString("free_shipping").equals("null") ? "" :
                                        jsonChildNode.optString("free_shipping");
                                offer_msg= "Offer has expired!";
                            }
                            else
                            {
                                offer_msg= "Offer has expired!";
                            }
                            ////////////////////////////////////////////////////////////////////

                        }

                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("qty")) {
                            qty = jsonChildNode.optString("qty").equals("null") ? "" :
                                    jsonChildNode.optString("qty");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("is_new")) {
                            is_new = jsonChildNode.optString("is_new").equals("null") ? "" :
                                    jsonChildNode.optString("is_new");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("sellprice")) {
                            // A null sellprice becomes "0", so it still gets a currency suffix
                            // below, as in "0 AED ".
                            price = jsonChildNode.optString("sellprice").equals("null") ? "0" :
                                    jsonChildNode.optString("sellprice");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("size")) {
                            size = jsonChildNode.optString("size").equals("null") ? "" :
                                    jsonChildNode.optString("size");
                        }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("whieght")) {
                            // The weight key is spelled whieght here, matching the reply. A value
                            // of 250 becomes "250 g " in English, and the Arabic suffix is used
                            // otherwise.
                            weight = jsonChildNode.optString("whieght").equals("null") ? "" :
                                    jsonChildNode.optString("whieght");
                            if(LangHelper.getLangShortName(mContext).equals("ar")) {
                                weight+=" غ ";
                            }
                            else {
                                weight += " g ";
                            }
                        }
                        /////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("NewPrice")) {
                            new_price = jsonChildNode.optString("NewPrice").equals("null") ? "" :
                                    jsonChildNode.optString("NewPrice");
                         }
                        ////////////////////////////////////////////////////////////////////
                        if (jsonChildNode.has("rating")) {
                            // A rating that is null or empty falls back to "0".
                            rating = (jsonChildNode.optString("rating").equals("null") || jsonChildNode.optString("rating").equals("")) ? "0" :
                                    jsonChildNode.optString("rating");
                        }
                        // --------------------------------------------------------------------- check
                        if(price.equals("") || price.equals(null) || price.isEmpty() || price.equals("null") ){
                            price="" + price;
                        }
                        else{
                            if(LangHelper.getLangShortName(mContext).equals("ar")) {
                                    price+=" درهم ";
                            }
                            else {
                                price=price + " AED ";
                            }
                        }

                        // The offer price follows the same rule, so a missing or null NewPrice
                        // stays empty instead of showing a bare currency.
                        if(new_price.equals("") || new_price.equals(null) || new_price.isEmpty() || new_price.equals("null")){
                            new_price="" + new_price;
                        }
                        else{
                            if(LangHelper.getLangShortName(mContext).equals("ar")) {
                                new_price+=" درهم ";
                            }
                            else {
                                new_price=new_price + " AED ";
                            }
                        }
                        if(free_shipping.equals("") || free_shipping.equals(null) || free_shipping.isEmpty() || free_shipping.equals("null") ){
                            free_shipping="" + free_shipping;
                        }
                        else{
                            if(free_shipping.equals("1"))
                            {
                                if(LangHelper.getLangShortName(mContext).equals("ar")) {
                                }
                                else {
                                }
                            }
                        }
                        // An item counts as an offer only when both raw dates are non-empty;
                        // otherwise it takes state "3" below, with no dates.
                        if(!date_from.equals("") && !date_to.equals("") )
                        {
                            // An offer that is also flagged is_new=1 gets the "New offer" badge in
                            // place of the mode title.
                            if (is_new.equals("1")) {
                                if(LangHelper.getLangShortName(mContext).equals("ar")) {
                                    title="عرض جديد";
                                }
                                else {
                                    title="New offer";
                                }
                            }
                            // check if the offer available or not.
                            new SimpleDateFormat("yyyy-MM-dd");
                            // Parses the raw date strings with LangHelper.DateFromString for
                            // comparison with the current time.
                            Date dateFrom = LangHelper.DateFromString(date_from);
                            Date dateTo = LangHelper.DateFromString(date_to);
                            Date now = new Date(System.currentTimeMillis());

                            // Both tests are strict, so an offer counts as running only strictly
                            // between its two instants.
                            if(now.after(dateFrom) && now.before(dateTo))
                            {
                                // A running offer is passed as state "1" with its formatted start
                                // and end dates.
                                items.add(new Item(product_id,photo,product_name,price,new_price,date,date_end,qty,category_id,category_name,"1", size, weight,title,rating));
                            }
                            else // offer expired.
                            {
                                // An offer outside its window is passed as state "2", with no
                                // start date and the expired message in place of the end date.
                                items.add(new Item(product_id,photo,product_name,price,new_price,"",offer_msg,qty,category_id,category_name,"2", size, weight,title,rating));
                            }
                        }
                        else
                        {
                            items.add(new Item(product_id,photo,product_name,price,new_price,"","",qty,category_id,category_name,"3", size, weight,title,rating));
                        }
                    }
                    // This runs on the main thread in the success callback, so the adapter can be
                    // set directly.
                    setUpAdapter(items);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response) {
                // A failure is only logged and shows no message, so the screen keeps whatever list
                // it had.
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });

    }

    /**
     * Home goes to the base drawer activity, settings opens SettingsActivity, and every other id
     * returns false. The menu-item listeners in onCreateOptionsMenu handle the added sort and
     * login items.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // ------------------- start item header configure -----------------
        int id = item.getItemId();
        if (id == android.R.id.home) {
            // Home is passed to super so BaseDrawerActivity handles the menu-icon press set up in
            // onCreate.
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.action_settings) {
            startActivity(new Intent(this ,SettingsActivity.class));
            return true;
        }
        // ------------------- end item header configure -------------------
        return false;
    }

}
