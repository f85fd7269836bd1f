/*
 * Sets up a shared base activity that applies the saved language and locale, wraps the context for
 * Calligraphy fonts, and builds a navigation drawer whose menu works as an accordion of expandable
 * groups. A subclass inflates a layout containing drawer_layout and nav_view, then calls
 * setUpDrawer, which restyles every title, wires the toggle and click listener, and re-expands the
 * group recorded in Globals. Taps flow through DrawerItemClickListener into
 * onDrawerMenuItemClicked. That method either opens or closes a group header through open_subMenue
 * and collapse_all, or writes values into Globals and replaces this activity with another.
 * Expansion state lives in static Globals fields, so it carries across activities that are
 * finished and started anew.
 */
package com.group.nerva.hatemhaircenter;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.TextAppearanceSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.FoldingCell.ProductsListActivity;
import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.Services.ServiceActivity;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Has no layout of its own. mDrawerToggle stays null until a subclass calls setUpDrawer, and
 * onPostCreate and onConfigurationChanged both dereference it, so every subclass must call
 * setUpDrawer during its onCreate.
 */
public class BaseDrawerActivity extends AppCompatActivity {

    private static final String ARG_MENU_ID = "menu_id";

    /**
     * The drawer views are looked up again by id in setUpDrawer, open_subMenue and collapse_all,
     * so the fields always end up pointing at the views of the current content layout.
     */
    protected DrawerLayout mDrawerLayout;
    protected NavigationView mNavigationView;
    /**
     * Created only in setUpDrawer; if it is still null, the lifecycle overrides below throw
     * NullPointerException.
     */
    protected ActionBarDrawerToggle mDrawerToggle;


    @Override
    protected void attachBaseContext(Context newBase) {
        // Calligraphy needs the base context wrapped here, before any view is inflated, so that
        // views created later in this activity pick up its configured fonts.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses are expected to call this first, so the language setup below runs before they
        // inflate their layout.
        super.onCreate(savedInstanceState);

        // The short code is stored before setLocale runs, because setLocale receives only the
        // context and no language argument. equals is called on short_lang, so a null code from
        // getLangShortName would throw.
        String short_lang = LangHelper.getLangShortName(getBaseContext());
        LangHelper.setShortLang(getBaseContext(), short_lang);
        LangHelper.setLocale(getBaseContext());
        // Only "ar" forces right-to-left. Any other code, including "en", leaves the layout
        // direction as the system sets it.
        if(short_lang.equals("ar"))
            LangHelper.forceRTLIfSupported(this);

    }


    /**
     * Call this only after setContentView with a layout holding drawer_layout and nav_view, and
     * before onPostCreate. Otherwise findViewById returns null and the first dereference throws.
     * Every nav_item id used below must also exist in the menu, because findItem returns null for
     * a missing id and getTitle would then throw.
     */
    protected void setUpDrawer() {
        ActionBar ab = getSupportActionBar();
        // getSupportActionBar is null when no action bar or toolbar is installed. In that case the
        // up arrow is skipped, but the drawer is still wired.
        if (ab != null) {
            ab.setHomeButtonEnabled(true);
            ab.setDisplayHomeAsUpEnabled(true);
        }
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list makes NavigationView draw icons in their own colours, so the triangle
        // and logo drawables set later keep their original look.
        mNavigationView.setItemIconTintList(null);

        Menu nav_Menu = mNavigationView.getMenu();

        // Every title block below follows the same pattern. It wraps the current title in a
        // SpannableString, swaps in a hard-coded Arabic title when Globals.lang is "ar", and
        // applies TextAppearance69 from index 0 to the full length with flags 0 so the whole title
        // takes that style. For any other language, the title from the menu resource is kept.
        MenuItem menuItem_1 = nav_Menu.findItem(R.id.nav_item_1);
        SpannableString spanString_1 = new SpannableString(menuItem_1.getTitle());
        // Titles follow Globals.lang, whereas collapse_all and the click handler read LangHelper
        // directly. Both sources have to report the same language for titles, triangle direction
        // and tab mirroring to agree.
        if (Globals.lang.equals("ar"))
            spanString_1 = new SpannableString("الرئيسية");
        spanString_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_1.length(), 0);
        menuItem_1.setTitle(spanString_1);


