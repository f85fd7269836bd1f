/*
 * Shows a content page chosen by Globals.mId inside a ViewPager, with a localized title and a
 * right-to-left layout when the language is Arabic. The tab strip is attached to the pager but
 * hidden. The options menu adds a settings entry, a country-flag spinner and an account or login
 * entry. Choosing a different flag saves the country id to shared preferences and restarts this
 * activity. State is shared with other screens through Globals fields: mId picks the page and
 * title, globalTabPosition picks the starting tab, and countryid, logged and loginMode drive the
 * menu.
 */
package com.group.nerva.hatemhaircenter;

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

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AboutAssociationActivity extends BaseDrawerActivity {
    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    Toolbar toolbar;
    protected NavigationView mNavigationView;

    /**
     * TargetApi only silences the lint warning, so the runtime SDK check below still guards the
     * call on older devices.
     */
    @TargetApi(17)
    private void forceRTLIfSupported (){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();

        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        // Tabs
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // Arabic gets its own title array, Arabic titles and a forced RTL layout. Every other
        // language falls through to English. In both, mId 4 and 7 pick their own titles and any
        // other value gets the default title.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.about_association_titles_ar);
            if(Globals.mId == 4){
                setTitle("خدمات");
            }else if(Globals.mId == 7){
                setTitle("الفروع");
            }else{
                setTitle("نبذة عن الإمارات");
            }

            try {
                if (Build.VERSION.SDK_INT >= 17) {
                    forceRTLIfSupported();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.about_association_titles_en);
            setTitle("Services");
            if(Globals.mId == 4){
                setTitle("Services");
            }else if(Globals.mId == 7){
                setTitle("Branches");
            }else{
                setTitle("About the Emirates");
            }

        }



        // The number of pages comes from the titles array length, so the chosen string array sets
        // how many pages exist.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the gap between pages. For example, on a density-2.0 screen
        // this is 8px.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises limits below 1 to its default of 1, so the neighbouring pages are still
        // kept.
        pager.setOffscreenPageLimit(0);
        // Opens on the tab stored in the shared global. Other screens set it before navigating,
        // for example onBackPressed and the account menu item.
        pager.setCurrentItem(Globals.globalTabPosition);


        LangHelper.getScreenWidth(getBaseContext());




        // The strip must be bound to the pager before its colors are set. It is then hidden, so
        // the pages are reached only by swiping.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);

        tabs.setTextColor(textColor);
        tabs.setVisibility(View.GONE);


        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(
                    Color.parseColor("#6A2057")));
        }


    }

    /**
     * Builds drawer headers from nav_drawer_labels and maps the first seven headers to their child
     * lists. The label array needs at least seven entries, or get() throws
     * IndexOutOfBoundsException. Arrays.asList returns fixed-size lists, so adding to them later
     * would throw.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources resources = getResources();
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        List<String> elements_home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> elements_about_company = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> elements_news = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> elements_media_center = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> elements_information_center = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards_titles = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> community_initiatives_titles = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), elements_home);
        listDataChild.put(listDataHeader.get(1), elements_about_company);
        listDataChild.put(listDataHeader.get(2), elements_news);
        listDataChild.put(listDataHeader.get(3), elements_media_center);
        listDataChild.put(listDataHeader.get(4), elements_information_center);
        listDataChild.put(listDataHeader.get(5), rewards_titles);
        listDataChild.put(listDataHeader.get(6), community_initiatives_titles);
    }

    /**
     * Resets the shared tab position to 1 before finishing, so the next screen that reads it
     * starts on tab 1 instead of the tab used here.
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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button is handed to the superclass rather than handled here.
        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        if (id == R.id.action_settings) {
            startActivity(new Intent(this,SettingsActivity.class));
            return true;
        }

        // Returns false for any other item, so it is not treated as consumed here.
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // Country flags shown in the toolbar spinner
        ArrayList<ItemData> countries = new ArrayList<>();
        // The order of these four flags fixes the spinner positions 0 to 3 that the country-id
        // mapping below relies on.
        countries.add(new ItemData("", Integer.valueOf(R.drawable.uae_32)));
        countries.add(new ItemData("", Integer.valueOf(R.drawable.ksa_32)));
        countries.add(new ItemData("", Integer.valueOf(R.drawable.egy_32)));
        countries.add(new ItemData("", Integer.valueOf(R.drawable.jor_32)));
        Spinner countrySpinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        countrySpinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, countries));

        // Loads the saved country id into the global, with 1 as the default when none is stored
        // yet.
        Globals.countryid = getSharedPreferences("ShaPreferences", MODE_PRIVATE).getInt("countryid", 1);
        int countryId = Globals.countryid;
        int selectedPosition;
        // Maps country id to spinner position: 2 to 1, 3 to 2, 30 to 3, and any other id to 0. For
        // example, an id of 5 selects the first flag.
        if (countryId != 30) {
            switch (countryId) {
                case 2:
                    selectedPosition = 1;
                    break;
                case 3:
                    selectedPosition = 2;
                    break;
                default:
                    selectedPosition = 0;
                    break;
            }
        } else {
            selectedPosition = 3;
        }
        // The selection is set before the listener is attached. Spinner can still report the
        // initial selection, so the listener compares it with the current country first.
        countrySpinner.setSelection(selectedPosition, false);
        countrySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int currentCountryId = Globals.countryid;
                int currentPosition;
                if (currentCountryId != 30) {
                    switch (currentCountryId) {
                        case 2:
                            currentPosition = 1;
                            break;
                        case 3:
                            currentPosition = 2;
                            break;
                        default:
                            currentPosition = 0;
                            break;
                    }
                } else {
                    currentPosition = 3;
                }
                // Acts only when the picked position differs from the stored country. This stops
                // the initial selection callback from restarting the activity in a loop.
                if (currentPosition != position) {
                    Globals.countryid = 1;
                    // Reverse mapping: position 0 to id 1, 1 to 2, 2 to 3 and 3 to 30. For
                    // example, picking the third flag stores 3.
                    switch (position) {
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
                    SharedPreferences.Editor editor = AboutAssociationActivity.this.getSharedPreferences("ShaPreferences",
                            MODE_PRIVATE).edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit() writes synchronously, so the restarted activity reads the new id in
                    // its own onCreateOptionsMenu.
                    editor.commit();
                    // Restarting this activity and finishing the old one rebuilds the page and the
                    // menu for the new country.
                    Intent intent = new Intent(AboutAssociationActivity.this, AboutAssociationActivity.class);
                    AboutAssociationActivity.this.startActivity(intent);
                    AboutAssociationActivity.this.finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String displayShortName = LangHelper.getDisplayShortName(this);
        SpannableString languageLabel = new SpannableString(displayShortName);
        languageLabel.setSpan(new ForegroundColorSpan(Color.BLUE), 0, languageLabel.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The account entry's title depends on language and login state. A loginMode of "1" shows
        // the company-account wording.
        String accountTitle;
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                accountTitle = Globals.loginMode.equals("1") ? "Company Account" : "My Account";
            } else {
                accountTitle = "Login";
            }
        } else {
            if (Globals.logged) {
                accountTitle = Globals.loginMode.equals("1") ? "حساب الشركة" : "حسابي";
            } else {
                accountTitle = "تسجيل دخول";
            }
        }
        Drawable accountIcon = getResources().getDrawable(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login);
        menu.add("logingswitcher").setTitle(accountTitle).setIcon(accountIcon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem menuItem) {
                // A logged-in user opens the account screen with its identifiers as extras. The
                // start tab is 3 in Arabic and 0 otherwise. Users who are not logged in go to the
                // login screen. In both cases this activity finishes.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(AboutAssociationActivity.this.getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    new Intent(AboutAssociationActivity.this.getBaseContext(), UserAccountActivity.class);
                    Intent intent;
                    if (Globals.loginMode.equals("1")) {
                        intent = new Intent(AboutAssociationActivity.this.getBaseContext(), UserAccountActivity.class);
                    } else {
                        intent = new Intent(AboutAssociationActivity.this.getBaseContext(), UserAccountActivity.class);
                    }
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    AboutAssociationActivity.this.startActivity(intent);
                    AboutAssociationActivity.this.finish();
                } else {
                    Intent intent = new Intent(AboutAssociationActivity.this.getBaseContext(), LoginActivity.class);
                    AboutAssociationActivity.this.startActivity(intent);
                    AboutAssociationActivity.this.finish();
                }
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }




    /**
     * Supplies the pager's pages. Page 0 is the content page and every later position is a card
     * fragment indexed by its position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String TITLES[];

        public MyPagerAdapter(FragmentManager fm, String titles[]) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions must be within the titles array. The pager only asks for 0 to
            // getCount()-1.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }


        @Override
        public Fragment getItem(int position) {

            Fragment f;
            // In either language, page 0 passes mId through when it is 171, 4 or 7, and falls back
            // to 20 for any other value.
            if (position == 0) {
                if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                    if(Globals.mId == 171){
                        f = PageFragment.newInstance(171);
                    }else if(Globals.mId == 4){
                        f = PageFragment.newInstance(4);
                    }else if(Globals.mId == 7){
                        f = PageFragment.newInstance(7);
                    }else{
                        f = PageFragment.newInstance(20);
                    }
                } else {
                    if(Globals.mId == 171){
                        f = PageFragment.newInstance(171);
                    }else if(Globals.mId == 4){
                        f = PageFragment.newInstance(4);
                    }else if(Globals.mId == 7){
                        f = PageFragment.newInstance(7);
                    }else{
                        f = PageFragment.newInstance(20);
                    }
                }
            } else {
                f = SuperAwesomeCardFragment.newInstance(position);
            }
            return f;


        }

        /**
         * Returning null saves no fragment state. After recreation, pages are rebuilt through
         * getItem instead of being restored.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
