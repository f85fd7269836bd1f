/*
 * Shows a tabbed pager whose screen title, tab labels and page fragments are all picked from the
 * shared value Globals.mId, with Arabic or English resources chosen by the current language short
 * name. onCreate sets the title and the titles array first, then builds MyPagerAdapter from that
 * array; the adapter reads Globals.mId again each time it creates a page. The options menu adds a
 * country spinner, stored in the "ShaPreferences" preferences under "countryid", and a login or
 * account item. Changing the country, pressing the account item, or returning with
 * Globals.come_from_settings set all finish this screen and open a new one.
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
import com.group.nerva.hatemhaircenter.InformationCenter.ReportsActivity;
import com.group.nerva.hatemhaircenter.NEWS.NEWSFragment;
import com.group.nerva.hatemhaircenter.Offers.OffersActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * Activity built on BaseDrawerActivity; what it shows depends on Globals.mId as it stands when
 * onCreate runs, so that value must be set before the activity starts.
 */
public class NEWSActivity extends BaseDrawerActivity {

    private final Handler handler = new Handler();

    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;

    private Drawable oldBackground = null;
    /**
     * Colour of the tab strip's underline indicator, applied in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");

    /**
     * Background and text colours for the tab strip, applied once in onCreate after the strip is
     * bound to the pager.
     */
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    /**
     * Tab labels for the pager; its length is the adapter's page count, so it must be assigned
     * before the adapter is built.
     */
    private String[] titles;

    protected NavigationView mNavigationView;

    private DrawerLayout drawer;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    Toolbar toolbar;

