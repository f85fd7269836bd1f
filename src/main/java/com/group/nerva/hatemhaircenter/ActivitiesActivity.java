/*
 * Shows a tabbed activities screen whose pages come from a string array chosen by the device
 * language, with Arabic also forcing a right-to-left window. onCreate wires the pager adapter, tab
 * strip and colored action bar, then opens the tab stored in Globals.globalTabPosition.
 * onCreateOptionsMenu adds a country spinner and a login or account item, both of which read and
 * write the shared Globals state. A country change is saved to the "ShaPreferences" store and the
 * activity restarts itself. MyPagerAdapter picks a NEWSFragment argument per tab, using a
 * different order for English and Arabic.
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
import com.group.nerva.hatemhaircenter.NEWS.NEWSFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * The drawer list fields are filled by prepareListData, and the tab fields are set in onCreate.
 */
public class ActivitiesActivity extends BaseDrawerActivity {

    private ExpandableListView drawerList;
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    Toolbar toolbar;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private String[] titles;
    private final Handler handler = new Handler();
    private Drawable oldBackground = null;
    /**
     * Three colors for the tab strip, applied in onCreate: black indicator, near-white background
     * and black text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");
    protected NavigationView mNavigationView;


    /**
     * The annotation lets the API 17 call compile against a lower minimum SDK, and the runtime
     * check below keeps it from running on older devices.
     */
    @TargetApi(17)
    private void forceRTLIfSupported() {
        // On devices below API 17 the window keeps its default layout direction.
        if (Build.VERSION.SDK_INT >= 17)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpDrawer and the findViewById calls, because they look
        // up views in it.
        setContentView(R.layout.activity_main);
        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Any language other than "ar" gets the English branch, so the title array and window
        // direction depend only on this check.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.activities_titles_ar);
            setTitle("النشاطات");
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.accessories_titles_en);
            setTitle("Activities");
        }

        // The title array fixes the tab count: each entry becomes one page, and its text is the
        // tab label.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);


        // Converts 4 dp to pixels for the gap between pages; at a density of 2.0 this gives 8 px.
        final int pageMargin = (int) TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        // ViewPager raises a limit below 1 to its default of 1, so neighbouring pages are still
        // kept alive.
        pager.setOffscreenPageLimit(0);


        // Restores the tab left in the shared global, which is set by the back button and by the
        // account menu item in this class. The value must be a valid index for the current title
        // array.
        pager.setCurrentItem(Globals.globalTabPosition);

        LangHelper.getScreenWidth(getBaseContext());
        // The strip takes its tab labels from the pager's adapter, so this call has to come after
        // pager.setAdapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar can be null if the theme supplies no action bar, so styling is
        // skipped in that case.
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            ColorDrawable col = new ColorDrawable(Color.parseColor("#6A2057"));

            actionBar.setBackgroundDrawable(col);

        }
    }


    /**
     * Builds the header-to-children map for an expandable drawer list. The first seven
     * nav_drawer_labels entries are headers, each mapped to one child string array; fewer than
     * seven labels makes get throw IndexOutOfBoundsException. Duplicate labels would overwrite
     * earlier entries in the map.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<String, List<String>>();

        Resources res = getResources();
        String[] chailds = res.getStringArray(R.array.nav_drawer_labels);
        // Arrays.asList returns a fixed-size list backed by the array, so adding to or removing
        // from listDataHeader later would throw.
        listDataHeader = Arrays.asList(chailds);

        /**
         * Home
         */
        chailds = res.getStringArray(R.array.elements_home_ar);
        List<String> elements_home = Arrays.asList(chailds);

        /**
         * About us
         */
        chailds = res.getStringArray(R.array.elements_about_company_ar);
        List<String> elements_about = Arrays.asList(chailds);
        /**
         * News
         */
        chailds = res.getStringArray(R.array.news_titles_ar);
        List<String> elements_news = Arrays.asList(chailds);
        /**
         * Media Corner
         */
        chailds = res.getStringArray(R.array.elements_media_ccenter_ar);
        List<String> elements_media_corner = Arrays.asList(chailds);
        /**
         * Information
         */
        chailds = res.getStringArray(R.array.elements_information_center_ar);
        List<String> elements_information = Arrays.asList(chailds);
        /**
         * Rewards
         */
        chailds = res.getStringArray(R.array.rewards_titles_ar);
        List<String> elements_rewards = Arrays.asList(chailds);
        /**
         * Community initiatives
         */
        chailds = res.getStringArray(R.array.community_initiatives_titles_ar);
        List<String> elements_community_initiatives = Arrays.asList(chailds);

        // Keys come from the header list by position, so the order of nav_drawer_labels has to
        // match the order of these child arrays.
        listDataChild.put(listDataHeader.get(0), elements_home); // Home
        listDataChild.put(listDataHeader.get(1), elements_about); // about us
        listDataChild.put(listDataHeader.get(2), elements_news); // News
        listDataChild.put(listDataHeader.get(3), elements_media_corner); // Media
        listDataChild.put(listDataHeader.get(4), elements_information);
        listDataChild.put(listDataHeader.get(5), elements_rewards); // Rewards
        listDataChild.put(listDataHeader.get(6), elements_community_initiatives);


    }


    @Override
    public void onBackPressed() {
        // Tab 1 becomes the starting tab for the next screen that reads Globals.globalTabPosition.
        Globals.globalTabPosition = 1;
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    /**
     * The home button is passed to the superclass, and Settings opens SettingsActivity. Any other
     * item, including the spinner, returns false so it is not consumed here.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
            case R.id.action_settings:
                Intent prefsActivity = new Intent(this, SettingsActivity.class);
                startActivity(prefsActivity);
                return true;
        }
        return false;
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Four flag-only entries whose order must match the spinner position to country id mapping
        // used below.
        ArrayList<ItemData> dataList = new ArrayList<>();

        dataList.add(new ItemData("", R.drawable.uae_32));
        dataList.add(new ItemData("", R.drawable.ksa_32));
        dataList.add(new ItemData("", R.drawable.egy_32));
        dataList.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) item.getActionView();

        SpinnerAdapter adapter;
        adapter = new com.group.nerva.hatemhaircenter.SpinnerAdapter(this,
                R.layout.spinner_item, R.id.txt, dataList);

        spinner.setAdapter(adapter);

        SharedPreferences prefs = getSharedPreferences("ShaPreferences",
                MODE_PRIVATE);
        // A missing preference defaults to country id 1. An id not covered by the switch leaves
        // index at 0, which selects the first flag.
        Globals.countryid = prefs.getInt("countryid", 1);
        // Spinner positions 0..3 stand for country ids 1, 2, 3 and 30
        int index = 0;
        switch (Globals.countryid) {
            case (1):
                index = 0;
                break;
            case (2):
                index = 1;
                break;
            case (3):
                index = 2;
                break;
            case (30):
                index = 3;
                break;
        }
        // Passing false sets the selection without animation, and it happens before the listener
        // is attached.
        spinner.setSelection(index, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id) {

                // Maps the current country id back to its spinner position, defaulting to 0 for
                // unknown ids. A selection event for the position already shown is then ignored,
                // so an initial callback does not trigger a restart.
                int tmp = 0;
                switch (Globals.countryid) {
                    case (30):
                        tmp = 3;
                        break;
                    case (1):
                        tmp = 0;
                        break;
                    case (2):
                        tmp = 1;
                        break;
                    case (3):
                        tmp = 2;
                        break;
                }

                // Example: stored id 30 gives tmp 3. Picking position 1 sets id 2, saves it, and
                // restarts this activity so the screen reloads for the new country.
                if (tmp != pos) {

                    Globals.countryid = 1;
                    switch (pos) {
                        case (0):
                            Globals.countryid = 1;
                            break;
                        case (1):
                            Globals.countryid = 2;
                            break;
                        case (2):
                            Globals.countryid = 3;
                            break;
                        case (3):
                            Globals.countryid = 30;
                            break;
                    }
                    SharedPreferences.Editor editor = getSharedPreferences(
                            "ShaPreferences", MODE_PRIVATE).edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new id is stored before the activity
                    // finishes and the fresh instance reads it in onCreateOptionsMenu.
                    editor.commit();
                    Intent i = new Intent(ActivitiesActivity.this, ActivitiesActivity.class);
                    startActivity(i);
                    finish();

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        SpannableString s = new SpannableString(LangHelper.getDisplayShortName(this));
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // The title depends on three things: the language ("en" or otherwise), whether a user is
        // logged in, and whether loginMode is "1" (company account).
        String switcherTitle = "";
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    switcherTitle = "Company Account";
                } else {
                    switcherTitle = "My Account";
                }
            } else {
                switcherTitle = "Login";
            }
        } else {
            if (Globals.logged) {
                if (Globals.loginMode.equals("1")) {
                    switcherTitle = "حساب الشركة";
                } else {
                    switcherTitle = "حسابي";
                }
            } else {
                switcherTitle = "تسجيل دخول";
            }
        }
        // The icon follows only the logged-in flag, not the login mode.
        int resourcId = Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login;
        Drawable drawable =
                getResources().getDrawable(resourcId);

        MenuItem logginSwitcher = menu.add("logingswitcher").setTitle(switcherTitle).setIcon(drawable)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // A logged-in user is sent to UserAccountActivity in either login mode,
                        // along with the global account id and user name. The start tab is set
                        // first: 3 for Arabic, 0 otherwise.
                        if (Globals.logged) {

                            if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                                Globals.globalTabPosition = 3;
                            } else
                                Globals.globalTabPosition = 0;

                            Intent intent = new Intent(getBaseContext(), UserAccountActivity.class);

                            if (Globals.loginMode.equals("1")) {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else {
                                intent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            intent.putExtra("logged", "logged");
                            intent.putExtra("accountId", Globals.accountId);
                            intent.putExtra("accountUserName", Globals.userName);
                            startActivity(intent);
                            finish();

                        } else {
                            // When no one is logged in the item opens LoginActivity. Both branches
                            // finish this activity, so returning needs a fresh launch.
                            Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }


                        return true;
                    }
                });
        // 2 is MenuItem.SHOW_AS_ACTION_ALWAYS, which keeps the item on the action bar rather than
        // in the overflow menu.
        logginSwitcher.setShowAsAction(2);

        return true;
    }

    /**
     * Serves one fragment per entry of the titles array passed in. Being an inner class, it can
     * read the activity's base context for the language check.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions come from the pager and stay below getCount, so the index is always within
            // the array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Positions 0 to 5 create a NEWSFragment whose argument depends on the language. The
         * Arabic sequence 28, 27, 29, 25, 24, 23 is the English sequence 23, 24, 25, 29, 27, 28 in
         * reverse, so under Arabic tab 0 gets what English shows at tab 5. Position 6 and above
         * falls back to SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position) {
            Fragment frg;
            switch (position) {
                case (0):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(23);
                    } else {
                        frg = NEWSFragment.newInstance(28);
                    }
                    break;
                case (1):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(24);
                    } else {
                        frg = NEWSFragment.newInstance(27);
                    }
                    break;
                case (2):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(25);
                    } else {
                        frg = NEWSFragment.newInstance(29);
                    }
                    break;
                case (3):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(29);
                    } else {
                        frg = NEWSFragment.newInstance(25);
                    }
                    break;
                case (4):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(27);
                    } else {
                        frg = NEWSFragment.newInstance(24);
                    }
                    break;
                case (5):
                    if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
                        frg = NEWSFragment.newInstance(28);
                    } else {
                        frg = NEWSFragment.newInstance(23);
                    }
                    break;
                default:
                    frg = SuperAwesomeCardFragment.newInstance(position);
            }
            return frg;
        }

        @Override
        public Parcelable saveState() {
            return null;
        }

    }
}
