/*
 * Shows a grid of items for the club in Globals.mId and opens a detail screen when one is tapped.
 * onCreate reads the menu id and starts the request right away. The response handler later passes
 * the dataArray to the adapter that onCreateView creates. On a tap, the id and title are read from
 * the item using keys chosen by mid. For mid 2221, an HTML profile is also built and handed over
 * through Globals.globalHtmlString. onDestroy cancels any requests still running for this context.
 */
package com.group.nerva.hatemhaircenter.Clubs;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * This field is static and queryJSON reassigns it, so every instance of this fragment shares
     * the last URL chosen.
     */
    private static String QUERY_URL = Globals.newsURL;
    String lang;
    private int mid;
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private AsyncHttpClient client;
    /**
     * The id is kept in the arguments Bundle, which the framework restores when it recreates the
     * fragment.
     */
    public static ReportsActivity newInstance(int id) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is set only by newInstance, so creating the fragment any other way leaves
        // it null here.
        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic is coded "1" and every other language "2".
            lang = "1";
        } else {
            lang = "2";
        }
        // The request starts before the view exists. updateData in the handler relies on
        // mJSONAdapter, which onCreateView creates.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView) rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String id_value = "";
        String title_value = "";
        // By default the id comes from key "0" and the title from key "1". Only mid 5552 and 2221
        // change this. For example, with mid 5552 and an item {"0":"12","1":"a","3":"b"}, the id
        // is "12" and the title is "b".
        id_value = mJSONAdapter.getItem(position).optString("0", "");
        title_value = mJSONAdapter.getItem(position).optString("1", "");
        if (mid == 5552) {
            id_value = mJSONAdapter.getItem(position).optString("0", "");
            title_value = mJSONAdapter.getItem(position).optString("3", "");
        } else if (mid == 3333) {
            id_value = mJSONAdapter.getItem(position).optString("0", "");
            title_value = mJSONAdapter.getItem(position).optString("1", "");
        } else if (mid == 2220) {
            id_value = mJSONAdapter.getItem(position).optString("0", "");
            title_value = mJSONAdapter.getItem(position).optString("1", "");
        } else if (mid == 3722) {
            id_value = mJSONAdapter.getItem(position).optString("0", "");
            title_value = mJSONAdapter.getItem(position).optString("1", "");
        } else if (mid == 3733) {
            id_value = mJSONAdapter.getItem(position).optString("0", "");
            title_value = mJSONAdapter.getItem(position).optString("1", "");
        } else if (mid == 2221) {
            // Build the profile HTML shown by the detail screen
            String imgTag = "";
            String bundle = "";
            // For 2221 the id comes only from key "ID", and stays empty without it. The title
            // keeps the key "1" value unless FullName is present.
            id_value = "";
            String FullName = "";
            String position_val = "";
            String Birth_Date = "";
            String passportNr = "";
            String electionDt = "";
            // optString returns an empty string when Banner is absent, so no image is added in
            // that case.
            String bannerURL = mJSONAdapter.getItem(position).optString("Banner");
            if (!bannerURL.equals("") && !bannerURL.equals(null) && !bannerURL.isEmpty()) {
                int width;
                width = LangHelper.getScreenWidth(getContext());
                // For a screen width of 1080 px, the image is sized to 1063 px wide.
                width -= 17;
                // htmlEncode escapes quotes and angle brackets, so the filename stays inside the
                // src attribute.
                String url = TextUtils.htmlEncode("https://media.example/SD08/msf/" + bannerURL);
                String tmp2 = "<p><img src=\"" + url + "\" alt=\"banner.example/site\" style=\"width:" + (width) + "px;height:auto;\"></P>";
                imgTag = imgTag + tmp2;
            }
            if (mJSONAdapter.getItem(position).has("ID")) {
                id_value = mJSONAdapter.getItem(position).optString("ID");
            }
            if (mJSONAdapter.getItem(position).has("FullName")) {
                FullName = mJSONAdapter.getItem(position).optString("FullName");
                title_value = FullName;
            }
            if (mJSONAdapter.getItem(position).has("position")) {
                position_val = mJSONAdapter.getItem(position).optString("position");
            }
            if (mJSONAdapter.getItem(position).has("Birth_Date")) {
                Birth_Date = mJSONAdapter.getItem(position).optString("Birth_Date");
            }
            if (mJSONAdapter.getItem(position).has("passportNr")) {
                passportNr = mJSONAdapter.getItem(position).optString("passportNr");
            }
            if (mJSONAdapter.getItem(position).has("electionDt")) {
                electionDt = mJSONAdapter.getItem(position).optString("electionDt");
            }
            // Each field below adds a labelled line only when its value is non-empty and not the
            // literal text "null". Values are HTML-encoded before they are inserted.
            bundle += "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";
            if (!FullName.equals("") && !FullName.equals(null) && !FullName.isEmpty() && !FullName.equals("null")) {
                bundle += "<span style=\"font-weight:bold;color:#b6121b\">الاسم</span>: <span>" + TextUtils.htmlEncode(FullName) + "</span><br>";
            }
            if (!position_val.equals("") && !position_val.equals(null) && !position_val.isEmpty() && !position_val.equals("null")) {
                bundle += "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي</span>: <span>" + TextUtils.htmlEncode(position_val) + "</span><br>";
            }
            if (!Birth_Date.equals("") && !Birth_Date.equals(null) && !Birth_Date.isEmpty() && !Birth_Date.equals("null")) {
                bundle += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد</span>: <span>" + TextUtils.htmlEncode(Birth_Date) + "</span><br>";
            }
            if (!passportNr.equals("") && !passportNr.equals(null) && !passportNr.isEmpty() && !passportNr.equals("null")) {
                bundle += "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر</span>: <span>" + TextUtils.htmlEncode(passportNr) + "</span><br>";
            }
            if (!electionDt.equals("") && !electionDt.equals(null) && !electionDt.isEmpty() && !electionDt.equals("null")) {
                bundle += "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب</span>: <span>" + TextUtils.htmlEncode(electionDt) + "</span><br>";
            }

            bundle += "</div>";
            // The detail screen reads the HTML from this static field. Other mids never set it, so
            // it keeps whatever was stored last.
            Globals.globalHtmlString = imgTag + bundle;
        }
        Intent i = new Intent(getContext(), GlobalDetailActivity.class);
        // The menu id is sent as a string, along with detailID and detailName.
        i.putExtra(ARG_MENU_ID, String.valueOf(mid));
        i.putExtra("detailID", id_value);
        i.putExtra("detailName", title_value);
        startActivity(i);
    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // mid 3733 loads the coaches and administrators list. Every other mid loads the players
        // list.
        if (mid == 3733) {
            QUERY_URL = Globals.coachsAdministratorsURL;
        } else {
            QUERY_URL = Globals.playersURL;
        }
        // For example, with Globals.mId 7 this gives the chosen URL followed by "?club_id=7".
        String url = QUERY_URL + "?club_id=" + Globals.mId;
        client.get(getContext(), url, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                String dataArray = null;
                try {
                    // getString also returns an array as its JSON text. If the key is missing, the
                    // exception leaves dataArray null.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The adapter is updated only when dataArray exists and is not the text "false".
                // Otherwise the grid keeps its current data.
                if (dataArray != null && !dataArray.equals("false")) {
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable,
                                  JSONObject errorResponse) {
                // A failure is only logged, so the grid stays as it was.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    @Override
    public void onDestroy() {
        // instanceof is false for a null client. cancelRequests with true also interrupts requests
        // that are already running.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