    /**
     * Drawer group headers and their child lists, filled by prepareListData; each header string is
     * the key for its children.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    /**
     * The annotation only silences the lint API warning; the runtime SDK check means
     * setLayoutDirection runs only on API 17 and up, and older devices keep the default direction.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before setUpDrawer and the findViewById calls below, or the views
        // they look up would not exist yet.
        setContentView(R.layout.activity_main);

        setUpDrawer();

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Only the short name "ar" takes the Arabic branch; every other language falls through to
        // the English branch below.
        if (LangHelper.getLangShortName(this.getBaseContext()).equals("ar"))
        {
            // Default set before the switch because the Arabic default case only sets the title,
            // so an unlisted id keeps news_titles_ar as its tabs.
            titles = getResources().getStringArray(R.array.news_titles_ar);

            // Each case sets both the action bar title and the tab label array; for example,
            // Globals.mId 4111 shows the completed-projects title and loads completed_projects_ar.
            switch (Globals.mId) {
                case 1: {
                    setTitle("الإتحاد في عيون الإعلام");
                    titles = getResources().getStringArray(R.array.eyes_titles_ar);
                    break;
                }
                case 5: {
                    setTitle("مواقع ذات صلة");
                    titles = getResources().getStringArray(R.array.related_links_titles_ar);
                    break;
                }
                case 8: {
                    setTitle("الشركاء");
                    titles = getResources().getStringArray(R.array.partners_titles_ar);
                    break;
                }
                case 18: {
                    setTitle("الأرشيف");
                    titles = getResources().getStringArray(R.array.achive_titles_ar);
                    break;
                }
                case 1100: {
                    setTitle("الأخبار الرئيسية");
                    titles = getResources().getStringArray(R.array.main_news_titles_ar);
                    break;
                }
                case 1616: {
                    setTitle("المدونات والنشرات");
                    titles = getResources().getStringArray(R.array.blogs_and_releases_ar);
                    break;
                }
                case 1919: {
                    setTitle("الشكاوي والمقترحات");
                    titles = getResources().getStringArray(R.array.complaints_and_suggestions_ar);
                    break;
                }
                case 2200: {
                    setTitle("الأخبار الأكثر مشاهدة");
                    titles = getResources().getStringArray(R.array.most_viewed_news_titles_ar);
                    break;
                }
                case 3300: {
                    setTitle("الأخبار");
                    titles = getResources().getStringArray(R.array.news_titles_ar);
                    break;
                }
                case 3333: {
                    setTitle("الأحداث");
                    titles = getResources().getStringArray(R.array.news_events_ar);
                    break;
                }
                case 4111: {
                    setTitle("المشاريع المنتهية");
                    titles = getResources().getStringArray(R.array.completed_projects_ar);
                    break;
                }
                case 4222: {
                    setTitle("المشاريع قيد التنفيذ");
                    titles = getResources().getStringArray(R.array.ongoing_projects_ar);
                    break;
                }
                case 4333: {
                    setTitle("قائمة المشاريع");
                    titles = getResources().getStringArray(R.array.news_titles_ar);
                    break;
                }
                case 4400: {
                    setTitle("مواقع صديقة");
                    titles = getResources().getStringArray(R.array.related_sites_titles_ar);
                    break;
                }
                case 4444: {
                    setTitle("وصل حديثا");
                    titles = getResources().getStringArray(R.array.recently_arrived_titles_ar);
                    break;
                }
                case 5500: {
                    setTitle("الرعاة");
                    titles = getResources().getStringArray(R.array.faq_titles_ar);
                    break;
                }
                case 6666: {
                    setTitle("أسئلة شائعة");
                    titles = getResources().getStringArray(R.array.faq_titles_ar);
                    break;
                }
                case 7777: {
                    setTitle("العروض الخاصة");
                    titles = getResources().getStringArray(R.array.offers_titles_ar);
                    break;
                }
                default: {
                    setTitle("الأخبار");
                    break;
                }

            }

            // The RTL switch is wrapped so that a failure only prints the stack trace; the screen
            // then stays in its default layout direction.
            try{
                forceRTLIfSupported();
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
            }
        }
        else
        {
            // Preloaded as a fallback; in this branch the default case also reloads
            // news_titles_en, so an unlisted id always ends with the English news tabs.
            titles = getResources().getStringArray(R.array.news_titles_en);
            switch (Globals.mId)
            {
                case 5:
                {
                    setTitle("RELATED SITES");
                    titles = getResources().getStringArray(R.array.recently_arrived_titles_en);
                    break;
                }
                case 8:
                {
                    setTitle("PARTNERS");
                    titles = getResources().getStringArray(R.array.partners_titles_en);
                    break;
                }
                case 34:
                {
                    setTitle("EVENTS");
                    titles = getResources().getStringArray(R.array.news_events_en);
                    break;
                }
                case 1100:
                {
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.main_news_titles_ar);
                    break;
                }
                case 1616:
                {
                    setTitle("Blogs and Releases");
                    titles = getResources().getStringArray(R.array.blogs_and_releases_en);
                    break;
                }
                case 1919:
                {
                    setTitle("Complaints and Suggestions");
                    titles = getResources().getStringArray(R.array.complaints_and_suggestions_en);
                    break;
                }
                case 2200:
                {
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.most_viewed_news_titles_ar);
                    break;
                }
                case 3300:
                {
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                }
                case 3333:
                {
                    setTitle("Events");
                    titles = getResources().getStringArray(R.array.news_events_en);
                    break;
                }
                case 4111:
                {
                    setTitle("Completed projects");
                    titles = getResources().getStringArray(R.array.completed_projects_en);
                    break;
                }
                case 4222:
                {
                    setTitle("Ongoing projects");
                    titles = getResources().getStringArray(R.array.ongoing_projects_en);
                    break;
                }
                case 4333:
                {
                    setTitle("Projects list");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                }
                case 4400:
                {
                    setTitle("RELATED SITES");
                    titles = getResources().getStringArray(R.array.related_sites_titles_en);
                    break;
                }
                case 4444:
                {
                    setTitle("NEW ARRIVALS");
                    titles = getResources().getStringArray(R.array.recently_arrived_titles_ar);
                    break;
                }
                case 5555:
                {
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                }
                case 7777:
                {
                    setTitle("SPECIAL OFFERS");
                    titles = getResources().getStringArray(R.array.offers_titles_en);
                    break;
                }
                default:
                {
                    setTitle("NEWS");
                    titles = getResources().getStringArray(R.array.news_titles_en);
                    break;
                }
            }
        }

        // The adapter keeps this same array, so the page count and tab labels match the title
        // picked above.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current density; for example, at density 2.0 the page
        // margin is 8 px.
        final int pageMargin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                        .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // The adapter must already be set when the strip is bound, because PagerSlidingTabStrip
        // reads its tab labels and count from the pager's adapter.
        pager.setCurrentItem(0);
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);

        tabs.setShouldExpand(true);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);
        // Tabs are only shown for the completed and ongoing projects screens
        if (Globals.mId != 4111 && Globals.mId != 4222)
            tabs.setVisibility(View.GONE);


        // The home button shows the menu icon instead of the up arrow; its clicks reach
        // onOptionsItemSelected as android.R.id.home.
        final ActionBar ab = getSupportActionBar();
        if (ab != null)
        {
            ab.setHomeAsUpIndicator(R.mipmap.ic_menu);
            ab.setDisplayHomeAsUpEnabled(true);
            ab.setHomeButtonEnabled(true);

            ab.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }

    /**
     * Pairs the first seven entries of nav_drawer_labels with their child lists by index, so that
     * array needs at least seven entries or get() throws IndexOutOfBoundsException. Arrays.asList
     * gives fixed-size lists, so these lists cannot be added to or removed from later.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<String>();
        listDataChild = new HashMap<String, List<String>>();

        // Adding child data
        Resources res = getResources();
        listDataHeader = Arrays.asList(res.getStringArray(R.array.nav_drawer_labels));

        List<String> homeKids = Arrays.asList(res.getStringArray(R.array.elements_home_ar));
        List<String> aboutKids = Arrays.asList(res.getStringArray(R.array.elements_about_company_ar));
        List<String> newsKids = Arrays.asList(res.getStringArray(R.array.news_titles_ar));
        List<String> mediaKids = Arrays.asList(res.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> infokids = Arrays.asList(res.getStringArray(R.array.elements_information_center_ar));
        List<String> rewardsKids = Arrays.asList(res.getStringArray(R.array.rewards_titles_ar));
        List<String> commInitKids = Arrays.asList(res.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), homeKids); // Header, Child data
        listDataChild.put(listDataHeader.get(1), aboutKids);
        listDataChild.put(listDataHeader.get(2), newsKids);
        listDataChild.put(listDataHeader.get(3), mediaKids);
        listDataChild.put(listDataHeader.get(4), infokids);
        listDataChild.put(listDataHeader.get(5), rewardsKids);
        listDataChild.put(listDataHeader.get(6), commInitKids);
    }

    /**
     * Settings opens SettingsActivity and home goes to the base class. Any other id returns false,
     * so it is left unhandled here; the login item added at runtime consumes its own clicks before
     * this method is reached.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        switch (id){
            case R.id.action_settings:
                startActivity(new Intent(NEWSActivity.this,
                        SettingsActivity.class));
                return true;
            case android.R.id.home:
                return super.onOptionsItemSelected(item);

        }
        return false;
    }

    /**
     * When the flag is set, the activity restarts itself with the same intent and no transition
     * animation, so onCreate runs again and re-reads the language, titles and menu. The flag is
     * cleared before finish so that the new instance's onResume does not restart again.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (Globals.come_from_settings){
            Globals.come_from_settings = false;
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    /**
     * Stores tab position 1 in the shared globals before the default back handling, so the screen
     * shown next can read it.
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
     * Creates pages on demand from Globals.mId and the position; because it is an inner class, it
     * can reach the activity to read the current language.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the array passed in, not a copy, and its length sets the number of pages.
         */
        private final String[] TITLES;


        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position comes from the pager, which only asks for 0 up to getCount() minus 1,
            // so the index stays inside the array.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        /**
         * Only positions 0 and 1 depend on Globals.mId; any later position gets a
         * SuperAwesomeCardFragment built from its index.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // Ids 4444 and 7777 use OffersActivity.newInstance, and the listed news ids
                    // pass the id unchanged to NEWSFragment. Every id not matched by any test
                    // falls to ReportsActivity.newInstance at the end.
                    if (Globals.mId == 4444 || Globals.mId == 7777)
                        return OffersActivity.newInstance(Globals.mId);
                    else
                    if (Globals.mId == 1100 || Globals.mId == 2200 || Globals.mId == 3300 || Globals.mId == 4400 || Globals.mId == 5500)
                        return NEWSFragment.newInstance(Globals.mId);
                    else if (Globals.mId == 4111){
                        // For 4111 the first page gets a language-specific id: 4112 in Arabic,
                        // 4113 otherwise.
                        if (LangHelper.getLangShortName(NEWSActivity.this.getBaseContext()).equals("ar")) {
                            return NEWSFragment.newInstance(4112);
                        } else {
                            return NEWSFragment.newInstance(4113);
                        }
                    } else if (Globals.mId == 4222) {
                        // For 4222 the first page gets 4221 in Arabic, 4223 otherwise.
                        if (LangHelper.getLangShortName(NEWSActivity.this.getBaseContext()).equals("ar")) {
                            return NEWSFragment.newInstance(4221);
                        } else {
                            return NEWSFragment.newInstance(4223);
                        }
                    } else if (Globals.mId == 4333) {
                        // For 4333 both pages get the same PageFragment built from the unchanged
                        // id.
                        return PageFragment.newInstance(Globals.mId);
                    }
                    else
                        return ReportsActivity.newInstance(Globals.mId);
                // The second page follows the same id tests as the first, but 4111 and 4222 map to
                // their own second-page ids.
                case 1:
                    if (Globals.mId == 4444 || Globals.mId == 7777)
                        return OffersActivity.newInstance(Globals.mId);
                    else
                    if (Globals.mId == 1100 || Globals.mId == 2200 || Globals.mId == 3300 || Globals.mId == 4400 || Globals.mId == 5500)
                        return NEWSFragment.newInstance(Globals.mId);
                    else if (Globals.mId == 4111){
                        // For 4111 the second page gets 4114 in Arabic, 4115 otherwise; together
                        // with the first page this gives four separate ids.
                        if (LangHelper.getLangShortName(NEWSActivity.this.getBaseContext()).equals("ar")) {
                            return NEWSFragment.newInstance(4114);
                        } else {
                            return NEWSFragment.newInstance(4115);
                        }
                    }
                    else if (Globals.mId == 4222){
                        // For 4222 the second page gets 4224 in Arabic, 4225 otherwise.
                        if (LangHelper.getLangShortName(NEWSActivity.this.getBaseContext()).equals("ar")) {
                            return NEWSFragment.newInstance(4224);
                        } else {
                            return NEWSFragment.newInstance(4225);
                        }
                    }
                    else if (Globals.mId == 4333) {
                        return PageFragment.newInstance(Globals.mId);
                    }
                    else
                        return ReportsActivity.newInstance(Globals.mId);
                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        /**
         * Returning null means the adapter saves no page state, so after the activity is recreated
         * the pager calls getItem again to build each page.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu must contain an item with id spinner whose action view is a Spinner;
        // the cast and the calls below rely on it.
        getMenuInflater().inflate(R.menu.main, menu);

        // Four flag entries with empty labels; their order must match the index-to-country mapping
        // used below.
        final ArrayList<ItemData> list = new ArrayList<ItemData>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);

        Spinner spinner = (Spinner) item.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);

        spinner.setAdapter(adapter);

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences",0);
        // Loads the stored country into the shared global, using 1 when nothing has been saved
        // yet.
        Globals.countryid = sharedPreferences.getInt("countryid", 1);

        int position = 0;

        // Maps the country id to a spinner index: 1 to 0, 2 to 1, 3 to 2, 30 to 3, and any other
        // id to 0.
        switch(Globals.countryid)
        {
            case 1:
            {
                position = 0;
                break;
            }
            case 2:
            {
                position = 1;
                break;
            }
            case 3:
            {
                position = 2;
                break;
            }
            case 30:
            {
                position = 3;
                break;
            }
            default:
            {
                position = 0;
                break;
            }
        }

        // The selection is set before the listener is attached. The listener also compares against
        // the current country, so the callback Spinner can send during its first layout does not
        // restart the screen.
        spinner.setSelection(position, false);

        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Index of the country already stored; an id outside the four known ones leaves it
                // at 0.
                int current_pos = 0;

                switch(Globals.countryid)
                {
                    case 1:
                    {
                        current_pos = 0;
                        break;
                    }
                    case 2:
                    {
                        current_pos = 1;
                        break;
                    }
                    case 3:
                    {
                        current_pos = 2;
                        break;
                    }
                    case 30:
                    {
                        current_pos = 3;
                        break;
                    }
                }

                // Acts only when the user picks a different flag. For example, with countryid 30
                // (index 3), picking index 1 stores countryid 2 and relaunches the screen.
                if (current_pos != i)
                {
                    Globals.countryid = 1;
                    switch(i)
                    {
                        case 0:
                        {
                            Globals.countryid = 1;
                            break;
                        }
                        case 1:
                        {
                            Globals.countryid = 2;
                            break;
                        }
                        case 2:
                        {
                            Globals.countryid = 3;
                            break;
                        }
                        case 3:
                        {
                            Globals.countryid = 30;
                            break;
                        }
                        default:
                        {
                            Globals.countryid = 1;
                            break;
                        }
                    }

                    SharedPreferences sharedPreferences = NEWSActivity.this.getSharedPreferences("ShaPreferences",0);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit writes the value before the new instance starts, so its
                    // onCreateOptionsMenu reads the new country.
                    editor.commit();

                    // A fresh intent is used, so the new instance depends only on the globals and
                    // preferences, not on this activity's extras.
                    Intent intent = new Intent( NEWSActivity.this, NEWSActivity.class);
                    NEWSActivity.this.startActivity(intent);

                    NEWSActivity.this.finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        String subtitle1 = LangHelper.getDisplayShortName(this);
        SpannableString s1 = new SpannableString(subtitle1);
        s1.setSpan(new ForegroundColorSpan(Color.BLUE), 0, s1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Here only the short name "en" gets English labels, and every other language gets the
        // Arabic ones; a loginMode of "1" picks the company-account label.
        String itemTitle = "";

        if (LangHelper.getLangShortName(this.getBaseContext()).equals("en"))
        {
            if (Globals.logged)
            {
                if (Globals.loginMode.equals("1"))
                    itemTitle = "Company Account";
                else
                    itemTitle = "My Account";
            }
            else
                itemTitle = "Login";
        }
        else
        {
            if (Globals.logged){
                if (Globals.loginMode.equals("1"))
                    itemTitle = "حساب الشركة";
                else
                    itemTitle = "حسابي";
            }else
                itemTitle = "تسجيل دخول";
        }

        Drawable itemIcon = null;

        // The icon follows the same logged-in state as the title, so both always describe the same
        // action.
        if (Globals.logged)
            itemIcon = getResources().getDrawable(R.mipmap.ic_account);
        else
            itemIcon = getResources().getDrawable(R.mipmap.ic_login);

        // This item is added in code, not from the menu resource, and SHOW_AS_ACTION_ALWAYS keeps
        // it on the toolbar.
        menu.add("logingswitcher")
                .setTitle(itemTitle)
                .setIcon(itemIcon)
                .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {

                        // A logged-in user goes to UserAccountActivity; the tab position set first
                        // is 3 for Arabic and 0 otherwise.
                        if (Globals.logged)
                        {
                            Intent mIntent = null;

                            if (LangHelper.getLangShortName(NEWSActivity.this.getBaseContext()).equals("ar"))
                            {
                                Globals.globalTabPosition = 3;
                            }
                            else
                            {
                                Globals.globalTabPosition = 0;
                            }

                            mIntent = new Intent(NEWSActivity.this.getBaseContext(), UserAccountActivity.class);

                            if (Globals.loginMode.equals("1"))
                                mIntent = new Intent(NEWSActivity.this.getBaseContext(), UserAccountActivity.class);
                            else
                                mIntent = new Intent(NEWSActivity.this.getBaseContext(), UserAccountActivity.class);


                            // The account id and user name are copied from the globals into the
                            // intent, so the account screen receives them as extras.
                            mIntent.putExtra("logged", "logged");
                            mIntent.putExtra("accountId", Globals.accountId);
                            mIntent.putExtra("accountUserName", Globals.accountUserName);

                            NEWSActivity.this.startActivity(mIntent);
                            NEWSActivity.this.finish();
                        }
                        else
                        {
                            // A user who is not logged in goes to LoginActivity, and this screen
                            // finishes so it is not left on the back stack.
                            Intent intent = new Intent(NEWSActivity.this.getBaseContext(), LoginActivity.class);
                            NEWSActivity.this.startActivity(intent);
                            NEWSActivity.this.finish();
                        }

                        // Returning true consumes the click, so onOptionsItemSelected is not
                        // called for this item.
                        return true;
                    }
                })
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        // Returning true makes the menu, with its spinner and account item, appear.
        return true;
    }
}
