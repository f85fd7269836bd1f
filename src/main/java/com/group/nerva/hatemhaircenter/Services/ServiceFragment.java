/*
 * Shows one item fetched by id, lets a logged-in user request an appointment for it at a chosen
 * branch, date and time, toggles a like, uploads a photo and picks a location. onCreate reads the
 * item id and category id from the arguments, then starts the like-status check and the detail
 * fetch; both post their results to views that onCreateView binds. The category id picks which
 * layout sections show and which JSON keys fill the labels. Shared state across callbacks includes
 * branch_id from the spinner, isLiked from the like tasks, dataJSON from the detail fetch and
 * isFABOpen for the floating menu.
 */
package com.group.nerva.hatemhaircenter.Services;

import android.animation.Animator;
import android.annotation.SuppressLint;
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
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.Spinner;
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
import com.group.nerva.hatemhaircenter.JSONfunctions;
import com.group.nerva.hatemhaircenter.JsonParser;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.Order.DatePickerFragment;
import com.group.nerva.hatemhaircenter.Order.TimePickerFragment;
import com.group.nerva.hatemhaircenter.Order.UploadImage;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.Utility;
import com.group.nerva.hatemhaircenter.WorldCountries;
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
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instances are meant to come from newInstance, because onCreate reads both ids from the argument
 * bundle and onCreateView calls equals on the category id, so a fragment built without those
 * arguments fails on the first read.
 */
public class ServiceFragment extends StatedFragment {

    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them;
     * renaming one side without the other leaves mid and cid null.
     */
    private static final String ARG_MENU_ID = "menu_id";
    private static final String ARG_C_ID = "c_id";
    /**
     * Log tag for the upload task and for createImageFile; the detail task declares its own TAG
     * field, which shadows this one inside that inner class.
     */
    private static final String TAG = "upload";
    /**
     * Built once from Globals.base when the class loads; only uploadImage reads it, while
     * UploadTask posts to its own path under Globals.base.
     */
    public static final String UPLOAD_URL = Globals.base + "mobile_upload.php";
    /**
     * Static, so every instance shares it; it starts as Globals.servicesURL and is overwritten
     * with the product-by-id query each time AsyncTaskParseJson runs.
     */
    private static String QUERY_URL = Globals.servicesURL;
    /**
     * Item id from ARG_MENU_ID; sent as serviceid when ordering, as itemid for the like calls and
     * as id in the detail query.
     */
    private String mid;
    /**
     * Category id from ARG_C_ID; the values 7777, 8888 and 9999 pick the visible sections in
     * onCreateView and the JSON keys read in the detail task, and any other value falls to the
     * default key set.
     */
    private String cid;
    /**
     * Captions tv2 to tv6 pair with the value views tview1 to tview5, one index lower: in the 7777
     * branch tv3 shows the price caption and tview2 the price itself, tv5 the stock caption and
     * tview4 the count.
     */
    TextView tv1, tv2, tv3, tv4, tv5, tv6, tv7;
    TextView tview1, tview2, tview3, tview4, tview5, tview6;
    EditText etDate, etTime;
    EditText etDescription;
    EditText etQty;
    EditText editTextBranch;

    Button send_order_Bt;
    FloatingActionButton fab, fab1, fab2, fab3;
    TextView fab_tv1, fab_tv2, fab_tv3, fab_tv4, mainFab_tv;
    LinearLayout fabLayout1, fabLayout2, fabLayout3;
    View fabBGLayout;
    LinearLayout plz_lo, date_time_lo, description_lo, image_lo, btn_lo, qty_lo, mainFab_lo;
    private ProgressBar mProgress;
    private FloatingActionButton fabSelectImage;
    private AsyncTaskParseJson taskParseJson;
    private ImageView ivImageMain;
    private ImageView ivImage;
    RatingBar ratingBar;
    ImageButton like_btn;
    Spinner branchesSpinner;
    /**
     * These branch fields are filled only by DownloadJSON_Branches on its background thread and
     * read in its onPostExecute.
     */
    JSONArray branch_jsonarray;
    JSONObject branch_jsonobject;
    JSONObject dataJSON;
    ArrayList<WorldCountries> branches;
    ArrayList<String> branch_list;

    /**
     * orderDate falls back to today's date in orderService unless the date field has text;
     * orderPrice stays "0" until a sellprice value arrives, and a literal "null" also maps to "0".
     */
    private String orderDate = "";
    private String orderTime = "";
    private String orderCompanyId = "";
    private String orderPrice = "0";

    /**
     * Decides whether a tap on the like button calls like or unlike; only successful server
     * replies change it, so a failed call leaves the icon and the flag as they were.
     */
    private boolean isLiked = false;
    /**
     * Zero when the server sends qty as "null" or "0", otherwise the parsed number, e.g. "12"
     * gives 12.
     */
    private int in_stock_qty = 0;

