/*
 * Shows a tabbed screen whose four pages come from ReportsActivity and PageFragment factories, in
 * an order chosen by the current language, inside the drawer layout inherited from
 * BaseDrawerActivity. onCreate picks localized titles, builds MyPagerAdapter from them and opens
 * the tab stored in the static Globals.globalTabPosition, which onBackPressed and the login menu
 * item also write. onCreateOptionsMenu adds a country spinner and a login/account item. Both
 * persist or change shared Globals state and then replace this activity with another one.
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
import com.group.nerva.hatemhaircenter.InformationCenter.ReportsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer set-up comes from the parent class, and this class adds the pager, tabs and options
 * menu.
 */
public class AssociationsAndUnionsActivity extends BaseDrawerActivity {

    HashMap<String, List<String>> listDataChild;
    List<String> listDataHeader;
    Toolbar toolbar;
    protected NavigationView mNavigationView;
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colors that onCreate applies to the tab strip.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;

    /**
     * TargetApi silences the lint warning for setLayoutDirection, and the runtime SDK check keeps
     * it from running below API 17.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Builds one page per title, so the titles array passed in fixes the page count and the
     * labels.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;


        public MyPagerAdapter(FragmentManager fm, String[] Titles) {
            super(fm);
            this.TITLES = Titles;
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
         * Arabic position i holds the same page as English position 3 - i, for example Arabic 0
         * and English 3 both give ReportsActivity.newInstance(4). Positions above 3, reachable
         * only if a titles array has more than four entries, fall back to
         * SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int i) {
            Fragment result;
            // Tab order is mirrored between the Arabic and English layouts
            switch(i){
                case 0:
                    // The language is read again on each call rather than cached, so a page built
                    // later follows the language at that moment.
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        result = ReportsActivity.newInstance(4);
                    } else {
                        result = PageFragment.newInstance(22);
                    }
                    break;
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        result = PageFragment.newInstance(16);
                    } else {
                        result = ReportsActivity.newInstance(30);
                    }
                    break;
                case 2:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        result = ReportsActivity.newInstance(30);
                    } else {
                        result = PageFragment.newInstance(16);
                    }
                    break;
                case 3:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        result = PageFragment.newInstance(22);
                    } else {
                        result = ReportsActivity.newInstance(4);
                    }
                    break;
                default:
                    result = SuperAwesomeCardFragment.newInstance(i);
                    break;
            }
            return result;

        }
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    private final Handler handler = new Handler();
    private ViewPager pager; // PagerSlidingTabStrip with ViewPager
    private PagerSlidingTabStrip tabs;
    private MyPagerAdapter adapter;
    private String[] titles;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main); //The main view that has Navigation drawer and viewpager
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // One language check picks the title array, the screen title and whether to force
        // right-to-left layout. Any value other than "ar" takes the English branch.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
            titles = getResources().getStringArray(R.array.associations_and_unions_titles_ar);
            setTitle("\u062c\u0645\u0639\u064a\u0627\u062a \u0648 \u0646\u0642\u0627\u0628\u0627\u062a \u0627\u0644\u0635\u062d\u0641\u064a\u064a\u0646 \u0627\u0644\u0639\u0631\u0628");
            // An exception from the RTL call is only printed, so the screen still opens in
            // left-to-right layout.
            try{
                forceRTLIfSupported();
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            titles = getResources().getStringArray(R.array.associations_and_unions_titles_en);
            setTitle("About us");
        }
        // The adapter must be attached before setCurrentItem and before tabs.setViewPager, which
        // reads the pager's adapter to draw its tabs.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);
        // Converts 4 dp to pixels for the current screen. At a density of 2.0 this gives 8 px
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);

        // Opens the tab that was stored in shared static state. onBackPressed sets this to 1, and
        // the login item sets it to 3 or 0 before leaving.
        pager.setCurrentItem(Globals.globalTabPosition);

        LangHelper.getScreenWidth(getBaseContext());
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        final ActionBar actionbar = getSupportActionBar();
        // getSupportActionBar can return null if no action bar was set, so the styling is skipped
        // in that case.
        if (actionbar != null) {
            //Set toggle icon
            actionbar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionbar.setDisplayHomeAsUpEnabled(true);
            actionbar.setHomeButtonEnabled(true);
            actionbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }

    }
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        final Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> children_headerOne = Arrays.asList((res.getStringArray(R.array.elements_home_ar)));
        List<String> children_headerTwo = Arrays.asList((res.getStringArray(R.array.elements_about_company_ar)));
        List<String> children_headerThree = Arrays.asList((res.getStringArray(R.array.news_titles_ar)));
        List<String> children_headerFour = Arrays.asList((res.getStringArray(R.array.elements_media_ccenter_ar)));
        List<String> children_headerFive = Arrays.asList((res.getStringArray(R.array.elements_information_center_ar)));
        List<String> children_headerSix = Arrays.asList((res.getStringArray(R.array.rewards_titles_ar)));
        List<String> children_headerSeven = Arrays.asList((res.getStringArray(R.array.community_initiatives_titles_ar)));

        listDataChild.put(listDataHeader.get(0), children_headerOne);
        listDataChild.put(listDataHeader.get(1), children_headerTwo);
        listDataChild.put(listDataHeader.get(2), children_headerThree);
        listDataChild.put(listDataHeader.get(3), children_headerFour);
        listDataChild.put(listDataHeader.get(4), children_headerFive);
        listDataChild.put(listDataHeader.get(5), children_headerSix);
        listDataChild.put(listDataHeader.get(6), children_headerSeven);
    }


    @Override
    public void onBackPressed() {
        // The next screen that reads globalTabPosition will open on tab 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    protected void onPause(){
        super.onPause();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle your other action bar items...
        switch (item.getItemId()) {
            case R.id.action_settings:
                startActivity(new Intent(this, SettingsActivity.class));
                return true;
            case android.R.id.home: {
                return super.onOptionsItemSelected(item);
            }
            default:
                break;
        }

        return false;
    }

    /**
     * The spinner's four flag items are placed by index, and each index matches a stored country
     * id: 0 means 1, 1 means 2, 2 means 3 and 3 means 30.
     */
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem menuItem = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) menuItem.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item,
                R.id.txt, list);
        spinner.setAdapter(adapter);

        final SharedPreferences prefs = getSharedPreferences("ShaPreferences",MODE_PRIVATE);
        // Reloads the country id from preferences each time the menu is built. If nothing is
        // stored, it defaults to 1.
        Globals.countryid = prefs.getInt("countryid", 1);
        int currentCountryIndex=0;
        // An id outside 1, 2, 3 and 30 leaves the index at 0, so the first flag is shown.
        switch(Globals.countryid){
            case 1: currentCountryIndex=0;break;
            case 2: currentCountryIndex=1;break;
            case 3: currentCountryIndex=2;break;
            case 30: currentCountryIndex=3;break;
        }
        // Passing false means no selection animation. The listener is attached after this call, so
        // this initial selection is not handled as a user change.
        spinner.setSelection(currentCountryIndex,false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent,	View view, int newCountryIndex, long id) {
                int oldCountryIndex=0;
                switch(Globals.countryid){
                    case 1: oldCountryIndex=0;break;
                    case 2: oldCountryIndex=1;break;
                    case 3: oldCountryIndex=2;break;
                    case 30: oldCountryIndex=3;break;
                }
                // Only react when a different country was picked
                if(oldCountryIndex!=newCountryIndex){
                    // Maps the picked index back to an id. Picking index 2 stores 3, and any index
                    // outside 0 to 3 stores 1.
                    Globals.countryid =1;
                    switch(newCountryIndex)
                    {
                        case 0:  Globals.countryid =1; break;
                        case 1:  Globals.countryid = 2; break;
                        case 2:  Globals.countryid =3; break;
                        case 3:  Globals.countryid =30; break;
                        default:  Globals.countryid =1;break;
                    }

                    SharedPreferences.Editor edit = prefs.edit();
                    edit.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new instance started next reads the new
                    // id when it builds its menu.
                    edit.commit();
                    // Starting a fresh copy and finishing this one rebuilds the whole screen for
                    // the chosen country.
                    Intent intent = new Intent(AssociationsAndUnionsActivity.this, AssociationsAndUnionsActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String labelString = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(labelString);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String toggleLoginMenuItemTitle;
        // The label depends on the language and the login state. When logged in, a loginMode of
        // "1" picks the company wording and any other value picks the personal-account wording.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

            if(Globals.logged){

                if (Globals.loginMode.equals("1")){
                    toggleLoginMenuItemTitle="Company Account"; //Company
                }else{
                    toggleLoginMenuItemTitle="My Account"; //User
                }
            }else{
                toggleLoginMenuItemTitle="Login"; //Not logged
            }
        } else {
            if(Globals.logged){
                if (Globals.loginMode.equals("1")){
                    toggleLoginMenuItemTitle="\u062d\u0633\u0627\u0628 \u0627\u0644\u0634\u0631\u0643\u0629"; //Company
                }else{
                    toggleLoginMenuItemTitle="\u062d\u0633\u0627\u0628\u064a"; //User
                }
            }else{
                toggleLoginMenuItemTitle="\u062a\u0633\u062c\u064a\u0644 \u062f\u062e\u0648\u0644";//Not logged
            }
        }
        Drawable loginSwitcherIcon;
        // The icon follows the same logged flag as the label, so both always show the same state.
        if(Globals.logged) {
            loginSwitcherIcon = getResources().getDrawable(R.mipmap.ic_account);
        }else{
            loginSwitcherIcon = getResources().getDrawable(R.mipmap.ic_login);
        }

        // The title text given to add is replaced at once by setTitle. SHOW_AS_ACTION_ALWAYS keeps
        // the item in the toolbar instead of the overflow menu.
        menu.add("logingswitcher")
                .setTitle(toggleLoginMenuItemTitle)
                .setIcon(loginSwitcherIcon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // In both branches this activity finishes after starting the next one, so
                        // going back from there does not return here.
                        if(Globals.logged){
                            if(LangHelper.getLangShortName(getBaseContext()).equals("ar")){
                                // 3 in Arabic and 0 in English are the mirrored positions that the
                                // adapter maps to the same PageFragment.newInstance(22) page.
                                Globals.globalTabPosition =3;
                            }else{
                                Globals.globalTabPosition =0;
                            }
                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            if(Globals.loginMode.equals("1")){
                                intent= new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            else{
                                intent= new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            // The account screen receives the login marker plus the account id and
                            // user name taken from Globals.
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            finish();
                        }else{
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Returning true makes the menu built above visible.
        return true;
    }


}
