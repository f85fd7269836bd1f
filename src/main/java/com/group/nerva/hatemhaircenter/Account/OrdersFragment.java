/*
 * Shows one account list in a grid, such as orders, complaints, appointments or urgent requests,
 * with the list chosen by the menu id passed to newInstance. onCreate reads the menu id and a
 * language code, then starts the HTTP request at once, before onCreateView has built the grid,
 * adapter and progress bar. The response callbacks use mProgress and mJSONAdapter, which only
 * onCreateView assigns. The menu id also decides whether the floating button shows and which
 * screen it opens, and which JSON keys and detail activity onItemClick uses. onDestroy cancels any
 * request still running for this fragment's context.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.group.nerva.hatemhaircenter.ConsultationsActivity;
import com.group.nerva.hatemhaircenter.GlobalDetailActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.Services.ServiceActivity;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

public class OrdersFragment extends Fragment implements AdapterView.OnItemClickListener{

    /**
     * Bundle key under which newInstance stores the menu id and onCreate reads it back.
     */
    private static final String ARG_MENU_ID = "menu_id";
    GridView mainGridView; // GridView and its Adapter
    private static String QUERY_URL = Globals.ordersURL;
    com.group.nerva.hatemhaircenter.Order.JSONAdapter mJSONAdapter;
    /**
     * Menu id from the arguments; every branch in queryJSON, the button setup and onItemClick
     * switches on it.
     */
    private int mid;
    private ProgressBar mProgress;
    /**
     * "1" when the app language is Arabic and "2" otherwise; only the default news query sends it.
     */
    String lang;
    /**
     * Kept as a field so onDestroy can cancel its pending requests.
     */
    private AsyncHttpClient client;

    /**
     * Putting the id in the arguments Bundle, rather than a field, lets Android restore it when
     * the fragment is recreated.
     */
    public static OrdersFragment newInstance(int menuid) {
        OrdersFragment fragment = new OrdersFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menuid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws if the fragment was created without newInstance, because getArguments() would
        // then be null.
        mid = getArguments().getInt(ARG_MENU_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        }
        else {
            lang = "2";
        }

        // Started in onCreate, so the reply can arrive only after onCreateView has set the adapter
        // and progress bar on the main thread.
        queryJSON();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myView = inflater.inflate(R.layout.images_grid,container,false);
        mainGridView = (GridView) myView.findViewById(R.id.grid);
        mainGridView.setOnItemClickListener(this);

        mJSONAdapter = new com.group.nerva.hatemhaircenter.Order.JSONAdapter(getContext(), getLayoutInflater(savedInstanceState));
        mainGridView.setAdapter(mJSONAdapter);

        mProgress = (ProgressBar) myView.findViewById(R.id.progress_bar);
        // Stays visible until one of the response callbacks hides it.
        mProgress.setVisibility(View.VISIBLE);

        final LinearLayout fabLayout = (LinearLayout)myView.findViewById(R.id.mainFabLayout);
        FloatingActionButton fab = (FloatingActionButton) myView.findViewById(R.id.fab);

        // Opens AddRequestActivity by default. Id 6664 first sets Globals.mId to 9999 and opens
        // ServiceActivity. Id 6665 sets Globals.requestType to "2". Id 6662 opens
        // ConsultationsActivity. The shared static values are written before the activity starts.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), AddRequestActivity.class);
                if(mid == 6664) {
                    Globals.mId = 9999;
                    intent = new Intent(getActivity(), ServiceActivity.class);
                }
                else if(mid == 6665) {
                    Globals.requestType ="2";
                    intent = new Intent(getActivity(), AddRequestActivity.class);
                }
                else if(mid == 6662) {
                    intent = new Intent(getActivity(), ConsultationsActivity.class);
                }
                startActivity(intent);
            }
        });

        // Only these three ids show the button.
        if ( mid == 6664 || mid == 6665 || mid == 6662)
            fabLayout.setVisibility(View.VISIBLE);
        else
            fabLayout.setVisibility(View.GONE);

        // Checked after the id test, so login mode "1" hides the button for every id.
        if( Globals.loginMode.equals("1") )
            fabLayout.setVisibility(View.GONE);


        return myView;

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // The first block reads an id and a title with keys that depend on the menu id. For
        // example, with id 6661 in English, the item {"id":"12","order_id":"7","Service":"Cut"}
        // gives detailID "12", itemID "7" and detailName "Cut", and the default branch sends
        // menu_id "6661".
        String detailID = "0";
        String itemID = "0";
        String detailName = "";
        if(mid == 6662) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("title", "");
        }
        else if(mid == 6664) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = LangHelper.getLangShortName(getContext()).equals("ar") ?
                            mJSONAdapter.getItem(position).optString("title", "") : mJSONAdapter.getItem(position).optString("title", "");
        }
        else if(mid == 6665) {
            detailID = mJSONAdapter.getItem(position).optString("ID", "");
            detailName = LangHelper.getLangShortName(getContext()).equals("ar") ?
                    mJSONAdapter.getItem(position).optString("Keywords", "") : mJSONAdapter.getItem(position).optString("Keywords", "");
        }

        else {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            itemID = mJSONAdapter.getItem(position).optString("order_id", "");
            detailName = LangHelper.getLangShortName(getContext()).equals("ar") ?
                    mJSONAdapter.getItem(position).optString("ar_title", "") : mJSONAdapter.getItem(position).optString("Service", "");
        }
        // DetailsActivity is the default target; ids 6665, 6662 and 6664 replace it below.
        Intent orders_inent = new Intent(getContext(), com.group.nerva.hatemhaircenter.Account.DetailsActivity.class);
        // Urgent requests open RequestDetailsActivity with extra fields, and the category follows
        // the app language.
        if(mid == 6665) {
            orders_inent = new Intent(getContext(), RequestDetailsActivity.class);
            String type = mJSONAdapter.getItem(position).optString("type", "");
            String quantity = mJSONAdapter.getItem(position).optString("Quantity", "");
            String message = mJSONAdapter.getItem(position).optString("Message", "");
            String en_category = mJSONAdapter.getItem(position).optString("en_category", "");
            String ar_category = mJSONAdapter.getItem(position).optString("ar_category", "");
            String category = LangHelper.getLangShortName(getContext()).equals("ar") ?
                    ar_category : en_category;

            orders_inent.putExtra("type", type);
            orders_inent.putExtra("qty", quantity);
            orders_inent.putExtra("message", message);
            orders_inent.putExtra("category", category);
        }


        // For 6662 the id and title read above are replaced by the values under the keys "0" and
        // "4". A fixed menu_id of "1919" is sent instead of the real one.
        if( mid == 6662 ) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("4", "");
            orders_inent = new Intent(getContext(), GlobalDetailActivity.class);
            orders_inent.putExtra("menu_id", String.valueOf(1919));

            orders_inent.putExtra("detailID", detailID);
            orders_inent.putExtra("detailName", detailName);
            startActivity(orders_inent);
        }

        else if (mid == 6664 ) {
            detailID = mJSONAdapter.getItem(position).optString("id", "");
            detailName = mJSONAdapter.getItem(position).optString("title", "");
            orders_inent = new Intent(getContext(), GlobalDetailActivity.class);
            orders_inent.putExtra("menu_id", String.valueOf(2929));

            orders_inent.putExtra("detailID", detailID);
            orders_inent.putExtra("detailName", detailName);
            startActivity(orders_inent);
        }

        else {
            // Every other id, including 6665, passes its own menu id and the itemID, which stays
            // "0" except in the default key branch.
            orders_inent.putExtra("menu_id", String.valueOf(mid));
            orders_inent.putExtra("detailID", detailID);
            orders_inent.putExtra("itemID", itemID);
            orders_inent.putExtra("detailName", detailName);
            startActivity(orders_inent);
        }

    }

    private void queryJSON() {
        client = new AsyncHttpClient();
        // Every case of the switch below assigns query again.
        String query = QUERY_URL+"?lang="+lang+"&type="+26;
        switch ( mid ) {
            case 6661:
                // Login mode "1" asks for orders by company with companyid; any other mode asks by
                // client with clientid. Status 0 here and status 4 for 6663 select different order
                // states. The token and device id are joined into a single token value.
                query = Globals.loginMode.equals("1") ? Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getordersbycompany_URL+"&companyid="+Globals.accountId+"&status=0"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getorderbyclient_URL+"&clientid="+Globals.accountId+"&status=0";
                break;
            case 6662:
                // Both ternary arms build the same complaints URL.
                query = Globals.loginMode.equals("1") ? Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getcomplaintsbyuser_URL+"&userid="+Globals.accountId
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getcomplaintsbyuser_URL+"&userid="+Globals.accountId;
                break;
            case 6663:
                query = Globals.loginMode.equals("1") ? Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getordersbycompany_URL+"&companyid="+Globals.accountId+"&status=4"
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getorderbyclient_URL+"&clientid="+Globals.accountId+"&status=4";
                break;
            case 6664:
                query = Globals.loginMode.equals("1") ? Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getappointmentsbyuser_URL+"&userid="+Globals.accountId
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.getappointmentsbyuser_URL+"&userid="+Globals.accountId;

                break;
            case 6665:
                query = Globals.loginMode.equals("1") ? Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.geturgentorders_URL+"&user_id="+Globals.accountId
                        : Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.geturgentorders_URL+"&user_id="+Globals.accountId;

                break;

            default:
                // Any other menu id asks the news URL, using the id itself as the type.
                query = Globals.newsURL+"?lang="+lang+"&type="+mid;
        }

        // Passing the context ties the request to it, which is what lets onDestroy cancel by
        // context.
        client.get(getContext(), query, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                mProgress.setVisibility(View.INVISIBLE);

                // getString throws when "dataArray" is absent, so res stays null and the adapter
                // is left as it is.
                String res = null;
                try {
                    res = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // A "dataArray" value of the text "false" means no data; otherwise the array goes
                // to the adapter together with the menu id.
                if(res != null && !res.equals("false"))
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Both failure overloads only hide the progress bar and log, so the grid keeps
                // whatever it held before.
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
        // The instanceof test is also false when client is null.
        if (client instanceof AsyncHttpClient) {
            // With true, requests that are already running are interrupted as well.
            client.cancelRequests(getContext(), true);
        }
        super.onDestroy();
    }
}
