/*
 * Shows a signed-in user's account screen: a tabbed pager of order lists plus an action bar whose
 * menu offers logout, profile editing and password reset. onCreate reads the account extras and
 * the stored user mode, picks the language-specific tab titles and window title, and hands the
 * titles to MyPagerAdapter, whose page count and labels come straight from that array. Shared
 * state lives in the static Globals fields and the "ShaPreferences" preferences.
 * onCreateOptionsMenu reads and writes the same country id and login flags, and restarts or leaves
 * the activity when they change.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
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
import com.group.nerva.hatemhaircenter.BaseDrawerActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.ItemData;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.SpinnerAdapter;
import com.group.nerva.hatemhaircenter.SuperAwesomeCardFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Drawer activity for the account screen. The launching intent must carry "logged", "accountId"
 * and "accountUserName" extras, because onCreate reads them unconditionally.
 */
public class UserAccountActivity extends BaseDrawerActivity {

    /**
     * Drawer header labels. prepareListData fills them, and they are the keys of listDataChild.
     */
    List<String> listDataHeader;
    HashMap<String, List<String>> listDataChild;

    private final Handler handler = new Handler();
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * Indicator, background and text colors applied to the tab strip in onCreate.
     */
    private int currentColor = Color.parseColor("#000000");
    private int BGColor = Color.parseColor("#FFFFFE");
    private int textColor = Color.parseColor("#000000");

    String logged;

    protected NavigationView mNavigationView;
    private ActionBarDrawerToggle actionBarDrawerToggle;
    private ExpandableListView drawerList;
    private DrawerLayout drawer;
    private String[] titles;
    String lang;
    String info;
    Toolbar toolbar;
    private int accountId;
    String accountUserName;

    /**
     * Mirrors the whole window right-to-left. The guard keeps the call off devices below API 17,
     * where the method does not exist.
     */
    @TargetApi(17)
    private void forceRTLIfSupported() {
        if (android.os.Build.VERSION.SDK_INT >= 17) {//check if api version is 17 or higher
            getWindow().getDecorView().setLayoutDirection(android.util.LayoutDirection.RTL);//set layout direction to rtl
        }
    }

