/*
 * Hosts a tabbed pager of hall pages inside the app's drawer activity. onCreate installs the
 * toolbar as the action bar and picks Arabic or English tab titles and an activity title, with RTL
 * layout for Arabic. It then builds MyPagerAdapter from the titles, binds the tab strip and opens
 * on the tab stored in Globals.globalTabPosition. That tab position and Globals.mId are shared
 * state: onBackPressed resets the tab to 1, and the adapter writes mId whenever it creates the
 * first page. The options menu inflates the main menu resource.
 */
package com.group.nerva.hatemhaircenter.Halls;

import android.annotation.TargetApi;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Clubs.PageFragment;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class HallActivity extends BaseDrawerActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * The indicator, background and text colours below are applied to the tab strip in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    protected NavigationView mNavigationView;
    private ExpandableListView drawerList;
    /**
     * Filled only by prepareListData: drawer header labels, each mapped to its list of child
     * labels.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    /**
     * Its length sets the number of pages, and each entry labels one tab.
     */
    private String[] titles;
    Toolbar toolbar;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();

        // Setting Toolbar as ActionBar with setSupportActionBar() call
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        String langShortName = LangHelper.getLangShortName(getBaseContext());
        if (langShortName.equals("ar")) {
            titles = getResources().getStringArray(R.array.hall_titles_ar);

            setTitle("الصالات");
            // This runs before this activity's adapter has created any page, so it sees whatever
            // value of Globals.mId was set earlier, for example by a previous creation of tab 0.
            if(Globals.mId == 7771)
                setTitle("البطحاء");
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.hall_titles_en);
            setTitle("Halls");
        }

        // Set up the ViewPager with the sections adapter.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4dp to pixels using the screen density; at density 2.0 this gives an 8-pixel
        // gap between pages.
        final int pageMargin = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager treats a limit below 1 as 1, so one page on each side is still kept alive.
        pager.setOffscreenPageLimit(0);

        // The position is applied before the tabs are bound, so the strip starts with the right
        // tab highlighted; ViewPager clamps any out-of-range index to the last page.
        pager.setCurrentItem(Globals.globalTabPosition);

        // Bind the tabs to the ViewPager
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);


        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can return null, so the customisation is skipped in that case.
        if (actionBar != null) {

            // Use the menu icon for the Up button
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));

        }


    }

    /**
     * Headers come from nav_drawer_labels and are matched by index to seven child arrays, so that
     * array needs at least seven entries or get throws IndexOutOfBoundsException. The child arrays
     * are the Arabic ones whatever the language, and a repeated header label overwrites the
     * earlier child list in the map.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources resources = this.getResources();

        // Adding child data
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> mediaCenter = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> infoCenter = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> Rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> Initiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), mediaCenter);
        listDataChild.put(listDataHeader.get(4), infoCenter);
        listDataChild.put(listDataHeader.get(5), Rewards);
        listDataChild.put(listDataHeader.get(6), Initiatives);
    }

    @Override
    public void onBackPressed() {
        // Resetting the tab before finishing means the next launch that reads this value opens on
        // tab index 1.
        Globals.globalTabPosition = 1 ;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }


    /**
     * Creates each page fragment on demand from its position, with titles and count both taken
     * from the TITLES array.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
            super(fm);

            this.TITLES = TITLES;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return TITLES[position];
        }

        @Override
        public int getCount() {

            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Each time page 0 is created, Globals.mId is set to 7771 and a PageFragment is built
            // with (1, 1); every other position gets a SuperAwesomeCardFragment for that position.
            switch (position) {
                case 0:
                    Globals.mId = 7771;
                    return PageFragment.newInstance(1, 1);
            }

            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no fragment state, so pages are rebuilt through getItem after
            // the activity is recreated.
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed on to the superclass; every other item returns false,
        // leaving it unhandled here.
        switch (item.getItemId()) {

            case android.R.id.home:
                return super.onOptionsItemSelected(item);

        }

        return false;

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        SpannableString s = new SpannableString(LangHelper.getDisplayShortName(this));
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String langShortName = LangHelper.getLangShortName(getBaseContext());
        langShortName.equals("en");
        // Returning true makes the inflated menu appear.
        return true;
    }
}
