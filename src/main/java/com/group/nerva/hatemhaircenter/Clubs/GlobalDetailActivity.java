/*
 * Shows the detail page for one item picked elsewhere in the app. onCreate reads the menu id and
 * detail id from the launching Intent's string extras, chooses the language code and layout
 * direction, builds QUERY_URL, then starts AsyncTaskParseJson. The task fetches JSON off the main
 * thread and fills the shared fields info or video_name, branching on mid. onPostExecute renders
 * the result into the WebView: a document viewer URL for mid 7, a YouTube iframe for mid 999, and
 * otherwise the HTML table built from the record.
 */
package com.group.nerva.hatemhaircenter.Clubs;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GlobalDetailActivity extends FragmentActivity {

    private String detailName;
    private String detailDescription;
    /**
     * Parsed from the "detailID" extra; the mid 999 branch compares it as a string against each
     * row's key "0".
     */
    private int detailID;
    private ProgressBar mProgress;
    /**
     * info is written by the background task and read in onPostExecute. It holds a file path for
     * mid 7 and a complete HTML fragment for the default branch.
     */
    String info,title;
    String id_str;
    String video_name;

    /**
     * Chooses both the endpoint used in onCreate and the parsing and rendering branch in the task.
     */
    private int mid;
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * This initial value is always replaced in onCreate before the task is created.
     */
    private String QUERY_URL = Globals.newsURL;

    WebView wv;
    String lang;
    /**
     * setLayoutDirection exists from API 17 on, so the version check keeps older devices from
     * calling it.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);
        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // Both ids arrive as String extras and are parsed with Integer.parseInt, which throws
        // NumberFormatException if an extra is missing or is not a whole number.
        mid=Integer.parseInt(getIntent().getExtras().getString("menu_id"));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        detailName = getIntent().getExtras().getString("detailName");
        detailDescription = getIntent().getExtras().getString("detailDescription");
        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);

        title.setText(detailName);

        ImageView subImg = (ImageView) findViewById(R.id.toolbar_icon);
        subImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The globals are set before MainActivity starts. NEW_TASK together with
                // CLEAR_TASK makes MainActivity the only activity in the new task.
                Globals.globalGroupPosition=0;
                Globals.globalTabPosition=1;
                Intent getConfirmation=new Intent(getBaseContext(),MainActivity.class);
                getConfirmation.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(getConfirmation);
            }
        });
        // lang is "1" for Arabic and "2" otherwise. It goes into the query string, and
        // onPostExecute checks it again to prepend the right-to-left document header.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang="1";
            try {
                forceRTLIfSupported();
            }catch (Exception ex) { ex.printStackTrace();};
        } else { lang="2"; }

        // With lang "2" and detailID 15 this gives playersURL followed by "?lang=2&id=15"; mid
        // 3733 swaps the base for the coaches URL and keeps the same query.
        QUERY_URL = Globals.playersURL+"?lang="+lang+"&id="+detailID;

        if (mid==3733) {
            QUERY_URL = Globals.coachsAdministratorsURL+"?lang="+lang+"&id="+detailID;
        }

        // This must come after QUERY_URL is final, because the task copies QUERY_URL into its own
        // field when it is constructed.
        new AsyncTaskParseJson().execute();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Leaving this screen always resets the shared tab position to 1.
        Globals.globalTabPosition=1;
    }

    /**
     * doInBackground returns "1" on success, "-2" on a JSON error and "-3" on any other exception.
     * onPostExecute only handles "1", so on failure nothing is loaded into the WebView.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * The field initializer runs at construction, so later changes to QUERY_URL do not reach a
         * task that has already been created.
         */
        String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                // instantiate our json parser
                JsonParser jParser = new JsonParser();
                int i;
                // Scans dataArray for rows whose key "0" matches detailID. If several rows match,
                // the last one sets video_name; if none match, video_name stays null.
                if (mid==999) {
                    // get json from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String jsonObj = json.toString();
                    JSONObject dataJsonObj = new JSONObject(jsonObj);
                    dataJsonArr = dataJsonObj.getJSONArray("dataArray");
                    for (i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject c = dataJsonArr.getJSONObject(i);
                        if (c.getString("0").equals(String.valueOf(detailID))) {
                            c.getString("1");
                            video_name=c.getString("3");
                        }
                    }
                }else if (mid==7) {
                    // get json from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    // In this branch dataArray must be a JSON object rather than an array; its key
                    // "23" becomes info.
                    JSONObject dataJsonObj = json.getJSONObject("dataArray");

                    info=dataJsonObj.getString("23");
                }else{
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String jsonObj = json.toString();
                    JSONObject dataJsonObj = new JSONObject(jsonObj);
                    dataJsonArr = dataJsonObj.getJSONArray("dataArray");

                    // info is reset from the banner at the start of every row, so only the last
                    // row's table survives. An empty array leaves info unset.
                    for (i = 0; i < dataJsonArr.length(); i++) {
                        JSONObject c = dataJsonArr.getJSONObject(i);

                        String ID="",FullName="",Birth_Date="",Sex="",RegNum="";
                        String Nationality="",Internat_Classification="",Local_Classification="",Club="";
                        String Banner="";
                        // getString throws JSONException when Banner is absent, which ends the
                        // task with "-2".
                        Banner = c.getString("Banner");
                        if (!Banner.equals("")&&!Banner.equals(null)&&!Banner.isEmpty())
                        {
                            String imgSrc = "https://salon.example/SD08/msf/"+Banner;
                            // The image width is the screen width minus 17 px; a 1080 px screen
                            // gives 1063px. The source URL is HTML-encoded before insertion.
                            Banner = "<p><img src=\""+TextUtils.htmlEncode(imgSrc)+"\" alt=\"sports.example/site\" style=\"width:"+(LangHelper.getScreenWidth(getBaseContext())-17)+"px;height:auto;\"></P>";
                        }else
                        {
                            Banner = "";
                        }
                        info=Banner;
                        // The table opens with a <tr>. Each present field appends its two cells,
                        // closes the row and opens the next <tr>, so the closing append at the end
                        // always ends whichever row is open.
                        info=info+"<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";
                        if (c.has("ID")) {
                            ID = c.optString("ID");
                        }
                        if (c.has("FullName")) {
                            FullName = c.optString("FullName");
                        }
                        if (c.has("RegNum")) {
                            RegNum = c.optString("RegNum");
                        }
                        if (c.has("Birth_Date")) {
                            Birth_Date = c.optString("Birth_Date");
                        }
                        if (c.has("Sex")) {
                            Sex = c.optString("Sex");
                        }
                        if (c.has("Nationality")) {
                            Nationality = c.optString("Nationality");
                        }
                        if (c.has("Internat_Classification")) {
                            Internat_Classification = c.optString("Internat_Classification");
                        }
                        if (c.has("Local_Classification")) {
                            Local_Classification = c.optString("Local_Classification");
                        }
                        if (c.has("Club")) {
                            Club = c.optString("Club");
                        }

                            // A field is shown only when it is non-empty and not the literal text
                            // "null". Absent keys stay "" and are skipped.
                            if (!FullName.equals("")&&!FullName.equals(null)&&!FullName.isEmpty()&&!FullName.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الاسم الثلاثي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(FullName)+"</td></tr>\n" +
                                "\t\t<tr>";
                        }
                        if (!Birth_Date.equals("")&&!Birth_Date.equals(null)&&!Birth_Date.isEmpty()&&!Birth_Date.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">تاريخ الميلاد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(Birth_Date)+"</td></tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Sex.equals("")&&!Sex.equals(null)&&!Sex.isEmpty()&&!Sex.equals("null"))
                        {
                            // Sex "2" selects one fixed label, and any other non-empty value
                            // selects the other. The raw value itself is never shown.
                            if (Sex.equals("2"))
                            {
                                info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">أنثى</td></tr>\n" +
                                        "\t\t<tr>";
                            } else
                            {
                                info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">ذكر</td></tr>\n" +
                                        "\t\t<tr>";
                            }
                        }
                        if (!RegNum.equals("")&&!RegNum.equals(null)&&!RegNum.isEmpty()&&!RegNum.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">رقم القيد:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(RegNum)+"</td></tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Nationality.equals("")&&!Nationality.equals(null)&&!Nationality.isEmpty()&&!Nationality.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الجنسية:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(Nationality)+"</td></tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Internat_Classification.equals("")&&!Internat_Classification.equals(null)&&!Internat_Classification.isEmpty()&&!Internat_Classification.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف العالمي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(Internat_Classification)+"</td></tr>\n" +
                                    "\t\t<tr>";
                        }
                        if (!Local_Classification.equals("")&&!Local_Classification.equals(null)&&!Local_Classification.isEmpty()&&!Local_Classification.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">التصنيف المحلي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+TextUtils.htmlEncode(Local_Classification)+"</td></tr>\n" +
                                    "\t\t<tr>";
                        }
                        // The club cells do not open a new <tr>. The closing append that follows
                        // ends this row.
                        if (!Club.equals("")&&!Club.equals(null)&&!Club.isEmpty()&&!Club.equals("null"))
                        {
                            info=info+"<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">"
                                    +"النادي:"+"</td>"
                                    +"<td class=\"col-xs-6 col-md-6 col-sm-6\""
                                    +" style=\"text-align:right;\">"+TextUtils.htmlEncode(Club)+"</td>";
                        }
                        info=info+"</tr>\n" +
                                "\t</tbody>\n" +
                                "</table>";
                    }
                }
                // The result is reported only through this code. Every field was already stored on
                // the activity for onPostExecute to read.
                return "1";
            } catch (JSONException jsonEx) {
                return "-2";
            }
            catch (Exception ex){
                return "-3";
            }
        }
        @Override
        protected void onPostExecute(String result) {
            switch (result)
            {
                case "1":
                    // info is treated as a path under the base URL. Uri.encode keeps "/" so the
                    // path stays intact, and the whole URL is encoded again to pass it as the
                    // viewer's url parameter.
                    if (mid==7) {
                        wv.getSettings().setJavaScriptEnabled(true);
                        String pdfUrl="https://salon.example/SD08/msf/"+Uri.encode(info, "/");
                        // show the document through the embedded Google viewer
                        wv.loadUrl("https://drive.google.com/viewerng/viewer?embedded=true&url="+Uri.encode(pdfUrl));
                    } else
                    if (mid==999) {
                        // video_name is null when no row matched detailID; an empty id is
                        // embedded in that case.
                        String frameVideo = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src="
                                +"\""+"https://www.youtube.com/embed/" + TextUtils.htmlEncode(video_name == null ? "" : video_name) +"\" frameborder=\"0\" allowfullscreen></iframe>" + "</body></html>";

                        // Returning false lets the WebView load each navigation itself instead of
                        // handing it to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return false;
                            }
                        });
                        // JavaScript is enabled for the iframe page, as it is for the viewer page
                        // in the mid 7 branch.
                        WebSettings webSettings = wv.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                        wv.loadData(frameVideo, "text/html", "utf-8");

                    }else {
                        // Only Arabic gets the doctype and an rtl/ar html element; other languages
                        // load the fragment as built.
                        if (lang.equals("1")) {
                            info="<!DOCTYPE html>\n" +
                                    "<html dir=\"rtl\" lang=\"ar\">\n"+info;
                        }
                        // The charset is passed inside the MIME type, so the encoding argument is
                        // left null.
                        wv.loadData(info, "text/html; charset=UTF-8", null);
                    }
                    break;
            }
        }
    }
}
