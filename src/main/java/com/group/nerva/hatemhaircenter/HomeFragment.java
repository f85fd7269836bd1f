/*
 * Builds the home screen. It inflates a tile layout, sizes its headers from the display height,
 * and wires eleven image tiles to web pages, sign-in, product screens and a bubble popup. It also
 * starts an image slider fed by a JSON album request. Loaders fetch JSON lists from
 * Globals.siteURL through OkHttp or the async HTTP client, turn elements of "dataArray" into
 * ItemImage or SingleItemModel objects, and keep them in per-section fields. Six task flags act as
 * a join: each loader sets its flag, and only a call that finds all six set runs
 * populateFBRecycleView, which resets them and shows the sections on the UI thread. Most in-app
 * navigation passes its choice through static Globals fields, and "ar" from Globals.lang or
 * LangHelper selects Arabic text, images and popup placement.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daasuu.bl.ArrowDirection;
import com.daasuu.bl.BubbleLayout;
import com.daasuu.bl.BubblePopupHelper;
import com.felipecsl.asymmetricgridview.library.Utils;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridView;
import com.felipecsl.asymmetricgridview.library.widget.AsymmetricGridViewAdapter;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.AsymmetricGrid.DemoAdapter;
import com.group.nerva.hatemhaircenter.AsymmetricGrid.DemoUtils;
import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.FacebookStyle.ParentAdapter;
import com.group.nerva.hatemhaircenter.FoldingCell.ProductsListActivity;
import com.group.nerva.hatemhaircenter.NGPlaystore.SectionDataModel;
import com.group.nerva.hatemhaircenter.NGPlaystore.SingleItemModel;
import com.group.nerva.hatemhaircenter.RecentlyArrived.SlidingImage_Adapter;
import com.group.nerva.hatemhaircenter.Services.ServiceActivity;
import com.group.nerva.hatemhaircenter.model.ItemImage;
import com.group.nerva.hatemhaircenter.model.ItemList;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.smarteist.autoimageslider.DefaultSliderView;
import com.smarteist.autoimageslider.IndicatorAnimations;
import com.smarteist.autoimageslider.SliderAnimations;
import com.smarteist.autoimageslider.SliderLayout;
import com.viewpagerindicator.CirclePageIndicator;

import cz.msebera.android.httpclient.Header;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.crosswall.lib.coverflow.CoverFlow;
import me.crosswall.lib.coverflow.core.PagerContainer;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the click listener for its own tiles and as the item-click listener for category
 * positions, so onClick dispatches on view id and onItemClick on position.
 */
public class HomeFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener {

    private static final boolean USE_CURSOR_ADAPTER = false;
    /**
     * Two-slot buffer that getLocationOnScreen fills with the tapped tile's absolute x and y in
     * pixels; it holds zeros until the products tile is first tapped.
     */
    int[] location = new int[2];
    /**
     * Screen point mirrored from location; onClick refreshes its x and y before the bubble opens,
     * while the popup position itself is computed from location directly.
     */
    Point p;
    /**
     * Created once in onCreateView around bubbleLayout and reused for every tap on the products
     * tile, so the button listeners set by preparePopupButtons survive across showings.
     */
    PopupWindow popupWindow;
    /**
     * Bubble content holding the women and men buttons; its arrow side is chosen by language in
     * onCreateView.
     */
    BubbleLayout bubbleLayout;

    private DrawerLayout drawerLayout;
    private AsymmetricGridView listView;
    private SharedPreferences sharedPrefs;

    /**
     * Join flags for the section loaders. task1 is set by prepareAboutUs or prepareMainNEWS, task2
     * by prepareOurServices or prepareMostViewdNEWS, task3 by prepareQuestionnaire or prepareNEWS,
     * task4 by prepareSpecialOffers or preparePhotosAlbums, task5 by prepareFriendlySites and
     * task6 by prepareSponsors. onCreateView and every reset force task5 and task6 to true, so in
     * practice the refresh waits on task1 to task4 only.
     */
    Boolean task1_finished = false;
    Boolean task2_finished = false;
    Boolean task3_finished = false;
    Boolean task4_finished = false;
    Boolean task5_finished = false;
    Boolean task6_finished = false;

    /**
     * Auto-scrolling slider that onCreateView configures with a 3-second interval; setSliderViews
     * fills it once the album request returns.
     */
    SliderLayout sliderLayout;

    /**
     * Row limit sent as limit_to in the news requests. onCreateView replaces this literal with the
     * stored preference or the resource default, and it stays a String because it is appended
     * straight into URLs.
     */
    String numOfItems = "10";

    /******************************** Slider ******************************/
    private ViewPager mPager;
    /**
     * Each fragment keeps its own pager position and views, so a newly created fragment starts
     * afresh.
     */
    private int currentPage = 0;
    /**
     * Page count for the auto-advance loop, set from ImagesArray.size() when init runs, so it
     * counts only the images present at that moment.
     */
    private int NUM_PAGES = 0;
    /**
     * Last page index reported by the indicator's onPageSelected; only that listener writes it.
     */
    private int currentOfferPosition = 0;
    private LinearLayout mLayout;
    private CirclePageIndicator indicator;
    /**
     * Timer that drives pager auto-advance; init creates it and onDestroy cancels it.
     */
    private Timer swipeTimer;
    /**
     * First of six parallel lists shared by the slider and the pager. getSliderJSONdata and
     * queryJSON each append exactly one entry to all six per JSON element, so index i names the
     * same item in every list, which is how SlidingImage_Adapter receives them in init. Appending
     * to one list without the others would shift every later index out of step.
     */
    private ArrayList<String> ImagesArray = new ArrayList<String>();
    private ArrayList<String> TitlessArray = new ArrayList<String>();
    private ArrayList<String> RatingsArray = new ArrayList<String>();
    private ArrayList<String> textArray1 = new ArrayList<String>();
    private ArrayList<String> textArray2 = new ArrayList<String>();
    /**
     * Holds each element's id, or an empty string when the id is empty or the text "null", keeping
     * one slot per element.
     */
    private ArrayList<String> IDsArray2 = new ArrayList<String>();

    /**
     * Static, so every HomeFragment instance shares it and each onCreateView overwrites it;
     * populateFBRecycleView scrolls to its top.
     */
    private static RelativeLayout firstHeaderLayout;
    /**
     * Static like the first header and given the same height in onCreateView.
     */
    private static LinearLayout secondHeaderLayout;
    
    ArrayList<SectionDataModel> allSampleData;

    private final DemoUtils demoUtils = new DemoUtils();

    /**
     * Inner adapter that getNewAdapter wraps for the asymmetric grid each time its column layout
     * changes.
     */
    private DemoAdapter adapter;

    /**
     * Section models for the home lists: downloadCategories fills this one, downloadOffers fills
     * dmOffers, and downloadRecentlyArrived fills dmRecents_1 to dmRecents_10.
     */
    SectionDataModel dmCategories = new SectionDataModel();
    SectionDataModel dmOffers = new SectionDataModel();
    /**
     * dmRecents_n holds section n-1 of the recently-arrived split, filtered in order by category
     * ids 1, 20, 46, 68, 85, 115, 148, 180, 208 and 230.
     */
    SectionDataModel dmRecents_1 = new SectionDataModel();
    SectionDataModel dmRecents_2 = new SectionDataModel();
    SectionDataModel dmRecents_3 = new SectionDataModel();
    SectionDataModel dmRecents_4 = new SectionDataModel();
    SectionDataModel dmRecents_5 = new SectionDataModel();
    SectionDataModel dmRecents_6 = new SectionDataModel();
    SectionDataModel dmRecents_7 = new SectionDataModel();
    SectionDataModel dmRecents_8 = new SectionDataModel();
    SectionDataModel dmRecents_9 = new SectionDataModel();
    SectionDataModel dmRecents_10 = new SectionDataModel();

    GridView gridView;
    /**
     * Ten icon names passed to GridAdapter with one of the two drawable arrays; both arrays also
     * hold ten entries, so every name has a drawable at the same index.
     */
    String[] values = new String[]{
            "icon_bags1",
            "icon_men_clothes1",
            "icon_women_clothes1",
            "icon_shoes1",
            "icon_cosmetic1",
            "icon_jewelry_and_watches1",
            "icon_home_and_garden1",
            "icon_child_and_mother1",
            "icon_accessories1",
            "icon_food_and_sweets1",
    };
    /**
     * Drawables chosen when LangHelper reports "ar"; images_e is passed otherwise.
     */
    int[] images_a = new int[]{
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty
    };
    int[] images_e = new int[]{
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty,
            R.drawable.icon_empty
    };

    ImageView imageView1;
    ImageView imageView2;
    ImageView imageView3;
    ImageView imageView4;
    ImageView imageView5;
    ImageView imageView6;
    ImageView imageView7;
    ImageView imageView8;
    ImageView imageView9;
    ImageView imageView10;
    ImageView imageView11;
    ImageView imageView12;
    ImageView imageView13;
    ImageView imageView14;
    ImageView imageView15;
    ImageView imageView16;
    ImageView imageView17;
    ImageView imageView18;
    ImageView imageView19;
    ImageView imageView20;
    ImageView imageView21;
    ImageView imageView22;
    ImageView imageView23;
    ImageView imageView24;
    ImageView imageView25;
    ImageView imageView26;
    ImageView imageView27;
    ImageView imageView28;
    ImageView imageView29;
    ImageView imageView30;
    ImageView imageView31;
    ImageView imageView_main;

    /**
     * Top banner images, given fixed drawables in onCreateView and never changed after.
     */
    ImageView imageViewMain;
    ImageView imageViewSecondary;
    TextView textView25;

