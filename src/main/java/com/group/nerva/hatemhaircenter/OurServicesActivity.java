/*
 * Shows the services section as swipeable tabs, one page per title in a language-specific string
 * array. onCreate picks the Arabic or English titles and window title from LangHelper's language
 * code, forcing right-to-left layout for Arabic. It then puts a MyPagerAdapter into the ViewPager
 * and binds the PagerSlidingTabStrip to that pager. The adapter maps tab positions 0 to 5 to
 * PageFragment instances whose menu id depends on both position and language, and any further
 * title falls back to SuperAwesomeCardFragment.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.Menu;
import android.view.View;

import com.astuetz.PagerSlidingTabStrip;

public class OurServicesActivity extends FragmentActivity {

    final private Handler handler = new Handler();
    private MyPagerAdapter adapter;
    private Drawable oldBackground = null;
    /**
     * Tab indicator color, applied to the strip at the end of onCreate.
     */
    private int currentColor = Color.parseColor("#6A2057");
    private PagerSlidingTabStrip tabs;
    private ViewPager pager;
    private String[] titles;

    private int BGColor = Color.parseColor("#57BCAD");


    /**
     * setLayoutDirection exists only from API 17, so the runtime version check keeps older devices
     * from calling it, and the annotation tells lint the call is guarded.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void forceRTLIfSupported()
    {
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
        {
            getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_RTL);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        tabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
        pager = (ViewPager) findViewById(R.id.pager);

        // Any language code other than "ar", including an unexpected one, takes the English
        // branch.
        if(LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            titles = getResources().getStringArray(R.array.our_services_titles_ar);

            this.setTitle("خدماتنا");

            // A failure while switching to right-to-left is only logged, so the screen still opens
            // in left-to-right layout.
            try {
                forceRTLIfSupported();
            }
            catch(Exception ee)
            {
                ee.printStackTrace();
            }
        }
        else
        {
            titles = getResources().getStringArray(R.array.our_services_titles_en);

            this.setTitle("Our Services");
        }

        adapter = new MyPagerAdapter(getSupportFragmentManager(), titles);

        pager.setAdapter(adapter);

        // Converts 4 dp to pixels for the current screen density; at density 2.0 this gives an 8
        // px gap between pages.
        final int pageMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources()
                .getDisplayMetrics());
        pager.setPageMargin(pageMargin);

        pager.setOffscreenPageLimit(0);

        pager.setCurrentItem(0);

        // The strip builds its tabs from the pager's adapter, so it is bound only after setAdapter
        // has run.
        tabs.setViewPager(pager);

        tabs.setIndicatorColor(currentColor);
        // Tabs share the strip's width equally instead of sizing to their text.
        tabs.setShouldExpand(true);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);

        String s = LangHelper.getDisplayShortName(this);
        SpannableString spanString = new SpannableString(s);
        spanString.setSpan(new ForegroundColorSpan(Color.BLUE), 0, spanString.length(), 33);

        LangHelper.getLangShortName(getBaseContext()).equals("en");

        return true;
    }


    /**
     * MyPagerAdapter class is used to show pages of views to the viewer.
     *
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        /**
         * Holds the array passed by the activity. getCount and getPageTitle both read it, so its
         * length sets the number of pages.
         */
        private final String[] TITLES;

        public MyPagerAdapter(FragmentManager fm, String[] titles) {
            super(fm);
            TITLES = titles;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }

        @Override
        public Fragment getItem(int position) {

            // Each case checks the language again and returns the English or the Arabic page id
            // for that tab; position 2, for example, gives id 570 for "en" and 531 for any other
            // code.
            switch (position) {
                case 0:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(572) : PageFragment.newInstance(529);
                case 1:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(571) : PageFragment.newInstance(530);
                case 2:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(570) : PageFragment.newInstance(531);
                case 3:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(569) : PageFragment.newInstance(532);
                case 4:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(568) : PageFragment.newInstance(542);
                case 5:
                    return (LangHelper.getLangShortName(getBaseContext()).equals("en")) ? PageFragment.newInstance(567) : PageFragment.newInstance(540);
                // Reached only when the titles array has more than six entries.
                default:
                    return SuperAwesomeCardFragment.newInstance(position);
            }
        }

        /**
         * Returning null keeps no page fragment state across a restore, so pages are rebuilt
         * through getItem.
         */
        @Override
        public Parcelable saveState() {
            //do nothing
            return null;
        }

    }
}
