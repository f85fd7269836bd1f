/*
 * Walks through the category, search and offers screens. It goes from the home popup down through
 * sub-categories and classifications to products, runs a spinner-driven search by classification,
 * size and name, and places an order from the offers grid. Because grids and lists fill
 * asynchronously, each read waits with device.until before asserting. grid reads names from the
 * JSON rows of the current screen's grid. The login seeding and the names helper come from
 * ProductsTest.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;

import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.Categories.CategoryActivity;
import com.group.nerva.hatemhaircenter.Categories.ProductsActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.NEWSActivity;
import com.group.nerva.hatemhaircenter.Order.OrderActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.device.Device;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {

    private final Device device = new Device();

    @Before
    public void setUp() {
        // Static Globals are reset so each test starts logged out and in English.
        Globals.logged = false;
        Globals.lang = "en";
    }

    private Activity open(Class<?> cls) throws Exception {
        return device.open(new Intent(RuntimeEnvironment.getApplication(), cls));
    }

    // the names in the current screen's grid; taps the one named tap (if any) and follows
    private String grid(String tap) throws Exception {
        // Waits until the grid has child views, then collects each row's en_name into a
        // semicolon-ended list such as "Hair care;Skin care;Makeup;". It clicks the row whose name
        // equals tap; with null, equals is never true and nothing is clicked.
        GridView grid = (GridView) device.current().findViewById(R.id.grid);
        device.until(() -> grid.getChildCount() > 0);
        String names = "";
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            String name = ((JSONObject) grid.getAdapter().getItem(i)).optString("en_name");
            names += name + ";";
            if (name.equals(tap)) {
                grid.performItemClick(grid.getChildAt(i), i, i);
                device.follow(2000);
            }
        }
        return names;
    }

    private void settleUntil(EditText field, String text) {
        // Waits first, then asserts, so a field that never reaches the text fails with both values
        // shown.
        device.until(() -> field.getText().toString().equals(text));
        assertEquals(text, field.getText().toString());
    }

    @Test
    public void womenPopupLeadsThroughSubCategoriesAndClassificationsToProducts() throws Exception {
        open(MainActivity.class).findViewById(R.id.image_view29).performClick();
        // The women button sits in a popup window, which is found through the application's latest
        // popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.women).performClick();
        Activity women = device.follow(2000);
        assertTrue(women instanceof CategoryActivity);
        assertEquals("Hair care;Skin care;Makeup;", grid("Hair care"));
        assertEquals("Shampoo;Hair oils;", grid("Shampoo"));
        assertEquals("Shampoo", device.current().getTitle().toString());
        ListView lv = (ListView) device.current().findViewById(R.id.mainListView);
        device.until(() -> lv.getAdapter() != null);
        assertEquals("Argan shampoo;Keratin shampoo;", ProductsTest.names(lv));
    }

    @Test
    public void searchScreenFindsProductsByClassificationAndName() throws Exception {
        // the spinner's own selection notice only (Robolectric's shadow would also call the listener)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        Activity search = open(SearchProductsListActivity.class);
        // the category -> sub-category -> classification spinners fill one after the other
        EditText classification = (EditText) search.findViewById(R.id.classification);
        settleUntil(classification, "1011");
        // the English search filters by the chosen size too
        Spinner sizes = (Spinner) search.findViewById(R.id.size_spinner);
        // Size position 1 narrows the search result to Keratin shampoo alone.
        sizes.setSelection(1);
        device.settle(500);
        search.findViewById(R.id.search_btn).performClick();
        ListView lv = (ListView) search.findViewById(R.id.mainListView);
        device.until(() -> lv.getAdapter() != null);
        assertEquals("Keratin shampoo;", ProductsTest.names(lv));
        sizes.setSelection(0);
        ((Spinner) search.findViewById(R.id.category_spinner)).setSelection(1);
        settleUntil(classification, "2011");
        ((EditText) search.findViewById(R.id.product_name)).setText("shampoo");
        search.findViewById(R.id.search_btn).performClick();
        device.until(() -> ProductsTest.names(lv).equals("Men's shampoo;"));
        assertEquals("Men's shampoo;", ProductsTest.names(lv));
        // Cleared so later tests get the default shadow spinner selection.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    @Test
    public void offersGridOpensOrderScreenThatOrdersTheProduct() throws Exception {
        // Seeds the logged-in seed person so that the order can be sent.
        ProductsTest.login();
        // ProductsActivity lists the products for the Globals.cId value.
        Globals.cId = 1011;
        open(ProductsActivity.class);
        assertEquals("Argan shampoo;Keratin shampoo;", grid(null));
        // NEWSActivity builds its grid according to Globals.mId.
        Globals.mId = 7777;
        open(NEWSActivity.class);
        assertEquals("Keratin shampoo;Moisturising cream;Matte lipstick;Beard balm;", grid("Keratin shampoo"));
        assertTrue(device.current() instanceof OrderActivity);
        // The order screen has loaded once the product code HC-102 is among the texts on screen.
        device.until(() -> device.texts().contains("HC-102"));
        assertTrue(device.texts().containsAll(Arrays.asList("Keratin shampoo", "65 AED", "For stressed hair", "10")));
        ((EditText) device.current().findViewById(R.id.etQuntity)).setText("3");
        device.current().findViewById(R.id.send_order_btn).performClick();
        device.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals(device.current().getString(R.string.order_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(device.follow(5000) instanceof UserAccountActivity);
        device.until(() -> device.texts().contains("Product: Keratin shampoo"));
        assertTrue(device.texts().contains("Product: Keratin shampoo"));
    }
}