    /**
     * Static outer scroll container, shared across instances like the header layouts;
     * populateFBRecycleView scrolls it once rows are installed.
     */
    private static NestedScrollView scroll_view;

    /**********************************************************************/
    private ProgressBar mProgress;
    /********************************** News ******************************/
    public String Image1 = "https://wellcome.ac.uk/sites/default/files/styles/news_lead/public/G3520217_SPL_LeanGenes_200606_600x600.jpg?itok=3G_cT3lu";
    /**
     * Image1 to Image4 are fixed remote image addresses that only prepareMovieData's items use,
     * repeated in a 1, 2, 3, 4, 1, 2, 3, 4, 2 pattern.
     */
    public String Image2 = "http://images.example/albums/sample/1327.jpg~c200";
    public String Image3 = "http://images.example/albums/sample/1327.jpg~c200";
    public String Image4 = "https://s-media-cache-ak0.pinimg.com/736x/7f/47/e4/7f47e4e3f9f3755fcd6012dfe6a7dc12.jpg";

    /**
     * Running position counter. populateFBRecycleView adds each section's size, and loaders stamp
     * every item in a batch with currentOffset + 1, so items of one batch share a position value:
     * at 0 each gets 1, and after sections of 4, 4, 4 and 4 the next batch gets 17.
     */
    int currentOffset = 0;
    /**
     * Passed to ParentAdapter together with mTotal_Size; both are 6 when populateFBRecycleView
     * builds the adapter.
     */
    int mMaxDisplay_Size = 6;
    int mTotal_Size = 0;

    /**
     * Featured item handed from getMainNEWS to prepareMainNEWS through this field. prepareMainNEWS
     * puts it first in Pathitems1, so getMainNEWS assigns it before starting the second request.
     * If no element passes the id check, the field keeps its earlier value, which is null on first
     * use.
     */
    ItemImage main;
    /**********************************************************************/
    ArrayList<ItemImage> Pathitems1 = new ArrayList<>();
    /**
     * Pathitems1 to Pathitems6 collect each section's items. Each loader clears its list before
     * requesting, and populateFBRecycleView turns Pathitems1 to Pathitems4 into rows 0 to 3.
     */
    ArrayList<ItemImage> Pathitems2 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems3 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems4 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems5 = new ArrayList<>();
    ArrayList<ItemImage> Pathitems6 = new ArrayList<>();

    RecyclerView my_recycler_view;
    /**
     * Receives the ParentAdapter and a vertical LinearLayoutManager in populateFBRecycleView.
     */
    private RecyclerView recyclerView;
    private ParentAdapter mAdapter;
    /**
     * Rows for ParentAdapter. populateFBRecycleView and prepareMovieData append to it, and neither
     * clears it, so every refresh adds rows after the existing ones.
     */
    private List<ItemList> mItemList = new ArrayList<>();

    /**
     * No-argument factory: all setup happens in onCreateView, so nothing travels through a Bundle.
     */
    public static HomeFragment newInstance() {
        return new HomeFragment();
    }

    /**
     * Builds and wires the whole screen in one pass. It reads the row-limit preference, creates
     * the reusable bubble popup, binds the tiles and picks language-specific images, sizes the
     * headers from the display height, starts the slider album request and configures the
     * cover-flow pager. Remote content arrives later through callbacks, so this returns before any
     * of it is shown.
     */
    @SuppressLint("ResourceAsColor")
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching, because the fragment framework adds the returned view to
        // container itself.
        View rootView = inflater.inflate(R.layout.activity_home_icons, container, false);

        // Default shared preferences for this app; only the row-limit value is read here.
        sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
        // Key and fallback both come from string resources, so when the user never set the value
        // the resource default becomes numOfItems.
        numOfItems = sharedPrefs.getString(
                getContext().getString(R.string.settings_number_of_items_key),
                getContext().getString(R.string.settings_number_of_items_default)
        );

        // location still holds {0, 0} at this point, so p starts at the origin until onClick
        // refreshes it.
        p = new Point();
        p.x = location[0];
        p.y = location[1];

        // Inflated with no parent because BubblePopupHelper places it in its own PopupWindow,
        // which is then kept in popupWindow.
        bubbleLayout = (BubbleLayout) LayoutInflater.from(getContext()).inflate(R.layout.popup_layout, null);
        popupWindow = BubblePopupHelper.create(getContext(), bubbleLayout);

        // The arrow goes on the left for "ar" because onClick opens the bubble to the right of the
        // tapped tile in that language; otherwise the bubble opens to the left and the arrow sits
        // on the right.
        if (Globals.lang.equals("ar")) {
            bubbleLayout.setArrowDirection(ArrowDirection.LEFT);
        } else {
            bubbleLayout.setArrowDirection(ArrowDirection.RIGHT);
        }

        // Must come after bubbleLayout is inflated, since it looks up the women and men buttons
        // inside it.
        preparePopupButtons();