    /**
     * Builds the screen in a fixed order: layout and drawer first, then toolbar, then the pager.
     * The pager needs the titles array, which depends on language and user mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setUpDrawer();

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        tabs = findViewById(R.id.tabs);
        pager = findViewById(R.id.pager);

        // getExtras() is null when no extras were passed, and parseInt throws on a non-numeric
        // accountId, so callers must supply a numeric string.
        logged = getIntent().getExtras().getString("logged");
        accountId = Integer.parseInt(getIntent().getExtras().getString("accountId"));
        accountUserName = getIntent().getExtras().getString("accountUserName");

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        // The stored user mode decides the title wording here and which edit-profile screen the
        // menu opens. "1" selects the company variant, and any other value, including the ""
        // default, selects the regular one.
        Globals.loginMode = sharedPreferences.getString("UserMode", "");

        // Only the Arabic branch forces right-to-left layout. Both modes in each language load the
        // same titles array and differ only in the window title.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            if (Globals.loginMode.equals("1")) {
                titles = getResources().getStringArray(R.array.member_account_titles_ar);
                setTitle("حساب الشركة " + accountUserName);
                try {
                    forceRTLIfSupported();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                titles = getResources().getStringArray(R.array.member_account_titles_ar);
                setTitle("حساب " + accountUserName);
                try {
                    forceRTLIfSupported();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } else {
            lang = "en";
            if (Globals.loginMode.equals("1")) {
                titles = getResources().getStringArray(R.array.user_account_titles_en);
                setTitle(accountUserName+"'s Company Account");
            } else {
                titles = getResources().getStringArray(R.array.user_account_titles_en);
                setTitle(accountUserName+"'s Account");
            }
        }

        // The titles array drives both the number of pages and their tab labels.
        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4dp to pixels for the current screen, e.g. 4dp at density 2.0 gives an 8px gap
        // between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);
        pager.setOffscreenPageLimit(0);
        // Opens on the tab index kept in Globals. onBackPressed sets it to 1, so the next visit to
        // this screen starts on the second tab.
        pager.setCurrentItem(Globals.globalTabPosition);

        // The strip reads its tabs from the pager's adapter, so the adapter must be set before
        // this call.
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(currentColor);
        LangHelper.getScreenWidth(getBaseContext());
        tabs.setShouldExpand(false);
        tabs.setBackgroundColor(BGColor);
        tabs.setTextColor(textColor);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);

            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    /**
     * Builds the drawer's expandable data, mapping each header label to a child list.
     * nav_drawer_labels must hold at least seven entries, or get(6) throws. The child lists are
     * always the Arabic arrays, whatever the current language.
     */
    private void prepareListData() {
        listDataHeader = new ArrayList<>();
        listDataChild = new HashMap<>();

        Resources resources = getResources();
        listDataHeader = Arrays.asList(resources.getStringArray(R.array.nav_drawer_labels));

        // Adding child data
        List<String> home = Arrays.asList(resources.getStringArray(R.array.elements_home_ar));
        List<String> aboutcompany = Arrays.asList(resources.getStringArray(R.array.elements_about_company_ar));
        List<String> calendar = Arrays.asList(resources.getStringArray(R.array.news_titles_ar));
        List<String> mediacenter = Arrays.asList(resources.getStringArray(R.array.elements_media_ccenter_ar));
        List<String> informationcenter = Arrays.asList(resources.getStringArray(R.array.elements_information_center_ar));
        List<String> communityrewards = Arrays.asList(resources.getStringArray(R.array.rewards_titles_ar));
        List<String> communityinitiatives = Arrays.asList(resources.getStringArray(R.array.community_initiatives_titles_ar));

        listDataChild.put(listDataHeader.get(0), home);
        listDataChild.put(listDataHeader.get(1), aboutcompany);
        listDataChild.put(listDataHeader.get(2), calendar);
        listDataChild.put(listDataHeader.get(3), mediacenter);
        listDataChild.put(listDataHeader.get(4), informationcenter);
        listDataChild.put(listDataHeader.get(5), communityrewards);
        listDataChild.put(listDataHeader.get(6), communityinitiatives);
    }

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
        if (item.getItemId() == android.R.id.home) {
            return super.onOptionsItemSelected(item);
        } else {
            return false;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        // The order of these flags fixes the spinner positions 0 to 3, which map to country ids 1,
        // 2, 3 and 30 below.
        ArrayList<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        MenuItem item = menu.findItem(R.id.spinner);
        Spinner spinner = (Spinner) item.getActionView();
        SpinnerAdapter adapter = new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list);
        spinner.setAdapter(adapter);

        SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
        Globals.countryid = sharedPreferences.getInt("countryid", 1);

        int thecurrentselection = 0;
        // Converts the stored country id to a spinner position. An id outside 1, 2, 3 and 30 falls
        // back to position 0.
        switch (Globals.countryid) {
            case 1:
                thecurrentselection = 0;
                break;
            case 2:
                thecurrentselection = 1;
                break;
            case 3:
                thecurrentselection = 2;
                break;
            case 30:
                thecurrentselection = 3;
                break;
        }
        // Passing false selects the item without animation. The selection is set before the
        // listener is attached.
        spinner.setSelection(thecurrentselection, false);

        // The spinner can report its current selection as a new selection on layout. The
        // comparison below therefore recomputes the position from Globals.countryid and restarts
        // only when it differs.
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                int thecurrentselection = 0;
                switch (Globals.countryid) {
                    case 1:
                        thecurrentselection = 0;
                        break;
                    case 2:
                        thecurrentselection = 1;
                        break;
                    case 3:
                        thecurrentselection = 2;
                        break;
                    case 30:
                        thecurrentselection = 3;
                        break;
                }

                // Example: stored id 30 gives current position 3. If the user picks position 1,
                // the id becomes 2, is saved, and the activity restarts. If the user picks
                // position 3 again, nothing happens.
                if ((thecurrentselection != position)) {
                    Globals.countryid = 1;
                    // Assign the new value to the global variable from the spinner value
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
                    }
                    SharedPreferences sharedPreferences = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    SharedPreferences.Editor editor = sharedPreferences.edit();
                    editor.putInt("countryid", Globals.countryid);
                    // commit() writes synchronously, so the new id is stored before the restarted
                    // activity reads it in this method.
                    editor.commit();
                    // Restart the activity to apply the new country
                    Intent refresh = new Intent(UserAccountActivity.this, UserAccountActivity.class);
                    startActivity(refresh);
                    finish();
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The spinner is fully wired but never shown. Its listener can only fire if this
        // visibility is changed.
        item.setVisible(false);

