/*
 * Tests the folding-cell product lists opened from the home tiles: sorting and size filtering, the
 * offer fields, the photo gallery, ordering within and beyond stock, and liking. list opens a tile
 * and waits for rows, cell unfolds a row, text and image read its views, and names joins the row
 * titles. CategoriesTest uses names too. login writes Globals and ShaPreferences directly, as a
 * login by the seed person would, so tests skip the login screen.
 */
package com.group.nerva.hatemhaircenter.FoldingCell;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;


import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {

    private final Device device = new Device();

    @Before
    public void setUp() {
        Globals.logged = false;
        Globals.lang = "en";
    }

    // the Globals and preferences a login of the seed person (id 1) sets
    static void login() {
        Globals.logged = true;
        Globals.accountId = "1";
        Globals.userName = "Sara Ahmed";
        Globals.loginMode = "0";
        // The userID and UserMode preference keys are written too, so that screens reading
        // preferences instead of Globals also see the login.
        RuntimeEnvironment.getApplication().getSharedPreferences("ShaPreferences", 0).edit()
                .putString("userID", "1").putString("UserMode", "0").commit();
    }

    private String toast() {
        // Waits for a toast to exist, then reads the text from the toast's view as a TextView.
        device.until(() -> ShadowToast.getLatestToast() != null);
        return ((TextView) ShadowToast.getLatestToast().getView()).getText().toString();
    }

    private ListView list(int homeTile) throws Exception {
        Activity home = device.open(new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        home.findViewById(homeTile).performClick();
        // Every tile used here must open ProductsListActivity.
        assertTrue(device.follow(2000) instanceof ProductsListActivity);
        ListView lv = (ListView) device.current().findViewById(R.id.mainListView);
        // Rows load asynchronously, so the helper waits until more than one child is laid out
        // before callers read titles.
        device.until(() -> lv.getChildCount() > 1);
        return lv;
    }

    static String names(ListView lv) {
        String s = "";
        // An adapter that is still null gives an empty string instead of failing, which lets
        // device.until poll this helper.
        for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++)
            s += ((Item) lv.getAdapter().getItem(i)).getTitle() + ";";
        return s;
    }

    // unfolds the cell at pos
    private View cell(ListView lv, int pos) {
        // Clicking the row unfolds it. settle lets the unfolded view be laid out before it is read
        // back at the same position.
        lv.performItemClick(lv.getChildAt(pos), pos, pos);
        device.settle(500);
        return lv.getChildAt(pos);
    }

    private static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString().trim();
    }

    private static int image(View v) {
        // Gives the resource id the drawable was created from, so it can be compared with
        // R.drawable and R.mipmap ids.
        return shadowOf(((ImageView) v).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void newArrivalsAndOffersListsSortAndFilterBySize() throws Exception {
        ListView lv = list(R.id.image_view27);
        assertEquals("New arrivals", device.current().getTitle().toString());
        assertEquals("Argan shampoo;Rosemary hair oil;Matte lipstick;Beard oil;", names(lv));
        ((Spinner) device.current().findViewById(R.id.sort_spinner)).setSelection(3);
        device.until(() -> names(lv).startsWith("Matte"));
        assertEquals("Matte lipstick;Argan shampoo;Beard oil;Rosemary hair oil;", names(lv));
        ((Spinner) device.current().findViewById(R.id.size_spinner)).setSelection(3);
        device.until(() -> names(lv).split(";").length == 3);
        assertEquals("Matte lipstick;Beard oil;Rosemary hair oil;", names(lv));

        ListView offers = list(R.id.image_view28);
        assertEquals("Special offers", device.current().getTitle().toString());
        assertEquals("Keratin shampoo;Moisturising cream;Matte lipstick;Beard balm;", names(offers));
        View keratin = offers.getChildAt(0);
        // The first offer shows its old and new price, its date range, its request count, its
        // pledge and a five-star image. The second offer's end date is replaced by the expired
        // text.
        assertEquals("65 AED", text(keratin, R.id.title_old_price));
        assertEquals("49 AED", text(keratin, R.id.title_new_price));
        assertEquals("Jan 1, 2020", text(keratin, R.id.title_from_address));
        assertEquals("Dec 31, 2099", text(keratin, R.id.title_to_address));
        assertEquals("10", text(keratin, R.id.title_requests_count));
        assertEquals("400 g", text(keratin, R.id.title_pledge));
        assertEquals(R.mipmap.ic_five_stars, image(keratin.findViewById(R.id.content_rating_stars)));
        assertEquals("Offer has expired!", text(offers.getChildAt(1), R.id.title_to_address));
    }

    @Test
    public void galleryButtonOpensProductPhotos() throws Exception {
        cell(list(R.id.image_view27), 0).findViewById(R.id.galleryBtn).performClick();
        Activity photos = device.follow(2000);
        assertTrue(photos instanceof ProductPhotoPagerActivity);
        ViewPager pager = (ViewPager) ((ViewGroup) photos.findViewById(R.id.imageSlider)).getChildAt(0);
        device.until(() -> pager.getAdapter().getCount() > 1);
        // the cover, then product 1's two photos
        assertEquals(3, pager.getAdapter().getCount());

        // a product with no photos shows its cover alone
        Intent none = new Intent(photos.getIntent()).putExtra("albumID", "4");
        // albumID 4 opens the gallery for a product with no photos of its own.
        Activity cover = device.open(none);
        assertEquals(1, ((ViewPager) ((ViewGroup) cover.findViewById(R.id.imageSlider)).getChildAt(0)).getAdapter().getCount());
    }

    @Test
    public void orderFromCellWithinStockShowsInAccountOpenOrders() throws Exception {
        login();
        View cell = cell(list(R.id.image_view27), 0);
        // Two plus taps raise the starting quantity of 1 to 3.
        cell.findViewById(R.id.plus_btn).performClick();
        cell.findViewById(R.id.plus_btn).performClick();
        assertEquals("3", text(cell, R.id.content_quantity_et));
        cell.findViewById(R.id.content_request_btn).performClick();
        assertEquals(device.current().getString(R.string.order_successfully), toast());
        // After the order, the account screen opens and lists it with "Quantity: 3".
        assertTrue(device.follow(5000) instanceof UserAccountActivity);
        device.until(() -> device.texts().contains("Quantity: 3"));
        assertTrue(device.texts().contains("Quantity: 3"));
    }

    @Test
    public void orderOverStockOrLoggedOutIsRefused() throws Exception {
        View cell = cell(list(R.id.image_view27), 0);
        ((EditText) cell.findViewById(R.id.content_quantity_et)).setText("26");
        cell.findViewById(R.id.content_request_btn).performClick();
        assertEquals(device.current().getString(R.string.required_quantity_unavailable), toast());
        ((EditText) cell.findViewById(R.id.content_quantity_et)).setText("2");
        cell.findViewById(R.id.content_request_btn).performClick();
        assertEquals(device.current().getString(R.string.plzLogin), toast());
    }

    @Test
    public void likeAndUnlikeFromCell() throws Exception {
        login();
        // the seed user likes product 2 (Keratin shampoo), the first offer
        View heart = cell(list(R.id.image_view28), 0).findViewById(R.id.content_like_btn);
        // The seed person starts out liking this product. Each tap toggles the heart between
        // liked_32 and like_32, so two taps return to liked.
        device.until(() -> image(heart) == R.drawable.liked_32);
        assertEquals(R.drawable.liked_32, image(heart));
        heart.performClick();
        device.until(() -> image(heart) == R.drawable.like_32);
        assertEquals(R.drawable.like_32, image(heart));
        heart.performClick();
        device.until(() -> image(heart) == R.drawable.liked_32);
        assertEquals(R.drawable.liked_32, image(heart));
    }
}
