/*
 * Loads a list of JSON records from a server endpoint chosen by a menu id and shows them in a
 * grid. A tap on a grid item builds detail content from the record and then opens an outside link,
 * a video or the detail screen. newInstance stores the menu id in the arguments, and onCreate
 * reads it, picks the language code and starts the request. The request starts before onCreateView
 * has created the adapter and progress bar, and the asynchronous response handlers use both of
 * them. The menu id also decides which JSON keys each tap reads and which HTML string goes into
 * Globals.globalHtmlString.
 */
package com.group.nerva.hatemhaircenter.InformationCenter;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ProgressBar;

import com.group.nerva.hatemhaircenter.GlobalDetailActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment that serves as the click listener of its own grid, so onItemClick sees every tap
 * through mJSONAdapter and the current mid.
 */
public class ReportsActivity extends Fragment implements AdapterView.OnItemClickListener {

    /**
     * newInstance writes the id under this key; onCreate reads it with the same literal text, so
     * both must stay equal.
     */
    private static final String ARG_MENU_ID = "menu_id";
    /**
     * Static, so it is shared by every instance; queryJSON resets it to Globals.newsURL on each
     * call before any override.
     */
    private static String QUERY_URL = Globals.newsURL;

    /**
     * Kept as a field so onDestroy can cancel the request that queryJSON started.
     */
    private AsyncHttpClient client;
    private ProgressBar mProgress;
    /**
     * Menu id from the arguments; it selects the endpoint, the JSON keys read on a tap and the
     * action taken.
     */
    private int mid;

    /**
     * Sent as the lang query parameter: "1" when the app language is Arabic, "2" otherwise.
     */
    String lang;

    JSONAdapter mJSONAdapter;
    GridView mainGridView;


    /**
     * Stores the id in a Bundle rather than a constructor argument, so it is still available when
     * the system recreates the fragment.
     */
    public static ReportsActivity newInstance(int menu_id) {
        ReportsActivity fragment = new ReportsActivity();
        Bundle args = new Bundle();
        args.putInt(ARG_MENU_ID, menu_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Get any arguments and store them
        mid = getArguments().getInt("menu_id");

        // For example, a short name of "ar" gives lang "1", and "en" or any other value gives "2".
        if ( LangHelper.getLangShortName(getContext()).equals("ar") )
            lang = "1";
        else
            lang = "2";

        // Runs here, before any view exists, so the response handlers depend on onCreateView
        // having set mProgress and mJSONAdapter by the time they run.
        queryJSON();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the Fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.images_grid, container, false);

        // Get GridView object from xml
        mainGridView = (GridView) rootView.findViewById(R.id.grid);

        // Taps go to onItemClick, which reads records through mJSONAdapter by position.
        mainGridView.setOnItemClickListener(this);

        // The adapter starts empty; the success handler in queryJSON fills it through updateData.
        mJSONAdapter = new JSONAdapter(
                getContext(),
                getLayoutInflater(savedInstanceState)
        );

        // Set the adapter to the GridView
        mainGridView.setAdapter(mJSONAdapter);

        // Show progress while the data is loading
        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);
        // Stays visible until the success handler or one of the two failure handlers hides it.
        mProgress.setVisibility(View.VISIBLE);

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Default keys "0" and "1" for the id and name; the "" fallback gives an empty string when
        // a key is missing. Several menu ids replace these below.
        String detailID = mJSONAdapter.getItem(position).optString("0", "");
        String detailName = mJSONAdapter.getItem(position).optString("1", "");
        String modifiedString;

