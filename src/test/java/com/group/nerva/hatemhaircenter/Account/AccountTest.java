/*
 * Drives the account screens through Robolectric, starting from the home screen: login and logout,
 * reaching the account from drawer screens, rating and commenting on an order, registering a
 * person or a company, resetting a password and editing profiles. Every test starts from the
 * logged-out Globals that the @Before method sets. Tests reach screens through the toolbar helper
 * menu and get each new screen back from the shared Device. A follow or settle call comes after
 * every click, so the next assertion sees the screen or toast that the click produced. The Device
 * also exposes the server's recorded queries, which one test checks for a password.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.view.menu.MenuBuilder;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * JUnit builds a new instance for each test, so each test gets its own Device. All the helpers
     * below go through it, so current, follow and settle refer to the same run.
     */
    private final Device device = new Device();

    /**
     * Globals are static and outlive a test, so a login left over from an earlier test would
     * otherwise make this one start logged in with an account id set.
     */
    @Before
    public void loggedOut() {
        Globals.logged = false;
        Globals.lang = "en";
        Globals.loginMode = "0";
        Globals.accountId = "";
    }

    @Test
    public void loginWrongThenRightPasswordThenLogout() throws Exception {
        Activity login = menu(home(), "Login");
        // A wrong password keeps the login screen open and shows the wrong-email-or-password
        // toast, so the same screen can be reused for the right password.
        submitLogin(login, "sara@example.com", "wrong");
        assertEquals(login.getString(R.string.Wrong_Email_Password), ShadowToast.getTextOfLatestToast());
        assertFalse(login.isFinishing());
        submitLogin(login, "sara@example.com", "sara1234");
        // The right password leads to MainActivity with account id 1 in Globals. The user name is
        // saved in ShaPreferences, but no UserPW entry is written.
        Activity home = device.follow(5000);
        assertTrue(home instanceof MainActivity);
        assertEquals("1", Globals.accountId);
        assertEquals("Sara", login.getSharedPreferences("ShaPreferences", 0).getString("userName", ""));
        assertFalse(login.getSharedPreferences("ShaPreferences", 0).contains("UserPW"));
        Activity account = menu(home, "My Account");
        assertTrue(account instanceof UserAccountActivity);
        // Logout from the account menu returns home and clears logged and accountId, so the
        // toolbar offers Login again.
        assertTrue(menu(account, "logout") instanceof MainActivity);
        assertFalse(Globals.logged);
        assertEquals("", Globals.accountId);
        assertNotNull(item(device.current(), "Login"));
    }

    @Test
    public void eachDrawerScreenOpensTheAccount() throws Exception {
        Activity account = menu(login("sara@example.com", "sara1234"), "My Account");
        // Each pair is {group, item}. A non-zero group is performed first so that its child item
        // can be reached; 0 means the item sits at the top level of the drawer.
        int[][] items = {{R.id.nav_item_2, R.id.nav_item_2_1}, {0, R.id.nav_item_3}, {R.id.nav_item_4, R.id.nav_item_4_1},
                {R.id.nav_item_6, R.id.nav_item_6_1}, {0, R.id.nav_item_8}, {0, R.id.nav_item_11}};
        for (int[] item : items) {
            // The menu is looked up again on each round because every round ends on a new account
            // activity.
            Menu nav = ((NavigationView) account.findViewById(R.id.nav_view)).getMenu();
            if (item[0] != 0)
                nav.performIdentifierAction(item[0], 0);
            nav.performIdentifierAction(item[1], 0);
            Activity screen = device.follow(3000);
            // The drawer screen's toolbar must offer My Account, and its class name is the failure
            // message if it does not.
            account = menu(screen, "My Account");
            assertTrue(screen.getClass().getSimpleName(), account instanceof UserAccountActivity);
        }
    }

    @Test
    public void openOrderRateAndComment() throws Exception {
        Activity account = menu(login("sara@example.com", "sara1234"), "My Account");
        // The account screen holds OrdersFragment instances told apart by their menu_id argument.
        // For the seed account, the grids tagged 6661 and 6663 each hold one row.
        assertEquals(1, grid((FragmentActivity) account, 6661).getAdapter().getCount());
        GridView done = grid((FragmentActivity) account, 6663);
        assertEquals(1, done.getAdapter().getCount());
        // Tapping the row opens the order detail. Its web view shows the product, and its rating
        // bar starts at the stored 4.
        done.performItemClick(done.getAdapter().getView(0, null, done), 0, 0);
        Activity detail = device.follow(3000);
        assertTrue(shadowOf((WebView) detail.findViewById(R.id.webView)).getLastLoadData().data.contains("Rosemary hair oil"));
        assertEquals(4f, ((RatingBar) detail.findViewById(R.id.rating)).getRating(), 0f);
        // An empty comment only sets the field error and sends nothing, so the wrong-comment toast
        // must not appear.
        detail.findViewById(R.id.add).performClick();
        device.settle(2000);
        assertEquals("This field is required", String.valueOf(((EditText) detail.findViewById(R.id.add_comment)).getError()));
        assertFalse(detail.getString(R.string.wrong_comment).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) detail.findViewById(R.id.add_comment)).setText("Lovely");
        detail.findViewById(R.id.add).performClick();
        device.settle(2000);
        assertEquals(detail.getString(R.string.admin_approval_comment), ShadowToast.getTextOfLatestToast());
        ((RatingBar) detail.findViewById(R.id.rating)).setRating(5);
        detail.findViewById(R.id.btnSubmit).performClick();
        device.settle(2000);
        assertEquals(detail.getString(R.string.rating_successfully), ShadowToast.getTextOfLatestToast());
        // Reopening the detail with the same intent reads the rating back. Seeing 5 there shows
        // that the rating was stored, not just kept on the view.
        Activity again = device.open(detail.getIntent());
        assertEquals(5f, ((RatingBar) again.findViewById(R.id.rating)).getRating(), 0f);
    }

    @Test
    public void registerPerson() throws Exception {
        Activity login = menu(home(), "Login");
        login.findViewById(R.id.register_btn).performClick();
        Activity reg = device.follow(3000);
        // Submitting the empty form puts the required error on the first name before anything is
        // sent.
        reg.findViewById(R.id.register_submit).performClick();
        assertEquals("This field is required", String.valueOf(((EditText) reg.findViewById(R.id.firstname)).getError()));
        fill(reg, R.id.firstname, "Huda", R.id.lastname, "Saleh", R.id.email, "sara@example.com", R.id.mobile, "0501112223",
                R.id.password, "huda1234", R.id.confirm_password, "huda1234");
        select(reg, R.id.nationality_spinner, 1);
        select(reg, R.id.country_spinner, 1);
        // Focusing the birth date field opens a DatePickerDialog. Its month is zero-based, so
        // updateDate(1995, 2, 7) shows as 3/7/1995.
        reg.findViewById(R.id.birthDate).requestFocus();
        device.settle(500);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(1995, 2, 7);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        device.settle(500);
        assertEquals("3/7/1995", ((EditText) reg.findViewById(R.id.birthDate)).getText().toString());
        reg.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        assertEquals(reg.getString(R.string.this_email_can_not_be_used), ShadowToast.getTextOfLatestToast());
        fill(reg, R.id.email, "huda@example.com");
        reg.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        assertTrue(device.follow(3000) instanceof MainActivity);
        assertTrue(Globals.logged);
        assertNotNull(item(device.current(), "My Account"));
    }

    @Test
    public void registerCompany() throws Exception {
        Activity login = menu(home(), "Login");
        login.findViewById(R.id.register_company_btn).performClick();
        Activity reg = device.follow(3000);
        fill(reg, R.id.company_name, "Glow LLC", R.id.responsible, "Mona", R.id.phone, "042223334", R.id.company_activity, "Cosmetics",
                R.id.email, "glow@example.com", R.id.mobile, "0553334445", R.id.password, "glow1234", R.id.confirm_password, "glow1234",
                R.id.address, "Deira");
        select(reg, R.id.country_spinner, 1);
        reg.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        assertTrue(device.follow(3000) instanceof MainActivity);
        // A company sign-up sets loginMode to 1, and the toolbar then shows Company Account
        // instead of My Account.
        assertEquals("1", Globals.loginMode);
        assertNotNull(item(device.current(), "Company Account"));
    }

    @Test
    public void resetPasswordThenLoginWithTheNewOne() throws Exception {
        Activity login = menu(home(), "Login");
        login.findViewById(R.id.forgot_password).performClick();
        Activity reset = device.follow(3000);
        // Code 1111 is rejected with the same toast as a wrong login, and the screen stays open.
        // Code 7391 is then accepted.
        fill(reset, R.id.username, "sara@example.com", R.id.password, "newpass1", R.id.code, "1111");
        reset.findViewById(R.id.login_submit).performClick();
        device.settle(3000);
        assertEquals(reset.getString(R.string.Wrong_Email_Password), ShadowToast.getTextOfLatestToast());
        assertFalse(reset.isFinishing());
        fill(reset, R.id.code, "7391");
        reset.findViewById(R.id.login_submit).performClick();
        device.settle(3000);
        login = device.follow(3000);
        // None of the server's recorded queries may contain the new password as plain text.
        assertFalse(Device.server().queries.toString().contains("newpass1"));
        // the reset changed the password only: the user logs in on the screen that follows
        assertFalse(Globals.logged);
        submitLogin(login, "sara@example.com", "newpass1");
        assertTrue(device.follow(5000) instanceof MainActivity);
    }

    @Test
    public void editPersonProfileAndChangePassword() throws Exception {
        Activity account = menu(login("sara@example.com", "sara1234"), "My Account");
        Activity edit = menu(account, "editProfile");
        // The edit screen opens filled with the stored first name.
        assertEquals("Sara", ((EditText) edit.findViewById(R.id.firstname)).getText().toString());
        fill(edit, R.id.firstname, "Sarah");
        edit.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        // Saving returns home. Reopening the edit screen shows the stored name Sarah, which proves
        // the change reached the server data and not just the form.
        Activity home = device.follow(3000);
        edit = menu(menu(home, "My Account"), "editProfile");
        assertEquals("Sarah", ((EditText) edit.findViewById(R.id.firstname)).getText().toString());
        edit.findViewById(R.id.login_btn).performClick();
        // The login_btn on the edit screen leads to a screen whose menu item "Change passworde"
        // opens ResetPasswordActivity.
        assertTrue(menu(device.follow(3000), "Change passworde") instanceof ResetPasswordActivity);
    }

    @Test
    public void editCompanyProfile() throws Exception {
        Activity account = menu(login("company@example.com", "company1234"), "Company Account");
        assertEquals(1, grid((FragmentActivity) account, 6661).getAdapter().getCount());
        Activity edit = menu(account, "editProfile");
        assertTrue(edit instanceof EditProfileCompanyActivity);
        fill(edit, R.id.company_name, "Nerva Beauty LLC");
        edit.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        edit = menu(menu(device.follow(3000), "Company Account"), "editProfile");
        assertEquals("Nerva Beauty LLC", ((EditText) edit.findViewById(R.id.company_name)).getText().toString());
        // The company edit screen fills the password field with the stored password.
        assertEquals("company1234", ((EditText) edit.findViewById(R.id.password)).getText().toString());
    }

    private Activity home() throws Exception {
        // Launches the app; follow returns the first screen it reaches, and every test uses that
        // screen as home.
        device.start();
        return device.follow(20000);
    }

    private Activity login(String email, String password) throws Exception {
        Activity login = menu(home(), "Login");
        submitLogin(login, email, password);
        return device.follow(5000);
    }

    /**
     * Fills both fields, submits, and settles, so that the login result (a toast or the next
     * screen) is in place before the caller asserts.
     */
    private void submitLogin(Activity login, String email, String password) {
        fill(login, R.id.username, email, R.id.password, password);
        login.findViewById(R.id.login_submit).performClick();
        device.settle(3000);
    }

    /**
     * Takes pairs of view id and text: even indexes are Integer ids and odd indexes are Strings,
     * so fill(a, R.id.email, "x") sets one field. A trailing id with no text throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(Activity a, Object... idText) {
        for (int i = 0; i < idText.length; i += 2)
            ((EditText) a.findViewById((Integer) idText[i])).setText((String) idText[i + 1]);
    }

    /**
     * Settles after the selection so that the spinner's listener has run before the next step.
     */
    private void select(Activity a, int spinner, int position) {
        ((Spinner) a.findViewById(spinner)).setSelection(position);
        device.settle(500);
    }

    /**
     * Returns the grid of the OrdersFragment whose menu_id argument matches, or null if none does.
     * Fragments of other types are skipped before their arguments are read.
     */
    private static GridView grid(FragmentActivity a, int menuId) {
        for (Fragment f : a.getSupportFragmentManager().getFragments())
            if (f instanceof OrdersFragment && f.getArguments().getInt("menu_id") == menuId)
                return (GridView) f.getView().findViewById(R.id.grid);
        return null;
    }

    /**
     * Matches a toolbar item by its displayed title, or returns null so callers can assert on
     * presence.
     */
    private static MenuItem item(Activity a, String title) {
        Menu menu = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu();
        for (int i = 0; i < menu.size(); i++)
            if (title.equals(String.valueOf(menu.getItem(i).getTitle())))
                return menu.getItem(i);
        return null;
    }

    private Activity menu(Activity a, String title) throws Exception {
        ((MenuBuilder) ((Toolbar) a.findViewById(R.id.toolbar)).getMenu()).performItemAction(item(a, title), 0);
        return device.follow(3000);
    }
}
