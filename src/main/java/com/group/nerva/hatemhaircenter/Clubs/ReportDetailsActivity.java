/*
 * Shows one HTML page from the server in a WebView, in Arabic or English, and switches the window
 * to right-to-left layout for Arabic. onCreate sets up the views and picks lang, then starts the
 * background tasks. Each task builds its request URL from lang and mid when it is constructed, so
 * both fields must be set before any task is created. doInBackground stores the page HTML in the
 * shared info field and returns a status code. onPostExecute uses that code to either load info
 * into the WebView or show an error toast.
 */
package com.group.nerva.hatemhaircenter.Clubs;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ReportDetailsActivity extends Activity {

    private static final String ARG_MENU_ID = "menu_id";
    private static final String QUERY_URL = Globals.base + "page_json.php";
    private ProgressBar mProgress;
    private int mid;
    private AsyncTaskParseJson taskParseJson;
    String id_str;
    String lang, info;
    String title;
    WebView wv;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection only exists from API 17, so older devices keep the default
        // left-to-right layout.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.page_fragment);
        getActionBar().setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        // A fully transparent colour lets the layout's background show behind the page.
        wv.setBackgroundColor(0x00000000);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);
        mid = 97;
        // The menu id is parsed but the page id stays fixed
        Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "en";
        }
        // Two tasks are started here, and each fetches the same URL. Only the second is kept in
        // taskParseJson.
        new AsyncTaskParseJson().execute();
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java";
        /**
         * This is evaluated when the task is created. For example, English gives QUERY_URL +
         * "?lang=en&mid=26&id=97".
         */
        String yourJsonStringUrl = QUERY_URL + "?lang=" + lang + "&mid=26" + "&id=" + mid;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Status codes are "1" when page_info.info was read, "-2" when the JSON lacks that key
            // or object, and "-3" for any other exception. info is written here on the worker
            // thread and read in onPostExecute on the UI thread.
            try {
                JsonParser jParser = new JsonParser();
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                JSONObject pageinfo = json.getJSONObject("page_info");
                info = pageinfo.getString("info");
                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    // JSON format error
                    break;
                case "-3":
                    break;
                case "1":
                    wv.loadData(info, "text/html; charset=UTF-8", null);
                    break;
            }
            // Every status other than "1" shows the same toast.
            if (!"1".equals(strFromDoInBg)) {
                Toast.makeText(ReportDetailsActivity.this, "Unable to load page", Toast.LENGTH_LONG).show();
            }
        }
    }
}
