/*
 * Fetches one page of HTML from a JSON endpoint on a background task and shows it in a WebView.
 * onCreate sets the request language from the app language, forcing right-to-left layout for
 * Arabic, and then starts AsyncTaskParseJson, which builds its URL when it is constructed. The
 * task stores page_info.info and returns a status string. onPostExecute loads the HTML on success
 * and shows a toast otherwise. onDestroy passes an unfinished task to LangHelper.clearAsyncTask.
 */
package com.group.nerva.hatemhaircenter.InformationCenter;

import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Color;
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

public class ReportDetailsActivity extends Activity{

    private static final String QUERY_URL = Globals.base + "page_json.php";

    WebView wv;
    private int mid;
    private ProgressBar mProgress;

    String title,info;
    String lang;

    String id_str;
    private static final String ARG_MENU_ID = "menu_id";

    private AsyncTaskParseJson taskParseJson;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_fragment);

        ActionBar ab = this.getActionBar();
        ab.setDisplayHomeAsUpEnabled(true);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);
        wv.setBackgroundResource(R.color.white_color);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        // The task reads mid when it is constructed below, so mid must be set before then.
        mid = 97;

        // The launching intent must carry menu_id as a numeric string; otherwise this line throws.
        int id = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));

        //check the app language
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            lang="ar";
            try{
                forceRTLIfSupported();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            lang="en";
        }

        // lang and mid must already be set here because the task builds its URL field during
        // construction. For example, lang "en" and mid 97 give page_json.php?lang=en&mid=26&id=97
        // after the base.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }
    @Override
    public void onDestroy() {
        // Only a task that is still pending or running goes to LangHelper.clearAsyncTask; a
        // finished one needs nothing.
        if(taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED){
            LangHelper.clearAsyncTask(taskParseJson);
        }
        super.onDestroy();
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl = QUERY_URL+
                "?lang="+lang+"&mid=26&id="+mid;

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            // Returns "1" after storing page_info.info, "-2" when the response lacks page_info or
            // info, and "-3" for any other exception.
            try {

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                //read page data
                JSONObject page = json.getJSONObject("page_info");
                // info is written on the worker thread and read in onPostExecute; AsyncTask makes
                // this write visible on the UI thread.
                info= page.getString("info");

                return "1";

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e1) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    // JSON data have been changed
                    break;

                case "-3":
                    // error!
                    break;

                case "1":
                    // JSON data have been fetched successfully
                    //load page info in a web view
                    wv.loadData(info, "text/html; charset=UTF-8", null);
                    break;
                default:
                    break;

            }
            // Every status other than "1" ends with the same toast.
            if (!"1".equals(strFromDoInBg)) {
                Toast.makeText(ReportDetailsActivity.this, "Unable to load page", Toast.LENGTH_LONG).show();
            }
        }
    }

}
