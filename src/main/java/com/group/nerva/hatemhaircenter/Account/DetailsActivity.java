/*
 * Shows the details of a single order or complaint in a WebView, lets the user rate the item, and
 * lets the user post a comment on it. onCreate reads the ids from the launching Intent, picks the
 * language, and starts AsyncTaskParseJson. That task fetches the record, builds an HTML summary
 * into the shared field info, and loads it into the WebView on the UI thread. submitRating and
 * onClick each start their own anonymous AsyncTask, which posts through MyHttpClient and reports
 * its outcome with a Toast. AsyncTaskParseComments appends a comments block to the same info
 * string and reloads it.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both background tasks read the fields set in onCreate (mid, detailID, itemID, lang) and write to
 * info, pageInfo and data_jsonobject. The tasks build their request URLs from those fields, so
 * onCreate must set them before any task is constructed.
 */
public class DetailsActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * This Intent extra key must carry a numeric string, because onCreate parses it with
     * Integer.parseInt.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Starts as the bare orders URL. onCreate replaces it with a query URL chosen by the value of
     * mid.
     */
    private String QUERY_URL = Globals.ordersURL;
    /**
     * mid selects the page mode (6662 and 1111 get special handling). detailID identifies the
     * record to fetch and comment on. itemID is the id sent with a rating.
     */
    private int mid, detailID,itemID;
    String id_str;
    LinearLayout ratingLayout;
    String info;
    LinearLayout cView;
    Button submitRatingBtn;
    JSONObject data_jsonobject;
    String video_name;
    String title;
    private String detailName;
    WebView wv;
    JSONObject pageInfo;
    String lang;
    String[] error_messages;
    String commentAllowed = "0";
    private ProgressBar mProgress;
    private AsyncTaskParseJson taskParseJson;
    private AsyncTaskParseComments taskParseComments;
    RatingBar ratingBar;
    Button comment_submit;
    EditText editTextComment;
    int ratingValue;
    /**
     * Sets the whole window to right-to-left layout. The call only happens on API 17 and above,
     * where setLayoutDirection exists, so older devices keep the default direction.
     */
    @TargetApi(17)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Wires the views, reads the extras, decides the language, builds QUERY_URL and finally starts
     * the detail fetch. The fetch comes last because AsyncTaskParseJson builds its URL from
     * detailID when it is constructed.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_page_fragment);
        cView = (LinearLayout) findViewById(R.id.comment_view);
        editTextComment =  (EditText)findViewById(R.id.add_comment);
        comment_submit = (Button) findViewById(R.id.add);
        // The Activity itself is the comment button's listener, so onClick below handles comment
        // submission.
        comment_submit.setOnClickListener(this);
        comment_submit.setEnabled(true);
        ratingLayout = (LinearLayout) findViewById(R.id.ratingLayout);
        ratingLayout.setVisibility(View.VISIBLE);
        wv = (WebView) findViewById(R.id.webView);
        ratingBar = (RatingBar) findViewById(R.id.rating);
        // Each change of the stars, by touch or by the setRating call in the detail task, shows
        // the new value as a Toast. For example, choosing three and a half stars shows "3.5".
        ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                Toast.makeText(getApplicationContext(), String.valueOf(rating),
                        Toast.LENGTH_SHORT).show();
            }
        });
        submitRatingBtn = (Button) findViewById(R.id.btnSubmit);
        submitRatingBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The float rating is cast to int before sending, so half stars are dropped. For
                // example, 3.5 becomes "3".
                submitRating(String.valueOf((int) ratingBar.getRating()));
            }
        });
        wv =  (WebView) findViewById(R.id.webView);
        wv.setBackgroundColor(Color.TRANSPARENT);

        mProgress = (ProgressBar) findViewById(R.id.progress_bar);


        // The ids arrive as String extras and are parsed here. A missing or non-numeric value
        // throws before the activity finishes setting up.
        mid = Integer.parseInt(getIntent().getExtras().getString(ARG_MENU_ID));
        detailID = Integer.parseInt(getIntent().getExtras().getString("detailID"));
        itemID = Integer.parseInt(getIntent().getExtras().getString("itemID"));
        detailName = getIntent().getExtras().getString("detailName");
        TextView customTitle = (TextView) findViewById(R.id.toolbar_title);
        customTitle.setTextColor(Color.WHITE);
        customTitle.setText(detailName);
        // Tapping the toolbar title sets the global group and tab positions, then restarts
        // MainActivity in a fresh task. The NEW_TASK and CLEAR_TASK flags remove this screen and
        // any others from the back stack.
        customTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;

                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                        | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });

        // lang holds "1" for Arabic and "2" otherwise. onPostExecute later checks for "1" to wrap
        // the HTML in an RTL document. error_messages follows the same language choice and
        // supplies the empty-comment error text.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "1";
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            lang = "2";
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }


        // For example, with detailID 42 and any mid except 6662, this gives ordersURL followed by
        // "?id=42". With mid 6662 it gives a token-and-device-id call to the complaints-by-id
        // function.
        if(mid!=6662)
            QUERY_URL = Globals.ordersURL +"?id=" + detailID;
        else
            QUERY_URL = Globals.siteURL
                    +"?token="+Globals.token+Globals.device_id
                    +"&fun="+Globals.getcomplaintsbyid_URL
                    +"&id="+detailID;

        // The reference is kept so onDestroy can check whether the task is still running.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();

    } // OnCreate
    /**
     * Sends the given rating for itemID on a background thread. The result comes back as an int
     * code that onPostExecute turns into a Toast.
     */
    public  void submitRating(final String rating){
        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {

                // All parameters (user id, item id, rating) travel in the query string. The POST
                // body built below is an empty form.
                String new_nav = Globals.siteURL
                        +"?token="+Globals.token+Globals.device_id
                        +"&fun="+Globals.insertrating_URL
                        +"&userid="+Globals.accountId.toString()
                        +"&itemid="+String.valueOf(itemID)
                        +"&rating="+rating;

                String result = null;

                try {
                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    HttpParams mHttpParams = client.getParams();
                    mHttpParams.setParameter(
                            CoreProtocolPNames.PROTOCOL_VERSION,
                            HttpVersion.HTTP_1_1);
                    //http post
                    HttpPost httppost = new HttpPost(new_nav);
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    // Uses the shared client and context from MyHttpClient, so the request goes
                    // through whatever session state that helper holds.
                    HttpResponse response = client.execute(httppost, MyHttpClient.getContext());
                    result= EntityUtils.toString(response.getEntity());
                    Log.i(".......", result);
                    // Only this exact response text counts as success (code 1). Any other body
                    // gives 2, an IOException gives -1, and any other exception gives -3.
                    if(result.equals("item has been rated")) {
                        return 1;

                    }
                    else
                        return 2;
                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer param) {
                super.onPostExecute(param);

                // Maps the background code to a message. 1 confirms the rating, 2 shows a
                // retrieval error, and the negative codes show connection or data errors.
                switch (param) {
                    case -1:
                        Toast.makeText(DetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(DetailsActivity.this,R.string.No_Result,Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(DetailsActivity.this,R.string.data_error,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(DetailsActivity.this,R.string.rating_successfully, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(DetailsActivity.this,R.string.error_while_reetriving_data,Toast.LENGTH_LONG).show();
                        break;

                }
            }
        }.execute();

    }

    @Override
    protected void onDestroy(){
        // Hands a detail fetch that is still pending or running to LangHelper.clearAsyncTask
        // before the activity is torn down. A task that has already finished is left alone.
        if(taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }

    /**
     * Handles the comment button. An empty field is rejected locally; anything else is posted with
     * detailID.
     */
    @Override
    public void onClick(View v) {
        Drawable cross = getResources().getDrawable(R.drawable.error);
        // setCompoundDrawables does not size the drawable itself, so the bounds are set here to
        // the drawable's intrinsic size. Without them the icon would not show.
        cross.setBounds(0, 0, cross.getIntrinsicWidth(), cross.getIntrinsicHeight());

        // Only an exactly empty string is rejected. Text made only of spaces passes and is sent.
        if(editTextComment.getText().toString().equals(""))
        {
        editTextComment.setCompoundDrawables(null, null, cross,
                null);
        editTextComment.setError(error_messages[0]);
        return;
        }

        comment_submit.setEnabled(true);
            /*
			 * start a new AsyncTask for the communication with the web server.
			 * */
        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... params) {

                // The comment goes to its own endpoint as a UTF-8 form body with the fields "id"
                // and "comment".
                String new_nav = Globals.add_comment_URL;

                String result = null;

                try {
                    HttpClient client = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    HttpParams mHttpParams = client.getParams();
                    mHttpParams.setParameter(
                            CoreProtocolPNames.PROTOCOL_VERSION,
                            HttpVersion.HTTP_1_1);
                    //http post
                    HttpPost httppost = new HttpPost(new_nav);
                    ArrayList<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(
                            1);
                    nameValuePairs.add(new BasicNameValuePair("id", Integer.toString(detailID)));
                    nameValuePairs.add(new BasicNameValuePair("comment", editTextComment.getText().toString()));
                    httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = client.execute(httppost, MyHttpClient.getContext());
                    result= EntityUtils.toString(response.getEntity());
                    Log.i(".......", result);
                    // The server signals rejection only with the literal body "false" (code 2).
                    // Any other body is treated as accepted (code 1).
                    if(result.equals("false")){

                        return 2;

                    }

                    else{
                        return 1;
                    }				} catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;
                }
            }

            @Override
            protected void onPostExecute(Integer param) {
                super.onPostExecute(param);

                // On success (1) the input is cleared and a message about admin approval is shown.
                // A rejected comment (2) shows the wrong-comment message.
                switch (param) {
                    case -1:
                        Toast.makeText(DetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        break;
                    case -3:
                        Toast.makeText(DetailsActivity.this,R.string.data_error,Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        editTextComment.setText("");
                        Toast.makeText(DetailsActivity.this, getApplicationContext().getResources().getString(R.string.admin_approval_comment), Toast.LENGTH_SHORT).show();
                        break;

                    case 2:
                        Toast.makeText(DetailsActivity.this, getApplicationContext().getResources().getString(R.string.wrong_comment), Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        }.execute();
    }

    /**
     * Fetches the comments for detailID and appends them, as escaped HTML blocks, to info. It then
     * loads the combined page into the WebView.
     */
    public class AsyncTaskParseComments extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseComments.java";
        /**
         * Built when the task is constructed, so detailID must already be set by then.
         */
        String yourJsonStringUrl = Globals.commentsURL+"?id="+detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        public AsyncTaskParseComments() {
        }

        @Override
        protected String doInBackground(String... arg0) {

            try {

                int screenWidth = LangHelper.getScreenWidth(getBaseContext());
                // Adds a header block carrying the localised "comments" title before the list.
                String testHeatingStyle=     "<p dir=\"rtl\">"+"<div dir=\"rtl\"; style=\";margin-bottom:10px;font-size: 27px;background: #00;padding: 7px 15px;\"><b>"+DetailsActivity.this.getApplicationContext().getResources().getString(R.string.comments)+"</b>"+"</div>";
                info+=testHeatingStyle;

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl );
                // The parsed object is turned back into a string and parsed again, which gives a
                // fresh JSONObject with the same content.
                String commintData=json.toString();
                String js=commintData;
                json = new JSONObject(js);

                // get the array of comments
                dataJsonArr = json.getJSONArray("dataArray");

                // loop through all comments
                info= info+ "<div"+
                        " style=\" background: #ffffff;padding: 10px 10px;\""+ ">";
                // Each entry is read by numeric string keys: "1" holds the page id and "2" holds
                // the comment text. Only entries whose page id matches detailID as a decimal
                // string are kept.
                for (int i = 0; i < dataJsonArr.length(); i++) {

                    JSONObject c1 = dataJsonArr.getJSONObject(i);

                    // Storing  JSON item in a Variable
                    String Id = c1.getString("0");
                    String pageId = c1.getString("1");
                    if(pageId.equals(String.valueOf(detailID).toString()) ) {
                        String comment = c1.getString("2");
                        String new_post1= "";
                        // An empty comment adds nothing. Non-empty text goes through
                        // TextUtils.htmlEncode, so markup in a comment is shown as text rather
                        // than rendered.
                        if (!comment.equals("") && !comment.equals(null) && !comment.isEmpty()){
                            String commentStart="<div dir=\"rtl\"; style=\";margin-bottom:5px;font-size: 17px;background: #e2e2e2;padding: 7px 15px;\">";
                            String commentEnd="</div>";
                            new_post1=commentStart+TextUtils.htmlEncode(comment)+commentEnd;
                        }
                        info+=new_post1;

                    }
                }
                info+="</div>";

                // "1" means the HTML was built. "-2" means a JSON error and "-3" means any other
                // failure.
                return "1";

            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // Only success reloads the WebView. The error codes are accepted silently and the
            // current page stays as it was.
            switch (strFromDoInBg) {
                case "-1":
                    break;
                case "-2":
                    break;
                case "-3":
                    break;
                case "1":
                    wv.loadData(info,
                            "text/html; charset=UTF-8", null);
                    break;
            }
        }
    }

    /**
     * Fetches one record by detailID and turns it into an HTML summary in info. The layout depends
     * on mid: 6662 shows branch, service, date and status, while every other value shows a product
     * image, product fields, total price and status and also sets the rating bar.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        /**
         * Captured at construction time from detailID and the global token and device id. The task
         * must be created after onCreate has parsed detailID.
         */
        String yourJsonStringUrl = Globals.siteURL
                +"?token="+Globals.token+Globals.device_id
                +"&fun="+Globals.getorderbyid_URL
                +"&id="+detailID;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... arg0) {
            // Each run creates its own DefaultHttpClient. The finally block shuts its connection
            // manager down whatever the outcome.
            HttpClient httpClient = new DefaultHttpClient();
            try{

                        /*
                         * start a new AsyncTask for the communication with the web server.
                         * */
                HttpGet httpPost = new HttpGet(yourJsonStringUrl);
                HttpResponse response = httpClient.execute(httpPost);

                int responseStatusCode = response.getStatusLine()
                        .getStatusCode();
                // Any status other than 200 skips all parsing and returns "-1".
                if (responseStatusCode == 200) {

                    response.getEntity();

                    String jSONString = EntityUtils.toString(
                            response.getEntity(), HTTP.UTF_8);

                    data_jsonobject = new JSONObject(jSONString);
                    // Only the first element of "dataArray" is used. An empty or missing array
                    // throws JSONException, which gives "-2".
                    pageInfo = data_jsonobject.getJSONArray("dataArray").getJSONObject(0);

                    // org.json's getString returns the text "null" for a JSON null. That is why
                    // the fields below are compared with "null" and replaced by an empty string or
                    // a default.
                    if(mid == 6662){
                        String status1;

                        // A null status is treated as "0", the first (pending) label.
                        if(pageInfo.getString("status").equals("null"))
                            status1 = "0";
                        else
                            status1 = pageInfo.getString("status");

                        // Maps status codes "0" to "5" to a label in the current language. Any
                        // other code leaves the label empty.
                        String statusText1 = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            // The Arabic labels follow the same order of codes as the English ones
                            // below.
                            switch (status1){
                                case "0":
                                    statusText1 = "قيد الانتظار";
                                    break;
                                case "1":
                                    statusText1 = "مقبولة";
                                    break;
                                case "2":
                                    statusText1 = "مرفوضة";
                                    break;
                                case "3":
                                    statusText1 = "مسلمة";
                                    break;
                                case "4":
                                    statusText1 = "منفذة"; //نفذت
                                    break;
                                case "5":
                                    statusText1 = "ملغاة من قبل العميل";

                                    break;
                            }
                        } else {
                            switch (status1){
                                case "0":
                                    statusText1 = "Pending";
                                    break;
                                case "1":
                                    statusText1 = "Accepted";
                                    break;
                                case "2":
                                    statusText1 = "Refused";
                                    break;
                                case "3":
                                    statusText1 = "Deliveried";
                                    break;
                                case "4":
                                    statusText1 = "Compleated"; //نفذت
                                    break;
                                case "5":
                                    statusText1 = "Canceld by user";

                                    break;
                            }
                        }

                        // The Arabic and English summaries show the same three fields and the
                        // status. An app_date that is null or empty prints as blank.
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            info = "<p> الفرع        : "+ (pageInfo.getString("title").equals("null")?"":pageInfo.getString(
                                    "title"))+"</p>" +
                                    "<p> الخدمة                  : " +(pageInfo.getString(
                                    "en_name").equals("null")?"":pageInfo.getString("en_name"))+"</p>" +
                                    "<p> التاريخ             : " + ((pageInfo.getString(
                                    "app_date").equals("null")||pageInfo.getString("app_date").equals("")? "": pageInfo.getString("app_date")))+"</p>" +
                                    "<p> الحالة             : " + statusText1+"</p>";
                        else
                            info = "<p> Branch:"	+ (pageInfo.getString("title").equals("null")?"":pageInfo.getString("title"))+ "</p>" +
                                    "<p> Service  :" + (pageInfo.getString("en_name").equals("null")?"":pageInfo.getString("en_name"))+ "</p>" +
                                    "<p> Order Date     :" + ((pageInfo.getString("app_date").equals("null")||pageInfo.getString("app_date").equals("")? "": pageInfo.getString("app_date")))+"</p>" +
                                    "<p> Status :" +statusText1+ "</p>";

                    }
                    else{
                        // Service_photo is a file name that is appended to the image base URL. If
                        // it is empty or "null", a fixed logo image is used instead.
                        String header = pageInfo.getString("Service_photo");
                        String header_URL = "";
                        // 256 px stays as the image width only if LangHelper.getScreenWidth
                        // throws. Otherwise the width is the screen width minus 17. For example, a
                        // 1080 px screen gives width:1063px.
                        int screenWidth1 = 256;
                        header_URL = "https://salon.example/SD08/msf/" + header;
                        if (header.equals("") || header.equals(null) || header.equals("null") || header.isEmpty()) {
                            try {
                                screenWidth1 = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            } catch (Exception e) {
                            }
                            header_URL = "http://portal.example/site/img/logo.png";
                            header = "<p><img src=\"" + header_URL
                                    + "\" alt=\""
                                    + "http://portal.example/site"
                                    + "\" style=\"width:" + screenWidth1 + "px;height:auto;\"></P>";
                        } else{
                            try {
                                screenWidth1 = LangHelper.getScreenWidth(getBaseContext()) - 17;
                            } catch (Exception e) {
                            }
                            header = "<p><img src=\"" + header_URL
                                    + "\" alt=\""
                                    + "http://portal.example/site"
                                    + "\" style=\"width:" + screenWidth1 + "px;height:auto;\"></P>";
                        }
                            // The rating bar is set only when "rating" exists and is not blank or
                            // "null". A non-numeric value makes Float.valueOf throw, which the
                            // outer catch turns into "-3".
                            if(pageInfo.has("rating")) {
                                String rating = pageInfo.getString("rating") instanceof String ? pageInfo.getString("rating") : "0";
                                if(!rating.equals(null)&&!rating.equals("")&&!rating.equals("null") &&!rating.isEmpty())
                                ratingBar.setRating(Float.valueOf(rating));
                            }
                        String status;

                        // Same null-to-"0" status rule and the same label tables as in the 6662
                        // branch.
                        if(pageInfo.getString("status").equals("null"))
                            status = "0";
                        else
                            status = pageInfo.getString("status");

                        String statusText = "";
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                            switch (status){
                                case "0":
                                    statusText = "قيد الانتظار";
                                    break;
                                case "1":
                                    statusText = "مقبولة";
                                    break;
                                case "2":
                                    statusText = "مرفوضة";
                                    break;
                                case "3":
                                    statusText = "مسلمة";
                                    break;
                                case "4":
                                    statusText = "منفذة"; //نفذت
                                    break;
                                case "5":
                                    statusText = "ملغاة من قبل العميل";

                                    break;
                            }
                        } else {
                            switch (status){
                                case "0":
                                    statusText = "Pending";
                                    break;
                                case "1":
                                    statusText = "Accepted";
                                    break;
                                case "2":
                                    statusText = "Refused";
                                    break;
                                case "3":
                                    statusText = "Deliveried";
                                    break;
                                case "4":
                                    statusText = "Compleated"; //نفذت
                                    break;
                                case "5":
                                    statusText = "Canceld by user";

                                    break;
                            }
                        }

                        // The Arabic version reads ar_title and AR_Category, while the English
                        // version reads Service and encategory. Total price is qty times PriceA,
                        // shown blank if either is empty or "null". For example, qty "2" and
                        // PriceA "15.5" give "31.0". A non-numeric value throws and gives "-3".
                        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            info = header+"<p> المنتج                  : "+ (pageInfo.getString("ar_title").equals("null")?"":pageInfo.getString(
                                    "ar_title"))+"</p>" +
                                    "<p> فئة المنتج         : " +(pageInfo.getString(
                                    "AR_Category").equals("null")?"":pageInfo.getString("AR_Category"))+"</p>" +
                                    "<p> التاريخ             : " + (pageInfo.getString(
                                    "service_date").equals("null") ? "": pageInfo.getString("service_date"))+"</p>" +
                                    "<p> الكمية             : " + (pageInfo.getString(
                                    "qty").equals("null") ? "": pageInfo.getString("qty"))+"</p>" +
                                    "<p> السعر الإجمالي  :" + (pageInfo.getString("qty").equals("")||pageInfo.getString("PriceA").equals("")||pageInfo.getString("qty").equals("null")||pageInfo.getString("PriceA").equals("null") ? "": Double.toString(Double.parseDouble(pageInfo.getString("qty").toString() )*Double.parseDouble(pageInfo.getString("PriceA").toString() )))+"</p>" +
                                    "<p> الحالة             : " + statusText+"</p>";
                        else
                            info = header+"<p> Product  :"	+ (pageInfo.getString("Service").equals("null")?"":pageInfo.getString("Service"))+ "</p>" +
                                    "<p> Category :" + (pageInfo.getString("encategory").equals("null")?"":pageInfo.getString("encategory"))+ "</p>" +
                                    "<p> Date     :" + (pageInfo.getString("service_date").equals("null") ? "": pageInfo.getString("service_date"))+"</p>" +
                                    "<p> Quantity  :" + (pageInfo.getString("qty").equals("null") ? "": pageInfo.getString("qty"))+"</p>" +
                                    "<p> Total Price    :" + (pageInfo.getString("qty").equals("")||pageInfo.getString("PriceA").equals("")||pageInfo.getString("qty").equals("null")||pageInfo.getString("PriceA").equals("null") ? "": (Double.parseDouble(pageInfo.getString("qty").toString() )*Double.parseDouble(pageInfo.getString("PriceA").toString() )))+"</p>" +
                                    "<p> Status :"+statusText+ "</p>";
                    }

                }
                // Reaching this line means no exception occurred. It returns "1" after a 200
                // response and "-1" otherwise.
                return responseStatusCode == 200 ? "1" : "-1";
            } catch(JSONException e){

                // Covers malformed JSON and any missing key read with getString or getJSONArray.
                return "-2";
            } catch(Exception e){

                // Covers network failures and number-parsing errors alike, which is why
                // onPostExecute shows the connection message for this code.
                return "-3";
            } finally {
                httpClient.getConnectionManager().shutdown();
            }
        }

        @Override
        protected void onPostExecute(String strFromDoInBg) {
            // The progress bar is hidden whatever the result, since this is the only place it is
            // hidden.
            mProgress.setVisibility(View.INVISIBLE);
            switch (strFromDoInBg) {
                case "-1":
                    Toast.makeText(DetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case "-2":
                    Toast.makeText(DetailsActivity.this,R.string.data_error,Toast.LENGTH_SHORT).show();
                    break;
                case "-3":
                    Toast.makeText(DetailsActivity.this,R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case "1":

                    // For Arabic, info is wrapped in a doctype and an html element with dir="rtl"
                    // so the WebView lays the text out right to left.
                    if(lang.equals("1"))
                        info =  "<!DOCTYPE html>\n" +
                                "<html dir=\"rtl\" lang=\"ar\">\n"
                                +info;
                    // When mid is 1111, the built summary is not shown. A remote contact page in
                    // the current language is loaded instead, with JavaScript enabled.
                    if (mid == 1111) {// call us
                        if(lang.equals("1"))
                            wv.loadUrl("http://contact.example/site/contactUsMobile_ar.php");
                        else
                            wv.loadUrl("http://contact.example/site/contactUsMobile_en.php");
                        wv.setWebViewClient(new WebViewClient() {
                            @Override
                            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                                return super.shouldOverrideUrlLoading(view, url);
                            }
                        });
                        // This plain WebViewClient replaces the one set just above. Either way,
                        // links open inside this WebView rather than in an outside browser.
                        wv.setWebViewClient(new WebViewClient());
                        WebSettings webSettings = wv.getSettings();
                        webSettings.setJavaScriptEnabled(true);
                    }
                    else{
                        // loadData is given an explicit UTF-8 charset so the Arabic text and the
                        // escaped comment text display correctly.
                        wv.loadData(info,
                                "text/html; charset=UTF-8", null);
                    }


                    break;
            }
        }
    }

}
