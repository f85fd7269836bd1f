/*
 * Displays a detail page whose HTML body arrives in the launching intent. onCreate reads the menu
 * id, detail id, name and description, sets the toolbar title and a back button that restarts
 * MainActivity as a fresh task, and picks a language code. It builds QUERY_URL from the menu id,
 * then loads the description into the WebView, adding an RTL wrapper for Arabic. The inner
 * AsyncTaskParseJson fetches QUERY_URL in the background. Depending on mid, it then loads a
 * document viewer, an embedded video or returned HTML into the same WebView. QUERY_URL has to be
 * built before that task is constructed, because the task copies it into a field.
 */
package com.group.nerva.hatemhaircenter.Halls;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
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
  private ProgressBar mProgress;
    /**
     * Starts as the news base URL; onCreate either replaces it or appends the query string to it.
     */
    private String QUERY_URL = Globals.newsURL;
    private static final String ARG_MENU_ID = "menu_id";
    String id_str;
    String lang;
    /**
     * Filled by the background task when mid is 999, from the "3" field of the matching entry.
     */
    String video_name;
    private String detailName;
    private String detailDescription;
    private int detailID;
    private int mid;
    /**
     * Holds either a file name (mid 7) or an HTML body (other menus) taken from the response.
     */
    String info;
    String title;
    WebView wv;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }


  @Override
  public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);

        wv = (WebView)findViewById(R.id.webView);
        // A transparent background lets the layout's own background show behind the loaded HTML.
        wv.setBackgroundColor(Color.TRANSPARENT);
        mProgress = (ProgressBar) findViewById(R.id.progress_bar);

      // Both ids arrive as strings; a missing or non-numeric value makes parseInt throw, and
      // onCreate fails.
      mid = Integer.parseInt(getIntent().getExtras().getString("menu_id"));
      detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
      detailName = getIntent().getExtras().getString("detailName");
      detailDescription = getIntent().getExtras().getString("detailDescription");
      TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
      // -1 is the packed ARGB int for opaque white.
      mTitleTextView.setTextColor(-1);
      mTitleTextView.setText(detailName);
      ImageView backBtn = (ImageView) findViewById(R.id.toolbar_icon);
      backBtn.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The shared positions are set before the restart so that code reading them
              // afterwards sees group 0 and tab 1; CLEAR_TASK also discards this activity and its
              // back stack.
              Globals.globalGroupPosition = 0;
              Globals.globalTabPosition = 1;
              Intent intent = new Intent(getBaseContext(), MainActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
              startActivity(intent);
          }
      });

        String langShortName = LangHelper.getLangShortName(getBaseContext());
        if (langShortName.equals("ar") ) {
            lang = "1";
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "2";
        }

        // For example, with lang "2", detailID 15 and mid 5, the else branch yields the news URL
        // followed by "?lang=2&id=15".
        if (mid == 999) {
            //Get all videos
            QUERY_URL = Globals.videosURL + "?" + "lang=" + lang
                    + "&id=" + detailID;
        } else if (mid == 888) {
            //Get sessions
            QUERY_URL = Globals.sessionsURL + "?" + "lang=" + lang
                    + "&pid=" + detailID ;
        } else {
      QUERY_URL += "?" + "lang=" + lang
              + "&id=" + detailID;
        }

      // Only the Arabic case gets the doctype and an html element with dir="rtl"; otherwise the
      // description is loaded as received.
      if(lang.equals("1")) {
          detailDescription = "<!DOCTYPE html>\n<html dir=\"rtl\" lang=\"ar\">\n"+detailDescription;
      }
        // The encoding argument is null because the charset is already given in the MIME type.
        wv.loadData(detailDescription, "text/html; charset=UTF-8", null);
  }

    @Override
    protected void onPause() {
        super.onPause();
        // Every time this activity leaves the foreground, the shared tab position goes back to 1.
        Globals.globalTabPosition = 1;
    }

	/**
	 * Reports its outcome as a string code: "1" for success, "-2" for a JSON parsing error and
	 * "-3" for any other exception.
	 */
	public class AsyncTaskParseJson extends AsyncTask<String, String, String> {
        final String TAG = "AsyncTaskParseJson.java"; // for logging purpose
		// set your json_url
		String yourJsonStringUrl = QUERY_URL;
        JSONArray dataJsonArr = null;

		@Override
		protected void onPreExecute() {
		}
		
		@Override
		protected String doInBackground(String... arg0) {

            try{
                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // The response is converted to text and parsed again, and the "dataArray" array is
                // scanned for the entry whose "0" field equals detailID. If several entries match,
                // the last one wins; if none match, video_name stays null.
                if (mid == 999) {

                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);
                    String jstr = json.toString();
                    // get the array of dataArray
                    JSONObject jsonObj = new JSONObject(jstr);
                    dataJsonArr = jsonObj.getJSONArray("dataArray");
                    // find the selected video

                    for (int i = 0; i < dataJsonArr.length(); i++) {

                        JSONObject c = dataJsonArr.getJSONObject(i);
                        String id = c.getString("0");
                        if (id.equals(String.valueOf(detailID))) {
                            // The value is discarded; the call only matters because a missing "1"
                            // key throws, which ends the task with "-2".
                            c.getString("1");
                            video_name = c.getString("3");
                        }

                    }

                }
                else if (mid == 7) {
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    // In this branch "dataArray" is read as an object rather than an array.
                    JSONObject c = json.getJSONObject("dataArray");
                    info = c.getString("23");
                }
                else {
                    // get json string from url
                    JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                    JSONObject c = json.getJSONObject("dataArray");
                    info = c.getString("3");
                }
            }catch (JSONException e){ return "-2";}
            catch (Exception e){ return "-3";}

		    return "1";
		}
		
		@Override
		protected void onPostExecute(String strFromDoInBg) {
			// Only "1" changes the view; on any other code the description loaded in onCreate
			// stays on screen.
			switch (strFromDoInBg) {
			case "-1":
                break;
			case "-2":
                break;
			case "1":
                switch (mid) {
                    case 7:
                        // JavaScript is turned on for the viewer page, which is given the media
                        // file's URL as a query parameter.
                        wv.getSettings().setJavaScriptEnabled(true);
                        String imgURL = "https://salon-media.example/SD08/msf/"+info;
                         wv.loadUrl("http://drive.google.com/viewerng/viewer?embedded=true&url=" + imgURL);
                        break;
                    case 999:
                        // htmlEncode escapes quotes and angle brackets in video_name so it cannot
                        // break out of the src attribute.
                        String vidTag = "<html><body>Video From YouTube<br><iframe width=\"420\" height=\"315\" src=\"https://www.youtube.com/embed/" +
                                TextUtils.htmlEncode(video_name) + "\" " +
                                "frameborder=\"0\" allowfullscreen></iframe></body></html>";
                        // Returning false keeps navigation inside this WebView instead of handing
                        // the URL to another app.
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url)
                            {
                                return false;
                            }
                        });
                        wv.getSettings().setJavaScriptEnabled(true);
                        wv.loadData(vidTag, "text/html", "utf-8");
                        break;
                    default:
                        // Replaces the intent's description with HTML from the server; the RTL
                        // wrapper added in onCreate is not applied here.
                        wv.loadData(info, "text/html; charset=UTF-8", null);
                        break;
                }
				break;
			}
		}		
	}	

}