    /**
     * Request codes separating results in onActivityResult; they must stay distinct. Camera and
     * gallery are launched on the host activity, while the place picker is launched on this
     * fragment.
     */
    private int REQUEST_CAMERA = 0, SELECT_FILE = 1;
    private int PLACE_PICKER_REQUEST = 2;
    /**
     * Built in onCreate with both Places APIs; enableAutoManage ties its connect and disconnect to
     * the host activity's lifecycle, and the failure listener passed is null.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Remembers the dialog choice by its label text so that onRequestPermissionsResult can start
     * the same action later; it is null until the user picks an item.
     */
    private String userChoosenTask;

    /**
     * Starts as "0", the same code the placeholder entry gets in DownloadJSON_Branches, and is
     * posted as the branch field of an order; the spinner listeners overwrite it with the chosen
     * entry's code.
     */
    String branch_id = "0";
    /**
     * Set in onCreate to "1" for Arabic and "2" for any other language.
     */
    String lang;
    String info, title;
    WebView wv;
    String id_str;

    String company_id;

    /**
     * Packs both ids into the argument bundle so they are restored with the fragment; onCreate
     * reads them back with the same keys.
     */
    public static ServiceFragment newInstance(String menu_id, String c_id) {

        ServiceFragment fragment = new ServiceFragment();
        Bundle args = new Bundle();
        args.putString(ARG_MENU_ID, menu_id);
        args.putString(ARG_C_ID, c_id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null here, which holds only when the fragment was made through
        // newInstance.
        mid = getArguments().getString(ARG_MENU_ID);
        cid = getArguments().getString(ARG_C_ID);
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            lang = "1";
        } else
            lang = "2";

        // A null connection-failure listener is passed to enableAutoManage, so connection failures
        // get no callback in this fragment.
        mGoogleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(Places.GEO_DATA_API)
                .addApi(Places.PLACE_DETECTION_API)
                .enableAutoManage(getActivity(), null)
                .build();

        // Both requests start before the view exists; their onPostExecute writes to like_btn, the
        // labels and the image views, so they rely on onCreateView having run before the responses
        // arrive.
        isliked();
        // Kept in a field so onDestroy can find and clear it when it has not finished.
        taskParseJson = new AsyncTaskParseJson();
        taskParseJson.execute();
    }

