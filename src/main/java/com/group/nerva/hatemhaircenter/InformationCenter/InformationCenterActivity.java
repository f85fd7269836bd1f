/*
 * Shows the information-center screen: a tab strip over a ViewPager whose pages are report
 * fragments, plus a right-side navigation drawer built as an expandable list. onCreate picks the
 * tab titles and screen title by app language, forces right-to-left layout for Arabic, connects
 * the pager adapter to the tab strip, styles the action bar and then calls initDrawer, which loads
 * the drawer's seven groups. Tapping a drawer child writes the chosen group and tab into Globals,
 * starts the matching activity and finishes this one. This activity reads that tab back in
 * onCreate when the language is Arabic. The action bar's home button opens the drawer and
 * re-expands the group stored in Globals.
 */
package com.group.nerva.hatemhaircenter.InformationCenter;

import android.annotation.TargetApi;
import android.content.Intent;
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.hatemhaircenter.AboutCompanyActivity;
import com.group.nerva.hatemhaircenter.CommunityInitiativesActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.NEWSActivity;
import com.group.nerva.hatemhaircenter.NavAdapter;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.Rewards.RewardsActivity;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class InformationCenterActivity extends AppCompatActivity implements ExpandableListView.OnChildClickListener {

    private final Handler handler = new Handler();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private Drawable oldBackground = null;
    /**
     * Colours applied to the tab strip in onCreate: indicator, strip background and tab text, in
     * that order.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Tab labels, taken from the Arabic or English string array; their count sets how many pages
     * the pager shows.
     */
    private String[] titles;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    Toolbar toolbar;

    /**
     * Drawer data: group labels in display order, and each label mapped to its child labels;
     * prepareListData rebuilds both.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    private ExpandableListView drawerList;
    protected NavigationView mNavigationView;

    /**
     * Lays the whole window out right to left. setLayoutDirection exists only from API 17, so
     * older devices keep the default direction.
     */
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        //check the app language
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            // Arabic tab titles; any language code other than "ar" falls through to the English
            // array.
            titles = getResources().getStringArray(R.array.information_center_titles_ar);
        }else{
            titles = getResources().getStringArray(R.array.information_center_titles_en);
        }

        //check the app language
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            // Arabic mode also mirrors the layout; a failure there is printed and ignored so the
            // screen still opens.
            setTitle("أنشطة المؤسسة");
            try{
                forceRTLIfSupported();
            }catch(Exception e){
                e.printStackTrace();
            }
        }else{
            setTitle("Information Center");
        }

        // The adapter holds the chosen title array, so the pager gets one page per title.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // 4 dp converted to pixels for the gap between pages; at a density of 2.0 this is 8 px,
        // and the int cast drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());

        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);

        // In Arabic the pager opens on the tab last stored in Globals, set by a drawer tap or
        // reset to 1 on back. In English it always starts at the first tab.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            pager.setCurrentItem(Globals.globalTabPosition);
        }else{
            pager.setCurrentItem(0);
        }

        // The strip reads page titles and count from the pager's adapter, so the adapter has to be
        // set before this call.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        final int scWidth = LangHelper.getScreenWidth(getBaseContext());

        // Larger tab text only for widths strictly between 575 and 625 as reported by LangHelper:
        // 600 gets size 20, while 575 or 625 keep the strip's default.
        if((scWidth > 575) && (scWidth < 625)){
            tabs.setTextSize(20);   // 20
        }

        ActionBar ab = getSupportActionBar();

        // getSupportActionBar returns null when no bar is installed, so styling is skipped then.
        // The menu icon set here is the home button that onOptionsItemSelected handles.
        if(ab!=null){
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);
            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }

        // Drawer setup runs last, after the content view and action bar exist.
        initDrawer();
    }

    /**
     * Fills the drawer list, keeps at most one group expanded, routes child taps to onChildClick
     * and links the drawer to the action-bar toggle.
     */
    private void initDrawer(){
        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawerList = (ExpandableListView) findViewById(R.id.nav_drawer);
        prepareListData();

        drawerList.setAdapter(new NavAdapter(InformationCenterActivity.this,listDataHeader,listDataChild));
        final ExpandableListView.OnGroupExpandListener onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {

            // Seeded from the group saved in Globals, so opening a different group first collapses
            // that one. After that it tracks the latest expanded group, which keeps a single group
            // open.
            int previousGroup = Globals.globalGroupPosition;

            @Override
            public void onGroupExpand(int groupPosition) {
                if (groupPosition != previousGroup) {
                    drawerList.collapseGroup(previousGroup);
                }
                previousGroup = groupPosition;
            }
        };
        drawerList.setOnGroupExpandListener(onGroupExpandListener);

        drawerList.setOnChildClickListener(this);

        // The toggle's open and close callbacks only call through to the base class.
        actionBarDrawerToggle = new ActionBarDrawerToggle(this,drawer,
                toolbar, R.string.drawer_open, R.string.drawer_close){
            @Override
            public void onDrawerClosed(View drawerView) {
                super.onDrawerClosed(drawerView);
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };

        // Tapping the drawer header closes the drawer on the right edge, the same side that
        // openDrawer uses.
        TextView drawer_title=(TextView) findViewById(R.id.drawer_title);
        drawer_title.setOnClickListener(new android.view.View.OnClickListener(){
            public void onClick(View v) {
                drawer.closeDrawer(Gravity.RIGHT);
            }
        });

        drawer.setDrawerListener(actionBarDrawerToggle);
        // syncState makes the toggle's indicator match the drawer's current open or closed state.
        actionBarDrawerToggle.syncState();
    }

    /**
     * Builds the drawer data from string arrays: nav_drawer_labels gives the headers, and seven
     * more arrays give each header's children, keyed by header text. The label array needs at
     * least seven entries or get(6) throws. Two equal labels would share one map key, so the later
     * child list would replace the earlier one.
     */
    private void prepareListData(){
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources res = getResources();

        //Adding Header Data
        String[] drawerTitles = res.getStringArray(R.array.nav_drawer_labels);
        // Arrays.asList gives a fixed-size list backed by the array, and it replaces the empty
        // list created above.
        listDataHeader = Arrays.asList(drawerTitles);

        //Adding Child Data
        String[] csArray = res.getStringArray(R.array.elements_home_ar);
        List<String> child0 = Arrays.asList(csArray);

        String[] companyArray = res.getStringArray(R.array.elements_about_company_ar);
        List<String> child1 = Arrays.asList(companyArray);

        String[] newsArray = res.getStringArray(R.array.news_titles_ar);
        List<String> child2 = Arrays.asList(newsArray);

        String[] mediaCenterArray = res.getStringArray(R.array.elements_media_ccenter_ar);
        List<String> child3 = Arrays.asList(mediaCenterArray);

        String[] infoCenterArray = res.getStringArray(R.array.elements_information_center_ar);
        List<String> child4 = Arrays.asList(infoCenterArray);

        String[] rewardsArray = res.getStringArray(R.array.rewards_titles_ar);
        List<String> child5 = Arrays.asList(rewardsArray);

        String[] communityArray = res.getStringArray(R.array.community_initiatives_titles_ar);
        List<String> child6 = Arrays.asList(communityArray);

        listDataChild.put(listDataHeader.get(0), child0);
        listDataChild.put(listDataHeader.get(1),child1);
        listDataChild.put(listDataHeader.get(2),child2);
        listDataChild.put(listDataHeader.get(3), child3);
        listDataChild.put(listDataHeader.get(4),child4);
        listDataChild.put(listDataHeader.get(5),child5);
        listDataChild.put(listDataHeader.get(6),child6);
    }

    /**
     * Each group leads to one destination activity. Before starting it, the group and a tab index
     * derived from childPosition are stored in Globals, and then this activity is finished.
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v, final int groupPosition, int childPosition, long id) {

        switch (groupPosition){
            case 0:
                Globals.globalGroupPosition = 0;
                // Reversed mapping for a two-tab screen: child 0 selects tab 1 and child 1 selects
                // tab 0.
                Globals.globalTabPosition = 1 - childPosition;
                Intent home = new Intent(getBaseContext(),MainActivity.class);
                startActivity(home);
                this.finish();
                break;
            case 1:
                Globals.globalGroupPosition = 1;
                // Reversed over four tabs: child 0 gives tab 3 and child 3 gives tab 0.
                Globals.globalTabPosition = 3 - childPosition;
                Intent about = new Intent(getBaseContext(),AboutCompanyActivity.class);
                startActivity(about);
                this.finish();
                break;
            case 2:
                Globals.globalGroupPosition = 2;
                // Children map straight to tabs in the same order.
                Globals.globalTabPosition = childPosition;
                Intent news = new Intent(getBaseContext(),NEWSActivity.class);
                startActivity(news);
                this.finish();
                break;
            case 3:
                Globals.globalGroupPosition = 3;
                Globals.globalTabPosition = 1 - childPosition;
                Intent mediaCenter = new Intent(getBaseContext(), MediaCenterActivity.class);
                startActivity(mediaCenter);
                this.finish();
                break;
            case 4:
                Globals.globalGroupPosition = 4;
                // Reversed over five tabs, matching this activity's own pager: child 1 gives tab
                // 3, which onCreate opens when the language is Arabic. The current instance
                // finishes, so the new one is built fresh.
                Globals.globalTabPosition = 4 - childPosition;
                Intent infoCenter = new Intent(getBaseContext(), InformationCenterActivity.class);
                startActivity(infoCenter);
                this.finish();
                break;
            case 5:
                Globals.globalGroupPosition = 5;
                Globals.globalTabPosition = childPosition;
                Intent rewards = new Intent(getBaseContext(), RewardsActivity.class);
                startActivity(rewards);
                this.finish();
                break;
            case 6:
                Globals.globalGroupPosition = 6;
                Globals.globalTabPosition = childPosition;
                Intent initiatives = new Intent(getBaseContext(), CommunityInitiativesActivity.class);
                startActivity(initiatives);
                this.finish();
                break;
            default:
                // A group outside 0 to 6 goes home and leaves the tab position as it was.
                Globals.globalGroupPosition = 0;
                Intent home2 = new Intent(getBaseContext(),MainActivity.class);
                startActivity(home2);
                this.finish();
                break;
        }
        // Returning false reports the click as not consumed.
        return false;
    }

    /**
     * Collapses groups 0 to 6, the seven that prepareListData creates, then expands only the
     * requested one; callers pass a position in that range.
     */
    public void expandGroup(int groupPosition){

        for(int i = 0; i< 7; i++){
            drawerList.collapseGroup(i);
        }
        drawerList.expandGroup(groupPosition);
    }

    @Override
    public void onBackPressed() {
        //go to initial tab
        Globals.globalTabPosition = 1;
        // The tab position is reset to 1 before leaving, so the next screen that reads Globals
        // starts on that tab.
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home (menu) button opens the drawer on the right and re-expands the group last
        // chosen, as stored in Globals. Other items return false so default handling runs.
        switch (item.getItemId()){
            case android.R.id.home:
                drawer.openDrawer(Gravity.RIGHT);
                expandGroup(Globals.globalGroupPosition);
                return true;
            default:
                return false;
        }
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        String title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        if(LangHelper.getLangShortName(getBaseContext()).equals("en")){

        }else {

        }
        // Returning true lets the inflated menu show.
        return true;
    }

    /** <FragmentStatePagerAdapter subClass> **/
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the caller's title array. Its length is the page count and its entries are the tab
         * labels, so every position must stay below that length.
         */
        private final String[] TITLES;

        public MyPagerAdapter(final FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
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
         * Tab positions 0 to 4 each create a ReportsActivity fragment with a fixed argument; any
         * higher position falls back to SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment;
            switch(position){
                case 0: {
                    fragment = ReportsActivity.newInstance(21);
                    return fragment;
                }
                case 1: {
                    fragment = ReportsActivity.newInstance(20);
                    return fragment;
                }
                case 2: {
                    fragment = ReportsActivity.newInstance(22);
                    return fragment;
                }
                case 3: {
                    fragment = ReportsActivity.newInstance(19);
                    return fragment;
                }
                case 4: {
                    fragment = ReportsActivity.newInstance(23);
                    return fragment;
                }
            }

            return SuperAwesomeCardFragment.newInstance(position);
        }
        /**
         * Returning null means the adapter saves no fragment state for the pager to restore later.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

}
