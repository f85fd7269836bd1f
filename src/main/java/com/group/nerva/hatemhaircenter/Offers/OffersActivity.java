package com.group.nerva.hatemhaircenter.Offers;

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

import org.json.JSONObject;

/**
 * Grid of products: new arrivals for 4444, special offers for 7777, otherwise the products of
 * the sub-category with that id. A tap opens the product's order screen.
 */
public class OffersActivity extends Fragment implements AdapterView.OnItemClickListener {

    private static final String ARG_MENU_ID = "menu_id";

    private int mid;
    JSONAdapterOffers mJSONAdapter;
    private ProgressBar mProgress;

    public static OffersActivity newInstance(int menuID) {
        OffersActivity fragment = new OffersActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuID);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mid = getArguments().getInt(ARG_MENU_ID);
        View view = inflater.inflate(R.layout.images_grid, container, false);
        GridView mainGridView = (GridView) view.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);
        mJSONAdapter = new JSONAdapterOffers(getContext(), inflater);
        mainGridView.setAdapter(mJSONAdapter);
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        mProgress.setVisibility(View.VISIBLE);
        queryJSON();
        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
        JSONObject item = mJSONAdapter.getItem(position);
        String detailID = item.optString("id", "");
        Intent intent = new Intent(getContext(), OrderActivity.class);
        intent.putExtra("menu_id", detailID);
        intent.putExtra("detailID", detailID);
        intent.putExtra("detailName", item.optString(LangHelper.getLangShortName(getContext()).equals("ar") ? "ar_name" : "en_name", ""));
        intent.putExtra("c_id", "7777");
        intent.putExtra("offer_type", "0");
        startActivity(intent);
    }

    private void queryJSON() {
        String query = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=";
        if (mid == 4444)
            query += Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;
        else if (mid == 7777)
            query += Globals.getalloffers_URL + "&country_id=" + Globals.countryid;
        else
            query += Globals.getallproducts_URL + "&filter=subcategory_id=" + mid;

        new AsyncHttpClient().get(query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);
                if (!response.optString("dataArray").equals("false"))
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject jsonObject) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("OffersActivity", statusCode + " " + throwable.getMessage());
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                mProgress.setVisibility(View.INVISIBLE);
                Log.e("OffersActivity", statusCode + " " + throwable.getMessage());
            }
        });
    }
}
