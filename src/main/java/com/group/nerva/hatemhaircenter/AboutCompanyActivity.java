/*
 * Shows a tabbed screen of company pages: a ViewPager filled by a FragmentStatePagerAdapter whose
 * tab titles come from a string array chosen by the current language, with a PagerSlidingTabStrip
 * bound to that pager. In Arabic the window is laid out right to left, and getItem hands out the
 * pages in reverse order so the content follows the mirrored tabs. The options menu adds a country
 * spinner backed by shared preferences and an account or login item. Changing the country or
 * pressing that item starts an activity and finishes this one. Static fields in Globals carry the
 * starting tab, country id and login state between screens.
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

/**
 * Extends BaseDrawerActivity, which supplies setUpDrawer and handles the home button through
 * super.onOptionsItemSelected.
 */
public class AboutCompanyActivity extends BaseDrawerActivity {

    private final Handler handler = new Handler();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * The indicator, background and text colours are applied to the tab strip at the end of
     * onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    private DrawerLayout drawer;
    private String[] titles;
    private ExpandableListView drawerList;
    /**
     * Both collections are filled only by prepareListData.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    Toolbar toolbar;
    protected NavigationView mNavigationView;

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        // setLayoutDirection exists only from API 17, so on older devices the layout keeps its
        // default direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or those lookups return null.
        setContentView(R.layout.activity_main);

        setUpDrawer();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // The language picks the title array and the screen title, and so the tab count, because
        // the adapter takes its count from that array.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.about_company_titles_ar);
            setTitle("من نحن");
            try {

                // Any exception thrown while forcing right-to-left layout is printed, and the
                // screen carries on in the default direction.
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.about_company_titles_en);
            setTitle("About us");
        }
        // The adapter is built only after titles is set, so getCount and getPageTitle read the
        // array for the current language.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current density, for example 4 × 2.0 = 8 px; the cast
        // drops any fraction.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        pager.setOffscreenPageLimit(0);
        // The starting tab comes from a shared static; in this file it is set to 1 on back and to
        // 3 or 0 when the account item is used.
        pager.setCurrentItem(Globals.globalTabPosition);
        // tabs expand to the full width only on wide screens
        if (LangHelper.getScreenWidth(getBaseContext()) > 500) {
            tabs.setShouldExpand(true);
        } else {
            tabs.setShouldExpand(false);
        }

        // The strip reads its tab titles from the pager's adapter, so it is bound only after
        // setAdapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);


        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null) {
            // The up arrow is replaced by a menu icon, and presses on it reach
            // super.onOptionsItemSelected.
            supportActionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            supportActionBar.setDisplayHomeAsUpEnabled(true);
            supportActionBar.setHomeButtonEnabled(true);
            supportActionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));

        }

    }


    /*
* Preparing the list data
* */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();
        Resources res = getResources();
        // Headers come from nav_drawer_labels, and each child list comes from an Arabic array
        // whatever the current language.
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        List<String> elements_home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutsections = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> news_titles = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media_ccenter_menu = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> information_menu = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> awards_titles = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> initiatives_titles = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        // Adding child data
//        elements home
        listDataChild.put(listDataHeader.get(0), elements_home);
//        about menu
        listDataChild.put(listDataHeader.get(1), aboutsections);
//         news menu
        listDataChild.put(listDataHeader.get(2), news_titles);
//        media center menu
        listDataChild.put(listDataHeader.get(3), media_ccenter_menu);
//        information menu
        listDataChild.put(listDataHeader.get(4), information_menu);
//        awards menu
        listDataChild.put(listDataHeader.get(5), awards_titles);
//        initiatives menu
        listDataChild.put(listDataHeader.get(6), initiatives_titles);
    }

    @Override
    public void onBackPressed() {
        // Set before leaving, so the next screen that reads globalTabPosition opens on tab 1.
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

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
            return true;
        }
        if (id == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }

        return false;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        // The order of these four flag entries fixes the spinner positions 0 to 3, which map to
        // country ids 1, 2, 3 and 30.
        final ArrayList<ItemData> list = new ArrayList<>();

        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        Spinner mySpinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        mySpinner.setAdapter(adapter);

        int countryPosition = 0;
        // The stored id defaults to 1, and any id other than 2, 3 or 30 maps to position 0; for
        // example, a stored 30 selects position 3.
        Globals.countryid = getSharedPreferences("ShaPreferences", 0).getInt("countryid", 1);
        switch (Globals.countryid) {
            case 2:
                countryPosition = 1;
                break;
            case 3:
                countryPosition = 2;
                break;
            case 30:
                countryPosition = 3;
                break;
        }
        // The selection is set without animation before the listener is attached.
        mySpinner.setSelection(countryPosition, false);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The current country's position is worked out again, so a callback that reports
                // the already selected flag does nothing and only a real change goes further.
                int countryPosition = 0;
                switch (Globals.countryid) {
                    case 2:
                        countryPosition = 1;
                        break;
                    case 3:
                        countryPosition = 2;
                        break;
                    case 30:
                        countryPosition = 3;
                        break;
                }
                if (countryPosition != position) {
                    Globals.countryid = 1;
                    // Turns the chosen position back into an id, for example position 3 into 30;
                    // an unknown position falls back to 1.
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
                    SharedPreferences sp = getSharedPreferences("ShaPreferences", 0);
                    SharedPreferences.Editor editor = sp.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the restarted activity reads the new id when
                    // it builds its menu.
                    editor.commit();
                    // Starting a fresh instance and finishing this one rebuilds the whole screen
                    // for the new country.
                    Intent refresh = new Intent(AboutCompanyActivity.this, AboutCompanyActivity.class);
                    startActivity(refresh);
                    AboutCompanyActivity.this.finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        String langShortName = LangHelper.getDisplayShortName(this);

        SpannableString s = new SpannableString(langShortName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        String menuTitle;

        // The label depends on language and login state; loginMode "1" gives the company-account
        // wording.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {


            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    menuTitle = "Company Account";
                } else {
                    menuTitle = "My Account";
                }
            } else {
                menuTitle = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    menuTitle = "حساب الشركة";
                } else {
                    menuTitle = "حسابي";
                }
            } else {
                menuTitle = "تسجيل دخول";
            }
        }

        // The icon follows the same login flag as the title.
        Drawable drawable3 = getResources().getDrawable(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login);
        // The item gets no id, so its clicks go to the listener below, which returns true, and
        // never reach onOptionsItemSelected.
        MenuItem menuItemAcc = menu.add("logingswitcher");
        menuItemAcc.setTitle(menuTitle);
        menuItemAcc.setIcon(drawable3);

        menuItemAcc.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // A logged-in user is sent to the account screen with the starting tab set by
                // language: 3 for Arabic, 0 otherwise.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    Intent myIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                    if (Globals.loginMode.equals("1")) {
                        myIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                    } else {
                        myIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                    }
                    // The account screen receives a "logged" marker plus the account id and user
                    // name held in Globals.
                    myIntent.putExtra("logged", "logged");
                    myIntent.putExtra("accountId", Globals.accountId);
                    myIntent.putExtra("accountUserName", Globals.userName);
                    startActivity(myIntent);
                    AboutCompanyActivity.this.finish();

                } else {
                    // Without a login the user is sent to LoginActivity; in both branches this
                    // activity finishes, so back does not return here.
                    Intent myIntent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(myIntent);
                    AboutCompanyActivity.this.finish();
                }

                return true;
            }
        });
        // Keeps the account item in the action bar instead of the overflow menu.
        menuItemAcc.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        return true;
    }

    /**
     * Adapter whose page count and titles both come from the array passed in; getItem chooses the
     * page content for each position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // position must lie between 0 and the array length minus one, or the array access
            // throws.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * In English, positions 0, 1 and 2 map to pages 1, 2 and 3; in Arabic they map to 3, 2 and
         * 1, so tab 0 shows page 3. Position 3 and above get a SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment fragment = null;

            switch (position) {
                case 0:

                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = PageFragment.newInstance(1);
                    } else {
                        fragment = PageFragment.newInstance(3);
                    }
                    break;
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = PageFragment.newInstance(2);
                    } else {
                        fragment = PageFragment.newInstance(2);
                    }

                    break;
                case 2:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        fragment = PageFragment.newInstance(3);
                    } else {
                        fragment = PageFragment.newInstance(1);
                    }
                    break;
                default:
                    fragment = SuperAwesomeCardFragment.newInstance(position);
                    break;
            }

            return fragment;
        }

        @Override
        public Parcelable saveState() {
            // Because no state bundle is returned, pages are built again through getItem after a
            // restore instead of getting back their saved fragment state.
            return null;  // no pager state is saved
        }
    }

}
