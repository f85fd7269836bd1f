/*
 * Shows one request's details as generated HTML in a WebView, using fields taken from the
 * launching intent's extras, and lets the user delete the request or post a comment on it.
 * onCreate must run first, because it reads the extras into fields, picks the language code and
 * error messages, and writes the first HTML into the shared info string. The delete and comment
 * actions each run one HTTP POST on a background AsyncTask and react on the UI thread through
 * toasts and logInRes. AsyncTaskParseJson rebuilds info from the first record of a JSON feed, and
 * AsyncTaskParseComments appends a comments block to info; both then load the result into the same
 * WebView. The options menu adds logout and language-switch items, and each of them leaves this
 * screen by starting another activity.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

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

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The activity is its own click listener, which serves the comment submit button; the other views
 * get anonymous listeners.
 */
public class RequestDetailsActivity extends AppCompatActivity implements View.OnClickListener{

    /**
     * Receives every HTML page built here: onCreate loads it first, then either task class reloads
     * it on success.
     */
    WebView wv;
    /**
     * Holds "1" when the app language is Arabic and "2" otherwise. It is set in onCreate and later
     * decides whether an RTL document prefix is added.
     */
    String lang;
    private ProgressBar mProgress;
    /**
     * Extra key whose string value is parsed into mid.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Selects the detail layout in AsyncTaskParseJson: 6662 builds a consultation page, 1111 loads
     * a remote page, and any other value builds an order page.
     */
    private int mid;
    /**
     * Copied into AsyncTaskParseJson's URL field when an instance of that task is created.
     */
    private String QUERY_URL = Globals.ordersURL;
    String id_str, title, video_name;
    /**
     * onDestroy checks this task and clears it if it has not finished.
     */
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    /**
     * Shared HTML buffer. onCreate assigns it, AsyncTaskParseJson overwrites it, and
     * AsyncTaskParseComments appends to whatever it already holds.
     */
    String info;
    /**
     * Language-specific messages chosen in onCreate; only index 0 is read, for an empty comment.
     */
    String[] error_messages;
    /**
     * Arrives from the extras as a numeric code and is replaced in onCreate by a display label.
     */
    private String type;
    private String category;
    private String qty;
    private String message;
    /**
     * Request id parsed from the extras. It is used in the delete URL, the comment POST, the
     * comments URL and the comment filter.
     */
    private int detailID;
    private String detailName;

    EditText editTextComment;
    LinearLayout cView;
    Button comment_submit;
    String commentAllowed = "0";
    /**
     * Turns the window's decor view right to left. The SDK check is needed because
     * setLayoutDirection only exists from API 17, and the annotation tells lint that the call is
     * guarded.
     */
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Reads all request fields from the extras, wires the views, builds the localized detail HTML
     * and loads it, then styles the action bar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            // The layout must be set before any findViewById call below, or those calls return
            // null.
            setContentView(R.layout.detail_page_fragment);

        cView=(LinearLayout)findViewById(R.id.comment_view);

        editTextComment=(EditText)findViewById(R.id.add_comment);

        comment_submit=(Button) findViewById(R.id.add);

        comment_submit.setOnClickListener(this);

        comment_submit.setEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // Both ids arrive as strings and are parsed; a non-numeric value throws
        // NumberFormatException and aborts onCreate.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID=Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // detailName, type, qty, message and category must all be present, because methods are
        // called on each of them further down.
        detailName=getIntent().getExtras().getString("detailName");
        type=getIntent().getExtras().getString("type");
        qty=getIntent().getExtras().getString("qty");
        message=getIntent().getExtras().getString("message");
        category=getIntent().getExtras().getString("category");

