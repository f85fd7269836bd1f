/*
 * Renders one content page inside the tab pager, chosen by the menu id given to newInstance.
 * onCreate builds the request URL in the static QUERY_URL from Globals and the id, with fixed
 * endpoints for a few ids. Ids 1, 4 and 7 show bundled HTML assets; every other id starts
 * AsyncTaskParseJson. onCreateView inflates the WebView, applies the user's text-size preference
 * and shows a progress bar while a fetch is pending. The task downloads JSON and builds an HTML
 * snippet with an optional image; onPostExecute hides the progress bar and loads that snippet or,
 * for id 1111, a remote contact page.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PageFragment extends Fragment {
	private    static final String ARG_MENU_ID = "menu_id";
    /**
     * Static, so every instance shares it. Each onCreate overwrites it with that fragment's own
     * request URL.
     */
    private    static String QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=";
	WebView wv;
	private  int mid;
	private    ProgressBar mProgress;
    String info; 
    String lang;

    private AsyncTaskParseJson taskParseJson;

    private SharedPreferences sharedPrefs;

    String id_str, title;
	/**
	 * Factory method for this fragment class.
	 */
	public static PageFragment newInstance(int mid) {
		// The id goes into the arguments bundle, which Android keeps when it recreates the
		// fragment, instead of into a field.
		PageFragment f = new PageFragment();
		Bundle args = new Bundle();
		// the construction argument is the menu id
		args.putInt(ARG_MENU_ID, mid);
		f.setArguments(args);
		return f;
	}

	/**
	 * When creating, retrieve this instance's menu id from its arguments.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the key newInstance writes; a fragment built without newInstance has no arguments
		// and fails here.
		mid = getArguments().getInt("menu_id");

        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getContext());

		// Same code scheme as the request parameter and the JSON keys below: "1" for Arabic, "2"
		// otherwise.
		if(LangHelper.getLangShortName(getContext()).equals("ar"))
        {
            lang = "1";
        }
        else
        {
            lang = "2";
        }

        // Default request for a single document; for mid 572 it ends in "&fun=" plus
        // Globals.getdocbyid_URL, then "&id=572".
        QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;

        // Ids 2, 3, 35, 177 and 175 replace the default with a fixed endpoint per language, chosen
        // by Globals.lang. For these ids no id parameter is sent.
        if (mid == 2) {
            if (Globals.lang.equals("ar")) {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.vision_ar_URL;
            } else {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.vision_en_URL;
            }
        }

        if (mid == 3) {
            if (Globals.lang.equals("ar")) {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.General_Director_speech_ar_URL;
            } else {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.General_Director_speech_en_URL;
            }
        }

        if (mid == 35) {
            if (Globals.lang.equals("ar")) {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Evacuationresponsibilaty_ar_URL;
            } else {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Evacuationresponsibilaty_en_URL;
            }
        }

        if (mid == 177) {
            if (Globals.lang.equals("ar")) {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Terms_ar_URL;
            } else {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Terms_en_URL;
            }
        }

        if (mid == 175) {
            if (Globals.lang.equals("ar")) {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Privecy_ar_URL;
            } else {
                QUERY_URL = Globals.siteURL + "?" + "token=" + Globals.token + Globals.device_id + "&fun=" + Globals.Privecy_en_URL;
            }
        }

        // The task is built right after QUERY_URL is set, so it captures this fragment's URL
        // before another fragment's onCreate overwrites the shared value.
        if (mid != 1 && mid != 4  && mid != 7) {

            taskParseJson = new AsyncTaskParseJson();
            taskParseJson.execute();
        }

	}

    private void setTextSize(WebView w)
    {
        // Reads the saved text-size choice, defaulting to the resource default when none is
        // stored.
        String settings_text_size = sharedPrefs.getString(getString(R.string.settings_text_size_key), getString(R.string.settings_text_size_default));

        // Uses the wv field rather than the parameter, so wv must be assigned before this is
        // called.
        WebSettings webSettings = wv.getSettings();

        // A stored value matching none of the three choices leaves the WebView's existing text
        // size unchanged.
        if (settings_text_size.equals(getString(R.string.settings_text_size_medium_value))) {
            webSettings.setTextSize(WebSettings.TextSize.NORMAL);
        } else if (settings_text_size.equals(getString(R.string.settings_text_size_small_value))) {
            webSettings.setTextSize(WebSettings.TextSize.SMALLER);
        } else if (settings_text_size.equals(getString(R.string.settings_text_size_large_value))) {
            webSettings.setTextSize(WebSettings.TextSize.LARGER);
        }

    }
    
	@SuppressLint("SetJavascriptEnabled")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The last two arguments ensure LayoutParams are inflated
		// properly.
		View rootView = null;
		
		rootView = inflater.inflate(R.layout.page_fragment, container, false);

        // Id 400 swaps in the contact layout, which must contain the same webView and progress_bar
        // ids that are looked up below.
        if(mid == 400)
            rootView = inflater.inflate(R.layout.contactus_fragment, container, false);

		wv = (WebView) rootView.findViewById(R.id.webView);

        setTextSize(wv);

		wv.getSettings().setJavaScriptEnabled(true);
		wv.setBackgroundColor(0x00000000);
				
		wv.setBackgroundResource(R.color.white_color);
		
		// Returning true after loadUrl keeps every tapped link inside this WebView instead of
		// handing it to another app.
		wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
            }
        });

        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        // Ids 1, 7 and 4 load bundled pages, matching the ids onCreate skips fetching for; all
        // other ids show the progress bar until the task finishes.
        switch(mid)
        {
            case 1:
            {
                if(Globals.lang.equals("ar"))
                    wv.loadUrl("file:///android_asset/html/about_us_ar.html");
                else
                    wv.loadUrl("file:///android_asset/html/about_us_en.html");
                break;
            }
            case 7:
            {
                if(Globals.lang.equals("ar"))
                    wv.loadUrl("file:///android_asset/html/branches_ar.html");
                else
                    wv.loadUrl("file:///android_asset/html/branches_en.html");
                break;
            }
            case 4:
            {
                if(Globals.lang.equals("ar"))
                    wv.loadUrl("file:///android_asset/html/services_ar.html");
                else
                    wv.loadUrl("file:///android_asset/html/services_en.html");
                break;
            }
            default:
            {
                mProgress.setVisibility(View.VISIBLE);
                break;
            }
        }

		return rootView;
	}

    @Override
    public void onDestroy()
    {
        // Only a task that has not finished is passed to LangHelper.clearAsyncTask.
        if(taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }


    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        // captured at creation, since QUERY_URL is shared by all fragments
        String yourJsonStringUrl = QUERY_URL;

        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                JSONObject json =
                        new JsonParser().getJSONFromUrl(yourJsonStringUrl);

                // Reinterprets text that was decoded as Latin-1 as UTF-8. For example, the UTF-8
                // bytes C3 A9 read as Latin-1 give "Ã©", and this turns them back into "é".
                String jstr = new String(json.getJSONArray("dataArray").getJSONObject(0).toString().getBytes("ISO-8859-1"),
                        "UTF-8");

                // Fallback, kept when the re-encoded string fails to parse in the try below.
                JSONObject c = json.getJSONArray("dataArray").getJSONObject(0);

                try {
                    c = new JSONObject(jstr);
                    Log.d("My App", c.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }

                // Default image width in pixels, kept when the screen width lookup throws.
                int capacity = 256;

                // The ids OurServicesActivity sends for its tabs, whose records keep the photo
                // under key "5" and the HTML under key "4".
                if(mid == 529 || mid == 530 || mid == 531 || mid == 532 || mid == 542 || mid == 540 || mid == 567 || mid == 568 || mid == 569 || mid == 570 || mid == 571 || mid == 572)
                {
                    String imageStr = "";

                    String photo = c.getString("5"); // photo

                    // An empty photo name leaves imageStr empty, so only the text is shown.
                    if (photo.equals("") || photo.equals(null) || photo.isEmpty()) {
                    }
                    else
                    {
                        try {
                            // Narrows the image to the screen width minus 17 px; a 1080 px wide
                            // screen gives 1063.
                            capacity = LangHelper.getScreenWidth(getContext()) - 17;
                        }
                        catch(Exception e)
                        {

                        }

                        String r = "https://media.example/SD08/msf/" + photo;

                        // The URL is HTML-escaped so quotes or ampersands in the photo name cannot
                        // break the src attribute.
                        imageStr = "<p><img src=\"" + TextUtils.htmlEncode(r) + "\" alt=\"" + "maker.example/site" + "\" style=\"width:" + capacity + "px;height:auto;\"></P>";
                    }

                    info = imageStr + c.getString("4");
                }
                else
                if(mid == 222)
                {
                    // This record keeps one entry per language, under key "2" for English and "1"
                    // for Arabic.
                    if(lang.equals("2"))
                        info = c.getString("2");
                    else
                        info = c.getString("1");
                }
                else
                {
                    String imageStr = "";

                    // All other ids use the named keys "photo" and "description".
                    String photo = c.getString("photo"); // photo

                    if (photo.equals("") || photo.equals(null) || photo.isEmpty()) {
                    }
                    else
                    {
                        try {
                            capacity = LangHelper.getScreenWidth(getContext()) - 17;
                        }
                        catch(Exception e)
                        {

                        }

                        String r = "https://media.example/SD08/msf/" + photo;

                        imageStr = "<p><img src=\"" + TextUtils.htmlEncode(r) + "\" alt=\"" + "http://partner.example/site" + "\" style=\"width:" + capacity + "px;height:auto;\"></P>";
                    }

                    info = imageStr + c.getString("description");

                }

            } catch (JSONException e) {
                // "-2" means a missing key or wrong JSON shape, "-3" means any other failure, and
                // "1" means info is set.
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

            return "1";
        }

        @Override
        protected void onPostExecute(String code) {

            // Hidden for every result code, including failures.
            mProgress.setVisibility(View.INVISIBLE);

            switch (code) {
                // Failures show no message, so the WebView stays blank.
                case "-1": {
                    break;
                }
                case "-2": {
                    break;
                }
                case "-3": {
                    break;
                }
                case "1": {
                    // Arabic content is prefixed with an RTL html tag so the text lays out right
                    // to left.
                    if(lang.equals("1"))
                        info = "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n" + info;

                    // Id 1111 loads the language-specific remote contact form instead of the
                    // fetched info.
                    if(mid == 1111)
                    {
                        if(lang.equals("1"))
                            wv.loadUrl("http://org-site.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("http://org-site.example/site/contactUsMobile_en.php");

                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView wv, String url)   {
                                return super.shouldOverrideUrlLoading(wv, url);
                            }});

                        // This plain client replaces the one set just above and the one from
                        // onCreateView, so a tapped link loads inside this WebView.
                        wv.setWebViewClient(new WebViewClient());
                        wv.getSettings().setJavaScriptEnabled(true);
                    }
                    else
                        wv.loadData(LangHelper.getStyledFont(info), "text/html; charset=UTF-8", null);
                    break;
                }
            }
        }
    }

}