        String str1 = LangHelper.getDisplayShortName(this);
        SpannableString str = new SpannableString(str1);
        str.setSpan(new ForegroundColorSpan(0xFF0000FF), 0, str.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        String changePassword;
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            changePassword = "Change passworde";
        } else {
            changePassword = "تغيير كلمة المرور";
        }

        // logout
        Drawable logout = getResources().getDrawable(R.mipmap.ic_logout);
        // The cast requires each icon resource to be a bitmap. Scaling to 80 by 80 pixels gives
        // all menu icons the same pixel size regardless of screen density.
        Bitmap logoutbitmap = ((BitmapDrawable) logout).getBitmap();
        Drawable newlogoutIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(logoutbitmap, 80, 80, true));
        // Logout clears only the in-memory Globals login fields, then goes back to MainActivity
        // and finishes this screen. The stored preferences are left untouched.
        menu.add("logout").setIcon(newlogoutIcon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(MenuItem item) {

                Globals.loggedout = true;
                Globals.logged = false;
                Globals.accountId = "";
                Globals.accountUserName = "";

                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                startActivity(intent);
                finish();

                return true;
            }
        }).setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);

        Drawable editProfile = getResources().getDrawable(R.mipmap.ic_account_edit);
        Bitmap editProfilebitmap = ((BitmapDrawable) editProfile).getBitmap();
        Drawable neweditProfileIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(editProfilebitmap, 80, 80, true));

        // Since Globals.logged was checked when the menu was built, each listener checks it again
        // at click time and falls back to LoginActivity if the user has since been logged out.
        if (Globals.logged == true) {
            menu.add("editProfile").setIcon(editProfile).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (Globals.logged) {
                        // Company users (mode "1") go to the company editor, and all other users
                        // go to the regular one. Both get the account data from Globals, not from
                        // this activity's fields.
                        Intent intent = new Intent(getBaseContext(), Globals.loginMode.equals("1") ? EditProfileCompanyActivity.class : EditProfileActivity.class);
                        intent.putExtra("logged", "logged");
                        intent.putExtra("accountId", Globals.accountId);
                        intent.putExtra("accountUserName", Globals.accountUserName);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        if (Globals.logged == true) {
            Drawable changePass = getResources().getDrawable(R.mipmap.ic_lock_reset);
            Bitmap bitmapchangePass = ((BitmapDrawable) changePass).getBitmap();
            Drawable newchangePassIcon = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(bitmapchangePass, 80, 80, true));
            // The title is set from the language check above, replacing the internal label passed
            // to add().
            menu.add("changePassword").setTitle(changePassword).setIcon(newchangePassIcon).setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {

                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    if (Globals.logged) {
                        Intent intent = new Intent(getBaseContext(), ResetPasswordActivity.class);
                        intent.putExtra("logged", "logged");
                        intent.putExtra("accountId", Globals.accountId);
                        intent.putExtra("accountUserName", Globals.accountUserName);
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getBaseContext(), LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                    return true;
                }
            }).setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        }

        return true;
    }

    /**
     * Pager adapter whose pages and tab labels come from the titles array given at construction.
     * The first two positions hold order lists, and any other position falls back to a generic
     * card fragment.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {

            super(fm);
            this.TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // The position must be below TITLES.length, which getCount reports to the pager.
            return this.TITLES[position];
        }

        @Override
        public int getCount() {
            return this.TITLES.length;
        }

        /**
         * Sets Globals.cId to 6663 or 6661 depending on the position and the language, with Arabic
         * getting the opposite order from other languages, and returns the OrdersFragment for it;
         * other positions get a SuperAwesomeCardFragment.
         */
        @Override
        public Fragment getItem(int position) {
            OrdersFragment.newInstance(0);
            // Globals.cId is set each time a page is built. Because the pager also builds
            // neighbouring pages ahead of time, it holds the id of the last page created, which
            // need not be the page on screen.
            switch (position) {
                case 0:

                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6663;
                        return OrdersFragment.newInstance(6663);
                    } else {
                        Globals.cId = 6661;
                        return OrdersFragment.newInstance(6661);
                    }
                case 1:
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.cId = 6661;
                        return OrdersFragment.newInstance(6661);
                    } else {
                        Globals.cId = 6663;
                        return OrdersFragment.newInstance(6663);
                    }
            }
            return SuperAwesomeCardFragment.newInstance(position);
        }

        @Override
        public Parcelable saveState() {
            return null;
        }
    }
}
