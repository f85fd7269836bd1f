/*
 * Runs the product search screen: onCreate binds the filter panel and result list, then starts the
 * size and category downloads. Choosing a category loads its sub-categories, and choosing a
 * sub-category loads its classifications; each choice is stored in a shared id field. The search
 * button combines classification_id, the typed name and the chosen size into one filtered request,
 * turns each returned product into an Item with an offer status, and hands the list to
 * setUpAdapter. Order and like calls post to the shared Globals endpoint and report through
 * CustomToast, while the options menu switches country, shows or hides the filter panel, and
 * routes to login or the account screen.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.Spinner;

import com.daasuu.bl.BubbleLayout;
import com.group.nerva.hatemhaircenter.Account.CustomToast;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.ItemData;
import com.group.nerva.hatemhaircenter.JSONfunctions;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SettingsActivity;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.WorldCountries;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.ramotion.foldingcell.FoldingCell;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds on BaseDrawerActivity, whose setUpDrawer and home-button handling this screen relies on.
 */
public class SearchProductsListActivity extends BaseDrawerActivity
{
    // state to store quantity requested for the every item of the action list
    private int requestedQuantity = 1;

    /**
     * Filled by orderService with today's date as yyyy/MM/dd. Under Arabic it is passed through
     * LangHelper.arabicToDecimal. A formatting failure leaves the previous value in place.
     */
    private String orderDate = "";

    /**
     * Holds only the outcome of the most recent like, unlike or isliked call, whatever product
     * that call was for. It is written in onPostExecute on the UI thread.
     */
    private boolean isLiked = false;

    private ProgressBar mProgress;

    protected NavigationView mNavigationView;

    LinearLayout searchLayout;
    Button searchBtn, clearBtn;
    /**
     * The category, sub-category and classification fields receive the ids chosen in their
     * spinners, and the size field receives the English size name. getProductsList reads the name
     * and size fields directly from these views.
     */
    EditText editTextCategory,editTextSubCategory,editTextClassification,editTextSize,editTextName,editTextMaxPrice,editTextMinPrice;
    ListView theListView;