        // Starts with images_e and swaps in images_a for "ar". This test uses LangHelper, while
        // the arrow choice above and the tile images below use Globals.lang.
        GridAdapter gridAdapter = new GridAdapter(getContext(), values, images_e);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            gridAdapter = new GridAdapter(getContext(), values, images_a);
        }

        // Tiles 21 to 25 get no image in this method and keep what the layout gives them; images
        // for 26 to 31 are set below.
        imageView21 = (ImageView) rootView.findViewById(R.id.image_view21);
        imageView22 = (ImageView) rootView.findViewById(R.id.image_view22);
        imageView23 = (ImageView) rootView.findViewById(R.id.image_view23);
        imageView24 = (ImageView) rootView.findViewById(R.id.image_view24);
        imageView25 = (ImageView) rootView.findViewById(R.id.image_view25);
        imageView26 = (ImageView) rootView.findViewById(R.id.image_view26);
        imageView27 = (ImageView) rootView.findViewById(R.id.image_view27);
        imageView28 = (ImageView) rootView.findViewById(R.id.image_view28);
        imageView29 = (ImageView) rootView.findViewById(R.id.image_view29);
        imageView30 = (ImageView) rootView.findViewById(R.id.image_view30);
        imageView31 = (ImageView) rootView.findViewById(R.id.image_view31);

        mProgress = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        imageViewMain = (ImageView) rootView.findViewById(R.id.mImageView);
        imageViewMain.setImageResource(R.drawable.home1);

        imageViewSecondary = (ImageView) rootView.findViewById(R.id.sImageView);
        imageViewSecondary.setImageResource(R.drawable.ic_launcher);

        getScreenWidth();
        // Full display height in pixels from system metrics; the headers are fractions of it. For
        // example, sh = 1920 gives 384 for each of the two headers and 192 for the small one.
        int sh = getScreenHeight();

        // In Arabic, menu tiles 26 to 31 all get Arabic drawables; in other languages only tile 26
        // is set and the rest keep their layout images. Tile 26 shows an account image when
        // Globals.logged is true and a login image otherwise, matching what onClick opens for it.
        if (Globals.lang.equals("ar")) {
            if (Globals.logged) {
                imageView26.setImageResource(R.drawable.account_ar);
            } else {
                imageView26.setImageResource(R.drawable.login_ar);
            }
            imageView27.setImageResource(R.drawable.new_arrivals_ar);
            imageView28.setImageResource(R.drawable.special_offers_ar);
            imageView29.setImageResource(R.drawable.products_ar);
            imageView30.setImageResource(R.drawable.make_appointment_ar);
            imageView31.setImageResource(R.drawable.branches_ar);
        } else {
            if (Globals.logged) {
                imageView26.setImageResource(R.drawable.account_en);
            } else {
                imageView26.setImageResource(R.drawable.login_en);
            }
        }

        // All eleven tiles share this fragment as listener, and onClick tells them apart by view
        // id.
        imageView21.setOnClickListener(this);
        imageView22.setOnClickListener(this);
        imageView23.setOnClickListener(this);
        imageView24.setOnClickListener(this);
        imageView25.setOnClickListener(this);
        imageView26.setOnClickListener(this);
        imageView27.setOnClickListener(this);
        imageView28.setOnClickListener(this);
        imageView29.setOnClickListener(this);
        imageView30.setOnClickListener(this);
        imageView31.setOnClickListener(this);

        scroll_view = (NestedScrollView) rootView.findViewById(R.id.nsv);

        firstHeaderLayout = (RelativeLayout) rootView.findViewById(R.id.first_header);
        // The height goes on the existing LayoutParams before the first layout pass, so the first
        // measure already uses it; integer division drops any fraction.
        firstHeaderLayout.getLayoutParams().height = (int) (sh / 5);
        // The same one-fifth value is reused so both headers come out equal.
        int tempHeight = (int) (sh / 5);

        secondHeaderLayout = (LinearLayout) rootView.findViewById(R.id.second_header);
        secondHeaderLayout.getLayoutParams().height = tempHeight;


        mLayout = (LinearLayout) rootView.findViewById(R.id.header);
        // One-tenth of the display height, half of each header above.
        mLayout.getLayoutParams().height = (int) (sh / 10);

        // The cover-flow container owns the ViewPager, so mPager is taken from it rather than
        // looked up by id.
        PagerContainer mContainer = (PagerContainer) rootView.findViewById(R.id.pager_container);
        mPager = mContainer.getViewPager();
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        sliderLayout = (SliderLayout) rootView.findViewById(R.id.imageSlider);
        sliderLayout.setIndicatorAnimation(IndicatorAnimations.SWAP);
        sliderLayout.setSliderTransformAnimation(SliderAnimations.ZOOMOUTTRANSFORMATION);
        // Slides advance every 3 seconds, independent of the 4-second timer that init uses for
        // mPager.
        sliderLayout.setScrollTimeInSec(3);

        // Starts the album request now; the slider stays empty until the callback calls
        // setSliderViews.
        getSliderJSONdata();

        // Overlap lets neighbouring pages draw into the container's margins; CoverFlow then
        // applies scale 0.3 with zero margin, zero extra space and no Y rotation.
        mContainer.setOverlapEnabled(true);
        new CoverFlow.Builder().with(mPager)
                .pagerMargin(0f)
                .scale(0.3f)
                .spaceSize(0f)
                .rotationY(0f)
                .build();

        allSampleData = new ArrayList<SectionDataModel>();
        my_recycler_view = (RecyclerView) rootView.findViewById(R.id.my_recycler_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);

        // Marks the last two sections as done up front, so the gate in the loaders waits only on
        // task1 to task4.
        task5_finished = true;
        task6_finished = true;

        return rootView;
    }

    /**
     * Adds one DefaultSliderView per ImagesArray entry, in order. Each address is a fixed base
     * plus the stored name with every space turned into %20, so "summer hair.jpg" becomes
     * "summer%20hair.jpg"; no other character is encoded. Entries stored as empty strings still
     * get a view pointing at the bare base. Slides are appended and ImagesArray is never cleared,
     * so a second call adds every image again.
     */
    private void setSliderViews() {

        for (int i = 0; i < ImagesArray.size(); i++) {

            DefaultSliderView sliderView = new DefaultSliderView(getContext());

            String tempLink = ImagesArray.get(i);

            sliderView.setImageUrl("https://salon-site.example/SD08/msf/" + tempLink.replaceAll(" ", "%20"));

            // Centre-crop fills the slide and trims the overflow, so images of any aspect ratio
            // cover the whole slider.
            sliderView.setImageScaleType(ImageView.ScaleType.CENTER_CROP);


            sliderLayout.addSliderView(sliderView);
        }

    }

    /**
     * Shows a separate popup at point p, moved 30 pixels right and 30 down, built from the same
     * popup layout the bubble uses; each call creates a new PopupWindow.
     */
    private void showPopup(Activity context, Point p) {
        // Inflate the popup_layout.xml
        LinearLayout viewGroup = (LinearLayout) context.findViewById(R.id.popup);
        LayoutInflater layoutInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // With a non-null root, inflate attaches the new views to viewGroup and returns viewGroup
        // itself; if the activity has no R.id.popup view, the root is null and the freshly
        // inflated layout is returned on its own.
        View layout = layoutInflater.inflate(R.layout.popup_layout, viewGroup);

        // Creating the PopupWindow
        PopupWindow popup = new PopupWindow(context);
        popup.setContentView(layout);
        // Focusable lets the popup take input focus, so its buttons receive touches and the back
        // key closes it.
        popup.setFocusable(true);

        // Some offset to align the popup a bit to the right, and a bit down, relative to button's position.
        int OFFSET_X = 30;
        int OFFSET_Y = 30;

        // Clear the default translucent background
        popup.setBackgroundDrawable(new BitmapDrawable());

        // Displaying the popup at the specified location, + offsets.

        popup.showAtLocation(layout, Gravity.NO_GRAVITY, p.x + OFFSET_X, p.y + OFFSET_Y);

        // The buttons get listeners that do nothing
        Button female = (Button) layout.findViewById(R.id.women);
        female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });

        Button male = (Button) layout.findViewById(R.id.men);
        male.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
            }
        });
    }

    // Builds a demo list; at most one item gets a random double span
    private void prepareMovieData(int position) {
        ArrayList<ItemImage> images = new ArrayList<>();

        ItemImage item1 = new ItemImage(1, Image1, Image1, "", 0, "", "");
        // Each item draws a 20% chance of a 2 by 2 span, and bigItemUsed records the first grant
        // so later draws of 2 are cut back to 1. For example, draws of 1, 2, 2 give spans 1, 2, 1,
        // so at most one item is large.
        int span1 = Math.random() < .2f ? 2 : 1;
        boolean bigItemUsed = span1 == 2;
        item1.setColumnSpan(span1);
        item1.setRowSpan(span1);
        // Positions run from currentOffset + 0 to + 8, one per item, unlike the loaders, where a
        // whole batch shares one value.
        item1.setPosition(currentOffset + 0);

        ItemImage item2 = new ItemImage(2, Image2, Image2, "", 0, "", "");
        int span2 = Math.random() < .2f ? 2 : 1;
        if (span2 == 2) {
            if (bigItemUsed) {
                span2 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item2.setColumnSpan(span2);
        item2.setRowSpan(span2);
        item2.setPosition(currentOffset + 1);

        ItemImage item3 = new ItemImage(3, Image3, Image3, "", 0, "", "");
        int span3 = Math.random() < .2f ? 2 : 1;
        if (span3 == 2) {
            if (bigItemUsed) {
                span3 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item3.setColumnSpan(span3);
        item3.setRowSpan(span3);
        item3.setPosition(currentOffset + 2);

        ItemImage item4 = new ItemImage(4, Image4, Image4, "", 0, "", "");
        int span4 = Math.random() < .2f ? 2 : 1;
        if (span4 == 2) {
            if (bigItemUsed) {
                span4 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item4.setColumnSpan(span4);
        item4.setRowSpan(span4);
        item4.setPosition(currentOffset + 3);

        ItemImage item5 = new ItemImage(5, Image1, Image1, "", 0, "", "");
        int span5 = Math.random() < .2f ? 2 : 1;
        if (span5 == 2) {
            if (bigItemUsed) {
                span5 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item5.setColumnSpan(span5);
        item5.setRowSpan(span5);
        item5.setPosition(currentOffset + 4);

        ItemImage item6 = new ItemImage(6, Image2, Image2, "", 0, "", "");
        int span6 = Math.random() < .2f ? 2 : 1;
        if (span6 == 2) {
            if (bigItemUsed) {
                span6 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item6.setColumnSpan(span6);
        item6.setRowSpan(span6);
        item6.setPosition(currentOffset + 5);

        ItemImage item7 = new ItemImage(7, Image3, Image3, "", 0, "", "");
        int span7 = Math.random() < .2f ? 2 : 1;
        if (span7 == 2) {
            if (bigItemUsed) {
                span7 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item7.setColumnSpan(span7);
        item7.setRowSpan(span7);
        item7.setPosition(currentOffset + 6);

        ItemImage item8 = new ItemImage(8, Image4, Image4, "", 0, "", "");
        int span8 = Math.random() < .2f ? 2 : 1;
        if (span8 == 2) {
            if (bigItemUsed) {
                span8 = 1;
            } else {
                bigItemUsed = true;
            }
        }
        item8.setColumnSpan(span8);
        item8.setRowSpan(span8);
        item8.setPosition(currentOffset + 7);

        ItemImage item9 = new ItemImage(9, Image2, Image2, "", 0, "", "");
        int span9 = Math.random() < .2f ? 2 : 1;
        // The last item only reads the flag; nothing follows it, so the flag needn't be set.
        if (span9 == 2 && bigItemUsed) {
            span9 = 1;
        }
        item9.setColumnSpan(span9);
        item9.setRowSpan(span9);
        item9.setPosition(currentOffset + 8);

        // The row label is "User " plus the one-based position; position 2 gives "User 3".
        ItemList itemList = new ItemList(position, "User " + (position + 1), images);
        mItemList.add(itemList);
        currentOffset += images.size();
    }

    /**
     * Sends one asynchronous GET for the activities list and logs the body; a failure just cancels
     * the call. The token parameter is Globals.token with Globals.device_id appended directly, the
     * same pattern every request URL in this class uses.
     */
    private void testConnectionWithServer() {
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=getactivities_list";

        ///Build okhttpclient
        client10 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        // enqueue returns at once; OkHttp runs the callback later on one of its worker threads,
        // not the UI thread.
        client10.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {
                // body().string() reads the whole body and closes it, so it can be read only once;
                // here that read goes to the log.
                Log.e("Test Response: ", response.body().string());
            }
        });
    }

    /**
     * Fills the about section without a request: it shows the spinner, empties Pathitems1, marks
     * task1 done and runs the gate. It shares task1 and Pathitems1 with prepareMainNEWS, so
     * whichever runs last decides what row 0 holds.
     */
    private void prepareAboutUs(int position) {
        mProgress.setVisibility(View.VISIBLE);
        Pathitems1.clear();

        task1_finished = true;
        // Every loader repeats this gate. Only a call that finds all six flags true triggers the
        // refresh, and populateFBRecycleView resets the flags, so the next refresh needs another
        // round.
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Builds six fixed service items with bilingual titles, empty image addresses and 1 as the
     * fifth argument, then marks task2 done. In display order the ids are 1, 2, 5, 6, 7 and 3, so
     * the id doesn't follow the index; every item is 1 by 1 and positioned at currentOffset + 1.
     */
    private void prepareOurServices(int position) {
        Pathitems2.clear();

        // The loop over 0 to 5 with a switch fixes the order; each case adds exactly one item, so
        // the list ends with six whatever it held before the clear.
        for (int i = 0; i < 6; i++) {
            String title;
            ItemImage imageItem;
            switch (i) {
                case 0:
                    // Each case asks LangHelper again; any language other than "ar" gets the
                    // English title.
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "السباكة" : "Plumbing";
                    imageItem = new ItemImage(1, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
                case 1:
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "الكهرباء" : "Electricity";
                    imageItem = new ItemImage(2, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
                case 2:
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "خدمات دهان المباني" : "Painting Services";
                    imageItem = new ItemImage(5, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
                case 3:
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "تعهدات البناء" : "Constructions";
                    imageItem = new ItemImage(6, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
                case 4:
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "صيانة الأبواب والنوافذ" : "Doors and Windows";
                    imageItem = new ItemImage(7, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
                case 5:
                    title = LangHelper.getLangShortName(getContext()).equals("ar") ? "التكييف" : "Air Conditioning";
                    imageItem = new ItemImage(3, "", "", title, 1, "", "");
                    imageItem.setColumnSpan(1);
                    imageItem.setRowSpan(1);
                    imageItem.setPosition(currentOffset + 1);
                    Pathitems2.add(imageItem);
                    break;
            }
        }

        task2_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * Does for the third section what prepareAboutUs does for the first: empties Pathitems3, marks
     * task3 done and runs the gate, with no request.
     */
    private void prepareQuestionnaire(int position) {
        mProgress.setVisibility(View.VISIBLE);
        Pathitems3.clear();

        task3_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    /**
     * The same pattern for the fourth section: empties Pathitems4, marks task4 done and runs the
     * gate.
     */
    private void prepareSpecialOffers(int position) {
        mProgress.setVisibility(View.VISIBLE);
        Pathitems4.clear();

        task4_finished = true;
        if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
            populateFBRecycleView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * These static helpers read Resources.getSystem() metrics, so they need no Context or attached
     * fragment; the values describe the default display, not this fragment's window.
     */
    public static int getScreenWidth() {
        return Resources.getSystem().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight() {
        return Resources.getSystem().getDisplayMetrics().heightPixels;
    }

    /**
     * Changes the asymmetric grid's column count. The request is stored, determineColumns
     * recomputes the columns, and a fresh wrapper from getNewAdapter is installed afterwards, the
     * same order setColumnWidth uses. listView must already be assigned.
     */
    private void setNumColumns(int columns) {
        listView.setRequestedColumnCount(columns);
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    /**
     * The same sequence as setNumColumns, but the request is a width in dp, converted to pixels
     * for the current display first; 120 dp at density 2 becomes 240 px.
     */
    private void setColumnWidth(int dp) {
        listView.setRequestedColumnWidth(Utils.dpToPx(getContext(), dp));
        listView.determineColumns();
        listView.setAdapter(getNewAdapter());
    }

    /**
     * Maps grid positions 0 to 9 to category ids 1, 20, 46, 68, 85, 115, 148, 180, 208 and 230,
     * stores the id in Globals.mId with tab position 0, and opens CategoryActivity; the id travels
     * through Globals, not the Intent. Any other position does nothing. These are the ids
     * downloadRecentlyArrived filters on, in the same order.
     */
    @Override
    public void onItemClick(@NonNull AdapterView<?> parent, @NonNull View view, int position, long id) {
        switch (position) {
            case 0:
                Globals.globalTabPosition = 0;
                Globals.mId = 1;
                Intent intentV = new Intent(getContext(), CategoryActivity.class);
                // Started through getContext() and without finishing the activity, so the home
                // screen stays on the back stack, unlike the tile handlers in onClick.
                getContext().startActivity(intentV);
                break;
            case 1:
                Globals.globalTabPosition = 0;
                Globals.mId = 20;
                Intent intentAS = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentAS);
                break;
            case 2:
                Globals.globalTabPosition = 0;
                Globals.mId = 46;
                Intent intentAD = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentAD);
                break;
            case 3:
                Globals.globalTabPosition = 0;
                Globals.mId = 68;
                Intent intentPG = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentPG);
                break;
            case 4:
                Globals.globalTabPosition = 0;
                Globals.mId = 85;
                Intent intentFB = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentFB);
                break;
            case 5:
                Globals.globalTabPosition = 0;
                Globals.mId = 115;
                Intent intentBM = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentBM);
                break;
            case 6:
                Globals.globalTabPosition = 0;
                Globals.mId = 148;
                Intent intentSP = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentSP);
                break;
            case 7:
                Globals.globalTabPosition = 0;
                Globals.mId = 180;
                Intent intentSL = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentSL);
                break;
            case 8:
                Globals.globalTabPosition = 0;
                Globals.mId = 208;
                Intent intentCG = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentCG);
                break;
            case 9:
                Globals.globalTabPosition = 0;
                Globals.mId = 230;
                Intent intentSG = new Intent(getContext(), CategoryActivity.class);
                getContext().startActivity(intentSG);
                break;
        }
    }

    /**
     * Wraps the existing DemoAdapter for listView; every call makes a new wrapper, while the inner
     * adapter is reused.
     */
    private AsymmetricGridViewAdapter getNewAdapter() {
        return new AsymmetricGridViewAdapter<>(getContext(),
                listView, adapter);
    }

    /**
     * Binds the six parallel lists to mPager, styles the circle indicator and starts a timer that
     * moves the pager forward every 4 seconds. NUM_PAGES is read from ImagesArray once, so this
     * should run after the lists are filled; pages added later don't enter the auto-advance cycle.
     */
    private void init() {
        // SlidingImage_Adapter receives the lists in this order: titles, images, ratings, price
        // text, shipping text, ids.
        mPager.setAdapter(new SlidingImage_Adapter(getContext(), TitlessArray, ImagesArray, RatingsArray, textArray1, textArray2, IDsArray2));

        indicator.setViewPager(mPager);
        indicator.setFillColor(ContextCompat.getColor(getContext(), R.color.text_color));
        indicator.setPageColor(ContextCompat.getColor(getContext(), R.color.dark_gray));

//Set circle indicator radius
        indicator.setRadius((int) (Resources.getSystem().getDisplayMetrics().density * 4));

        // Snap moves the indicator dot only when a page settles, rather than tracking the swipe.
        indicator.setSnap(true);
        indicator.setStrokeWidth(0);

        // The radius is set again from this density and the later value wins; at density 3 the dot
        // ends at 15 px instead of the 12 px from the system-metrics call above.
        final float density = getResources().getDisplayMetrics().density;
        indicator.setRadius(5 * density);

        // Fixed when init runs; with zero images the loop below keeps requesting item 0.
        NUM_PAGES = ImagesArray.size();

        // Auto start of viewpager
        final Handler handler = new Handler();
        // Wraps around before advancing. With 3 pages, currentPage goes 0, 1, 2, then reaches 3
        // and resets to 0, so the shown pages cycle 0, 1, 2, 0. The post-increment means the page
        // shown is the value before ++.
        final Runnable Update = new Runnable() {
            public void run() {
                if (currentPage == NUM_PAGES) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage++, true);
            }
        };
        // The timer runs on its own thread, so each tick posts Update to handler, which belongs to
        // the thread that ran init, and the page change happens there. The first tick comes after
        // 4000 ms and then every 4000 ms.
        swipeTimer = new Timer();
        swipeTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(Update);
            }
        }, 4000, 4000);

        // Pager listener over indicator
        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // Only the selected index is kept. Manual swipes don't touch currentPage, so the
                // next timer tick returns to the timer's own sequence.
                currentOfferPosition = position;

            }

            @Override
            public void onPageScrolled(int pos, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int pos) {

            }
        });

    }

    /***********************************************************************************/
    private void preparePopupButtons() {
        // Sets, once, the listeners of the women and men buttons inside the shared bubble. Each
        // maps Globals.subCatId 1 to 4 to a category id in Globals.cId, sets Globals.mId and a
        // localized Globals.title, opens CategoryActivity and finishes the host activity. Both
        // language branches use the same mapping, so language affects only the title.
        Button female = (Button) bubbleLayout.findViewById(R.id.women);
        female.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {


                Intent intent;
                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                    /// Arabic
                    switch (Globals.subCatId) {
                        // Women: subCatId 1 gives 2, 2 gives 52, 3 gives 4 and 4 gives 19; any
                        // other value leaves Globals.cId as it was. onClick sets subCatId to 2
                        // before opening the bubble, so from the products tile this yields 52.
                        case 1:
                            Globals.cId = 2;
                            break;
                        case 2:
                            Globals.cId = 52;
                            break;
                        case 3:
                            Globals.cId = 4;
                            break;
                        case 4:
                            Globals.cId = 19;
                            break;
                    }
                } else {
                    /// English
                    switch (Globals.subCatId) {
                        case 1:
                            Globals.cId = 2;
                            break;
                        case 2:
                            Globals.cId = 52;
                            break;
                        case 3:
                            Globals.cId = 4;
                            break;
                        case 4:
                            Globals.cId = 19;
                            break;
                    }

                }
                intent = new Intent(getContext(), CategoryActivity.class);
                // Women use 17 in Globals.mId and men use 18; CategoryActivity is started the same
                // way for both.
                Globals.mId = 17;
                // Only "en" gets the English title; every other language, not just "ar", gets the
                // Arabic one.
                if (LangHelper.getLangShortName(getContext()).equals("en")) {
                    Globals.title = "Women";
                } else {
                    Globals.title = "سيدات";
                }

                // Starting the next screen and then finishing removes the home activity from the
                // back stack, so back from the category screen does not return here.
                startActivity(intent);
                getActivity().finish();
            }
        });

        Button male = (Button) bubbleLayout.findViewById(R.id.men);
        male.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent;
                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                    /// Arabic

                    switch (Globals.subCatId) {
                        // Men: subCatId 1 gives 22, 2 gives 24, 3 gives 21 and 4 gives 3; from the
                        // products tile (subCatId 2) this yields 24. Other values leave
                        // Globals.cId unchanged.
                        case 1:
                            Globals.cId = 22;
                            break;
                        case 2:
                            Globals.cId = 24;
                            break;
                        case 3:
                            Globals.cId = 21;
                            break;
                        case 4:
                            Globals.cId = 3;
                            break;
                    }
                } else {
                    /// English
                    switch (Globals.subCatId) {
                        case 1:
                            Globals.cId = 22;
                            break;
                        case 2:
                            Globals.cId = 24;
                            break;
                        case 3:
                            Globals.cId = 21;
                            break;
                        case 4:
                            Globals.cId = 3;
                            break;
                    }
                }
                intent = new Intent(getContext(), CategoryActivity.class);
                Globals.mId = 18;
                if (LangHelper.getLangShortName(getContext()).equals("en")) {
                    Globals.title = "Men";
                } else {
                    Globals.title = "رجال";
                }

                startActivity(intent);
                getActivity().finish();
            }
        });
    }

    /***************************** */
    //Get the Main News
    private void getMainNEWS(int position) {

        // First step of a two-request chain. It fetches the featured news, keeps the first valid
        // element in main, then calls prepareMainNEWS, which adds main and up to three more items
        // to Pathitems1. The second request starts from inside this OkHttp callback, on a worker
        // thread.
        mProgress.setVisibility(View.VISIBLE);
        Pathitems1.clear();

        // Both branches below replace this default: "ar" calls the _ar function and any other
        // language the _en one, each starting at row 0 with numOfItems rows.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL + "&start_row=0&limit_to=" + numOfItems;
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_en_URL + "&start_row=0&limit_to=" + numOfItems;
        }


        ///Build okhttpclient
        client10 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client10.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                // Read once into a String, because an OkHttp body can be consumed only a single
                // time.
                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    // A body that isn't a JSON object throws JSONException, caught below, so
                    // neither main nor the second request is touched.
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    // optJSONArray returns null when "dataArray" is missing or not an array, and
                    // the section is then left empty.
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    // Only the first element is used: arraySize is 1 and drops to 0 for an empty
                    // array. An empty list therefore runs no iterations, but the chain still
                    // reaches prepareMainNEWS with main unchanged.
                    int arraySize = 1;

                    if (jArray.length() < 1) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        // getJSONObject throws JSONException when the element isn't an object,
                        // which skips the rest and the call to prepareMainNEWS.
                        JSONObject json_data = jArray.getJSONObject(i);

                        // Both branches read "title", so the language check doesn't change which
                        // key is used.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        // Photo values are relative names, so the fixed site base is prefixed;
                        // downloadOffers, by contrast, uses "photo" as given.
                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("post_date")) {
                                // In this section offerPrice carries the post date, and it becomes
                                // the last ItemImage argument.
                                offerPrice = json_data.optString("post_date");
                            }
                        } else {
                            // English
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        }

                        // Elements whose id is empty or the text "null" are skipped. Any other id
                        // must be a decimal integer string, since Integer.valueOf parses it into
                        // the item id.
                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            // Index 0 and index 11 become 2 rows by 3 columns and indexes 1 to 10
                            // become 1 by 3; with at most one element read here, only the index-0
                            // case is reached.
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 4:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 5:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 6:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 7:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 8:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 9:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 10:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 11:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;
                            imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 0, "", offerPrice);
                            imageItem.setColumnSpan(mColSpan);
                            imageItem.setRowSpan(mRowSpan);
                            // Every item of a batch gets currentOffset + 1, which is 1 when
                            // nothing has been counted yet.
                            imageItem.setPosition(currentOffset + 1);

                            // Stored rather than added, because prepareMainNEWS places it first in
                            // Pathitems1.
                            main = imageItem;
                        }
                    }
                    // Called after the loop even when no element qualified, so the chain still
                    // reaches the point where task1 is set.
                    prepareMainNEWS(0);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Get the news shown under the main news item
    private void prepareMainNEWS(int position) {
        // Second step of the featured-news chain. It requests news of type 2 with numOfItems rows,
        // puts main first in Pathitems1, adds up to three more 1 by 3 items, then sets task1 and
        // runs the gate.
        mProgress.setVisibility(View.VISIBLE);
        // Cleared before the request; the callback adds main and the new items, so after a parsed
        // response row 0 holds only this chain's items.
        Pathitems1.clear();

        // Both branches produce the same address, the _ar by-type function with type 2, so
        // language doesn't change this request.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.important_news_ar_URL;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=2&start_row=0&limit_to=" + numOfItems;
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=2&start_row=0&limit_to=" + numOfItems;
        }

        ///Build okhttpclient
        client1 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client1.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    // Returning here leaves task1 unset for this round, so the gate can't open
                    // unless prepareAboutUs sets it.
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    //Add main image
                    Pathitems1.add(main);

                    // Equals min(3, length): 5 elements read 3 and 2 read 2, so Pathitems1 ends
                    // with at most four entries including main.
                    int arraySize = 3;

                    if (jArray.length() < 3) {
                        arraySize = jArray.length();
                    }

                    // The locals are declared outside the loop, so when a later element lacks a
                    // key it keeps the earlier element's value.
                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        } else {
                            // English
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        }

                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            // All three reachable indexes give 1 row by 3 columns, a smaller cell
                            // than main at 2 by 3.
                            switch (i) {
                                case 0:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;
                            imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 0, "", offerPrice);
                            imageItem.setColumnSpan(mColSpan);
                            imageItem.setRowSpan(mRowSpan);
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems1.add(imageItem);
                        }
                    }
                    // Set only after a parsed response. On a network failure or a JSON error,
                    // task1 stays false and this round's gate never opens.
                    task1_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Get the "Most Viewed NEWS"
    private void prepareMostViewdNEWS(int position) {
        // Loads up to four most-visited news items into Pathitems2 and sets task2. The first item
        // is 2 by 3 and the rest 1 by 3, the fifth argument is 1, and offerPrice carries the post
        // date. Because the list is cleared before the request, the section is empty until the
        // callback finishes.
        Pathitems2.clear();

        // This default with limit=10 is replaced in both branches by the _ar or _en function with
        // start_row 0 and numOfItems rows.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=" + 10;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&start_row=0&limit_to=" + numOfItems;
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_en_URL + "&start_row=0&limit_to=" + numOfItems;
        }

        ///Build okhttpclient
        client2 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client2.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    // A missing dataArray returns before task2 is set, so the refresh waits for
                    // another producer of that flag.
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    // Equals min(4, length): 6 elements read 4 and 3 read 3. Indexes 0 to 3 all
                    // appear in the switch, so the 1 by 2 default is never used.
                    int arraySize = 4;

                    if (jArray.length() < 4) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        // A missing "id" keeps the previous element's id, which can give two items
                        // the same id.
                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        } else {
                            // English
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        }

                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;
                            // The fifth argument is 1 for this section; the other sections pass 0,
                            // 2, 3, 4 or 5.
                            imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 1, "", offerPrice);
                            imageItem.setColumnSpan(mColSpan);
                            imageItem.setRowSpan(mRowSpan);
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems2.add(imageItem);
                        }
                    }
                    // Set once after the loop, even if every element was skipped and Pathitems2
                    // stays empty.
                    task2_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Get the "NEWS"
    private void prepareNEWS(int position) {
        // Loads up to four general news items into Pathitems3 with 2 as the fifth argument and
        // sets task3. The spans follow the same 2 by 3 then 1 by 3 rule as the most-viewed list.
        Pathitems3.clear();

        // Both branches below request the _ar function with start_row 0 and numOfItems rows, so
        // language doesn't change the address.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&limit=" + 10;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=0&limit_to=" + numOfItems;
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allnews_ar_URL + "&start_row=0&limit_to=" + numOfItems;
        }

        ///Build okhttpclient
        client3 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client3.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    // A missing dataArray leaves task3 unset, so this round's refresh waits.
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    // Equals min(4, length), so Pathitems3 holds at most four items and the switch
                    // covers every reachable index.
                    int arraySize = 4;

                    if (jArray.length() < 4) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        } else {
                            // English
                            if (json_data.has("post_date")) {
                                offerPrice = json_data.optString("post_date");
                            }
                        }

                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;

                            if (Math.random() < .2f) {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 2, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            } else {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 2, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            }
                            // Every item in the batch gets currentOffset + 1, the same value as
                            // the other sections loaded before the next refresh.
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems3.add(imageItem);
                        }
                    }
                    // Runs the same six-flag gate as the other loaders once task3 is set.
                    task3_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Get the "Photos Albums"
    private void preparePhotosAlbums(int position) {
        // Loads up to four albums into Pathitems4 with 3 as the fifth argument and sets task4.
        // Albums use other keys: "name" for the title, "icon" for the image and "updated_date" in
        // offerPrice.
        Pathitems4.clear();

        // Both branches below replace this default with the album-list function alone, with no row
        // limit and no language difference.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=" + 10;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allalbums_URL;
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.allalbums_URL;
        }

        ///Build okhttpclient
        client4 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client4.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    // Without dataArray, task4 stays unset and populateFBRecycleView doesn't run
                    // this round.
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    int arraySize = 4;

                    if (jArray.length() < 4) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        // Both branches read "name"; album titles come from a different key than
                        // the news titles.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("name")) {
                                offerTitle = json_data.optString("name");
                            }
                        } else {
                            // English
                            if (json_data.has("name")) {
                                offerTitle = json_data.optString("name");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        // Album icons are relative names, prefixed with the same fixed base as the
                        // news photos.
                        if (json_data.has("icon")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("icon");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("updated_date")) {
                                // offerPrice holds the album's update date here and becomes the
                                // last ItemImage argument.
                                offerPrice = json_data.optString("updated_date");
                            }
                        } else {
                            // English
                            if (json_data.has("updated_date")) {
                                offerPrice = json_data.optString("updated_date");
                            }
                        }

                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;

                            if (Math.random() < .2f) {
                                // Whichever way the draw goes, the item gets the spans from the
                                // switch: 2 by 3 for the first album, 1 by 3 for the rest.
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 3, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            } else {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 3, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            }
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems4.add(imageItem);
                        }
                    }
                    // task4 is set after the loop, so one parsed response completes this section
                    // even when it yields no items.
                    task4_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * One OkHttpClient field per loader; each loader creates a new client on every call and stores
     * it here, replacing the previous one.
     */
    private OkHttpClient client1, client2, client3, client4, client5, client6, client10;

    //Get the "Friendly Sites"
    private void prepareFriendlySites(int position) {
        // Loads up to four items of type 5 into Pathitems5 with 4 as the fifth argument, keeps
        // "partner_link" in offerPrice, and sets task5. populateFBRecycleView builds rows only
        // from Pathitems1 to Pathitems4, so it doesn't display these items.
        Pathitems5.clear();

        // Both branches below replace this default with the by-type function for each language and
        // type 5, without a row limit.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=" + 10;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=5";
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=5";
        }

        ///Build okhttpclient
        client5 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client5.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    int arraySize = 4;

                    if (jArray.length() < 4) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("partner_link")) {
                                // The partner link travels in the last ItemImage argument, where
                                // the other sections put a date.
                                offerPrice = json_data.optString("partner_link");
                            }
                        } else {
                            // English
                            if (json_data.has("partner_link")) {
                                offerPrice = json_data.optString("partner_link");
                            }
                        }

                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;

                            if (Math.random() < .2f) {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 4, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            } else {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 4, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            }
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems5.add(imageItem);
                        }
                    }
                    // Setting task5 matches the other loaders, but the flag is also forced true in
                    // onCreateView and in every reset, so the gate decision rests on task1 to
                    // task4.
                    task5_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    //Get the "Sponsors"
    private void prepareSponsors(int position) {
        // Loads up to four items of type 3 into Pathitems6 with 5 as the fifth argument, keeps
        // "updated_date" in offerPrice, and sets task6; like Pathitems5, populateFBRecycleView
        // doesn't turn this list into a row.
        Pathitems6.clear();

        // Both branches below replace this default with the by-type function for each language and
        // type 3.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.visits_news_ar_URL + "&limit=" + 10;
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=3";
        } else {
            // English
            URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=3";
        }

        ///Build okhttpclient
        client6 = new OkHttpClient();

        Request request = new Request.Builder()
                .url(URL)
                .build();

        client6.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                call.cancel();
            }

            @Override
            public void onResponse(Call call, final Response response) throws IOException {

                final String myResponse = response.body().string();

                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONObject obj = new JSONObject(myResponse);
                    JSONArray jArray = obj.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerPrice = "";
                    String offerTitle = "";

                    int arraySize = 4;

                    if (jArray.length() < 4) {
                        arraySize = jArray.length();
                    }

                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        } else {
                            // English
                            if (json_data.has("title")) {
                                offerTitle = json_data.optString("title");
                            }
                        }

                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }

                        if (json_data.has("photo")) {
                            imgurl = "https://salon-site.example/SD08/msf/" + json_data.optString("photo");
                        }

                        // offerPrice carries the update date here; if the key is missing, it keeps
                        // the previous element's value.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("updated_date")) {
                                offerPrice = json_data.optString("updated_date");
                            }
                        } else {
                            // English
                            if (json_data.has("updated_date")) {
                                offerPrice = json_data.optString("updated_date");
                            }
                        }
                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            int mRowSpan = 1;
                            int mColSpan = 2;
                            switch (i) {
                                case 0:
                                    mRowSpan = 2;
                                    mColSpan = 3;
                                    break;
                                case 1:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 2:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                                case 3:
                                    mRowSpan = 1;
                                    mColSpan = 3;
                                    break;
                            }
                            ItemImage imageItem;

                            // Every sponsor item takes its spans from the switch above: 2 by 3 at
                            // index 0 and 1 by 3 after it.
                            if (Math.random() < .2f) {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 5, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            } else {
                                imageItem = new ItemImage(Integer.valueOf(offerID), imgurl, imgurl, offerTitle, 5, "", offerPrice);
                                imageItem.setColumnSpan(mColSpan);
                                imageItem.setRowSpan(mRowSpan);
                            }
                            imageItem.setPosition(currentOffset + 1);

                            Pathitems6.add(imageItem);
                        }
                    }
                    // Like task5, this flag is already forced true elsewhere, so setting it
                    // doesn't change whether the gate opens.
                    task6_finished = true;
                    if (task1_finished && task2_finished && task3_finished && task4_finished && task5_finished && task6_finished) {
                        populateFBRecycleView();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

    }

    /**
     * Runs once all flags are set. It resets the flags first, appends rows 0 to 3 built from
     * Pathitems1 to Pathitems4 to mItemList, and advances currentOffset by their sizes. Then, on
     * the UI thread, it installs a new ParentAdapter and scrolls to the first header. The rows are
     * labelled "User 0" to "User 3".
     */
    public void populateFBRecycleView() {

        // Reset before any work. task5 and task6 go back to true, not false, which keeps the next
        // round waiting on task1 to task4 only.
        task1_finished = false;
        task2_finished = false;
        task3_finished = false;
        task4_finished = false;
        task5_finished = true;
        task6_finished = true;
        //Add the Header
        ItemList fbHeader;
        //0
        fbHeader = new ItemList(0, "User " + 0, Pathitems1);
        mItemList.add(fbHeader);
        // currentOffset grows by each list's size: four lists of 4 items add 16, so a batch that
        // started at 0 is followed by items at position 17.
        currentOffset += Pathitems1.size();
        //1
        fbHeader = new ItemList(1, "User " + 1, Pathitems2);
        mItemList.add(fbHeader);
        currentOffset += Pathitems2.size();
        //2
        fbHeader = new ItemList(2, "User " + 2, Pathitems3);
        mItemList.add(fbHeader);
        currentOffset += Pathitems3.size();
        //3
        fbHeader = new ItemList(3, "User " + 3, Pathitems4);
        mItemList.add(fbHeader);
        currentOffset += Pathitems4.size();

        // Callers include OkHttp callbacks on worker threads, and views may be changed only on the
        // UI thread, so all view work is posted through the activity.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // A new adapter replaces the previous one each time and covers the whole
                // mItemList, including rows from earlier refreshes.
                mTotal_Size = 6;
                mAdapter = new ParentAdapter(getContext(), mItemList, mMaxDisplay_Size, mTotal_Size);

                RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getContext());
                recyclerView.setLayoutManager(mLayoutManager);
                recyclerView.setItemAnimator(new DefaultItemAnimator());
                recyclerView.setAdapter(mAdapter);

                // Scrolls the outer NestedScrollView so the first header's top lines up with the
                // view's top once the rows are in place.
                scroll_view.scrollTo(0, firstHeaderLayout.getTop());

                mProgress.setVisibility(View.GONE);

            }
        });
    }

    /**
     * Fills the category, offers and recently-arrived section models. Categories finish
     * synchronously; the other two finish later in their own callbacks, in no fixed order.
     */
    public void downloadData() {
        downloadCategories();
        downloadOffers();
        downloadRecentlyArrived();
    }

    /**
     * Builds Globals.cell_num_in_section placeholder items without a request. Only the first gets
     * "1" as its last argument, the same first-item marker the other section builders use; a count
     * of zero leaves an empty list.
     */
    private void downloadCategories() {
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            dmCategories.setHeaderTitle("الفئات الرئيسية");

        } else {
            // English
            dmCategories.setHeaderTitle("Main Categories");

        }

        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
        // The index is stored as the item's first field, so items read "0", "1", "2" and so on.
        for (int i = 0; i < Globals.cell_num_in_section; i++) {
            if (i == 0) {
                singleItem.add(new SingleItemModel(String.valueOf(i), "category", "0", "0", "1"));
            } else {
                singleItem.add(new SingleItemModel(String.valueOf(i), "category", "0", "0", "0"));
            }
        }

        dmCategories.setAllItemsInSection(singleItem);
    }

    /**
     * Fetches the offers for Globals.countryid and keeps up to three in dmOffers as
     * SingleItemModel entries, each with a localized name, the raw photo value, the id and a price
     * string ending in a currency label.
     */
    private void downloadOffers() {
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            // Arabic
            dmOffers.setHeaderTitle("العروض الخاصة");

        } else {
            // English
            dmOffers.setHeaderTitle("Special Offers");

        }

        ///Build Asynchttpclient
        AsyncHttpClient client = new AsyncHttpClient();
        // The country id narrows the request; unlike the news loaders, no row limit is sent and
        // the cap comes from arraySize below.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getalloffers_URL + "&country_id=" + Globals.countryid;

        // The async client calls onSuccess with the parsed JSONObject, or onFailure, when the
        // request ends.
        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
                    JSONArray jArray = response.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerTitle = "";
                    String offerNet = "";

                    // Equals min(3, length), so at most three offers are read whatever the server
                    // returns.
                    int arraySize = 3;

                    if (jArray.length() < 3) {
                        arraySize = jArray.length();
                    }


                    for (int i = 0; i < arraySize; i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // Arabic reads "ar_name" and any other language "en_name"; if the key is
                        // missing, offerTitle keeps the previous element's name.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("ar_name")) {
                                offerTitle = json_data.optString("ar_name");
                            }
                        } else {
                            // English
                            if (json_data.has("en_name")) {
                                offerTitle = json_data.optString("en_name");
                            }
                        }
                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }
                        if (json_data.has("photo")) {
                            imgurl = json_data.optString("photo");
                        }
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("sellprice")) {
                                // The price gets the Arabic dirham label in Arabic or " AED "
                                // otherwise, so a sellprice of 150 becomes "150 AED ".
                                if (json_data.optString("sellprice").equals("0")) {
                                    offerNet = json_data.optString("sellprice") + " درهم ";
                                } else {
                                    offerNet = json_data.optString("sellprice") + " درهم ";
                                }
                            }
                        } else {
                            // English
                            if (json_data.has("sellprice")) {
                                if (json_data.optString("sellprice").equals("0")) {
                                    offerNet = json_data.optString("sellprice") + " AED ";
                                } else {
                                    offerNet = json_data.optString("sellprice") + " AED ";
                                }
                            }
                        }

                        // Entries with an empty or "null" id are dropped, so dmOffers may hold
                        // fewer than three. The "1" marker goes to index 0 only if that element
                        // survives; if it is skipped, no entry carries "1".
                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                        } else {
                            if (i == 0) {
                                singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                            } else {
                                singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                            }
                        }
                    }


                    // Replaces the section's items, with an empty list if every element was
                    // skipped.
                    dmOffers.setAllItemsInSection(singleItem);

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the status code and the error message; dmOffers keeps whatever it held
                // before.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    /**
     * Makes one request for new arrivals and splits it into ten category sections. For each
     * section it scans the whole array, keeps up to min(3, length) items whose category_id matches
     * that section's id, and replaces the section's items only if at least one matched. It then
     * hides the progress bar and calls populateRecycleView.
     */
    private void downloadRecentlyArrived() {

        ///Build Asynchttpclient
        AsyncHttpClient client = new AsyncHttpClient();
        // The same new-arrivals function and country id as queryJSON; this request feeds the ten
        // section models rather than the slider lists.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;

        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    String imgurl = "";
                    String offerID = "";
                    String offerTitle = "";
                    String offerNet = "";
                    String catID = "";

                    JSONArray jArray = response.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());

                    // Cap on items per section, min(3, length); the repeated check inside the
                    // outer loop gives the same value on every pass.
                    int arraySize = 3;

                    if (jArray.length() < 3) {
                        arraySize = jArray.length();
                    }

                    // i picks the section: 0 to 9 map to dmRecents_1 to dmRecents_10 and to the
                    // category ids in the case labels below.
                    for (int i = 0; i < 10; i++) {

                        // A fresh list for every section, so no two sections share an item list.
                        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();

                        if (jArray.length() < arraySize) {
                            arraySize = jArray.length();
                        }

                        // Counts matches for the current section; once it reaches arraySize, the
                        // else branch below sets j to the array length to end the scan.
                        int singleItemsCount = 0;
                        // Example with categories [1, 20, 1, 1, 1]. For section 0, elements 0, 2
                        // and 3 match; the count reaches 3 at element 3, and element 4 ends the
                        // scan. Element 0 gets "1" and the others "0". For section 1 only element
                        // 1 matches, and it gets "0", because the marker depends on j == 0, not on
                        // coming first within the section.
                        for (int j = 0; j < jArray.length(); j++) {
                            JSONObject json_data = jArray.getJSONObject(j);
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                // Arabic
                                if (json_data.has("ar_name")) {
                                    offerTitle = json_data.optString("ar_name");
                                }
                            } else {
                                // English
                                if (json_data.has("en_name")) {
                                    offerTitle = json_data.optString("en_name");
                                }
                            }
                            // As in the other loaders, the locals keep an earlier element's value
                            // when a key is missing; an element without category_id is filtered by
                            // the previous element's category.
                            if (json_data.has("id")) {
                                offerID = json_data.optString("id");
                            }
                            if (json_data.has("photo")) {
                                imgurl = json_data.optString("photo");
                            }
                            // The category is compared as a string, so a value such as "01"
                            // wouldn't match "1".
                            if (json_data.has("category_id")) {
                                catID = json_data.optString("category_id");
                            }
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                // Arabic
                                if (json_data.has("sellprice")) {
                                    if (json_data.optString("sellprice").equals("0")) {
                                        offerNet = json_data.optString("sellprice") + " درهم ";
                                    } else {
                                        offerNet = json_data.optString("sellprice") + " درهم ";
                                    }
                                }
                            } else {
                                // English
                                if (json_data.has("sellprice")) {
                                    if (json_data.optString("sellprice").equals("0")) {
                                        offerNet = json_data.optString("sellprice") + " AED ";
                                    } else {
                                        offerNet = json_data.optString("sellprice") + " AED ";
                                    }
                                }
                            }

                            // Header titles are set inside the scan, so a section gets its header
                            // only when the array has at least one element; an empty array sets
                            // neither titles nor items.
                            if (singleItemsCount < arraySize) {
                                switch (i) {
                                    case 0:

                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_1.setHeaderTitle("وصل حديثاً - حقائب");
                                        } else {
                                            // English
                                            dmRecents_1.setHeaderTitle("Recently Arrived - Bags");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            // Section 0 keeps category "1", and its header is set
                                            // on each visit until the section is full.
                                            if (catID.equals("1")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 1:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_2.setHeaderTitle("وصل حديثاً - ملابس رجالية");
                                        } else {
                                            // English
                                            dmRecents_2.setHeaderTitle("Recently Arrived - Men Clothes");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("20")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 2:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_3.setHeaderTitle("وصل حديثاً - ملابس نسائية");
                                        } else {
                                            // English
                                            dmRecents_3.setHeaderTitle("Recently Arrived - Women Clothes");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("46")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 3:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_4.setHeaderTitle("وصل حديثاً - الأحذية");
                                        } else {
                                            // English
                                            dmRecents_4.setHeaderTitle("Recently Arrived - Shoes");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("68")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 4:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_5.setHeaderTitle("وصل حديثاً - التجميل");
                                        } else {
                                            // English
                                            dmRecents_5.setHeaderTitle("Recently Arrived - Cosmetic");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("85")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 5:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_6.setHeaderTitle("وصل حديثاً - المجوهرات والساعات");
                                        } else {
                                            // English
                                            dmRecents_6.setHeaderTitle("Recently Arrived - Jewelry and Watches");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("115")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 6:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_7.setHeaderTitle("وصل حديثاً - المنزل والحديقة");
                                        } else {
                                            // English
                                            dmRecents_7.setHeaderTitle("Recently Arrived - Home and Garden");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("148")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 7:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_8.setHeaderTitle("وصل حديثاً - الطفل والأم");
                                        } else {
                                            // English
                                            dmRecents_8.setHeaderTitle("Recently Arrived - Child and Mother");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("180")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 8:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_9.setHeaderTitle("وصل حديثاً - إكسسوارات");
                                        } else {
                                            // English
                                            dmRecents_9.setHeaderTitle("Recently Arrived - Accessories");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("208")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;
                                    case 9:
                                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                            // Arabic
                                            dmRecents_10.setHeaderTitle("وصل حديثاً - المأكولات والحلويات");
                                        } else {
                                            // English
                                            dmRecents_10.setHeaderTitle("Recently Arrived - Food and Beverage");
                                        }

                                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                                        } else {
                                            if (catID.equals("230")) {
                                                if (j == 0) {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "1"));
                                                } else {
                                                    singleItem.add(new SingleItemModel(offerTitle, imgurl, offerID, offerNet, "0"));
                                                }
                                                singleItemsCount++;
                                            }
                                        }
                                        break;

                                }
                            } else {
                                // Setting j to the length ends the inner loop after its j++,
                                // without a break.
                                j = jArray.length();
                            }
                        }


                        // A section with no match keeps its previous items instead of being
                        // emptied.
                        switch (i) {
                            case 0:
                                if (singleItem.size() > 0) {
                                    dmRecents_1.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 1:
                                if (singleItem.size() > 0) {
                                    dmRecents_2.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 2:
                                if (singleItem.size() > 0) {
                                    dmRecents_3.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 3:
                                if (singleItem.size() > 0) {
                                    dmRecents_4.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 4:
                                if (singleItem.size() > 0) {
                                    dmRecents_5.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 5:
                                if (singleItem.size() > 0) {
                                    dmRecents_6.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 6:
                                if (singleItem.size() > 0) {
                                    dmRecents_7.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 7:
                                if (singleItem.size() > 0) {
                                    dmRecents_8.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 8:
                                if (singleItem.size() > 0) {
                                    dmRecents_9.setAllItemsInSection(singleItem);
                                }
                                break;
                            case 9:
                                if (singleItem.size() > 0) {
                                    dmRecents_10.setAllItemsInSection(singleItem);
                                }
                                break;
                        }
                    }

                    //Hide progress bar
                    mProgress.setVisibility(View.INVISIBLE);
                    // Reached only after all ten sections are processed; a missing dataArray or a
                    // JSON error skips both the spinner change and this call.
                    populateRecycleView();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                // Logs the failure; the ten sections keep their earlier contents and the spinner
                // is not hidden.
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    public void populateRecycleView() {

    }

    /**
     * Requests the album with a fixed id and, for each element, appends one entry to each of the
     * six parallel lists: the id in IDsArray2, the "name" value in ImagesArray, and empty strings
     * in the rest. setSliderViews runs after the try block, so it also runs when parsing stops
     * partway, with the entries added so far. It doesn't run on a missing dataArray or a failed
     * request.
     */
    private void getSliderJSONdata() {

        ///Build Asynchttpclient
        AsyncHttpClient client = new AsyncHttpClient();
        // The album id is fixed in the address, so every screen loads the same slider album.
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getalbumbyid_URL + "&id=232";

        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray jArray = response.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerTitle = "";

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);

                        if (json_data.has("id")) {
                            // offerTitle holds the id here and imgurl the file name; each reuses
                            // the previous element's value when its key is missing.
                            offerTitle = json_data.optString("id");
                        }
                        if (json_data.has("name")) {
                            imgurl = json_data.optString("name");
                        }
                        // Empty and "null" ids become an empty slot instead of being skipped, so
                        // the six lists keep one entry per element.
                        if (offerTitle.equals("") || offerTitle.equals(null) || offerTitle.isEmpty() || offerTitle.equals("null")) {
                            IDsArray2.add("");
                        } else {
                            IDsArray2.add(offerTitle);
                        }
                        TitlessArray.add("");
                        if (imgurl.equals("") || imgurl.equals(null) || imgurl.isEmpty() || imgurl.equals("null")) {
                            ImagesArray.add("");
                        } else {
                            ImagesArray.add(imgurl);
                        }
                        RatingsArray.add("");
                        textArray1.add("");
                        textArray2.add("");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Placed outside the try, so entries added before a JSONException still reach the
                // slider.
                setSliderViews();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    /**
     * Fills the same six parallel lists from the new-arrivals request with product data: id,
     * localized name, photo, rating, price with a currency label, and a free-shipping label. Every
     * element adds exactly one entry to each list, empty when the value is empty or the text
     * "null", which keeps the lists index-aligned. Entries are appended after any the album
     * request already added.
     */
    private void queryJSON() {

        ///Build Asynchttpclient
        AsyncHttpClient client = new AsyncHttpClient();
        String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewarrival_URL + "&country_id=" + Globals.countryid;

        client.get(URL, new JsonHttpResponseHandler() {

            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                try {
                    JSONArray jArray = response.optJSONArray("dataArray");
                    if (jArray == null) {
                        return;
                    }
                    Log.d("dataArray", jArray.toString());
                    String imgurl = "";
                    String offerID = "";
                    String offerTitle = "";
                    String offerRating = "";
                    String offerNet = "";
                    String offerPrice = "";

                    for (int i = 0; i < jArray.length(); i++) {
                        JSONObject json_data = jArray.getJSONObject(i);
                        // Arabic reads "ar_name" and others "en_name"; if the key is missing, the
                        // previous element's title is reused.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            // Arabic
                            if (json_data.has("ar_name")) {
                                offerTitle = json_data.optString("ar_name");
                            }
                        } else {
                            // English
                            if (json_data.has("en_name")) {
                                offerTitle = json_data.optString("en_name");
                            }
                        }
                        if (json_data.has("id")) {
                            offerID = json_data.optString("id");
                        }
                        if (json_data.has("photo")) {
                            imgurl = json_data.optString("photo");
                        }
                        if (json_data.has("rating")) {
                            offerRating = json_data.optString("rating");
                        }
                        if (json_data.has("sellprice")) {
                            offerPrice = json_data.optString("sellprice");
                        }
                        if (json_data.has("free_shipping")) {
                            offerNet = json_data.optString("free_shipping");
                        }


                        // An empty or "null" value becomes an empty string, never a skipped slot,
                        // so every list keeps its length in step with the others.
                        if (offerID.equals("") || offerID.equals(null) || offerID.isEmpty() || offerID.equals("null")) {
                            IDsArray2.add("");
                        } else {
                            IDsArray2.add(offerID);
                        }
                        if (offerTitle.equals("") || offerTitle.equals(null) || offerTitle.isEmpty() || offerTitle.equals("null")) {
                            TitlessArray.add("");
                        } else {
                            TitlessArray.add(offerTitle);
                        }
                        if (imgurl.equals("") || imgurl.equals(null) || imgurl.isEmpty() || imgurl.equals("null")) {
                            ImagesArray.add("");
                        } else {
                            ImagesArray.add(imgurl);
                        }
                        if (offerRating.equals("") || offerRating.equals(null) || offerRating.isEmpty() || offerRating.equals("null")) {
                            RatingsArray.add("");
                        } else {
                            RatingsArray.add(offerRating);
                        }
                        // A non-empty price gets the Arabic dirham label or " AED " by language,
                        // so "95" becomes "95 AED ".
                        if (offerPrice.equals("") || offerPrice.equals(null) || offerPrice.isEmpty() || offerPrice.equals("null")) {
                            textArray1.add("");
                        } else {
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                // Arabic
                                if (offerPrice.equals("0")) {
                                    textArray1.add(offerPrice + " درهم ");
                                } else {
                                    textArray1.add(offerPrice + " درهم ");
                                }
                            } else {
                                // English
                                if (offerPrice.equals("0")) {
                                    textArray1.add(offerPrice + " AED ");
                                } else {
                                    textArray1.add(offerPrice + " AED ");
                                }
                            }
                        }
                        // A free_shipping value of "1" gives the localized free-shipping label;
                        // any other non-empty value gives an empty entry.
                        if (offerNet.equals("") || offerNet.equals(null) || offerNet.isEmpty() || offerNet.equals("null")) {
                            textArray2.add("");
                        } else {
                            if (offerNet.equals("1")) {
                                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                    // Arabic
                                    textArray2.add("الشحن مجاناً");
                                } else {
                                    // English
                                    textArray2.add("Free Shipping");
                                }
                            } else {
                                textArray2.add("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                Log.e("omg android", statusCode + " " + throwable.getMessage());
            }
        });
    }

    /**
     * Dispatches on the tapped tile's id. Tiles 21 to 25 open fixed web pages with ACTION_VIEW, 26
     * opens the account or login screen, 27, 28, 30 and 31 set Globals.mId and open their screens,
     * and 29 opens the bubble popup. Every in-app target except the popup finishes the host
     * activity after starting.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_view21:
                // ACTION_VIEW with an https address lets the system choose a browser or a matching
                // app to show the page.
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.instagram.com/example_salon/"));
                startActivity(intent);
                break;
            case R.id.image_view22:
                Intent intent1 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://twitter.com/ExampleSalon"));
                startActivity(intent1);
                break;
            case R.id.image_view23:
                Intent intent2 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.facebook.com/examplesalon/"));
                startActivity(intent2);
                break;
            case R.id.image_view24:
                Intent intent3 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://www.youtube.com/"));
                startActivity(intent3);
                break;
            case R.id.image_view25:
                Intent intent4 = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("https://plus.google.com/+ExampleSalonCenter"));
                startActivity(intent4);
                break;
            case R.id.image_view26:
                // Globals.logged picks the account screen, which also gets the account id and user
                // name as extras; otherwise the login screen opens. Arabic sets tab position 3 and
                // other languages 0.
                if (Globals.logged) {

                    if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                        // Arabic
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }

                    Intent userAccountActivity = null;
                    if (Globals.loginMode.equals("1")) {
                        userAccountActivity = new Intent(getContext(), UserAccountActivity.class);
                    } else {
                        userAccountActivity = new Intent(getContext(), UserAccountActivity.class);
                    }

                    // Besides the extras, the account screen also depends on
                    // Globals.globalTabPosition set just above.
                    userAccountActivity.putExtra("logged", "logged");
                    userAccountActivity.putExtra("accountId", Globals.accountId);
                    userAccountActivity.putExtra("accountUserName", Globals.userName);

                    startActivity(userAccountActivity);
                    getActivity().finish();
                } else {
                    Intent logginActivity = new Intent(getContext(), LoginActivity.class);
                    startActivity(logginActivity);
                    getActivity().finish();
                }

                break;
            case R.id.image_view27:
                // Tiles 27 and 28 open the same activity and differ only in the Globals.mId value
                // set before starting it.
                Globals.mId = 4444;
                Intent activeTasks = new Intent(getContext(), ProductsListActivity.class);
                startActivity(activeTasks);
                getActivity().finish();
                break;
            case R.id.image_view28:
                Globals.mId = 7777;
                Intent newArrivals = new Intent(getContext(), ProductsListActivity.class);
                startActivity(newArrivals);
                getActivity().finish();
                break;
            case R.id.image_view29:
                // subCatId 2 is what the bubble buttons map to a category id: 52 for women and 24
                // for men.
                Globals.subCatId = 2;
                // getLocationOnScreen writes the tile's absolute screen x and y into location.
                imageView29.getLocationOnScreen(location);
                p.x = location[0];
                p.y = location[1];

                if (p != null) {
                    if (Globals.lang.equals("ar")) {

                        // Arabic places the bubble at the tile's right edge; other languages place
                        // it the tile's width plus 40 px left of the tile's left edge. For a 200
                        // px tile at x 500 this gives 700 or 260.
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] + v.getWidth(), location[1]);
                    } else {
                        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0] - v.getWidth() - 40, location[1]);
                    }
                }
                break;
            case R.id.image_view30:
                // The service screen is told its section only through Globals.mId, like the
                // product tiles.
                Globals.mId = 9999;
                Intent communities = new Intent(getContext(), ServiceActivity.class);
                startActivity(communities);
                getActivity().finish();
                break;
            case R.id.image_view31:
                // As with the other tiles, the value in Globals.mId is set before the activity
                // starts and the home activity is then finished.
                Globals.mId = 7;
                Intent associations = new Intent(getContext(), AboutAssociationActivity.class);
                startActivity(associations);
                getActivity().finish();
                break;
        }

    }




    @Override
    public void onDestroy() {
        // swipeTimer is null if init never ran; cancelling it stops future ticks, so no Update is
        // posted after the fragment is gone.
        if (swipeTimer != null) {
            swipeTimer.cancel();
        }
        super.onDestroy();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    void run(String url) throws IOException {
    }
}
