/*
 * Shows one item fetched by id from the server and lets a signed-in user order it, like or unlike
 * it, attach a photo and pick a location. onCreate starts two background requests: the like check
 * and AsyncTaskParseJson. The latter stores the first dataArray entry in dataJSON and then, on the
 * main thread, fills the label and value views that onCreateView bound, choosing JSON keys by cid,
 * the UI language and Globals.offerType. The same cid and Globals.logged decide in onCreateView
 * which form rows show, and the quantity row's visibility later decides whether orderService
 * checks in_stock_qty, which only the load task sets. Like state lives in isLiked and changes only
 * when the server confirms; camera and gallery results go into UploadTask, and place picker
 * results are written to Globals.
 */
package com.group.nerva.hatemhaircenter.Order;

import android.animation.Animator;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.Places;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.group.nerva.hatemhaircenter.Account.LoginActivity;
import com.group.nerva.hatemhaircenter.Account.MyHttpClient;
import com.group.nerva.hatemhaircenter.Account.UserAccountActivity;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.Utility;
import com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.StatedFragment;
import com.squareup.picasso.Picasso;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.InputStreamBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderFragment extends StatedFragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both strings must stay in step
     * or mid and cid come back null.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";

    /**
     * Read only by uploadImage; UploadTask builds its own endpoint path inline, so changing this
     * constant does not change where UploadTask posts.
     */
    public static final String UPLOAD_URL = Globals.base + "mobile_upload.php";
    private static final String TAG = "upload";

    /**
     * Stays 0 until the load task reads a "qty" field, which happens only for cid "7777" and for
     * "9999" offers whose Globals.offerType is not "2". orderService refuses an order while this
     * is 0 and the quantity row is visible.
     */
    private int in_stock_qty = 0;
    /**
     * Static, so it is shared by every instance of this fragment; AsyncTaskParseJson overwrites it
     * with the full product query each time it runs.
     */
    private static String QUERY_URL = Globals.servicesURL;
    /**
     * Item id from the arguments. It is sent as "productid" when ordering, as "itemid" for like
     * requests, and as "id" when loading the item.
     */
    private String mid;
    /**
     * Category id from the arguments. The values "7777", "8888" and "9999" select both the form
     * layout in onCreateView and the JSON keys read in AsyncTaskParseJson.onPostExecute.
     */
    private String cid;

    String info;
    String id_str;
    String title;
    /**
     * Set in onCreate to "1" when the UI language short name is "ar" and to "2" otherwise.
     */
    String lang;
    String company_id;

    /**
     * True while the speed-dial menu is expanded. showFABMenu sets it, closeFABMenu clears it, and
     * the close animation's end listener reads it so it does not hide a menu that was reopened.
     */
    boolean isFABOpen = false;

    /**
     * Built with the Places geo-data and place-detection APIs and auto-managed by the host
     * activity, so it connects and disconnects with that activity's lifecycle.
     */
    private GoogleApiClient mGoogleApiClient;

    LinearLayout date_time_lo;
    LinearLayout description_lo;
    LinearLayout image_lo;
    LinearLayout qty_lo;
    LinearLayout btn_lo;
    LinearLayout plz_lo;
    LinearLayout mainFab_lo;

    /**
     * Written by AsyncTaskParseJson.doInBackground on a worker thread and read in its
     * onPostExecute on the main thread. AsyncTask makes the write visible there. It stays null if
     * loading failed before the assignment.
     */
    JSONObject dataJSON;
    FloatingActionButton fab;
    FloatingActionButton fab1;
    FloatingActionButton fab2;
    FloatingActionButton fab3;
    LinearLayout fabLayout1;
    LinearLayout fabLayout2;
    LinearLayout fabLayout3;
    TextView mainFab_tv;
    TextView fab_tv1;
    TextView fab_tv2;
    TextView fab_tv3;
    TextView fab_tv4;
    View fabBGLayout;

    /**
     * Label views, looked up by ids such as tvRating and tvPrice. The load task writes captions
     * into tv2 to tv6 and hides tv2 when shipping is not free.
     */
    TextView tv1;
    TextView tv2;
    TextView tv3;
    TextView tv4;
    TextView tv5;
    TextView tv6;
    TextView tv7;

    ImageButton like_btn;

    /**
     * Value views paired with the tv labels. Which JSON field lands in each depends on the cid
     * branch in AsyncTaskParseJson.onPostExecute.
     */
    TextView tview1, tview2, tview3, tview4, tview5, tview6;
    RatingBar ratingBar;
    private ProgressBar mProgress;

    private ImageView ivImageMain;
    private ImageView ivImage;

    EditText etDate, etTime, etDescription, etQty;
    Button send_order_Bt;
    private AsyncTaskParseJson taskParseJson;
    WebView wv;

    /**
     * Absolute path produced by createImageFile and read by setPic; it stays null until
     * createImageFile runs.
     */
    String mCurrentPhotoPath;

    /**
     * Holds the dialog choice, "Take Photo" or "Choose from Library", so that
     * onRequestPermissionsResult can start the same action once permission is granted.
     */
    private String userChoosenTask;

    /**
     * orderDate receives today's date as yyyy/MM/dd in orderService. orderPrice is taken from
     * "sellprice" by the load task and falls back to "0" when the server sends "null".
     */
    private String orderDate = "", orderCompanyId = "";
    private String orderPrice = "0";

    /**
     * Mirrors the server's like state for mid. It is changed only by successful answers to
     * isliked, like and unlike, and it decides which of like or unlike the button calls.
     */
    private boolean isLiked = false;

    private FloatingActionButton fabSelectImage;

    /**
     * Fragments must be created through this factory so that onCreate finds both arguments; a
     * fragment built any other way has null arguments and fails in onCreate.
     */
    public static OrderFragment newInstance(String menu_id, String c_id) {

        OrderFragment fragment = new OrderFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menu_id);
        args.putString(ARG_C_ID, c_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is non-null only when the fragment came from newInstance.
        mid = getArguments().getString(ARG_MENU_ID);
        cid = getArguments().getString(ARG_C_ID);
        // The language check happens once, at creation; lang does not follow a later language
        // change.
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else {
            lang = "2";
        }

        // enableAutoManage is given a null failure listener, so unresolved connection failures get
        // no callback here. The place picker in selectNewLocation is launched independently of
        // this client.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(getActivity(), null)
                .build();

        // Both requests start before onCreateView runs. Their onPostExecute callbacks run later on
        // the main thread and write to like_btn and to the value views that onCreateView assigns.
        isliked();

        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 123 is handled. On a grant, the action stored in userChoosenTask is
        // resumed; a denial or an empty result array does nothing.
        switch (requestCode) {
            case 123:
                if(grantResults.length>0 && grantResults[0]==PackageManager.PERMISSION_GRANTED)
                    if(userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if(userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                break;
        }
    }

    /**
     * Returns at once after either starting the order request, showing the stock toast, or sending
     * a logged-out user to LoginActivity and finishing the host activity.
     */
    private void orderService() {
        if(Globals.logged) {
            // The stock check is skipped when the quantity row is hidden, as for services.
            // Otherwise the text must be all digits, no more than in_stock_qty, and stock must be
            // above 0. With stock 5, "3" passes, "0" also passes, and "" or "2a" fail. A digit
            // string beyond int range makes Integer.valueOf throw NumberFormatException, which
            // this method does not catch.
            if (qty_lo.getVisibility() != View.VISIBLE || (etQty.getText().toString().matches("[0-9]+") && in_stock_qty >= Integer.valueOf(etQty.getText().toString()) && in_stock_qty > 0)) {
                try {
                    // Any formatting exception is swallowed, and orderDate then keeps its previous
                    // value.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                    orderDate = sdf.format(new Date());
                } catch (Exception e) {
                }
                // For Arabic the date is formatted again and passed through
                // LangHelper.arabicToDecimal, which replaces the value set just above.
                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                    try {

                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault());
                        String date2 = sdf.format(new Date());

                        // this line converts any arabic numbers in the
                        // string date2 to English numbers
                        orderDate = LangHelper.arabicToDecimal(date2);

                    } catch (Exception e) {
                    }
                }
                // Each call builds a fresh one-shot task. doInBackground returns a code that
                // onPostExecute turns into a toast or a navigation step.
                new AsyncTask<String, Integer, Integer>() {
                    boolean res = false;

                    @Override
                    protected Integer doInBackground(String... param) {
                        /* result codes:
                         *  < 0: exception
                         *  > 0: server answer*/
                        int ret;

                        // The token and device id are joined with no separator, and "fun" names
                        // the server operation. The order fields travel in the POST body, not in
                        // this query string.
                        String query_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.insertorder_URL;

                        try {
                            // The shared client from MyHttpClient is reused, and the request runs
                            // with MyHttpClient.getContext(), so state held there carries over
                            // between this fragment's requests.
                            HttpClient httpClient = MyHttpClient.getClient();
                            MyHttpClient.setlogged(true);

                            // use HTTP/1.1
                            httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                            // Prepare a request object
                            HttpPost httpPost = new HttpPost(query_url);

                            // Five form fields are posted. isoffer and offerid are fixed at "0",
                            // and qty is the raw text of etQty, which is empty when the quantity
                            // row was hidden.
                            List<NameValuePair> pairs = new ArrayList<>(1);
                            pairs.add(new BasicNameValuePair("userid", Globals.accountId));
                            pairs.add(new BasicNameValuePair("productid", mid));
                            pairs.add(new BasicNameValuePair("isoffer", "0"));
                            pairs.add(new BasicNameValuePair("offerid", "0"));
                            pairs.add(new BasicNameValuePair("qty", etQty.getText().toString()));
                            httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                            HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());

                            String result = EntityUtils.toString(httpResponse.getEntity());
                            Log.i(".......", result);

                            // The whole body must equal this text exactly; any other answer,
                            // including the same text with extra whitespace, yields 2.
                            if (result.equals("order complete")) {
                                ret = 1; // completed order correctly
                            } else {
                                ret = 2; // uncompleted order.
                            }


                        } catch (IOException e) {
                            // IOException covers connection and read failures and maps to -1. Any
                            // other exception maps to -3.
                            ret = -1;
                        } catch (Exception e) {
                            ret = -3;
                        }

                        return ret;
                    }

                    @Override
                    protected void onPostExecute(Integer integer) {
                        super.onPostExecute(integer);
                        // -1 shows the connection error, -3 the data error, 2 the wrong-parameters
                        // message, and 1 the success path. Any other value is ignored.
                        switch (integer) {
                            case -3:
                                Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                                break;
                            case -1:
                                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(getActivity(), R.string.order_successfully, Toast.LENGTH_SHORT).show();
                                // The account screen's tab index is passed through Globals: 4 for
                                // Arabic, 0 otherwise.
                                if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                    Globals.globalTabPosition = 4;
                                } else {
                                    Globals.globalTabPosition = 0;
                                }
                                final Intent intent = new Intent(getContext(), UserAccountActivity.class);
                                // A plain thread waits 2000 ms after the success toast and then
                                // starts UserAccountActivity with the login extras. If the
                                // fragment has been detached by then, startActivity throws, and
                                // the exception is only printed here.
                                Thread lodingThread = new Thread() {
                                    @Override
                                    public void run() {
                                        try {
                                            Thread.sleep(2000);
                                            intent.putExtra("logged", "logged");
                                            intent.putExtra("accountId", Globals.accountId);
                                            intent.putExtra("accountUserName", Globals.userName);
                                            startActivity(intent);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                };
                                lodingThread.start();
                                break;
                            case 2:
                                Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                                break;
                            default:
                                break;
                        }
                    }
                }.execute();
            } else {
                // Shown when the stock check fails, including the case where the product never
                // loaded and in_stock_qty is still 0.
                Toast.makeText(getActivity(), R.string.required_quantity_unavailable, Toast.LENGTH_LONG).show();
            }
        } else {
            // A logged-out user goes to LoginActivity, and the host activity is finished, so the
            // user does not return to it with Back.
            startActivity(new Intent(getContext(),LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * The dialog labels double as command keys. The click handler compares them, stores them in
     * userChoosenTask, and onRequestPermissionsResult matches the same strings, so changing a
     * label means changing all three places.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library",
                "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                // The permission check runs for every item, Cancel included. When it returns
                // false, nothing starts here, and the pick continues only through
                // onRequestPermissionsResult.
                boolean result=Utility.checkPermission(getContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask ="Take Photo";
                    if(result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask ="Choose from Library";
                    if(result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();

    }

    /**
     * Request codes for startActivityForResult, compared in onActivityResult. They are instance
     * fields, so they exist before any click handler uses them.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1, PLACE_PICKER_REQUEST = 2;

    /**
     * The chooser is started by the activity, not by the fragment. The result therefore reaches
     * the activity's onActivityResult with SELECT_FILE, and this fragment's onActivityResult sees
     * it only if the activity passes it on.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Started without EXTRA_OUTPUT, so the camera returns only a small bitmap in the "data" extra,
     * which onCaptureImageResult reads. Like the gallery intent, it is started through the
     * activity.
     */
    private void cameraIntent() {
        Intent intent = new Intent(android.provider.MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().startActivityForResult(intent, REQUEST_CAMERA);
    }

    /**
     * Unlike the photo intents, this one uses the fragment's own startActivityForResult, so the
     * result comes straight back to onActivityResult with PLACE_PICKER_REQUEST.
     */
    private void selectNewLocation() {
        PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
        try {
            startActivityForResult(builder.build(getActivity()), PLACE_PICKER_REQUEST);
        } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
            e.printStackTrace();
            Toast.makeText(getActivity(), "Google Play Services is not available", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Starts a new UploadTask each call and returns at once. The upload result appears later only
     * as a toast.
     */
    private void sendPhoto(Bitmap bitmap) throws Exception {
        new UploadTask().execute(bitmap);
    }

    /**
     * Builds a path named JPEG_ plus a yyyyMMdd_HHmmss timestamp plus _.jpg inside a picupload
     * folder on external storage. It creates only the folder, one level, and not the file, and it
     * records the path in mCurrentPhotoPath.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";

        String dirPath = Environment.getExternalStorageDirectory() + "/picupload";
        File dir = new File(dirPath);

        if(!dir.exists())
            dir.mkdir();

        File image = new File(dirPath + "/" + imageFileName + ".jpg");

        // Save a file: path for using again
        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i(TAG, "photo path = " + mCurrentPhotoPath);

        return image;
    }

    /**
     * Reads the image size first with inJustDecodeBounds, so no pixels are loaded, then decodes it
     * scaled down. The target view must already be laid out; a zero width or height makes the
     * division throw ArithmeticException.
     */
    private void setPic() {
        int targetW = ivImage.getWidth();
        int targetH = ivImage.getHeight();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(mCurrentPhotoPath, options);
        int photoW = options.outWidth;
        int photoH = options.outHeight;

        // Whole-number ratio of photo size to view size on the tighter axis. For a 4000x3000 photo
        // and a 500x400 view this is min(8, 7) = 7.
        int scaleFactor = Math.min(photoW/targetW, photoH/targetH);

        options.inJustDecodeBounds = false;
        // The shift doubles the factor, so 7 becomes 14. BitmapFactory rounds inSampleSize down to
        // a power of two, so the decoder samples every 8th pixel, giving 500x375.
        options.inSampleSize = ( scaleFactor << 1 );
        options.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, options);

        Matrix matrix = new Matrix();
        matrix.postRotate(90);
        Bitmap b=bitmap;
        if(bitmap!=b)
            bitmap.recycle();
        // The decoded bitmap is shown and then handed to sendPhoto for upload; upload errors are
        // only printed.
        ivImage.setImageBitmap(b);
        try {
            sendPhoto(b);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Gallery and camera results are handled only on RESULT_OK, so a cancelled pick leaves the
        // current image as it is. The place picker is checked separately below.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE) {
                onSelectFromGalleryResult(data);
            } else if (requestCode == REQUEST_CAMERA) {
                onCaptureImageResult(data);
            }
        }
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, getActivity());
                // Builds a multi-line summary of the place's name, latitude, longitude and address
                // for Globals.userLocation, and stores the address alone in Globals.userAddress.
                // Nothing in this fragment reads either value back.
                String toastMsg = String.format("Name: %s", place.getName()) + '\n' + "Latitude: " + String.valueOf(place.getLatLng().latitude) + '\n' + "Logitude: " + String.valueOf(place.getLatLng().longitude) + '\n' + "Address: " + String.format("%s", place.getAddress());
                Globals.userLocation = toastMsg;
                String address = String.format("%s", place.getAddress());
                Globals.userAddress = address;
            }
        }
    }

    /**
     * The upload starts before the local copy is written. The same bitmap is then saved as JPEG at
     * quality 90 to the external storage root, under the current time in milliseconds plus .jpg.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bm = (Bitmap) data.getExtras().get("data");

        try {
            sendPhoto(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);
        File destination = new File(Environment.getExternalStorageDirectory(),
                System.currentTimeMillis() + ".jpg");
        FileOutputStream fo;
        try {
            // Failures while creating or writing the copy are printed and skipped, so the image is
            // still shown below. The finally block closes the stream even when the write fails.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            try {
                fo.write(bytes.toByteArray());
            } finally {
                fo.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(bm);
    }

    /**
     * A null intent or a failed load leaves bm null. The view is then cleared, and UploadTask
     * returns without a request, so its toast reports a connection error because uploaded stays
     * false.
     */
    private void onSelectFromGalleryResult(Intent data) {

        Bitmap bm = null;
        if (data != null) {
            try {
                bm = MediaStore.Images.Media.getBitmap(getContext().getContentResolver(), data.getData());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(bm);

        try {
            sendPhoto(bm);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Like the order request, this is gated on Globals.logged, and a logged-out user is sent to
     * LoginActivity.
     */
    public void like() {
        if(Globals.logged) {
            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... param) {
                    /* result codes:
                     *  < 0: exception
                     *  > 0: server answer*/
                    int ret;

                    // For liking, userid and itemid travel in the query string, so the form body
                    // below is empty.
                    String query_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.insertlike_URL + "&userid=" + Globals.accountId + "&itemid=" + mid;

                    try {
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);

                        // use HTTP/1.1
                        httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                        // Prepare a request object
                        HttpPost httpPost = new HttpPost(query_url);
                        List<NameValuePair> pairs = new ArrayList<>(1);

                        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                        HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());

                        String result = EntityUtils.toString(httpResponse.getEntity());
                        Log.i(".......", result);

                        // Only this exact answer counts as success. Any other body shows the
                        // wrong-parameters toast and leaves isLiked and the icon unchanged.
                        if (result.equals("item has been likeed")) {
                            ret = 1; // item liked
                        } else {
                            ret = 2;
                        }


                    } catch (IOException e) {
                        ret = -1;
                    } catch (Exception e) {
                        ret = -3;
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    switch (integer) {
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // The icon and the flag change together, so the next tap on like_btn
                            // calls unlike.
                            like_btn.setImageResource(R.drawable.liked_32);
                            isLiked = true;
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
            }.execute();
        }else{
            startActivity(new Intent(getContext(),LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Mirror of like(). Here userid and itemid are posted in the form body, and success requires
     * the exact text "like has been deleted".
     */
    public void unlike() {
        if(Globals.logged) {
            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... param) {
                    /* result codes:
                     *  < 0: exception
                     *  > 0: server answer*/
                    int ret;

                    String query_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.deletelike_URL;

                    try {
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);

                        // use HTTP/1.1
                        httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                        // Prepare a request object
                        HttpPost httpPost = new HttpPost(query_url);

                        List<NameValuePair> pairs = new ArrayList<>(1);
                        pairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        pairs.add(new BasicNameValuePair("itemid", mid));

                        httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                        HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());

                        String result = EntityUtils.toString(httpResponse.getEntity());
                        Log.i(".......", result);

                        if (result.equals("like has been deleted")) {
                            ret = 1; // like removed
                        } else {
                            ret = 2;
                        }


                    } catch (IOException e) {
                        ret = -1;
                    } catch (Exception e) {
                        ret = -3;
                    }

                    return ret;
                }

                @Override
                protected void onPostExecute(Integer integer) {
                    super.onPostExecute(integer);
                    switch (integer) {
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 1:
                            // Resets the icon and the flag so the next tap calls like() again.
                            like_btn.setImageResource(R.drawable.like_32);
                            isLiked = false;
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                        default:
                            break;
                    }
                }
            }.execute();
        }else{
            startActivity(new Intent(getContext(),LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Not gated on Globals.logged, so it runs for logged-out users too, sending whatever
     * Globals.accountId holds. Its connection and data errors still show toasts.
     */
    public void isliked() {
        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... param) {
                /* result codes:
                 *  < 0: exception
                 *  > 0: server answer*/
                int ret;

                String query_url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.isliked_URL;

                try {
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);

                    // use HTTP/1.1
                    httpClient.getParams().setParameter("http.protocol.version", HttpVersion.HTTP_1_1);

                    // Prepare a request object
                    HttpPost httpPost = new HttpPost(query_url);

                    List<NameValuePair> pairs = new ArrayList<>(1);
                    pairs.add(new BasicNameValuePair("userid", Globals.accountId));
                    pairs.add(new BasicNameValuePair("itemid", mid));
                    httpPost.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));

                    HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());

                    String result = EntityUtils.toString(httpResponse.getEntity());
                    Log.i(".......", result);

                    // Only the body "1" means liked; every other answer, including an empty one,
                    // is treated as not liked and shows the empty-heart icon.
                    if (result.equals("1")) {
                        ret = 1; // item is liked
                    } else {
                        ret = 2; // item is not liked
                    }


                } catch (IOException e) {
                    ret = -1;
                } catch (Exception e) {
                    ret = -3;
                }

                return ret;
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                switch (integer) {
                    case -3:
                        Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        like_btn.setImageResource(R.drawable.liked_32);
                        isLiked = true;
                        break;

                    case 2:
                        like_btn.setImageResource(R.drawable.like_32);
                        isLiked = false;
                        break;
                    default:
                        break;
                }
            }
        }.execute();
    }


    /**
     * Binds every view, applies the login and cid visibility table, and wires the click handlers.
     * It does not fill in data; the load task started in onCreate does that.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.order_fragment, container, false);
        tview1 = (TextView) view.findViewById(R.id.tv1);
        tview2 = (TextView) view.findViewById(R.id.tv2);
        tview3 = (TextView) view.findViewById(R.id.tv3);
        tview4 = (TextView) view.findViewById(R.id.tv4);
        tview5 = (TextView) view.findViewById(R.id.tv5);
        tview6 = (TextView) view.findViewById(R.id.tv6);
        tv1 = (TextView) view.findViewById(R.id.tvRating);
        tv2 = (TextView) view.findViewById(R.id.tvWorkType);
        tv3 = (TextView) view.findViewById(R.id.tvPrice);
        tv4 = (TextView) view.findViewById(R.id.tvDetails);
        tv5 = (TextView) view.findViewById(R.id.tvLocation);
        tv6 = (TextView) view.findViewById(R.id.tvCode);
        tv7 = (TextView) view.findViewById(R.id.tvOfferPeriod);

        like_btn=(ImageButton)view.findViewById(R.id.likeBtn);
        like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isLiked changes only after the server answers, so taps made before an answer
                // arrives send the same request again.
                if(isLiked){
                    unlike();
                }else{
                    like();
                }
            }
        });
        ratingBar = (RatingBar) view.findViewById(R.id.rating);
        ivImageMain = (ImageView) view.findViewById(R.id.ivImageMain);
        ivImage = (ImageView) view.findViewById(R.id.ivImage);
        etDescription = (EditText) view.findViewById(R.id.etDescription);
        etDate = (EditText) view.findViewById(R.id.orderDate);
        etQty = (EditText) view.findViewById(R.id.etQuntity);
        // The picker opens only when the field gains focus, so tapping a field that already has
        // focus does not reopen it.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DatePickerFragment dateFragment = new DatePickerFragment();
                    dateFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        etTime = (EditText) view.findViewById(R.id.orderTime);
        etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    TimePickerFragment timeFragment = new TimePickerFragment();
                    timeFragment.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        mProgress = (ProgressBar) view.findViewById(R.id.progress_bar);
        plz_lo = (LinearLayout) view.findViewById(R.id.plz_login_lo2);
        date_time_lo = (LinearLayout) view.findViewById(R.id.date_time_lo);
        description_lo = (LinearLayout) view.findViewById(R.id.description_lo);
        image_lo = (LinearLayout) view.findViewById(R.id.image_lo);
        qty_lo = (LinearLayout) view.findViewById(R.id.quntity_lo);
        btn_lo = (LinearLayout) view.findViewById(R.id.send_order_btn_lo);
        mainFab_lo = (LinearLayout) view.findViewById(R.id.mainFabLayout);
        mainFab_tv = (TextView) view.findViewById(R.id.fabTitle4);
        // For a logged-in user, cid "7777" shows the quantity row, while "8888" shows date, time,
        // description and the speed dial. "9999" follows Globals.offerType: "2" uses the service
        // layout, and anything else uses the quantity layout. Any other cid leaves those rows as
        // the layout file defines them. Logged-out users get only the login prompt.
        if (Globals.logged) {
            plz_lo.setVisibility(View.GONE);
            if (cid.equals("7777")) {
                date_time_lo.setVisibility(View.GONE);
                description_lo.setVisibility(View.GONE);
                qty_lo.setVisibility(View.VISIBLE);
                mainFab_lo.setVisibility(View.GONE);
                mainFab_tv.setVisibility(View.GONE);
            }
            if (cid.equals("8888")) {
                date_time_lo.setVisibility(View.VISIBLE);
                description_lo.setVisibility(View.VISIBLE);
                qty_lo.setVisibility(View.GONE);
                mainFab_lo.setVisibility(View.VISIBLE);
                mainFab_tv.setVisibility(View.VISIBLE);
            }
            if (cid.equals("9999")) {
                // Globals.offerType must be set before this fragment's view is created for a
                // "9999" item; a null value would throw here.
                if (Globals.offerType.equals("2")) {
                    date_time_lo.setVisibility(View.VISIBLE);
                    description_lo.setVisibility(View.VISIBLE);
                    qty_lo.setVisibility(View.GONE);
                    mainFab_lo.setVisibility(View.VISIBLE);
                    mainFab_tv.setVisibility(View.VISIBLE);
                } else {
                    date_time_lo.setVisibility(View.GONE);
                    description_lo.setVisibility(View.GONE);
                    qty_lo.setVisibility(View.VISIBLE);
                    mainFab_lo.setVisibility(View.GONE);
                    mainFab_tv.setVisibility(View.GONE);
                }
            }
            btn_lo.setVisibility(View.VISIBLE);
        } else {
            plz_lo.setVisibility(View.VISIBLE);
            date_time_lo.setVisibility(View.GONE);
            description_lo.setVisibility(View.GONE);
            qty_lo.setVisibility(View.GONE);
            btn_lo.setVisibility(View.GONE);
            mainFab_lo.setVisibility(View.GONE);
            mainFab_tv.setVisibility(View.GONE);
        }
        // Both this button and the speed dial's order entry call the same orderService.
        send_order_Bt = (Button) view.findViewById(R.id.send_order_btn);
        send_order_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });

        // Floating Action Buttons ..
        fabLayout1 = (LinearLayout) view.findViewById(R.id.fabLayout1);
        fabLayout2 = (LinearLayout) view.findViewById(R.id.fabLayout2);
        fabLayout3 = (LinearLayout) view.findViewById(R.id.fabLayout3);
        fab = (FloatingActionButton) view.findViewById(R.id.fab);
        fab1 = (FloatingActionButton) view.findViewById(R.id.fab1);
        fab2 = (FloatingActionButton) view.findViewById(R.id.fab2);
        fab3 = (FloatingActionButton) view.findViewById(R.id.fab3);
        fab_tv1 = (TextView) view.findViewById(R.id.fabTitle1);
        fab_tv2 = (TextView) view.findViewById(R.id.fabTitle2);
        fab_tv3 = (TextView) view.findViewById(R.id.fabTitle3);
        fab_tv4 = (TextView) view.findViewById(R.id.fabTitle4);
        fabBGLayout = view.findViewById(R.id.fabBGLayout);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        fab_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        // Tapping the dimmed background layer, which is visible only while the menu is open,
        // closes the menu.
        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                closeFABMenu();
            }
        });
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });
        fab_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectNewLocation();
            }
        });
        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        fab_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectImage();
            }
        });
        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });
        fab_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                orderService();
            }
        });

        return view;
    }

    /**
     * The three entry layouts are made visible before they slide up. They rise by the standard_55,
     * standard_100 and standard_145 dimensions, so they stack above the main button in that order
     * while it rotates 135 degrees.
     */
    private void showFABMenu() {
        isFABOpen = true;
        fabLayout1.setVisibility(View.VISIBLE);
        fabLayout2.setVisibility(View.VISIBLE);
        fabLayout3.setVisibility(View.VISIBLE);
        fabBGLayout.setVisibility(View.VISIBLE);
        mainFab_tv.setVisibility(View.GONE);

        fab.animate().rotationBy(135);
        fabLayout1.animate().translationY(-getResources().getDimension(R.dimen.standard_55));
        fabLayout2.animate().translationY(-getResources().getDimension(R.dimen.standard_100));
        fabLayout3.animate().translationY(-getResources().getDimension(R.dimen.standard_145));
    }

    /**
     * The background layer and title change at once, but the entry layouts are hidden only when
     * fabLayout3's slide-back animation ends, so they stay on screen while moving.
     */
    private void closeFABMenu() {
        isFABOpen = false;
        fabBGLayout.setVisibility(View.GONE);
        mainFab_tv.setVisibility(View.VISIBLE);
        fab.animate().rotationBy(-135);
        fabLayout1.animate().translationY(0);
        fabLayout2.animate().translationY(0);
        fabLayout3.animate().translationY(0).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener stays attached to fabLayout3's animator, so it also runs at the end
                // of the next opening animation. This check keeps it from hiding a menu that is
                // open at that point.
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }

    /**
     * Only the load task is tracked, and it is passed to LangHelper.clearAsyncTask if it has not
     * finished. The like, order and upload tasks have no reference kept here.
     */
    @Override
    public void onDestroy() {
        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED)
            LangHelper.clearAsyncTask(taskParseJson);
        super.onDestroy();
    }

    /**
     * Passes the bitmap to UploadImage with UPLOAD_URL. Photo results in this fragment go through
     * sendPhoto and UploadTask instead.
     */
    private void uploadImage(Bitmap b) {
        UploadImage uploadImage = new UploadImage();
        uploadImage.doFileUpload(UPLOAD_URL,b);
    }

    /**
     * Sends one bitmap as a multipart POST off the main thread. The uploaded flag carries the
     * outcome from doInBackground to onPostExecute, which shows the only feedback.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Void> {
        private boolean uploaded = false;

        @Override
        protected Void doInBackground(Bitmap... bitmaps) {
            // A null bitmap, as from a failed gallery load, skips the request entirely, and
            // onPostExecute then reports a connection error.
            if (bitmaps[0] == null)
                return null;

            Bitmap bitmap = bitmaps[0];

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            // The image is PNG-encoded in memory. PNG ignores the quality argument, and the whole
            // encoded image sits in memory as a byte array.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);

            ByteArrayInputStream bs = new ByteArrayInputStream(stream.toByteArray());
            DefaultHttpClient httpclient = new DefaultHttpClient();
            HttpClient httpClient=new DefaultHttpClient();
            HttpContext localContext=new BasicHttpContext();
            // The endpoint is built here from Globals.base, independently of UPLOAD_URL.
            HttpPost httpPost=new HttpPost(Globals.base + "site/mobile_upload.php");
            HttpResponse response;

            // add parameters
            List<BasicNameValuePair>localNameValuePairs=new ArrayList<>(1);
            // The part's file name is the current time in milliseconds plus .jpg, so two uploads
            // in the same millisecond would share a name.
            String part=System.currentTimeMillis()+".jpg";
            localNameValuePairs.add(new BasicNameValuePair("myFile",part));
            localNameValuePairs.add(new BasicNameValuePair("do_upload","1"));

            // add entity
            MultipartEntity localMultipartEntity=new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            // The pair with the name "myFile" becomes a binary part streamed from bs under that
            // file name. Every other pair, here only do_upload=1, becomes a plain text part.
            for(int i=0;i<localNameValuePairs.size();i++){
                if(localNameValuePairs.get(i).getName().equalsIgnoreCase("myFile")){
                    localMultipartEntity.addPart(localNameValuePairs.get(i).getName(),new InputStreamBody(bs, localNameValuePairs.get(i).getValue()));
                }else{
                    try{
                        localMultipartEntity.addPart(localNameValuePairs.get(i).getName(),new StringBody(localNameValuePairs.get(i).getValue()));
                    }catch(UnsupportedEncodingException e){
                        e.printStackTrace();
                    }
                }
            }
            httpPost.setEntity(localMultipartEntity);
            Log.i(TAG, "request " + httpPost.getRequestLine());
            response=null;
            try{
                // Protocol and I/O errors are printed, and response stays null in those cases.
                response=httpclient.execute(httpPost);
            }catch(ClientProtocolException e){
                e.printStackTrace();
            }catch(IOException e){
                e.printStackTrace();
            }

            if(response!=null)
                Log.i(TAG,"response "+response.getStatusLine().toString());
            // Any HTTP response, whatever its status code, counts as uploaded; only a null
            // response from a thrown exception counts as failure.
            uploaded = response != null;
            // The connection manager is shut down after every upload, releasing this client's
            // connections; each task builds its own client.
            httpclient.getConnectionManager().shutdown();
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // onPostExecute runs on the main thread, which is why the toast is shown here and not
            // in doInBackground.
            Toast.makeText(getActivity(), uploaded ? R.string.uploaded : R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Background AsyncTask to load the product by making HTTP Request
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        /**
         * Log tag for this task; the log calls in doInBackground use their own literal tags.
         */
        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {

        }

        /**
         * Returns "1" when dataJSON was set, "-2" for any JSONException such as a missing or empty
         * dataArray, and "-3" for any other exception.
         */
        @Override
        protected String doInBackground(String... arg0) {
            try {

                // instantiate our json parser
                JsonParser jParser = new JsonParser();

                // get json string from url
                yourJsonStringUrl = QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getproductbyid_URL + "&id=" + mid;
                // The URL is also stored in the static QUERY_URL. Any failure from getJSONFromUrl
                // that surfaces as an exception other than JSONException ends as "-3".
                JSONObject json = jParser.getJSONFromUrl(yourJsonStringUrl);

                // get the first product object
                String checkJson = json.getJSONArray("dataArray").getJSONObject(0).toString();
                // converting it from UTF-8 to Unicode
                checkJson = new String(checkJson.getBytes("ISO-8859-1"), "UTF-8");

                // The unconverted object is the fallback. If the converted text cannot be parsed,
                // the error is logged and this original is stored.
                JSONObject d = json.getJSONArray("dataArray").getJSONObject(0);
                try {
                    d = new JSONObject(checkJson);
                    Log.d("My App", d.toString());
                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }
                dataJSON = d;

            } catch (JSONException e) {
                return "-2"; // Json metadata Error
            } catch (Exception e) {
                return "-3"; // unknown Error
            }

            return "1"; // no error
        }

        /**
         * After completing background task fill the views with the product data
         **/
        protected void onPostExecute(String res) {
            // Here "-3" shows the connection error and "-2" the data error, the reverse of the
            // order and like tasks' mapping. "-1" is silent, and "1" fills the views.
            switch (res) {
                case "-3":
                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case "-2":
                    Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                    break;
                case "-1":
                    break;
                case "1":
                    // A missing or "null" photo leaves the name empty, so only the fixed base path
                    // is requested and the ic_stub placeholder is shown first.
                    String photo = "";
                    if (dataJSON.has("photo")) {
                        try {
                            photo = dataJSON.getString("photo").equals("null") ? "" : dataJSON.getString("photo");
                        } catch (JSONException e) {

                            e.printStackTrace();
                        }
                    }
                    String url = "https://salon.example/SD08/msf/"+photo;
                    Picasso.with(getContext()).load(url)
                            .placeholder(R.drawable.ic_stub)
                            .into(ivImageMain);
                    // The branches follow the same cid values as the layout table. "7777" reads
                    // product keys, "9999" reads offer keys split by Globals.offerType, and any
                    // other cid reads capitalised service keys.
                    if (cid.equals("7777")) {

                        if (dataJSON.has("company_id")) {
                            try {
                                // Only the "7777" product branch and the type-2 offer branch
                                // update Globals.companyID; other items leave the previous value
                                // in place.
                                Globals.companyID = dataJSON.getString("company_id").equals("null") ? "" : dataJSON.getString("company_id");
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (dataJSON.has("rating")) {
                                try {
                                    // "null" or "" gives a rating of 0; otherwise the text is
                                    // parsed as a float, so "4.5" shows four and a half stars.
                                    // Non-numeric text throws NumberFormatException, which the
                                    // JSONException handler does not catch.
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("free_shipping")) {
                                try {
                                    tv2.setText("الشحن: ");
                                    // Only "1" shows the free-shipping text. Any other value
                                    // blanks and hides both the label and the value.
                                    if (dataJSON.getString("free_shipping").equals("1")) {
                                        tview1.setText("التوصيل مجاناً");
                                    } else {
                                        tv2.setText(" ");
                                        tview1.setText(" ");
                                        tv2.setVisibility(View.GONE);
                                        tview1.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }

                            if (dataJSON.has("sellprice")) {
                                try {
                                    tv3.setText("السعر: ");
                                    // Operator precedence puts the currency suffix only on the
                                    // non-null branch, so "null" shows an empty price and "25"
                                    // shows 25 plus the Arabic currency word. orderPrice keeps the
                                    // bare number.
                                    tview2.setText(dataJSON.getString("sellprice").equals("null") ? "" : dataJSON.getString("sellprice") + " درهم ");
                                    orderPrice = dataJSON.getString("sellprice").equals("null") ? "0" : dataJSON.getString("sellprice");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("code")) {
                                try {
                                    tv6.setText("الرمز: ");
                                    tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("ar_description")) {
                                try {
                                    tv4.setText("التوصيف: ");
                                    tview3.setText(dataJSON.getString("ar_description").equals("null") ? "" : dataJSON.getString("ar_description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("qty")) {
                                try {
                                    tv5.setText("الكمية المتوفرة: ");
                                    // "null" and "0" both show the Arabic out-of-stock text and
                                    // set in_stock_qty to 0. Any other value is shown and parsed,
                                    // so "12" allows orders of up to 12.
                                    tview4.setText(dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? "انتهى من المخزن" : dataJSON.getString("qty"));
                                    in_stock_qty = dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // English counterpart of the Arabic product branch: same keys, except
                            // en_description, with English captions.
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("free_shipping")) {
                                try {
                                    tv2.setText("Shipping");
                                    if (dataJSON.getString("free_shipping").equals("1")) {
                                        tview1.setText("Free shipping\u064b");
                                    } else {

                                        tv2.setText(" ");
                                        tview1.setText(" ");
                                        tv2.setVisibility(View.GONE);
                                        tview1.setVisibility(View.GONE);
                                    }

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("sellprice")) {
                                try {
                                    tv3.setText("Price: ");
                                    // As in the Arabic branch, "null" shows an empty price, while
                                    // "25" shows "25 AED ".
                                    tview2.setText(dataJSON.getString("sellprice").equals("null") ? "" : dataJSON.getString("sellprice") + " AED ");
                                    orderPrice = dataJSON.getString("sellprice").equals("null") ? "0" : dataJSON.getString("sellprice");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("code")) {
                                try {
                                    tv6.setText("Code: ");
                                    tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("en_description")) {
                                try {
                                    tv4.setText("Description: ");
                                    tview3.setText(dataJSON.getString("en_description").equals("null") ? "" : dataJSON.getString("en_description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("qty")) {
                                try {
                                    tv5.setText("In stock: ");
                                    tview4.setText(dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? "Out of stock" : dataJSON.getString("qty"));
                                    // Same stock rule as the Arabic branch: "null" and "0" give 0,
                                    // so orderService refuses the order.
                                    in_stock_qty = dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (cid.equals("9999")) {
                        // Type "2" offers use the service layout: name, price, code, description
                        // and a date range, with no stock value, so in_stock_qty stays 0 and is
                        // not checked because the quantity row is hidden.
                        if (Globals.offerType.equals("2")) {
                            if (dataJSON.has("company_id")) {
                                try {
                                    Globals.companyID = dataJSON.getString("company_id").equals("null") ? "" : dataJSON.getString("company_id");
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("ar_name")) {
                                    try {
                                        tview1.setText(dataJSON.getString("ar_name").equals("null") ? "" : dataJSON.getString("ar_name"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("price")) {
                                    try {
                                        tview2.setText(dataJSON.getString("price").equals("null") ? "" : dataJSON.getString("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("code")) {
                                    try {
                                        tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("ar_description")) {
                                    try {
                                        tview3.setText(dataJSON.getString("ar_description").equals("null") ? "" : dataJSON.getString("ar_description"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // optString avoids JSONException for the date fields, which is why
                                // these lines have no try block. Each part is added only when its
                                // key exists.
                                String date = "";
                                if (dataJSON.has("dt_from")) {
                                    date = "من: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                }
                                if (dataJSON.has("dt_to")) {
                                    date += "   إلى: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                }
                                tview4.setText(date);
                            } else {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("en_name")) {
                                    try {
                                        tview1.setText(dataJSON.getString("en_name").equals("null") ? "" : dataJSON.getString("en_name"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("code")) {
                                    try {
                                        tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("price")) {
                                    try {
                                        tview2.setText(dataJSON.getString("price").equals("null") ? "" : dataJSON.getString("price"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("en_description")) {
                                    try {
                                        tview3.setText(dataJSON.getString("en_description").equals("null") ? "" : dataJSON.getString("en_description"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // With dt_from "A" and dt_to "B" the text is "From: A    To: B".
                                // With only dt_to, it is "    To: B".
                                String date = "";
                                if (dataJSON.has("dt_from")) {
                                    date = "From: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                }
                                if (dataJSON.has("dt_to")) {
                                    date += "    To: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                }
                                tview4.setText(date);
                            }
                        } else {
                            // Other offers show category, original price, offer price, stock and
                            // code, and they set in_stock_qty because this layout shows the
                            // quantity row.
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("arcategory")) {
                                    try {
                                        tview1.setText(dataJSON.getString("arcategory").equals("null") ? "" : dataJSON.getString("arcategory"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("sellprice")) {
                                    try {
                                        tv3.setText("السعر السابق: ");
                                        tview2.setText(dataJSON.getString("sellprice").equals("null") ? "" : dataJSON.getString("sellprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("offerprice")) {
                                    try {
                                        tv4.setText("السعر: ");
                                        tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("qty")) {
                                    try {
                                        tv5.setText("الكمية المتوفرة: ");
                                        // Unlike the product branch, "0" is shown as is, not as
                                        // out-of-stock text, though in_stock_qty still becomes 0.
                                        tview4.setText(dataJSON.getString("qty").equals("null") ? "" : dataJSON.getString("qty"));
                                        in_stock_qty = dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("code")) {
                                    try {
                                        tv6.setText("Code: ");
                                        tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            } else {
                                // English counterpart of the non-type-2 offer branch; it reads
                                // encategory and has English captions for prices and stock.
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));

                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("encategory")) {
                                    try {
                                        tview1.setText(dataJSON.getString("encategory").equals("null") ? "" : dataJSON.getString("encategory"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("sellprice")) {
                                    try {
                                        tv3.setText("Origin price: ");
                                        tview2.setText(dataJSON.getString("sellprice").equals("null") ? "" : dataJSON.getString("sellprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("offerprice")) {
                                    try {
                                        tv4.setText("Offer price: ");
                                        tview3.setText(dataJSON.getString("offerprice").equals("null") ? "" : dataJSON.getString("offerprice"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("qty")) {
                                    try {
                                        tv5.setText("In stock: ");
                                        tview4.setText(dataJSON.getString("qty").equals("null") ? "" : dataJSON.getString("qty"));
                                        in_stock_qty = dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0") ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                                if (dataJSON.has("code")) {
                                    try {
                                        tv6.setText("Code: ");
                                        tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                        }
                   } else {
                        // Services use capitalised keys such as Category, Price, Description and
                        // Location; only the code and rating keys match the other branches. No
                        // caption is written to the tv label views here.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("AR_Category")) {
                                try {
                                    tview1.setText(dataJSON.getString("AR_Category").equals("null") ? "" : dataJSON.getString("AR_Category"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Price")) {
                                try {
                                    tview2.setText(dataJSON.getString("Price").equals("null") ? "" : dataJSON.getString("Price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Description")) {
                                try {
                                    tview3.setText(dataJSON.getString("Description").equals("null") ? "" : dataJSON.getString("Description"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Location")) {
                                try {
                                    tview4.setText(dataJSON.getString("Location").equals("null") ? "" : dataJSON.getString("Location"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("code")) {
                                try {
                                    tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            // English service branch. It differs from the Arabic one only in
                            // reading Category instead of AR_Category.
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 : Float.parseFloat(dataJSON.getString("rating")));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Category")) {
                                try {
                                    tview1.setText(dataJSON.getString("Category").equals("null") ? "" : dataJSON.getString("Category"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Price")) {
                                try {
                                    tview2.setText(dataJSON.getString("Price").equals("null") ? "" : dataJSON.getString("Price"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Description")) {
                                try {
                                    tview3.setText(dataJSON.getString("Description").equals("null") ? "" : dataJSON.getString("Description"));

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("Location")) {
                                try {
                                    tview4.setText(dataJSON.getString("Location").equals("null") ? "" : dataJSON.getString("Location"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("code")) {
                                try {
                                    tview5.setText(dataJSON.getString("code").equals("null") ? "" : dataJSON.getString("code"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    // Every value branch falls through to this single break, so a key missing from
                    // dataJSON simply leaves its view as the layout defined it.
                    break;
            }
        }
    }
}
