/*
 * Shows a tabbed pager whose title, tab labels and page order follow the stored language, with the
 * layout mirrored for Arabic. onCreate picks a language-specific title array, and MyPagerAdapter
 * builds one page per title, reversing the four content pages for Arabic. The options menu adds a
 * country spinner and a login or account item. A new country is saved under "countryid" in
 * "ShaPreferences" and applied by restarting this activity, while the login item leaves for the
 * login or account screen. Globals.globalTabPosition is shared with other screens: it picks the
 * opening tab here and is written on back and before opening the account screen.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.TargetApi;
import android.content.Context;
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
import com.group.nerva.hatemhaircenter.InformationCenter.ReportsActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class LawsAndProjectsActivity extends BaseDrawerActivity
{

    private final Handler handler = new Handler();
    protected NavigationView mNavigationView;
    private DrawerLayout drawer;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * Tab strip colours applied in onCreate: black indicator, near-white background and black
     * text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");

    private int textColor = Color.parseColor("#000000");
    Toolbar toolbar;

    /**
     * Chosen by language in onCreate; its length is the page count and its entries are the tab
     * labels.
     */
    private String[] titles;
    private ExpandableListView drawerList;
    private ActionBarDrawerToggle actionBarDrawerToggle;

    /**
     * Drawer data filled by prepareListData, mapping each header label to its list of child
     * labels.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;


    /**
     * Mirrors this activity's window; the API 17 check guards setLayoutDirection.
     */
    @TargetApi(17)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= 17)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();


        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Arabic selects the Arabic labels and title and mirrors the layout; a failure while
        // mirroring is only logged, so the screen still opens.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            titles = getResources().getStringArray(R.array.laws_and_projects_titles_ar);
            setTitle("القوانين والمشاريع");
            try
            {
                forceRTLIfSupported();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            titles = getResources().getStringArray(R.array.laws_and_projects_titles_en);
            setTitle("Laws and Projects");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // 4 dp converted to pixels for the gap between pages, for example 8 pixels at density 2.0.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager treats a limit below 1 as 1, so one page on each side of the current page
        // stays built.
        pager.setOffscreenPageLimit(0);
        // The tab is restored from the shared position before the strip is bound, so the strip
        // starts on it; ViewPager clamps an out-of-range value to the first or last page.
        pager.setCurrentItem(Globals.globalTabPosition);
        LangHelper.getScreenWidth(getBaseContext());
        // The strip reads its labels from the pager's adapter, so it is bound only after
        // setAdapter.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        // The action bar may be absent, so it is styled only when present: the menu icon as the
        // home button and a solid #6A2057 background.
        final ActionBar supportActionBar = this.getSupportActionBar();
        if (supportActionBar != null)
        {
            supportActionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }

    /**
     * Always uses the Arabic child arrays, whatever the language. nav_drawer_labels needs at least
     * seven entries, or get throws IndexOutOfBoundsException, and a repeated header keeps only the
     * last list put under it.
     */
    private void prepareListData()
    {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutCompany = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationCenter = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> initiatives = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));
        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), aboutCompany);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), informationCenter);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), initiatives);
    }


    /**
     * Serves one page per title, creating each page's fragment on demand in getItem.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter
    {

        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles)
        {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position)
        {
            return TITLES[position];
        }

        @Override
        public int getCount()
        {
            return TITLES.length;
        }

        /**
         * The four content pages appear in opposite orders. English gets PageFragment 30,
         * ReportsActivity 32, ReportsActivity 34 and PageFragment 28. Arabic gets 28, 34, 32 and
         * 30. The language is read again each time a page is created. Any position from 4 upward,
         * present only when the title array is longer, gets a SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position)
        {
            switch (position)
            {
                case 0:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    {
                        return PageFragment.newInstance(30);
                    }
                    else
                    {
                        return PageFragment.newInstance(28);
                    }
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    {
                        return ReportsActivity.newInstance(32);
                    }
                    else
                    {
                        return ReportsActivity.newInstance(34);
                    }

                case 2:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    {
                        return ReportsActivity.newInstance(34);
                    }
                    else
                    {
                        return ReportsActivity.newInstance(32);
                    }

                case 3:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    {
                        return PageFragment.newInstance(28);
                    }
                    else
                    {
                        return PageFragment.newInstance(30);
                    }

                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        /**
         * Returning null drops the state FragmentStatePagerAdapter would otherwise save, so after
         * recreation pages are built afresh through getItem rather than restored.
         */
        @Override
        public Parcelable saveState()
        {

            return null;
        }
    }


    /**
     * Sets the shared tab to index 1 before leaving, so the next pager that reads it opens on its
     * second tab.
     */
    @Override
    public void onBackPressed()
    {
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause()
    {

        super.onPause();
    }


    /**
     * Home is left to the base class and settings opens SettingsActivity; any other item returns
     * false and is not consumed here. The login or account item has its own click listener, which
     * consumes the click first.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        int id = item.getItemId();
        switch (id)
        {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            case R.id.action_settings:
                Intent iSettings = new Intent(this, SettingsActivity.class);
                startActivity(iSettings);
                return true;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // Flags in fixed order; spinner position maps to country id as 0 to 1, 1 to 2, 2 to 3 and
        // 3 to 30.
        final ArrayList<ItemData> listItems = new ArrayList<ItemData>();
        listItems.add(new ItemData("", R.drawable.uae_32));
        listItems.add(new ItemData("", R.drawable.ksa_32));
        listItems.add(new ItemData("", R.drawable.egy_32));
        listItems.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);
        Spinner v = (Spinner) item.getActionView();
        final SpinnerAdapter sa = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, listItems);
        v.setAdapter(sa);


        // The saved id (1 when none is stored) is loaded into Globals and turned into a spinner
        // position, with unknown ids falling back to position 0.
        Globals.countryid = (getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE)).getInt("countryid", 1);
        int select = 0;
        switch (Globals.countryid)
        {
            case 1:
                select = 0;
                break;
            case 2:
                select = 1;
                break;
            case 3:
                select = 2;
                break;
            case 30:
                select = 3;
                break;
            default:
                select = 0;
                break;
        }

        // The listener compares each selection with the current country, so the first callback for
        // the restored position does nothing and showing the menu does not restart the activity.
        v.setSelection(select, false);

        v.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l)
            {
                int select = 0;
                switch (Globals.countryid)
                {
                    case 1:
                        select = 0;
                        break;
                    case 2:
                        select = 1;
                        break;
                    case 3:
                        select = 2;
                        break;
                    case 30:
                        select = 3;
                        break;
                    default:
                        select = 0;
                        break;
                }

                // Only a real change acts. For example, with 30 saved (position 3), picking
                // position 1 sets the id to 2. The id is written with commit(), which returns
                // after the write, and this activity is restarted so it is rebuilt with the new
                // Globals.countryid.
                if (select != i)
                {
                    Globals.countryid = 1;
                    switch (i)
                    {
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
                    SharedPreferences pref = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();

                    final Intent my_intent = new Intent(LawsAndProjectsActivity.this, LawsAndProjectsActivity.class);
                    startActivity(my_intent);
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView)
            {

            }
        });

        String toDisplay = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(toDisplay);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Logged-in users see the company-account title when loginMode is "1" and the
        // personal-account title otherwise, and logged-out users see a login title; Arabic uses
        // the Arabic counterparts.
        String menuTitle = "";
        if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
        {
            if (Globals.logged)
            {
                if (Globals.loginMode.equals("1"))
                {
                    menuTitle = "Company Account";
                }
                else
                {
                    menuTitle = "My Account";
                }
            }
            else
            {
                menuTitle = "Login";
            }
        }
        else
        {
            if (Globals.logged)
            {
                if (Globals.loginMode.equals("1"))
                {
                    menuTitle = "حساب الشركة";
                }
                else
                {
                    menuTitle = "حسابي";
                }
            }
            else
            {
                menuTitle = "تسجيل دخول";
            }
        }

        // The icon follows login state only, not language.
        Drawable icon = null;
        if (Globals.logged)
        {
            icon = getResources().getDrawable(R.mipmap.ic_account);
        }
        else
        {
            icon = getResources().getDrawable(R.mipmap.ic_login);
        }


        // Shown in the action bar when there is room; returning true from its listener consumes
        // the click.
        menu.add("logingswitcher").setTitle(menuTitle).setIcon(icon).setOnMenuItemClickListener(
                new MenuItem.OnMenuItemClickListener()
                {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem)
                    {
                        // A logged-in user goes to UserAccountActivity with the account id and
                        // user name as extras, and a logged-out user goes to LoginActivity; in
                        // both cases this activity finishes.
                        if (Globals.logged)
                        {

                            // Index 3 in Arabic and 0 in English name the same page, the
                            // PageFragment built with 30, because getItem reverses the order.
                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                            {
                                Globals.globalTabPosition = 3;
                            }
                            else
                            {
                                Globals.globalTabPosition = 0;
                            }


                            Intent intentProfile = new Intent(getBaseContext(), UserAccountActivity.class);
                            if (Globals.loginMode.equals("1"))
                            {
                                intentProfile = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            else
                            {
                                intentProfile = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            intentProfile.putExtra("logged", "logged");
                            intentProfile.putExtra("accountId", Globals.accountId);
                            intentProfile.putExtra("accountUserName", Globals.userName);
                            startActivity(intentProfile);
                            finish();
                        }
                        else
                        {


                            Intent intentLogin = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intentLogin);
                            finish();
                        }
                        return true;
                    }
                }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);


        return true;
    }
}
