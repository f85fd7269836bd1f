/*
 * Shows the detail page for one item chosen elsewhere in the app, picked by the menu id and detail
 * id carried in the launching Intent. onCreate works out the language and builds a query URL from
 * both ids. AsyncTaskParseJson then fetches JSON off the UI thread and builds the shared HTML
 * string info, and its onPostExecute shows that string in the WebView, or shows a document viewer
 * or a YouTube embed instead. When a news item allows comments, AsyncTaskParseComments appends
 * that item's comments to the same info string before loading it, so it is started only after the
 * first task has finished. onClick posts a new comment through the shared MyHttpClient.
 */
package com.group.nerva.hatemhaircenter.NationalTeam;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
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

import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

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

/**
 * Acts as the click listener for the comment submit button only; the toolbar icon gets its own
 * anonymous listener.
 */
public class NationalTeamDetailActivity extends AppCompatActivity implements View.OnClickListener {



    private static final String ARG_MENU_ID = "menu_id";

    /**
     * Starts as the news endpoint and is rewritten in onCreate before any task is built;
     * AsyncTaskParseJson copies it once, when the task is constructed.
     */
    private String QUERY_URL = Globals.newsURL;
    private ProgressBar mProgress;
    String id_str;
    private int mid;
    private int detailID;
    private String detailName;
    String video_name;
    /**
     * Shared HTML buffer. AsyncTaskParseJson assigns it, AsyncTaskParseComments appends to it, and
     * whichever task finishes last loads it into the WebView.
     */
    String info;
    WebView wv;
    Button comment_submit;

    LinearLayout cView ;
    EditText editTextComment;
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    String lang;
    /**
     * Defaults to "0" and is set only by the default (news) branch of AsyncTaskParseJson, so every
     * other menu type never shows the comment section.
     */
    String commentAllowed = "0";
    /**
     * Filled in onCreate from the Arabic or English array; index 0 is the message shown for an
     * empty comment.
     */
    String[] error_messages;
    String title;


