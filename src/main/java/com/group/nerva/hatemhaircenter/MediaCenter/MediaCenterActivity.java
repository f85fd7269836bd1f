/*
 * Shows the media center as a tabbed pager under the shared drawer, with a country picker and a
 * login or account entry in the toolbar menu. onCreate chooses Arabic or English titles by
 * language, uses a right-to-left layout for Arabic, and binds MyPagerAdapter and the tab strip,
 * which stretches its tabs only on wide screens. The country spinner reads and writes countryid in
 * the "ShaPreferences" store and in Globals.countryid, and picking a different country restarts
 * this activity so it is rebuilt from the saved value. Static Globals fields carry the tab
 * position and login state between this activity and the ones it launches.
 */
package com.group.nerva.hatemhaircenter.MediaCenter;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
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
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.InformationCenter.ReportsActivity;
import com.group.nerva.hatemhaircenter.ItemData;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.NEWS.NEWSFragment;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SettingsActivity;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Relies on BaseDrawerActivity for setUpDrawer and for home-button handling through
 * super.onOptionsItemSelected.
 */
public class MediaCenterActivity extends BaseDrawerActivity {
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
     * Applied in onCreate to the tab strip's indicator, background and label text respectively.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    private String[] titles;
    protected NavigationView mNavigationView;
    private ExpandableListView drawerList;
    Toolbar toolbar;