        MenuItem menuItem_2 = nav_Menu.findItem(R.id.nav_item_2);
        SpannableString spanString_2 = new SpannableString(menuItem_2.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_2 = new SpannableString("من نحن");
        spanString_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_2.length(), 0);
        menuItem_2.setTitle(spanString_2);

        // Sub-items are styled even though collapse_all hides them, so they already carry the
        // right title when open_subMenue makes them visible.
        MenuItem menuItem_2_1 = nav_Menu.findItem(R.id.nav_item_2_1);
        SpannableString spanString_2_1 = new SpannableString(menuItem_2_1.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_2_1 = new SpannableString("عن صالون الواحة");
        spanString_2_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_2_1.length(), 0);
        menuItem_2_1.setTitle(spanString_2_1);

        MenuItem menuItem_2_2 = nav_Menu.findItem(R.id.nav_item_2_2);
        SpannableString spanString_2_2 = new SpannableString(menuItem_2_2.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_2_2 = new SpannableString("الرؤية والرسالة");
        spanString_2_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_2_2.length(), 0);
        menuItem_2_2.setTitle(spanString_2_2);


        MenuItem menuItem_2_3 = nav_Menu.findItem(R.id.nav_item_2_3);
        SpannableString spanString_2_3 = new SpannableString(menuItem_2_3.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_2_3 = new SpannableString("كلمة المدير العام");
        spanString_2_3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_2_3.length(), 0);
        menuItem_2_3.setTitle(spanString_2_3);


        MenuItem menuItem_3 = nav_Menu.findItem(R.id.nav_item_3);
        SpannableString spanString_3 = new SpannableString(menuItem_3.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_3 = new SpannableString("وصل حديثا");
        spanString_3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_3.length(), 0);
        menuItem_3.setTitle(spanString_3);


        MenuItem menuItem_4 = nav_Menu.findItem(R.id.nav_item_4);
        SpannableString spanString_4 = new SpannableString(menuItem_4.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_4 = new SpannableString("المنتجات");
        spanString_4.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_4.length(), 0);
        menuItem_4.setTitle(spanString_4);

        MenuItem menuItem_4_1 = nav_Menu.findItem(R.id.nav_item_4_1);
        SpannableString spanString_4_1 = new SpannableString(menuItem_4_1.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_4_1 = new SpannableString("سيدات");
        spanString_4_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_4_1.length(), 0);
        menuItem_4_1.setTitle(spanString_4_1);


        MenuItem menuItem_4_2 = nav_Menu.findItem(R.id.nav_item_4_2);
        SpannableString spanString_4_2 = new SpannableString(menuItem_4_2.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_4_2 = new SpannableString("رجال");
        spanString_4_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_4_2.length(), 0);
        menuItem_4_2.setTitle(spanString_4_2);


        MenuItem menuItem_5 = nav_Menu.findItem(R.id.nav_item_5);
        SpannableString spanString_5 = new SpannableString(menuItem_5.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_5 = new SpannableString("احجز موعدا");
        spanString_5.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_5.length(), 0);
        menuItem_5.setTitle(spanString_5);


        MenuItem menuItem_6 = nav_Menu.findItem(R.id.nav_item_6);
        SpannableString spanString_6 = new SpannableString(menuItem_6.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_6 = new SpannableString("المركز الإعلامي");
        spanString_6.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_6.length(), 0);
        menuItem_6.setTitle(spanString_6);

        MenuItem menuItem_6_1 = nav_Menu.findItem(R.id.nav_item_6_1);
        SpannableString spanString_6_1 = new SpannableString(menuItem_6_1.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_6_1 = new SpannableString("الأخبار");
        spanString_6_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_6_1.length(), 0);
        menuItem_6_1.setTitle(spanString_6_1);

        MenuItem menuItem_6_2 = nav_Menu.findItem(R.id.nav_item_6_2);
        SpannableString spanString_6_2 = new SpannableString(menuItem_6_2.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_6_2 = new SpannableString("آلبوم الصور");
        spanString_6_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_6_2.length(), 0);
        menuItem_6_2.setTitle(spanString_6_2);

