/*
 * Shows one detail page chosen by the intent extras menu_id (kept in mid), detailID and
 * detailName. onCreate builds QUERY_URL from mid, then queryJSON fetches it; its success handler
 * turns the JSON into an HTML string in the shared field info and renders it in the WebView wv as
 * an online document viewer page, a YouTube iframe or styled HTML. When the parsed row sets
 * commentAllowed to "1", rendering passes to AsyncTaskParseComments, which appends the item's
 * comments to the same info string and then loads it, so info must be complete before that task
 * starts. In parallel, getSliderJSONdata fills six index-aligned lists and calls init, which
 * installs the pager adapter and a Timer that advances the pager every four seconds until
 * onDestroy cancels it. onClick posts a new comment for detailID, and AsyncTaskParseJson repeats
 * queryJSON's parsing and rendering with blocking fetches on a background thread.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.RecentlyArrived.SlidingImage_Adapter;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is the click listener only for the comment submit button, so onClick below handles
 * that one button; the toolbar icon gets its own anonymous listener in onCreate.
 */
public class GlobalDetailActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extra key whose value must be a numeric string; onCreate parses it with Integer.parseInt
     * into mid, which then selects the query URL, the parse branch and the way the result is
     * rendered.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private ViewPager mPager;
    private CirclePageIndicator indicator;
    private LinearLayout albumLayout;
    /**
     * Index of the next slider page the auto-swipe Runnable moves to; it is read and advanced only
     * inside that Runnable, which the Handler runs on the main thread.
     */
    private int currentPage = 0;
    /**
     * Page count set in init from ImagesArray.size(); the Runnable wraps currentPage back to 0
     * when it reaches this value.
     */
    private int NUM_PAGES = 0;
    /**
     * Created in init only after the slider request succeeds, so it can still be null when
     * onDestroy runs, which is why onDestroy checks it first.
     */
    private Timer swipeTimer;
    /**
     * Menu id from the intent; compared against fixed values in onCreate, in queryJSON and in both
     * AsyncTasks to pick the request URL, the expected JSON layout and the rendering path.
     */
    private int mid;
    /**
     * Item id sent with the detail, photo, comment-list and new-comment requests, and matched
     * against field "0" or "1" of returned rows to keep only the rows for this item.
     */
    private int detailID;
    private String detailName;

    private SharedPreferences sharedPrefs;
    /**
     * Overwritten unconditionally in onCreate before queryJSON reads it; AsyncTaskParseJson copies
     * the value when its object is constructed, so the URL must be final by then.
     */
    private String QUERY_URL = Globals.newsURL;

    private ProgressBar mProgress;
    /**
     * Checked only in onDestroy, which hands the task to LangHelper.clearAsyncTask when it exists
     * and has not finished.
     */
    private AsyncTaskParseJson taskParseJson;
    private AsyncHttpClient client;
    /**
     * Started from the default rendering branch when commentAllowed is "1"; it appends the comment
     * list to info and performs the page load itself.
     */
    private AsyncTaskParseComments taskParseComments;

    Button comment_submit;
    EditText editTextComment;
    /**
     * Holds the page HTML built by the parse branches, or for mid 32 and 34 a file path; the
     * success handler, AsyncTaskParseComments and AsyncTaskParseJson each write or append to it,
     * so one must finish before the next reads it.
     */
    String info;
    /**
     * Filled in onCreate from the Arabic or English resource array; onClick shows element 0 when
     * the comment box is empty.
     */
    String[] error_messages;
    String title;
    /**
     * Set by the video branch to field "3" of the row whose field "0" equals detailID; it stays
     * null when no row matches, which the video render path in queryJSON checks before use.
     */
    String video_name;
    String id_str;
    /**
     * "1" for Arabic and "2" for any other language; it is sent in the video request, picks the
     * labels in the 3333 branch and decides whether the right-to-left prefix is added before
     * rendering.
     */
    String lang;
    /**
     * Comment area; it is made visible only when commentAllowed is "1" at render time, otherwise
     * it keeps the visibility from the layout.
     */
    LinearLayout cView;
    /**
     * Starts at "0" and is changed only by the generic parse branch from field "16"; the exact
     * value "1" routes rendering through AsyncTaskParseComments.
     */
    String commentAllowed = "0";
    /**
     * Target of every render path: the document viewer page, the video iframe and the item HTML
     * are all loaded into this one WebView.
     */
    WebView wv;
    /**
     * The six lists are appended together by getSliderJSONdata, one entry per photo row, so index
     * i in each list describes the same page; SlidingImage_Adapter receives all six in init.
     */
    private ArrayList<String> ImagesArray = new ArrayList<>();
    private ArrayList<String> TitlessArray = new ArrayList<String>();
    private ArrayList<String> RatingsArray = new ArrayList<String>();
    private ArrayList<String> textArray1 = new ArrayList<String>();
    private ArrayList<String> textArray2 = new ArrayList<String>();
    private ArrayList<String> IDsArray2 = new ArrayList<String>();

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists from API 17, so older devices skip the call and keep the
        // layout's default direction.
        if (android.os.Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its font settings to the views this
        // activity inflates; it has to happen here because the wrapper must be in place before
        // onCreate calls setContentView.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);

        // Must be assigned before setTextSize below, which reads the text size preference through
        // this field.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        cView = this.findViewById(R.id.comment_view);
        editTextComment = this.findViewById(R.id.add_comment);
        comment_submit = this.findViewById(R.id.add);
        // The activity itself handles the click: onClick checks the text and then posts it in the
        // background.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);


        wv = findViewById(R.id.webView);
        // setTextSize reads the wv field rather than its argument, so wv has to be assigned on the
        // line above before this call.
        setTextSize(wv);

        // 0x00 is fully transparent, so the layout behind the WebView shows through the rendered
        // page.
        wv.setBackgroundColor(0x00);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // getExtras() and both parseInt calls require the launching intent to carry menu_id and
        // detailID as numeric strings; a missing or non-numeric value throws and onCreate fails.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");


        final TextView textViewTitlebar;

        textViewTitlebar = findViewById(R.id.toolbar_title);
        textViewTitlebar.setTextColor(Color.WHITE);
        // The title bar text comes straight from the detailName extra; a missing extra yields
        // null, which TextView shows as empty text.
        textViewTitlebar.setText(detailName);

        ImageView iv = (ImageView) findViewById(R.id.toolbar_icon);
        // Returns to MainActivity in a fresh task: FLAG_ACTIVITY_NEW_TASK together with
        // FLAG_ACTIVITY_CLEAR_TASK removes this activity and the rest of the back stack. The
        // Globals group and tab positions are set to 0 and 1 before the start.
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                GlobalDetailActivity.this.startActivity(intent);
            }
        });

        // One language check drives three settings: the lang code used in requests and labels, the
        // error message array used by onClick, and right-to-left layout for Arabic.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);

            // Any exception from forceRTLIfSupported is only printed, so onCreate continues with
            // the default layout direction.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Every language other than Arabic uses lang "2" and the English error messages, and
            // keeps the default layout direction.
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // Default request is the news item for detailID, with the token and the device id joined
        // into one parameter. The checks below replace it for specific mid values; they test
        // distinct values, so at most one of them applies.
        QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbyid_URL + "&id=" + detailID;


        if (mid == 5552) {
            // The video request uses a separate endpoint that takes lang instead of the token, so
            // it relies on lang having been set above.
            QUERY_URL = Globals.videosURL + "?lang=" + lang + "&id=" + detailID;
        }
        if (mid == 1919) {
            // Complaint and appointment details come from their own functions on the same site
            // endpoint; their responses are read by the generic branch in queryJSON.
            QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcomplaintsbyid_URL + "&id=" + detailID;
        }
        if (mid == 2929) {
            QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getappointmentbyid_URL + "&id=" + detailID;
        }

        // Starts the asynchronous detail request; the handler's callbacks are delivered on the
        // main thread after onCreate returns, so the views looked up below are in place when they
        // run.
        queryJSON();

        // Resources.getSystem() gives the metrics of the whole display, independent of this
        // activity's own resources.
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();

        int height = displayMetrics.heightPixels;
        albumLayout = (LinearLayout) findViewById(R.id.album_header);
        // The album header gets one fifth of the full screen height by integer division; for
        // example 1920 px gives 384 px.
        albumLayout.getLayoutParams().height = (int) height / 5;


        // The photo request is issued before mPager and indicator are assigned below; this works
        // because its success callback, which calls init and uses both, cannot run until onCreate
        // has returned.
        getSliderJSONdata();
        PagerContainer container = (PagerContainer) findViewById(R.id.pager_container);

        // The ViewPager is taken from the PagerContainer, so the CoverFlow transformer below and
        // the adapter set later in init act on the same pager.
        mPager = container.getViewPager();

        indicator = (CirclePageIndicator)findViewById(R.id.indicator);

        container.setOverlapEnabled(true);

        // CoverFlow is built on mPager now, before any adapter exists; init later supplies the
        // adapter and the pages pick up this transformer.
        new CoverFlow.Builder()
                .with(mPager)
                .pagerMargin(0f)
                .scale(0.3f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();

        // Tests Globals.mId, which is separate from the mid read from this activity's intent; for
        // any other value the album header keeps the visibility set in the layout.
        if (Globals.mId == 1100 || Globals.mId == 2200 || Globals.mId == 3300 ){
            albumLayout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // When the flag is set, the activity restarts itself with no transition animations so
        // onCreate reruns and rereads the text size preference and the language. The flag is
        // cleared first; otherwise the new instance would see it in its own onResume and restart
        // again.
        if (Globals.come_from_settings) {
            Globals.come_from_settings = false;
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Fetches the photo rows for detailID and turns each row into one entry in each of the six
     * slider lists, then calls init. init runs even when dataArray is missing or a row fails to
     * parse, but not when the request fails, in which case the pager gets no adapter and no swipe
     * timer starts.
     */
    private void getSliderJSONdata(){
        AsyncHttpClient cl = new AsyncHttpClient();
        String sliderUrl = Globals.siteURL + "?token=" + Globals.token+ Globals.device_id + "&fun=" + Globals.getnewsphoto_URL + "&id=" + detailID;
        cl.get(sliderUrl, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                JSONArray dataJsonArr = null;

                try {
                    // optJSONArray returns null rather than throwing when dataArray is absent or
                    // not an array; the null check below then adds no entries and init shows an
                    // empty pager.
                    dataJsonArr = response.optJSONArray("dataArray");
                    Log.d("dataArray", String.valueOf(dataJsonArr));

                    // Values carry over to the next item when a key is missing
                    String text1 = "", ID= "";

                    if (dataJsonArr != null) {

                        for (int i = 0; i < dataJsonArr.length(); i++) {


                            // If getJSONObject throws, it does so before anything for this row is
                            // appended, so all six lists stay the same length; rows added earlier
                            // are kept.
                            JSONObject c = dataJsonArr.getJSONObject(i);
                            if (c.has("id")) {
                                ID = c.optString("id");
                            }
                            if (c.has("name")) {
                                text1 = c.optString("name");
                            }
                            // Empty text and the literal "null" that optString returns for a JSON
                            // null are both stored as ""; for example {"id":null} stores "" for
                            // this row.
                            if (ID.equals("") || ID.equals(null) || ID.isEmpty() || ID.equals("null")) {
                                IDsArray2.add("");
                            } else {
                                IDsArray2.add(ID);

                            }
                            // Only id and name come from the row; title, rating and both text
                            // lists get "" so every list keeps exactly one entry per row.
                            TitlessArray.add("");

                            if (text1.equals("") || text1.equals(null) || text1.isEmpty() || text1.equals("null")) {
                                ImagesArray.add("");
                            } else {
                                ImagesArray.add(text1);

                            }
                            RatingsArray.add("");
                            textArray1.add("");
                            textArray2.add("");

                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Called after the loop, on the main thread, so the adapter is built from the
                // finished lists.
                GlobalDetailActivity.this.init();
            }

            // When the response returned by REST has Http
            // response code other than '200' such as '404',
            // '500' or '403' etc
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }

        });
    }

    /**
     * Installs the adapter over the slider lists, styles the indicator and starts auto-advance. It
     * must run on the main thread because it touches views and creates the Handler on the current
     * thread's looper.
     */
    private void init() {
        // The adapter is given the base context rather than the activity, together with all six
        // index-aligned lists.
        mPager.setAdapter(new SlidingImage_Adapter(getBaseContext(), TitlessArray, ImagesArray, RatingsArray,textArray1, textArray2,IDsArray2));

        indicator.setViewPager(mPager);

        // Fill color marks the current page's circle and page color the others, both read from
        // color resources.
        indicator.setFillColor(ContextCompat.getColor(getBaseContext(), R.color.text_color));
        indicator.setPageColor(ContextCompat.getColor(getBaseContext(), R.color.dark_gray));

        // Only the later setRadius call takes effect: with density 2 this sets 8 px and the call
        // below replaces it with 10 px.
        indicator.setRadius((int) (Resources.getSystem().getDisplayMetrics().density * 4));

        indicator.setSnap(true);
        indicator.setStrokeWidth(0);
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5*density);
        // Page count used by the wrap-around in the Runnable; with no photo rows it is 0.
        NUM_PAGES = ImagesArray.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Shows currentPage and then increments it, wrapping to 0 once it reaches NUM_PAGES; with
        // 3 pages the ticks show pages 0, 1, 2, 0, 1 and so on.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // Timer tasks run on the Timer's own background thread, so the task only posts the
        // Runnable to the main-thread Handler, where the ViewPager may be changed. The first tick
        // comes after 4000 ms and then every 4000 ms until onDestroy cancels the timer.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            // All three callbacks do nothing, so manual swipes do not change currentPage and the
            // next timer tick continues from its own count.
            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }


    /**
     * Retrieve json string file from specified location
     */
    private void queryJSON() {
        // The client is kept in a field; its handler delivers callbacks on the main thread, so
        // they can change mProgress, cView and wv directly.
        client = new AsyncHttpClient();
        String yourJsonStringUrl = QUERY_URL;
        client.get(yourJsonStringUrl, new JsonHttpResponseHandler() {
            // Works in two phases: the branch on mid fills info (and for some values video_name or
            // commentAllowed), then the switch after the try renders it. Any exception in the
            // first phase hides the spinner and returns, so nothing is loaded and no comments task
            // starts.
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    // Hidden before parsing so the spinner stops whatever the outcome of the
                    // branches below.
                    mProgress.setVisibility(View.INVISIBLE);
                    JsonParser jParser;
                    jParser = new JsonParser();


                    if (mid == 5552) { //VIDEO
                        // Here the response's dataArray holds a nested object, or its JSON text,
                        // with its own dataArray; getString returns the text in both cases and new
                        // JSONObject parses it again.
                        String dataArray = response.getString("dataArray");

                        JSONObject itemObject = new JSONObject(dataArray);

                        JSONArray dataJsonArr2 = itemObject.getJSONArray("dataArray");


                        for (int i = 0; i < dataJsonArr2.length(); i++) {

                            JSONObject c = dataJsonArr2.getJSONObject(i);
                            // Every row is scanned; if several match detailID, the last one's
                            // field "3" is kept.
                            if (c.getString("0").equals(String.valueOf(detailID))) {
                                video_name = c.getString("3");
                            }

                        }
                    } else if (mid == 7) {
                        // Same nested dataArray layout as the video branch.
                        String dataArray = response.getString("dataArray");

                        JSONObject itemObject = new JSONObject(dataArray);

                        JSONArray dataJsonArr2 = itemObject.getJSONArray("dataArray");


                        // Only the first row is read and its field "23" becomes info directly; an
                        // empty array throws JSONException and the page stays blank.
                        JSONObject c = dataJsonArr2.getJSONObject(0);
                        info = c.getString("23");


                    } else if (mid == 3333) {
                        JSONArray dataJsonArr2 = null;
                        // In this branch dataArray is a plain array in the response, not the
                        // nested form used by the branches above.
                        dataJsonArr2 = response.getJSONArray("dataArray");



                        for (int i = 0; i < dataJsonArr2.length(); i++) {


                            JSONObject c = dataJsonArr2.getJSONObject(i);

                            // Per-row defaults of "" mean a missing key leaves that field empty,
                            // unlike the slider loop where values carry over from the previous
                            // row.
                            String id ="", TitleA = "", image_path_str = "", name = "",brief = "" , description = "", start_date = "", end_date = "";

                            // getString throws when "photo" is missing, which ends the whole
                            // handler through the JSONException catch.
                            image_path_str = c.getString("photo");


                            // info is reset at the start of each row, so after the loop it holds
                            // only the last row's image and table.
                            if (image_path_str.equals("") || image_path_str.equals(null) || image_path_str.isEmpty()) {
                                info = "";
                            } else {
                                // The image width is the screen width less 17 px, for example 1080
                                // px gives 1063 px; the height is left to scale.
                                int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                                image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                                info = "<p><img src=\"" + image_path_str + "\" alt=\"http://salon-media.example\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";

                            }

                            // Opens the table and its first row; each field below that is present
                            // writes its two cells, closes the row and opens the next one.
                            info =  info  + "<table class=\"w3-table-all\">\n" +
                                    "\t<tbody>\n" +
                                    "\t\t<tr>";


                            if (c.has("id")) {
                                id = c.optString("id");
                            }
                            if (c.has("title")) {
                                TitleA = c.optString("title");
                            }
                            if (c.has("brief")) {
                                brief = c.optString("brief");
                            }
                            if (c.has("description")) {
                                description = c.optString("description");
                            }
                            if (c.has("start_date")) {
                                start_date = c.optString("start_date");
                            }
                            if (c.has("end_date")) {
                                end_date = c.optString("end_date");
                            }
                            // lang "2" picks English labels and any other value Arabic ones; both
                            // branches build the same rows with the same skip rules.
                            if (lang.equals("2")) {
                                // optString returns the text "null" for a JSON null, so that value
                                // is treated like a missing field and its row is skipped.
                                if (TitleA.equals("") || TitleA.equals(null) || TitleA.isEmpty() || TitleA.equals("null")) {

                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Event Title:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TitleA + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (description.equals("") || description.equals(null) || description.isEmpty() || description.equals("null")) {

                                } else {
                                    info = info +"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Description:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + description + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (start_date.equals("") || start_date.equals(null) || start_date.isEmpty() || start_date.equals("null")) {

                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">From Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + start_date + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (end_date.equals("") || end_date.equals(null) || end_date.isEmpty() || end_date.equals("null")) {

                                } else {
                                    // The end-date cells do not open a new row, so the closing
                                    // tags below end the open row in every case; with only a title
                                    // present the table ends with an empty row.
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">To Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + end_date + "</td>";

                                }

                                info = info + "</tr>\n" +
                                        "\t</tbody>\n" +
                                        "</table>";

                            } else {
                                // Same structure and skip rules as the English branch; only the
                                // label text differs.
                                if (TitleA.equals("") || TitleA.equals(null) || TitleA.isEmpty() || TitleA.equals("null")) {

                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">اسم الحدث:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TitleA + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (description.equals("") || description.equals(null) || description.isEmpty() || description.equals("null")) {

                                } else {
                                    info = info +"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الوصف:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + description + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (start_date.equals("") || start_date.equals(null) || start_date.isEmpty() || start_date.equals("null")) {

                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">من تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + start_date + "</td></tr>\n" +
                                            "\t\t<tr>";

                                }
                                if (end_date.equals("") || end_date.equals(null) || end_date.isEmpty() || end_date.equals("null")) {

                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">إلى تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + end_date + "</td>";

                                }
                                info = info + "</tr>\n" +
                                        "\t</tbody>\n" +
                                        "</table>";

                            }


                        }
                    } else if (mid == 2220) {
                        JSONArray dataJsonArr2 = null;
                        String dataArray = response.getString("dataArray");

                        JSONObject itemObject = new JSONObject(dataArray);

                        dataJsonArr2 = itemObject.getJSONArray("dataArray");
                        // Opens one wrapper div; each row adds its job title in bold followed by
                        // the member name on its own line, and the div is closed after the loop.
                        info= "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";


                        for (int i = 0; i < dataJsonArr2.length(); i++) {


                            JSONObject c = dataJsonArr2.getJSONObject(i);

                            String Id ="", MemerName = "", JobTitle = "";

                            // getString throws when Id, MemerName or JobTitle is missing, which
                            // drops the whole page through the catch below.
                            Id = c.getString("Id");
                            MemerName = c.getString("MemerName");
                            JobTitle = c.getString("JobTitle");
                            info = info + "<span style=\"font-weight:bold;color:#b6121b\">" + JobTitle + "</span>: <span>" + MemerName + "</span><br>";


                        }
                        info  = info + "</div>";
                    }else if (mid == 2221) {
                // These mids take their content from Globals.globalHtmlString; the downloaded
                // response is not used for the page.
                info = Globals.globalHtmlString;

                } else if (mid == 30 || mid == 4) {
                         //Info HTML
                        info = Globals.globalHtmlString;

                    } else if (mid == 32 || mid == 34) {
                        // For 32 and 34 the global string serves as a file path: the render switch
                        // appends it to the media base path and opens it in the document viewer.
                        info = Globals.globalHtmlString;

                    }else if (mid == 4400) {
                        //Info HTML

                        info = Globals.globalHtmlString;

                    } else if (mid == 23 || mid == 24 || mid == 25 || mid == 29 || mid == 27 || mid == 28) {
                        // Only the first row of the nested dataArray is used; an empty array
                        // throws JSONException and ends the handler.
                        String dataArray = response.getString("dataArray");

                        JSONObject itemObject = new JSONObject(dataArray);

                        // rs holds the text of the same first row that c points to, so the reparse
                        // below produces an equal copy.
                        String rs = itemObject.getJSONArray("dataArray").getJSONObject(0).toString();
                        JSONObject c = itemObject.getJSONArray("dataArray").getJSONObject(0);

                        try {
                            // c is replaced by the reparsed copy; if parsing fails, the original
                            // row stays in c and the failure is only logged.
                            JSONObject o2 = new JSONObject(rs);
                            Log.d("My App", o2.toString());
                            c = o2;
                        } catch (Throwable t) {
                            Log.e("My App", "Could not parse malformed JSON: \"" + itemObject + "\"");
                        }

                        String image_html = "";
                        // getString throws when "4" is absent, which ends the handler through the
                        // catch below.
                        String image_path_str = c.getString("4");

                        // An empty field "4" adds no image; otherwise the file name is prefixed
                        // with the media base path and sized to the screen width less 17 px.
                        if (!image_path_str.equals("") && !image_path_str.equals(null) && !image_path_str.isEmpty()) {
                            int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                            image_html = "<p><img src=\"" + image_path_str + "\" alt=\"portal-site.example/site/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                        }

                        // Date range line shown above the body
                        String from_date = c.isNull("14") ? "" : c.getString("14");
                        String to_date = c.isNull("15") ? "" : c.getString("15");
                        // The range line is written only when both dates are non-empty; isNull
                        // maps a JSON null to "" first, so a null end date drops the line. The
                        // words around the dates are Arabic whatever the language setting.
                        if (from_date.length() > 0 && to_date.length() > 0) {
                            info = "من " + LangHelper.formatDate(from_date) + " إلى " + LangHelper.formatDate(to_date) + " <P> <br /> </p>   ";
                        } else {
                            info = "";
                        }
                        // Final order of the page is image, then date line, then the body from
                        // field "3".
                        info = image_html + info + c.getString("3");

                    } else {
                        // All remaining mids, including 1919, 2929 and 3939974, read the first row
                        // of the nested dataArray and then branch on mid again below.
                        String dataArray = response.getString("dataArray");

                        JSONObject itemObject = new JSONObject(dataArray);

                        String rs = itemObject.getJSONArray("dataArray").getJSONObject(0).toString();
                        JSONObject c = itemObject.getJSONArray("dataArray").getJSONObject(0);

                        try {
                            JSONObject o2 = new JSONObject(rs);
                            Log.d("My App", o2.toString());
                            c = o2;
                        } catch (Throwable t) {
                            Log.e("My App", "Could not parse malformed JSON: \"" + itemObject + "\"");
                        }

                        String image_path_str = "";

                        // Only this branch can turn comments on; a row without "16" leaves
                        // commentAllowed at its previous value, which is "0" for a fresh activity.
                        if (c.has("16")) {
                            commentAllowed = c.getString("16");
                        }

                        // Complaint rows are rendered as labelled paragraphs instead of an image
                        // and body.
                        if (mid == 1919) { //Complaints
                            String status = "";
                            // A JSON null arrives as the text "null" and counts as status "0"; a
                            // status outside 0 to 5 matches no case and leaves status_str empty.
                            if (c.getString("status").equals("null")) {
                                status = "0";
                            } else {
                                status = c.getString("status");
                            }
                            //status
                                /*
                                 0 => 'قيد الانتظار', 1 => 'مقبولة',2 =>'مرفوضة',3 =>'مسلمة',4 =>'منفذة',5 =>'ملغاة من قبل العميل',
                                 */
                            String status_str = "";
                            // The label language is chosen with LangHelper again rather than the
                            // lang field; both come from the same kind of check as in onCreate.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                switch (status) {
                                    //قيد الانتظار
                                    case "0":
                                        status_str = "قيد الانتظار";
                                        break;
                                    //مقبولة
                                    case "1":
                                        status_str = "مقبولة";
                                        break;
                                    case "2":
                                        status_str = "مرفوضة";
                                        break;
                                    //مسلمة
                                    case "3":
                                        status_str = "مسلمة";
                                        break;
                                    //منفذة
                                    case "4":
                                        status_str = "منفذة";
                                        break;
                                    //ملغاة من قبل العميل
                                    case "5":
                                        status_str = "ملغاة من قبل العميل";
                                        break;
                                }
                            } else {
                                switch (status) {
                                    case "0":
                                        status_str = "Pending";
                                        break;
                                    //مقبولة
                                    case "1":
                                        status_str = "Accepted";
                                        break;
                                    //مرفوضة
                                    case "2":
                                        status_str = "Refused";
                                        break;
                                    //مسلمة
                                    case "3":
                                        status_str = "Deliveried";
                                        break;
                                    //منفذة
                                    case "4":
                                        status_str = "Compleated";
                                        break;
                                    //ملغاة من قبل العميل
                                    case "5":
                                        status_str = "Canceld by user";
                                        break;
                                }

                            }

                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                            // Title and inquiry text are HTML-encoded while the reply text is
                            // inserted as received. Dates go through LangHelper.formatDate only
                            // when they are neither "null" nor empty; otherwise the line shows no
                            // date.
                            info = "<p> عنوان        : " + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title"))) +
                                "</p><p> موضوع                  : " + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content"))) +
                                "</p><p> التاريخ             : " + (!c.getString("add_date").equals("null") && !c.getString("add_date").equals("") ? LangHelper.formatDate(c.getString("add_date")) : "") +
                                "</p><p> تاريخ الرد             : " + (!c.getString("replay_date").equals("null") && !c.getString("replay_date").equals("") ? LangHelper.formatDate(c.getString("replay_date")) : "") +
                                "</p><p> الرد             : " + (c.getString("replay").equals("null") ? "" : c.getString("replay")) +
                                "</p><p> الحالة             : " + status_str + "</p>";
                            }
                            else{
                                info = "<p> Title:" + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title"))) +
                                        "</p><p> Subject  :" + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content"))) +
                                        "</p><p> Order Date     :" + (!c.getString("add_date").equals("null") && !c.getString("add_date").equals("") ? LangHelper.formatDate(c.getString("add_date")) : "") +
                                        "</p><p> Replay Date     :" + (!c.getString("replay_date").equals("null") && !c.getString("replay_date").equals("") ? LangHelper.formatDate(c.getString("replay_date")) : "") +
                                        "</p><p> Replay     :" + (c.getString("replay").equals("null") ? "" : c.getString("replay")) +
                                        "</p><p> Status :" + status_str + "</p>";

                            }

                        } else if (mid == 2929) { //Appointment
                            // Same status rules as the complaint branch: "null" becomes "0", and
                            // an unknown value gives an empty label.
                            String status = "";
                            if (c.getString("status").equals("null")) {
                                status = "0";
                            } else {
                                status = c.getString("status");
                            }
                            //status
                                /*
                                 0 => 'قيد الانتظار', 1 => 'مقبولة',2 =>'مرفوضة',3 =>'مسلمة',4 =>'منفذة',5 =>'ملغاة من قبل العميل',
                                 */
                            String status_str = "";
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                switch (status) {
                                    //قيد الانتظار
                                    case "0":
                                        status_str = "قيد الانتظار";
                                        break;
                                    //مقبولة
                                    case "1":
                                        status_str = "مقبولة";
                                        break;
                                    case "2":
                                        status_str = "مرفوضة";
                                        break;
                                    //مسلمة
                                    case "3":
                                        status_str = "مسلمة";
                                        break;
                                    //منفذة
                                    case "4":
                                        status_str = "منفذة";
                                        break;
                                    //ملغاة من قبل العميل
                                    case "5":
                                        status_str = "ملغاة من قبل العميل";
                                        break;
                                }
                            } else {
                                switch (status) {
                                    case "0":
                                        status_str = "Pending";
                                        break;
                                    //مقبولة
                                    case "1":
                                        status_str = "Accepted";
                                        break;
                                    //مرفوضة
                                    case "2":
                                        status_str = "Refused";
                                        break;
                                    //مسلمة
                                    case "3":
                                        status_str = "Deliveried";
                                        break;
                                    //منفذة
                                    case "4":
                                        status_str = "Compleated";
                                        break;
                                    //ملغاة من قبل العميل
                                    case "5":
                                        status_str = "Canceld by user";
                                        break;
                                }

                            }
                            // title and en_name are read once for both languages, with the text
                            // "null" turned into "".
                            String title = c.getString("title").equals("null") ? "" : c.getString("title");
                            String en_name = c.getString("en_name").equals("null") ? "" : c.getString("en_name");

                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                // Four lines: branch, service, appointment date when present, and
                                // status label.
                                info = "<p> الفرع        : " + title +
                                        "</p><p> الخدمة                  : " + en_name +
                                        "</p><p> التاريخ             : " + (!c.getString("app_date").equals("null") && !c.getString("app_date").equals("") ? LangHelper.formatDate(c.getString("app_date")) : "") +
                                        "</p><p> الحالة             : " + status_str + "</p>";
                            }
                            else{
                                info = "<p> Branch:" + title +
                                        "</p><p> Service  :" + en_name +
                                        "</p><p> Order Date     :" + (!c.getString("app_date").equals("null") && !c.getString("app_date").equals("") ? LangHelper.formatDate(c.getString("app_date")) : "") +
                                        "</p><p> Status :" + status_str + "</p>";
                            }

                        }
                        else if (mid == 3939974) { //Reviews
                            // Each of the three ratings maps "1" to "4" onto four labels from best
                            // to worst; "null" and any other value leave that label empty.
                            String quality_of_service = "";
                            if (c.getString("quality_of_service").equals("null")) {
                                quality_of_service = "";
                            } else {
                                quality_of_service = c.getString("quality_of_service");
                            }

                            String quality_of_service_str = "";
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                switch (quality_of_service) {
                                    case "1":
                                        quality_of_service_str = "ممتاز";
                                        break;
                                    case "2":
                                        quality_of_service_str = "جيد جداً";
                                        break;
                                    case "3":
                                        quality_of_service_str = "جيد";
                                        break;
                                    case "4":
                                        quality_of_service_str = "سيء";
                                        break;
                                }
                            } else {
                                switch (quality_of_service) {
                                    case "1":
                                        quality_of_service_str = "Excellent";
                                        break;
                                    case "2":
                                        quality_of_service_str = "Very good";
                                        break;
                                    case "3":
                                        quality_of_service_str = "Good";
                                        break;
                                    case "4":
                                        quality_of_service_str = "Poor";
                                        break;
                                }

                            }
                            String service_quickness = "";
                            if (c.getString("service_quickness").equals("null")) {
                                service_quickness = "";
                            } else {
                                service_quickness = c.getString("service_quickness");
                            }

                            String service_quickness_str = "";
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                switch (service_quickness) {
                                    case "1":
                                        service_quickness_str = "ممتاز";
                                        break;
                                    case "2":
                                        service_quickness_str = "جيد جداً";
                                        break;
                                    case "3":
                                        service_quickness_str = "جيد";
                                        break;
                                    case "4":
                                        service_quickness_str = "سيء";
                                        break;
                                }
                            } else {
                                switch (service_quickness) {
                                    case "1":
                                        service_quickness_str = "Excellent";
                                        break;
                                    case "2":
                                        service_quickness_str = "Very good";
                                        break;
                                    case "3":
                                        service_quickness_str = "Good";
                                        break;
                                    case "4":
                                        service_quickness_str = "Poor";
                                        break;
                                }

                            }
                            String staff_cooperation = "";
                            if (c.getString("staff_cooperation").equals("null")) {
                                staff_cooperation = "";
                            } else {
                                staff_cooperation = c.getString("staff_cooperation");
                            }

                            String staff_cooperation_str = "";
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                switch (staff_cooperation) {
                                    case "1":
                                        staff_cooperation_str = "ممتاز";
                                        break;
                                    case "2":
                                        staff_cooperation_str = "جيد جداً";
                                        break;
                                    case "3":
                                        staff_cooperation_str = "جيد";
                                        break;
                                    case "4":
                                        staff_cooperation_str = "سيء";
                                        break;
                                }
                            } else {
                                switch (staff_cooperation) {
                                    case "1":
                                        staff_cooperation_str = "Excellent";
                                        break;
                                    case "2":
                                        staff_cooperation_str = "Very good";
                                        break;
                                    case "3":
                                        staff_cooperation_str = "Good";
                                        break;
                                    case "4":
                                        staff_cooperation_str = "Poor";
                                        break;
                                }

                            }
                            // Field "6" is HTML-encoded and field "13" is not; field "7" is
                            // formatted as a date only when it is neither "null" nor empty.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                            info = "<p> الخدمة        : " + (c.getString("13").equals("null") ? "" : c.getString("13")) +
                                "</p><p> الموضوع                  : " + (c.getString("6").equals("null") ? "" : TextUtils.htmlEncode(c.getString("6"))) +
                                "</p><p> التاريخ             : " + (!c.getString("7").equals("null") && !c.getString("7").equals("") ? LangHelper.formatDate(c.getString("7")) : "") +
                                "</p><p> نوعية الخدمة             : " + quality_of_service_str +
                                "</p><p> سرعة التنفيذ             : " + service_quickness_str +
                                "</p><p> تعاون الطاقم             : " + staff_cooperation_str + "</p>";
                            }
                            else{
                                info = "<p> Service:" + (c.getString("13").equals("null") ? "" : c.getString("13")) +
                                        "</p><p> Subject  :" + (c.getString("6").equals("null") ? "" : TextUtils.htmlEncode(c.getString("6"))) +
                                        "</p><p> Date     :" + (!c.getString("7").equals("null") && !c.getString("7").equals("") ? LangHelper.formatDate(c.getString("7")) : "") +
                                        "</p><p> Quality of service     :" + quality_of_service_str +
                                        "</p><p> Speed of implementation     :" + service_quickness_str +
                                        "</p><p> Staff cooperation :" + staff_cooperation_str + "</p>";

                            }

                        } else {


                             // Any other mid shows the image from field "4" when present, followed
                             // by field "3" as the body; getString throws if either key is
                             // missing.
                             image_path_str = c.getString("4");


                            if (image_path_str.equals("") || image_path_str.equals(null) || image_path_str.isEmpty()) {
                                info = "";
                            } else {
                                int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                                image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                                info = "<p><img src=\"" + image_path_str + "\" alt=\"portal-site.example/site/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";

                            }

                            info = info + c.getString("3");
                        }


                    }

                } catch (JSONException e) {
                    // JSONException also covers a missing key or an empty array in any branch; in
                    // each case the spinner stops and the page stays empty.
                    mProgress.setVisibility(View.INVISIBLE); // Stop Spinning Progress Icon
                    return;
                } catch (Exception e) {
                    mProgress.setVisibility(View.INVISIBLE); // Stop Spinning Progress Icon
                    return;
                }


                // Runs only after a successful parse. mid 32 and 34 treat info as a file path,
                // 5552 builds a YouTube iframe, and every other mid renders info as HTML,
                // optionally after comments are appended.
                switch (mid) {
                    case 32:
                        // JavaScript is turned on before loading the viewer page, whose url
                        // parameter is the media base path followed by info.
                        wv.getSettings().setJavaScriptEnabled(true);
                        String pdfUrlPF = "https://salon-media.example/SD08/msf/" + info;
                        wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + pdfUrlPF);
                        break;

                    case 34:
                        wv.getSettings().setJavaScriptEnabled(true);
                        String pdfUrl = "https://salon-media.example/SD08/msf/" + info;
                        wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + pdfUrl);
                        break;
                    case 5552:
                        // No matching row leaves video_name null, so the page stays empty.
                        if (video_name == null) {
                            break;
                        }
                        // The first three characters decide how the video id is taken; a value
                        // shorter than three characters is compared whole and falls to the last
                        // case.
                        String substr = video_name.length() < 3 ? video_name : video_name.substring(0, 3);
                        String frameVideo = "";
                        // Values starting with "htt" or "www" keep the text after the first "=";
                        // for example one ending in "v=abc123" yields "abc123". Without any "=",
                        // indexOf returns -1 and substring(0) keeps the whole value.
                        if (substr.equals("htt")) {
                            frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=") + 1) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        } else if (substr.equals("www")) {
                            frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=") + 1) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        } else {
                            // Any other value is used as the bare video id in the embed address.
                            frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        }

                        // Returning false lets the WebView load navigations itself instead of
                        // handing them to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }
                        });
                        wv.getSettings().setJavaScriptEnabled(true);

                        // The iframe HTML is passed as data, so the only network load is the
                        // iframe's embedded source.
                        wv.loadData(frameVideo, "text/html", "utf-8");
                        break;
                    default:
                        // With comments allowed, the comment box is shown and loading is left to
                        // AsyncTaskParseComments, which renders info without the right-to-left
                        // prefix and without LangHelper.getStyledFont.
                        if (commentAllowed.equals("1")) {
                            cView.setVisibility(View.VISIBLE);
                            taskParseComments = new AsyncTaskParseComments();
                            taskParseComments.execute();
                        } else {
                            if (lang.equals("1")) {
                                // For Arabic a doctype and an html tag with dir="rtl" are put in
                                // front of the body so the text runs right to left.
                                info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                            }

                            // LangHelper.getStyledFont transforms info just before it is loaded as
                            // UTF-8 HTML with no base URL.
                            wv.loadDataWithBaseURL(null, LangHelper.getStyledFont(info), "text/html", "UTF-8", null);
                        }
                        break;
                }
            }

            // Two overloads cover an error body parsed as JSON and one delivered as plain text;
            // both only stop the spinner and log, leaving the WebView empty.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject errorResponse) {
                // Hide Progress Dialog
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + e.getMessage());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable e) {
                // Hide Progress Dialog
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + e.getMessage());

            }

        });
    }


    /**
     * Fetches the comment list off the main thread, appends a heading and every matching comment
     * to info, and loads the result into wv in onPostExecute. It assumes info already holds the
     * page body, so it must start only after the parse phase has finished.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Built when the task object is created, so detailID has to be set before construction.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id=" + detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                int width = LangHelper.getScreenWidth(getBaseContext());
                // The heading uses the comments string resource and is appended before the fetch,
                // so it is shown even if the fetch fails.
                String t = "<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>" + getApplicationContext().getResources().getString(R.string.comments) + "</b></div>";
                info = info + t;
                JsonParser jParser = new JsonParser();
                // getJSONFromUrl blocks, which is why it runs in doInBackground; its result is
                // reparsed from text to obtain dataArray.
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                String json2 = json.toString();
                JSONObject itemObject = new JSONObject(json2);
                dataJsonArr = itemObject.getJSONArray("dataArray");
                info = info + "<div style=\" background: #ffffff;padding: 10px 10px;\">";

                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);

                    String ID = c.getString("0");
                    String url_id = c.getString("1");

                    // The list can hold rows for other items; only rows whose field "1" equals
                    // detailID are shown, each one's text from field "2" HTML-encoded into its own
                    // grey block.
                    if ((url_id).equals(String.valueOf(detailID))) {
                        String title1 = c.getString("2");

                        // Empty text adds nothing, so a blank comment produces no empty block.
                        if (title1.equals("") || title1.equals(null) || title1.isEmpty()) {
                            t = "";
                        } else {
                            t = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" + TextUtils.htmlEncode(title1) + "</div>";

                        }
                        info = info + t;

                    }
                }
                info = info + "</div>";

            } catch (JSONException e) {
                // Errors return codes instead of throwing; info keeps whatever was appended before
                // the failure.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            // Each code doInBackground returns leads to the same load of info, so a failed fetch
            // still shows the body with the comments heading.
            switch (result) {
                case "-1":
                    break;
                case "-2":
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                case "-3":
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                case "1":
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }

        }
    }

    /**
     * Cancel the parse task if it is still running when the activity is destroyed
     */
    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks; a Runnable already posted to the Handler can still run
        // once.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        // Only a task that exists and has not finished is handed to LangHelper.clearAsyncTask.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }


    /**
     * Maps the stored text size preference, which defaults to settings_text_size_default, onto the
     * WebView text size. A value other than the small, medium or large entries leaves the WebView
     * default. It reads sharedPrefs and the wv field, so both must be set before the call.
     */
    private void setTextSize(WebView web_view) {
        String settings_text_size = sharedPrefs.getString(getString(R.string.settings_text_size_key),
                getString(R.string.settings_text_size_default));
        WebSettings webSettings = wv.getSettings();

        if (settings_text_size.equals(getString(R.string.settings_text_size_medium_value))) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (settings_text_size.equals(getString(R.string.settings_text_size_small_value))) {
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (settings_text_size.equals(getString(R.string.settings_text_size_large_value))) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }
    }

    /**
     * Checks the comment box, then posts its text with detailID from a background task and reports
     * the server's answer in a toast on the main thread.
     */
    @Override
    public void onClick(View v) {
        Drawable errorIcon = getResources().getDrawable(R.drawable.error);
        errorIcon.setBounds(0, 0, errorIcon.getIntrinsicWidth(), errorIcon.getIntrinsicHeight());
        // An empty box gets the error icon and error_messages[0] and nothing is sent; text made
        // only of spaces is not empty here and is sent.
        if (editTextComment.getText().toString().equals("")) {
            editTextComment.setCompoundDrawables(null, null, errorIcon, null);
            editTextComment.setError(error_messages[0]);
            return;
        }
        comment_submit.setEnabled(true);

        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {
                String add_comment_URL = Globals.add_comment_URL;

                try {
                    // Takes the client and execution context from MyHttpClient and sets its logged
                    // flag to true before the post.
                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost post = new HttpPost(add_comment_URL);
                    // The form has two fields, id and comment, encoded as UTF-8; the initial
                    // capacity of 1 only sizes the list.
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                    nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    nameValuePairs.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));

                    post.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = client.execute(post, MyHttpClient.getContext());
                    // The whole response body is read as text so it can be compared with "false".
                    String responseString = EntityUtils.toString(response.getEntity());

                    Log.i(".......", responseString);

                    // The body "false" means rejection (2); any other body counts as accepted (1).
                    // IOException gives -1 and any other exception -3.
                    if (responseString.equals("false")) {
                        return 2;
                    } else {
                        return 1;
                    }
                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer r) {
                super.onPostExecute(r);
                // Accepted clears the box and shows the admin-approval message; -1, -3 and 2 all
                // show the same wrong-comment message.
                switch (r) {
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                    case -3:
                    case 2:
                        Toast.makeText(GlobalDetailActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }.execute();
    }

    /**
     * Background version of queryJSON's parse and render: onPreExecute shows the spinner,
     * doInBackground fetches with blocking calls and fills info, video_name or commentAllowed, and
     * onPostExecute renders only when the result is "1".
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Captured at construction, so QUERY_URL must already hold its final value.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the spinner is visible during the
            // blocking fetch.
            mProgress.setVisibility(View.VISIBLE);
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                JsonParser jParser;
                jParser = new JsonParser();

                // Each branch fetches on its own; the branches that use Globals.globalHtmlString
                // make no request.
                if (mid == 5552) { //VIDEO
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String json2 = json.toString();
                    JSONObject itemObject = new JSONObject(json2);
                    dataJsonArr = itemObject.getJSONArray("dataArray");


                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject c = dataJsonArr.getJSONObject(i);

                        if (c.getString("0").equals(String.valueOf(detailID))) {
                            video_name = c.getString("3");
                        }
                    }
                } else if (mid == 7) {
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // Unlike queryJSON, dataArray is read directly as an array of the fetched
                    // object, not as nested JSON text.
                    JSONArray dataJsonArr2 = json.getJSONArray("dataArray");
                    JSONObject c = dataJsonArr2.getJSONObject(0);
                    info = c.getString("23");
                } else if (mid == 3333) {
                    // Builds the same per-row table as queryJSON's 3333 branch; info is reset for
                    // each row, so the last row's table is what remains.
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String json2 = json.toString();
                    JSONObject itemObject = new JSONObject(json2);
                    dataJsonArr = itemObject.getJSONArray("dataArray");
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject c = dataJsonArr.getJSONObject(i);

                        String id ="", TitleA = "", image_path_str = "", name = "",brief = "" , description = "", start_date = "", end_date = "";
                        image_path_str = c.getString("photo");

                        if (image_path_str.equals("") || image_path_str.equals(null) || image_path_str.isEmpty()) {
                            info = "";
                        } else {
                            int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                            info = "<p><img src=\"" + image_path_str + "\" alt=\"http://salon-media.example\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";

                        }

                        info = info + "<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";



                        if (c.has("id")) {
                            id = c.optString("id");
                        }
                        if (c.has("title")) {
                            TitleA = c.optString("title");
                        }
                        if (c.has("brief")) {
                            brief = c.optString("brief");
                        }
                        if (c.has("description")) {
                            description = c.optString("description");
                        }
                        if (c.has("start_date")) {
                            start_date = c.optString("start_date");
                        }
                        if (c.has("end_date")) {
                            end_date = c.optString("end_date");
                        }
                        if (lang.equals("2")) {
                            if (TitleA.equals("") || TitleA.equals(null) || TitleA.isEmpty() || TitleA.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Event Title:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TitleA + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (description.equals("") || description.equals(null) || description.isEmpty() || description.equals("null")) {

                            } else {
                                info = info +"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">Description:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + description + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (start_date.equals("") || start_date.equals(null) || start_date.isEmpty() || start_date.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">From Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + start_date + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (end_date.equals("") || end_date.equals(null) || end_date.isEmpty() || end_date.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">To Date:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + end_date + "</td>";

                            }

                            info = info + "</tr>\n" +
                                    "\t</tbody>\n" +
                                    "</table>";

                        } else {
                            if (TitleA.equals("") || TitleA.equals(null) || TitleA.isEmpty() || TitleA.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">اسم الحدث:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + TitleA + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (description.equals("") || description.equals(null) || description.isEmpty() || description.equals("null")) {

                            } else {
                                info = info +"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الوصف:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + description + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (start_date.equals("") || start_date.equals(null) || start_date.isEmpty() || start_date.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">من تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + start_date + "</td></tr>\n" +
                                        "\t\t<tr>";

                            }
                            if (end_date.equals("") || end_date.equals(null) || end_date.isEmpty() || end_date.equals("null")) {

                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">إلى تاريخ:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + end_date + "</td>";

                            }
                            info = info + "</tr>\n" +
                                    "\t</tbody>\n" +
                                    "</table>";

                        }


                    }
                } else if (mid == 2220) {
                    // Same wrapper div and job-title lines as queryJSON's 2220 branch, read from
                    // the fetched object's dataArray.
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String json2 = json.toString();
                    JSONObject itemObject = new JSONObject(json2);
                    dataJsonArr = itemObject.getJSONArray("dataArray");
                    info= "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject c = dataJsonArr.getJSONObject(i);

                        String Id ="", MemerName = "", JobTitle = "";

                        Id = c.getString("Id");
                        MemerName = c.getString("MemerName");
                        JobTitle = c.getString("JobTitle");
                        info = info +  "<span style=\"font-weight:bold;color:#b6121b\">"  + JobTitle + "</span>: <span>" + MemerName + "</span><br>";

                    }
                    info  = info + "</div>";

                }  else if (mid == 2221) {
                info = Globals.globalHtmlString;

                } else if (mid == 30 || mid == 4) {
                    //Info HTML
                    info = Globals.globalHtmlString;

                } else if (mid == 32 || mid == 34) {
                    info = Globals.globalHtmlString;

                } else if (mid == 4400) {
                    //Info HTML
                    info = Globals.globalHtmlString;

                } else if (mid == 23 || mid == 24 || mid == 25 || mid == 29 || mid == 27 || mid == 28) {
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // The first row's text is turned back into bytes as ISO-8859-1 and decoded as
                    // UTF-8, which rebuilds characters whose UTF-8 bytes had been read one byte
                    // per character; if the result does not parse, c keeps the undecoded row.
                    String json2 = new String(json.getJSONArray("dataArray").getJSONObject(0).toString().getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);

                    try {
                        JSONObject o2 = new JSONObject(json2);
                        Log.d("My App", o2.toString());
                        c = o2;
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                    }

                    String image_html = "";
                    String image_path_str = c.getString("4");

                    if (!image_path_str.equals("") && !image_path_str.equals(null) && !image_path_str.isEmpty()) {
                        int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                        image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                        image_html = "<p><img src=\"" + image_path_str + "\" alt=\"portal-site.example/site/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";
                    }

                    // Date range line shown above the body
                    String from_date = c.getString("14");
                    String to_date = c.getString("15");
                    // Both dates must be non-empty for the Arabic range line to be written;
                    // otherwise the page is image plus body.
                    if (from_date.length() > 0 && to_date.length() > 0) {
                        info = "من " + LangHelper.formatDate(from_date) + " إلى " + LangHelper.formatDate(to_date) + " <P> <br /> </p>   ";
                    } else {
                        info = "";
                    }
                    info = image_html + info + c.getString("3");

                } else {

                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // Same ISO-8859-1 to UTF-8 rebuild of the first row before the comment flag
                    // and the status fields are read.
                    String json2 = new String(json.getJSONArray("dataArray").getJSONObject(0).toString().getBytes("ISO-8859-1"), "UTF-8");
                    JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);

                    try {
                        JSONObject o2 = new JSONObject(json2);
                        Log.d("My App", o2.toString());
                        c = o2;
                    } catch (Throwable t) {
                        Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                    }

                    // As in queryJSON, only this generic branch sets commentAllowed.
                    if (c.has("16")) {
                        commentAllowed = c.getString("16");
                    }
                    String image_path_str = "";


                    if (mid == 1919) {
                        String status = "";
                        // Same status mapping and paragraph layout as queryJSON's complaint
                        // branch.
                        if (c.getString("status").equals("null")) {
                            status = "0";
                        } else {
                            status = c.getString("status");
                        }
                        //status
                        /*
                        0 => 'قيد الانتظار',
                                                        1 => 'مقبولة',
                                                        2 =>'مرفوضة',
                                                        3 =>'مسلمة',
                                                        4 =>'منفذة',
                                                        5 =>'ملغاة من قبل العميل',
                         */
                        String status_str = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (status) {
                                // قيد الانتظار
                                case "0":
                                    status_str = "قيد الانتظار";
                                    break;
                                // مقبولة
                                case "1":
                                    status_str = "مقبولة";
                                    break;
                                case "2":
                                    status_str = "مرفوضة";
                                    break;
                                // مسلمة
                                case "3":
                                    status_str = "مسلمة";
                                    break;
                                // منفذة
                                case "4":
                                    status_str = "منفذة";
                                    break;
                              // ملغاة من قبل العميل
                                case "5":
                                    status_str = "ملغاة من قبل العميل";
                                    break;
                            }
                        } else {
                            switch (status) {
                                case "0":
                                    status_str = "Pending";
                                    break;
                                // مقبولة
                                case "1":
                                    status_str = "Accepted";
                                    break;
                                //مرفوضة
                                case "2":
                                    status_str = "Refused";
                                    break;
                                   // مسلمة
                                case "3":
                                    status_str = "Deliveried";
                                    break;
                                    // منفذة
                                case "4":
                                    status_str = "Compleated";
                                    break;
                                // ملغاة من قبل العميل
                                case "5":
                                    status_str = "Canceld by user";
                                    break;
                            }

                        }

                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        info = "<p> عنوان        : " + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title"))) +
                            "</p><p> موضوع                  : " + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content"))) +
                            "</p><p> التاريخ             : " + (!c.getString("add_date").equals("null") && !c.getString("add_date").equals("") ? LangHelper.formatDate(c.getString("add_date")) : "") +
                            "</p><p> تاريخ الرد             : " + (!c.getString("replay_date").equals("null") && !c.getString("replay_date").equals("") ? LangHelper.formatDate(c.getString("replay_date")) : "") +
                                "</p><p> الرد             : " + (c.getString("replay").equals("null") ? "" : c.getString("replay")) +
                            "</p><p> الحالة             : " + status_str + "</p>";
                        }
                        else{
                            info = "<p> Title:" + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title"))) +
                                    "</p><p> Subject  :" + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content"))) +
                                    "</p><p> Order Date     :" + (!c.getString("add_date").equals("null") && !c.getString("add_date").equals("") ? LangHelper.formatDate(c.getString("add_date")) : "") +
                                    "</p><p> Replay Date     :" + (!c.getString("replay_date").equals("null") && !c.getString("replay_date").equals("") ? LangHelper.formatDate(c.getString("replay_date")) : "") +
                                    "</p><p> Replay     :" + (c.getString("replay").equals("null") ? "" : c.getString("replay")) +
                                    "</p><p> Status :" + status_str + "</p>";
                        }

                    }
                    else if (mid == 2929) { //Appointment
                        String status = "";
                        // Same as queryJSON's appointment branch, except title and en_name are
                        // read inline for each language.
                        if (c.getString("status").equals("null")) {
                            status = "0";
                        } else {
                            status = c.getString("status");
                        }
                        //status
                        /*
                        0 => 'قيد الانتظار',
                                                        1 => 'مقبولة',
                                                        2 =>'مرفوضة',
                                                        3 =>'مسلمة',
                                                        4 =>'منفذة',
                                                        5 =>'ملغاة من قبل العميل',
                         */
                        String status_str = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (status) {
                                //قيد الانتظار
                                case "0":
                                    status_str = "قيد الانتظار";
                                    break;
                                //مقبولة
                                case "1":
                                    status_str = "مقبولة";
                                    break;
                                case "2":
                                    status_str = "مرفوضة";
                                    break;
                               //مسلمة
                                case "3":
                                    status_str = "مسلمة";
                                    break;
                               //منفذة
                                case "4":
                                    status_str = "منفذة";
                                    break;
                               //ملغاة من قبل العميل
                                case "5":
                                    status_str = "ملغاة من قبل العميل";
                                    break;
                            }
                        } else {
                            switch (status) {
                                case "0":
                                    status_str = "Pending";
                                    break;
                               //مقبولة
                                case "1":
                                    status_str = "Accepted";
                                    break;
                                //مرفوضة
                                case "2":
                                    status_str = "Refused";
                                    break;
                                //مسلمة
                                case "3":
                                    status_str = "Deliveried";
                                    break;
                                //منفذة
                                case "4":
                                    status_str = "Compleated";
                                    break;
                                //ملغاة من قبل العميل
                                case "5":
                                    status_str = "Canceld by user";
                                    break;
                            }

                        }

                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            // Branch, service, appointment date when present, and status label,
                            // with "null" fields shown empty.
                            info = "<p> الفرع        : " + (c.getString("title").equals("null") ? "" : c.getString("title")) +
                                    "</p><p> الخدمة                  : " + (c.getString("en_name").equals("null") ? "" : c.getString("en_name")) +
                                    "</p><p> التاريخ             : " + (!c.getString("app_date").equals("null") && !c.getString("app_date").equals("") ? LangHelper.formatDate(c.getString("app_date")) : "") +
                                    "</p><p> الحالة             : " + status_str + "</p>";
                        }
                        else{
                            info = "<p> Branch:" + (c.getString("title").equals("null") ? "" : c.getString("title")) +
                                    "</p><p> Service  :" + (c.getString("en_name").equals("null") ? "" : c.getString("en_name")) +
                                    "</p><p> Order Date     :" + (!c.getString("app_date").equals("null") && !c.getString("app_date").equals("") ? LangHelper.formatDate(c.getString("app_date")) : "") +
                                    "</p><p> Status :" + status_str + "</p>";
                        }

                    }
                    else if (mid == 3939974) { //Reviews
                        String quality_of_service = "";
                        // Same three rating mappings and labels as queryJSON's review branch.
                        if (c.getString("quality_of_service").equals("null")) {
                            quality_of_service = "";
                        } else {
                            quality_of_service = c.getString("quality_of_service");
                        }

                        String quality_of_service_str = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (quality_of_service) {
                                case "1":
                                    quality_of_service_str = "ممتاز";
                                    break;
                                case "2":
                                    quality_of_service_str = "جيد جداً";
                                    break;
                                case "3":
                                    quality_of_service_str = "جيد";
                                    break;
                                case "4":
                                    quality_of_service_str = "سيء";
                                    break;
                            }
                        } else {
                            switch (quality_of_service) {
                                case "1":
                                    quality_of_service_str = "Excellent";
                                    break;
                                case "2":
                                    quality_of_service_str = "Very good";
                                    break;
                                case "3":
                                    quality_of_service_str = "Good";
                                    break;
                                case "4":
                                    quality_of_service_str = "Poor";
                                    break;
                            }

                        }
                        String service_quickness = "";
                        if (c.getString("service_quickness").equals("null")) {
                            service_quickness = "";
                        } else {
                            service_quickness = c.getString("service_quickness");
                        }

                        String service_quickness_str = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (service_quickness) {
                                case "1":
                                    service_quickness_str = "ممتاز";
                                    break;
                                case "2":
                                    service_quickness_str = "جيد جداً";
                                    break;
                                case "3":
                                    service_quickness_str = "جيد";
                                    break;
                                case "4":
                                    service_quickness_str = "سيء";
                                    break;
                            }
                        } else {
                            switch (service_quickness) {
                                case "1":
                                    service_quickness_str = "Excellent";
                                    break;
                                case "2":
                                    service_quickness_str = "Very good";
                                    break;
                                case "3":
                                    service_quickness_str = "Good";
                                    break;
                                case "4":
                                    service_quickness_str = "Poor";
                                    break;
                            }

                        }
                        String staff_cooperation = "";
                        if (c.getString("staff_cooperation").equals("null")) {
                            staff_cooperation = "";
                        } else {
                            staff_cooperation = c.getString("staff_cooperation");
                        }

                        String staff_cooperation_str = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (staff_cooperation) {
                                case "1":
                                    staff_cooperation_str = "ممتاز";
                                    break;
                                case "2":
                                    staff_cooperation_str = "جيد جداً";
                                    break;
                                case "3":
                                    staff_cooperation_str = "جيد";
                                    break;
                                case "4":
                                    staff_cooperation_str = "سيء";
                                    break;
                            }
                        } else {
                            switch (staff_cooperation) {
                                case "1":
                                    staff_cooperation_str = "Excellent";
                                    break;
                                case "2":
                                    staff_cooperation_str = "Very good";
                                    break;
                                case "3":
                                    staff_cooperation_str = "Good";
                                    break;
                                case "4":
                                    staff_cooperation_str = "Poor";
                                    break;
                            }

                        }
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            info = "<p> الخدمة        : " + (c.getString("13").equals("null") ? "" : c.getString("13")) +
                                    "</p><p> الموضوع                  : " + (c.getString("6").equals("null") ? "" : TextUtils.htmlEncode(c.getString("6"))) +
                                    "</p><p> التاريخ             : " + (!c.getString("7").equals("null") && !c.getString("7").equals("") ? LangHelper.formatDate(c.getString("7")) : "") +
                                    "</p><p> نوعية الخدمة             : " + quality_of_service_str +
                                    "</p><p> سرعة التنفيذ             : " + service_quickness_str +
                                    "</p><p> تعاون الطاقم             : " + staff_cooperation_str + "</p>";
                        }
                        else{
                            info = "<p> Service:" + (c.getString("13").equals("null") ? "" : c.getString("13")) +
                                    "</p><p> Subject  :" + (c.getString("6").equals("null") ? "" : TextUtils.htmlEncode(c.getString("6"))) +
                                    "</p><p> Date     :" + (!c.getString("7").equals("null") && !c.getString("7").equals("") ? LangHelper.formatDate(c.getString("7")) : "") +
                                    "</p><p> Quality of service     :" + quality_of_service_str +
                                    "</p><p> Speed of implementation     :" + service_quickness_str +
                                    "</p><p> Staff cooperation :" + staff_cooperation_str + "</p>";

                        }

                    } else {

                         // Image from field "4" when present, followed by field "3" as the body.
                         image_path_str = c.getString("4");


                        if (image_path_str.equals("") || image_path_str.equals(null) || image_path_str.isEmpty()) {
                            info = "";
                        } else {
                            int screenWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            image_path_str = "https://salon-media.example/SD08/msf/" + image_path_str;
                            info = "<p><img src=\"" + image_path_str + "\" alt=\"portal-site.example/site/site\" style=\"width:" + screenWidth + "px;height:auto;\"></P>";

                        }

                        info = info + c.getString("3");
                    }
                }


            } catch (JSONException e) {
                // JSON errors return "-2" and others "-3"; onPostExecute stops the spinner for
                // both but renders nothing.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            // The spinner is hidden for every result code, before the result is checked.
            mProgress.setVisibility(View.INVISIBLE); // Stop Spinning Progress Icon
            switch (result) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                        switch (mid) {

                        // Same document viewer handling as queryJSON for 32 and 34, with info as
                        // the path after the media base path.
                        case 32:
                            wv.getSettings().setJavaScriptEnabled(true);
                            String pdfUrlPF = "https://salon-media.example/SD08/msf/" + info;
                            wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + pdfUrlPF);
                            break;
                        case 34:
                            wv.getSettings().setJavaScriptEnabled(true);
                            String pdfUrl = "https://salon-media.example/SD08/msf/" + info;
                            wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + pdfUrl);
                            break;

                            case 5552:
                                // The first three characters choose the id extraction as in
                                // queryJSON, with values starting "htt" or "www" keeping the text
                                // after the first "=".
                                String substr = video_name.substring(0, 3);
                                String frameVideo = "";
                                if (substr.equals("htt")) {
                                    frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=") + 1) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                                } else if (substr.equals("www")) {
                                    frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name.substring(video_name.indexOf("=") + 1) + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                                } else {
                                    frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" + video_name + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                                }
                            // Navigations stay inside the WebView, as in queryJSON.
                            wv.setWebViewClient(new WebViewClient() {
                                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                    return false;
                                }
                            });
                                wv.getSettings().setJavaScriptEnabled(true);


                            wv.loadData(frameVideo, "text/html", "utf-8");

                            break;
                        default:
                            // With comments allowed, rendering passes to AsyncTaskParseComments;
                            // otherwise Arabic gets the right-to-left prefix before the load.
                            if (commentAllowed.equals("1")) {
                                cView.setVisibility(View.VISIBLE);
                                taskParseComments = new AsyncTaskParseComments();
                                taskParseComments.execute();
                            } else {
                                if (lang.equals("1")) {
                                    info = "<!DOCTYPE html>\n" + "<html dir=\"rtl\" lang=\"ar\">\n" + info;
                                }

                                // The charset is given in the MIME type and the encoding argument
                                // is null, so loadData does not treat the text as Base64.
                                wv.loadData(LangHelper.getStyledFont(info), "text/html; charset=UTF-8", null);
                            }
                            break;
                    }

                    break;
            }

        }
    }

}
