/*
 * Checks the launch path and the home drawer against the backend server that Device resets. The
 * first test follows the splash to home, then checks what the splash left behind: a registration
 * the backend now knows, header-led lists in Globals, and home's photo slider. The second runs
 * under the Arabic locale qualifier and expects the app to switch language, mirror its layout and
 * load Arabic branch names. The third reopens home for each drawer item, expanding the item's
 * group first when it is hidden, and checks which screen the item starts.
 */
package com.group.nerva.hatemhaircenter;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.FoldingCell.ProductsListActivity;
import com.group.nerva.hatemhaircenter.MediaCenter.MediaCenterActivity;
import com.group.nerva.hatemhaircenter.Services.ServiceActivity;
import com.group.nerva.hatemhaircenter.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * One Device per test method, so the splash registers this device as new each time.
     */
    private final Device device = new Device();

    @Test
    public void splashRegistersDeviceLoadsListsAndOpensHome() throws Exception {
        // start opens the launcher activity named in the manifest; follow waits up to twenty
        // seconds because the splash starts home only after its loads.
        Activity splash = device.start();
        assertTrue(splash instanceof SplashScreen);
        Activity home = device.follow(20000);
        assertTrue(home instanceof MainActivity);

        // The splash registered this device on its first run, so the backend now knows it.
        assertEquals("Device already registered", post(Globals.siteURL + "?token=" + Globals.token
                + Globals.device_id + "&fun=" + Globals.register_URL));
        // Each list holds its header row, then the backend's rows.
        assertEquals("Select nationality (*) ...", Globals.nationality_list_en.get(0));
        assertTrue(Globals.nationality_list_en.size() > 1);
        assertEquals("Select prinecdom ...", Globals.emerate_list_en.get(0));
        assertTrue(Globals.emerate_list_en.size() > 1);
        assertTrue(Globals.country_list_en.size() > 1);
        // The world branches list keeps the same layout: row 0 is the header with code 0, then
        // backend rows, starting with code 711.
        assertEquals("0", Globals.world_branches.get(0).getCode());
        assertEquals("711", Globals.world_branches.get(1).getCode());

        // Home's slider shows album 232's three photos, each once.
        device.settle(2000);
        ViewGroup slider = (ViewGroup) home.findViewById(R.id.imageSlider);
        // The slider's first child is the pager, and its adapter must hold exactly three pages.
        assertEquals(3, ((ViewPager) slider.getChildAt(0)).getAdapter().getCount());
    }

    @Test
    @Config(qualifiers = "ar")
    public void phoneSetToArabicStartsInArabicMirroredWithArabicBranches() throws Exception {
        device.start();
        Activity home = device.follow(20000);
        assertEquals("ar", Globals.lang);
        assertEquals(View.LAYOUT_DIRECTION_RTL, home.getWindow().getDecorView().getLayoutDirection());
        assertEquals("فرع دبي - جميرا", Globals.branch_list_ar.get(1));
        // the project's own resources show in Arabic too
        assertTrue(device.texts().contains("الحساب"));
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        Device.backend();
        // Each row is the item id, the id of its group header or 0 for a top-level item, and the
        // activity class the item must start.
        Object[][] items = {
                {R.id.nav_item_1, 0, MainActivity.class},
                {R.id.nav_item_2_1, R.id.nav_item_2, AboutCompanyActivity.class},
                {R.id.nav_item_2_2, R.id.nav_item_2, AboutCompanyActivity.class},
                {R.id.nav_item_2_3, R.id.nav_item_2, AboutCompanyActivity.class},
                {R.id.nav_item_3, 0, ProductsListActivity.class},
                {R.id.nav_item_4_1, R.id.nav_item_4, CategoryActivity.class},
                {R.id.nav_item_4_2, R.id.nav_item_4, CategoryActivity.class},
                {R.id.nav_item_5, 0, ServiceActivity.class},
                {R.id.nav_item_6_1, R.id.nav_item_6, MediaCenterActivity.class},
                {R.id.nav_item_6_2, R.id.nav_item_6, MediaCenterActivity.class},
                {R.id.nav_item_6_3, R.id.nav_item_6, MediaCenterActivity.class},
                {R.id.nav_item_7, 0, ContactUsActivity.class},
                {R.id.nav_item_8, 0, AboutAssociationActivity.class},
                {R.id.nav_item_9, 0, AboutAssociationActivity.class},
                {R.id.nav_item_10_1, R.id.nav_item_10, MediaCenterActivity.class},
                {R.id.nav_item_10_2, R.id.nav_item_10, MediaCenterActivity.class},
                {R.id.nav_item_11, 0, NEWSActivity.class},
                {R.id.nav_item_12, 0, ContactUsActivity.class},
                {R.id.nav_item_13, 0, ContactUsActivity.class},
                {R.id.nav_item_14, 0, ContactUsActivity.class},
                {R.id.nav_item_15, 0, NEWSActivity.class},
                {R.id.nav_item_16, 0, NEWSActivity.class},
                {R.id.nav_item_17, 0, ContactUsActivity.class},
                {R.id.nav_item_18, 0, ProductsListActivity.class},
        };
        for (Object[] item : items) {
            // A fresh home each round, because a handled item finishes home, as checked below.
            Activity home = device.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
            NavigationView nav = (NavigationView) home.findViewById(R.id.nav_view);
            int group = (Integer) item[1];
            // Children of a collapsed group are hidden and cannot be triggered as shown, so the
            // header is triggered first.
            if (group != 0 && !nav.getMenu().findItem((Integer) item[0]).isVisible()) {
                // A group header only opens its children, and keeps the drawer on this screen.
                nav.getMenu().performIdentifierAction(group, 0);
                assertTrue(nav.getMenu().findItem((Integer) item[0]).isVisible());
                assertNull(device.nextStarted());
            }
            nav.getMenu().performIdentifierAction((Integer) item[0], 0);
            assertTrue(home.isFinishing());
            Activity screen = device.follow(1000);
            assertEquals(item[2], screen.getClass());
            // The opened screen must show at least one text, so it did not come up empty.
            assertTrue(device.texts().size() > 0);
        }
    }

    /**
     * Sends a POST with an empty body, since the output stream is opened and closed with nothing
     * written; returns the whole reply, or "" when the body is empty.
     */
    static String post(String url) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.getOutputStream().close();
        InputStream in = c.getInputStream();
        Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A");
        return s.hasNext() ? s.next() : "";
    }
}