    /**
     * On API 17 and later, mirrors the whole window to right-to-left. On older devices the call
     * does nothing, because the layout-direction API does not exist there.
     */
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);









        // The comment section stays in the layout; onPostExecute makes it visible only when the
        // item allows comments.
        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment = (EditText) findViewById(R.id.add_comment);



        comment_submit = (Button) findViewById(R.id.add);
        // Routes submit taps to this activity's onClick, which checks the text and posts it.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);

        wv = (WebView) findViewById(R.id.webView);


        // A transparent background lets the activity layout show behind the HTML, which sets no
        // page background of its own.
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // menu_id and detailID arrive as strings and are parsed to int here. A missing or
        // non-numeric value makes Integer.parseInt throw, and a launch with no extras fails on
        // getString, so callers must always supply both ids.
        mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        // Used only as the toolbar title text.
        detailName = getIntent().getExtras().getString("detailName");

        TextView mTitle = (TextView) findViewById(R.id.toolbar_title);
        mTitle.setTextColor(Color.WHITE);
        mTitle.setText(detailName);

        ImageView img = (ImageView) findViewById(R.id.toolbar_icon);
        // The toolbar icon works as a home button. It sets the global group and tab positions (0
        // and 1) that MainActivity reads, then restarts MainActivity.
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(NationalTeamDetailActivity.this.getBaseContext(),MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // Back from MainActivity cannot return to this page.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                NationalTeamDetailActivity.this.startActivity(intent);
            }
        });

        // Arabic gets lang "1", the Arabic messages and a forced RTL layout. Every other language
        // falls to "2" with the English messages. The lang value goes into every query URL.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang="1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);

            try {
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {//ENGLISH
            // lang "2" is also what onPostExecute checks (as "not 1") to decide whether to add the
            // RTL doctype.
            lang="2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // The default is the news endpoint; the checks below replace it for specific menu ids. The
        // ids tested are all different, so at most one of them applies. For example, mid 3333 with
        // lang "1" and detailID 42 gives refereesURL + "?lang=1&id=42". Any mid not listed,
        // including 7, keeps the news URL.
        QUERY_URL = Globals.newsURL + "?lang=" + lang + "&id=" + detailID;

        // The video list is fetched with the id as well, but doInBackground still scans every
        // returned entry for a matching id.
        if(mid == 5552){ // videos
            QUERY_URL = Globals.videosURL + "?lang=" + lang + "&id=" + detailID;
        }

        if(mid == 3333){//referees
            QUERY_URL = Globals.refereesURL + "?lang=" + lang + "&id=" + detailID;
        }

        if(mid == 2220){//committees
            QUERY_URL = Globals.committeesDetails_jsonURL + "?lang=" + lang + "&id=" + detailID;
        }

        // Four menu ids share the players endpoint and the same parsing branch in doInBackground.
        if(mid == 5000 || mid == 5111 || mid == 5222 || mid == 5333){
            QUERY_URL = Globals.playersURL + "?lang=" + lang + "&id=" + detailID;
        }

        // This must run after QUERY_URL is final, because the task copies the URL in its field
        // initializer when it is constructed.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    }

    @Override
    protected void onDestroy() {
        // Make sure we cancel the request in flight.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            // Only the first task is handed to LangHelper.clearAsyncTask, and only while it has
            // not finished; a comment task or a comment post that is still running is left alone
            // here.
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }

    /**
     * Fetches the item's JSON off the UI thread and turns it into HTML in the outer info field, or
     * into video_name or a document path, depending on mid. doInBackground returns "1" on success,
     * "-2" when the JSON is malformed or a required key is missing, and "-3" for any other
     * failure. onPostExecute acts only on "1".
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Copied when the task is constructed, so later changes to QUERY_URL do not affect a task
         * that already exists.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        /**
         * The spinner shows from here until onPostExecute hides it, whatever the result.
         */
        @Override
        protected void onPreExecute() { mProgress.setVisibility(View.VISIBLE); }

        /**
         * The branches are checked in the order videos, 7, referees, committees, players, and then
         * everything else, which is parsed as a single news record.
         */
        @Override
        protected String doInBackground(String... arg0) {

            try {
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // Videos: the whole dataArray is scanned, and the entry whose key "0" equals
                // detailID supplies key "3" as the video reference. If several entries match, the
                // last one wins. If none match, video_name stays null, which onPostExecute turns
                // into an empty id.
                if(mid == 5552){ // videos
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String ret = json.toString();
                    JSONObject jObj = new JSONObject(ret);
                    dataJsonArr = jObj.getJSONArray("dataArray");
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        // create a JSONObject for fetching single user data
                        JSONObject jsonObj = dataJsonArr.getJSONObject(i);
                        String id_str = jsonObj.getString("0");
                        if(id_str.equals(String.valueOf(detailID))){
                            String test = jsonObj.getString("3");
                            video_name = jsonObj.getString("3");
                        }

                    }

                }

                else if(mid==7){
                    // Menu 7 reads key "23" of the first record and treats it as a file path.
                    // onPostExecute prefixes it with the media base and opens it through the
                    // Google Docs viewer. An empty dataArray throws here and the task returns
                    // "-2".
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    JSONArray dataArray = json.getJSONArray("dataArray");
                    JSONObject jsonObj = dataArray.getJSONObject(0);
                    info = jsonObj.getString("23");
                }

                else if(mid == 3333){//referees

                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // The JSON object is turned back into text and parsed again, which gives a
                    // separate JSONObject to read dataArray from.
                    String ret = json.toString();
                    JSONObject jObj = new JSONObject(ret);
                    dataJsonArr = jObj.getJSONArray("dataArray");

                    // info is reassigned to the banner at the start of each pass, so when
                    // dataArray holds several referee records only the last one's table remains.
                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        // create a JSONObject for fetching single user data
                        JSONObject jsonObj = dataJsonArr.getJSONObject(i);

                        String ID = "";
                        String Full_Name = "";
                        String Birth_Date = "";
                        String Sex = "";
                        String Degree = "";
                        String Nationality = "";



                        // Retrieve JSON Objects
                        String Banner = jsonObj.getString("Banner");

                        // Banner is required (getString throws if the key is missing, giving
                        // "-2"). An empty value adds no image, and the table follows directly.
                        if(Banner.equals("") || Banner.equals(null) || Banner.isEmpty()){

                        }else{
                            // The image is sized to the screen width minus 17 px, so a 1080 px
                            // screen produces width:1063px, with the height scaled to keep the
                            // aspect ratio.
                            int screen_width = (LangHelper.getScreenWidth(getBaseContext())-17);

                            String m= "https://media.example/SD08/msf/" + Banner;
                            Banner = "<p><img src=\""+m+ "\" alt=\"portal.example/site\" style=\"width:"+screen_width+"px;height:auto;\"></P>";
                        }
                        info = Banner;


                        // The table opens with an unclosed <tr>. Each non-empty field below writes
                        // its cells, closes that row and opens the next one, and the closing block
                        // after the last field closes the final row.
                        info = info + "<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";

                        // has() guards every optional key, so a missing key leaves the empty
                        // default instead of throwing, unlike Banner.
                        if(jsonObj.has("ID")){
                            ID = jsonObj.optString("ID");
                        }

                        if(jsonObj.has("FullName")){
                            Full_Name = jsonObj.optString("FullName");
                        }

                        if(jsonObj.has("degree")){
                            Degree = jsonObj.optString("degree");
                        }

                        if(jsonObj.has("Birth_Date")){
                            Birth_Date = jsonObj.optString("Birth_Date");
                        }

                        if(jsonObj.has("Sex")){
                            Sex = jsonObj.optString("Sex");
                        }

                        if(jsonObj.has("Nationality")){
                            Nationality = jsonObj.optString("Nationality");
                        }



                        // The value is treated as absent when it is empty or is the literal text
                        // "null", which optString returns for a JSON null. An absent field adds no
                        // row, so the label is skipped as well.
                        if(Full_Name.equals("") || Full_Name.equals(null) || Full_Name.isEmpty() || Full_Name.equals("null")){
                            Full_Name = "";
                        }else{
                            info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+ Full_Name +"</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        if(Birth_Date.equals("") || Birth_Date.equals(null) || Birth_Date.isEmpty() || Birth_Date.equals("null")){
                            Birth_Date = "";
                        }else{
                            info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+ Birth_Date +"</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        if(Sex.equals("") || Sex.equals(null) || Sex.isEmpty() || Sex.equals("null")){
                            Sex = "";
                        }else{
                            // Sex "2" selects one fixed label. Any other non-empty value selects
                            // the other label, so unknown codes never produce a blank cell.
                            if(Sex.equals("2")){
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                        "\t\t<tr>";
                            }else{
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                        }



                        if(Degree.equals("") || Degree.equals(null) || Degree.isEmpty() || Degree.equals("null")){
                            Degree = "";
                        }else{
                            info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الدرجة:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+ Degree +"</td></tr>\n" +
                                    "\t\t<tr>";
                        }

                        // Nationality is the last field, so it writes its cells without closing
                        // the row; the closing block below supplies that </tr>.
                        if(Nationality.equals("") || Nationality.equals(null) || Nationality.isEmpty() || Nationality.equals("null")){
                            Nationality = "";
                        }else{
                            info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+ Nationality +"</td>";
                        }


                        // This closes the row left open by the last field that was written, or the
                        // empty first row when no field was present, and then closes the table.
                        info = info + "</tr>\n" +
                                "\t</tbody>\n" +
                                "</table>";

                    }

                } //end of referees





                else if(mid==2220){//committees

                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // Committees: every member in dataArray is listed inside one wrapping div,
                    // unlike the referee branch, which keeps only the last record.
                    String ret = json.toString();
                    JSONObject jObj = new JSONObject(ret);
                    dataJsonArr = jObj.getJSONArray("dataArray");

                    // Black, right-aligned 16px text with top padding wraps the whole member list;
                    // the div is closed after the loop.
                    info = "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";


                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        // create a JSONObject for fetching single user data
                        JSONObject jsonObj = dataJsonArr.getJSONObject(i);


                        // Id, MemerName and JobTitle are read with getString, so a member missing
                        // any of them aborts the whole list with "-2". The Id value is read but
                        // never appears in the output.
                        String ID = jsonObj.getString("Id"); // ID
                        String Name = jsonObj.getString("MemerName"); // Name
                        String JobTitle = jsonObj.getString("JobTitle"); // Job title


                        // Each member becomes one line: the job title in bold dark red, a colon,
                        // the name, then a line break. The values are inserted without HTML
                        // escaping.
                        info= info +  "<span style=\"font-weight:bold;color:#b6121b\">" + JobTitle + "</span>: <span>"+ Name+ "</span><br>";


                    } // end dataArray

                    info= info +  "</div>";





                } //end of committees








                else if(mid==5000 || mid==5111 || mid==5222 || mid==5333) {

                    // For these two detail ids no request is made; the page shows whatever HTML is
                    // currently stored in Globals.globalHtmlString.
                    if( detailID == 55055 || detailID==55155) {

                        info = Globals.globalHtmlString;
                    }else{

                        // get json string from url
                        JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                        // Same round-trip re-parse as the other branches before dataArray is read.
                        String ret = json.toString();
                        JSONObject jObj = new JSONObject(ret);
                        dataJsonArr = jObj.getJSONArray("dataArray");
                        // As in the referee branch, info restarts from the banner on each record,
                        // so only the last player record is shown.
                        for (int i = 0; i < dataJsonArr.length(); i++) {

                            // create a JSONObject for fetching single user data
                            JSONObject jsonObj = dataJsonArr.getJSONObject(i);

                            String ID = "";
                            String Full_Name = "";
                            String Reg_Num = "";
                            String Birth_Date = "";
                            String Sex = "";
                            String Internat_Classification = "";
                            String Local_Classification = "";
                            String Nationality = "";
                            String Club = "";


                            // Retrieve JSON Objects
                            String Banner = jsonObj.getString("Banner");

                            if (Banner.equals("") || Banner.equals(null) || Banner.isEmpty()) {

                            } else {
                                int screen_width = (LangHelper.getScreenWidth(getBaseContext()) - 17);

                                String m = "https://media.example/SD08/msf/" + Banner;
                                Banner = "<p><img src=\"" + m + "\" alt=\"portal.example/site\" style=\"width:" + screen_width + "px;height:auto;\"></P>";
                            }
                            // The banner image, or an empty string, always comes first, and the
                            // player table is appended after it.
                            info = Banner;


                            info = info + "<table class=\"w3-table-all\">\n" +
                                    "\t<tbody>\n" +
                                    "\t\t<tr>";

                            if (jsonObj.has("ID")) {
                                ID = jsonObj.optString("ID");
                            }

                            if (jsonObj.has("FullName")) {
                                Full_Name = jsonObj.optString("FullName");
                            }

                            if (jsonObj.has("RegNum")) {
                                Reg_Num = jsonObj.optString("RegNum");
                            }

                            if (jsonObj.has("Birth_Date")) {
                                Birth_Date = jsonObj.optString("Birth_Date");
                            }

                            if (jsonObj.has("Sex")) {
                                Sex = jsonObj.optString("Sex");
                            }

                            if (jsonObj.has("Nationality")) {
                                Nationality = jsonObj.optString("Nationality");
                            }

                            if (jsonObj.has("Internat_Classification")) {
                                Internat_Classification = jsonObj.optString("Internat_Classification");
                            }

                            if (jsonObj.has("Local_Classification")) {
                                Local_Classification = jsonObj.optString("Local_Classification");
                            }

                            if (jsonObj.has("Club")) {
                                Club = jsonObj.optString("Club");
                            }

                            // Rows are written in this order: full name, birth date, sex,
                            // registration number, nationality, international classification,
                            // local classification, club. Each one is skipped when empty or the
                            // text "null".
                            if (Full_Name.equals("") || Full_Name.equals(null) || Full_Name.isEmpty() || Full_Name.equals("null")) {
                                Full_Name = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Full_Name + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if (Birth_Date.equals("") || Birth_Date.equals(null) || Birth_Date.isEmpty() || Birth_Date.equals("null")) {
                                Birth_Date = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Birth_Date + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if (Sex.equals("") || Sex.equals(null) || Sex.isEmpty() || Sex.equals("null")) {
                                Sex = "";
                            } else {
                                if (Sex.equals("2")) {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                            "\t\t<tr>";
                                } else {
                                    info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                            "\t\t<tr>";
                                }

                            }



                            if (Reg_Num.equals("") || Reg_Num.equals(null) || Reg_Num.isEmpty() || Reg_Num.equals("null")) {
                                Reg_Num = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">رقم القيد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Reg_Num + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if (Nationality.equals("") || Nationality.equals(null) || Nationality.isEmpty() || Nationality.equals("null")) {
                                Nationality = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Nationality + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if (Internat_Classification.equals("") || Internat_Classification.equals(null) || Internat_Classification.isEmpty() || Internat_Classification.equals("null")) {
                                Internat_Classification = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف العالمي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Internat_Classification + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }

                            if (Local_Classification.equals("") || Local_Classification.equals(null) || Local_Classification.isEmpty() || Local_Classification.equals("null")) {
                                Local_Classification = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف المحلي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Local_Classification + "</td></tr>\n" +
                                        "\t\t<tr>";
                            }


                            // Club is the last row, so it leaves its row open for the closing
                            // block below, the same way Nationality does in the referee branch.
                            if (Club.equals("") || Club.equals(null) || Club.isEmpty() || Club.equals("null")) {
                                Club = "";
                            } else {
                                info = info + "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">النادي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">" + Club + "</td>";
                            }


                            // This closes the final open row and the table for the current record.
                            info = info + "</tr>\n" +
                                    "\t</tbody>\n" +
                                    "</table>";

                        }
                    }

                }else{

                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    // Default branch (news and any other mid): only the first element of dataArray
                    // is used. An empty array makes getJSONObject(0) throw, and the task returns
                    // "-2".
                    JSONArray dataArray = json.getJSONArray("dataArray");

                    JSONObject jsonObj = dataArray.getJSONObject(0);

                    // Key "16" is the comment flag. Only the exact text "1" later shows the
                    // comment section and loads comments.
                    commentAllowed = jsonObj.getString("16"); // commentAllowed

                    // Retrieve JSON Objects
                    String Banner = jsonObj.getString("4");
                    // Key "4" holds the banner file name, which is wrapped as an image in the same
                    // way as in the other branches.
                    if(Banner.equals("") || Banner.equals(null) || Banner.isEmpty()){

                    }else{
                        int screen_width = (LangHelper.getScreenWidth(getBaseContext())-17);

                        String m= "https://media.example/SD08/msf/" + Banner;
                        Banner = "<p><img src=\""+m+ "\" alt=\"portal.example/site/site\" style=\"width:"+screen_width+"px;height:auto;\"></P>";
                    }


                    // Key "3" holds the body HTML, which goes straight after the banner.
                    info = Banner + jsonObj.getString("3");

                }




            } catch (JSONException e) {
                // Covers a missing required key, a non-array dataArray and malformed JSON;
                // onPostExecute ignores this code apart from hiding the spinner.
                return "-2";
            } catch (Exception e) {
                // Any other failure, such as a network error or a null result from the parser,
                // also leaves the WebView unloaded.
                return "-3";
            }





            // Reaching this point means info, video_name or commentAllowed has been filled
            // according to mid.
            return "1";
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {

            // INVISIBLE hides the spinner but keeps its place in the layout.
            mProgress.setVisibility(View.INVISIBLE);
            // Only "1" has a case, so "-2" and "-3" leave the page empty with no message.
            switch (strFromDoInBg){

                case "1":
                    // Menu 7 does not render info as HTML. info holds a file path, and the file is
                    // shown through the online viewer; JavaScript is enabled because the viewer
                    // page needs it.
                    if(mid==7){
                        wv.getSettings().setJavaScriptEnabled(true);

                        // The path from key "23" is joined to the media base, and that whole URL
                        // is passed as the viewer's url parameter.
                        String url = "https://media.example/SD08/msf/"+info;
                        wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + url);
                    }

                    else if(mid == 5552){
                        // A null id (no matching entry) becomes "", which then embeds an empty
                        // YouTube id.
                        if (video_name == null) video_name = "";
                        // The first three characters decide the form of the value. Values shorter
                        // than 3 characters are compared whole and therefore fall through to the
                        // plain-id case.
                        String u = video_name.length() < 3 ? video_name : video_name.substring(0,3);
                        String videoHtml;
                        // Values starting with "htt" or "www" are taken to be full links: the id
                        // is everything after the first "=". For example, a link ending in
                        // "?v=abc123" yields "abc123". With no "=", indexOf gives -1, the +1 makes
                        // 0, and the whole value is used.
                        if(u.equals("htt")) {
                            u = video_name.substring(video_name.indexOf("=")+1);
                            videoHtml = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\"" + " src=\"https://www.youtube.com/embed/" + u + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";

                        }else if(u.equals("www")){
                            u = video_name.substring(video_name.indexOf("=")+1);
                            videoHtml = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\"" + " src=\"https://www.youtube.com/embed/" + u + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                        }
                        else {// plain video id
                            // Any other value is used directly as the embed id.
                            videoHtml = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\"" + " src=\"https://www.youtube.com/embed/" +  video_name + "\" frameborder=\"0\" allowfullscreen></iframe></body></html>";
                        }

                        // Returning false lets the WebView follow links itself instead of handing
                        // them to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }
                        });
                        // JavaScript is switched on before loading, because the embedded player
                        // iframe needs it.
                        wv.getSettings().setJavaScriptEnabled(true);

                        // loadData uses no base URL; the iframe's absolute embed URL does not need
                        // one.
                        wv.loadData(videoHtml, "text/html", "utf-8");


                    }
                    else {
                        // When comments are allowed, the page is not loaded here. The comment task
                        // appends to info and loads it when it finishes, and starting it only now
                        // guarantees that info is complete before it appends.
                        if (commentAllowed.equals("1")) {
                            cView.setVisibility(View.VISIBLE);

                            taskParseComments = new AsyncTaskParseComments();
                            taskParseComments.execute();

                        }else {

                            // For Arabic, an RTL doctype and html tag are placed in front of the
                            // content so the WebView lays the text out right-to-left.
                            if(lang.equals("1")){
                                info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;

                            }
                        // A null base URL means relative links in info do not resolve, so the
                        // banner and media URLs are built as absolute addresses.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);

                        }
                    }


                    break;
            }



        }
    }

    /**
     * Appends a header, then every comment that belongs to detailID, to the info already built by
     * AsyncTaskParseJson, and then loads the combined page. It relies on info being complete,
     * which is why it is only started from that task's onPostExecute.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Built when the task is constructed, from the detailID parsed in onCreate.
         */
        String yourJsonStringUrl = Globals.commentsURL + "?id=" + detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {}

        @Override
        protected String doInBackground(String... arg0) {

            try {
                LangHelper.getScreenWidth(getBaseContext());

                // The header is appended before the request is made, so it stays in info even when
                // fetching comments fails.
                String d1 = "<p dir=\"rtl\"><div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>" + getApplicationContext().getResources().getString(R.string.comments) + "</b></div>";

                info = info + d1;
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                String ret = json.toString();
                JSONObject jObj = new JSONObject(ret);
                // The same re-parse step as the first task, after which the comment array is read.
                dataJsonArr = jObj.getJSONArray("dataArray");

                d1 = "<div style=\" background: #ffffff;padding: 10px 10px;\">";

                info = info + d1;

                // Every returned comment is checked; only those whose key "1" equals detailID are
                // shown, in the order the server sends them.
                for (int i = 0; i < dataJsonArr.length(); i++) {

                    // create a JSONObject for fetching single user data
                    JSONObject jsonObj = dataJsonArr.getJSONObject(i);


                    jsonObj.getString("0"); // User ID
                    String id_str = jsonObj.getString("1"); // News ID

                    // String comparison means detailID 42 matches "42" but not "042".
                    if(id_str.equals(String.valueOf(detailID))){
                        String comment_str = jsonObj.getString("2"); // Comment
                        if (comment_str.equals("") || comment_str.equals(null) || comment_str.isEmpty()) {
                            comment_str = "";
                        }else {

                            // Comment text is HTML-encoded, so user input shows as text and never
                            // as markup. It is shown in a grey RTL box.
                            comment_str = "<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">" + TextUtils.htmlEncode(comment_str) + "</div>";
                        }
                        info = info + comment_str;
                    }
                }


                // This closes the white container opened before the loop; it is skipped when an
                // exception jumps to the catch blocks.
                d1 = "</div>";
                info = info + d1;

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
            return "1";
        }

        /**
         * The page is loaded for every result code, so a failed fetch still shows the item with
         * the comments header and whatever was appended before the failure.
         */
        @Override
        protected void onPostExecute(String strFromDoInBg) {
            switch (strFromDoInBg){

                // "1" falls through to default, so there is a single load path.
                case "1":
                default:
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
            }

        }
    }


    /**
     * Checks that the comment box is not empty, then posts the comment on a background AsyncTask
     * and reports the outcome with a Toast. The page is not reloaded, so a new comment does not
     * appear immediately.
     */
    @Override
    public void onClick(View v) {


        Drawable error = getResources().getDrawable(R.drawable.error);

        // An empty box shows the error icon and the first localized error message and sends
        // nothing.
        if (editTextComment.getText().toString().equals("")) {
            editTextComment.setCompoundDrawables(null, null, error, null);
            editTextComment.setError(error_messages[0]);
            return;
        }
        comment_submit.setEnabled(true);


        // The result codes are: 1 accepted, 2 when the server replies with the exact text "false",
        // -1 for an I/O error and -3 for any other failure.
        new AsyncTask<String, Integer, Integer>() {
            @Override
            protected Integer doInBackground(String... params) {
                String loginURL = Globals.add_comment_URL;

                HttpClient httpclient = null;
                final HttpResponse[] response = {null};

                try {
                    // Uses the shared client from MyHttpClient, and the execute call below passes
                    // MyHttpClient's shared context.
                    httpclient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httppost = new HttpPost(loginURL);

                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);


                    // read input
                    nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    // The comment text is read when the background task runs, not when the button
                    // was tapped.
                    nameValuePairs.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));


                    // The form is encoded as UTF-8 so Arabic comment text survives the POST.
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,HTTP.UTF_8));
                    // The request is sent with MyHttpClient's shared context.
                    response[0] = httpclient.execute(httppost, MyHttpClient.getContext());



                    // The whole response body is read as a string and logged before it is checked.
                    String myString = EntityUtils.toString(response[0].getEntity());
                    Log.i(".......",myString);
                    // Only the exact body "false" counts as a rejection; any other reply,
                    // including an empty one, is treated as accepted.
                    if(myString.equals("false")){
                        return 2;

                    }else{
                        return 1;
                    }





                } catch (IOException e) {
                    // Network and stream errors from execute or from reading the body end up here.
                    return -1;
                } catch (Exception e) {
                    return -3;
                }



            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);

                // -1, -3 and 2 all show the same wrong_comment message. Only code 1 clears the box
                // and shows the admin-approval message.
                switch (integer) {

                    case -1:
                    case -3:
                        Toast.makeText(NationalTeamDetailActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                    // The box is cleared only after the server has accepted the comment, so the
                    // text is kept after a failure and can be sent again.
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(NationalTeamDetailActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(NationalTeamDetailActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                }


            }
        }.execute();




    }
}
