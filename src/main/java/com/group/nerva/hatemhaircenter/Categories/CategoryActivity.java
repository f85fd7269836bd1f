/*
 * Hosts a pager of category pages for the current menu id, with a toolbar that holds a country
 * spinner and a login or account item. onCreate builds the drawer and picks the page titles from
 * Globals.mId and the app language. It hands those titles to MyPagerAdapter, whose first page is
 * the sub-category list for that menu id. A country change and a tap on the account item both
 * start another activity and finish this one. A country change also saves the new
 * Globals.countryid to shared preferences first, and the restarted screen reads it back. Several
 * exit paths write Globals.globalTabPosition before leaving.
 */
package com.group.nerva.hatemhaircenter.Categories;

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
import android.text.Spannable;
import android.text.SpannableString;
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
import com.group.nerva.hatemhaircenter.ItemData;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class CategoryActivity extends BaseDrawerActivity {
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    List<String> listDataHeader;
    /**
     * Drawer data filled by prepareListData, mapping each header label to its list of child
     * labels.
     */
    HashMap<String, List<String>> listDataChild;
    private String[] titles;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colours applied to the tab strip in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    protected NavigationView mNavigationView;


    /**
     * setLayoutDirection exists only from API 17 on, hence the version check. On older devices the
     * layout keeps its default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    Toolbar toolbar ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // handle navigation drawer
        this.setUpDrawer();


        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // Making the toolbar the action bar is what lets getSupportActionBar below return it and
        // onCreateOptionsMenu fill it.
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Arabic chooses the _ar title arrays and forces right-to-left layout; every other
        // language uses the _en arrays. In both branches, menu ids 17 and 18 get their own titles,
        // and any other id keeps the news titles.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            titles = getResources().getStringArray(R.array.news_titles_ar);
            setTitle(Globals.title);
            switch (Globals.mId) {
                case 17:  // women
                    titles = getResources().getStringArray(R.array.women_titles_ar);
                break;
                case 18:  // men
                    titles = getResources().getStringArray(R.array.men_titles_ar);
                    break;
                default:
                    setTitle(Globals.title);
                    break;
            }

            // A failure while forcing RTL is printed and ignored, leaving the screen in its
            // default direction.
            try {
                forceRTLIfSupported();
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.news_titles_en);
            setTitle(Globals.title);
            switch (Globals.mId) {
                case 17:  // women
                    titles = getResources().getStringArray(R.array.women_titles_en);
                    break;
                case 18:  // men
                    titles = getResources().getStringArray(R.array.men_titles_en);
                    break;
                default:
                    setTitle(Globals.title);
                    break;
            }
        }

        // The number of titles decides the number of pages the pager shows.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen; at a density of 2.0 the margin is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        // The strip is wired to the pager and styled, but hidden, so no tab labels appear on
        // screen.
        tabs.setVisibility(View.GONE);


        // Sets the home button to show the menu icon and gives the action bar a fixed background
        // colour; skipped if no action bar exists.
        final ActionBar actionbar = getSupportActionBar();
        if (actionbar != null) {
            actionbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }
    /**
     * Builds the drawer's header-to-children map from string arrays. nav_drawer_labels must hold
     * at least seven entries, since indices 0 to 6 are read. The child lists always come from the
     * _ar arrays, whatever the language.
     */
    private void prepareListData() {

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();
        // Adding child data
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> about = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> infcenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> community = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), infcenter);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community);


    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the home button is passed to the base class, and every other item returns false.
        // The login item handles its clicks in its own listener, which consumes the event before
        // this method is reached.
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        else {
            return false;
        }
    }

    @Override
    public void onBackPressed()
    {

        // Leaving by back always records tab position 1 in the shared global before the normal
        // back handling runs.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.main, menu);
        // spinner
        ArrayList<ItemData> list = new ArrayList<ItemData>();

        // Four flag entries with empty labels. Their order defines the spinner positions 0 to 3
        // that both switches below rely on.
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));


        final MenuItem item = menu.findItem(R.id.spinner); //here we grabbed the spinner in the toolbar
        final Spinner spinner = (Spinner) item.getActionView();
        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));

        // The stored country id, defaulting to 1, is copied into Globals each time the menu is
        // built.
        SharedPreferences prefs = getSharedPreferences("ShaPreferences",0);
        Globals.countryid = prefs.getInt("countryid", 1); // uae
        int selectedIndex = 0;
        // Maps the stored id to a spinner position: 1 to 0, 2 to 1, 3 to 2, 30 to 3, and any
        // unknown id to 0.
        switch (Globals.countryid) {
            case 1: // uae
                selectedIndex =  0;
                break;

            case 2:
                selectedIndex = 1;
                break;
            case 3: // egypt
                selectedIndex = 2;
                break;
            case 30: // jordan
                selectedIndex = 3;
                break;
            default: // uae
                selectedIndex = 0;
                break;
        }

        // Passing false selects the item without animation. The listener is attached afterwards,
        // and the comparison in onItemSelected ignores a position that already matches the stored
        // country. Because of that check, the initial selection callback does not restart the
        // activity.
        spinner.setSelection(selectedIndex,false); //now our spinner is ready for use


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView parent, View view, int pos, long id) {

                int prevCountry = 0;
                switch (Globals.countryid) {
                    case 1: // uae
                        prevCountry =  0;
                        break;

                    case 2:
                        prevCountry =  1;
                        break;
                    case 3:
                        prevCountry =  2;
                        break;
                    case 30:
                        prevCountry =  3;
                        break;
                    default: // uae
                        prevCountry = 0;
                        break;
                }

                // Only a real change goes further. With stored id 30 (position 3), picking
                // position 1 sets id 2, saves it and restarts; picking position 3 again does
                // nothing.
                if (prevCountry != pos) {
                    Globals.countryid = 1; // uae & default
                    switch (pos) {
                        case 0:
                            Globals.countryid = 1;
                            break;

                        case 1:
                            // KSA
                            Globals.countryid = 2;
                            break;
                        case 2:
                            Globals.countryid = 3;
                            break;
                        case 3:
                            Globals.countryid = 30;
                            break;
                        default: // uae
                            Globals.countryid = 1;
                            break;
                    }

                    SharedPreferences prefs = getSharedPreferences("ShaPreferences",0);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putInt("countryid",Globals.countryid)
                    ;
                    // commit writes synchronously, so the new id is stored before the restarted
                    // activity reads the preferences again.
                    editor.commit();
                    // Starting a fresh instance and finishing this one rebuilds titles, pages and
                    // menu with the updated Globals.countryid.
                    Intent intent = new Intent(CategoryActivity.this, CategoryActivity.class );
                    startActivity(intent);
                    finish();

                }
            }

            public void onNothingSelected(AdapterView parent) {
            }


        });
        // account
        String displayStr = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(displayStr);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        String valuyeStr;
        String langStr = LangHelper.getLangShortName(getBaseContext());
        // The item's label depends on language, login state and login mode. loginMode "1" shows a
        // company-account label, other modes show a personal-account label, and logged-out users
        // see a login label.
        if (langStr.equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    valuyeStr = "Company Account";

                } else {
                    valuyeStr = "My Account";

                }
            } else {
                valuyeStr = "Login";
            }
        }
        else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    valuyeStr = "حساب الشركة";

                } else {
                    valuyeStr = "حسابي";

                }
            } else {
                valuyeStr = "تسجيل دخول";
            }
        }


        // Added after the inflated menu items and always shown as an action; its icon reflects
        // only the login state.
        menu.add("logingswitcher")
                .setTitle(valuyeStr)
                .setIcon(Globals.logged? R.mipmap.ic_account: R.mipmap.ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logged-in users go to UserAccountActivity with the account id and user
                        // name as extras, after tab position is set to 3 for Arabic or 0
                        // otherwise. Logged-out users go to LoginActivity. In both cases this
                        // activity finishes.
                        if (Globals.logged) {
                            String langStr = LangHelper.getLangShortName(getBaseContext());
                            if (langStr.equals("ar")) {
                                Globals.globalTabPosition = 3;
                            }
                            else {
                                Globals.globalTabPosition = 0;
                            }
                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class );
                            if (Globals.loginMode.equals("1")) {

                                intent = new Intent(getBaseContext(), UserAccountActivity.class );
                            } else {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class );

                            startActivity(intent);
                            finish();
                        }
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    /**
     * Feeds the pager with one page per title and reuses the title array for the tab labels.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private final String[] TITLES ;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must be below TITLES.length, which getCount ensures for the pager's own
            // calls.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment fragment = null;
            // Page 0 is the sub-category list for Globals.mId and sets Globals.cId to 8989 just
            // before creating it. Every other page is a card fragment given its own position.
            if (position == 0) {
                // handle new fragment
                Globals.cId =  8989;
                fragment = SubCategoryActivity.newInstance(Globals.mId);
            } else {
                fragment = SuperAwesomeCardFragment.newInstance(position);
            }
            return fragment;
        }
        /**
         * Returning null means this adapter adds no page state to what the pager saves.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