        MenuItem menuItem_6_3 = nav_Menu.findItem(R.id.nav_item_6_3);
        SpannableString spanString_6_3 = new SpannableString(menuItem_6_3.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_6_3 = new SpannableString("الفيديو");
        spanString_6_3.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_6_3.length(), 0);
        menuItem_6_3.setTitle(spanString_6_3);


        MenuItem menuItem_7 = nav_Menu.findItem(R.id.nav_item_7);
        SpannableString spanString_7 = new SpannableString(menuItem_7.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_7 = new SpannableString("الاتصال بنا");
        spanString_7.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_7.length(), 0);
        menuItem_7.setTitle(spanString_7);


        MenuItem menuItem_8 = nav_Menu.findItem(R.id.nav_item_8);
        SpannableString spanString_8 = new SpannableString(menuItem_8.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_8 = new SpannableString("الخدمات");
        spanString_8.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_8.length(), 0);
        menuItem_8.setTitle(spanString_8);


        MenuItem menuItem_9 = nav_Menu.findItem(R.id.nav_item_9);
        SpannableString spanString_9 = new SpannableString(menuItem_9.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_9 = new SpannableString("الفروع");
        spanString_9.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_9.length(), 0);
        menuItem_9.setTitle(spanString_9);


        MenuItem menuItem_10 = nav_Menu.findItem(R.id.nav_item_10);
        SpannableString spanString_10 = new SpannableString(menuItem_10.getTitle());
        // nav_item_10 and its two children receive the same Arabic titles as nav_item_6 and its
        // first two children. They remain separate menu entries with their own click cases.
        if (Globals.lang.equals("ar"))
            spanString_10 = new SpannableString("المركز الإعلامي");
        spanString_10.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_10.length(), 0);
        menuItem_10.setTitle(spanString_10);

        MenuItem menuItem_10_1 = nav_Menu.findItem(R.id.nav_item_10_1);
        SpannableString spanString_10_1 = new SpannableString(menuItem_10_1.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_10_1 = new SpannableString("الأخبار");
        spanString_10_1.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_10_1.length(), 0);
        menuItem_10_1.setTitle(spanString_10_1);

        MenuItem menuItem_10_2 = nav_Menu.findItem(R.id.nav_item_10_2);
        SpannableString spanString_10_2 = new SpannableString(menuItem_10_2.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_10_2 = new SpannableString("آلبوم الصور");
        spanString_10_2.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_10_2.length(), 0);
        menuItem_10_2.setTitle(spanString_10_2);


        MenuItem menuItem_11 = nav_Menu.findItem(R.id.nav_item_11);
        SpannableString spanString_11 = new SpannableString(menuItem_11.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_11 = new SpannableString("الأحداث");
        spanString_11.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_11.length(), 0);
        menuItem_11.setTitle(spanString_11);


        MenuItem menuItem_12 = nav_Menu.findItem(R.id.nav_item_12);
        SpannableString spanString_12 = new SpannableString(menuItem_12.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_12 = new SpannableString("اخلاء المسؤولية");
        spanString_12.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_12.length(), 0);
        menuItem_12.setTitle(spanString_12);


        MenuItem menuItem_13 = nav_Menu.findItem(R.id.nav_item_13);
        SpannableString spanString_13 = new SpannableString(menuItem_13.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_13 = new SpannableString("الشروط والاحكام");
        spanString_13.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_13.length(), 0);
        menuItem_13.setTitle(spanString_13);


        MenuItem menuItem_14 = nav_Menu.findItem(R.id.nav_item_14);
        SpannableString spanString_14 = new SpannableString(menuItem_14.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_14 = new SpannableString("سياسة الخصوصية");
        spanString_14.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_14.length(), 0);
        menuItem_14.setTitle(spanString_14);


        MenuItem menuItem_15 = nav_Menu.findItem(R.id.nav_item_15);
        SpannableString spanString_15 = new SpannableString(menuItem_15.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_15 = new SpannableString("الشركاء");
        spanString_15.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_15.length(), 0);
        menuItem_15.setTitle(spanString_15);


        MenuItem menuItem_16 = nav_Menu.findItem(R.id.nav_item_16);
        SpannableString spanString_16 = new SpannableString(menuItem_16.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_16 = new SpannableString("مواقع صديقة");
        spanString_16.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_16.length(), 0);
        menuItem_16.setTitle(spanString_16);


        MenuItem menuItem_17 = nav_Menu.findItem(R.id.nav_item_17);
        SpannableString spanString_17 = new SpannableString(menuItem_17.getTitle());
        // Same Arabic title as nav_item_7. The two items also launch the same activity with the
        // same mId further down.
        if (Globals.lang.equals("ar"))
            spanString_17 = new SpannableString("الاتصال بنا");
        spanString_17.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_17.length(), 0);
        menuItem_17.setTitle(spanString_17);

        MenuItem menuItem_18 = nav_Menu.findItem(R.id.nav_item_18);
        SpannableString spanString_18 = new SpannableString(menuItem_18.getTitle());
        if (Globals.lang.equals("ar"))
            spanString_18 = new SpannableString("العروض الخاصة");
        spanString_18.setSpan(new TextAppearanceSpan(this, R.style.TextAppearance69), 0, spanString_18.length(), 0);
        menuItem_18.setTitle(spanString_18);

        // The listener forwards every tap, on headers and leaves alike, to
        // onDrawerMenuItemClicked.
        mNavigationView.setNavigationItemSelectedListener(new DrawerItemClickListener());
        // The toggle ties the drawer to the action bar's home button. The two string resources are
        // the accessibility descriptions for the open and closed states.
        mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open,
                R.string.drawer_close) {
            @Override
            public void onDrawerClosed(View drawerView) {
                // Each callback only delegates to super. Keeping that call is what lets the toggle
                // animate its indicator while the drawer slides.
                super.onDrawerClosed(drawerView);


            }

            @Override
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);

            }
        };
        // setDrawerListener replaces any earlier listener, so the toggle is the only one receiving
        // slide and state events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);
        // Restores expansion state in a freshly created activity. With position 1 stored, the
        // nav_item_2 group reopens. With 100 stored, no case in open_subMenue matches, so
        // everything stays collapsed.
        open_subMenue(Globals.SubMenuOpened_position);

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncing after the saved state is restored makes the toggle indicator match whether the
        // drawer is open or closed.
        mDrawerToggle.syncState();

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so the toggle can reload its resources after a rotation or other configuration
        // change.
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home button toggles the drawer: it opens the drawer when closed and closes it when
        // open.
        if (item.getItemId() == android.R.id.home) {
            if (!mDrawerLayout.isDrawerOpen(mNavigationView))
                mDrawerLayout.openDrawer(mNavigationView);

            else
                mDrawerLayout.closeDrawer(mNavigationView);
            // Returning true consumes the home click, so super does not also treat it as up
            // navigation.
            return true;
        }
        // Defer to base class implementation.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Handles one drawer id. Group headers (nav_item_2, 4, 6, 10) open or close their children in
     * place. Leaf entries store values in static Globals fields, start the target activity and
     * finish this one.
     */
    protected void onDrawerMenuItemClicked(int itemId) {
        mNavigationView.getMenu();
        // Leaf entries keep this true so the drawer closes. Group headers set it false so the
        // drawer stays open while its children appear or disappear.
        boolean shouldCloseDrawer = true;
        switch (itemId) {
            case R.id.nav_item_1:
                // Leaf pattern: collapse every group, then store position 100, which matches no
                // case in open_subMenue, so the next setUpDrawer shows nothing expanded. The new
                // activity is then started and this one is finished, so repeated drawer jumps do
                // not stack activities.
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                startActivity(new Intent(getBaseContext(), MainActivity.class));
                finish();
                break;

            case R.id.nav_item_2:
                // Toggle rule: a second tap on the header that is already open collapses it. A tap
                // while it is closed, or while another group is open, records position 1 and opens
                // it. Header positions are 1, 3, 5 and 9 for nav_item_2, 4, 6 and 10, matching the
                // case labels in open_subMenue.
                if (Globals.isSubMenuOpened && Globals.SubMenuOpened_position == 1) {
                    collapse_all();
                    shouldCloseDrawer = false;
                } else {
                    Globals.SubMenuOpened_position = 1;
                    shouldCloseDrawer = false;
                    // open_subMenue collapses any other open group before expanding this one, so
                    // at most one group is expanded at a time.
                    open_subMenue(1);
                }
                break;

            case R.id.nav_item_2_1:
                // Sub-items leave SubMenuOpened_position untouched, so the next activity's
                // setUpDrawer shows this group still expanded. The tab index is mirrored for every
                // language other than "en". Across three tabs, index i becomes 2 − i, so this
                // first child uses tab 0 in English and tab 2 otherwise.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 0;
                else
                    Globals.globalTabPosition = 2;

                // globalTabPosition is written before startActivity, so the value is already
                // stored when the new activity starts.
                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;


            case R.id.nav_item_2_2:
                // The middle of three tabs is index 1 in either direction, so both branches assign
                // the same value.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 1;
                else
                    Globals.globalTabPosition = 1;

                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;


            case R.id.nav_item_2_3:
                // The last of three children uses tab 2 in English and tab 0 otherwise, by the
                // same 2 − i mirroring.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 2;
                else
                    Globals.globalTabPosition = 0;

                startActivity(new Intent(getBaseContext(), AboutCompanyActivity.class));
                finish();
                break;


            case R.id.nav_item_3:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                // nav_item_3 and nav_item_18 both open ProductsListActivity. The only difference
                // between them is mId: 4444 here and 7777 there.
                Globals.mId = 4444;
                startActivity(new Intent(getBaseContext(), ProductsListActivity.class));
                finish();
                break;

            case R.id.nav_item_4:
                // Same toggle rule as nav_item_2, using position 3.
                if (Globals.isSubMenuOpened && Globals.SubMenuOpened_position == 3) {
                    collapse_all();
                    shouldCloseDrawer = false;

                } else {
                    Globals.SubMenuOpened_position = 3;
                    shouldCloseDrawer = false;
                    open_subMenue(3);
                }
                break;

            case R.id.nav_item_4_1:
                // Both product children open CategoryActivity on tab 0. They differ only in mId
                // (17 or 18) and in Globals.title, which is English for "en" and Arabic otherwise.
                // Like the other sub-items, they leave the group position at 3.
                Globals.globalTabPosition = 0;
                Globals.mId = 17;
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.title = "Women";
                else
                    Globals.title = "سيدات";
                startActivity(new Intent(getBaseContext(), CategoryActivity.class));
                finish();
                break;


            case R.id.nav_item_4_2:
                Globals.globalTabPosition = 0;
                Globals.mId = 18;
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.title = "Men";
                else
                    Globals.title = "رجال";
                startActivity(new Intent(getBaseContext(), CategoryActivity.class));
                finish();
                break;


            case R.id.nav_item_5:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 9999;
                // Like the other leaves, this one collapses the groups and clears the position
                // before launching ServiceActivity with mId 9999.
                startActivity(new Intent(getBaseContext(), ServiceActivity.class));
                finish();
                break;

            case R.id.nav_item_6:
                // Same toggle rule, using position 5 for nav_item_6.
                if (Globals.isSubMenuOpened && Globals.SubMenuOpened_position == 5) {
                    collapse_all();
                    shouldCloseDrawer = false;

                } else {
                    Globals.SubMenuOpened_position = 5;
                    shouldCloseDrawer = false;
                    open_subMenue(5);
                }
                break;


            case R.id.nav_item_6_1:
                // Mirrored like the nav_item_2 children: tab 0 in English and tab 2 otherwise.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 0;
                else
                    Globals.globalTabPosition = 2;

                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;


            case R.id.nav_item_6_2:
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 1;
                else
                    Globals.globalTabPosition = 1;

                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;


            case R.id.nav_item_6_3:
                // Last of three tabs: 2 in English and 0 otherwise.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 2;
                else
                    Globals.globalTabPosition = 0;

                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;


            case R.id.nav_item_7:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                // nav_item_7, 12, 13, 14 and 17 all open ContactUsActivity. Only mId differs (47,
                // 35, 177, 175 and 47), so nav_item_7 and nav_item_17 store the same value.
                Globals.mId = 47;
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;

            case R.id.nav_item_8:
                // nav_item_8 and nav_item_9 both open AboutAssociationActivity with mId 4 or 7.
                // They set position 100 without calling collapse_all; the next setUpDrawer
                // collapses the menu anyway.
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 4;
                startActivity(new Intent(getBaseContext(), AboutAssociationActivity.class));
                finish();
                break;

            case R.id.nav_item_9:
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 7;
                startActivity(new Intent(getBaseContext(), AboutAssociationActivity.class));
                finish();
                break;

            case R.id.nav_item_10:
                // Same toggle rule, using position 9 for nav_item_10.
                if (Globals.isSubMenuOpened && Globals.SubMenuOpened_position == 9) {
                    collapse_all();
                    shouldCloseDrawer = false;

                } else {
                    Globals.SubMenuOpened_position = 9;
                    shouldCloseDrawer = false;
                    open_subMenue(9);
                }
                break;


            case R.id.nav_item_10_1:
                // This group has two tabs, so the mirror is 1 − i: tab 0 or 1 in English becomes 1
                // or 0 otherwise.
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 0;
                else
                    Globals.globalTabPosition = 1;

                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;


            case R.id.nav_item_10_2:
                if (LangHelper.getLangShortName(getBaseContext()).equals("en"))
                    Globals.globalTabPosition = 1;
                else
                    Globals.globalTabPosition = 0;

                startActivity(new Intent(getBaseContext(), MediaCenterActivity.class));
                finish();
                break;


            case R.id.nav_item_11:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                // nav_item_11, 15 and 16 all open NEWSActivity and differ only in mId: 3333, 8 and
                // 5.
                Globals.mId = 3333;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));
                finish();
                break;


            case R.id.nav_item_12:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 35;
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;


            case R.id.nav_item_13:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 177;
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;


            case R.id.nav_item_14:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 175;
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;


            case R.id.nav_item_15:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 8;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));
                finish();
                break;


            case R.id.nav_item_16:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 5;
                startActivity(new Intent(getBaseContext(), NEWSActivity.class));
                finish();
                break;


            case R.id.nav_item_17:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 47;
                startActivity(new Intent(getBaseContext(), ContactUsActivity.class));
                finish();
                break;


            case R.id.nav_item_18:
                collapse_all();
                Globals.SubMenuOpened_position = 100;
                Globals.mId = 7777;
                startActivity(new Intent(getBaseContext(), ProductsListActivity.class));
                finish();
                break;

        }

        // Reached after the switch for leaf entries. Any id not listed in the switch also keeps
        // the default true and simply closes the drawer.
        if (shouldCloseDrawer) {
            mDrawerLayout.closeDrawer(mNavigationView);
            mNavigationView = (NavigationView) findViewById(R.id.nav_view);

        }
    }


    /**
     * Expands one group by position. It collapses everything, then shows that group's children and
     * gives its header the down triangle. Positions 1, 3, 5 and 9 expand nav_item_2, 4, 6 and 10,
     * and 6 expands the four children of nav_item_7. Positions 7, 8 and 10 to 17 only set one leaf
     * icon, and any other value, such as 100, leaves everything collapsed. The views are looked up
     * again, so the method works whether it is called from setUpDrawer or from a click.
     */
    public void open_subMenue(int position) {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        mNavigationView.setItemIconTintList(null);
        Menu nav_Menu = mNavigationView.getMenu();
        // isSubMenuOpened ends up true for every position, including 100. The toggle check in
        // onDrawerMenuItemClicked also compares the position, so a stored 100 never matches a
        // header.
        Globals.isSubMenuOpened = false;
        // Collapsing first keeps a single group open. For example, opening 3 while 1 is open hides
        // nav_item_2's children before nav_item_4's are shown.
        collapse_all();
        Globals.isSubMenuOpened = true;


        switch (position) {
            case 1:
                nav_Menu.findItem(R.id.nav_item_2).setIcon(R.drawable.down_triangle);
                nav_Menu.findItem(R.id.nav_item_2_1).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_2_2).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_2_3).setVisible(true);
                break;
            case 3:
                nav_Menu.findItem(R.id.nav_item_4).setIcon(R.drawable.down_triangle);
                nav_Menu.findItem(R.id.nav_item_4_1).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_4_2).setVisible(true);
                break;
            case 5:
                nav_Menu.findItem(R.id.nav_item_6).setIcon(R.drawable.down_triangle);
                nav_Menu.findItem(R.id.nav_item_6_1).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_6_2).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_6_3).setVisible(true);
                break;
            // nav_item_7_1 to nav_item_7_4 must exist in the menu, or findItem returns null and
            // setVisible throws.
            case 6:
                nav_Menu.findItem(R.id.nav_item_7).setIcon(R.drawable.down_triangle);
                nav_Menu.findItem(R.id.nav_item_7_1).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_7_2).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_7_3).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_7_4).setVisible(true);
                break;

            case 7:
                // Leaf positions have no children. These cases only set the header's logo_48 icon,
                // the same icon collapse_all has just applied.
                nav_Menu.findItem(R.id.nav_item_8).setIcon(R.drawable.logo_48);
                break;


            case 8:
                nav_Menu.findItem(R.id.nav_item_9).setIcon(R.drawable.logo_48);
                break;

            case 9:// media Center
                nav_Menu.findItem(R.id.nav_item_10).setIcon(R.drawable.down_triangle);
                nav_Menu.findItem(R.id.nav_item_10_1).setVisible(true);
                nav_Menu.findItem(R.id.nav_item_10_2).setVisible(true);
                break;


            case 10:// Events
                nav_Menu.findItem(R.id.nav_item_11).setIcon(R.drawable.logo_48);
                break;


            case 11:// Liability
                nav_Menu.findItem(R.id.nav_item_12).setIcon(R.drawable.logo_48);
                break;


            case 12:// Terms
                nav_Menu.findItem(R.id.nav_item_13).setIcon(R.drawable.logo_48);
                break;


            case 13:// Privacy
                nav_Menu.findItem(R.id.nav_item_14).setIcon(R.drawable.logo_48);
                break;


            case 14:// Partners
                nav_Menu.findItem(R.id.nav_item_15).setIcon(R.drawable.logo_48);
                break;


            case 15:// Useful Links
                nav_Menu.findItem(R.id.nav_item_16).setIcon(R.drawable.logo_48);
                break;


            case 16:// Contact
                nav_Menu.findItem(R.id.nav_item_17).setIcon(R.drawable.logo_48);
                break;


            case 17:// Special offers
                nav_Menu.findItem(R.id.nav_item_18).setIcon(R.drawable.logo_48);
                break;

            default:
                break;
        }
    }


    /**
     * Returns the menu to its fully collapsed form. It hides every child item, points each group
     * header's triangle sideways, puts logo_48 on every leaf and clears isSubMenuOpened. The
     * triangle is right_triangle for "en" and left_triangle for any other language.
     */
    public void collapse_all() {
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mNavigationView = (NavigationView) findViewById(R.id.nav_view);
        // Any icon tint applied by setNavMenuItemThemeColors is replaced with null here. If that
        // tint should last, it has to be applied again after collapse_all or open_subMenue.
        mNavigationView.setItemIconTintList(null);
        Menu nav_Menu = mNavigationView.getMenu();
        Globals.isSubMenuOpened = false;
        // Both branches touch the same items and differ only in the closed-group triangle, so
        // adding a menu item means editing both branches.
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {

            nav_Menu.findItem(R.id.nav_item_1).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_2).setIcon(R.drawable.right_triangle);
            nav_Menu.findItem(R.id.nav_item_2_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_2_2).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_2_3).setVisible(false);


            nav_Menu.findItem(R.id.nav_item_3).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_4).setIcon(R.drawable.right_triangle);
            nav_Menu.findItem(R.id.nav_item_4_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_4_2).setVisible(false);

            nav_Menu.findItem(R.id.nav_item_5).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_6).setIcon(R.drawable.right_triangle);
            nav_Menu.findItem(R.id.nav_item_6_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_6_2).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_6_3).setVisible(false);

            nav_Menu.findItem(R.id.nav_item_7).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_8).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_9).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_10).setIcon(R.drawable.right_triangle);
            nav_Menu.findItem(R.id.nav_item_10_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_10_2).setVisible(false);


            nav_Menu.findItem(R.id.nav_item_11).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_12).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_13).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_14).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_15).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_16).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_17).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_18).setIcon(R.drawable.logo_48);

        } else {
            // Non-English branch: the same list as above, with left_triangle on the four group
            // headers.
            nav_Menu.findItem(R.id.nav_item_1).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_2).setIcon(R.drawable.left_triangle);
            nav_Menu.findItem(R.id.nav_item_2_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_2_2).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_2_3).setVisible(false);


            nav_Menu.findItem(R.id.nav_item_3).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_4).setIcon(R.drawable.left_triangle);
            nav_Menu.findItem(R.id.nav_item_4_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_4_2).setVisible(false);

            nav_Menu.findItem(R.id.nav_item_5).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_6).setIcon(R.drawable.left_triangle);
            nav_Menu.findItem(R.id.nav_item_6_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_6_2).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_6_3).setVisible(false);

            nav_Menu.findItem(R.id.nav_item_7).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_8).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_9).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_10).setIcon(R.drawable.left_triangle);
            nav_Menu.findItem(R.id.nav_item_10_1).setVisible(false);
            nav_Menu.findItem(R.id.nav_item_10_2).setVisible(false);


            nav_Menu.findItem(R.id.nav_item_11).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_12).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_13).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_14).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_15).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_16).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_17).setIcon(R.drawable.logo_48);

            nav_Menu.findItem(R.id.nav_item_18).setIcon(R.drawable.logo_48);

        }
    }

    /**
     * Builds two ColorStateLists and applies them to item text and icons. A ColorStateList returns
     * the colour of the first state row the item's state matches, so row order decides the result.
     * A checked item gets color; any other enabled item gets #202020 text and #737373 icons. For
     * example, a checked item that is also enabled and pressed matches the first row and shows
     * color.
     */
    public void setNavMenuItemThemeColors(int color) {

        //Setting default colors for menu item Text and Icon
        int white = Color.parseColor("#202020");
        // These two parsed values are the default text and icon colours for unchecked items.
        int grey = Color.parseColor("#737373");

        // The pressed and focused rows come after state_enabled, so they are reached only by items
        // that are neither checked nor enabled.
        ColorStateList navMenuTextList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        color,
                        white,
                        white,
                        white,
                        white
                }
        );
        ColorStateList navMenuIconList = new ColorStateList(
                new int[][]{
                        new int[]{android.R.attr.state_checked},
                        new int[]{android.R.attr.state_enabled},
                        new int[]{android.R.attr.state_pressed},
                        new int[]{android.R.attr.state_focused},
                        new int[]{android.R.attr.state_pressed}
                },
                new int[]{
                        color,
                        grey,
                        grey,
                        grey,
                        grey
                }
        );
        // These lists replace the null icon tint set in setUpDrawer, so icons are tinted from this
        // call until collapse_all or open_subMenue sets the tint back to null.
        mNavigationView.setItemTextColor(navMenuTextList);
        mNavigationView.setItemIconTintList(navMenuIconList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_CANCELED) {
            return;
        }

    }



    /**
     * Bridges NavigationView's listener interface to onDrawerMenuItemClicked. As an inner class,
     * it calls the enclosing activity's method directly.
     */
    private class DrawerItemClickListener implements NavigationView.OnNavigationItemSelectedListener {

        @Override
        public boolean onNavigationItemSelected(MenuItem menuItem) {
            onDrawerMenuItemClicked(menuItem.getItemId());
            // Returning true tells NavigationView to show the tapped item as selected, for group
            // headers as well as leaves.
            return true;
        }
    }


}
