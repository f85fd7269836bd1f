/*
 * Shows the services screen on top of the drawer base activity. onCreate picks Arabic or English
 * page titles through LangHelper, passes them to MyPagerAdapter and attaches that adapter to a
 * ViewPager whose every page is a ServicesFragment. For Arabic it also forces a right-to-left
 * layout and opens the pager on its last page. The tab strip gets colours and is bound to the
 * pager, then hidden. A back press sets Globals.globalTabPosition before the normal back handling
 * runs.
 */
package com.group.nerva.hatemhaircenter.Services;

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
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ServiceActivity extends BaseDrawerActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private String[] titles;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * The next three colours go to the tab strip in onCreate: indicator, background and text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    protected NavigationView mNavigationView;
    Toolbar toolbar;

    /**
     * Sets the window's decor view to right-to-left. The SDK check keeps the call off releases
     * before JELLY_BEAN_MR1, where setLayoutDirection is not available.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The language code picks both the title array and the layout direction. Any code other
        // than "ar" falls through to the English branch.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            titles = getResources().getStringArray(R.array.electronic_services_titles_ar);
            this.setTitle("الخدمات");
            // An exception while forcing RTL is only printed, so the screen still loads, but
            // left-to-right.
            try{
                forceRTLIfSupported();
            }
            catch(Exception ex){
                ex.printStackTrace();
            }

        }
        else
        {
            titles = getResources().getStringArray(R.array.electronic_services_titles_en);
            this.setTitle("Services");
        }
        // The adapter's page count equals titles.length, so the chosen string array fixes how many
        // pages exist.
        adapter = new MyPagerAdapter(getSupportFragmentManager(),titles);
        pager.setAdapter(adapter);
        // 4 dp converted to pixels for the current screen density, e.g. 8 px at a density of 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // In Arabic the pager opens on the last index, e.g. 2 when there are three titles.
        // Otherwise it opens on index 0.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
            pager.setCurrentItem(titles.length - 1);
        else
            pager.setCurrentItem(0);


        // setShouldExpand stretches the tabs across the strip, and setViewPager makes the strip
        // take its titles from the adapter. Setting it GONE afterwards keeps it bound to the pager
        // but takes it out of the layout.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        tabs.setVisibility(View.GONE);
        // getSupportActionBar can return null, so the home icon and background are set only when
        // an action bar exists.
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }

    /**
     * Filled only by prepareListData: child label lists keyed by drawer header text.
     */
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    /**
     * Maps each of the first seven nav_drawer_labels entries to its child string array. The labels
     * array must hold at least seven items, or get() throws IndexOutOfBoundsException. A repeated
     * label would overwrite the earlier entry in the map.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> about = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> info = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> community = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> Initiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), info);
        listDataChild.put(listDataHeader.get(5), community);
        listDataChild.put(listDataHeader.get(6), Initiatives);
    }

    /**
     * Supplies one page per title. As a FragmentStatePagerAdapter it keeps only pages near the
     * current one and recreates the others through getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TIT) {
            super(fm);
            TITLES = TIT;
        }

        @Override
        public CharSequence getPageTitle(int position) {

            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
        /**
         * Returning null hands the ViewPager no saved fragment states, so pages are built again
         * through getItem after the activity is restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }


        /**
         * Every position gets a new ServicesFragment with the same menu id, 9999. The position
         * only changes the tab title.
         */
        @Override
        public Fragment getItem(final int position) {

            return (ServicesFragment.newInstance(9999));
        }

    }
    /**
     * The global tab position is set before super.onBackPressed, so it is already in place when
     * the activity finishes.
     */
    @Override
    public void onBackPressed() {
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * Only the home/up item is passed to the base class. Every other item returns false and is
     * left unhandled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Inflates R.menu.main and returns true so that the menu is shown.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        String RegionTitle = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(RegionTitle);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
        }

        return true;
    }

}