        // For this id the name comes from key "4" instead of "1".
        if (mid == 1919) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("4", "");
        }

        if (mid == 5555) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("1", "");
        }

        // For this id the name comes from key "2".
        if (mid == 2220) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("2", "");
        }

        // Builds an HTML profile card into Globals.globalHtmlString; detailID is cleared here and
        // set again only if the record has an "ID" key.
        if (mid == 2221) {
            detailID = "";

            String imageTag = "";

            String checkImageURL = mJSONAdapter.getItem(position).optString("Banner");
            // optString without a fallback returns "" for a missing key, so a record with no
            // Banner gets no image tag.
            if (!checkImageURL.equals("") && !checkImageURL.equals(null) && !checkImageURL.isEmpty()) {
                // Image width is the screen width less 17 pixels; for example, a 1080-pixel screen
                // gives width:1063px.
                int imageFullWidth = LangHelper.getScreenWidth(getContext()) - (17);
                String FullImageURL = "https://media.example/SD08/msf/" + checkImageURL;
                // The URL is HTML-escaped so that quotes or ampersands in the file name cannot
                // break the src attribute.
                imageTag = "<p><img src=\"" + TextUtils.htmlEncode(FullImageURL) + "\" alt=\"portal.example/site\" style=\"width:"+imageFullWidth+"px;height:auto;\"></P>";
            }

            modifiedString = "";
            modifiedString += imageTag;
            // Opens a right-aligned block; every field line is added inside it, and the block is
            // closed after the last field.
            modifiedString += "<div class=\"col-sm-12 col-xs-12 col-md-12\" style=\"color:#000;text-align:right;font-size:16px;padding: 15px 0px 0px;\">";


            if ( mJSONAdapter.getItem(position).has("ID") )
                detailID = mJSONAdapter.getItem(position).optString("ID");

            // Each field is added only when its text is not empty and not the literal "null",
            // which is what optString returns for a JSON null. FullName also becomes detailName
            // even when it is empty.
            if ( mJSONAdapter.getItem(position).has("FullName") ) {
                String txt = mJSONAdapter.getItem(position).optString("FullName");
                detailName = txt;
                modifiedString += !txt.equals("") && !txt.equals(null) && !txt.isEmpty() && !txt.equals("null") ? "<span style=\"font-weight:bold;color:#b6121b\">الاسم</span>" + ": <span>" + TextUtils.htmlEncode(txt) + "</span><br>" : "";
            }

            if ( mJSONAdapter.getItem(position).has("position") ) {
                String txt = mJSONAdapter.getItem(position).optString("position");
                modifiedString += !txt.equals("") && !txt.equals(null) && !txt.isEmpty() && !txt.equals("null") ? "<span style=\"font-weight:bold;color:#b6121b\">المنصب الوظيفي</span>" + ": <span>" + TextUtils.htmlEncode(txt) + "</span><br>" : "";
            }

            if ( mJSONAdapter.getItem(position).has("Birth_Date") ) {
                String txt = mJSONAdapter.getItem(position).optString("Birth_Date");
                modifiedString += !txt.equals("") && !txt.equals(null) && !txt.isEmpty() && !txt.equals("null") ? "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الميلاد</span>"  + ": <span>" + TextUtils.htmlEncode(txt) + "</span>" + "<br>" : "";
            }

            if ( mJSONAdapter.getItem(position).has("passportNr") ) {
                String txt = mJSONAdapter.getItem(position).optString("passportNr");
                modifiedString += !txt.equals("") && !txt.equals(null) && !txt.isEmpty() && !txt.equals("null") ? "<span style=\"font-weight:bold;color:#b6121b\">رقم جواز السفر</span>"  + ": <span>" + TextUtils.htmlEncode(txt) + "</span>" + "<br>" : "";
            }

            // Same pattern as the fields above: a bold red label, the escaped value, then a line
            // break.
            if ( mJSONAdapter.getItem(position).has("electionDt") ) {
                String txt = mJSONAdapter.getItem(position).optString("electionDt");
                modifiedString += !txt.equals("") && !txt.equals(null) && !txt.isEmpty() && !txt.equals("null") ? "<span style=\"font-weight:bold;color:#b6121b\">تاريخ الانتخاب</span>"  + ": <span>" + TextUtils.htmlEncode(txt) + "</span>" + "<br>" : "";
            }

            modifiedString += "</div>";

            // The card goes into a shared static field rather than the Intent extras, so it stays
            // there until another tap overwrites it.
            Globals.globalHtmlString = modifiedString;
        }

        // Builds an optional photo plus a link to the record's site from key "29".
        if (mid == 4 || mid == 30) {
            String imageTag = "";

            String checkImageURL = mJSONAdapter.getItem(position).optString("photo");
            if (!checkImageURL.equals("") && !checkImageURL.equals(null) && !checkImageURL.isEmpty() && !checkImageURL.equals("null")) {
                int imageFullWidth = LangHelper.getScreenWidth(getContext()) - (17);
                String FullImageURL = "https://media.example/SD08/msf/" + checkImageURL;
                imageTag = "<p><img src=\"" + TextUtils.htmlEncode(FullImageURL) + "\" alt=\"portal.example/site\" style=\"width:"+imageFullWidth+"px;height:auto;\"></P>";
            }

            modifiedString = "";
            modifiedString += imageTag;
            String link = "";

            // If the record has a title, it replaces the name read earlier from key "1".
            if ( mJSONAdapter.getItem(position).has("title") )
                detailName = mJSONAdapter.getItem(position).optString("title");

            if ( mJSONAdapter.getItem(position).has("29") )
                link = mJSONAdapter.getItem(position).optString("29");

            if (!link.equals("") && !link.equals(null) && !link.isEmpty() && !link.equals("null")) {
                // The anchor text joins a fixed label with the escaped detailName, so the title
                // must be read before this line.
                modifiedString += "<p><a href=\"" + TextUtils.htmlEncode(link) + "\">رابط موقع " + TextUtils.htmlEncode(detailName) + "</a> </P>";
                modifiedString += "</p>";
            }

            Globals.globalHtmlString = modifiedString;
        }

        // Builds an optional photo followed by the record's brief text in a paragraph.
        if (mid == 16 || mid == 22) {
            String imageTag = "";

            String checkImageURL = mJSONAdapter.getItem(position).optString("photo");
            if (!checkImageURL.equals("") && !checkImageURL.equals(null) && !checkImageURL.isEmpty() && !checkImageURL.equals("null")) {
                int imageFullWidth = LangHelper.getScreenWidth(getContext()) - (17);
                String FullImageURL = "https://media.example/SD08/msf/" + checkImageURL;
                imageTag = "<p><img src=\"" + TextUtils.htmlEncode(FullImageURL) + "\" alt=\"portal.example/site\" style=\"width:"+imageFullWidth+"px;height:auto;\"></P>";
            }

            modifiedString = imageTag;

            if ( mJSONAdapter.getItem(position).has("title") )
                detailName = mJSONAdapter.getItem(position).optString("title");

            if ( mJSONAdapter.getItem(position).has("brief") ) {
                String detailTxt = mJSONAdapter.getItem(position).optString("brief");
                // The brief is added without htmlEncode, so any markup it contains is kept as
                // HTML.
                modifiedString += !detailTxt.equals("") && !detailTxt.equals(null) && !detailTxt.isEmpty() && !detailTxt.equals("null") ? "<p>" + detailTxt + "</P>" : "";
            }
            Globals.globalHtmlString = modifiedString;
        }

        // Puts the file URL inside a document-viewer URL and stores it in
        // Globals.globalHtmlString; the dispatch chain below opens the plain file URL instead.
        if (mid == 32 || mid == 34) {
            detailID = mJSONAdapter.getItem(position).optString("0", "");
            detailName = mJSONAdapter.getItem(position).optString("2", "");
            String link = mJSONAdapter.getItem(position).optString("29", "");
            String filepath = "https://media.example/SD08/msf/" + link;

            link = "http://drive.google.com/viewerng/viewer?embedded=true&url=" + filepath;
            Globals.globalHtmlString = link;
        }

        // Only one branch of this chain runs. Ids 16 and 22 open nothing, and any id not listed
        // opens the detail screen.
        if (mid == 5552) {
            String videoId = mJSONAdapter.getItem(position).optString("10", "");
            // Takes the first three characters to tell a full link from a bare id; strings shorter
            // than three are used whole.
            String firststr = videoId.length() >= 3 ? videoId.substring(0,3) : videoId;
            if ( firststr.equals("htt"))
                videoId = videoId.substring(videoId.indexOf("=")+1);
            else if ( firststr.equals("www") )
                videoId = videoId.substring(videoId.indexOf("=")+1);
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://www.youtube.com/watch?v=" + videoId)));
        }
        else if (mid == 32 || mid == 34) {
            String link = mJSONAdapter.getItem(position).optString("29", "");
            link = "https://media.example/SD08/msf/" + link;
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link)));
        }
        else if (mid == 5) {
            // A record without partner_link gives an empty string, which is still parsed and sent
            // as an ACTION_VIEW Intent.
            String link = mJSONAdapter.getItem(position).optString("partner_link", "");
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse(link)));
        }
        else if (mid == 16 || mid == 22) {
            // nothing to open, only the html is prepared
        }
        else {
            // The menu id is passed as a String, and the detailID and detailName values come from
            // whichever blocks above ran for this id.
            Intent i = new Intent(getContext(), GlobalDetailActivity.class);
            i.putExtra("menu_id", String.valueOf(mid));
            i.putExtra("detailID", detailID);
            i.putExtra("detailName", detailName);
            startActivity(i);
        }
    }

    /**
     * Chooses the request URL from mid and lang, then sends a single GET whose handlers fill the
     * grid.
     */
    private void queryJSON() {
        client = new AsyncHttpClient();

        // Reset on each call because QUERY_URL is static and a previous instance may have changed
        // it.
        QUERY_URL = Globals.newsURL;

        if (mid == 2)
            QUERY_URL = Globals.videosURL;

        if (mid == 5555)
            QUERY_URL = Globals.albumsURL;

        // Default URL, used only when no branch below replaces it; for example, newsURL with lang
        // "2" gives newsURL?lang=2&type=26.
        String url = QUERY_URL + "?lang=" + lang + "&type=" + 26;

        // Most ids in this chain build a siteURL request. The token and device id are joined with
        // no separator, and the function name and type follow as parameters, as in
        // siteURL?token=<token><device_id>&fun=<function>&type=3.
        if (mid == 3) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 8) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 4 ) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 30 ) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 22) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 16) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
        }
        else if (mid == 2) {
            // Only this branch and 3333 pick the English news function when the language is not
            // Arabic.
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=" + mid;
        }
        else if (mid == 5) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=" + mid;
            }
        else if (mid == 32 || mid == 34) {
            // These ids send the menu id as the id parameter instead of type.
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getdocbyid_URL + "&id=" + mid;
        }
        else if (mid == 5552) {
            url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id +"&fun=" + Globals.allvideos_URL;
        }
        else if (mid == 3333) {
            // Always requests type 1, whatever mid is; only the function name depends on the
            // language.
            url = LangHelper.getLangShortName(getContext()).equals("ar") ?
                    Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=1" :
                    Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=1";
        }
        else if (mid == 5111) {
            // The four national-team menu ids 5111, 5222, 5333 and 5000 map to endpoint ids 3, 2,
            // 1 and 4.
            url = Globals.nationalTeamURL + "?id=" + 3;
        }
        else if (mid == 5222) {
            url = Globals.nationalTeamURL + "?id=" + 2;
        }
        else if (mid == 5333) {
            url = Globals.nationalTeamURL + "?id=" + 1;
        }
        else if (mid == 5000) {
            url = Globals.nationalTeamURL + "?id=" + 4;
        }
        else if (mid == 6666) {
            // Uses news type 6 in place of the menu id.
            url = Globals.newsURL + "?lang=" + lang + "&type=" + 6;
        }
        else if (mid == 6665) {
            url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id +"&fun=" + Globals.getfriendlysites_URL;
        }
        else if (mid == 1616) {
            if ( LangHelper.getLangShortName(getContext()).equals("ar") )
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id +"&fun=" + Globals.bloges_ar_URL;
            else
                url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id +"&fun=" + Globals.bloges_en_URL;
        }
        else if (mid == 1919) {
            url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getcomplaints_URL;
        }
        else if (mid == 2222) {
            url = Globals.offersURL;
        }
        else if (mid == 2220) {
            url = Globals.committeesURL;
        }
        else if (mid == 2221) {
            url = Globals.administrationBoardURL;
        }
        else {
            // Fallback: the menu id becomes the news type; for example, mid 7 with lang "2" gives
            // newsURL?lang=2&type=7.
            url = Globals.newsURL + "?lang=" + lang + "&type=" + mid;
        }

        // The request is tagged with the context so that cancelRequests in onDestroy can find and
        // cancel it.
        client.get(getContext(), url, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                // Hidden first, so the spinner goes away even when the response holds no usable
                // data.
                mProgress.setVisibility(View.INVISIBLE);

                String dataArrayString = null;
                try {
                    // getString throws when dataArray is missing; the catch then leaves
                    // dataArrayString null, so the adapter is not updated.
                    dataArrayString = response.getString("dataArray");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // A server reply such as {"dataArray":false} reads back as the text "false" and is
                // treated as no data.
                if (dataArrayString != null && !dataArrayString.equals("false")) {
                    // The mid is passed along with the array so the adapter can work with the same
                    // menu id as the rest of this class.
                    mJSONAdapter.updateData(response.optJSONArray("dataArray"), mid);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                mProgress.setVisibility(View.INVISIBLE);
                // This overload handles an error reply with a JSON body; the next one handles a
                // plain-text body. Both hide the spinner and log the status.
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
        // The check is false while client is null, so this is skipped when queryJSON never ran.
        if (client instanceof AsyncHttpClient)
            client.cancelRequests(getContext(), true);

        // Pending requests are cancelled before the fragment is torn down, so that no handler runs
        // after destruction.
        super.onDestroy();
    }
}