    /**
     * The runtime SDK check, not the annotation, is what keeps setLayoutDirection from being
     * called below API 17; on those devices nothing changes.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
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

        // Only the exact code "ar" selects the Arabic titles and RTL layout; any other language
        // gets the English set.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.media_ccenter_titles_ar);
            this.setTitle("المركز الإعلامي");


            try {
                // Any exception from switching direction is logged, and setup continues.
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else {
            titles = getResources().getStringArray(R.array.media_ccenter_titles_en);

            this.setTitle("Media Center");
        }
        // The tab count follows the length of the chosen title array, and getItem below assigns
        // content by position.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // 4dp in pixels for this display, e.g. 8 at density 2.0 and 3 at density 0.75, since the
        // cast truncates.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Opens on the shared Globals.globalTabPosition, which has to be a valid index into
        // titles; it is applied after setAdapter so the pager has pages to select.
        pager.setCurrentItem(Globals.globalTabPosition);


        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        // Tabs stretch to fill the strip only when LangHelper reports a width above 500; at 500 or
        // below they keep their natural widths and the strip scrolls horizontally.
        if (LangHelper.getScreenWidth(getBaseContext()) > 500)
            tabs.setShouldExpand(true);
        else tabs.setShouldExpand(false);

        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar actionBar = getSupportActionBar();
        // Styling is skipped if there is no action bar; the menu icon stands in for the up arrow,
        // and its click arrives as android.R.id.home.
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
        // Maps each of the first seven nav_drawer_labels entries to an Arabic child array by
        // position. Fewer than seven labels makes get throw, and duplicate labels keep only the
        // later list. The ArrayList is immediately replaced by the fixed-size Arrays.asList
        // result.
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

    /**
     * Being a FragmentStatePagerAdapter, it drops fragments that scroll out of range and recreates
     * them through getItem, so getItem must return a usable page for a position every time it is
     * asked.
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
            // Positions 0 and 2 are mirrored by language. With "ar", 0 builds
            // ReportsActivity.newInstance(5552) and 2 builds ReportsActivity.newInstance(2); any
            // other language swaps them, so those two pages sit at opposite ends of the strip.
            // Position 1 is always NEWSFragment.newInstance(5555), and positions past 2 fall back
            // to SuperAwesomeCardFragment.
            switch (position) {


                case 0:
                    myFragment = LangHelper.getLangShortName(getBaseContext()).equals("ar") == true ? ReportsActivity.newInstance(5552) : ReportsActivity.newInstance(2);
                    break;
                case 1:
                    myFragment = NEWSFragment.newInstance(5555);
                    break;
                case 2:
                    myFragment = LangHelper.getLangShortName(getBaseContext()).equals("ar") == true ? ReportsActivity.newInstance(2) : ReportsActivity.newInstance(5552);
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
    public void onBackPressed() {

        // Sets the shared tab index to 1 before finishing, so the next pager that restores it in
        // onCreate starts on tab 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }



    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home goes to the base class and settings opens SettingsActivity; other ids return false.
        // The login item added in onCreateOptionsMenu never gets here, because its own click
        // listener returns true and so consumes the click first.
        switch (item.getItemId()) {


            case android.R.id.home: {

                return super.onOptionsItemSelected(item);

            }
            case R.id.action_settings:
                Intent i = new Intent(this, SettingsActivity.class);
                startActivity(i);
                return true;

            default:
                return false;
        }

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);
        // Four flag rows in a fixed order. Their positions 0 to 3 are the spinner rows that the
        // switches below map to countryid values 1, 2, 3 and 30.
        ArrayList<ItemData> models = new ArrayList<ItemData>();
        models.add(new ItemData("", R.drawable.uae_32));
        models.add(new ItemData("", R.drawable.ksa_32));
        models.add(new ItemData("", R.drawable.egy_32));
        models.add(new ItemData("", R.drawable.jor_32));
        MenuItem menuItem = menu.findItem(R.id.spinner);
        // R.menu.main has to hold an item with id spinner whose action view is a Spinner;
        // otherwise this lookup or the cast throws.
        Spinner spinner = (Spinner) menuItem.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this,
                //the layout for each row
                R.layout.spinner_item,
                //the id of the TextView to which the text must be added
                R.id.txt,
                //the list of objects to be displayed in every row
                models);

        spinner.setAdapter(adapter);
        // Reloads countryid from preferences each time the menu is created, defaulting to 1 when
        // it is unset, and overwrites the in-memory Globals value with it.
        SharedPreferences settings = getSharedPreferences("ShaPreferences", 0);
        Globals.countryid = settings.getInt("countryid", 1);
        int spinnerPosition = 0;
        // Maps the stored id to a row: 1→0, 2→1, 3→2, 30→3. Any other id, e.g. 7, leaves the row
        // at 0.
        switch (Globals.countryid) {
            case 1:
                spinnerPosition = 0;
                break;
            case 2:
                spinnerPosition = 1;
                break;
            case 3:
                spinnerPosition = 2;
                break;
            case 30:
                spinnerPosition = 3;
                break;


        }
        // The selection is set without animation before the listener is attached. The Spinner may
        // still report this initial selection once the listener is attached, and the listener's
        // own comparison absorbs that callback.
        spinner.setSelection(spinnerPosition, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Recomputes the row for the current Globals.countryid and acts only when the
                // picked row differs. The initial callback reports the stored row, so it matches
                // and no restart loop starts; with an unknown id like 7, row 0 is both shown and
                // reported, which also matches.
                int spinnerPosition = 0;
                switch (Globals.countryid) {
                    case 1:
                        spinnerPosition = 0;
                        break;
                    case 2:
                        spinnerPosition = 1;
                        break;
                    case 3:
                        spinnerPosition = 2;
                        break;
                    case 30:
                        spinnerPosition = 3;
                        break;


                }
                if (spinnerPosition != i) {
                    // Turns the row back into an id with the inverse of the mapping above, e.g.
                    // row 3 gives 30; the default of 1 covers any row outside 0 to 3.
                    Globals.countryid = 1;
                    switch (i) {
                        case 0:
                            Globals.countryid = 1;
                            break;
                        case 1:
                            Globals.countryid = 2;
                            break;
                        case 2:
                            Globals.countryid = 3;
                            break;
                        case 3:
                            Globals.countryid = 30;
                            break;
                        default:
                            Globals.countryid = 1;
                            break;

                    }
                    SharedPreferences settings = getSharedPreferences("ShaPreferences", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is stored before the relaunched
                    // activity reads it in onCreateOptionsMenu. Starting a fresh
                    // MediaCenterActivity and finishing this one rebuilds the screen and its menu
                    // from the saved id.
                    editor.commit();
                    Intent intent = new Intent(MediaCenterActivity.this, MediaCenterActivity.class);
                    startActivity(intent);
                    finish();
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        String title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);


        // Any language code other than exactly "en" counts as Arabic here, while onCreate checks
        // for exactly "ar". With an unlisted code, the tab titles are English and these menu
        // labels are Arabic.
        boolean isAR = LangHelper.getLangShortName(getBaseContext()).equals("en") ? false : true;
        String loginTitle = null;
        if (isAR) {

            // Logged in with loginMode "1" gives the company-account label, logged in with any
            // other mode gives the personal-account label, and logged out gives the login label.
            // loginMode is only read when logged is true.
            loginTitle = Globals.logged == true ? (Globals.loginMode.equals("1") ? "حساب الشركة" : "حسابي") : "تسجيل دخول";

        } else {

            loginTitle = Globals.logged == true ? (Globals.loginMode.equals("1") ? "Company Account" : "My Account") : "Login";

        }
        // The icon follows the same logged flag as the title, showing the account icon when logged
        // in and the login icon otherwise.
        Drawable drawable = getResources().getDrawable(Globals.logged == true ? R.mipmap.ic_account : R.mipmap.ic_login);


        // Added in code rather than from R.menu.main, so its label and icon reflect the login
        // state each time the menu is built. The listener returning true marks the click as
        // handled.
        MenuItem loginSwitcherItem = menu.add("logingswitcher").setTitle(loginTitle)
                .setIcon(drawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem me) {
                        Intent intent;
                        if (Globals.logged) {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

                                // Before the account screen opens, the shared tab index is set to
                                // 3 for "ar" and 0 otherwise, so any activity that restores
                                // Globals.globalTabPosition, as onCreate here does, starts from
                                // that tab.
                                Globals.globalTabPosition = 3;

                            } else {

                                Globals.globalTabPosition = 0;
                            }
                            intent = new Intent(getBaseContext(), UserAccountActivity.class);


                            if (Globals.loginMode.equals("1")) {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else {

                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            // The account id and user name are read from Globals at click time and
                            // sent as extras, along with a fixed "logged" marker.
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            // finish removes this screen from the back stack, so going back from
                            // the launched screen does not return to it.
                            finish();
                        } else {

                            intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();

                        }
                        return true;
                    }
                });

        // Keeps the login or account entry always visible on the toolbar instead of in the
        // overflow menu.
        loginSwitcherItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true lets the menu, including the spinner and login items, be displayed.
        return true;
    }

}
