/*
 * Shows tabbed pages in a ViewPager with a PagerSlidingTabStrip. Tab titles come from an Arabic or
 * English string array chosen by the app language, and for Arabic the window is forced
 * right-to-left on API 17 and up. The first four tabs hold ReportsActivity fragments built with
 * fixed ids, and any later tab a SuperAwesomeCardFragment. The starting tab is read from
 * Globals.globalTabPosition, which this activity also writes: a back press sets it to 1, and the
 * account menu item sets it before leaving. The options menu adds one always-shown item whose
 * label, icon and target depend on Globals.logged and Globals.loginMode.
 */
package com.group.nerva.hatemhaircenter.NationalTeam;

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
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class NationalTeamActivity extends BaseDrawerActivity {

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Tab strip indicator colour; together with BGColor and textColor it is applied to the strip
     * in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private DrawerLayout drawer;
    /**
     * The length of this array sets how many tabs the pager adapter offers.
     */
    private String[] titles;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    Toolbar toolbar;


    @TargetApi(17)
    private void forceRTLIfSupported() {

        // View.setLayoutDirection exists only from API 17 (JELLY_BEAN_MR1), so older devices keep
        // their default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The language short name picks both the tab titles array and the screen title.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            titles = getResources().getStringArray(R.array.national_team_titles_ar);
            setTitle("المنتخب الوطني");

            // Any exception is printed and ignored, leaving the default layout direction.
            try {
                forceRTLIfSupported();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        } else {

            titles = getResources().getStringArray(R.array.national_team_titles_en);
            setTitle("National Team");

        }


        // The adapter is built after titles is chosen because its page count and titles come from
        // that array.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels; for example, a display density of 2.0 gives 8 px.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises any limit below 1 to 1, so one page on each side of the current page is
        // still kept.
        pager.setOffscreenPageLimit(0);

        // ViewPager clamps an out-of-range position into 0 to count - 1.
        pager.setCurrentItem(Globals.globalTabPosition);

        int screenWidth = LangHelper.getScreenWidth(getBaseContext());
        // The strip reads the pager's adapter here, so the pager must already have its adapter
        // set.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

            // The support action bar exists only after setSupportActionBar, hence the null check.
            ActionBar actionBar = getSupportActionBar();
            if (actionBar != null) {
                actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu); // set a custom icon for the default home button
                actionBar.setDisplayHomeAsUpEnabled(true); // show or hide the default home button
                actionBar.setHomeButtonEnabled(true);
                actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
            }

    }

    /**
     * Maps each drawer header label to its child labels. The header array needs at least seven
     * entries, or get(6) throws. All child lists are read from Arabic arrays.
     */
    private void prepareListData() {

        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();

        // Arrays.asList returns a fixed-size list backed by the resource array, and it replaces
        // the ArrayList created just above.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> company = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> dailyNeeds = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));

        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> socialAds = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        // Headers are used as map keys, so a repeated header string would overwrite an earlier
        // header's children.
        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), company);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), dailyNeeds);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), socialAds);

    }


    @Override
    public void onBackPressed()
    {
        // Set before leaving so the next screen that reads Globals.globalTabPosition starts on tab
        // 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the Home/Up button is handled here
        int id = item.getItemId();

        // Any item other than Home/Up is reported as not handled.
        if (id != android.R.id.home) {
            return false;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater()

                .inflate(R.menu.main, menu);
        String title = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(title);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        String titleMenu= "";
        // The label is English only for "en"; any other language gets the Arabic label. Company
        // accounts (loginMode "1") get their own label.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    titleMenu = "Company Account";
                } else {
                    titleMenu = "My Account";
                }
            } else {
                titleMenu = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    titleMenu = "حساب الشركة";
                } else {
                    titleMenu = "حسابي";
                }
            } else {
                titleMenu = "تسجيل دخول";
            }
        }
        // The icon follows Globals.logged: account when logged in, login otherwise.
        menu.add("logingswitcher")
                .setTitle(titleMenu)
                .setIcon(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // Logged in: sets the tab position to 3 for Arabic and 0 otherwise, then
                        // opens the account screen with its id and user name and finishes this
                        // activity.
                        if (Globals.logged) {
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Globals.globalTabPosition = 3;
                            } else {
                                Globals.globalTabPosition = 0;
                            }
                            Intent userAccountIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            if (Globals.loginMode.equals("1")) {
                                userAccountIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else {
                                userAccountIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            userAccountIntent.putExtra("logged", "logged");
                            userAccountIntent.putExtra("accountId", Globals.accountId);
                            userAccountIntent.putExtra("accountUserName", Globals.userName);
                            startActivity(userAccountIntent);
                            finish();
                        } else {

                            // Not logged in: opens the login screen and finishes this activity.
                            Intent loginIntent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(loginIntent);
                            finish();
                        }

                        // Returning true consumes the click, so onOptionsItemSelected is not
                        // called for this item.
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Supplies one page per title and picks each page's fragment by its position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }


        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below TITLES.length, which is also what getCount reports.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            Fragment nextFragment;
            // Positions 0 to 3 get ReportsActivity fragments built with the fixed ids 5000, 5111,
            // 5222 and 5333.
            switch (position) {
                case 0:
                    nextFragment = ReportsActivity.newInstance(5000);
                    break;
                case 1:
                    nextFragment = ReportsActivity.newInstance(5111);
                    break;
                case 2:
                    nextFragment = ReportsActivity.newInstance(5222);
                    break;
                case 3:
                    nextFragment = ReportsActivity.newInstance(5333);
                    break;
                default:
                    // Any tab from position 4 on gets a SuperAwesomeCardFragment built from its
                    // position.
                    nextFragment = SuperAwesomeCardFragment.newInstance(position);
                    break;

            }
            return nextFragment;

        }

        @Override
        public Parcelable saveState() {
            // Returning null saves no fragment states, so after a restore each page is rebuilt
            // fresh through getItem.
            return null;
        }

    }
}
