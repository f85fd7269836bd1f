/*
 * Opens screens directly by explicit intents through Device and checks what each one shows and
 * where its taps lead, against the seed data that the Device constructor restores on the backend
 * server. Each test calls open, which builds an intent from string extras, lets Device launch it,
 * and then runs the main looper a while longer so background loads finish before assertions read
 * the screen. Assertions read visible texts through Device.texts, the html of the first loaded
 * WebView through web, and the next launched screen through Device.follow, which also makes that
 * screen current. Globals fields are static state shared by every screen, so setup and some tests
 * write them before opening a screen.
 */
package com.group.nerva.hatemhaircenter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ExpandableListView;

import com.group.nerva.hatemhaircenter.Branches.MapsActivity;
import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.Categories.MainCategoriesActivity;
import com.group.nerva.hatemhaircenter.Categories.ProductsActivity;
import com.group.nerva.hatemhaircenter.FoldingCell.TestFolding;
import com.group.nerva.hatemhaircenter.Halls.HallActivity;
import com.group.nerva.hatemhaircenter.InformationCenter.InformationCenterActivity;
import com.group.nerva.hatemhaircenter.LibraryBSA.LibraryBSAActivity;
import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.NationalTeam.NationalTeamActivity;
import com.group.nerva.hatemhaircenter.NationalTeam.NationalTeamDetailActivity;
import com.group.nerva.hatemhaircenter.Order.OrderActivity;
import com.group.nerva.hatemhaircenter.Rewards.RewardsActivity;
import com.group.nerva.hatemhaircenter.device.Device;
import com.ramotion.foldingcell.FoldingCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The screens only the manifest starts, opened by their intents as the system would. */
@RunWith(RobolectricTestRunner.class)
public class ManifestScreensTest {

    /**
     * JUnit builds one instance per test method, so each test gets its own Device and the backend
     * goes back to its seed rows before every test.
     */
    private final Device device = new Device();

    /**
     * Globals is static and outlives a single test in the same class loader; resetting language
     * and tab position here keeps an earlier test's changes from altering the English texts or the
     * starting tab that later asserts expect.
     */
    @Before
    public void english() {
        Globals.lang = "en";
        Globals.globalTabPosition = 0;
    }