            final TextView detailTitle = ((TextView) findViewById(R.id.toolbar_title));
            detailTitle.setTextColor(Color.WHITE);
        detailTitle.setText(detailName);
            ImageView toolbarIcon = (ImageView) findViewById(R.id.toolbar_icon);
            // The toolbar icon resets the global group and tab positions and restarts
            // MainActivity. NEW_TASK with CLEAR_TASK drops the current back stack, so MainActivity
            // becomes the root.
            toolbarIcon.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Globals.globalGroupPosition=0;
                    Globals.globalTabPosition=1;
                    Intent goToNextActivity = new Intent(getBaseContext(), MainActivity.class);
                    goToNextActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(goToNextActivity);
                }
            });
        LinearLayout mainLayLout=(LinearLayout)findViewById(R.id.mainFabLayout);
        mainLayLout.setVisibility(View.VISIBLE);
        // The floating button sits in mainFabLayout, which is made visible just above, and it
        // starts deletion of this request.
        FloatingActionButton fab = (FloatingActionButton) findViewById(R.id.fab);

        fab.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               Delete_Request();
           }
       });


        // In Arabic, any exception from the RTL call is printed and ignored, so the rest of
        // onCreate still runs.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang="1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try{this.forceRTLIfSupported();}catch (Exception ex){
                ex.printStackTrace();
            }
        }else{
           lang="2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
        // Maps the type code to a unit label for the current language. Codes 1, 3, 4 and 5 have
        // labels, and any other code becomes empty; for example, "3" in English becomes "40 feet
        // container". A null type would throw here, since a switch on a null String fails.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            switch (type) {
                case "1":
                    type = "حاوية 20 قدم";
                    break;
                case "3":
                    type = "حاوية 40 قدم";
                    break;
                case "4":
                    type = "كيلو غرام";
                    break;
                case "5":
                    type = "طن";
                    break;
                default:
                    type = "";
                    break;
            }
            // Each field shows empty when it holds the literal text "null". Every other value is
            // HTML-escaped, so a qty of "5<" renders as "5&lt;". type is not escaped because by
            // now it can only be one of the fixed labels or empty.
            info = "<p> الكلمة المفتاحية: " + (detailName.equals("null") ? "" : TextUtils.htmlEncode(detailName))+"</p>"+
                    "<p> الفئة: " + (category.equals("null") ? "" : TextUtils.htmlEncode(category))+"</p>"+
                    "<p> الكمية: " + (qty.equals("null") ? "" : TextUtils.htmlEncode(qty))+"</p>"+
                    "<p> النوع: " + (type.equals("null") ? "" : type)+"</p>"+
                    "<p> الرسالة: " + (message.equals("null") ? "" : TextUtils.htmlEncode(message))+"</p>";
        }else{
            switch (type) {
                case "1":
                    type = "20 feet container";
                    break;
                case "3":
                    type = "40 feet container";
                    break;
                case "4":
                    type = "Kilogram (kg)";
                    break;
                case "5":
                    type = "Ton";
                    break;
                default:
                    type = "";
                    break;
            }
            // Same layout and null and escaping rules as the Arabic branch, with English captions.
            info = "<p> Keyword: " + (detailName.equals("null") ? "" : TextUtils.htmlEncode(detailName))+"</p>"+
                    "<p> Category: " + (category.equals("null") ? "" : TextUtils.htmlEncode(category))+"</p>"+
                    "<p> Quantity: " + (qty.equals("null") ? "" : TextUtils.htmlEncode(qty))+"</p>"+
                    "<p> Type: " + (type.equals("null") ? "" : type)+"</p>"+
                    "<p> Message: " + (message.equals("null") ? "" : TextUtils.htmlEncode(message))+"</p>";

        }
        // The RTL doctype and html tag are prepended after the body is built, so they always open
        // the document and the WebView lays out Arabic right to left.
        if(lang.equals("1"))
        {
            String info2 = "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n";
            info = info2 + info;
        }

        wv.loadData(info, "text/html; charset=UTF-8", null);

        // getSupportActionBar returns null when the theme has no action bar, so the styling is
        // skipped in that case.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {

            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ColorDrawable colorDrawable = new ColorDrawable(Color.parseColor("#1EAEE3"));
            actionBar.setBackgroundDrawable(colorDrawable);
        }

    }

    /**
     * Only the home item is passed to the superclass. The added logout and language items have
     * their own click listeners that return true, so they are consumed before this method is
     * called for them.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu, then adds two items that are always shown as actions.
        getMenuInflater().inflate(R.menu.main, menu);

        String lanShort = LangHelper.getDisplayShortName(this);

        // The language-switch title is the short language name, colored blue across its whole
        // length.
        SpannableString s = new SpannableString(lanShort);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int icon_id;
        // The icon shows the other language: when the current language is English the Arabic icon
        // is used, and otherwise the English one.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            icon_id = R.mipmap.ic_lang_ar;
        } else {
            icon_id = R.mipmap.ic_lang_en;
        }
        MenuItem logOut = menu
                .add("logout")
                .setIcon(R.mipmap.ic_logout)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logging out clears the global login state, starts MainActivity and
                        // finishes this screen, so Back does not return to it.
                        Globals.loggedout = true;
                        Globals.logged = false;
                        Globals.accountId = "";
                        Globals.accountUserName = "";

                        Intent goToNextActivity = new Intent(getBaseContext(), MainActivity.class);
                        startActivity(goToNextActivity);
                        finish();

                        return true;
                    }
                });
        logOut.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        MenuItem langSwitcher = menu
                .add("langswitcher");
        langSwitcher.setTitle(s);

        langSwitcher.setIcon(icon_id)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Locale loc = Locale.getDefault();
                        String lang = loc.getDisplayLanguage();
                        item.setTitle(LangHelper.getDisplayShortName(RequestDetailsActivity.this));

                        // In both branches the language is toggled and then LangHelper.setLocale
                        // is called. The icon is set to the language that was just left, so it
                        // again offers the opposite language.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            LangHelper.ToggleLang(getBaseContext());

                            item.setIcon(R.mipmap.ic_lang_ar);
                            LangHelper.setLocale(getBaseContext());

                        } else {
                            LangHelper.ToggleLang(getBaseContext());
                            item.setIcon(R.mipmap.ic_lang_en);
                            LangHelper.setLocale(getBaseContext());
                        }
                // Reads the language after the toggle: Arabic sets tab position 3 and English sets
                // 0, before the account screen is started.
                if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                    Globals.globalTabPosition = 3;
                }else{
                    Globals.globalTabPosition = 0;
                }
                        // Starts UserAccountActivity with the login extras from the globals and
                        // finishes this activity, so the account screen is created again after the
                        // switch.
                        Intent goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
                        if (Globals.loginMode.equals("1")) {
                            goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
                        }
                        else {
                            goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
                        }
                        goToNextActivity.putExtra("logged", "logged");
                        goToNextActivity.putExtra("accountId", Globals.accountId);
                        goToNextActivity.putExtra("accountUserName",Globals.accountUserName);
                        startActivity(goToNextActivity);
                        finish();
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }
    /**
     * Called after a delete attempt. Only res 1 does anything; 2 and 3 leave the user on this
     * page. For 1 it picks the tab from the language and Globals.requestType, for example English
     * with requestType "2" gives 4 and Arabic gives 0, then opens the account screen and finishes.
     */
    public void logInRes(int res) {

        if (res == 2) {

        } else if (res == 3) {

        } else if (res == 1) {
            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                Globals.globalTabPosition = 1;
                if(Globals.requestType.equals("2")) {
                    Globals.globalTabPosition = 0;
                }
            }else{
                Globals.globalTabPosition = 3;
                if(Globals.requestType.equals("2")) {
                    Globals.globalTabPosition = 4;
                }
            }



            Intent goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
            if (Globals.loginMode.equals("1")) {
                goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
            } else {
                goToNextActivity = new Intent(getBaseContext(), UserAccountActivity.class);
            }
            goToNextActivity.putExtra("logged", "logged");
            goToNextActivity.putExtra("accountId", Globals.accountId);
            goToNextActivity.putExtra("accountUserName", Globals.userName);
            startActivity(goToNextActivity);
            finish();
        }
    }
    /**
     * Deletes the request on a background thread and reports on the UI thread. doInBackground
     * returns 1 when the server confirms, 2 for any other reply, -1 for an IOException and -3 for
     * any other exception; onPostExecute turns that code into a toast and a logInRes call.
     */
    void Delete_Request() {

        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            protected Integer doInBackground(String... params) {
                // All parameters travel in the query string, with the token and device id joined
                // with no separator; the POST itself has no body.
                String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.delete_rfq_URL + "&id=" + detailID;
                try {

                    HttpClient httpClient = MyHttpClient.getClient();

                    MyHttpClient.setlogged(true);

                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost request = new HttpPost(URL);

                    HttpResponse res = httpClient.execute(request, MyHttpClient.getContext());

                    String result = EntityUtils.toString(res.getEntity());
                    Log.i(".......", result);
                    // The exact body must match with no trimming, so a reply with extra whitespace
                    // or different wording counts as failure 2.
                    if (result.equals("rows has been deleted")) {
                        return 1;
                    } else {
                        return 2;
                    }
                } catch (IOException e) {
                    return -1;
                } catch (Exception ex) {
                    return -3;
                }
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // The Integer result is unboxed for the switch. It is never null here because
                // doInBackground only returns int literals.
                switch (result) {
                    case 1:
                        Toast.makeText(RequestDetailsActivity.this, R.string.success, Toast.LENGTH_SHORT).show();
                        logInRes(1);
                        break;
                    case 2:
                        Toast.makeText(RequestDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        logInRes(2);
                        break;
                    case 3:
                        Toast.makeText(RequestDetailsActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                        logInRes(3);
                        break;
                    case -1:
                        logInRes(3);
                        Toast.makeText(RequestDetailsActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        logInRes(3);
                        Toast.makeText(RequestDetailsActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        logInRes(3);
                        Toast.makeText(RequestDetailsActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }.execute();
    }
    /**
     * Wraps the base context with Calligraphy so views inflated by this activity get its font
     * handling.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Clears an unfinished details task through LangHelper before the activity is destroyed; a
     * null or finished task is left alone.
     */
    @Override
    protected void onDestroy() {

        if ((taskParseJson != null) && ((taskParseJson.getStatus() != AsyncTask.Status.FINISHED))) {
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();

    }

    /**
     * Downloads a JSON object, reads the first record of its "dataArray", and writes localized
     * HTML into info. It returns "1", "-2" or "-3" as a string, and onPostExecute loads the page
     * on the UI thread.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Captured when the task object is created, from the activity's QUERY_URL at that moment.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                mProgress.setVisibility(View.VISIBLE);
                JsonParser jParser = new JsonParser();
                // mid 6662 builds a consultation page from title, inquiry_content, add_date,
                // replay_date and status.
                if(mid==6662) {
                    // consultation details
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    dataJsonArr = json.getJSONArray("dataArray");
                    // Only the first record is used; an empty array makes getJSONObject throw
                    // JSONException, which returns "-2".
                    JSONObject c = dataJsonArr.getJSONObject(0);
                    // A literal "null" status is treated as "0", so it shows the pending label;
                    // for example "null" becomes "0" and then "Pending" in English.
                    String status = c.getString("status").equals("null") ? "0" : c.getString("status");
                    String sts_title;
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        // Status codes 0 to 5 each have a fixed label, and any other code shows an
                        // empty status.
                        switch (status) {
                            case "0":
                                sts_title = "قيد الانتظار";
                                break;
                            case "1":
                                sts_title = "مقبولة";
                                break;
                            case "2":
                                sts_title = "مرفوضة";
                                break;
                            case "3":
                                sts_title = "مسلمة";
                                break;
                            case "4":
                                sts_title = "منفذة";
                                break;
                            case "5":
                                sts_title = "ملغاة من قبل العميل";
                                break;
                            default:
                                sts_title = "";
                                break;
                        }
                    }else{
                        switch (status) {
                            case "0":
                                sts_title = "Pending";
                                break;
                            case "1":
                                sts_title = "Accepted";
                                break;
                            case "2":
                                sts_title = "Refused";
                                break;
                            case "3":
                                sts_title = "Deliveried";
                                break;
                            case "4":
                                sts_title = "Compleated";
                                break;
                            case "5":
                                sts_title = "Canceld by user";
                                break;
                            default:
                                sts_title = "";
                                break;
                        }
                    }
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        // Same rule as in onCreate: literal "null" shows empty and other values
                        // are escaped. sts_title is not escaped because it only comes from the
                        // fixed labels.
                        info = "<p> عنوان الاستشارة        : " + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title")))+"</p>"+
                                "<p> موضوع الاستشارة                  : " + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content")))+"</p>"+
                                "<p> تاريخ الاستشارة             : " + (c.getString("add_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("add_date")))+"</p>"+
                                "<p> تاريخ الرد على الاستشارة             : " + (c.getString("replay_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("replay_date")))+"</p>"+
                                "<p> حالة الاستشارة             : " + sts_title +"</p>";
                    }else{
                        info = "<p> Consultation Title:" + (c.getString("title").equals("null") ? "" : TextUtils.htmlEncode(c.getString("title")))+"</p>"+
                                "<p> Consultation Subject  :" + (c.getString("inquiry_content").equals("null") ? "" : TextUtils.htmlEncode(c.getString("inquiry_content")))+"</p>"+
                                "<p> Consultation Date     :" + (c.getString("add_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("add_date")))+"</p>"+
                                "<p> Replay Date     :" + (c.getString("replay_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("replay_date")))+"</p>"+
                                "<p> Consultation Status :" + sts_title +"</p>";

                    }
                }else {
                    // Any other mid builds an order page from the first record, starting with an
                    // image.
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    dataJsonArr = json.getJSONArray("dataArray");
                    JSONObject c = dataJsonArr.getJSONObject(0);
                    String photo = c.getString("Service_photo");
                    int imgWidth = 256;
                    String img;
                    // A photo value that is non-empty and not the text "null" becomes an image
                    // from the media host, with the file name escaped; otherwise a logo image is
                    // used instead.
                    if(!photo.equals("") && !photo.equals(null) && !photo.equals("null") && !photo.isEmpty())
                    {
                        try {
                            // The image width is the screen width minus 17 pixels, for example
                            // 1080 gives 1063px. If getScreenWidth throws, the width stays at the
                            // 256 default.
                            imgWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                        } catch (Exception e) {
                            // keep the default width
                        }
                        img = "<p><img src=\"" + "https://salon-media.example/SD08/msf/" + TextUtils.htmlEncode(photo) + "\""
                                + " alt=\"http://app-portal.example/site\" style=\"width:"
                                + imgWidth + "px;height:auto;\"></P>";
                    }
                    else
                    {
                        try {
                            imgWidth = LangHelper.getScreenWidth(getBaseContext()) - 17;
                        } catch (Exception e) {
                            // keep the default width
                        }
                        img = "<p><img src=\"http://app-portal.example/site/img/logo.png\""
                                + " alt=\"http://app-portal.example/site\" style=\"width:"
                                + imgWidth + "px;height:auto;\"></P>";

                    }
                    // Same status handling as the consultation branch: "null" becomes "0" before
                    // the code is mapped to a label.
                    String status = c.getString("status").equals("null") ? "0" : c.getString("status");
                    String sts_title;
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        switch (status) {
                            case "0":
                                sts_title = "قيد الانتظار";
                                break;
                            case "1":
                                sts_title = "مقبولة";
                                break;
                            case "2":
                                sts_title = "مرفوضة";
                                break;
                            case "3":
                                sts_title = "مسلمة";
                                break;
                            case "4":
                                sts_title = "منفذة";
                                break;
                            case "5":
                                sts_title = "ملغاة من قبل العميل";
                                break;
                            default:
                                sts_title = "";
                                break;
                        }
                    }else{
                        switch (status) {
                            case "0":
                                sts_title = "Pending";
                                break;
                            case "1":
                                sts_title = "Accepted";
                                break;
                            case "2":
                                sts_title = "Refused";
                                break;
                            case "3":
                                sts_title = "Deliveried";
                                break;
                            case "4":
                                sts_title = "Compleated";
                                break;
                            case "5":
                                sts_title = "Canceld by user";
                                break;
                            default:
                                sts_title = "";
                                break;
                        }
                    }
                    // Arabic reads the AR_Category field and English reads encategory; the other
                    // fields are the same in both languages.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                        info = img + "<p> نوع العمل        : " + (c.getString("AR_Category").equals("null") ? "" : TextUtils.htmlEncode(c.getString("AR_Category")))+"</p>"+
                                "<p> الشركة                  : " + (c.getString("Company").equals("null") ? "" : TextUtils.htmlEncode(c.getString("Company")))+"</p>"+
                                "<p> التاريخ             : " + (c.getString("order_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("order_date")))+"</p>"+
                                "<p> الكمية             : " + (c.getString("qty").equals("null") ? "" : TextUtils.htmlEncode(c.getString("qty")))+"</p>"+
                                "<p> السعر الإجمالي  :" + (c.getString("total_price").equals("null") ? "" : TextUtils.htmlEncode(c.getString("total_price")))+"</p>"+
                                "<p> الحالة             : " + sts_title +"</p>";
                    }else{
                        info = img + "<p> Work Type:" + (c.getString("encategory").equals("null") ? "" : TextUtils.htmlEncode(c.getString("encategory")))+"</p>"+
                                "<p> Company  :" + (c.getString("Company").equals("null") ? "" : TextUtils.htmlEncode(c.getString("Company")))+"</p>"+
                                "<p> Date     :" + (c.getString("order_date").equals("null") ? "" : TextUtils.htmlEncode(c.getString("order_date")))+"</p>"+
                                "<p> Quantity  :" + (c.getString("qty").equals("null") ? "" : TextUtils.htmlEncode(c.getString("qty")))+"</p>"+
                                "<p> Total Price    :" + (c.getString("total_price").equals("null") ? "" : TextUtils.htmlEncode(c.getString("total_price")))+"</p>"+
                                "<p> Status :" + sts_title +"</p>";

                    }

                }
                // Any missing key or malformed JSON gives "-2". Any other exception, such as a
                // null object from the parser, gives "-3".
                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (
                    Exception ex
                    ) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String id_outer) {
            // Runs on the UI thread and hides the progress bar whatever the result is.
            mProgress.setVisibility(View.INVISIBLE);

            switch (id_outer) {
                case "1":
                    // The RTL prefix is added only on success, because info is only rebuilt on
                    // that path.
                    if (lang.equals("1")) {
                        String info2 = "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n";
                        info = info2 + info;
                    }

                    // mid 1111 ignores info and loads a remote page in the current language with
                    // JavaScript enabled. Only the WebViewClient set last stays in effect; with a
                    // client set, links open inside this WebView instead of an external browser.
                    if (mid == 1111) {


                        if (lang.equals("1")) {

                            wv.loadUrl("http://coastal-info.example/site/contactUsMobile_ar.php");
                        } else {
                            wv.loadUrl("http://coastal-info.example/site/contactUsMobile_en.php");
                        }
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });

                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    } else {
                        // Every other mid shows the HTML built in doInBackground.
                        wv.loadData(info, "text/html; charset=UTF-8", null);

                    }
                    break;
                // The failure codes leave the WebView showing whatever it showed before.
                case "-1":

                    break;
                case "-2":

                    break;
                case "-3":

                    break;
                default:
                    break;
            }


        }
    }

    /**
     * Submit handler. An empty comment gets the error icon and the first error message. Otherwise
     * a background task posts the id and comment as a UTF-8 form and maps a "false" reply to 2,
     * any other reply to 1, an IOException to -1 and other exceptions to -3.
     */
    @Override
    public void onClick(View v) {
        Drawable dr = getResources().getDrawable(R.drawable.error);

            // An empty comment only shows an error icon and message; the request below is not
            // sent.
            if(editTextComment.getText().toString().equals("")){
                editTextComment.setCompoundDrawablesWithIntrinsicBounds(null, null, dr,null);
                editTextComment.setError(error_messages[0]);
                return;
            }
        comment_submit.setEnabled(true);

        new AsyncTask<String, Integer, Integer>() {
            boolean res=false;
            protected Integer doInBackground(String... params) {
                String URL = Globals.add_comment_URL;
                try {

                    HttpClient httpClient = MyHttpClient.getClient();

                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost request = new HttpPost(URL);
                    // The capacity of 1 is only an initial size; the list grows to hold both
                    // fields.
                    List<BasicNameValuePair> nameValuePairs = new ArrayList<BasicNameValuePair>(1);
                    nameValuePairs.add(new BasicNameValuePair("id",Integer.toString(detailID)));
                    nameValuePairs.add(new BasicNameValuePair("comment",editTextComment.getText().toString()));
                    // UTF-8 form encoding keeps Arabic comment text intact in the request body.
                    request.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse res = httpClient.execute(request, MyHttpClient.getContext());



                    String result = EntityUtils.toString(res.getEntity());
                    Log.i(".......", result);
                    // Only the exact reply "false" counts as rejection; any other body, including
                    // an empty one, counts as accepted.
                    if(result.equals("false")){
                        return 2;
                    }else {
                        return 1;
                    }


                } catch (IOException e) {
                    return -1;
                }catch (Exception ex){
                    return -3;
                }
            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // Success clears the input and shows the admin_approval_comment message, and 2
                // shows wrong_comment. -1 and -3 fall to default and show nothing.
                switch (result) {
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(RequestDetailsActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();

                        break;
                    case 2:
                        Toast.makeText(RequestDetailsActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();

                        break;
                    default:
                        break;
                }
            }
        }.execute();

    }
    /**
     * Fetches the comments for this request and appends a heading plus one block per non-empty
     * comment to the existing info, then reloads the WebView with the combined page.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Built when the task object is created, so detailID must already be set by onCreate by
         * then.
         */
        String yourJsonStringUrl = Globals.commentsURL+"?id="+detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {


                int width = LangHelper.getScreenWidth(getBaseContext());
                // The header is appended to info before the download. If the task ran twice, the
                // comments section would appear twice.
                String header="<p dir=\"rtl\">";
                header+="<div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\">" +
                        "<b>"+getApplicationContext().getResources().getString(R.string.comments)+"</b></div>";
                info+=header;
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                dataJsonArr = json.getJSONArray("dataArray");

                info+="<div style=\" background: #ffffff;padding: 10px 10px;\">";

                // append every non-empty comment that belongs to this request
                for (int i = 0; i < dataJsonArr.length(); i++) {
                    JSONObject c = dataJsonArr.getJSONObject(i);

                    // Items are keyed "0", "1" and "2". Only items whose "1" equals detailID as
                    // text are shown, so with detailID 42 an item with "1" = "42" is kept, and "2"
                    // holds the comment text.
                    String idd = c.getString("0");

                    String rel_id = c.getString("1");
                    if(rel_id.equals(String.valueOf(detailID))) {

                        String comment = c.getString("2");

                        String show="";

                        // Empty comments add nothing; the others are HTML-escaped inside a grey
                        // block.
                        if(!comment.equals("") && !comment.equals(null) && !comment.isEmpty()){

                            show = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" +TextUtils.htmlEncode(comment)+ "</div>";
                        }
                        info+=show;
                    }
                }
                // If an exception is thrown before this point, info keeps the partial header and
                // opening div, but the WebView is not reloaded because only "1" triggers loadData.
                info+="</div>";
                return "1";

            } catch (JSONException e) {
                return "-2";
            } catch (
                    Exception ex
                    ) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String id_outer) {


            // Only a successful build reloads the page; each failure code leaves the current view
            // as it is.
            switch (id_outer) {
                case "1":

                    wv.loadData(info,"text/html; charset=UTF-8",null);


                    break;
                case "-1":

                    break;
                case "-2":

                    break;
                case "-3":

                    break;
                default:
                    break;
            }


        }
    }

}