    /**
     * Starts true, so the first press of the filter menu item hides searchLayout. Each later press
     * flips both this flag and the panel's visibility, keeping the two in step.
     */
    private boolean is_searchLayout_visible = true;

    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            View currentFocus = this.getWindow().getDecorView();
            currentFocus.setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * sliderLayout belongs to the dialog's content view, not the activity layout. That is why
     * onCreate looks it up through dialog.findViewById after setContentView has been called on the
     * dialog.
     */
    SliderLayout sliderLayout;
    Dialog dialog;
    BubbleLayout bubbleLayout;
    PopupWindow popupWindow;
    /**
     * The order inside onCreate matters. setContentView must run before any findViewById, and the
     * two downloads are started last because their onPostExecute looks up spinners and writes into
     * edit texts that must already be bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_products_list_layout);
        
        setUpDrawer();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // The dialog is built once here and reused. Its slider is set up with a swap indicator, a
        // depth page transform, and auto-scroll every 4 seconds.
        dialog = new Dialog(SearchProductsListActivity.this);
        dialog.setContentView(R.layout.slider_popup_layout);

        sliderLayout = (SliderLayout)dialog.findViewById(R.id.productImagesSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.DEPTHTRANSFORMATION);
        sliderLayout.setScrollTimeInSec(4);

        // Under Arabic the screen gets an Arabic title and is forced right-to-left. Any exception
        // from forcing RTL is only printed, so the screen still opens with its default direction.
        // Every other language gets the English title.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            int mId = Globals.mId;
            setTitle("البحث عن المنتجات");

            try { forceRTLIfSupported(); } catch (Exception e) { e.printStackTrace(); }
        }
        else
        {
            int mId = Globals.mId;
            setTitle("Search for products");
        }

        // getSupportActionBar can return null if the theme supplies no action bar, so styling is
        // skipped in that case. The menu icon replaces the up arrow, and pressing it is passed to
        // the superclass in onOptionsItemSelected.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null)
        {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }

        theListView = (ListView) findViewById(R.id.mainListView);

        searchLayout = (LinearLayout) findViewById(R.id.search_linear_layout);
        editTextCategory = (EditText) findViewById(R.id.category);
        editTextSubCategory = (EditText) findViewById(R.id.sub_category);
        editTextClassification = (EditText) findViewById(R.id.classification);
        editTextSize = (EditText) findViewById(R.id.size);
        editTextName = (EditText) findViewById(R.id.product_name);
        editTextMaxPrice = (EditText) findViewById(R.id.max_price);
        editTextMinPrice = (EditText) findViewById(R.id.min_price);

        searchBtn = (Button) findViewById(R.id.search_btn);
        // Hides the soft keyboard before searching. editTextName's window token is used only to
        // identify the window, so any view in this window would work. Then the filtered product
        // request starts.
        searchBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(editTextName.getWindowToken(), 0);

                // The base context passed here is used only for the language checks while results
                // are parsed.
                getProductsList(getBaseContext());
            }
        });

        clearBtn = (Button) findViewById(R.id.clear_btn);
        // Reset runs a fresh category download, whose spinner reselects position 0. That cascades
        // into new sub-category and classification downloads, so all three id fields are
        // rewritten. The size spinner and its size field are not touched by this button.
        clearBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                (new DownloadJSON_Categories()).execute();

                // Only the typed fields are cleared here; the spinner-driven fields are refilled
                // by the cascade started above.
                editTextName.setText("");
                editTextMaxPrice.setText("");
                editTextMinPrice.setText("");
            }
        });

        (new DownloadJSON_Sizes()).execute();
        (new DownloadJSON_Categories()).execute();
    }

    /**
     * Creates a new FoldingCellListAdapter for every result set, so fold state never carries over
     * from an earlier search. Each Item gets its click listeners before the adapter is attached,
     * and those listeners close over the same items list the adapter shows.
     */
    private void setUpAdapter(final ArrayList<Item> items)
    {
        final FoldingCellListAdapter adapter = new FoldingCellListAdapter(this, items);

        for (int cnt = 0; cnt < items.size(); cnt++)
        {
            // An anonymous class can capture only final locals, so the loop index is copied. Each
            // listener then reads its own product, for example index 3 always opens items.get(3).
            final int finalCnt = cnt;

            items.get(cnt).setGalleryBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    // Opens the photo pager for this product, passing its pid as albumID, its
                    // title as albumName and its photo address as albumCover.
                    Intent intent = new Intent(getBaseContext(), ProductPhotoPagerActivity.class);
                    intent.putExtra("albumID", items.get(finalCnt).getPid());
                    intent.putExtra("albumName", items.get(finalCnt).getTitle());
                    intent.putExtra("albumCover", items.get(finalCnt).getPhoto());
                    startActivity(intent);
                }
            });

            items.get(cnt).setRequestBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            items.get(cnt).setPlusBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            items.get(cnt).setMinusBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                }
            });

            items.get(cnt).setLikeBtnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        // Attaching the new adapter replaces whatever results were shown before. The item click
        // listener set below is bound to this adapter, so each search rebinds it.
        theListView.setAdapter(adapter);
        theListView.deferNotifyDataSetChanged();

        // set elements click listeners

        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            // The row view is cast to FoldingCell, so every row the adapter returns must be one.
            // In the ramotion library toggle(false) means the fold is not skipped but animated.
            // registerToggle records the position in this adapter so its toggled state is kept.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int pos, long id)
            {
                ((FoldingCell) view).toggle(false);

                // register in adapter that state for selected cell is toggled
                adapter.registerToggle(pos);
            }
        });
    }

    /**
     * Works only when Globals.logged is true; otherwise it shows the plzLogin toast and sends
     * nothing. The background step returns a status code, and onPostExecute maps it to a toast. On
     * success it also redirects to the account screen.
     */
    private void orderService(final String pid)
    {
        if(Globals.logged)
        {
            try
            {
                // Any formatting exception is swallowed, so orderDate keeps its previous value; on
                // the first call that value is "".
                orderDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
            } catch(Exception e) {  }

            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            {
                try
                {
                    orderDate = LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));
                } catch(Exception e) {  }
            }

            new AsyncTask<String, Integer, Integer>()
            {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... params)
                {
                    // The token and the device id are joined into one token parameter, and fun
                    // names the server function to run. The order details travel in the POST body,
                    // not the query string.
                    String URL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.insertorder_URL;

                    int response = 0;

                    try
                    {
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        // The client comes from MyHttpClient.getClient and its context from
                        // MyHttpClient.getContext, and the same pair is used by the like calls.
                        // The protocol is set to HTTP/1.1 on every request before it is sent.
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(URL);

                        // The 1 is only the list's starting capacity; the ArrayList grows to hold
                        // all five form fields added below.
                        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

                        nameValuePair.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePair.add(new BasicNameValuePair("productid", pid));
                        nameValuePair.add(new BasicNameValuePair("isoffer", "0"));
                        nameValuePair.add(new BasicNameValuePair("offerid", "0"));
                        // The quantity is sent as text from requestedQuantity, which starts at 1.
                        nameValuePair.add(new BasicNameValuePair("qty", String.valueOf(requestedQuantity)));

                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

                        // Making HTTP Request
                        HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();

                        // read response
                        String jsonString = EntityUtils.toString(httpEntity);
                        Log.i(".......", jsonString);

                        // Only this exact body counts as success. Any other text, including the
                        // same words with extra whitespace, is reported as status 2.
                        if(jsonString.equals("order complete"))
                        {
                            response = 1;  // order complete
                        }
                        else
                        {
                            response = 2;  // there is no data to return o you passed the wrong parameters
                        }
                    }
                    catch (IOException e)
                    {
                        // IOException is caught before the general Exception clause, so network
                        // failures give -1 and every other failure gives -3.
                        response = -1;  // connection error
                    }

                    catch (Exception e) { response = -3; } // data error

                    return response;
                }

                @Override
                protected void onPostExecute(Integer response)
                {
                    super.onPostExecute(response);

                    // Maps the status codes to messages: -1 is a connection error, -3 a data
                    // error, 1 success and 2 a rejected order. Any other value, including 0, shows
                    // nothing.
                    switch (response)
                    {
                        case -1:  // connection error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.connection_error);

                            break;

                        case -2:  // there is no result

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.No_Result);

                            break;

                        case -3:  // data error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.data_error);

                            break;

                        case 1:  // order complete

                            new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);

                            // Picks the account screen's tab before opening it: position 4 under
                            // Arabic and position 0 otherwise.
                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            {
                                Globals.globalTabPosition = 4;
                            }
                            else
                            {
                                Globals.globalTabPosition = 0;
                            }

                            final Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);

                            // The two-second wait runs on a separate thread so the UI thread stays
                            // free while the success toast shows. The account screen then opens
                            // with the logged flag, account id and user name as extras.
                            new Thread()
                            {
                                public void run()
                                {
                                    try
                                    {
                                        Thread.sleep(2000);

                                        intent.putExtra("logged", "logged");
                                        intent.putExtra("accountId", Globals.accountId);
                                        intent.putExtra("accountUserName", Globals.userName);

                                        if(!SearchProductsListActivity.this.isFinishing())
                                        {
                                            SearchProductsListActivity.this.startActivity(intent);
                                        }
                                    } catch (Exception e) { e.printStackTrace(); }
                                }
                            }.start();

                            break;

                        case 2:  // there is no data to return o you passed the wrong parameters

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.wrong_order_parameters);

                            break;

                        default: break;
                    }
                }

            }.execute();
        } else {
            new CustomToast().Show_Error_Toast(SearchProductsListActivity.this, theListView, R.string.plzLogin);
        }
    }

    /**
     * Likes product pid for the current account, but only when logged in. Unlike orderService and
     * unlike, it puts userid and itemid in the query string and posts an empty form body.
     */
    public void like(final String pid)
    {
        if(Globals.logged)
        {
            new AsyncTask<String, Integer, Integer>()
            {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... params)
                {
                    String URL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.insertlike_URL+"&userid="+Globals.accountId+"&itemid="+pid;

                    int response = 0;

                    try
                    {
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(URL);

                        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

                        // Making HTTP Request
                        HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();

                        // read response
                        String jsonString = EntityUtils.toString(httpEntity);
                        Log.i(".......", jsonString);

                        // Success requires this exact server text. A match sets isLiked to true in
                        // onPostExecute and reuses the order_successfully message for the toast.
                        if(jsonString.equals("item has been likeed"))
                        {
                            response = 1;  // liked done
                        }
                        else
                        {
                            response = 2;  // there is no data to return o you passed the wrong parameters
                        }
                    }
                    catch (IOException e)
                    {
                        response = -1;  // connection error
                    }

                    catch (Exception e) { response = -3; } // data error

                    return response;
                }

                @Override
                protected void onPostExecute(Integer response)
                {
                    super.onPostExecute(response);

                    switch (response)
                    {
                        case -1:  // connection error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.connection_error);

                            break;

                        case -2:  // there is no result

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.No_Result);

                            break;

                        case -3:  // data error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.data_error);

                            break;

                        case 1:  // liked done

                            new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);

                            isLiked = true;

                            break;

                        case 2:  // there is no data to return o you passed the wrong parameters

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.wrong_order_parameters);

                            break;

                        default: break;
                    }
                }

            }.execute();
        } else {
            new CustomToast().Show_Error_Toast(SearchProductsListActivity.this, theListView, R.string.plzLogin);
        }
    }

    /**
     * Removes the like for pid when logged in, sending userid and itemid in the form body. An
     * exact match on the server's confirmation text sets isLiked to false.
     */
    public void unlike(final String pid)
    {
        if(Globals.logged)
        {
            new AsyncTask<String, Integer, Integer>()
            {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... params)
                {
                    String URL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.deletelike_URL+"";

                    int response = 0;

                    try
                    {
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(URL);

                        List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

                        nameValuePair.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePair.add(new BasicNameValuePair("itemid", pid));

                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

                        // Making HTTP Request
                        HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());
                        HttpEntity httpEntity = httpResponse.getEntity();

                        // read response
                        String jsonString = EntityUtils.toString(httpEntity);
                        Log.i(".......", jsonString);

                        if(jsonString.equals("like has been deleted"))
                        {
                            response = 1;  // unliked done
                        }
                        else
                        {
                            response = 2;  // there is no data to return o you passed the wrong parameters
                        }
                    }
                    catch (IOException e)
                    {
                        response = -1;  // connection error
                    }

                    catch (Exception e) { response = -3; } // data error

                    return response;
                }

                @Override
                protected void onPostExecute(Integer response)
                {
                    super.onPostExecute(response);

                    switch (response)
                    {
                        case -1:  // connection error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.connection_error);

                            break;

                        case -2:  // there is no result

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.No_Result);

                            break;

                        case -3:  // data error

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.data_error);

                            break;

                        case 1:  // unliked done

                            new CustomToast().Show_Success_Toast(getBaseContext(), theListView, R.string.order_successfully);

                            isLiked = false;

                            break;

                        case 2:  // there is no data to return o you passed the wrong parameters

                            new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.wrong_order_parameters);

                            break;

                        default: break;
                    }
                }

            }.execute();
        } else {
            new CustomToast().Show_Error_Toast(SearchProductsListActivity.this, theListView, R.string.plzLogin);
        }
    }

    /**
     * Asks the server whether pid is liked by the current account. It runs without checking
     * Globals.logged and sends Globals.accountId as it stands.
     */
    public void isliked(final String pid)
    {
        new AsyncTask<String, Integer, Integer>()
        {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params)
            {
                String URL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.isliked_URL+"";

                int response = 0;

                try
                {
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(URL);

                    List<NameValuePair> nameValuePair = new ArrayList<NameValuePair>(1);

                    nameValuePair.add(new BasicNameValuePair("userid", Globals.accountId));
                    nameValuePair.add(new BasicNameValuePair("itemid", pid));

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePair, HTTP.UTF_8));

                    // Making HTTP Request
                    HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());
                    HttpEntity httpEntity = httpResponse.getEntity();

                    // read response
                    String jsonString = EntityUtils.toString(httpEntity);
                    Log.i(".......", jsonString);

                    // A body of exactly "1" means liked and sets isLiked to true. Any other text,
                    // such as "0" or an error message, counts as not liked and sets it to false.
                    if(jsonString.equals("1"))
                    {
                        response = 1;  // item is liked
                    }
                    else
                    {
                        response = 2;  // item is not liked
                    }
                }
                catch (IOException e)
                {
                    response = -1;  // connection error
                }

                catch (Exception e) { response = -3; } // data error

                return response;
            }

            @Override
            protected void onPostExecute(Integer response)
            {
                super.onPostExecute(response);

                switch (response)
                {
                    case -1:  // connection error

                        new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.connection_error);

                        break;

                    case -2:  // there is no result

                        new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.No_Result);

                        break;

                    case -3:  // data error

                        new CustomToast().Show_Error_Toast(getBaseContext(), theListView, R.string.data_error);

                        break;

                    case 1:  // item is liked

                        isLiked = true;

                        break;

                    case 2:  // item is not liked

                        isLiked = false;

                        break;

                    default: break;
                }
            }

        }.execute();
    }

    /**
     * These filter ids are written by the spinner listeners. They stay "" until a spinner reports
     * a selection. size holds "0" while the size placeholder is chosen, and "0" keeps the size
     * filter out of the request.
     */
    String category_id = "",sub_category_id = "",classification_id = "",size = "";
    /**
     * Builds one GET address in which every active filter follows "&filter=", separated by commas.
     * The result is then ordered by the name column for the current language. For example, English
     * with classification 12, the name Oil and the size placeholder gives the ending
     * "&filter=subcategory_id=12,en_name=Oil&orderby=en_name". The response is parsed into Items
     * on the handler callback.
     */
    private void getProductsList(final Context mContext)
    {
        final ArrayList<Item> items = new ArrayList<>();
        AsyncHttpClient client = new AsyncHttpClient();
        // The typed values are encoded below, so the client must not decode and re-encode the
        // address, which would turn an encoded '&' or '#' back into a separator.
        client.setURLEncodingEnabled(false);

        // The name and size tests below check whether the address still ends with "&filter=",
        // so only a filter that follows another one is preceded by a comma.
        String siteURL = Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.getallproducts_URL+"";

        // قم بإضافة علامة الفلاتر "&filter=" إلى رابط الموقع والتي سيتم دخول الفلاتر بعدها
        siteURL+= "&filter=";

        // للربط الى XML بواسطة الـ ID قم بإدخال الفلتر لتصنيف الفئات
        if(!classification_id.equals("0") && !classification_id.equals(""))
        {
            // A classification is added only when it is neither "" nor "0". Its id goes into the
            // subcategory_id key.
            if(siteURL.contains("="))
            {
                siteURL+= "subcategory_id="+classification_id;
            }
            else
            {
                siteURL+= "subcategory_id="+classification_id;
            }
        }

        // قم بإدخال الفلتر الخاص باسم المنتج إذا تم التحديد
        if(!editTextName.getText().toString().equals("") && editTextName.getText().toString().length() > 0)
        {
            // The name is appended URL-encoded, and it is matched against ar_name under
            // Arabic and en_name otherwise.
            if(LangHelper.getLangShortName(SearchProductsListActivity.this).equals("ar"))
            {
                if(!siteURL.endsWith("&filter="))
                {
                    siteURL+= ",ar_name="+Uri.encode(editTextName.getText().toString());
                }
                else
                {
                    siteURL+= "ar_name="+Uri.encode(editTextName.getText().toString());
                }
            }
            else
            {
                if(!siteURL.endsWith("&filter="))
                {
                    siteURL+= ",en_name="+Uri.encode(editTextName.getText().toString());
                }
                else
                {
                    siteURL+= "en_name="+Uri.encode(editTextName.getText().toString());
                }
            }
        }

        // CONDITION::::::::::::::: قم بإدخال الفلتر الخاص بالقياس إذا تم التحديد
        if(!size.equals("0") && !size.equals(""))
        {
            // The size value is read from editTextSize, which holds the English size name (for
            // example "medium") whatever the language.
            if(LangHelper.getLangShortName(SearchProductsListActivity.this).equals("ar"))
            {
                if(!siteURL.endsWith("&filter="))
                {
                    siteURL+= ",size="+Uri.encode(editTextSize.getText().toString());
                }
                else
                {
                    siteURL+= "size="+Uri.encode(editTextSize.getText().toString());
                }
            }
            else
            {
                if(!siteURL.endsWith("&filter="))
                {
                    siteURL+= ",size="+Uri.encode(editTextSize.getText().toString());
                }
                else
                {
                    siteURL+= "size="+Uri.encode(editTextSize.getText().toString());
                }
            }
        }

        // Results are sorted by the product name column that matches the current language.
        if(LangHelper.getLangShortName(SearchProductsListActivity.this).equals("ar"))
        {
            siteURL+= "&orderby=ar_name";
        }
        else
        {
            siteURL+= "&orderby=en_name";
        }

        // The request runs asynchronously. The JsonHttpResponseHandler callbacks arrive on the
        // thread that made the call, here the UI thread, which is what lets onSuccess call
        // setUpAdapter and touch views.
        client.get(siteURL, new JsonHttpResponseHandler()
        {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response)
            {
                // dataArray is first read as a string so that the literal "false" can mean no
                // results. A missing key leaves data null. In both cases no adapter is set and the
                // previous results stay on screen.
                String data = null;
                try
                {
                    data = response.getString("dataArray");
                } catch (JSONException e1)  { e1.printStackTrace(); }

                if(data != null && !data.equals("false"))
                {
                    JSONArray jsonData = response.optJSONArray("dataArray");
                    for (int i = 0; i < jsonData.length(); i++)
                    {
                        // These holders are declared inside the loop, so every product starts
                        // from the defaults and a missing key never carries over a value.
                        String dateString = "", price = "", price_after_offer = "", freeShipping = "", dateFrom = "", dateTo = "";
                        String dateFromString = "", dateToString = "", rating = "0", amount = "", isNew = "", newTitle = "";
                        String sizeString = "-----", weightString = "----", title = "", benefits = "", photo = "", pid = "";
                        JSONObject e = null;

                        String productLabel;
                        // Globals.mId picks the badge text: 4444 gives the localized "new" label,
                        // 7777 the localized "offer" label, and any other value uses
                        // Globals.title.
                        if(Globals.mId == 4444) // new products
                        {
                            if(LangHelper.getLangShortName(mContext).equals("ar"))
                            {
                                productLabel = "جديد";
                            }
                            else
                            {
                                productLabel = "New";
                            }
                        }
                        else
                        if(Globals.mId == 7777) // products offers
                        {
                            if(LangHelper.getLangShortName(mContext).equals("ar"))
                            {
                                productLabel = "عرض";
                            }
                            else
                            {
                                productLabel = "Offer";
                            }
                        }
                        else
                        {
                            productLabel = Globals.title;
                        }

                        try { e = jsonData.getJSONObject(i); } catch (JSONException e1) { e1.printStackTrace(); }
                        // pid is copied from id only when the key exists; an empty id gives an
                        // empty pid.
                        if(e.has("id")) { if(e.optString("id").equals("")) { pid = "" ; } else { pid = e.optString("id"); } }
                        // The photo field is a relative file name. It is appended to a fixed base
                        // address, with spaces replaced by %20 so the result is a usable URL.
                        if (e.has("photo")) { photo = "https://shop.example/SD08/msf/"+e.optString("photo").replaceAll(" ","%20"); }
                        String warning;
                        // Picks the Arabic or English name and category columns. The code column
                        // goes into benefits, and the date range is shown with localized from/to
                        // prefixes. The raw date_from and date_to are kept in dateFrom and dateTo
                        // for the offer check, and formatted copies come from
                        // LangHelper.formatDate. warning always ends up as the localized
                        // offer-expired text.
                        if(LangHelper.getLangShortName(mContext).equals("ar"))
                        {
                            if (e.has("ar_name")) { title = e.optString("ar_name").equals("null") ? "" : e.optString("ar_name"); }
                            if (e.has("code")) { benefits = e.optString("code").equals("null") ? "" : e.optString("code"); }
                            if (e.has("arcategory")) { newTitle = e.optString("arcategory").equals("null") ? "" : e.optString("arcategory"); }
                            if (e.has("date_from")) { dateString = "من: "+(e.optString("date_from").equals("null") ? "" : e.optString("date_from")); dateFromString = e.optString("date_from").equals("") ? "" : LangHelper.formatDate(e.optString("date_from")); dateFrom = e.optString("date_from"); }
                            if (e.has("date_to")) { dateString+= "   إلى: "+(e.optString("date_to").equals("null") ? "" : e.optString("date_to")); dateToString = e.optString("date_to").equals("") ? "" : LangHelper.formatDate(e.optString("date_to")); dateTo = e.optString("date_to"); }
                            if (e.has("free_shipping")) { freeShipping = e.optString("free_shipping").equals("null") ? "" : e.optString("free_shipping"); warning = "انتهى العرض!";} else { warning = "انتهى العرض!"; }
                        }
                        else
                        {
                            if (e.has("en_name")) { title = e.optString("en_name").equals("null") ? "" : e.optString("en_name"); }
                            if (e.has("code")) { benefits = e.optString("code").equals("null") ? "" : e.optString("code"); }
                            if (e.has("encategory")) { newTitle = e.optString("encategory").equals("null") ? "" : e.optString("encategory"); }
                            if (e.has("date_from")) { dateString = "From: "+(e.optString("date_from").equals("null") ? "" : e.optString("date_from")); dateFromString = e.optString("date_from").equals("") ? "" : LangHelper.formatDate(e.optString("date_from")); dateFrom = e.optString("date_from"); }
                            if (e.has("date_to")) { dateString+= "    To: "+(e.optString("date_to").equals("null") ? "" : e.optString("date_to")); dateToString = e.optString("date_to").equals("") ? "" : LangHelper.formatDate(e.optString("date_to")); dateTo = e.optString("date_to"); }
                            if (e.has("free_shipping")) { freeShipping = e.optString("free_shipping").equals("null") ? "" : e.optString("free_shipping"); warning = "Offer has expired!";} else { warning = "Offer has expired!"; }
                        }

                        // optString turns a JSON null into the text "null". Most fields therefore
                        // map "null" to "", but a null price becomes "0" and a null or empty
                        // rating becomes "0".
                        if (e.has("qty")) { amount = e.optString("qty").equals("null") ? "" : e.optString("qty"); }
                        if (e.has("is_new")) { isNew = e.optString("is_new").equals("null") ? "" : e.optString("is_new"); }
                        
                        if (e.has("sellprice")) { price = e.optString("sellprice").equals("null") ? "0" : e.optString("sellprice"); }

                        if (e.has("size")) { sizeString = e.optString("size").equals("null") ? "" : e.optString("size"); }
                        // The misspelled key whieght is the one read from the response. The weight
                        // gets a gram unit suffix, so "50" becomes "50 g " in English.
                        if (e.has("whieght")) { weightString = (e.optString("whieght").equals("null") ? "" : e.optString("whieght")); if(LangHelper.getLangShortName(mContext).equals("ar")) { weightString+= " غ "; } else { weightString+= " g "; } }
                        
                        if (e.has("NewPrice")) { price_after_offer = e.optString("NewPrice").equals("null") ? "" : e.optString("NewPrice"); }

                        if (e.has("rating")) { rating = (e.optString("rating").equals("null") || e.optString("rating").equals("")) ? "0" : e.optString("rating"); }

                        // A non-empty price gets a currency suffix, so "120" becomes "120 AED " in
                        // English or carries the dirham word under Arabic. The same rule is
                        // applied to the offer price on the next line.
                        if(!price.equals("") && !price.equals(null) && !price.isEmpty() && !price.equals("null")) { if(LangHelper.getLangShortName(mContext).equals("ar")) { price+= " درهم "; } else { price+= " AED "; } } else { price+= ""; }
                        if(!price_after_offer.equals("") && !price_after_offer.equals(null) && !price_after_offer.isEmpty() && !price_after_offer.equals("null")) { if(LangHelper.getLangShortName(mContext).equals("ar")) { price_after_offer+= " درهم "; } else { price_after_offer+= " AED "; } } else { price_after_offer+= ""; }

                        if(!freeShipping.equals("") && !freeShipping.equals(null) && !freeShipping.isEmpty() && !freeShipping.equals("null")) { if(freeShipping.equals("1")) { LangHelper.getLangShortName(mContext).equals("ar"); } }

                        // each cell gets a status: "1" running offer, "2" expired offer, "3" no offer dates
                        if(!dateFrom.equals("") && !dateTo.equals(""))
                        {
                            // When both offer dates are present and is_new is "1", the badge is
                            // replaced by the localized "new offer" text.
                            if(isNew.equals("1"))
                            {
                                if(LangHelper.getLangShortName(mContext).equals("ar"))
                                {
                                    productLabel = "عرض جديد";
                                }
                                else
                                {
                                    productLabel = "New offer";
                                }
                            }

                            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                            // Both dates are parsed by LangHelper.DateFromString and then compared
                            // with the current time.
                            Date d1 = LangHelper.DateFromString(dateFrom);
                            Date d2 = LangHelper.DateFromString(dateTo);

                            Date Current_Date = new Date(System.currentTimeMillis());

                            // The bounds are strict: the offer counts as running (status "1") only
                            // when now is after the start and before the end. Every other moment,
                            // including the exact boundaries, gives status "2".
                            if(Current_Date.after(d1) && Current_Date.before(d2))
                            {
                                items.add(new Item(pid, photo, title, price, price_after_offer, dateFromString, dateToString, amount, newTitle, benefits, "1", sizeString, weightString, productLabel, rating));
                            }
                            else
                            {
                                // For an expired offer the date-from slot is blanked and the
                                // date-to slot carries the localized warning text instead of a
                                // date.
                                items.add(new Item(pid, photo, title, price, price_after_offer, "", warning, amount, newTitle, benefits, "2", sizeString, weightString, productLabel, rating));
                            }
                        }
                        else
                        {
                            // Without both dates the product gets status "3" and empty date slots.
                            items.add(new Item(pid, photo, title, price, price_after_offer, "", "", amount, newTitle, benefits, "3", sizeString, weightString, productLabel, rating));
                        }
                    }

                    // The adapter is built only once, after every product has been parsed.
                    setUpAdapter(items);
                }
            }

            // A failed request is only logged, so the screen keeps its previous results and the
            // user sees no message.
            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject response)
            {
                Log.e("omg android", statusCode + " " + e.getMessage());
            }
        });
    }

    /**
     * The home button is passed to the superclass. Settings opens SettingsActivity and consumes
     * the event. Every other id returns false so the click is handled elsewhere.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here. The action bar will
        // automatically handle clicks on the Home/Up button, so long
        // as you specify a parent activity in AndroidManifest.xml.
        int id = item.getItemId();

        switch(id)
        {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

            case R.id.action_settings:
                Intent intent = new Intent(SearchProductsListActivity.this, SettingsActivity.class);
                startActivity(intent);

                return true;
        }

        return(false);
    }

    /**
     * Inflates the main menu and fills the country spinner with four flags. Country ids and
     * spinner positions are kept in a fixed pairing: 1, 2, 3 and 30 map to positions 0 to 3, and
     * any other id maps to 0. It then adds the filter-toggle and login items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        final ArrayList<ItemData> list=new ArrayList<ItemData>();

        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        final MenuItem spinnerMenuItem = (MenuItem) menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) spinnerMenuItem.getActionView();

        final SpinnerAdapter spinnerAdapter=new SpinnerAdapter(SearchProductsListActivity.this,R.layout.spinner_item,R.id.txt,list);
        spinner.setAdapter(spinnerAdapter);

        // The country is reloaded from SharedPreferences each time the menu is built, defaulting
        // to 1. A stored 30, for example, selects position 3.
        Globals.countryid = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).getInt("countryid", 1);

        Integer selectionId = 0;
        switch(Globals.countryid)
        {
            case 1: selectionId = 0; break;
            case 2: selectionId = 1; break;
            case 3: selectionId = 2; break;
            case 30: selectionId = 3; break;
            default: selectionId = 0; break;
        }

        // Passing false sets the position without animation. The listener is attached afterwards,
        // and the Spinner can still report this initial selection later.
        spinner.setSelection(selectionId, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, android.view.View v, int position, long id) {

                Integer currentSelectionId = 0;

                switch(Globals.countryid)
                {
                    case 1: currentSelectionId = 0; break;
                    case 2: currentSelectionId = 1; break;
                    case 3: currentSelectionId = 2; break;
                    case 30: currentSelectionId = 3; break;
                    default: currentSelectionId = 0; break;
                }

                // Compares against the stored country, so the initial callback, whose position
                // already matches, does nothing. Only a real change maps the position back to an
                // id, for example position 3 back to 30, saves it and restarts this screen.
                if(currentSelectionId != position)
                {
                    Globals.countryid = 1;

                    switch(position)
                    {
                        case 0: Globals.countryid = 1; break;
                        case 1: Globals.countryid = 2; break;
                        case 2: Globals.countryid = 3; break;
                        case 3: Globals.countryid = 30; break;
                        default: Globals.countryid = 1; break;
                    }

                    SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE).edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the restarted activity reads the new country
                    // when it builds its menu.
                    editor.commit();

                    final Intent intent = new Intent(SearchProductsListActivity.this, SearchProductsListActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String displayShortName = LangHelper.getDisplayShortName(this);
        SpannableString spannableLangName = new SpannableString(displayShortName);
        spannableLangName.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spannableLangName.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        String showWallStr = "";
        String loginStr = "";

        // Only "en" gets English labels; every other language gets the Arabic ones.
        if(LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {
            showWallStr = "Show search screen";

            if(Globals.logged)
            {
                // A loginMode of "1" labels the account item as a company account; any other mode
                // gives the personal label.
                if(Globals.loginMode.equals("1"))
                {
                    loginStr = "Company Account";
                }
                else
                {
                    loginStr = "My Account";
                }
            }
            else
            {
                loginStr = "Login";
            }
        }
        else
        {
            showWallStr = "إظهار واجهة البحث";

            if(Globals.logged)
            {
                if(Globals.loginMode.equals("1"))
                {
                    loginStr = "حساب الشركة";
                }
                else
                {
                    loginStr = "حسابي";
                }
            }
            else
            {
                loginStr = "تسجيل دخول";
            }
        }

        Drawable add = getResources().getDrawable(R.mipmap.ic_filter_outline);
        // Always shown in the action bar. Each press shows or hides the filter panel, using
        // is_searchLayout_visible as the only record of its state.
        MenuItem shareMenuItem = menu.add("search")
                .setTitle(showWallStr)
                .setIcon(add)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if(is_searchLayout_visible)
                        {
                            searchLayout.setVisibility(View.GONE);
                            is_searchLayout_visible = false;
                        }
                        else
                        {
                            searchLayout.setVisibility(View.VISIBLE);
                            is_searchLayout_visible = true;
                        }

                        return true;
                    }
                });
        shareMenuItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Drawable loginDrawer = null;

        if(Globals.logged)
        {
            loginDrawer = getResources().getDrawable(R.mipmap.ic_account);
        }
        else
        {
            loginDrawer = getResources().getDrawable(R.mipmap.ic_login);
        }

        // When logged in it sets the account tab (position 3 under Arabic, position 0 otherwise)
        // and opens UserAccountActivity with the logged flag, account id and user name. When
        // logged out it opens LoginActivity. Both paths finish this screen.
        MenuItem shareMenuItem2 = menu.add("logingswitcher")
                .setTitle(loginStr)
                .setIcon(loginDrawer)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {

                        if(Globals.logged)
                        {
                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            {
                                Globals.globalTabPosition = 3;
                            }
                            else
                            {
                                Globals.globalTabPosition = 0;
                            }

                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);

                            if(Globals.loginMode.equals("1"))
                            {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            else
                            {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }

                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            finish();
                        }
                        else
                        {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                        return true;
                    }
                });
        shareMenuItem2.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true makes the menu appear.
        return true;
    }

    //=================================================================================================================================================================
    ArrayList<String> category_list, sub_category_list, classification_list, size_list;
    /**
     * These fields are filled in doInBackground and read in onPostExecute and in the spinner
     * listeners. AsyncTask makes background writes visible in onPostExecute. Each download assigns
     * new lists, so a listener always reads the lists from the most recent run.
     */
    JSONArray category_jsonarray,sub_category_jsonarray,classification_jsonarray,size_jsonarray;
    JSONObject category_jsonobject,sub_category_jsonobject,classification_jsonobject,size_jsonobject;
    ArrayList<WorldCountries> world_categories,world_sub_categories,world_classifications,world_sizes;

    /**
     * Loads the top-level category list with pid=0. It builds two lists in the same order:
     * world_categories keeps each entry's id and both names, and category_list keeps the name
     * shown for the current language. Because the order matches, a spinner position indexes both
     * lists.
     */
    private class DownloadJSON_Categories extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            world_categories = new ArrayList<WorldCountries>();
            category_list = new ArrayList<String>();
            category_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.getclassifications_URL+"&pid=0");

            try
            {
                // dataArray is turned back into text, encoded as ISO-8859-1 bytes and decoded as
                // UTF-8. If the response's UTF-8 bytes had been read as Latin-1, this round trip
                // restores the Arabic characters.
                String garbled = category_jsonobject.getJSONArray("dataArray").toString();
                byte [] ptext = garbled.getBytes("ISO-8859-1");
                String value = new String(ptext, "UTF-8");

                // Creating an array
                category_jsonarray = category_jsonobject.getJSONArray("dataArray");

                // The re-decoded text is parsed into a new array. If parsing throws, the error is
                // logged and the array read directly from the response is kept.
                try
                {
                    category_jsonarray = new JSONArray(value);

                    Log.d("My App", category_jsonarray.toString());
                }
                catch (Throwable t) { Log.e("My App", "Could not parse malformed JSON: \"" + category_jsonarray + "\""); }

                // Create a for loop to retrieve all the categories.
                WorldCountries worldcategory = new WorldCountries();
                // Each element becomes a new WorldCountries holding its id and its Arabic and
                // English names, and the current-language name is added to category_list at the
                // same index.
                for (int i = 0; i < category_jsonarray.length(); i++)
                {
                    category_jsonobject = category_jsonarray.getJSONObject(i);

                    worldcategory = new WorldCountries();

                    worldcategory.setCode(category_jsonobject.optString("id"));
                    worldcategory.setCountry_ar(category_jsonobject.optString("ar_name"));

                    worldcategory.setCountry_en(category_jsonobject.optString("en_name"));

                    // Populate spinner with category names
                    world_categories.add(worldcategory);

                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        category_list.add(category_jsonobject.optString("ar_name"));
                    }
                    else
                    {
                        category_list.add(category_jsonobject.optString("en_name"));
                    }
                }
            }
            catch(Exception e)
            {
                // A failed download, or a response without dataArray, ends here. The lists stay
                // empty or partly filled, and the spinner shows whatever was collected.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            // Binds the category names to the spinner and selects position 0. Once the Spinner
            // lays out it reports that first selection, so the first category is applied and its
            // sub-categories load without a tap.
            final Spinner mySpinner = (Spinner) findViewById(R.id.category_spinner);
            mySpinner.setAdapter(new ArrayAdapter(SearchProductsListActivity.this, android.R.layout.simple_spinner_dropdown_item, category_list));
            mySpinner.setSelection(0);

            // add a listener to the spinner to get the selected item position
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    // The selected category's id goes into the category field and into category_id
                    // before the sub-category download starts, because that download reads
                    // category_id for its pid.
                    editTextCategory.setText(world_categories.get(position).getCode());

                    category_id = world_categories.get(position).getCode();

                    (new DownloadJSON_Sub_Categories()).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            // Makes the spinner focusable in touch mode and opens its dropdown as soon as it gains
            // focus, so one tap both focuses and opens it. The window-token check makes sure the
            // spinner is attached to a window before performClick runs.
            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus && mySpinner.getWindowToken() != null)
                    {
                        mySpinner.performClick();
                    }
                }
            });
        }
    }

    /**
     * Second step of the cascade. It loads the sub-categories of category_id through
     * getsubcategory_URL and builds the id list and the display list in the same order. The same
     * re-decoding and error handling apply as for categories.
     */
    private class DownloadJSON_Sub_Categories extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            world_sub_categories = new ArrayList<WorldCountries>();
            sub_category_list = new ArrayList<String>();
            sub_category_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.getsubcategory_URL+"&pid="+category_id);

            try
            {
                String garbled = sub_category_jsonobject.getJSONArray("dataArray").toString();
                byte [] ptext = garbled.getBytes("ISO-8859-1");
                String value = new String(ptext, "UTF-8");

                // Creating an array
                sub_category_jsonarray = sub_category_jsonobject.getJSONArray("dataArray");

                try
                {
                    sub_category_jsonarray = new JSONArray(value);

                    Log.d("My App", sub_category_jsonarray.toString());
                }
                catch (Throwable t) { Log.e("My App", "Could not parse malformed JSON: \"" + sub_category_jsonarray + "\""); }

                // Create a for loop to retrieve all the sub categories.
                WorldCountries worldcategory = new WorldCountries();
                for (int i = 0; i < sub_category_jsonarray.length(); i++)
                {
                    sub_category_jsonobject = sub_category_jsonarray.getJSONObject(i);

                    worldcategory = new WorldCountries();

                    worldcategory.setCode(sub_category_jsonobject.optString("id"));
                    worldcategory.setCountry_ar(sub_category_jsonobject.optString("ar_name"));

                    worldcategory.setCountry_en(sub_category_jsonobject.optString("en_name"));

                    // Populate spinner with sub category names
                    world_sub_categories.add(worldcategory);

                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        sub_category_list.add(sub_category_jsonobject.optString("ar_name"));
                    }
                    else
                    {
                        sub_category_list.add(sub_category_jsonobject.optString("en_name"));
                    }
                }
            }
            catch(Exception e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            final Spinner mySpinner = (Spinner) findViewById(R.id.sub_category_spinner);
            mySpinner.setAdapter(new ArrayAdapter(SearchProductsListActivity.this, android.R.layout.simple_spinner_dropdown_item, sub_category_list));
            mySpinner.setSelection(0);

            // add a listener to the spinner to get the selected item position
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    // Records the chosen sub-category id in the sub-category field and in
                    // sub_category_id, then starts the classification download, which reads that
                    // field.
                    editTextSubCategory.setText(world_sub_categories.get(position).getCode());

                    sub_category_id = world_sub_categories.get(position).getCode();

                    classification_id = "";

                    (new DownloadJSON_Classifications()).execute();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus && mySpinner.getWindowToken() != null)
                    {
                        mySpinner.performClick();
                    }
                }
            });
        }
    }

    /**
     * Last step of the cascade. It loads the classifications under sub_category_id through
     * getclassifications_URL. Selecting one only records its id in classification_id, which
     * getProductsList sends as subcategory_id.
     */
    private class DownloadJSON_Classifications extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            world_classifications = new ArrayList<WorldCountries>();
            classification_list = new ArrayList<String>();
            classification_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.getclassifications_URL+"&pid="+sub_category_id);

            try
            {
                String garbled = classification_jsonobject.getJSONArray("dataArray").toString();
                byte [] ptext = garbled.getBytes("ISO-8859-1");
                String value = new String(ptext, "UTF-8");

                // Creating an array
                classification_jsonarray = classification_jsonobject.getJSONArray("dataArray");

                try
                {
                    classification_jsonarray = new JSONArray(value);

                    Log.d("My App", classification_jsonarray.toString());
                }
                catch (Throwable t) { Log.e("My App", "Could not parse malformed JSON: \"" + classification_jsonarray + "\""); }

                // Create a for loop to retrieve all the classifications.
                WorldCountries worldcategory = new WorldCountries();
                for (int i = 0; i < classification_jsonarray.length(); i++)
                {
                    classification_jsonobject = classification_jsonarray.getJSONObject(i);

                    worldcategory = new WorldCountries();

                    worldcategory.setCode(classification_jsonobject.optString("id"));
                    worldcategory.setCountry_ar(classification_jsonobject.optString("ar_name"));

                    worldcategory.setCountry_en(classification_jsonobject.optString("en_name"));

                    // Populate spinner with classification names
                    world_classifications.add(worldcategory);

                    if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        classification_list.add(classification_jsonobject.optString("ar_name"));
                    }
                    else
                    {
                        classification_list.add(classification_jsonobject.optString("en_name"));
                    }
                }
            }
            catch(Exception e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            final Spinner mySpinner = (Spinner) findViewById(R.id.classification_spinner);
            mySpinner.setAdapter(new ArrayAdapter(SearchProductsListActivity.this, android.R.layout.simple_spinner_dropdown_item, classification_list));
            mySpinner.setSelection(0);

            // add a listener to the spinner to get the selected item position
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    editTextClassification.setText(world_classifications.get(position).getCode());

                    classification_id = world_classifications.get(position).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus && mySpinner.getWindowToken() != null)
                    {
                        mySpinner.performClick();
                    }
                }
            });
        }
    }

    /**
     * Fills the size spinner. A download is made, but the four entries are fixed: a placeholder
     * with code "0", then long, medium and short with codes "1" to "3". They are added inside the
     * try after dataArray is read, so a failed download leaves the size spinner empty.
     */
    private class DownloadJSON_Sizes extends AsyncTask<Void, Void, Void>
    {
        @Override
        protected Void doInBackground(Void... params)
        {
            world_sizes = new ArrayList<WorldCountries>();
            size_list = new ArrayList<String>();
            size_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL+"?token="+Globals.token+Globals.device_id+"&fun="+Globals.getclassifications_URL+"&pid=0");

            try
            {
                String garbled = size_jsonobject.getJSONArray("dataArray").toString();
                byte [] ptext = garbled.getBytes("ISO-8859-1");
                String value = new String(ptext, "UTF-8");

                // Creating an array
                size_jsonarray = size_jsonobject.getJSONArray("dataArray");

                try
                {
                    size_jsonarray = new JSONArray(value);

                    Log.d("My App", size_jsonarray.toString());
                }
                catch (Throwable t) { Log.e("My App", "Could not parse malformed JSON: \"" + size_jsonarray + "\""); }

                WorldCountries worldcategory = new WorldCountries();

                // Code "0" marks the placeholder, and getProductsList leaves the size filter out
                // while size holds it.
                worldcategory.setCode("0");
                worldcategory.setCountry_ar("اختر القياس ...");

                worldcategory.setCountry_en("Select size ...");

                // Populate spinner with size names
                world_sizes.add(worldcategory);

                if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    size_list.add("اختر القياس ...");
                }
                else
                {
                    size_list.add("Select size ...");
                }

                worldcategory = new WorldCountries();

                worldcategory.setCode("1");
                worldcategory.setCountry_ar("طويل");

                worldcategory.setCountry_en("long");

                // Populate spinner with size names
                world_sizes.add(worldcategory);

                if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    size_list.add("طويل");
                }
                else
                {
                    size_list.add("long");
                }

                worldcategory = new WorldCountries();

                worldcategory.setCode("2");
                worldcategory.setCountry_ar("متوسط");

                worldcategory.setCountry_en("medium");

                // Populate spinner with size names
                world_sizes.add(worldcategory);

                if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    size_list.add("متوسط");
                }
                else
                {
                    size_list.add("medium");
                }

                worldcategory = new WorldCountries();

                worldcategory.setCode("3");
                worldcategory.setCountry_ar("قصير");

                worldcategory.setCountry_en("short");

                // Populate spinner with size names
                world_sizes.add(worldcategory);

                if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    size_list.add("قصير");
                }
                else
                {
                    size_list.add("short");
                }
            }
            catch(Exception e)
            {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void result)
        {
            final Spinner mySpinner = (Spinner) findViewById(R.id.size_spinner);
            // Selecting position 0 reports the placeholder once the spinner is laid out, which
            // sets size to "0" and fills the size field with the English placeholder text.
            mySpinner.setAdapter(new ArrayAdapter(SearchProductsListActivity.this, android.R.layout.simple_spinner_dropdown_item, size_list));
            mySpinner.setSelection(0);

            // add a listener to the spinner to get the selected item position
            mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
            {
                @Override
                public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id)
                {
                    // The size field always gets the English name, such as "medium", and that is
                    // the value getProductsList sends. size gets the code, which the search uses
                    // only to test for the "0" placeholder.
                    editTextSize.setText(world_sizes.get(position).getCountry_en());

                    size = world_sizes.get(position).getCode();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parentView) {
                }
            });

            mySpinner.setFocusableInTouchMode(true);
            mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View view, boolean hasFocus) {
                    if(hasFocus && mySpinner.getWindowToken() != null)
                    {
                        mySpinner.performClick();
                    }
                }
            });
        }
    }
}