    @Test
    public void informationCenterTabsDrawerAndReportDetails() throws Exception {
        Activity info = open(InformationCenterActivity.class);
        assertTrue(device.texts().contains("Annual report 2023 - التقرير السنوي"));
        // Taps row 0 of the first visible list; follow then waits up to a second of real time for
        // the started intent and opens it.
        tap(info, 0);
        assertEquals(GlobalDetailActivity.class, device.follow(1000).getClass());

        // Expected target per drawer group: child 0 of group i must open links[i], so groups 0 to
        // 6 are checked.
        Class<?>[] links = {MainActivity.class, AboutCompanyActivity.class, NEWSActivity.class,
                MediaCenterActivity.class, InformationCenterActivity.class, RewardsActivity.class,
                CommunityInitiativesActivity.class};
        for (int group = 0; group < links.length; group++) {
            // A fresh screen each round, because a drawer click finishes the screen, as the
            // isFinishing assert below shows.
            info = open(InformationCenterActivity.class);
            // The home menu item is the action bar's up button, which is clicked here to bring up
            // the drawer.
            shadowOf(info).clickMenuItem(android.R.id.home);
            ExpandableListView drawer = (ExpandableListView) info.findViewById(R.id.nav_drawer);
            drawer.expandGroup(group);
            device.settle(300);
            // Converts the (group, child) pair to a flat list index; with only this group
            // expanded, group 2 child 0 sits at 3, after the headers at 0, 1 and 2. getChildAt
            // uses that index as a visible-child index, which holds only while the list is not
            // scrolled.
            int flat = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, 0));
            drawer.performItemClick(drawer.getChildAt(flat), flat, 0);
            assertTrue(info.isFinishing());
            assertEquals(links[group], device.follow(1000).getClass());
        }

        // Two classes with the same simple name in different packages; given the same menu_id,
        // both must load exactly the same html.
        for (Class<?> details : new Class<?>[]{com.group.nerva.hatemhaircenter.Clubs.ReportDetailsActivity.class,
                com.group.nerva.hatemhaircenter.InformationCenter.ReportDetailsActivity.class}) {
            open(details, "menu_id", "26");
            assertEquals("<p>Page information</p>", web());
        }
    }

    @Test
    public void nationalTeamListAndPlayerDetail() throws Exception {
        Activity team = open(NationalTeamActivity.class);
        // The pager adapter supplies the tab title for page 0.
        assertEquals("First team", ((ViewPager) team.findViewById(R.id.pager)).getAdapter().getPageTitle(0));
        assertTrue(device.texts().contains("Ladies styling team - فريق السيدات"));
        tap(team, 0);
        // The first tap stores html in the shared Globals field; its started intent is then popped
        // by nextStarted so that follow after the second tap opens the player detail and not the
        // first tap's screen.
        assertEquals("المنتخب الوطني - فريق السيدات", Globals.globalHtmlString);
        device.nextStarted();
        tap(team, 2);
        Activity detail = device.follow(1000);
        assertEquals(NationalTeamDetailActivity.class, detail.getClass());
        // The detail screen gets two more seconds of looper time so its own loads fill the texts
        // and the WebView.
        device.settle(2000);
        assertTrue(device.texts().contains("Lina Hassan"));
        assertTrue(web().contains("P-1001"));
    }

    @Test
    public void hallsClubsAndLibrary() throws Exception {
        open(HallActivity.class);
        assertTrue(web().contains("hall@hatemhair.example"));
        open(LibraryBSAActivity.class);
        assertTrue(web().contains("library@hatemhair.example"));
        // The Clubs detail screen receives the id and name as extras, and its page must contain
        // the player code that belongs to that id.
        open(com.group.nerva.hatemhaircenter.Clubs.GlobalDetailActivity.class, "menu_id", "3711", "detailID", "1", "detailName", "Lina Hassan");
        assertTrue(web().contains("P-1001"));
        open(com.group.nerva.hatemhaircenter.Halls.GlobalDetailActivity.class, "menu_id", "3711", "detailID", "1", "detailName", "Hall",
                "detailDescription", "<p>Main hall</p>");
        assertEquals("<p>Main hall</p>", web());
    }

    @Test
    public void newsTabScreens() throws Exception {
        Activity activities = open(ActivitiesActivity.class);
        assertTrue(device.texts().contains("مسابقة أفضل تسريحة"));
        tap(activities, 0);
        assertEquals(GlobalDetailActivity.class, device.follow(1000).getClass());

        Activity associations = open(AssociationsAndUnionsActivity.class);
        assertTrue(device.texts().contains("Salon regulations - لوائح الصالون"));
        tap(associations, 0);
        assertEquals(GlobalDetailActivity.class, device.follow(1000).getClass());

        Activity laws = open(LawsAndProjectsActivity.class);
        tap(laws, 0);
        // The laws row starts a view intent for a PDF, which carries no component, so it is read
        // with nextStarted instead of follow; Device.open needs the component's class name.
        Intent pdf = device.nextStarted();
        assertEquals(Intent.ACTION_VIEW, pdf.getAction());
        assertTrue(pdf.getDataString().endsWith("docs/prices2024.pdf"));

        open(OurServicesActivity.class);
        assertTrue(web().contains("Cut and styling for ladies and gentlemen."));
    }

    @Test
    public void pageActivityShowsContactAndDocs() throws Exception {
        // PageActivity picks both its title and its html by the menu_id extra: 11 is the contact
        // page, 1235 the methodology page.
        Activity contact = open(PageActivity.class, "menu_id", "11");
        assertEquals("Contact Us", contact.getTitle());
        assertTrue(web().startsWith("<p>Phone: 043456789<br>E-mail: info@hatemhair.example</p>"));
        Activity page = open(PageActivity.class, "menu_id", "1235");
        assertEquals("Our Methodology", page.getTitle());
        assertEquals("<p>Listen, advise, then style.</p>", web());
        // the scripts' Arabic text shows as the server sent it
        open(PageActivity.class, "menu_id", "47");
        assertTrue(web().startsWith("<p>Phone: 043456789 - هاتف</p>"));
    }

    @Test
    public void categoriesProductsAndTestFolding() throws Exception {
        // The category screens take no extras here, so what they show rests on these shared
        // Globals fields, set before each open.
        Globals.mId = 17;
        Activity categories = open(MainCategoriesActivity.class);
        assertTrue(device.texts().contains("Hair care"));
        tap(categories, 0);
        assertEquals(CategoryActivity.class, device.follow(1000).getClass());

        Globals.mId = 17;
        Globals.cId = 1011;
        Globals.title = "Shampoo";
        Activity products = open(ProductsActivity.class);
        assertEquals("Women", products.getTitle());
        assertTrue(device.texts().contains("Argan shampoo"));
        tap(products, 0);
        assertEquals(OrderActivity.class, device.follow(1000).getClass());

        Activity folding = open(TestFolding.class);
        AdapterView<?> list = (AdapterView<?>) folding.findViewById(R.id.mainListView);
        // Row 1's request button goes to the list's shared handler, which shows the toast checked
        // next.
        list.getChildAt(1).findViewById(R.id.content_request_btn).performClick();
        assertEquals("DEFAULT HANDLER FOR ALL BUTTONS", ShadowToast.getTextOfLatestToast());
        FoldingCell cell = (FoldingCell) list.getChildAt(0);
        list.performItemClick(cell, 0, 0);
        // Gives the fold animation time to run before the cell's state is checked.
        device.settle(1500);
        assertTrue(cell.isUnfolded());
    }

    @Test
    public void mapShowsTheBranchMarker() throws Exception {
        Activity map = open(MapsActivity.class, "branchID", "66", "branchName", "Dubai - Jumeirah branch");
        assertEquals("Dubai - Jumeirah branch", map.getTitle());
        // The map screen's marker text holds its title, the branch's coordinates and the zoom
        // level on separate lines.
        assertTrue(device.texts().contains("Marker in salon\n25.1238212, 55.2063287\nzoom 17.0"));
    }

    /**
     * Extras come in key, value pairs: ("menu_id", "26") adds one string extra, and an odd count
     * throws on extras[i + 1]. Device.open already settles 1.5 s; the extra 2 s lets slower loads
     * finish.
     */
    private Activity open(Class<?> screen, String... extras) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        Activity a = device.open(intent);
        device.settle(2000);
        return a;
    }

    /** Taps item n of the first list or grid shown on the screen. */
    private static void tap(Activity a, int n) {
        // Searches depth-first for the first shown list or grid; with none on screen this throws
        // on null. getChildAt counts visible rows only, so n must be on screen, while the item id
        // comes from the adapter.
        AbsListView list = find(a.getWindow().getDecorView(), AbsListView.class);
        list.performItemClick(list.getChildAt(n), n, list.getItemIdAtPosition(n));
    }

    /** The html the first WebView of the screen that was given one shows. */
    private String web() {
        // Reads the screen Device opened last, preferring data given with a base URL over plain
        // loadData.
        WebView web = find(device.current().getWindow().getDecorView(), WebView.class);
        if (shadowOf(web).getLastLoadDataWithBaseURL() != null)
            return shadowOf(web).getLastLoadDataWithBaseURL().data;
        return shadowOf(web).getLastLoadData().data;
    }

    private static <T> T find(View v, Class<T> type) {
        // A match must have the type and be shown; WebViews that never received data are skipped
        // so an empty one earlier in the tree does not hide the one with content. A matching
        // parent is returned before its children are searched.
        if (type.isInstance(v) && v.isShown() && !(v instanceof WebView && shadowOf((WebView) v).getLastLoadData() == null
                && shadowOf((WebView) v).getLastLoadDataWithBaseURL() == null)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        // Null when no view in the subtree matches.
        return null;
    }
}
