/*
 * Shows an album's photos in an auto-scrolling image slider. onCreate reads the album id, name and
 * cover URL from the launching intent, sets up the toolbar and its back button, and picks a
 * language code, switching to right-to-left layout for Arabic. It then configures the slider and
 * calls queryJSON. queryJSON adds the cover as a slide straight away, then fetches the photo list
 * asynchronously and appends one slide for each entry in the response. onDestroy cancels any
 * request still in flight on the shared client.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ProductPhotoPagerActivity extends Activity {
    SliderLayout sliderLayout;
    private static final String QUERY_URL = Globals.albumImagesURL;
    /**
     * Set in onCreate: "1" when the device language short name is exactly "ar", otherwise "2".
     */
    String lang;
    /**
     * Album id from the "albumID" extra; queryJSON appends it verbatim as the id parameter of the
     * request URL.
     */
    private String mid;
    /**
     * Stays null until queryJSON runs; it is kept in a field so onDestroy can cancel its requests.
     */
    private AsyncHttpClient client;
    String albumCover;
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private static ViewPager mPager;
    private static int currentPage = 0;
    private static int NUM_PAGES = 0;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so on older devices this does nothing and
        // the layout stays left-to-right.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with Calligraphy lets its custom fonts apply to every view
        // this activity inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photos_pager);
        mid = getIntent().getStringExtra("albumID");

        String albumName = getIntent().getExtras().getString("albumName");
        albumCover = getIntent().getExtras().getString("albumCover");


        TextView mTitleTextView = (TextView) findViewById(R.id.toolbar_title);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setText(albumName);
        ImageView backBtn = (ImageView) findViewById(R.id.toolbar_icon);
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

            // Any exception from forcing RTL is only printed, and the activity carries on with its
            // default direction.
            String langShortName = LangHelper.getLangShortName(getBaseContext());
            if (langShortName.equals("ar") ) {
                lang = "1";
                try {
                    forceRTLIfSupported();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                lang = "2";
            }

        sliderLayout = (SliderLayout) findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.FADETRANSFORMATION);
        // The slider advances one slide every three seconds, with a swap indicator and a fade
        // transition.
        sliderLayout.setScrollTimeInSec(3);

        // This must run last, because queryJSON reads both sliderLayout and albumCover, which are
        // assigned above.
        queryJSON();
    }

    private void queryJSON() {
        client = new AsyncHttpClient();

        // The cover slide is added before the request is sent, so it still shows if the request
        // fails or returns no photos.
        DefaultSliderView textSliderView = new DefaultSliderView(getBaseContext());
        // the album cover is always the first slide
        textSliderView.setImageUrl(albumCover);
        textSliderView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
        sliderLayout.addSliderView(textSliderView);


        // The token and the device id are joined with no separator, and the values are not
        // URL-encoded.
        String PARAMS_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getproductphotos_URL + "&id=" + mid;
        client.get(getBaseContext(), PARAMS_URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject timeline) {

                try {
                    // optJSONArray returns null when "dataArray" is missing or not an array, and
                    // the null check in the loop then adds no slides.
                    JSONArray images = timeline.optJSONArray("dataArray");
                    Log.d("dataArray", String.valueOf(images));
                    for (int i = 0; images != null && i < images.length(); i++) {
                        JSONObject slide = images.getJSONObject(i);
                        // getString throws if an entry has no "photo"; the catch then ends the
                        // loop, keeping the slides already added and skipping the rest.
                        String md = slide.getString("photo");
                        DefaultSliderView textSliderView = new DefaultSliderView(getBaseContext());
                        // Only spaces are escaped, so a file name such as "summer look.jpg"
                        // becomes "summer%20look.jpg"; other characters pass through unchanged.
                        textSliderView.setImageUrl("https://salon-media.example/SD08/msf/"+md.replaceAll(" ", "%20"));
                        textSliderView.setImageScaleType(ImageView.ScaleType.FIT_CENTER);
                        sliderLayout.addSliderView(textSliderView);
                    }
                }catch(JSONException e){

                    e.printStackTrace();
                }
// Runs after parsing whether or not a JSONException was caught.
setSliderViews();

            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // On failure the error is only logged, and the slider keeps just the cover slide.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });

    }

    private void setSliderViews() {

        for (int i = 0; i < ImagesArray.size(); i++) {
        }

    }

    @Override
    public void onDestroy() {
        // The instanceof test is false while client is still null; passing true interrupts running
        // requests so no callback reaches a destroyed activity.
        if (client instanceof AsyncHttpClient) {
            client.cancelRequests(getBaseContext(), true);
        }
        super.onDestroy();
    }
}
