/*
 * Shows a library screen as a tabbed pager under the shared drawer and toolbar. onCreate picks
 * Arabic or English tab titles from resources by the current language, switching the window to
 * right-to-left for Arabic. It then builds MyPagerAdapter over those titles and binds the
 * PagerSlidingTabStrip to the pager. The starting tab comes from the static
 * Globals.globalTabPosition, which onBackPressed resets to 1 when leaving. The adapter builds each
 * page's fragment on demand, and building either of the first two pages also writes Globals.mId.
 */
package com.group.nerva.hatemhaircenter.LibraryBSA;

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
import com.group.nerva.hatemhaircenter.Clubs.PageFragment;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseDrawerActivity for setUpDrawer and for the home-button handling reached through
 * super.onOptionsItemSelected.
 */
public class LibraryBSAActivity extends BaseDrawerActivity {
    private final Handler handler = new Handler();
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * These three colours are applied to the tab strip in onCreate: currentColor to the indicator,
     * BGColor to the background and textColor to the tab labels.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    private String[] titles;
    protected NavigationView mNavigationView;
    private ExpandableListView drawerList;
    Toolbar toolbar;

    /**
     * The annotation only quiets the API-level lint check. The runtime check below keeps
     * setLayoutDirection, which arrived in API 17, from running on older devices, where the layout
     * simply keeps its default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Only the exact code "ar" takes the Arabic branch; every other language, including an
        // unrecognised one, gets the English titles and left-to-right layout.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            titles =getResources().getStringArray(R.array.library_titles_ar);
            this.setTitle("المكتبة");
            if (Globals.mId == 7771) {
                this.setTitle("المكتبة");
            }
            try {
                // Wrapped so that a failure while changing the decor view's direction is only
                // logged and the rest of the screen still gets built.
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {

            titles =getResources().getStringArray(R.array.library_titles_en);
            this.setTitle("Library");
       }

        // The tab count equals the length of the chosen title array, so adding a tab means adding
        // a string to both language arrays.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the current screen density, e.g. 8 at density 2.0 and 3 at
        // density 0.75; the int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Restores the tab index shared through the static Globals.globalTabPosition; it runs
        // after setAdapter so the pager already has pages, and the value needs to be a valid index
        // into titles.
        pager.setCurrentItem(Globals.globalTabPosition);

        // Tabs stretch to fill the strip width; setViewPager needs the pager's adapter already
        // set, because the strip takes its titles and tab count from it.
        tabs.setShouldExpand(true);
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar returns null when no action bar is installed, and the styling is
        // then skipped; the menu icon replaces the up arrow, and its click arrives in
        // onOptionsItemSelected as android.R.id.home.
        if (actionBar != null) {


            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    Color.parseColor("#6A2057")));


        }

    }

    /*
     * Preparing the list data
     */
    private void prepareListData() {
        // Builds the drawer headers and maps each of the first seven, by position, to its Arabic
        // child array. nav_drawer_labels needs at least seven entries or get throws, and two equal
        // labels would leave only the later child list under that key. The ArrayList created here
        // is replaced by the fixed-size list from Arrays.asList.
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources resources = getResources();
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> homeElements = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));


        List<String> companyElements = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));

        List<String> newsElements = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));

        List<String> mediaElements = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));

        List<String> informationElements = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));

        List<String> rewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> communityInitiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), homeElements); // Header, Child data
        listDataChild.put(listDataHeader.get(1), companyElements);
        listDataChild.put(listDataHeader.get(2), newsElements);
        listDataChild.put(listDataHeader.get(3), mediaElements);
        listDataChild.put(listDataHeader.get(4), informationElements);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), communityInitiatives);

    }

    @Override
    public void onBackPressed() {

        // Resets the shared index before super finishes the activity, so any pager that later
        // reads it in onCreate starts on tab 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * FragmentStatePagerAdapter keeps only nearby page fragments alive and recreates the others
     * through getItem when they come back into range, so getItem can run many times for one
     * position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] argTiles) {
            super(fm);
            TITLES = argTiles;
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

            Fragment myFragment = null;
            // Positions 0 and 1 both build the same PageFragment with arguments 2, 2, and each
            // build also sets the shared Globals.mId to 65. Any later position, e.g. 2 when there
            // are three titles, falls back to a SuperAwesomeCardFragment for that index.
            switch (position) {


                case 0:
                    Globals.mId=65;
                    myFragment = PageFragment.newInstance(2, 2);

                    break;
                case 1:
                    Globals.mId=65;
                    myFragment = PageFragment.newInstance(2, 2);

                    break;
                default:
                    myFragment = SuperAwesomeCardFragment.newInstance(position);
                    break;
            }
            return myFragment;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed to the base class; every other item returns false and
        // stays unhandled here.
        switch (item.getItemId()) {


            case android.R.id.home: {


                return super.onOptionsItemSelected(item);

            }

            default:
                return false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflates the shared main menu; returning true lets the menu be displayed.
        this.getMenuInflater().inflate(R.menu.main, menu);


        String title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);

        LangHelper.getLangShortName(getBaseContext()).equals("en");

        return true;
    }

}
