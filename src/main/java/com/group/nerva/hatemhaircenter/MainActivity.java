package com.group.nerva.hatemhaircenter;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;

import com.astuetz.PagerSlidingTabStrip;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;

import java.util.ArrayList;

/**
 * The drawer home: HomeFragment as the single page of the shared pager. The other new drawer
 * screens extend it and give their own titles and pages.
 */
public class MainActivity extends BaseDrawerActivity {

    private static final int[] COUNTRY_IDS = {1, 2, 3, 30};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        setUpDrawer();
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));

        final String[] titles = titles(LangHelper.getLangShortName(getBaseContext()).equals("ar"));
        ViewPager pager = (ViewPager) findViewById(R.id.pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public CharSequence getPageTitle(int position) {
                return titles[position];
            }

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public Fragment getItem(int position) {
                return page(position);
            }

            @Override
            public Parcelable saveState() {
                return null;
            }
        });

        PagerSlidingTabStrip tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        tabs.setViewPager(pager);
        tabs.setIndicatorColor(Color.BLACK);
        tabs.setBackgroundColor(Color.parseColor("#FFFFFE"));
        tabs.setTextColor(Color.BLACK);
        if (titles.length > 1)
            pager.setCurrentItem(Globals.globalTabPosition);
        else
            tabs.setVisibility(View.GONE);

        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setHomeAsUpIndicator(R.mipmap.ic_menu);
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeButtonEnabled(true);
            actionBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#6A2057")));
        }
    }

    /** The page titles; a screen with one page hides the tabs. */
    protected String[] titles(boolean ar) {
        return new String[]{getTitle().toString()};
    }

    protected Fragment page(int position) {
        return HomeFragment.newInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (Globals.come_from_settings) {
            Globals.come_from_settings = false;
            finish();
            overridePendingTransition(0, 0);
            startActivity(getIntent());
            overridePendingTransition(0, 0);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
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
        getMenuInflater().inflate(R.menu.main, menu);
        ArrayList<ItemData> list = new ArrayList<>();
        list.add(new ItemData("", R.drawable.uae_32));
        list.add(new ItemData("", R.drawable.ksa_32));
        list.add(new ItemData("", R.drawable.egy_32));
        list.add(new ItemData("", R.drawable.jor_32));

        Spinner mySpinner = (Spinner) menu.findItem(R.id.spinner).getActionView();
        mySpinner.setAdapter(new SpinnerAdapter(this, R.layout.spinner_item, R.id.txt, list));

        Globals.countryid = getSharedPreferences("ShaPreferences", 0).getInt("countryid", 1);
        mySpinner.setSelection(countryPosition(), false);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Only a real change of country is stored; the screen then starts again for it.
                if (countryPosition() != position) {
                    Globals.countryid = COUNTRY_IDS[position];
                    SharedPreferences.Editor editor = getSharedPreferences("ShaPreferences", 0).edit();
                    editor.putInt("countryid", Globals.countryid);
                    editor.commit();
                    startActivity(new Intent(MainActivity.this, MainActivity.this.getClass()));
                    finish();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        String menuTitle;
        if (LangHelper.getLangShortName(getBaseContext()).equals("en")) {
            menuTitle = !Globals.logged ? "Login" : Globals.loginMode.equals("1") ? "Company Account" : "My Account";
        } else {
            menuTitle = !Globals.logged ? "تسجيل دخول" : Globals.loginMode.equals("1") ? "حساب الشركة" : "حسابي";
        }
        MenuItem menuItemAcc = menu.add("logingswitcher");
        menuItemAcc.setTitle(menuTitle);
        menuItemAcc.setIcon(getResources().getDrawable(Globals.logged ? R.mipmap.ic_account : R.mipmap.ic_login));
        menuItemAcc.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                Intent myIntent = new Intent(getBaseContext(), LoginActivity.class);
                if (Globals.logged) {
                    Globals.globalTabPosition = LangHelper.getLangShortName(getBaseContext()).equals("ar") ? 3 : 0;
                    myIntent = new Intent(getBaseContext(), UserAccountActivity.class);
                    myIntent.putExtra("logged", "logged");
                    myIntent.putExtra("accountId", Globals.accountId);
                    myIntent.putExtra("accountUserName", Globals.userName);
                }
                startActivity(myIntent);
                finish();
                return true;
            }
        });
        menuItemAcc.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    private int countryPosition() {
        for (int i = 0; i < COUNTRY_IDS.length; i++)
            if (COUNTRY_IDS[i] == Globals.countryid)
                return i;
        return 0;
    }
}
