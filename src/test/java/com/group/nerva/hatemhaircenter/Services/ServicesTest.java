/*
 * Runs the service screens as a logged-in user: opening a service from the home tile or the
 * services grid, liking it, booking it, picking a place, uploading a photo, and sending the
 * questionnaire. Each test starts from the login that setup writes into Globals and from a Device
 * that resets the backend, so rows written by one test never show up in another. Results are
 * checked on screen, in toasts and dialogs, in the log, and by querying the backend directly
 * through api, which uses the same siteURL and token as the app. openService takes a services grid
 * to the order screen it opens, and pickPlaceAndPhoto replays picker and gallery results to a
 * screen.
 */
package com.group.nerva.hatemhaircenter.Services;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;

import com.group.nerva.hatemhaircenter.Account.QuestionnaireActivity;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.Order.OrderActivity;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.Arrays;
import java.util.Scanner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ServicesTest {

    /**
     * One Device per test method, so every test begins with the backend's seed rows.
     */
    private final Device device = new Device();

    /**
     * Globals is static, so login is written before every test; accountId 1 is the userid that api
     * queries below.
     */
    @Before
    public void loggedInAsSara() {
        Globals.logged = true;
        Globals.lang = "en";
        Globals.accountId = "1";
        Globals.userName = "Sara";
        Globals.loginMode = "0";
    }

    @Test
    public void homeTileShowsServicesAndBookingReachesTheAccountAndTheBackend() throws Exception {
        device.start();
        // The splash loads lists before starting home, so follow may wait up to twenty seconds.
        Activity home = device.follow(20000);
        home.findViewById(R.id.image_view30).performClick();
        // The home tile opens the services grid, and position 0 leads to the order screen for
        // service 21.
        Activity order = openService(device.follow(3000), 0);
        assertEquals("Haircut", order.getTitle().toString());
        assertTrue(device.texts().containsAll(Arrays.asList("Haircut", "80", "Cut and styling", "SV-1")));

        // Each like click sends a request; settling gives it time to reach the backend. Two clicks
        // toggle the stored flag from 1 back to 0.
        order.findViewById(R.id.likeBtn).performClick();
        device.settle(2000);
        assertEquals("1", api("isliked&userid=1&itemid=21"));
        order.findViewById(R.id.likeBtn).performClick();
        device.settle(2000);
        assertEquals("0", api("isliked&userid=1&itemid=21"));

        ((Spinner) order.findViewById(R.id.branch_spinner)).setSelection(1);
        // Choosing branch position 1 shows the description field; the booking checked below must
        // carry branch 711 and this text.
        assertTrue(order.findViewById(R.id.etDescription).isShown());
        ((EditText) order.findViewById(R.id.etDescription)).setText("Quiet room please");
        View date = order.findViewById(R.id.orderDate), time = order.findViewById(R.id.orderTime);
        // The date and time fields open their pickers on gaining focus, so the focus listener is
        // called directly and the new dialog is taken from ShadowDialog.
        date.getOnFocusChangeListener().onFocusChange(date, true);
        device.settle(500);
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month is zero-based, so 0 is January; with 14:30 below, the backend must hold
        // 01/15/2027 02:30:00 PM.
        day.updateDate(2027, 0, 15);
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        time.getOnFocusChangeListener().onFocusChange(time, true);
        device.settle(500);
        TimePickerDialog hour = (TimePickerDialog) ShadowDialog.getLatestDialog();
        hour.updateTime(14, 30);
        hour.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        order.findViewById(R.id.send_order_btn).performClick();
        device.settle(2000);
        assertEquals(order.getString(R.string.order_successfully), ShadowToast.getTextOfLatestToast());
        // After a successful send the order screen starts the account screen, which follow opens
        // within five seconds.
        assertTrue(device.follow(5000) instanceof UserAccountActivity);
        String booked = api("getappointmentsbyuser&userid=1");
        assertTrue(booked, booked.contains("\"serviceid\":\"21\",\"branch\":\"711\"") && booked.contains("Quiet room please"));
        // The JSON reply escapes slashes as \/, so they are undone before the date is matched.
        assertTrue(booked, booked.replace("\\/", "/").contains("01/15/2027 02:30:00 PM"));
    }

    @Test
    public void loggedOutServiceShowsPleaseLogin() throws Exception {
        Globals.logged = false;
        // With Globals.logged false, the order screen must show its login prompt instead of the
        // send button.
        Activity order = openService(device.open(new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)), 1);
        assertTrue(order.findViewById(R.id.plz_login_lo2).isShown());
        assertTrue(!order.findViewById(R.id.send_order_btn).isShown());
        assertTrue(device.texts().contains("Hair colouring"));
    }

    @Test
    public void placePickerAndPhotoOfServiceAndOrderScreensLandAndUpload() throws Exception {
        // Granting storage read lets the gallery branch read the picked photo through the content
        // resolver.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        pickPlaceAndPhoto(openService(device.open(new Intent(RuntimeEnvironment.getApplication(), ServiceActivity.class)), 0), "Marina Walk");
        pickPlaceAndPhoto(device.open(new Intent(RuntimeEnvironment.getApplication(), OrderActivity.class)
                .putExtra("menu_id", "1").putExtra("c_id", "8888")), "JBR Walk");
    }

    @Test
    public void questionnaireShowsUserAndServicesSendsAndChecksFields() throws Exception {
        Activity q = device.open(new Intent(RuntimeEnvironment.getApplication(), QuestionnaireActivity.class));
        // These fields arrive filled from the logged-in account.
        assertEquals("Sara Ahmed", ((EditText) q.findViewById(R.id.fullname)).getText().toString());
        assertEquals("0501234567", ((EditText) q.findViewById(R.id.mobile)).getText().toString());
        assertEquals("sara@example.com", ((EditText) q.findViewById(R.id.email)).getText().toString());
        Spinner services = (Spinner) q.findViewById(R.id.services_spinner);
        // Positions 0 and 1 are taken by other entries, so the first service lands at position 2.
        assertEquals("Haircut", services.getItemAtPosition(2));
        ((EditText) q.findViewById(R.id.note)).setText("Very kind staff");
        q.findViewById(R.id.register_submit).performClick();
        device.settle(1000);
        // A note without a chosen service must not be sent, so the success toast must not appear.
        assertFalse(q.getString(R.string.sent_Successfully).equals(ShadowToast.getTextOfLatestToast()));
        ((EditText) q.findViewById(R.id.note)).setText("");
        services.setSelection(2);
        device.settle(500);
        q.findViewById(R.id.register_submit).performClick();
        // With the note emptied, submit marks the field with the first English error message right
        // away, so no settle is needed first.
        assertEquals(q.getResources().getStringArray(R.array.error_messages_en)[0],
                ((EditText) q.findViewById(R.id.note)).getError().toString());
        ((EditText) q.findViewById(R.id.note)).setText("Very kind staff");
        q.findViewById(R.id.register_submit).performClick();
        device.settle(3000);
        assertEquals(q.getString(R.string.sent_Successfully), ShadowToast.getTextOfLatestToast());
        // After the send succeeds, the questionnaire starts home, which follow opens.
        assertTrue(device.follow(3000) instanceof MainActivity);
    }

    /**
     * The grid loads in the background, so it is settled first; position doubles as the item id.
     * The order screen then gets its own settle for its content.
     */
    private Activity openService(Activity services, int position) throws Exception {
        device.settle(3000);
        GridView grid = (GridView) services.findViewById(R.id.grid);
        grid.performItemClick(grid.getChildAt(position), position, position);
        Activity order = device.follow(3000);
        device.settle(3000);
        return order;
    }

    // ServiceFragment keeps its FAB hidden for c_id 9999 and nothing opens OrderFragment with 8888: click directly.
    private void pickPlaceAndPhoto(Activity screen, String place) throws Exception {
        // fab opens the menu and fab1 starts the place picker; receiveResult pops that started
        // intent and answers it with name, address and coordinates, which the screen copies into
        // Globals.
        screen.findViewById(R.id.fab).performClick();
        screen.findViewById(R.id.fab1).performClick();
        shadowOf(screen).receiveResult(device.nextStarted(), Activity.RESULT_OK, new Intent()
                .putExtra("name", place).putExtra("address", place + ", Dubai").putExtra("lat", 25.07).putExtra("lng", 55.13));
        assertEquals(place + ", Dubai", Globals.userAddress);
        assertTrue(Globals.userLocation.startsWith("Name: " + place));

        screen.findViewById(R.id.fab2).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // Dialog row 1 chooses the gallery; the intent it starts is answered with a 4x4 PNG
        // registered under a content URI, so the screen can open the image as if it came from the
        // media store.
        dialog.getListView().performItemClick(null, 1, 1);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
        Uri photo = Uri.parse("content://media/external/images/media/7");
        shadowOf(screen.getContentResolver()).registerInputStream(photo, new ByteArrayInputStream(png.toByteArray()));
        shadowOf(screen).receiveResult(device.nextStarted(), Activity.RESULT_OK, new Intent().setData(photo));
        // The log is cleared so the upload check sees only lines written while this upload runs.
        ShadowLog.clear();
        device.settle(3000);
        assertEquals(screen.getString(R.string.uploaded), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowLog.getLogsForTag("upload").toString().contains("response HTTP/1.1 200 OK"));
    }

    /**
     * Sends a GET for one api function and returns the whole reply, since \A makes the body a
     * single token; an empty body makes next throw.
     */
    private static String api(String fun) throws Exception {
        Scanner s = new Scanner(new URL(Globals.siteURL + "?token=" + Globals.token + "&fun=" + fun).openStream(), "UTF-8");
        return s.useDelimiter("\\A").next();
    }
}
