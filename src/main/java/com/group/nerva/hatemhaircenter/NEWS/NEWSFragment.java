/*
 * Shows a grid of items fetched as JSON for one menu id, and opens a detail screen or a video when
 * an item is tapped. newInstance stores the menu id in the arguments. onCreate reads that id, the
 * page size from preferences and the language, then starts queryJSON, while onCreateView builds
 * the grid, adapter and progress bar that the response callback fills. Scrolling to the last row
 * calls fetchMoreItems when loadingMore and stopLoadingData are both false, and concatArray
 * appends its result to globalJsonArray. The menu id picks both the request URL in the two switch
 * blocks and the JSON keys onItemClick reads from a tapped item.
 */
package com.group.nerva.hatemhaircenter.NEWS;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.GlobalDetailActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.InformationCenter.JSONAdapter;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NEWSFragment extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Holds every item shown so far; fetchMoreItems appends each new page to it and hands the
     * whole array back to the adapter.
     */
    JSONArray globalJsonArray;
    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Menu id read from the arguments; it picks the request URL, the JSON keys read on a tap, and
     * whether a tap opens a video or the detail activity.
     */
    private int mid;
    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    private AsyncHttpClient client;
    /**
     * Static, so all instances share it; both query methods reset it to Globals.newsURL before
     * choosing, so a value left by another instance does not carry over.
     */
    private static String QUERY_URL = Globals.newsURL;
    private SharedPreferences sharedPrefs;
    private ProgressBar mProgress;
    /**
     * Page size kept as a string from preferences. It is used as limit_to and, parsed with
     * Integer.valueOf, as the offset step and the end-of-list threshold, so it must hold an
     * integer.
     */
    String numOfItems = "0";
    String lang;
    /**
     * Count of extra pages already requested; fetchMoreItems raises it before building the offset,
     * so the first extra request starts one full page in.
     */
    int current_page = 0;
    /**
     * Starts true so the scroll listener, which can fire as soon as the grid is laid out, cannot
     * request more before the first response has been applied.
     */
    Boolean loadingMore = true;
    /**
     * Set from queryJSON's response when no further page is expected; while it is true the scroll
     * listener never calls fetchMoreItems.
     */
    Boolean stopLoadingData = false;

    public NEWSFragment() {
    }

    /**
     * Puts the menu id into the argument bundle that onCreate reads back. A fragment made with
     * only the empty constructor has no arguments, and getArguments() then returns null in
     * onCreate.
     */
    public static NEWSFragment newInstance(int menuID) {
        NEWSFragment fragment = new NEWSFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
        /**
         * Fetch number of Items on sharedPreferences
         */
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());
        // The preference key and its default both come from string resources, so an unset
        // preference yields the resource default.
        numOfItems = sharedPrefs.getString(
                getContext().getString(R.string.settings_number_of_items_key),
                getContext().getString(R.string.settings_number_of_items_default));
        /**
         * Set language type number
         * 1 : arabic
         * 2 : English
         */
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }
        // The request starts here, before onCreateView runs; its callback uses mProgress and
        // mJSONAdapter, which exist only once the view has been created.
        queryJSON();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        mainGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // True when the last adapter row is on screen; e.g. first visible 12, 8 visible
                // and 20 in total meets the test. An empty adapter also matches, since 0 + 0 == 0.
                if (firstVisibleItem + visibleItemCount == totalItemCount) {
                    // Prevents overlapping requests and requests past the last page.
                    if (!loadingMore && !stopLoadingData) {
                        Toast.makeText(getContext(), R.string.loading_more,
                                Toast.LENGTH_LONG).show();
                        fetchMoreItems();
                    }
                }
            }
        });
        // The adapter starts empty and is filled only through updateData from the response
        // callbacks.
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        // Stays visible until the first response or failure hides it.
        mProgress.setVisibility(View.VISIBLE);
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        // Keys "0" and "1" are the defaults for any mid that is not overridden below; mid 5555
        // sets the same keys again.
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailName = mJSONAdapter.getItem(position).optString("1", "");
        /**
         * Complaint
         */
        if (mid == 1919) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("4", "");
        }
        /**
         * Albums
         */
        if (mid == 5555) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        }
        // mid 2220 takes the name from key "2" instead of "1".
        if (mid == 2220) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("2", "");

        }
        // For mid 2221 an HTML snippet is built from named fields and stored in
        // Globals.globalHtmlString; the detail id becomes the "ID" value, or stays empty when that
        // key is absent.
        if (mid == 2221) {
            String html = "";

            String Banner = mJSONAdapter.getItem(position).optString("Banner");
            if (!Banner.equals("") && !Banner.equals(null) && !Banner.isEmpty()) {
                // Fits the image to the screen with a margin; e.g. a screen 1080 px wide gives
                // width:1063px, with the height following the aspect ratio.
                int widthOfImage = LangHelper.getScreenWidth(getContext()) - 17;
                String imgURL = "https://salon-site.example/SD08/msf/" + Banner;
                // htmlEncode escapes the URL before it goes into the src attribute.
                html += "<p><img src=\"" + TextUtils.htmlEncode(imgURL) + "\" alt=\"images.example/site\" style=\"width:" + widthOfImage + "px;height:auto;\"></P>";
            }
            detailID = "";
            String FullName = "";
            String Birth_Date = "";
            String passportNr = "";
            String jobPosition = "";
            String electionDt = "";
            html += "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";
            // Each field is read only when its key is present, so an absent key leaves the empty
            // default and its row is skipped below.
            if ((mJSONAdapter.getItem(position).has("ID"))) {
                detailID = mJSONAdapter.getItem(position).optString("ID");
            }
            if ((mJSONAdapter.getItem(position).has("FullName"))) {
                FullName = mJSONAdapter.getItem(position).optString("FullName");
                detailName = FullName;
            }
            if ((mJSONAdapter.getItem(position).has("position"))) {
                jobPosition = mJSONAdapter.getItem(position).optString("position");
            }
            if ((mJSONAdapter.getItem(position).has("Birth_Date"))) {
                Birth_Date = mJSONAdapter.getItem(position).optString("Birth_Date");
            }
            if ((mJSONAdapter.getItem(position).has("passportNr"))) {
                passportNr = mJSONAdapter.getItem(position).optString("passportNr");
            }
            if ((mJSONAdapter.getItem(position).has("electionDt"))) {
                electionDt = mJSONAdapter.getItem(position).optString("electionDt");
            }

            // A JSON null read through optString comes back as the text "null", so that text is
            // excluded as well. Each row that passes is HTML-escaped, gets a bold label and ends
            // with a line break.
            if (!FullName.equals("") && !FullName.equals(null) && !FullName.isEmpty() && !FullName.equals("null")) {
                html += "<span style=\"font-weight:bold;color:#b6121b\">الاسم</span>: "
                        +"<span>"+TextUtils.htmlEncode(FullName) + "</span>" ;
                html+="<br>";
            }
            if (!jobPosition.equals("") && !jobPosition.equals(null) && !jobPosition.isEmpty() && !jobPosition.equals("null")) {
                html += "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي</span>: "
                        +"<span>"+TextUtils.htmlEncode(jobPosition) + "</span>" ;
                html+="<br>";
            }
            if (!Birth_Date.equals("") && !Birth_Date.equals(null) && !Birth_Date.isEmpty() && !Birth_Date.equals("null")) {
                html += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد</span>: "
                        +"<span>"+TextUtils.htmlEncode(Birth_Date) + "</span>" ;
                html+="<br>";

            }
            if (!passportNr.equals("") && !passportNr.equals(null) && !passportNr.isEmpty() && !passportNr.equals("null")) {
                html += "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر</span>: "
                        +"<span>"+TextUtils.htmlEncode(passportNr)+ "</span>" ;
                html+="<br>";
            }
            if (!electionDt.equals("") && !electionDt.equals(null) && !electionDt.isEmpty() && !electionDt.equals("null")) {
                html += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب</span>: "
                        + "<span>"+TextUtils.htmlEncode(electionDt) + "</span>" ;
                html+="<br>";
            }
            html += "</div>";
            // The snippet goes into the static Globals field rather than into the intent; only the
            // id and the name travel as extras below.
            Globals.globalHtmlString = html;
        }
        // mids 55, 47 and 4400 share one layout: an optional photo, then a link taken from key
        // "29" whose text is the title, or the default name when "title" is absent.
        if (mid == 55 || mid == 47 || mid == 4400) {
            String html = "";
            String photo = mJSONAdapter.getItem(position).optString("photo");
            if (!photo.equals("") && !photo.equals(null) && !photo.isEmpty() && !photo.equals("null")) {
                int widthOfImage = LangHelper.getScreenWidth(getContext()) - 17;
                String imgURL = "https://salon-site.example/SD08/msf/" + photo;
                html += "<p><img src=\"" + TextUtils.htmlEncode(imgURL) + "\" alt=\"images.example/site\" style=\"width:" + widthOfImage + "px;height:auto;\"></P>";
            }
            String title = "";
            String link = "";

            if ((mJSONAdapter.getItem(position).has("title"))) {
                title = mJSONAdapter.getItem(position).optString("title");
                detailName = title;
            }
            if ((mJSONAdapter.getItem(position).has("29"))) {
                link = mJSONAdapter.getItem(position).optString("29");
            }
            if (!link.equals("") && !link.equals(null) && !link.isEmpty() && !link.equals("null")) {
                html += "<p><a href=\"" + TextUtils.htmlEncode(link) + "\">رابط موقع " + TextUtils.htmlEncode(detailName) + "</a> </P>";
                html += "</p>";
            }
            Globals.globalHtmlString = html;
        }
        // mid 4 shows the optional photo followed by the description in a paragraph; the title,
        // when present, replaces the name.
        if (mid == 4) {
            String html = "";
            String photo = mJSONAdapter.getItem(position).optString("photo");
            if (!photo.equals("") && !photo.equals(null) && !photo.isEmpty() && !photo.equals("null")) {
                int widthOfImage = LangHelper.getScreenWidth(getContext()) - 17;
                String imgURL = "https://salon-site.example/SD08/msf/" + photo;
                html += "<p><img src=\"" + TextUtils.htmlEncode(imgURL) + "\" alt=\"images.example/site\" style=\"width:" + widthOfImage + "px;height:auto;\"></P>";
            }
            String title = "";
            String description = "";
            if ((mJSONAdapter.getItem(position).has("title"))) {
                title = mJSONAdapter.getItem(position).optString("title");
                detailName = title;
            }
            if ((mJSONAdapter.getItem(position).has("description"))) {
                description = mJSONAdapter.getItem(position).optString("description");
            }
            if (!description.equals("") && !description.equals(null) && !description.isEmpty() && !description.equals("null")) {
                html += "<p>" + description + "</P>";
            }
            Globals.globalHtmlString = html;
        }
        // mid 5552 opens the video through an ACTION_VIEW intent; every other mid, including those
        // that built no HTML above, goes to GlobalDetailActivity.
        if (mid == 5552) {
            // Full links keep only the part after '=' as the video path
            String mURL = mJSONAdapter.getItem(position).optString("10", "");
            // A value shorter than three characters serves as its own prefix, so substring cannot
            // throw; e.g. "ab" matches neither branch and is used unchanged.
            String mSubURL = mURL.length() >= 3 ? mURL.substring(0, 3) : mURL;
            if (mSubURL.equals("htt")) {
                // Keeps what follows the first '='; e.g. a value starting with "www" and ending in
                // "watch?v=abc" leaves "abc". With no '=', indexOf gives -1, and -1 + 1 keeps the
                // whole value.
                mURL = mURL.substring(mURL.indexOf("=") + 1);
            } else if (mSubURL.equals("www")) {
                mURL = mURL.substring(mURL.indexOf("=") + 1);
            }

            // A value that starts with neither prefix is appended as it is.
            String youtubeUrl = "https://www.youtube.com/" + mURL;
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(youtubeUrl));
            startActivity(intent);
        } else {
            Intent intent = new Intent(getContext(), GlobalDetailActivity.class);
            // The menu id is passed as a string; the id and name are the values chosen above.
            intent.putExtra("menu_id", String.valueOf(mid));
            intent.putExtra("detailID", detailID);
            intent.putExtra("detailName", detailName);
            startActivity(intent);
        }

    }

    /**
     * Builds the first request for the current mid and loads its result into the adapter,
     * replacing whatever the adapter held.
     */
    private void queryJSON() {
        // Set before sending so that scrolling cannot start fetchMoreItems while this request is
        // open.
        loadingMore = true;
        // The field keeps the latest client, which onDestroy uses to cancel requests tied to this
        // context.
        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;
        if (mid == 2) {
            QUERY_URL = Globals.videosURL;
        }
        if (mid == 5555) {
            QUERY_URL = Globals.albumsURL;
        }
        /**
         * Attache parameters to get json request data
         */
        String query;
        // Default query for any mid not listed in the switch: the base URL chosen above, with lang
        // and a fixed type of 26.
        query = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        // Each listed mid replaces the default with a siteURL call that names the server function
        // in fun, with the token and device id joined without a separator. Several cases choose an
        // ar or en function by language, and some pass mid itself as type.
        switch (mid) {
            case 2:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 5:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=" + mid;
                break;
            case 8:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=" + mid;
                break;
            case 23:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 24:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 25:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 27:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 28:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            case 29:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
                break;
            // Only 1100, 2200 and 3300 add start_row and limit_to here; the first page starts at
            // row 0 and asks for numOfItems rows.
            case 1100:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL + "&start_row=0&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_en_URL + "&start_row=0&limit_to=" + numOfItems;
                break;
            case 1616:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_ar_URL
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_en_URL;
                break;
            case 1919:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcomplaints_URL;
                break;
            case 2200:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&start_row=0&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_en_URL + "&start_row=0&limit_to=" + numOfItems;
                break;
            case 3300:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=0&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=0&limit_to=" + numOfItems;
                break;
            case 3333:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=1"
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=1";
                break;
            case 4112:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getfinalservicesprojects_ar_URL;
                break;
            case 4113:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getfinalcommercialprojects_en_URL;
                break;
            case 4114:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getfinalcommercialprojects_ar_URL;
                break;
            case 4115:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getfinalservicesprojects_en_URL;
                break;
            case 4221:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getservicesprojects_ar_URL;
                break;
            case 4223:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcommercialprojects_en_URL;
                break;
            case 4224:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcommercialprojects_ar_URL;
                break;
            case 4225:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getservicesprojects_en_URL;
                break;
            case 4333:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.projectlist_ar_URL
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.projectlist_ar_URL;
                break;
            case 4400:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=5"
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=5";
                break;
            case 5500:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=3"
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=3";
                break;
            case 5552:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allvideos_URL;
                break;
        }
        // Only a query that carries a row offset can be continued page by page; this sets
        // stopLoadingData below.
        final boolean paged = query.contains("&start_row=");
        client.get(getContext(), query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String NullTest = "false";
                try {
                    // getString throws when dataArray is missing, which leaves "false". A reply
                    // whose dataArray is the string "false" is treated the same way: the adapter
                    // and flags stay unchanged, and loadingMore stays true.
                    NullTest = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (!NullTest.equals("false")) {
                    globalJsonArray = response.optJSONArray("dataArray");
                    // a query without a page offset brings the whole list, so there is no next page
                    if (!paged || response.optJSONArray("dataArray").length() < Integer.valueOf(numOfItems)) {
                        stopLoadingData = true;
                    } else {
                        stopLoadingData = false;
                    }
                    // Replaces the adapter's data with this first page; globalJsonArray holds the
                    // same array for later appends.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                    // Cleared here, after the data has been applied, so the scroll listener can
                    // request the next page.
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                // The two onFailure overloads cover an error body parsed as JSON and one that
                // arrived as plain text; both only hide the progress bar and log the status.
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    /* This will run when the user scrolls to the bottom */
    private void fetchMoreItems() {
        // Shown again for as long as the request is open.
        mProgress.setVisibility(View.VISIBLE);

        loadingMore = true;
        // Raised before the offset is computed; e.g. with numOfItems "10", the first call asks for
        // start_row=10 and the second for start_row=20, each with limit_to=10.
        current_page++;
        client = new AsyncHttpClient();
        QUERY_URL = Globals.newsURL;
        if (mid == 2) {
            QUERY_URL = Globals.videosURL;
        }
        if (mid == 5555) {
            QUERY_URL = Globals.albumsURL;
        }
        /**
         * Attache parameters to get json request data
         */
        String query;
        // Same default as in queryJSON, but this switch lists a different set of mids; only 1100,
        // 2200 and 3300 carry an offset.
        query = QUERY_URL + "?lang=" + lang + "&type=" + 26;
        switch (mid) {
            // mid 1 is listed only in this switch; queryJSON builds the default query for it.
            case 1:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_en_URL;
                break;
            case 5:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=" + mid;
                break;
            case 8:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=" + mid;
                break;
            case 1100:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_en_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems;
                break;
            case 1616:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_ar_URL
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.bloges_en_URL;
                break;
            case 1919:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcomplaints_URL;
                break;
            case 2200:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_en_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems;
                break;
            case 3300:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=" + current_page * Integer.valueOf(numOfItems) + "&limit_to=" + numOfItems;
                break;
            // For mid 3333 this switch calls an events function with the ar or en version chosen
            // by language, unlike the news-by-type call queryJSON uses for its first page.
            case 3333:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allevents_ar_URL
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allevents_en_URL;
                break;
            case 4400:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=5"
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=5";
                break;
            case 5500:
                query = (LangHelper.getLangShortName(getContext()).equals("ar"))
                        ? Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=3"
                        : Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=3";
                break;
            case 5552:
                query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allvideos_URL;
                break;
        }
        client.get(getContext(), query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String NullTest = "false";
                try {
                    NullTest = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                if (!NullTest.equals("false")) {
                    // Read before updateData so the grid can be set back near the user's place
                    // instead of jumping to the top.
                    int currentPosition = mainGridView.getFirstVisiblePosition();
                    // An empty page leaves globalJsonArray as it is, but updateData below still
                    // runs with the existing array.
                    if (response.optJSONArray("dataArray").length() > 0) {
                        try {
                            // concatArray returns a new array; on a JSONException the field keeps
                            // the old one.
                            globalJsonArray = concatArray(globalJsonArray, response.optJSONArray("dataArray"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    mJSONAdapter.updateData(globalJsonArray, mid);
                    // One past the remembered first row, so the view ends up one item further
                    // down.
                    mainGridView.setSelection(currentPosition + 1);
                    // This callback never changes stopLoadingData; only queryJSON's first response
                    // sets that flag.
                    loadingMore = false;
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // The instanceof test is also false for null, so the cancel is skipped when no client was
        // created.
        if (client instanceof AsyncHttpClient) {
            // Cancels this client's requests for the context; passing true lets requests that are
            // already running be interrupted.
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }

    /**
     * Copies the elements of arr1 and then those of arr2 into a fresh array, leaving both inputs
     * as they were; e.g. 20 and 10 elements give 30, in that order.
     */
    private JSONArray concatArray(JSONArray arr1, JSONArray arr2) throws JSONException {

        JSONArray result = new JSONArray();
        for (int i = 0; i < arr1.length(); i++) {
            result.put(arr1.get(i));
        }
        for (int i = 0; i < arr2.length(); i++) {
            result.put(arr2.get(i));
        }
        return result;
    }
}
