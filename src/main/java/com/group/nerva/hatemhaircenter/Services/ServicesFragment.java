/*
 * Fetches the services list from the server and shows it as a grid of image cells. newInstance
 * stores a menu id in the arguments. onCreate reads that id and starts an asynchronous GET, while
 * onCreateView builds the grid, its ServicesJSONAdapter and a visible progress bar. The response
 * callbacks hide the progress bar and, on success, pass the data array and the menu id to the
 * adapter. Tapping a cell opens OrderActivity with that item's id and name. onDestroy cancels any
 * request still running.
 */
package com.group.nerva.hatemhaircenter.Services;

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
import com.group.nerva.hatemhaircenter.Order.OrderActivity;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends Fragment implements AdapterView.OnItemClickListener {
    ServicesJSONAdapter mJSONAdapter;
    private static String QUERY_URL = Globals.newsURL;
    GridView mainGridView;
    private int mid;
    String lang;
    private AsyncHttpClient client;
    private static final String ARG_MENU_ID = "menu_id";
    private ProgressBar mProgress;
    /**
     * Keeping the id in the arguments Bundle, not only in a field, lets it survive when the
     * framework recreates the fragment.
     */
    public static ServicesFragment newInstance(int menu_id) {
        ServicesFragment commonFrag = new ServicesFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        commonFrag.setArguments(args);
        return commonFrag;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance.
        mid = getArguments().getInt(ARG_MENU_ID);
        // Language code "1" is chosen for Arabic and "2" for any other language.
        if (LangHelper.getLangShortName(getContext()).equals("ar"))
            lang = "1";
        else
            lang = "2";
        // The request starts here, before onCreateView runs. Its callbacks use mProgress and
        // mJSONAdapter, which only onCreateView assigns.
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.images_grid, container, false);
        mainGridView = (GridView)rootView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        // The adapter starts with an empty array, so the grid shows no cells until onSuccess hands
        // it data.
        mJSONAdapter = new ServicesJSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar)rootView.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
        // Missing keys give empty strings. The Arabic name is the default, and the English name
        // replaces it only when Globals.lang is exactly "en".
        String detailID =  mJSONAdapter.getItem(position).optString("id","");
        String detailName_ar = mJSONAdapter.getItem(position).optString("ar_name","");
        String detailName = detailName_ar;
        if(Globals.lang.equals("en")){
            String detailName_en = mJSONAdapter.getItem(position).optString("en_name","");
            detailName = detailName_en;
        }
        Intent detailIntent = new Intent(getContext(), OrderActivity.class);
        // The same item id is sent under both the menu_id key and "detailID".
        detailIntent.putExtra(ARG_MENU_ID, detailID);
        detailIntent.putExtra("detailID", detailID);
        detailIntent.putExtra("detailName", detailName);
        detailIntent.putExtra("c_id", "9999");
        detailIntent.putExtra("offer_type", "2");
        startActivity(detailIntent);
    }

    private void queryJSON() {

        client = new AsyncHttpClient();

        // The token and the device id are joined with no separator after "token=", and the
        // function name follows as the fun parameter.
        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getserviceslist_URL;

        client.get(getContext(), url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                String dataArray = null;

                try{
                   dataArray = response.getString("dataArray");

                } catch (JSONException e) {

                    e.printStackTrace();

                }

                // If the key is missing, getString throws and dataArray stays null. If the value
                // is the literal "false", it is skipped. In both cases the grid keeps its current
                // data. Otherwise optJSONArray reads the same key again, this time as an array.
                if(dataArray != null && !dataArray.equals("false")){
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"),mid);
                }
            }

            // The two onFailure overloads cover error replies parsed as JSON and those left as
            // plain text. Both hide the progress bar and log the status code.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {

                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {

                mProgress.setVisibility(View.INVISIBLE);
                Log.e("omg android", statusCode + " " + throwable.getMessage());

            }
        });

    }

    @Override
    public void onDestroy() {
        // instanceof is false when client is null, so nothing is cancelled if no request was ever
        // made. Passing true lets requests that are already running be interrupted.
        if (client instanceof AsyncHttpClient) {
            ((AsyncHttpClient) client).cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
