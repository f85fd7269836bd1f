/*
 * Builds the main tabbed screen. Tab titles come from the Arabic or English string array depending
 * on the current language, and the options menu holds a country flag spinner and a login or
 * account item. onCreate sets up the drawer, the toolbar, the pager and the tab strip in that
 * order, and MyPagerAdapter supplies one fragment per title. State passes to other screens through
 * static fields on Globals and through the "countryid" entry in the "ShaPreferences" preferences.
 * Changing the country, or tapping the account item, starts a new activity and calls finish() on
 * this one.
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

public class MainCategoriesActivity extends BaseDrawerActivity {

    private final Handler handler = new Handler();
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    protected NavigationView mNavigationView;
    private ExpandableListView drawerList;
    private String[] titles;
    private Drawable oldBackground = null;
    /**
     * Tab strip colours, applied once in onCreate: the indicator, the strip background and the tab
     * text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * On API 17 (JELLY_BEAN_MR1) and above, sets the whole window's layout direction to
     * right-to-left. The version check keeps older devices from calling setLayoutDirection, which
     * does not exist there, and the annotation lets lint accept the guarded call.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Runs after setContentView, so the layout is already inflated when the drawer is set up.
        setUpDrawer();
        // Set a Toolbar to replace the ActionBar.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);


        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // The language decides both the tab titles and the window title. Only the exact code "ar"
        // takes the Arabic branch, and every other language gets English. The right-to-left call
        // is wrapped in try/catch, so a failure there is printed and onCreate carries on.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            titles = getResources().getStringArray(R.array.main_categories_titles_ar);
            setTitle("مركز حاتم للشعر");
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            titles = getResources().getStringArray(R.array.main_categories_titles_en);
            setTitle("Hatem Hair Center");
        }

        // The titles array also sizes the pager, with one tab per entry.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the current screen density, e.g. 8px on a screen with density
        // 2.0.
        final int pageMargin = (int) TypedValue
                .applyDimension(
                        TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);
        // Must follow pager.setAdapter, because the strip reads its tab titles from the pager's
        // adapter.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        ActionBar actionBar = getSupportActionBar();

        // The toolbar installed above supplies this bar. The Up slot shows the menu icon, and the
        // bar gets a fixed background colour.
        if (actionBar != null) {// Enable the Up button
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }

    }

    /**
     * Builds the drawer's group labels and maps each of the first seven labels to its child list,
     * always using the Arabic child arrays whatever the language. nav_drawer_labels needs at least
     * seven entries, or get() throws IndexOutOfBoundsException. Two equal labels share one map
     * key, so the later put replaces the earlier list. The Arrays.asList lists are fixed size, so
     * adding to or removing from them later throws.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();
        Resources res = getResources();
        String[] home_group_titles, about_company_group_titles, news_group_titles;
        String[] media_center_group_titles, information_center_group_titles, rewards_group_titles, community_initiatives_group_titles;
        // Adding child data
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));
        home_group_titles = res.getStringArray(R.array.elements_home_ar);
        about_company_group_titles = res.getStringArray(R.array.elements_about_company_ar);
        news_group_titles = res.getStringArray(R.array.news_titles_ar);
        media_center_group_titles = res.getStringArray(R.array.elements_media_ccenter_ar);
        information_center_group_titles = res.getStringArray(R.array.elements_information_center_ar);
        rewards_group_titles = res.getStringArray(R.array.rewards_titles_ar);
        community_initiatives_group_titles = res.getStringArray(R.array.community_initiatives_titles_ar);


        List<String> home = Arrays.asList(home_group_titles);
        List<String> about_company = Arrays.asList(about_company_group_titles);
        List<String> news = Arrays.asList(news_group_titles);
        List<String> media_center = Arrays.asList(media_center_group_titles);
        List<String> information_center = Arrays.asList(information_center_group_titles);
        List<String> rewards = Arrays.asList(rewards_group_titles);
        List<String> community_initiatives = Arrays.asList(community_initiatives_group_titles);

        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), about_company);
        listDataChild.put(listDataHeader.get(2), news);
        listDataChild.put(listDataHeader.get(3), media_center);
        listDataChild.put(listDataHeader.get(4), information_center);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), community_initiatives);

    }


    // Navigation Drawer

    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    Toolbar toolbar;


    /**
     * Only the home (Up) button is passed to the base class. Every other item returns false, so
     * default handling continues; the login item handles its own clicks through a listener.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                return super.onOptionsItemSelected(item);
        }
        return false;
    }

    /**
     * Serves the pager's fragments and tab titles from the array it was given. The array is held
     * by reference, so its length fixes the tab count.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] TITLES) {
            super(fm);
            this.TITLES = TITLES;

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
         * Tab 0 clears Globals.cId and builds its fragment from whatever Globals.mId holds when
         * the pager first asks for that page. So mId has to be set before this activity shows.
         * Every other tab gets a card fragment that knows only its position.
         */
        @Override
        public Fragment getItem(int position) {
            if (position != 0) {
                return SuperAwesomeCardFragment.newInstance(position);
            } else {
                Globals.cId = 0;
                return com.group.nerva.hatemhaircenter.Categories.SubCategoryActivity.newInstance(Globals.mId);
            }
        }

        //Returns a Parcelable representation of the pager's state, or null if no state information is to be saved
        @Override
        public Parcelable saveState() {
            // Returning null keeps no page state, so after recreation each tab's fragment is built
            // fresh through getItem.
            return null;
        }

    }

    /**
     * Sets the shared tab index to 1 before leaving, so the next screen that reads
     * Globals.globalTabPosition sees that value.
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


    /**
     * Inflates the main menu, fills the country spinner, selects the entry for the saved country
     * id, and appends the login or account item. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        this.getMenuInflater().inflate(R.menu.main, menu);


        // Four flag entries with empty labels. Their order gives the spinner positions 0 to 3 used
        // by both id mappings below.
        ArrayList<ItemData> spinnerData = new ArrayList<ItemData>();
        spinnerData.add(new ItemData("", R.drawable.uae_32));
        spinnerData.add(new ItemData("", R.drawable.ksa_32));
        spinnerData.add(new ItemData("", R.drawable.egy_32));
        spinnerData.add(new ItemData("", R.drawable.jor_32));


        MenuItem item = menu.findItem(R.id.spinner);

        Spinner spinner = (Spinner) item.getActionView();
        spinner.setAdapter(new SpinnerAdapter(
                this, R.layout.spinner_item,
                R.id.txt, spinnerData));
        // Reads the saved country id (default 1) into Globals and turns it into a spinner
        // position. Ids 1, 2, 3 and 30 give positions 0 to 3, and any other id falls back to 0;
        // e.g. a stored 30 selects position 3.
        SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        Globals.countryid = settings.getInt("countryid", 1);
        int presetValue;
        switch (Globals.countryid) {
            case 1:
                presetValue = 0;
                break;
            case 2:
                presetValue = 1;
                break;
            case 3:
                presetValue = 2;
                break;
            case 30:
                presetValue = 3;
                break;
            default:
                presetValue = 0;
        }
        // The selection is set without animation before the listener is attached. The listener
        // also compares positions, so a callback for the position already shown does nothing.
        spinner.setSelection(presetValue, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                int currentVal;
                switch (Globals.countryid) {
                    case 1:
                        currentVal = 0;
                        break;
                    case 2:
                        currentVal = 1;
                        break;
                    case 3:
                        currentVal = 2;
                        break;
                    case 30:
                        currentVal = 3;
                        break;
                    default:
                        currentVal = 0;
                }
                // Acts only on a real change. The position is turned back into an id, e.g.
                // position 1 gives id 2. The id is saved with commit(), so it is written before
                // the relaunched activity reads it in its own onCreateOptionsMenu. An unknown
                // stored id shows as position 0, so picking position 0 then leaves it unchanged.
                if (currentVal != position) {
                    Globals.countryid = 1;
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
                    }

                    SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();
                    // Relaunches this same activity and finishes the current one, so the whole
                    // screen is rebuilt with the new country.
                    Intent intent = new Intent(MainCategoriesActivity.this, MainCategoriesActivity.class);
                    startActivity(intent);
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });


        String displayShortName = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(displayShortName);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), 33);
        String topItemTitle;
        // Any language other than "en" gets the Arabic labels here, while the tab titles above
        // give English to anything other than "ar". When logged in, loginMode "1" selects the
        // company account label.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

            if (Globals.logged)
                if (Globals.loginMode.equals("1")) {
                    topItemTitle = "Company Account";
                } else {
                    topItemTitle = "My Account";
                }
            else {
                topItemTitle = "Login";
            }
        } else {
            if (Globals.logged)
                if (Globals.loginMode.equals("1")) {
                    topItemTitle = "حساب الشركة";
                } else {
                    topItemTitle = "حسابي";
                }
            else {
                topItemTitle = "تسجيل دخول";
            }
        }
        // Added in code rather than from the menu resource. It shows the account icon when logged
        // in and the login icon otherwise, and always appears in the bar.
        menu.add("logingswitcher").setTitle(topItemTitle).setIcon(Globals.logged
                ? R.mipmap.ic_account : R.mipmap.ic_login).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {


            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent intent;
                // Logged-in users open UserAccountActivity with their account id and user name as
                // extras. The tab index set first is 3 for Arabic and 0 otherwise, and every
                // loginMode branch builds the same intent. Both paths finish this activity, so
                // pressing back does not return here.
                if (Globals.logged) {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3;
                    } else {
                        Globals.globalTabPosition = 0;
                    }
                    intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    if (Globals.loginMode.equals("1")) {
                        intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    } else if (Globals.loginMode.equals("2")) {
                        intent = new Intent(getBaseContext(), UserAccountActivity.class);
                    }
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);
                    startActivity(intent);

                    finish();
                } else {
                    intent = new Intent(getBaseContext(), LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }
}
