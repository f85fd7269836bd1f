/*
 * Shows one content page in a WebView, chosen by a numeric menu_id passed in the launching intent.
 * onCreate sets the language code ("1" for Arabic, "2" otherwise), a window title for known ids,
 * and right-to-left layout for Arabic. Id 4 loads a bundled HTML asset, and every other id starts
 * AsyncTaskParseJson. That task fetches JSON in the background and stores one HTML string in the
 * info field; its onPostExecute then renders that string or shows a toast. onDestroy passes an
 * unfinished task to LangHelper.clearAsyncTask.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.TargetApi;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageActivity extends FragmentActivity {
    private    static final String ARG_MENU_ID = "menu_id";
    /**
     * Base document endpoint; the task appends lang and id to it as query parameters.
     */
    private static final String QUERY_URL = Globals.docsURL;
    WebView wv;
    /**
     * Written by doInBackground on the worker thread and read by onPostExecute on the main thread.
     */
    String info;
    /**
     * Language code sent to the server and used to pick JSON keys and the toast text: "1" for
     * Arabic, "2" otherwise.
     */
    String lang;
    private int mid;
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;

    String id_str, title;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        // setLayoutDirection exists only from API 17, so older devices skip the call.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * When creating, retrieve the menu id from the intent extras.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.page_fragment);

        wv = (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(0x00000000);

        wv.setBackgroundResource(R.color.white_color);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

        Bundle extras = getIntent().getExtras();

        // The launching intent must carry menu_id as a numeric string; a missing extras bundle or
        // a non-numeric value makes onCreate throw.
        String menu_id = extras.getString("menu_id");

        mid = Integer.parseInt(menu_id);

        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "1";

            // Ids with no case keep the activity's default title. Apart from 4 and 11, the Arabic
            // and English switches list different ids.
            switch(mid)
            {
                case 4:
                {
                    this.setTitle("الخدمة");
                    break;
                }
                case 1111:
                {
                    this.setTitle("منهجيتنا");
                    break;
                }
                case 1171:
                {
                    this.setTitle("عملاؤنا");
                    break;
                }
                case 11:
                {
                    this.setTitle("اتصل بنا");
                    break;
                }
                case 1113:
                {
                    this.setTitle("برامج التمكين");
                    break;
                }
            }

            try {
                forceRTLIfSupported();
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
        }
        else
        {
            lang = "2";

            switch(mid)
            {
                case 4:
                {
                    this.setTitle("Service");
                    break;
                }
                case 1235:
                {
                    this.setTitle("Our Methodology");
                    break;
                }
                case 1255:
                {
                    this.setTitle("Clients");
                    break;
                }
                case 11:
                {
                    this.setTitle("Contact Us");
                    break;
                }
                case 1237:
                {
                    this.setTitle("Empowerment program");
                    break;
                }
            }

        }



        // The asset is picked by Globals.lang, not by the LangHelper result used above.
        if(mid == 4)
        {
            if(Globals.lang.equals("ar"))
            {
                wv.loadUrl("file:///android_asset/html/service_ar.html");
            }
            else
            {
                wv.loadUrl("file:///android_asset/html/service_en.html");
            }
        }
        else
        {
            taskParseJson = new AsyncTaskParseJson();
            taskParseJson.execute();
        }
    }

    @Override
    protected void onDestroy()
    {
        // Only a task that has not finished is passed to LangHelper.clearAsyncTask before
        // teardown.
        if(taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }

    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Computed when onCreate constructs the task, after lang and mid are set; doInBackground
         * recomputes it anyway.
         */
        String yourJsonStringUrl = QUERY_URL + "?" + "lang=" + lang + "&" + "id=" + mid;

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // Id 11 reads from the contact endpoint, with no lang or id parameters.
                if(mid == 11)
                    yourJsonStringUrl = Globals.contactUsURL;
                else
                    yourJsonStringUrl = QUERY_URL + "?" + "lang=" + lang + "&" + "id=" + mid;

                JSONObject json =
                        new JsonParser().getJSONFromUrl(yourJsonStringUrl);

                // Expects dataArray to be an object. A missing key or a wrong type throws
                // JSONException, which yields "-2".
                JSONObject c = json.getJSONObject("dataArray");

                // Contact data keeps one entry per language under keys "2" and "1"; every other
                // page reads its HTML from key "5".
                if (mid == 11) {
                    if (lang.equals("2"))
                        info = c.getString("2");
                    else
                        info = c.getString("1");
                } else
                    info = c.getString("5");

            } catch (JSONException e) {
                // "-2" means the JSON had the wrong shape, "-3" means any other failure (network,
                // I/O, null), and "1" means info is set.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

            return "1";
        }

        @Override
        protected void onPostExecute(String code) {

            // The "-1" and "-2" cases have no break, so they fall through to the same toast as
            // "-3".
            switch(code)
            {
                case "-1":
                {
                }
                case "-2":
                {
                }
                case "-3":
                {
                    Toast.makeText(PageActivity.this, lang.equals("1") ? "تعذر تحميل الصفحة" : "Unable to load the page", Toast.LENGTH_LONG).show();
                    break;
                }
                case "1":
                {
                    if(mid == 11)
                    {
                        // Appends a centered link to a language-specific contact form page below
                        // the fetched contact details.
                        if(lang.equals("1"))
                            info += "<center><a href=\"http://org-site.example/newsite/site/contactUsMobile_ar.php\" style=\"color:#333333;font-size:20px;\">إرسال رسالة</a></center>";
                        else
                            info += "<center><a href=\"http://org-site.example/newsite/site/contactUsMobile_en.php\" style=\"color:#333333;font-size:20px;\">send a message</a></center>";

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView wv, String url)   {
                                return super.shouldOverrideUrlLoading(wv, url);
                            }});

                        // This plain client replaces the one set just above, so a tapped link
                        // loads inside this WebView.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }

                    // Arabic content is prefixed with an RTL html tag so WebView lays the text out
                    // right to left.
                    if(lang.equals("1"))
                        info = "<!DOCTYPE html>\n" +
                        "<html dir=\"rtl\" lang=\"ar\">\n" + info;

                    // Loads the HTML string directly; with a null base URL, only absolute links in
                    // it resolve.
                    wv.loadDataWithBaseURL(null, info, "text/html", "UTF-8", null);
                    break;
                }
            }
        }
    }
}
