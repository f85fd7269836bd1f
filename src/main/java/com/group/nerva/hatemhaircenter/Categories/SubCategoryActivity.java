/*
 * Fragment that fetches the child entries of the menu id it was created with and shows them in a
 * grid through JSONAdapter. The request starts in onCreate, and its callbacks use the progress bar
 * and adapter that onCreateView creates. A tap stores the chosen id and title in Globals and opens
 * CategoryActivity when the menu id is 17 or 18, or ProductsListActivity otherwise. onDestroy
 * cancels requests still pending for this context.
 */
package com.group.nerva.hatemhaircenter.Categories;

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

import com.group.nerva.hatemhaircenter.FoldingCell.ProductsListActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class SubCategoryActivity extends Fragment implements AdapterView.OnItemClickListener {
    private static final String ARG_MENU_ID = "menu_id";

    private int mid;
    private static String QUERY_URL = Globals.newsURL;
    private AsyncHttpClient client;
    GridView mainGridView;
    JSONAdapter mJSONAdapter;
    private ProgressBar mProgress;
    String lang;

    /**
     * The id travels in the arguments bundle so it survives when the system recreates the
     * fragment.
     */
    public static SubCategoryActivity newInstance(int id) {

        SubCategoryActivity myFragment = new SubCategoryActivity();

        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, id);
        myFragment.setArguments(args);


        return myFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs the arguments from newInstance; without them getArguments is null and this throws.
        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")){
            lang = "1";
        }else {
            lang = "2";
        }//end if

        // Starts before onCreateView has created mProgress and mJSONAdapter, which the response
        // callbacks use.
        queryJSON();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.categories_grid, container, false);

        // Implement On Item click listener
        mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        // grid adapter
        mJSONAdapter = new JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);


        // progress indicator
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        // Stays visible until a success or failure callback hides it.
        mProgress.setVisibility(View.VISIBLE);



        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
        // Missing keys read as empty strings; an empty id makes Integer.valueOf below throw
        // NumberFormatException.
        String mId = mJSONAdapter.getItem(position).optString("0", "");

        String imgUrl = mJSONAdapter.getItem(position).optString("3", "");
        String title_en = mJSONAdapter.getItem(position).optString("3", "");
        String title_ar = mJSONAdapter.getItem(position).optString("4", "");

        String catTitle= "";
        if (LangHelper.getLangShortName(getContext()).equals("ar")){
            catTitle = title_ar;
        }else {
            catTitle = title_en;
        }//end if

        // Menu ids 17 and 18 drill down one more level with the tapped id as the new Globals.mId;
        // every other menu id opens the product list with it as Globals.cId and mId set to 9999.
        if (mid == 17 || mid == 18) {
            Globals.mId = Integer.valueOf(mId);
            Globals.title = catTitle;

            Intent intent = new Intent(getContext(), CategoryActivity.class);
            startActivity(intent);
        } else {
            Globals.mId = 9999;
            Globals.cId = Integer.valueOf(mId);
            Globals.title = catTitle;

            Intent intent = new Intent(getContext(), ProductsListActivity.class);
            startActivity(intent);
        }


    }

    /**
     * Linear scan that stops at the first match; an empty array returns false.
     */
    private boolean intArrayContains(int[] data, int key) {

        boolean result = false;

        for (int i = 0; i < data.length; i++) {

            if (data[i] == key) {

                result = true;
                break;
            }
        }

        return result;
    }

    private void queryJSON() {

        client = new AsyncHttpClient();

        QUERY_URL = Globals.productCategoriesURL;
        // The token and device id are joined with no separator; ids 17 and 18 swap the
        // classifications function for the subcategory one, matching the split in onItemClick.
        String url = Globals.siteURL +  "?token="+Globals.token + Globals.device_id + "&fun="+Globals.getclassifications_URL+"&pid="+mid;

       if (mid == 17 || mid == 18) {
           url = Globals.siteURL +  "?token="+Globals.token + Globals.device_id + "&fun="+Globals.getsubcategory_URL+"&pid="+mid;
        }


        client.get(getContext(), url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statuscode, Header[] header, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);

                String dataArray = null;
                try {
                    // A missing key throws and leaves dataArray null; the literal "false" also
                    // means no data, and both cases leave the grid as it was.
                    dataArray = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (dataArray != null && !dataArray.equals("false")) {
                    // optJSONArray gives null when the value is not an array.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"),mid);

                }//end if


            }

            @Override
            public void onFailure(int statuscode, Header[] headers, Throwable e, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);


                Log.e("omg android", statuscode + " " + e.getMessage());

            }

            @Override
            public void onFailure(int statuscode, Header[] headers, String responseString, Throwable e) {
                mProgress.setVisibility(View.INVISIBLE);


                Log.e("omg android", statuscode + " " + e.getMessage());

            }

        });
    }

    @Override
    public void onDestroy() {

        // client is null until queryJSON runs, and instanceof is false for null; passing true lets
        // running requests be interrupted.
        if (client instanceof AsyncHttpClient) {

            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
