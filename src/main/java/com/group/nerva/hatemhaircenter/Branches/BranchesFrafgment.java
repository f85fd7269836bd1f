/*
 * Fetches the branch list for one menu id from the server as JSON, shows it through JSONAdapter,
 * and opens MapsActivity for a tapped branch. newInstance stores the menu id in the fragment
 * arguments. onCreate reads that id and the language, then starts the request. onCreateView builds
 * the list and the adapter that the response handler fills later. A tap reads the branch id and
 * name from the adapter's item at that position and passes them to the map screen as intent
 * extras.
 */
package com.group.nerva.hatemhaircenter.Branches;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONArray;
import org.json.JSONObject;

public class BranchesFrafgment extends Fragment implements AdapterView.OnItemClickListener {
    String lang;
    private static final String QUERY_URL = Globals.base + "json/branch.php";
    private static final String ARG_MENU_ID = "menu_id";
    private int mid;
    ListView mainListView;
    JSONAdapter mJSONAdapter;

    /**
     * Factory that puts the menu id into the arguments bundle, which onCreate reads back. Without
     * that bundle, getArguments() returns null there.
     */
    public static BranchesFrafgment newInstance(int mId) {
        BranchesFrafgment fragment = new BranchesFrafgment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, mId);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mid = getArguments().getInt(ARG_MENU_ID);
      String langStr =  LangHelper.getLangShortName(getContext());
        // Any language other than Arabic falls back to "en", so the server only ever receives one
        // of these two values.
        if (langStr.equals("ar")) {
            lang = "ar";
        } else {
            lang = "en";
        }
        queryJSON();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.multi_records, container, false);
        mainListView = (ListView) root.findViewById(R.id.main_listview);
        mainListView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainListView.setAdapter(mJSONAdapter);
        return root;
    }
    private void queryJSON() {
        AsyncHttpClient client = new AsyncHttpClient();
        // The query string carries the language, a fixed pid of 0 and the menu id. For lang "en"
        // and mid 17 it ends in "?lang=en&pid=0&mid=17".
        client.get(QUERY_URL+"?lang="+lang+"&pid=0"+"&mid="+mid, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Display a "Toast" message
                // to announce your success
                if (getContext() != null) {
                    Toast.makeText(getContext(), "Success!", Toast.LENGTH_SHORT).show();
                }

                // A response without "dataArr" hands an empty array to the adapter.
                JSONArray dataArr = response.optJSONArray("dataArr");
                mJSONAdapter.updateData(dataArr != null ? dataArr : new JSONArray());
            }
            // A failure is only logged with its status code and message, and the list keeps
            // whatever it showed before.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Log error message
                // to help solve any problems
                Log.e("omg android", statusCode + " " + throwable.getMessage());

            }

        });
    }
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Missing keys yield empty strings, and MapsActivity receives those as the branch id and
        // the window title.
        String branchID = mJSONAdapter.getItem(position).optString("pranch_id", "");
        String branchName = mJSONAdapter.getItem(position).optString("name", "");

        Intent intent = new Intent(getContext(), MapsActivity.class);
        intent.putExtra("branchID", branchID);
        intent.putExtra("branchName", branchName);
        startActivity(intent);
    }
}
