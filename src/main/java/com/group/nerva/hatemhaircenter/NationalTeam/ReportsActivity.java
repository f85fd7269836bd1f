/*
 * Shows a grid of items for one menu id, fetched as JSON from a server chosen by that id, and
 * opens a detail screen when an item is tapped. The menu id comes from the fragment arguments set
 * by newInstance; onCreate reads it, picks the language code and starts the request. The request
 * callback hides the progress bar and fills the adapter that onCreateView creates, so both views
 * are touched only from the callback. Tapping an item maps the JSON fields of that row to a detail
 * id and name based on the menu id and item position. onDestroy cancels any request still running.
 */
package com.group.nerva.hatemhaircenter.NationalTeam;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * Argument key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";

    JSONAdapter mJSONAdapter;
    GridView mainGridView;
    /**
     * Static, so it is shared by every instance; queryJSON resets it to the news URL before
     * choosing, so a previous menu's value does not carry over.
     */
    private static String QUERY_URL = Globals.newsURL;

    private AsyncHttpClient client;
    /**
     * Menu id: picks the endpoint in queryJSON and the field mapping in onItemClick.
     */
    private int mid;
    String lang;

    /**
     * Passing the id through setArguments keeps it when the system recreates the fragment, which a
     * constructor argument would not.
     */
    public static ReportsActivity newInstance(int param1) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, param1);
        fragment.setArguments(args);
        return fragment;
    }

    private ProgressBar mProgress;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mid
        mid = getArguments().getInt(ARG_MENU_ID);

        // The server expects lang=1 for Arabic and lang=2 for every other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";

        // Runs once per fragment creation, before any view exists; the response is shown later
        // through the adapter built in onCreateView.
        queryJSON();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final View rootView = inflater.inflate(R.layout.images_grid, container, false);

        // Create the main grid view
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        // Progress Bar
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Stays visible until one of the request callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        String detailID;
        String detailName;
        // Default mapping used by every menu not handled below: id from field "0", name from field
        // "1".
        detailID = mJSONAdapter.getItem(position).optString("0", "");
        detailName = mJSONAdapter.getItem(position).optString("1", "");

        if (mid == 5552) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            // Menu 5552 takes the display name from field "3" instead of "1".
            detailName = mJSONAdapter.getItem(position).optString("3", "");

        } else if (mid == 3333) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");

        } else if (mid == 2220) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        } else if (mid ==5000 || mid ==5111 || mid ==5222 || mid ==5333) {

            if (position ==0) {
                detailID = "55055";
                // Position 0 keeps the default detailName from field "1" and stores that name
                // behind an Arabic prefix as the shared HTML string.
                Globals.globalHtmlString = "المنتخب الوطني - " + mJSONAdapter.getItem(position).optString("1", "");
            }
            else if (position ==1) {
                detailID = "55155";
                String html;
                String banner = mJSONAdapter.getItem(position).optString("Banner", "");
                // No banner gives an empty HTML string, so the detail screen receives nothing to
                // show for it.
                if (banner.equals("") || banner.equals(null) || banner.isEmpty()) {
                    html ="";
                } else {
                    // Image width in pixels: a 1080 px wide screen gives 1080 - 17 = 1063.
                    int width = LangHelper.getScreenWidth(getContext()) - 17;
                    String mUrl = "https://media-host.example/SD08/msf/" + banner;
                    html = "<p><img src=\"" +  mUrl + "\" alt=\"club-site.example/site\" style=\"width:" + width  +"px;height:auto;\"></P>";
                }
                Globals.globalHtmlString = html;
            }
            else {
                // Other team positions use field "1" as the id and field "6" as the name.
                detailID = mJSONAdapter.getItem(position).optString("1", "");
                detailName = mJSONAdapter.getItem(position).optString("6", "");
            }
        }

        Intent intent = new Intent(getContext(), NationalTeamDetailActivity.class);
        // The menu id goes out as a String, so the detail activity must read it with
        // getStringExtra.
        intent.putExtra("menu_id", String.valueOf(mid));
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailName", detailName);
        startActivity(intent);
    }


    /**
     * Query JSON data
     */
    private void queryJSON() {
        client = new AsyncHttpClient();
        QUERY_URL =Globals.newsURL;

        if (mid == 5552) {
            QUERY_URL =Globals.videosURL;
        }
        if (mid == 5553) {
            QUERY_URL =Globals.albumsURL;
        }

        String queryUrl = QUERY_URL + "?lang=" + lang + "&type=26";

        String URL = "";
        // Team menus 5000, 5111, 5222 and 5333 map to nationalTeamURL ids 1 to 4. Every other menu
        // asks QUERY_URL (news, or videos/albums for 5552/5553) with type set to the menu id.
        switch (mid) {
            case 5000:
                URL = Globals.nationalTeamURL + "?id=1";
                break;
            case 5111:
                URL = Globals.nationalTeamURL + "?id=2";
                break;
            case 5222:
                URL = Globals.nationalTeamURL + "?id=3";
                break;
            case 5333:
                URL = Globals.nationalTeamURL + "?id=4";
                break;
            default:
                URL = QUERY_URL + "?lang=" + lang + "&type=" + mid;
                break;
        }

        // The callbacks run after the network reply, possibly long after onCreate returned.
        client.get(getContext(), URL, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hide Progress Bar
                mProgress.setVisibility(View.INVISIBLE);

                String strData = null;
                try {
                    // A missing "dataArray" throws here and leaves strData null; a JSON false
                    // reads as "false". Either way the grid is not updated.
                    strData = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (strData != null && !strData.equals("false"))
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
            }

            // One overload handles an error body that parses as JSON, the other a plain-text body;
            // both only hide the bar and log.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Hide Progress Bar
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Hide Progress Bar
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    /**
     * Cancel the request before the fragment gets destroyed
     */
    @Override
    public void onDestroy() {
        // client stays null if queryJSON never ran, and instanceof is false for null, so
        // cancelRequests is only called on a created client.
        if (client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);
        super.onDestroy();
    }

}