    /**
     * Fills the spinner from the language's list in Globals and maps the selected position into
     * Globals.world_branches, so both name lists must line up index by index with world_branches;
     * e.g. picking position 2 copies world_branches.get(2).getCode() into both the branch field
     * and branch_id.
     */
    private void prepare_Branches_spinner() {
        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
            branchesSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, Globals.branch_list_ar));
        } else {
            branchesSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, Globals.branch_list_en));
        }
        branchesSpinner.setSelection(0);
        branchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                editTextBranch.setText(Globals.world_branches.get(position).getCode());
                branch_id = Globals.world_branches.get(position).getCode();
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Making the spinner focusable in touch mode lets focus land on it, and the listener then
        // opens its dropdown; the window-token check skips performClick while the spinner is not
        // attached to a window, since the dropdown popup needs one.
        branchesSpinner.setFocusableInTouchMode(true);
        branchesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (branchesSpinner.getWindowToken() != null) {
                        branchesSpinner.performClick();
                    }
                }
            }
        });
    }

    /**
     * Only request code 123 is handled, and only when the first permission was granted; the
     * remembered label then restarts the camera or the gallery, while a denial or any other code
     * does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 123:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if (userChoosenTask.equals("Take Photo"))
                        cameraIntent();
                    else if (userChoosenTask.equals("Choose from Library"))
                        galleryIntent();
                }
        }
    }

    /**
     * Sends an appointment request for this item when logged in; otherwise it opens the login
     * screen and finishes the host activity. Date, time, branch and note are read on the UI
     * thread, and the post runs on a background task whose integer result picks the toast.
     */
    private void orderService() {
        if (Globals.logged) {
            try {
                // The default date is today in yyyy/MM/dd using the device locale; if formatting
                // fails the previous value of orderDate stays.
                orderDate = new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
            } catch (Exception e) {

            }
            // For Arabic the same formatted date is passed through LangHelper.arabicToDecimal and
            // replaces the first value; if that call throws, the first value stays.
            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                try {

                    orderDate = LangHelper.arabicToDecimal(new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date()));

                } catch (Exception e) {

                }
            }
            // Any text typed or picked into the date field wins over today's date.
            if (!etDate.getText().toString().equals(""))
                orderDate = etDate.getText().toString();
            // An empty time field gives "", and the trim below removes the trailing space: date D
            // and empty time post as "D", while time T posts as "D T".
            orderTime = etTime.getText().toString();

            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                @SuppressLint("WrongThread")
                protected Integer doInBackground(String... strings) {
                    // The token and the device id are joined without a separator in the token
                    // parameter, and fun names the server action; the form fields go in the POST
                    // body.
                    String ServerURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.sendappointment_URL;
                    try {
                        // Set up HTTP post
                        HttpClient httpClient = MyHttpClient.getClient();
                        // The shared client from MyHttpClient is used rather than a new one, and
                        // the request runs with MyHttpClient.getContext() below, so this post goes
                        // through the same client and context as the like calls.
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(ServerURL);
                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("serviceid", mid));
                        nameValuePairs.add(new BasicNameValuePair("branch", branch_id));
                        nameValuePairs.add(new BasicNameValuePair("date", (orderDate + " " + orderTime).trim()));
                        nameValuePairs.add(new BasicNameValuePair("note", etDescription.getText().toString()));

                        // Execute HTTP Post Request

                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                        // Handle response back from script.
                        String res = EntityUtils.toString(response.getEntity()); // content will be consume only once
                        Log.i(".......", res);
                        // Success is decided by an exact match on the whole reply body; any other
                        // body gives 2, an IOException gives -1 and any other exception -3.
                        if (res.equals("appointment has been requested successfully"))
                            return 1;
                        else
                            return 2;
                    } catch (IOException e) {
                        return -1;
                    } catch (Exception ex) {
                        return -3;
                    }

                }

                // Maps the result code to a toast; only 1 leads to the account screen.
                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    switch (result) {
                        case 1:
                            Toast.makeText(getActivity(), R.string.order_successfully, Toast.LENGTH_SHORT).show();
                            // After a success the tab index for the account screen is chosen by
                            // language: 0 for Arabic, 4 otherwise.
                            if (LangHelper.getLangShortName(getContext()).equals("ar"))
                                Globals.globalTabPosition = 0;
                            else
                                Globals.globalTabPosition = 4;
                            final Intent intent = new Intent(getContext(), UserAccountActivity.class);
                            // A plain thread waits 2000 ms before starting UserAccountActivity, so
                            // the short success toast is seen first; the extras carry the login
                            // marker, account id and user name from Globals.
                            new Thread() {
                                public void run() {
                                    try {
                                        sleep(2000);
                                        intent.putExtra("logged", "logged");
                                        intent.putExtra("accountId", Globals.accountId);
                                        intent.putExtra("accountUserName", Globals.userName);
                                        startActivity(intent);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }

                                }

                            }.start();


                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                    }
                }


            }.execute();
        } else {
            // Logged-out users are sent to LoginActivity, and the host activity is finished.
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Shows a three-item dialog whose choice is matched by its label text, so these labels must
     * stay equal to the strings tested here and in onRequestPermissionsResult. The permission
     * check runs on every tap; when it returns false the choice is only remembered, for the
     * permission result callback.
     */
    private void selectImage() {
        final CharSequence[] items = {"Take Photo", "Choose from Library", "Cancel"};

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Add Photo!");
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                boolean result = Utility.checkPermission(getContext());
                if (items[item].equals("Take Photo")) {
                    userChoosenTask = "Take Photo";
                    if (result)
                        cameraIntent();
                } else if (items[item].equals("Choose from Library")) {
                    userChoosenTask = "Choose from Library";
                    if (result)
                        galleryIntent();
                } else if (items[item].equals("Cancel")) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Asks any app that handles image content for one picture through a chooser; the result
     * returns under SELECT_FILE.
     */
    private void galleryIntent() {
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        getActivity().startActivityForResult(Intent.createChooser(intent, "Select File"), SELECT_FILE);
    }

    /**
     * Without an output-file extra the camera app returns only a small thumbnail bitmap in the
     * "data" extra, which is what onCaptureImageResult reads.
     */
    private void cameraIntent() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        getActivity().startActivityForResult(takePictureIntent, REQUEST_CAMERA);

    }

    /**
     * Opens the Places picker for a result under PLACE_PICKER_REQUEST; if Play Services is missing
     * or needs repair, the exception is logged and a toast is shown instead.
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
     * Set by createImageFile and read by setPic, so createImageFile must run before setPic.
     */
    String mCurrentPhotoPath;

    /**
     * Each call starts a fresh UploadTask, so two quick picks upload two images in parallel tasks,
     * each with its own toast.
     */
    private void sendPhoto(Bitmap bitmap) throws Exception {
        new UploadTask().execute(bitmap);
    }

    /**
     * Builds a path such as picupload/JPEG_<yyyyMMdd_HHmmss>_.jpg under external storage and
     * records it in mCurrentPhotoPath; it returns the File without creating it, and mkdir makes
     * only the last folder level.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        String _path = Environment.getExternalStorageDirectory() + "/picupload";
        File storageDir = new File(_path);

        // The folder is created only when missing; the boolean result of mkdir is ignored, so a
        // failed create shows up later when the file is written.
        if (!storageDir.exists())
            storageDir.mkdir();

        File image = new File(_path + "/" + imageFileName + ".jpg");

        mCurrentPhotoPath = image.getAbsolutePath();
        Log.i(TAG, "photo path = " + mCurrentPhotoPath);

        return image;
    }

    /**
     * Loads the photo at mCurrentPhotoPath scaled to the image view, shows it and uploads it. It
     * needs the view laid out with non-zero width and height, since both are used as divisors.
     */
    private void setPic() {
        // Get the dimensions of the View
        int targetW = ivImage.getWidth();
        int targetH = ivImage.getHeight();

        // Get the dimensions of the bitmap
        BitmapFactory.Options bmOptions = new BitmapFactory.Options();
        // With inJustDecodeBounds set, the first decode fills only outWidth and outHeight without
        // allocating pixels, so the size is known before the real decode.
        bmOptions.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);

        int photoW = bmOptions.outWidth;
        int photoH = bmOptions.outHeight;

        // Determine how much to scale down the image
        int scaleFactor = Math.min(photoW / targetW, photoH / targetH);

        // Decode the image file into a Bitmap sized to fill the view
        bmOptions.inJustDecodeBounds = false;
        // The sample size is twice the smaller ratio: a 4000x3000 photo in a 500x500 view gives
        // min(8, 6) = 6, doubled to 12, which the decoder rounds down to a power of two, 8, giving
        // a 500x375 bitmap.
        bmOptions.inSampleSize = scaleFactor << 1;
        // inPurgeable is a hint that decoded pixels may be freed under memory pressure; newer
        // platform versions ignore it.
        bmOptions.inPurgeable = true;

        Bitmap bitmap = BitmapFactory.decodeFile(mCurrentPhotoPath, bmOptions);
        Matrix matrix = new Matrix();
        matrix.postRotate(90);

        Bitmap rotatedBitmap = bitmap;
        if (rotatedBitmap != bitmap)
            bitmap.recycle();

        // The bitmap shown is the same one passed to the upload task, and upload errors are only
        // logged.
        ivImage.setImageBitmap(rotatedBitmap);
        try {
            sendPhoto(rotatedBitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only RESULT_OK results are handled; a cancelled camera, gallery or picker does nothing. The
     * request code then routes to the matching handler.
     */
    @Override
    public void onActivityResult(int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == SELECT_FILE)
                onSelectFromGalleryResult(data);
            else if (requestCode == REQUEST_CAMERA)
                onCaptureImageResult(data);
            else if (requestCode == PLACE_PICKER_REQUEST) {
                // Builds a four-line text of place name, latitude, longitude and address into
                // Globals.userLocation; the inner assignment also stores the address alone in
                // Globals.userAddress as a side effect.
                Place place = PlacePicker.getPlace(data, getActivity());
                Globals.userLocation = "Name: " + String.format("%s", place.getName()) + "\n"
                        + "Latitude: " + String.valueOf(place.getLatLng().latitude) + "\n"
                        + "Logitude: " + String.valueOf(place.getLatLng().longitude) + "\n"
                        + "Address: " + (Globals.userAddress = String.format("%s", place.getAddress()));
            }
        }
    }

    /**
     * Takes the thumbnail from the "data" extra, starts its upload first, then writes a JPEG copy
     * at quality 90 to the external storage root named by the current time in milliseconds, and
     * finally shows it in the image section.
     */
    private void onCaptureImageResult(Intent data) {
        Bitmap bm = (Bitmap) data.getExtras().get("data");
        try {
            sendPhoto(bm);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        bm.compress(Bitmap.CompressFormat.JPEG, 90, bytes);

        File destination = new File(Environment.getExternalStorageDirectory(), System.currentTimeMillis() + ".jpg");

        FileOutputStream fo;
        try {
            // Any failure to create or write the copy is only printed; the thumbnail is still
            // shown and the upload has already started.
            destination.createNewFile();
            fo = new FileOutputStream(destination);
            fo.write(bytes.toByteArray());
            fo.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        image_lo.setVisibility(View.VISIBLE);
        ivImage.setImageBitmap(bm);
    }

    /**
     * With null data or a failed read, bm stays null: the image view is cleared, and UploadTask
     * returns at once, so uploadOk stays false and its toast reports a connection error.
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
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Posts a like for this item when logged in, else opens the login screen. The user id and item
     * id travel in the query string, and the form body is empty.
     */
    public void like() {
        if (Globals.logged) {

            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... strings) {
                    String ServerURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.insertlike_URL + "&userid=" + Globals.accountId + "&itemid=" + mid;
                    try {
                        // Set up HTTP post
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(ServerURL);
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                        // Execute HTTP Post Request

                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                        // Handle response back from script.
                        String res = EntityUtils.toString(response.getEntity()); // content will be consume only once
                        Log.i(".......", res);
                        // Success needs this exact reply body; any other body returns 2 and shows
                        // the wrong-parameters toast.
                        if (res.equals("item has been likeed"))
                            return 1;
                        else
                            return 2;
                    } catch (IOException e) {
                        return -1;
                    } catch (Exception ex) {
                        return -3;
                    }

                }

                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    switch (result) {
                        case 1:
                            // Icon and flag change only here, so the next tap calls unlike only
                            // after the server confirmed the like.
                            like_btn.setImageResource(R.drawable.liked_32);
                            isLiked = true;
                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                    }
                }


            }.execute();
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Removes the like; unlike the like call, the user id and item id go in the POST body, and
     * success is the exact reply "like has been deleted".
     */
    public void unlike() {
        if (Globals.logged) {
            new AsyncTask<String, Integer, Integer>() {
                boolean res = false;

                @Override
                protected Integer doInBackground(String... strings) {
                    String ServerURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.deletelike_URL;
                    try {
                        // Set up HTTP post
                        HttpClient httpClient = MyHttpClient.getClient();
                        MyHttpClient.setlogged(true);
                        httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                        HttpPost httpPost = new HttpPost(ServerURL);
                        // Add your data
                        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                        nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                        nameValuePairs.add(new BasicNameValuePair("itemid", mid));
                        // Execute HTTP Post Request
                        httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                        HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                        // Handle response back from script.
                        String res = EntityUtils.toString(response.getEntity()); // content will be consume only once
                        Log.i(".......", res);
                        if (res.equals("like has been deleted"))
                            return 1;
                        else
                            return 2;
                    } catch (IOException e) {
                        return -1;
                    } catch (Exception ex) {
                        return -3;
                    }

                }

                protected void onPostExecute(Integer result) {
                    super.onPostExecute(result);
                    switch (result) {
                        case 1:
                            // On success the empty-heart icon returns and the flag clears, so the
                            // next tap likes again.
                            like_btn.setImageResource(R.drawable.like_32);
                            isLiked = false;
                            break;
                        case -1:
                            Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                            break;
                        case -2:
                            Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                            break;
                        case -3:
                            Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                            break;
                        case 2:
                            Toast.makeText(getActivity(), R.string.wrong_order_parameters, Toast.LENGTH_LONG).show();
                            break;
                    }
                }


            }.execute();
        } else {
            startActivity(new Intent(getContext(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Asks the server whether the current account likes this item and sets the icon from the
     * reply. It runs from onCreate whether or not the user is logged in.
     */
    public void isliked() {

        new AsyncTask<String, Integer, Integer>() {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... strings) {
                String ServerURL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.isliked_URL;
                try {
                    // Set up HTTP post
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);
                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(ServerURL);
                    // Add your data
                    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                    nameValuePairs.add(new BasicNameValuePair("userid", Globals.accountId));
                    nameValuePairs.add(new BasicNameValuePair("itemid", mid));

                    // Execute HTTP Post Request

                    httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                    HttpResponse response = httpClient.execute(httpPost, MyHttpClient.getContext());
                    // Handle response back from script.
                    String res = EntityUtils.toString(response.getEntity()); // content will be consume only once
                    Log.i(".......", res);
                    // Only the exact body "1" means liked; any other body, including an error
                    // text, shows the unliked icon and clears the flag.
                    if (res.equals("1"))
                        return 1;
                    else
                        return 2;
                } catch (IOException e) {
                    return -1;
                } catch (Exception ex) {
                    return -3;
                }

            }

            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                switch (result) {
                    case 1:
                        like_btn.setImageResource(R.drawable.liked_32);
                        isLiked = true;
                        break;
                    case 2:
                        like_btn.setImageResource(R.drawable.like_32);
                        isLiked = false;
                        break;
                    // On a connection or parse failure the icon is left as set in the layout and
                    // isLiked keeps its previous value.
                    case -1:
                        Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(getActivity(), R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -3:
                        Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                }
            }


        }.execute();

    }

    /**
     * Binds the views, sets section visibility from login state and category id, wires the order,
     * like and floating-menu buttons, and fills the branch spinner. The tasks started in onCreate
     * write into the views bound here.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.service_fragment, container, false);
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
        editTextBranch = (EditText) view.findViewById(R.id.branch);
        branchesSpinner = (Spinner) view.findViewById(R.id.branch_spinner);
        like_btn = (ImageButton) view.findViewById(R.id.likeBtn);
        // The tap chooses the call from the current flag; a second tap before the reply arrives
        // sends the same call again, because the flag changes only in onPostExecute.
        like_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLiked) {
                    unlike();
                } else {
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
        // The picker opens when the field gains focus, not on each tap, so tapping an already
        // focused field does not reopen it; DatePickerFragment is shown with the activity's
        // fragment manager.
        etDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment show_date = new DatePickerFragment();
                    show_date.show(getActivity().getSupportFragmentManager(), "datePicker");
                }
            }
        });
        etTime = (EditText) view.findViewById(R.id.orderTime);
        etTime.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    DialogFragment show_time = new TimePickerFragment();
                    show_time.show(getActivity().getSupportFragmentManager(), "datePicker");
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
        // Logged in: the login prompt hides and the order button shows, and the category id sets
        // the rest. E.g. 9999 with offerType "2" shows date, time and description and hides
        // quantity and the menu, while a category id other than the three keeps the layout's own
        // visibility for those sections.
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
                if (Globals.offerType.equals("2")) {
                    date_time_lo.setVisibility(View.VISIBLE);
                    description_lo.setVisibility(View.VISIBLE);
                    qty_lo.setVisibility(View.GONE);
                    mainFab_lo.setVisibility(View.GONE);
                    mainFab_tv.setVisibility(View.GONE);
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
        // The send button and fab3 with its caption all call orderService, so the same login check
        // and request apply to each.
        send_order_Bt = (Button) view.findViewById(R.id.send_order_btn);
        send_order_Bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService();
            }
        });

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

        // The main button and its caption both toggle the menu on isFABOpen; the dimmed background
        // only closes it.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        fab_tv4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!isFABOpen) {
                    showFABMenu();
                } else {
                    closeFABMenu();
                }
            }
        });
        fabBGLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeFABMenu();
            }
        });

        // fab1 and its caption open the place picker, fab2 and its caption the photo dialog.
        fab1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewLocation();
            }
        });
        fab_tv1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectNewLocation();
            }
        });

        fab2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });
        fab_tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        fab3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService();
            }
        });
        fab_tv3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderService();
            }
        });

        // Runs last, after editTextBranch is bound, because the spinner listener writes into that
        // field.
        prepare_Branches_spinner();
        return view;
    }

    /**
     * True while the menu is open; the close animation's end listener reads it to decide whether
     * to hide the menu items.
     */
    boolean isFABOpen = false;


    /**
     * The three item layouts become visible before sliding up, so they animate in from the main
     * button; the offsets grow by row, 55, 100 and 145 dimension units, and the main button turns
     * by 135 degrees.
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
     * Slides the items back and turns the main button back by 135 degrees. The items are hidden
     * only when the third slide ends, and only if the menu is still closed then, so reopening
     * during the animation keeps them visible.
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
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                if (!isFABOpen) {
                    fabLayout1.setVisibility(View.GONE);
                    fabLayout2.setVisibility(View.GONE);
                    fabLayout3.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }


    /**
     * Loads the item's details on a background thread and fills the labels on the UI thread; the
     * result string "1", "-2" or "-3" selects the handling in onPostExecute.
     */
    public class AsyncTaskParseJson extends AsyncTask<String, String, String> {

        final String TAG = "AsyncTaskParseJson.java";
        String yourJsonStringUrl;
        JSONArray dataJsonArr = null;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                // The detail query is stored in both the local field and the shared static
                // QUERY_URL.
                yourJsonStringUrl = QUERY_URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getproductbyid_URL + "&id=" + mid;
                JsonParser jsonParser = new JsonParser();
                JSONObject json = jsonParser.getJSONFromUrl(yourJsonStringUrl);
                // Only the first object of dataArray is used; an empty array throws JSONException
                // and ends as "-2", and a null reply from the parser throws NullPointerException
                // and ends as "-3".
                String en = json.getJSONArray("dataArray").getJSONObject(0).toString();
                // Reads the text's ISO-8859-1 bytes back as UTF-8, which turns UTF-8 bytes that
                // were read as Latin-1 into the intended characters; if reparsing fails, the
                // object taken straight from the reply is kept.
                String utf8 = new String(en.getBytes("ISO-8859-1"), "UTF-8");
                JSONObject jsonObject = json.getJSONArray("dataArray").getJSONObject(0);
                try {
                    jsonObject = new JSONObject(utf8);
                    Log.d("My App", jsonObject.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + json + "\"");
                }
                // Set on the background thread and read only in onPostExecute, which runs after
                // doInBackground returns.
                dataJSON = jsonObject;
                return "1";
            } catch (JSONException ex) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            switch (result) {
                case "1":
                    String url = "";
                    // A missing photo key or a literal "null" leaves the path empty, so only the
                    // fixed server folder prefix is loaded; Picasso shows the stub drawable while
                    // loading.
                    if (dataJSON.has("photo")) {
                        try {
                            url = dataJSON.getString("photo").equals("null") ? "" : dataJSON.getString("photo");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    url = "https://salon-backend.example/SD08/msf/" + url;
                    Picasso.with(getContext()).load(url)
                            .placeholder(R.drawable.ic_stub)
                            .into(ivImageMain);
                    // Product view: the company id goes to Globals, and the labels show rating,
                    // shipping, price, code, description and stock, with Arabic or English
                    // captions by language.
                    if (cid.equals("7777")) {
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
                                    // An absent value, the text "null" or an empty string gives a
                                    // zero rating; otherwise the text is parsed as a float.
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                            Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("free_shipping")) {
                                try {
                                    tv2.setText("الشحن: ");
                                    // Free shipping shows only when the flag is exactly "1"; any
                                    // other value blanks and hides both the caption and the value.
                                    if (dataJSON.getString("free_shipping").equals("1"))
                                        tview1.setText("التوصيل مجاناً");
                                    else {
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
                                    tview2.setText(dataJSON.getString("sellprice").equals("null") ? "" :
                                            dataJSON.getString("sellprice") + " درهم ");
                                    // The price text gets the currency suffix, while orderPrice
                                    // keeps the bare value, with "null" stored as "0".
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
                                    tview3.setText(dataJSON.getString("ar_description").equals("null") ? "" :
                                            dataJSON.getString("ar_description"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("qty")) {
                                try {
                                    tv5.setText("الكمية المتوفرة: ");
                                    // "null" or "0" shows the out-of-stock text and sets
                                    // in_stock_qty to 0; any other text is shown as is and parsed,
                                    // e.g. "7" gives 7.
                                    tview4.setText((dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? "انتهى من المخزن" : dataJSON.getString("qty"));
                                    in_stock_qty = (dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        } else {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                            Float.parseFloat(dataJSON.getString("rating")));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                            if (dataJSON.has("free_shipping")) {
                                try {
                                    tv2.setText("Shipping");
                                    if (dataJSON.getString("free_shipping").equals("1"))
                                        tview1.setText("Free shipping\u064b");
                                    else {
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
                                    tview4.setText((dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? "Out of stock" : dataJSON.getString("qty"));
                                    in_stock_qty = (dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? 0 : Integer.valueOf(dataJSON.getString("qty"));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else if (cid.equals("9999")) {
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
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                                Float.parseFloat(dataJSON.getString("rating")));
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
                                String date_txt = "";
                                if (dataJSON.has("dt_from")) {
                                    // optString returns "" for a missing key; with only dt_from
                                    // "A" the text is "From: A", and with only dt_to "B" it begins
                                    // with spaces before "To: B".
                                    date_txt = "من: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                }
                                if (dataJSON.has("dt_to")) {
                                    date_txt = date_txt + "   " + "إلى: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                }
                                tview4.setText(date_txt);
                            } else {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                                Float.parseFloat(dataJSON.getString("rating")));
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
                                String date_txt = "";
                                if (dataJSON.has("dt_from")) {
                                    date_txt = "From: " + (dataJSON.optString("dt_from").equals("null") ? "" : dataJSON.optString("dt_from"));
                                }
                                if (dataJSON.has("dt_to")) {
                                    date_txt = date_txt + "    " + "To: " + (dataJSON.optString("dt_to").equals("null") ? "" : dataJSON.optString("dt_to"));
                                }
                                tview4.setText(date_txt);
                            }
                        } else {
                            // For these offers tview3 holds the offer price and tview2 the earlier
                            // sell price; the stock count is shown as sent, with only "null"
                            // blanked.
                            if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                                Float.parseFloat(dataJSON.getString("rating")));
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
                                        tview4.setText(dataJSON.getString("qty").equals("null") ? "" : dataJSON.getString("qty"));
                                        // The stock count follows the same rule as the product
                                        // view: "null" or "0" gives 0, otherwise the parsed
                                        // number.
                                        in_stock_qty = (dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? 0 : Integer.valueOf(dataJSON.getString("qty"));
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
                                if (dataJSON.has("rating")) {
                                    try {
                                        ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                                Float.parseFloat(dataJSON.getString("rating")));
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
                                        in_stock_qty = (dataJSON.getString("qty").equals("null") || dataJSON.getString("qty").equals("0")) ? 0 : Integer.valueOf(dataJSON.getString("qty"));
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
                        // Any other category id uses capitalised keys such as Category, Price,
                        // Description and Location; only the category key differs by language.
                        if (LangHelper.getLangShortName(getContext()).equals("ar")) {
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                            Float.parseFloat(dataJSON.getString("rating")));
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
                            if (dataJSON.has("rating")) {
                                try {
                                    ratingBar.setRating(dataJSON.getString("rating").equals("null") || dataJSON.getString("rating").equals("") ? 0 :
                                            Float.parseFloat(dataJSON.getString("rating")));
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

                    break;

                // A JSON error shows the data error toast and a general failure the connection
                // error toast; "-1" is accepted without any message.
                case "-2":
                    Toast.makeText(getActivity(), R.string.data_error, Toast.LENGTH_SHORT).show();
                    break;

                case "-3":
                    Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;

                case "-1":
                    break;

            }

        }
    }


    /**
     * A detail fetch still running when the fragment is destroyed is handed to
     * LangHelper.clearAsyncTask before the superclass teardown.
     */
    @Override
    public void onDestroy() {

        if (taskParseJson != null && taskParseJson.getStatus() != AsyncTask.Status.FINISHED) {
            LangHelper.clearAsyncTask(taskParseJson);
        }

        super.onDestroy();
    }

    /**
     * Uploads through the UploadImage helper to UPLOAD_URL on the calling thread.
     */
    private void uploadImage(Bitmap bitmap) {
        UploadImage ui = new UploadImage();
        ui.doFileUpload(UPLOAD_URL, bitmap);
    }

    /**
     * Encodes the bitmap as PNG and posts it as a multipart form with a do_upload flag; the
     * outcome is kept in uploadOk for onPostExecute.
     */
    private class UploadTask extends AsyncTask<Bitmap, Void, Void> {

        private boolean uploadOk = false;

        @Override
        protected Void doInBackground(Bitmap... bitmap) {
            // A null bitmap, as from a failed gallery read, ends the task at once with uploadOk
            // false.
            if (bitmap[0] == null)
                return null;

            Bitmap myBitmap = bitmap[0];
            ByteArrayOutputStream stream = new ByteArrayOutputStream();
            // PNG is lossless, so the quality value 100 has no effect on the encoded bytes.
            myBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
            ByteArrayInputStream inputStream = new ByteArrayInputStream(stream.toByteArray());
            // A new DefaultHttpClient is used here, not the shared MyHttpClient, so this post
            // carries none of the shared client's state.
            HttpClient httpClient = new DefaultHttpClient();
            HttpContext localContext = new BasicHttpContext();
            HttpPost httpPost = new HttpPost(Globals.base + "site/mobile_upload.php");
            MultipartEntity entity = null;
            HttpResponse response = null;
            List<NameValuePair> values = new ArrayList<NameValuePair>(1);
            // The file part is named myFile with a millisecond-based .jpg file name, while the
            // bytes are PNG; do_upload is sent as a plain text part.
            values.add(new BasicNameValuePair("myFile", System.currentTimeMillis() + ".jpg"));
            values.add(new BasicNameValuePair("do_upload", "1"));
            entity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
            for (int index = 0; index < values.size(); index++) {
                // The loop chooses the body type by part name: myFile gets the image stream, every
                // other name a text body.
                if (values.get(index).getName().equalsIgnoreCase("myFile")) {
                    entity.addPart(values.get(index).getName(), new InputStreamBody(inputStream, values.get(index).getValue()));

                } else {
                    try {
                        entity.addPart(values.get(index).getName(), new StringBody(values.get(index).getValue()));
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }

                }

            }
            httpPost.setEntity(entity);
            Log.i(TAG, "request " + httpPost.getRequestLine());
            try {
                response = httpClient.execute(httpPost);
            } catch (ClientProtocolException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (response != null)
                Log.i(TAG, "response " + response.getStatusLine().toString());
            // Any status below 300 counts as success, e.g. 200 gives true and 404 false; a request
            // that threw leaves response null, which also gives false.
            uploadOk = response != null && response.getStatusLine().getStatusCode() < 300;
            return null;
        }

        @Override
        protected void onProgressUpdate(Void... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            // The toast is shown on the UI thread after the upload: success text when uploadOk
            // holds, the connection error text otherwise.
            if (uploadOk)
                Toast.makeText(getActivity(), R.string.uploaded, Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(getActivity(), R.string.connection_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Loads the branch list from the server and installs it in the spinner. Position 0 is always a
     * placeholder with code "0", so a reply with three branches gives four spinner items, and
     * spinner positions index straight into branches.
     */
    private class DownloadJSON_Branches extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            // Create an array
            branches = new ArrayList<WorldCountries>();
            branch_list = new ArrayList<String>();
            // Globals.lang picks the Arabic or English query for type 7; the rest of the parsing
            // is the same for both.
            if (Globals.lang.equals("ar"))
                branch_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=7");
            else
                branch_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=7");
            try {
                String en = branch_jsonobject.getJSONArray("dataArray").toString();
                // The same ISO-8859-1 to UTF-8 reread as in the detail task; if the reparsed array
                // cannot be parsed, the array taken straight from the reply is kept.
                String utf8 = new String(en.getBytes("ISO-8859-1"), "UTF-8");

                branch_jsonarray = branch_jsonobject.getJSONArray("dataArray");
                try {
                    branch_jsonarray = new JSONArray(utf8);
                    // Use this utf8, since it's proper UTF-8
                    Log.d("My App", branch_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + branch_jsonarray + "\"");
                }
                // The placeholder entry is added before the loop so it keeps index 0 and leaves
                // branch_id at "0" until a real branch is picked.
                WorldCountries worldcountries = new WorldCountries();
                worldcountries.setCode("0");
                worldcountries.setCountry_ar("اختر الفرع ...");
                worldcountries.setCountry_en("Select branch ...");
                branches.add(worldcountries);
                if (Globals.lang.equals("ar"))
                    branch_list.add("اختر الفرع ...");
                else
                    branch_list.add("Select branch ...");

                for (int i = 0; i < branch_jsonarray.length(); i++) {
                    branch_jsonobject = branch_jsonarray.getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries wordcountry = new WorldCountries();
                    // Each entry's id becomes its code and its title is used for both language
                    // names; optString gives "" for missing keys.
                    wordcountry.setCode(branch_jsonobject.optString("id"));
                    wordcountry.setCountry_ar(branch_jsonobject.optString("title"));
                    wordcountry.setCountry_en(branch_jsonobject.optString("title"));
                    branches.add(wordcountry);
                    if (Globals.lang.equals("ar"))
                        branch_list.add(branch_jsonobject.optString("title"));
                    else
                        branch_list.add(branch_jsonobject.optString("title"));
                }
            } catch (Exception e) {
                // Any failure is only logged; the lists keep the entries added before it, so the
                // spinner may show only the placeholder or nothing.
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Replaces the adapter set by prepare_Branches_spinner with the downloaded list; this
         * listener reads branches instead of Globals.world_branches, so positions must match this
         * list.
         */
        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            // Spinner adapter
            branchesSpinner.setAdapter(new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_dropdown_item, branch_list));

            // Spinner on item click listener
            branchesSpinner.setSelection(0);
            branchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Position 0 gives code "0", the placeholder; any other position gives that
                    // branch's id from the server.
                    editTextBranch.setText(branches.get(position).getCode());
                    branch_id = branches.get(position).getCode();
                }

                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            branchesSpinner.setFocusableInTouchMode(true);
            // Same focus behaviour as in prepare_Branches_spinner: gaining focus opens the
            // dropdown, but only once the spinner is attached to a window.
            branchesSpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        if (branchesSpinner.getWindowToken() != null) {
                            branchesSpinner.performClick();
                        }
                    }
                }
            });

        }
    }
}
