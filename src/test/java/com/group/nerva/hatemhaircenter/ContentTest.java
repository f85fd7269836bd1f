/*
 * Checks that content screens reached from the home drawer or home tiles show the expected page:
 * the about tabs, services and branches, contact and legal pages, events, partners, links, the
 * media center, partner comments and the text size setting. The helpers chain together. home sets
 * the language and opens MainActivity. drawer performs an item from the home navigation view. page
 * returns the current fragment view of the screen's ViewPager. shown reads what that page's web
 * view displays. tap and detail act on a row of the page's grid. Nothing resets Globals between
 * tests, so each test picks its language through home.
 */
package com.group.nerva.hatemhaircenter;

import android.app.Activity;
import android.content.Intent;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;

import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.device.Device;

import me.crosswall.lib.coverflow.core.PagerContainer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ContentTest {

    private final Device device = new Device();

    private Activity home(String lang) throws Exception {
        // The language is set in Globals and through LangHelper before MainActivity opens, so the
        // screens it leads to come up in that language. The Arabic partner test depends on this.
        Globals.lang = lang;
        LangHelper.setShortLang(RuntimeEnvironment.getApplication(), lang);
        return device.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
    }

    /** Home, then a drawer item (opening its group first), then the screen it starts. */
    private Activity drawer(String lang, int item, int group) throws Exception {
        NavigationView nav = (NavigationView) home(lang).findViewById(R.id.nav_view);
        // A drawer child item can only be performed after its group has been performed, so a
        // non-zero group goes first.
        if (group != 0)
            nav.getMenu().performIdentifierAction(group, 0);
        nav.getMenu().performIdentifierAction(item, 0);
        Activity screen = device.follow(1000);
        // follow returns the started screen, and settle then lets its content load before the
        // caller reads it.
        device.settle(2000);
        return screen;
    }

    private static View page(Activity a) {
        ViewPager pager = (ViewPager) a.findViewById(R.id.pager);
        // Gets the fragment at the pager's current index from its adapter and returns that
        // fragment's view.
        return ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
    }

    /** What a web view shows: its data, or the page it loaded. */
    private static String shown(View root) {
        ShadowWebView web = shadowOf((WebView) root.findViewById(R.id.webView));
        // Checks loadDataWithBaseURL first, then loadData, then the last loaded URL. This lets one
        // check cover pages given as HTML strings and pages loaded from files such as
        // html/about_us_en.html.
        if (web.getLastLoadDataWithBaseURL() != null)
            return web.getLastLoadDataWithBaseURL().data;
        return web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl();
    }

    /** Taps a row of the shown page's list and returns the intent it started. */
    private Intent tap(Activity a, int row) {
        GridView grid = (GridView) page(a).findViewById(R.id.grid);
        grid.performItemClick(grid.getAdapter().getView(row, null, grid), row, row);
        // nextStarted hands back the intent the click started without opening it, so link rows can
        // be checked and detail opens the intent itself.
        return device.nextStarted();
    }

    private Activity detail(Activity a, int row) throws Exception {
        Activity d = device.open(tap(a, row));
        device.settle(2000);
        return d;
    }

    private void checkPage(int item, int group, Class<?> screen, int tab, String text) throws Exception {
        // Opens the drawer item in English and checks the screen class, the tab the pager landed
        // on, and that the shown page contains the text. The page content is the failure message.
        Activity a = drawer("en", item, group);
        assertEquals(screen, a.getClass());
        assertEquals(tab, ((ViewPager) a.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(shown(page(a)), shown(page(a)).contains(text));
    }

    @Test
    public void aboutItemsOpenTheirTab() throws Exception {
        // The three about items open the same AboutCompanyActivity on tabs 0, 1 and 2.
        checkPage(R.id.nav_item_2_1, R.id.nav_item_2, AboutCompanyActivity.class, 0, "html/about_us_en.html");
        checkPage(R.id.nav_item_2_2, R.id.nav_item_2, AboutCompanyActivity.class, 1, "to be the first salon in the Emirates");
        checkPage(R.id.nav_item_2_3, R.id.nav_item_2, AboutCompanyActivity.class, 2, "Welcome to Hatem Hair Center");
    }

    @Test
    public void servicesAndBranchesShowTheirPages() throws Exception {
        checkPage(R.id.nav_item_8, 0, AboutAssociationActivity.class, 0, "html/services_en.html");
        checkPage(R.id.nav_item_9, 0, AboutAssociationActivity.class, 0, "html/branches_en.html");
        // The home tile image_view31 reaches the same branches page as nav_item_9.
        home("en").findViewById(R.id.image_view31).performClick();
        Activity branches = device.follow(1000);
        assertEquals(AboutAssociationActivity.class, branches.getClass());
        assertTrue(shown(page(branches)).endsWith("html/branches_en.html"));
    }

    @Test
    public void contactLiabilityTermsPrivacyShowTheirPage() throws Exception {
        // All five items open ContactUsActivity on tab 0, so only the shown page tells them apart.
        checkPage(R.id.nav_item_12, 0, ContactUsActivity.class, 0, "for general guidance only");
        checkPage(R.id.nav_item_13, 0, ContactUsActivity.class, 0, "cancelled after a 15 minute delay");
        checkPage(R.id.nav_item_14, 0, ContactUsActivity.class, 0, "no third party");
        // contact right after privacy shows the contact page, not privacy again
        checkPage(R.id.nav_item_7, 0, ContactUsActivity.class, 0, "E-mail: info@hatemhair.example");
        checkPage(R.id.nav_item_17, 0, ContactUsActivity.class, 0, "E-mail: info@hatemhair.example");
    }

    @Test
    public void eventsPartnersAndLinksOpenTheirItem() throws Exception {
        Activity events = drawer("en", R.id.nav_item_11, 0);
        // The event title must be among the texts on screen, both on the list and on its detail.
        assertTrue(device.texts().contains("Bridal hair styling workshop"));
        Activity event = detail(events, 0);
        assertEquals(GlobalDetailActivity.class, event.getClass());
        assertTrue(device.texts().contains("Bridal hair styling workshop"));
        assertTrue(shown(event.getWindow().getDecorView()).contains("Event Title:"));

        Activity partner = detail(drawer("en", R.id.nav_item_15, 0), 0);
        assertTrue(shown(partner.getWindow().getDecorView()).contains("Argan House supplies our natural hair oils"));

        // A link row starts an ACTION_VIEW intent for its URL instead of a detail screen.
        Intent link = tap(drawer("en", R.id.nav_item_16, 0), 0);
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals("https://www.dm.gov.ae", link.getDataString());
    }

    @Test
    public void partnerPageShowsPhotosApprovedCommentsAndTakesAComment() throws Exception {
        // In Arabic, the partner page shows the Arabic description and the approved comment,
        // leaves out the other comment, and its slider holds one photo.
        Activity partner = detail(drawer("ar", R.id.nav_item_15, 0), 0);
        String html = shown(partner.getWindow().getDecorView());
        assertTrue(html.contains("بيت الأرغان يزودنا بزيوت الشعر الطبيعية"));
        assertTrue(html.contains("زيت الأرغان عندهم رائع"));
        assertFalse(html.contains("Is it sold in the salon?"));
        PagerContainer slider = (PagerContainer) partner.findViewById(R.id.pager_container);
        assertEquals(1, slider.getViewPager().getAdapter().getCount());

        EditText comment = (EditText) partner.findViewById(R.id.add_comment);
        assertTrue(partner.findViewById(R.id.comment_view).isShown());
        // An empty comment sets the first Arabic error message on the field and sends nothing.
        partner.findViewById(R.id.add).performClick();
        device.settle(2000);
        assertEquals(partner.getResources().getStringArray(R.array.error_messages_ar)[0], comment.getError().toString());
        assertFalse(partner.getString(R.string.wrong_comment).equals(ShadowToast.getTextOfLatestToast()));

        comment.setText("Do you ship abroad?");
        partner.findViewById(R.id.add).performClick();
        device.settle(2000);
        assertEquals(partner.getString(R.string.admin_approval_comment), ShadowToast.getTextOfLatestToast());
        // An accepted comment clears the field.
        assertEquals("", comment.getText().toString());
    }

    @Test
    public void mediaCenterItemsOpenNewsAlbumsAndVideos() throws Exception {
        Activity media = drawer("en", R.id.nav_item_6_1, R.id.nav_item_6);
        assertEquals(0, ((ViewPager) media.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(shown(detail(media, 0).getWindow().getDecorView()).contains("We are happy to announce"));

        // The items-per-page setting is set to 5 before the albums tab opens.
        PreferenceManager.getDefaultSharedPreferences(media).edit()
                .putString(media.getString(R.string.settings_number_of_items_key), "5").commit();
        media = drawer("en", R.id.nav_item_6_2, R.id.nav_item_6);
        assertEquals(MediaCenterActivity.class, media.getClass());
        assertEquals(1, ((ViewPager) media.findViewById(R.id.pager)).getCurrentItem());
        assertTrue(device.texts().contains("Salon gallery - معرض الصالون"));
        // the albums come whole with the first page: reaching the end of the list adds none again
        GridView albums = (GridView) page(media).findViewById(R.id.grid);
        // Measuring and laying out the grid at 480x4000 shows every row, so the end of the list is
        // reached. The count must then stay at 5.
        albums.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        albums.layout(0, 0, 480, 4000);
        device.settle(2000);
        assertEquals(5, albums.getAdapter().getCount());
        Activity album = detail(media, 0);
        assertTrue(shown(album.getWindow().getDecorView()).contains("Inside our salons"));
        // The album detail's slider holds that album's 3 photos.
        assertEquals(3, ((PagerContainer) album.findViewById(R.id.pager_container)).getViewPager().getAdapter().getCount());

        media = drawer("en", R.id.nav_item_6_3, R.id.nav_item_6);
        assertEquals(2, ((ViewPager) media.findViewById(R.id.pager)).getCurrentItem());
        // A video row starts an intent carrying its YouTube URL.
        assertEquals("https://www.youtube.com/watch?v=aqz-KE-bpKQ", tap(media, 0).getDataString());
    }

    @Test
    public void textSizeFromSettingsReachesTheDetailPage() throws Exception {
        Activity events = drawer("en", R.id.nav_item_11, 0);
        WebView before = (WebView) detail(events, 0).findViewById(R.id.webView);
        // The detail's web view starts at the default NORMAL text size.
        assertEquals(WebSettings.TextSize.NORMAL, before.getSettings().getTextSize());

        Activity list = device.open(events.getIntent());
        shadowOf(list).clickMenuItem(R.id.action_settings);
        PreferenceActivity settings = (PreferenceActivity) device.follow(1000);
        ListPreference size = (ListPreference) settings.findPreference(settings.getString(R.string.settings_text_size_key));
        // The change listener must accept "large" before the value is set, just as a real change
        // through the preference would.
        assertTrue(size.getOnPreferenceChangeListener().onPreferenceChange(size, "large"));
        size.setValue("large");
        settings.finish();

        // back on the list, it starts again for the new setting
        assertTrue(device.open(events.getIntent()).isFinishing());
        list = device.follow(1000);
        device.settle(2000);
        WebView after = (WebView) detail(list, 0).findViewById(R.id.webView);
        // The "large" setting reaches the detail page as WebSettings.TextSize.LARGER.
        assertEquals(WebSettings.TextSize.LARGER, after.getSettings().getTextSize());
    }
}
