/*
 * Builds a query URL for one club from the fragment arguments, fetches JSON on a background
 * AsyncTask, turns the "dataArray" entries into an HTML string and shows it in a WebView. onCreate
 * reads club_id and a, picks one of three query forms (games on today's date, played games, or
 * club details), stores it in the shared static QUERY_URL and starts the task, which copies that
 * URL when it is constructed. doInBackground writes the HTML into the fragment's info field and
 * returns a status code. onPostExecute, on the UI thread, loads info (or, for one club id, a
 * remote page) into the WebView that onCreateView created. onDestroy hands a still-running task to
 * LangHelper.clearAsyncTask.
 */
package com.group.nerva.hatemhaircenter.Clubs;

import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {
    // URL to get the JSON
    private static String QUERY_URL = Globals.clubsURL;

    //Progress bar
    private ProgressBar mProgress;

    // Async task to get and parse the JSON
    private AsyncTaskParseJson taskParseJson;

    /**
     * Argument keys written by newInstance and read back in onCreate; the two must use the same
     * keys or onCreate reads 0 for a missing int.
     */
    private static final String ARG_CLUB_ID = "club_id";

    //webview
    WebView wv ;

    /**
     * info receives the HTML built by doInBackground on the worker thread, and onPostExecute reads
     * it on the UI thread.
     */
    String title,info,id_str;

    /**
     * Set in onCreate to "1" when LangHelper reports the short name "ar" and to "2" otherwise;
     * onPostExecute tests for "1" to prepend a right-to-left HTML header.
     */
    String lang ;

    /**
     * Club id from the arguments; it goes into every query URL and also selects the layout (40)
     * and the remote page path (1111).
     */
    private int mid;
    /**
     * Selects the query and the table layout: 3700 gives games on today's date, 3711 gives played
     * games with a winner column, and any other value gives the club details card.
     */
    private int aid;

    private static final String ARG_A = "a";

    /**
     * Packs both ints into the fragment arguments, which Android restores with the fragment, so
     * onCreate can read them again after recreation.
     */
    public static PageFragment newInstance(int club_id,int a) {

        PageFragment pageFragment = new PageFragment();

        Bundle arguments = new Bundle();
        arguments.putInt(ARG_CLUB_ID, club_id);
        arguments.putInt(ARG_A, a);
        pageFragment.setArguments(arguments);

        return pageFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        //get the id
        this.mid = getArguments().getInt(ARG_CLUB_ID);
        this.aid = getArguments().getInt(ARG_A);

        //check the app lang
        if(LangHelper.getLangShortName(getContext()).equals("ar")) lang= "1"; else lang= "2" ;

        //run async task
        if(aid == 3700){
            // date stays an empty string if formatting throws, which yields a URL ending in
            // "date=" with no value.
            String date = "";
            try {
                date = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date());
            }catch (Exception ex){date = ""; }
            // Under the Arabic setting, the formatted date is passed through
            // LangHelper.arabicToDecimal; date1 starts as the already formatted value, so a
            // conversion that throws leaves that value in place.
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                String date1 = date;
                try {
                    date1 = LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date()));
                }catch (Exception ex){}
                date = date1;
            }
            // Example: with mid 5 this becomes gamesURL +
            // "?type=1&pid=20&club_id=5&datetype=1&date=" followed by the yyyy-MM-dd string.
            QUERY_URL = Globals.gamesURL + "?type=1&pid=20&club_id=" + this.mid + "&datetype=1&date=" + date;
        }else if(aid == 3711){
            // With mid 5 this becomes gamesURL + "?type=1&pid=20&club_id=5&played=1", with no date
            // filter.
            QUERY_URL = Globals.gamesURL + "?type=1&pid=20&club_id=" + this.mid + "&played=1";
        }else {
            // Any other aid falls back to club details, for example clubsURL + "?id=5" for mid 5.
            QUERY_URL = Globals.clubsURL + "?id=" + this.mid;
        }
        // The task must be created after QUERY_URL is assigned, because its yourJsonStringUrl
        // field copies the static value at construction; creating it earlier would fetch whatever
        // URL the previous PageFragment left behind.
        taskParseJson = new PageFragment.AsyncTaskParseJson();
        // Started in onCreate, before onCreateView has run, so the fetch overlaps view inflation;
        // the result is shown only in onPostExecute, which uses wv.
        taskParseJson.execute();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.page_fragment, container, false);

        // Club id 40 swaps in the contact-us layout; both layouts must contain the webView and
        // progress_bar ids, since the lookups below run on either one.
        if(this.mid == 40){
            rootView = inflater.inflate(R.layout.contactus_fragment, container, false);
        }

        //js web view
        wv = rootView.findViewById(R.id.webView);

        // setting the background color
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);

        // loading Progress bar
        mProgress = rootView.findViewById(R.id.progress_bar);

        return rootView;
    }

    @Override
    public void onDestroy() {
        // Only a task that has not reached FINISHED is handed to LangHelper.clearAsyncTask; a task
        // that has already run onPostExecute needs nothing more.
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }

    /**
     * Inner, non-static task, so it reads and writes the fragment's info, aid, lang, mid and wv
     * directly; the String arguments to execute are not used, and the URL comes from the captured
     * field.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";

        // Captured on the UI thread when the task is created, right after onCreate sets QUERY_URL.
        String yourJsonStringUrl = QUERY_URL;
        /**
         * Holds the "dataArray" array of the parsed response; doInBackground assigns it on each
         * run.
         */
        JSONArray dataJsonArr = null;

        /**
         * Fetches the URL through JsonParser, requires a top-level "dataArray" array and builds
         * info from it. A missing key or malformed JSON ends in "-2"; any other exception, such as
         * a null result from getJSONFromUrl reaching toString, ends in "-3".
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {
                //get and parse json
                JsonParser jParser = new JsonParser();
                // Runs on a worker thread and uses the URL captured when this task was created,
                // so a later PageFragment changing QUERY_URL does not affect it.
                String json = jParser.getJSONFromUrl(yourJsonStringUrl).toString();

                // parse the response
                JSONObject jsonObj = new JSONObject(json);

                // get json array with name
                dataJsonArr = jsonObj.getJSONArray("dataArray");

                //build content

                info = "";

                // Games on a date: a five-column table whose header matches the five td cells each
                // row appends below, so changing one side means changing the other.
                if(aid == 3700){
                    info =
                            "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
                                    "\t\t\t\t<thead>\n" +
                                    "\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
                                    "                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">اسم الدوري</th>\n" +
                                    "\t\t\t\t\t</tr>\n" +
                                    "\t\t\t\t</thead>\n\t\t\t\t\t<tbody>";

                    //get all jsons
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        // Get current json object
                        JSONObject subOnject = dataJsonArr.getJSONObject(i);

                        //get all items

                        String ID = "";
                        // Each field defaults to an empty string when its key is absent; only the
                        // two team names, GameDt and LegagueName reach this table.
                        if(subOnject.has("ID")) ID = subOnject.optString("ID");

                        String LegagueName_ = "";
                        if(subOnject.has("LegagueName")) LegagueName_ = subOnject.optString("LegagueName");

                        String Arbitrator1_ = "";
                        if(subOnject.has("Arbitrator1")) Arbitrator1_ = subOnject.optString("Arbitrator1");

                        String Arbitrator2_ = "";
                        if(subOnject.has("Arbitrator2")) Arbitrator2_ = subOnject.optString("Arbitrator2");

                        String GameDt_ = "";
                        if(subOnject.has("GameDt")) GameDt_ = subOnject.optString("GameDt");

                        String Win_ = "";
                        if(subOnject.has("Win")) Win_ = subOnject.optString("Win");

                        String Result = "";
                        if(subOnject.has("result")) Result = subOnject.optString("result");

                        //start table row
                        info += "<tr>";

                        //Arbitrator
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        // Each cell is emitted unconditionally, so the row keeps five columns; the
                        // value is inserted only when it is neither empty nor the literal text
                        // null.
                        if(!Arbitrator1_.equals("") && !Arbitrator1_.equals(null) && !Arbitrator1_.isEmpty() && !Arbitrator1_.equals("null")){
                            info += Arbitrator1_;
                        }
                        info += "</span>\n</td>";

                        // x
                        info +=  "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";

                        //Arbitrator
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator2_.equals("") && !Arbitrator2_.equals(null) && !Arbitrator2_.isEmpty() && !Arbitrator2_.equals("null")){
                            info += Arbitrator2_;
                        }
                        info += "</span>\n</td>";

                        //date
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!GameDt_.equals("") && !GameDt_.equals(null) && !GameDt_.isEmpty() && !GameDt_.equals("null")){
                            info += GameDt_;
                        }
                        info += "</span>\n</td>";

                        //league name
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!LegagueName_.equals("") && !LegagueName_.equals(null) && !LegagueName_.isEmpty() && !LegagueName_.equals("null")){
                            info += LegagueName_;
                        }
                        info += "</span>\n</td>";

                        //close table row
                        info += "</tr>";

                    }

                    // An empty dataArray still yields the header and an empty tbody rather than an
                    // error.
                    info += "</tbody>\n" +
                            "</table>";


                }else if(aid == 3711){
                    //get all jsons
                    info =
                            "<table width=\"100%\" cellpadding=\"0\" cellspacing=\"1\" class=\"w3-table-all w3-hoverable\" style=\"min-width:835px\">\n" +
                                    "\t\t\t\t<thead>\n" +
                                    "\t\t\t\t\t<tr style=\"  background-color: rgba(217, 237, 247, 0.44);\">\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الأول</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"32\" height=\"20\">X</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"301\" height=\"20\">الفريق الثاني</th>\n" +
                                    "                        <th style=\"border-color: #ccc;font-size:15px\" width=\"250\">التاريخ</th>\n" +
                                    "\t\t\t\t\t\t<th style=\"border-color: #ccc;font-size:15px\" width=\"250\">الفائز</th>\n" +
                                    "\t\t\t\t\t</tr>\n" +
                                    "\t\t\t\t</thead>\n\t\t\t\t\t<tbody>";


                    // Same row structure as the 3700 branch, except the last cell shows the winner
                    // instead of the league name.
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        // Get current json object
                        JSONObject subOnject = dataJsonArr.getJSONObject(i);

                        //get all items

                        String ID = "";
                        if(subOnject.has("ID")) ID = subOnject.optString("ID");

                        String LegagueName_ = "";
                        if(subOnject.has("LegagueName")) LegagueName_ = subOnject.optString("LegagueName");

                        String Arbitrator1_ = "";
                        if(subOnject.has("Arbitrator1")) Arbitrator1_ = subOnject.optString("Arbitrator1");

                        String Arbitrator2_ = "";
                        if(subOnject.has("Arbitrator2")) Arbitrator2_ = subOnject.optString("Arbitrator2");

                        String GameDt_ = "";
                        if(subOnject.has("GameDt")) GameDt_ = subOnject.optString("GameDt");

                        String Win_ = "";
                        if(subOnject.has("Win")) Win_ = subOnject.optString("Win");

                        String Result = "";
                        if(subOnject.has("result")) Result = subOnject.optString("result");

                        //start table row
                        info += "<tr>";

                        //Arbitrator
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator1_.equals("") && !Arbitrator1_.equals(null) && !Arbitrator1_.isEmpty() && !Arbitrator1_.equals("null")){
                            info += Arbitrator1_;
                        }
                        info += "</span>\n</td>";

                        // x
                        info +=  "<td style=\"border-colo/r: #ccc;\" width=\"32\" height=\"20\">X</td>";

                        //Arbitrator
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!Arbitrator2_.equals("") && !Arbitrator2_.equals(null) && !Arbitrator2_.isEmpty() && !Arbitrator2_.equals("null")){
                            info += Arbitrator2_;
                        }
                        info += "</span>\n</td>";

                        //date
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        if(!GameDt_.equals("") && !GameDt_.equals(null) && !GameDt_.isEmpty() && !GameDt_.equals("null")){
                            info += GameDt_;
                        }
                        info += "</span>\n</td>";

                        //winner
                        info += "<td style=\"border-color: #ccc;\" width=\"301\" height=\"20\">\n<span style=\"display: block;padding-bottom: 6px;\">";
                        // Win_ names the winning side by position: "1" copies the first team name,
                        // "2" copies the second, and any other value leaves the cell empty.
                        // Example: Win "2" with Arbitrator2 "Team B" puts Team B in this cell.
                        if(!Win_.equals("") && !Win_.equals(null) && !Win_.isEmpty() && !Win_.equals("null")){
                            switch(Win_){
                                case "1":
                                    info += Arbitrator1_;
                                    break;
                                case "2":
                                    info += Arbitrator2_;
                                    break;
                                default:
                                    info += "";
                                    break;
                            }
                        }
                        info += "</span>\n</td>";

                        //close table row
                        info += "</tr>";


                    }
                    info += "</tbody>\n" +
                            "</table>";


                }else {
                    //get all jsons
                    for (int i = 0; i < dataJsonArr.length(); i++) {
                        // Get current json object
                        JSONObject subOnject = dataJsonArr.getJSONObject(i);

                        //get all items
                        String logo = subOnject.getString("Banner");

                        // Banner is read with getString, so an object without it raises
                        // JSONException and the whole result becomes "-2"; a usable banner adds an
                        // image paragraph.
                        if(!logo.equals("") && !logo.equals(null) && !logo.isEmpty() && !logo.equals("null")){
                            //get screen size
                            int px = 256;
                            try {
                                // Image width is the screen width less 17 pixels, so 1080 becomes
                                // 1063; if the lookup throws, px is set back to 256.
                                px = LangHelper.getScreenWidth(getContext()) - 17;
                            }catch(Exception ex){
                                px = 256;
                            }

                            // For px 1063 this yields style="width:1063px;height:auto;", so the
                            // height follows the image's aspect ratio.
                            String wpx = "style=\"width:" + px + "px;height:auto;\"";

                            String html = "<p><img src=\""+ "https://media.example/SD08/msf/" +logo +
                                    "\" alt=\"web.example/site\" " + wpx + "></P>" ;

                            // info restarts here with the banner paragraph; without a banner, text
                            // from earlier array entries stays and the sections below are appended
                            // to it.
                            info = html;
                        }

                        // The heading and the table are appended for every array entry, whether or
                        // not a banner was found.
                        info += "<h2 style=\"text-align: center;font-size:20px;height:40px;vertical-align:middle;padding-top:5px;background:#0a9c50;color:White\" class=\"\">معلومات النادي</h2>";

                        info += "<table class=\"w3-table-all\">\n" +
                                "\t<tbody>\n" +
                                "\t\t<tr>";

                        // The optional contact fields fall back to empty strings, so a missing key
                        // only drops its row instead of failing the parse.
                        String ID = "";
                        if(subOnject.has("ID")) ID = subOnject.optString("ID");

                        String Country = "";
                        if(subOnject.has("Country")) Country = subOnject.optString("Country");

                        String princedom_ = "";
                        if(subOnject.has("princedom")) princedom_ = subOnject.optString("princedom");

                        String Phone = "";
                        if(subOnject.has("Phone")) Phone = subOnject.optString("Phone");

                        String Fax = "";
                        if(subOnject.has("Fax")) Fax = subOnject.optString("Fax");

                        String Email = "";
                        if(subOnject.has("Email")) Email = subOnject.optString("Email");

                        String WebSite = "";
                        if(subOnject.has("WebSite")) WebSite = subOnject.optString("WebSite");

                        // Each present field appends a label cell and a value cell, then closes
                        // its row and opens the next one, so an open tr always waits for the next
                        // field or the closing tags below.
                        if(!Country.equals("") && !Country.equals(null) && !Country.isEmpty() && !Country.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الدولة:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Country+"</td>" +
                                "</tr>\n" +
                                "\t\t<tr>";
                        if(!princedom_.equals("") && !princedom_.equals(null) && !princedom_.isEmpty() && !princedom_.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الإمارة:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+princedom_+"</td>" +
                                "</tr>\n" +
                                "\t\t<tr>";
                        if(!Phone.equals("") && !Phone.equals(null) && !Phone.isEmpty() && !Phone.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الهاتف:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Phone+"</td>" +
                                "</tr>\n" +
                                "\t\t<tr>";
                        if(!Fax.equals("") && !Fax.equals(null) && !Fax.isEmpty() && !Fax.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">فاكس:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Fax+"</td>" +
                                "</tr>\n" +
                                "\t\t<tr>";
                        if(!Email.equals("") && !Email.equals(null) && !Email.isEmpty() && !Email.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">البريد الإلكتروني:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+Email+"</td>" +
                                "</tr>\n" +
                                "\t\t<tr>";
                        // WebSite is the last field, so it opens no new row; the closing block
                        // supplies its </tr>, and if WebSite is absent that block closes the row
                        // left open by the previous field.
                        if(!WebSite.equals("") && !WebSite.equals(null) && !WebSite.isEmpty() && !WebSite.equals("null")) info += "<td class=\"col-xs-3 col-md-3 col-sm-3\" style=\"text-align:right;width:40%;\">الموقع الرسمي:</td><td class=\"col-xs-6 col-md-6 col-sm-6\" style=\"text-align:right;\">"+WebSite+"</td>";

                        //close table
                        info +="</tr>\n" +
                                "\t</tbody>\n" +
                                "</table>";

                    }

                }

                // Success code that onPostExecute checks; info is already complete at this point.
                return "1";
            } catch (JSONException e) {
                // JSON errors map to "-2" and all other errors to "-3"; in either case info may
                // hold a partly built page, which onPostExecute does not load.
                return "-2";
            }catch (Exception e){
                return "-3";
            }
        }

        @Override
        protected void onPreExecute() {

        }

        /**
         * Runs on the UI thread with the status from doInBackground, and relies on wv having been
         * assigned in onCreateView.
         */
        @Override
        protected void onPostExecute(String output) {
            switch(output){
                case "1"://good
                    // For Arabic (lang "1") the page gets a doctype and an html element with dir
                    // rtl, so the WebView lays the text out right to left; other languages load
                    // the markup as built.
                    if(lang.equals("1")){info="<!DOCTYPE html>\n" +
                            "<html dir=\"rtl\" lang=\"ar\">\n"+ info; }

                    // For mid 1111 the built HTML is not shown; instead the WebView loads a remote
                    // contact page chosen by lang.
                    if(mid == 1111){
                        if(lang.equals("1")){ wv.loadUrl("http://portal.example/site/contactUsMobile_ar.php");
                        }else{ wv.loadUrl("http://portal.example/site/contactUsMobile_en.php");
                        }
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading (WebView view, String url){
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // This client replaces the one set just above, so a plain WebViewClient
                        // handles navigation and links stay inside this WebView; JavaScript is
                        // enabled only on this path.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }else{
                        // Loaded with an explicit UTF-8 encoding so the Arabic header text
                        // renders and hash colour codes are not treated as URL fragments.
                        wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    }



                    break;
                // The remaining codes leave the WebView as it was; only "1" changes what is shown.
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
            }
        }
    }

}
