/*
 * Shows one product category screen: a localized title picked from Globals.mId, a one-page pager
 * whose page is the fragment OffersActivity.newInstance builds for Globals.cId, and an action bar
 * menu with a country spinner and a login or account item. State travels through Globals and the
 * "ShaPreferences" file rather than through intent extras. Picking a different country saves its
 * id, starts a new ProductsActivity and finishes this one, so the screen is rebuilt from the same
 * Globals values. The login item hands off to LoginActivity or UserAccountActivity and also
 * finishes this activity.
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
import com.group.nerva.hatemhaircenter.Offers.OffersActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class ProductsActivity extends BaseDrawerActivity {

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private DrawerLayout drawer;
    private ExpandableListView drawerList;
    /**
     * Drawer data filled only by prepareListData: the header labels in order, and a map from each
     * header label to its child labels.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;
    protected NavigationView mNavigationView;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private PagerSlidingTabStrip tabs;
    Toolbar toolbar;
    private final Handler handler = new Handler();
    /**
     * Tab labels, one per pager page; onCreate sets a single entry, so the pager has exactly one
     * page.
     */
    private String[] titles;
    private Drawable oldBackground = null;
    /**
     * Colors applied to the tab strip in onCreate: indicator, background and tab text.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Mirrors the whole window to right-to-left. View.setLayoutDirection exists only from API 17,
     * so the version check keeps older devices from calling it; the annotation only tells lint the
     * call is guarded.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported() {

        if (Build.VERSION.SDK_INT >= 17) {
            this.getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    /**
     * Order matters: the layout must be set before setUpDrawer and the findViewById calls, and the
     * toolbar must become the support action bar before getSupportActionBar is read below.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);
        // This title is always replaced by the switch below, because both default branches set one
        // too; Globals.title survives only as the single tab label.
        this.setTitle(Globals.title);
        titles = new String[]{Globals.title};
        String deviceLanguage = LangHelper.getLangShortName(getBaseContext());


        // Only an exact "ar" gets Arabic titles and right-to-left layout; every other language
        // code takes the English branch.
        if (deviceLanguage.equals("ar")) {
            // Known category ids get a fixed Arabic title; any other id, for example 9999, falls
            // to the default products title.
            switch (Globals.mId) {
                case 1:
                    this.setTitle("حقائب");
                    break;
                case 17:
                    this.setTitle("سيدات");
                    break;
                case 18:
                    this.setTitle("رجال");
                    break;
                case 85:
                    this.setTitle("مستحضرات التجميل");
                    break;
                case 208:
                    this.setTitle("إكسسوارات");
                    break;
                case 148:
                    this.setTitle("المنزل و الحديقة");
                    break;
                case 180:
                    this.setTitle("الطفل و الأم");
                    break;
                case 115:
                    this.setTitle("المجوهرات و الساعات");
                    break;
                case 68:
                    this.setTitle("الأحذية");
                    break;
                case 230:
                    this.setTitle("المأكولات والحلويات");
                    break;
                case 20:
                    this.setTitle("ملابس رجالية");
                    break;
                case 46:
                    this.setTitle("ملابس نسائية");
                    break;
                default:
                    this.setTitle("المنتجات");
                    break;
            }
            // A failure while forcing the layout direction is printed and ignored, so the screen
            // still opens left-to-right with its Arabic title.
            try {
                forceRTLIfSupported();
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            switch (Globals.mId) {
                case 1:
                    this.setTitle("Bags");
                    break;
                case 17:
                    this.setTitle("Women");
                    break;
                case 18:
                    this.setTitle("Men");
                    break;
                case 85:
                    this.setTitle("Cosmetic");
                    break;
                case 208:
                    this.setTitle("Accessories");
                    break;
                case 148:
                    this.setTitle("Home and Garden");
                    break;
                case 180:
                    this.setTitle("Child and mother");
                    break;
                case 115:
                    this.setTitle("Jewelry and watches");
                    break;
                case 68:
                    this.setTitle("Shoes");
                    break;
                case 230:
                    this.setTitle("Food and sweets");
                    break;
                case 20:
                    this.setTitle("Men clothes");
                    break;
                case 46:
                    this.setTitle("Women clothes");
                    break;
                default:
                    this.setTitle("Products");
                    break;
            }
        }//end if else
        // With titles holding one entry, the adapter reports a count of one and getItem is only
        // asked for position 0.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);
        pager.setAdapter(adapter);

        // 4 dp converted to pixels for this screen's density, e.g. 8 px at density 2.0, leaving a
        // gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        // ViewPager raises a limit below 1 to its default of 1, so this behaves as 1.
        pager.setOffscreenPageLimit(0);
        pager.setCurrentItem(0);

        // Must follow setAdapter: PagerSlidingTabStrip throws if the pager has no adapter when it
        // is attached.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        ActionBar actionBar = getSupportActionBar();
        // getSupportActionBar is null when no action bar was installed, so the styling is skipped
        // rather than crashing.
        if (actionBar != null) {
            // Home shows a menu icon; its clicks reach onOptionsItemSelected as android.R.id.home
            // and are passed to the base class.
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));


        }//end if

    }//end onCreate


    /**
     * Builds drawer headers from nav_drawer_labels and pairs the first seven with their Arabic
     * child arrays. The label array needs at least seven entries or get throws
     * IndexOutOfBoundsException, and a repeated label overwrites an earlier entry in the map. The
     * lists from Arrays.asList are fixed-size views, so adding or removing items throws.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();

        listDataChild = new HashMap<>();

        Resources res = getResources();

        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        // get side menu elements
        List<String> home = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutx = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> newsx = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> media = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> info_center = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewards = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> rest_ini = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));


        listDataChild.put(listDataHeader.get(0), home); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutx);
        listDataChild.put(listDataHeader.get(2), newsx);
        listDataChild.put(listDataHeader.get(3), media);
        listDataChild.put(listDataHeader.get(4), info_center);
        listDataChild.put(listDataHeader.get(5), rewards);
        listDataChild.put(listDataHeader.get(6), rest_ini);


    }

    /**
     * Only the home button is passed to the base class; any other id returns false so the system
     * keeps dispatching. The login item never needs this path, since its own click listener
     * returns true and consumes the click first.
     */
    public boolean onOptionsItemSelected(final MenuItem item) {

        switch (item.getItemId()) {

            case android.R.id.home:

                return super.onOptionsItemSelected(item);

            default:

                return false;
        }
    }

    @Override
    public void onBackPressed() {
        // Set before the activity finishes, so whatever screen reads Globals.globalTabPosition
        // next sees 1.
        Globals.globalTabPosition = 1;
        super.onBackPressed();


    }


    @Override
    protected void onPause() {
        super.onPause();


    }

    /**
     * Builds the menu each time it is created: inflate main, fill and preselect the country
     * spinner, then append the login or account item. Returning true makes the menu show.
     */
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);


        // country spinner items
        ArrayList<ItemData> list = new ArrayList<>();

        // Flag-only entries; their order fixes spinner positions 0 to 3, which map to country ids
        // 1, 2, 3 and 30 below.
        list.add(new ItemData("", R.drawable.uae_32));

        list.add(new ItemData("", R.drawable.ksa_32));

        list.add(new ItemData("", R.drawable.egy_32));

        list.add(new ItemData("", R.drawable.jor_32));

        // The main menu must give R.id.spinner a Spinner action view, otherwise this cast or the
        // null action view fails.
        final Spinner spinner = (Spinner) menu.findItem(R.id.spinner).getActionView();

        spinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));

        SharedPreferences pref;
        pref = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The saved country, default 1, replaces any in-memory value.
        Globals.countryid = pref.getInt("countryid", 1);
        int cid = 0;
        // Country id to spinner position; an id outside the four known ones leaves position 0.
        switch (Globals.countryid) {
            case 1:
                cid = 0;
                break;
            case 2:
                cid = 1;
                break;
            case 3:
                cid = 2;
                break;
            case 30:
                cid = 3;
                break;

        }

        // False skips the selection animation. Spinner still reports the initial selection to the
        // listener once laid out, which the check inside the listener turns into a no-op.
        spinner.setSelection(cid, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {

                // Recomputed from the current country so only a real change restarts: e.g. stored
                // id 30 gives cid 3, so a callback for position 3 does nothing, while position 1
                // saves id 2 and restarts.
                int cid = 0;
                switch (Globals.countryid) {
                    case 1:
                        cid = 0;
                        break;
                    case 2:
                        cid = 1;
                        break;
                    case 3:
                        cid = 2;
                        break;
                    case 30:
                        cid = 3;
                        break;

                }
                if (cid != position) {

                    Globals.countryid = 1;
                    // Position back to country id: 0 to 1, 1 to 2, 2 to 3, 3 to 30, anything else
                    // 1.
                    switch (position){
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

                    SharedPreferences.Editor edit = getSharedPreferences("ShaPreferences", MODE_PRIVATE).edit();
                    edit.putInt("countryid", Globals.countryid);
                    // commit writes synchronously, so the new instance's onCreateOptionsMenu reads
                    // the new id.
                    edit.commit();
                    //Restart
                    Intent intentx = new Intent(ProductsActivity.this, ProductsActivity.class);
                    // A fresh instance plus finish rebuilds the screen for the new country; the
                    // category Globals are untouched, so the same category reappears.
                    ProductsActivity.this.startActivity(intentx);

                    ProductsActivity.this.finish();


                }//end if
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });//end spinner select listner


        String name = LangHelper.getDisplayShortName(this);
        SpannableString s = new SpannableString(name);
        s.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Device language
        String deviceLanguage = LangHelper.getLangShortName(getBaseContext());
        // Unlike onCreate, this tests for "en", so any language that is not English gets the
        // Arabic labels.
        String pmenuTitle = "";
        if (deviceLanguage.equals("en")) {

            if (Globals.logged) {
                // loginMode "1" gets the company account label; any other value gets the personal
                // one.
                if (Globals.loginMode.equals("1")) {
                    pmenuTitle = "Company Account";
                } else {
                    pmenuTitle = "My Account";
                }//end if

            } else {
                pmenuTitle = "Login";

            }

        } else {

            if (Globals.logged) {

                if (Globals.loginMode.equals("1")) {
                    pmenuTitle = "حساب الشركة";
                } else {
                    pmenuTitle = "حسابي";
                }//end if

            } else {
                pmenuTitle = "تسجيل دخول";

            }//end if
        }//end if else
        //Add Login / Account Menu Item
        menu.add("logingswitcher").setTitle(pmenuTitle).setIcon(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                    // Logged-in users go to UserAccountActivity, others to LoginActivity; either
                    // way this activity finishes, leaving the back stack.
                    @Override
                    public boolean onMenuItemClick(final MenuItem item) {

                        // Tab position for the account screen: 3 when the language is "ar", 0
                        // otherwise.
                        if (Globals.logged) {
                            String defaultDeviceLanguage = LangHelper.getLangShortName(getBaseContext());
                            if (defaultDeviceLanguage.equals("ar")) {
                                Globals.globalTabPosition = 3;
                            } else {
                                Globals.globalTabPosition = 0;
                            }


                            Intent accountIntent = new Intent(getBaseContext(), UserAccountActivity.class);


                            if (Globals.loginMode.equals("1")) {
                                accountIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            } else {
                                accountIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                            }
                            // Account identity is sent as extras taken from the current Globals
                            // values.
                            accountIntent.putExtra("logged", "logged");
                            accountIntent.putExtra("accountId", Globals.accountId);
                            accountIntent.putExtra("accountUserName", Globals.accountUserName);
                            ProductsActivity.this.startActivity(accountIntent);
                            ProductsActivity.this.finish();



                        } else {
                            Intent reservationIntent = new Intent(getBaseContext(), LoginActivity.class);
                            ProductsActivity.this.startActivity(reservationIntent);
                            ProductsActivity.this.finish();
                        }//end if

                        // True consumes the click, so onOptionsItemSelected is not called for this
                        // item.
                        return true;


                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);


        return true;
    }


    /**
     * Page count is the title count; page 0 is the fragment OffersActivity.newInstance returns for
     * Globals.cId, read when the page is built, and any later position gets a
     * SuperAwesomeCardFragment for that position.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(final FragmentManager fm, final String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(final int position) {
            // position must be below TITLES.length, which the pager guarantees through getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(final int position) {


            if (position == 0) {
                return OffersActivity.newInstance(Globals.cId);
            }
            else
                return SuperAwesomeCardFragment.newInstance(position);


        }

        /**
         * Returning null drops the adapter's saved fragment states, so after recreation pages are
         * rebuilt through getItem instead of restored.
         */
        public Parcelable saveState() {
            return null;
        }
    }

}
