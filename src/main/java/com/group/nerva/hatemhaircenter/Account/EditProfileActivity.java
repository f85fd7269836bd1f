/*
 * Loads the signed-in account's profile from the server, fills an edit form with it, and posts the
 * edited values back. onCreate binds the views and starts DownloadJSON_UserInfo. Only when that
 * download succeeds does its onPostExecute fill the text fields, set the gender button and call
 * prepare_spinners, because the spinner setup reads user_jsonData to pick the starting items.
 * Spinner choices write codes into editTextNationality, editTextCountry and editTextEmerate, and
 * the gender group writes Globals.userGender; the save task in onClick reads these when it builds
 * its form. Server answers become integer codes that onPostExecute turns into toasts and logInRes
 * calls, which either re-enable the form or save login data and return to MainActivity.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.places.Place;
import com.google.android.gms.location.places.ui.PlacePicker;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.Order.DatePickerFragment;
import com.group.nerva.hatemhaircenter.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditProfileActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener
        , RadioGroup.OnCheckedChangeListener {


    String lang;
    /**
     * Loaded in afterviews from the Arabic or English array; entry 0 is the message that onClick
     * shows on empty required fields.
     */
    String[] error_messages;

    private GoogleApiClient mGoogleApiClient;


    EditText editTextFirstname;
    EditText editTextLastname;
    EditText editTextEmail;
    EditText editTextPassword;
    EditText editTextConfirmPassword;
    EditText editTextMobile;
    EditText editTextEmerate;
    TextInputLayout emerate_til;
    EditText editTextCountry;
    EditText editTextNationality;
    EditText editTextAddress;
    EditText editTextBirthDate;


    EditText editTextPhone;
    EditText editTextFax;
    EditText editTextPostBox;
    EditText editTextArea;

    EditText editTextCompany;
    EditText editTextEnName;

    EditText editTextLocation;

    Spinner nationalitiesSpinner;
    Spinner countriesSpinner;
    Spinner emeratesSpinner;

    RadioGroup genderRadioGroup;
    RadioButton radioBtMale;
    RadioButton radioBtFemale;


    Button register_submit;
    Button login_btn;
    ProgressBar progressBar1;


    /**
     * user_jsonobject is the whole parsed response, and user_jsonData is the first element of its
     * "dataArray". Both are set on the download's background thread and are read later by the
     * spinner setup and the field filling.
     */
    JSONObject user_jsonobject;
    JSONObject user_jsonData;
    /**
     * Request code that links the PlacePicker launched from the location field to the result
     * handled in onActivityResult.
     */
    private int PLACE_PICKER_REQUEST = 1;
    public String accountId;
    public String accountUserName = "";

    /**
     * Each flag stays true until its spinner's first onItemSelected, which fires for the initial
     * selection. That first call only clears the flag, so focus moves to the next field only after
     * a later user choice. justShowUp1 serves nationality, justShowUp2 the emerate spinner and
     * justShowUp3 country.
     */
    boolean justShowUp1 = true;
    boolean justShowUp2 = true;
    boolean justShowUp3 = true;
    /**
     * Positions chosen from the downloaded profile codes. gender_inx holds the raw "sex" value,
     * where 2 means female and anything else male.
     */
    int country_inx = 0;
    int nationality_inx = 0;
    int emerate_inx = 0;
    int gender_inx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_form);

        TextView toolbar_title = (TextView) findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);
        toolbar_title.setText(R.string.edit_profile);

        ImageView toolbar_icon = (ImageView) findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Sets the MainActivity group and tab positions before going home. Clearing the
                // task removes this activity from the back stack.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent(getBaseContext(), MainActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(intent);
            }
        });


        editTextFirstname = (EditText) findViewById(R.id.firstname);
        editTextLastname = (EditText) findViewById(R.id.lastname);
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextMobile = (EditText) findViewById(R.id.mobile);
        editTextPassword = (EditText) findViewById(R.id.password);
        editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        editTextEmerate = (EditText) findViewById(R.id.emerate);
        emerate_til = (TextInputLayout) findViewById(R.id.emerate_til);
        editTextAddress = (EditText) findViewById(R.id.address);
        editTextBirthDate = (EditText) findViewById(R.id.birthDate);

        editTextNationality = (EditText) findViewById(R.id.nationality);
        editTextCountry = (EditText) findViewById(R.id.country);

        editTextLocation = (EditText) findViewById(R.id.location);

        editTextPhone = (EditText) findViewById(R.id.phone);


        // Focusing the location field opens the Google PlacePicker, and its result arrives in
        // onActivityResult under PLACE_PICKER_REQUEST.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Coordinates are read from the same ShaPreferences file that logInRes writes;
                    // missing keys read as empty strings.
                    SharedPreferences prefs = getSharedPreferences("ShaPreferences", 0);
                    String latitudeText = prefs.getString("UserLatitude", "");
                    String longitudeText = prefs.getString("UserLongitude", "");

                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    // Both saved coordinates must be non-empty before they are parsed. The bounds
                    // then use the same point for both corners, so the picker starts at the saved
                    // location. A non-numeric saved string would make parseDouble throw here.
                    if (!latitudeText.equals("") && !latitudeText.equals(null)
                            && !latitudeText.isEmpty() &&
                            !longitudeText.equals("") && !longitudeText.equals(null)
                            && !longitudeText.isEmpty()) {
                        LatLngBounds latLngBounds = new LatLngBounds(
                                new LatLng(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText)),
                                new LatLng(Double.parseDouble(latitudeText), Double.parseDouble(longitudeText)));
                        builder.setLatLngBounds(latLngBounds);
                    }
                    // If Play services are missing or need repair, builder.build throws and the
                    // user only sees a toast.
                    try {
                        Intent intent = builder.build(EditProfileActivity.this);
                        startActivityForResult(intent, PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException
                            | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(EditProfileActivity.this, "Google Play Services is not available",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // A new DatePickerFragment is shown each time the field gains focus; this
                    // listener does not write the date itself.
                    DatePickerFragment datePicker = new DatePickerFragment();
                    datePicker.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);

        // The listener is attached before the default check, so checking male runs
        // onCheckedChanged and sets Globals.userGender to "1" whenever that check changes the
        // group's state.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button) findViewById(R.id.register_submit);
        login_btn = (Button) findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);

        nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
        countriesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);

        // afterviews must run after the buttons are bound, since it attaches their click listeners
        // and sets their labels.
        afterviews();

        // The download runs last, and the form stays empty and the spinners unset until it
        // succeeds.
        new DownloadJSON_UserInfo().execute();
    }


    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context with CalligraphyContextWrapper lets the Calligraphy library
        // apply its fonts to views inflated by this activity.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a confirmed PlacePicker result is handled; a cancel leaves the location field and
        // Globals unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);

                // Builds four lines holding name, latitude, longitude and address. The same text
                // goes to Globals.userLocation and the location field, and latitude, longitude and
                // address are also stored on their own in Globals. Example: a place at latitude
                // 25.2 gives the line "Latitude: 25.2".
                StringBuilder stBuilder = new StringBuilder();
                String placename = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String placeAddress = String.format("%s", place.getAddress());
                stBuilder.append("Name: ");
                stBuilder.append(placename);
                stBuilder.append("\n");
                stBuilder.append("Latitude: ");
                Globals.userLatitude = latitude;
                stBuilder.append(latitude);
                stBuilder.append("\n");
                stBuilder.append("Logitude: ");
                Globals.userLongitude = longitude;
                stBuilder.append(longitude);
                stBuilder.append("\n");
                stBuilder.append("Address: ");
                stBuilder.append(placeAddress);
                Globals.userAddress = placeAddress;
                Globals.userLocation = stBuilder.toString();
                editTextLocation.setText(stBuilder.toString());
            }
        }
    }

    /**
     * Keeps Globals.userGender in step with the radio group: "2" for female, and "1" for male or
     * any other id.
     */
    @Override
    public void onCheckedChanged(RadioGroup rdGroup, int radioButtonID) {

        switch (radioButtonID) {
            case R.id.radio_gender_female:
                Globals.userGender = "2";
                break;
            case R.id.radio_gender_male:
                Globals.userGender = "1";
                break;
            default:
                Globals.userGender = "1";
                break;

        }
    }


    /**
     * Called only after a successful profile download, since each setup reads user_jsonData to
     * choose its starting item.
     */
    void prepare_spinners() {
        prepare_Nationalities_spinner();
        prepare_Countries_spinner();
        prepare_Emerates_spinner();
    }

    /**
     * Fills the spinner from the Arabic or English list chosen by the current language and selects
     * the item that matches the profile's "nationality_id". It then copies the code of each
     * selected item into editTextNationality. The adapter lists and Globals.world_nationalities
     * are read with the same index, so spinner position i must refer to the same entry in both.
     */
    private void prepare_Nationalities_spinner() {
        Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);
        String flag = LangHelper.getLangShortName(getBaseContext());
        ArrayAdapter myAdapter = null;
        if (flag.equals("ar")) {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.nationality_list_ar);
        } else {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.nationality_list_en);
        }
        mySpinner.setAdapter(myAdapter);
        nationality_inx = getNationalityPosition(user_jsonData.optString("nationality_id").toString());
        mySpinner.setSelection(nationality_inx);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The first call comes from the initial selection and only clears justShowUp1;
                // later user choices move focus on to the country field.
                editTextNationality.setText(Globals.world_nationalities.get(i).getCode());
                if (!justShowUp1) {
                    editTextCountry.requestFocus();
                } else {
                    justShowUp1 = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Focusable in touch mode lets the spinner receive focus, and gaining focus opens its
        // dropdown through performClick. The window token check skips the click while the view is
        // not attached to a window.
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mySpinner.getWindowToken() != null) {
                        mySpinner.performClick();
                    }
                }
            }
        });
    }

    /**
     * Works like the nationality spinner, but the selected code also decides whether the emerate
     * input shows. Code "1" shows emerate_til, and after the first call moves focus to the emerate
     * field. Any other code hides it and, after the first call, moves focus to the address field.
     */
    private void prepare_Countries_spinner() {
        Spinner mySpinner = (Spinner) findViewById(R.id.country_spinner);
        String flag = LangHelper.getLangShortName(getBaseContext());
        ArrayAdapter myAdapter = null;
        if (flag.equals("ar")) {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.country_list_ar);
        } else {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.country_list_en);
        }
        mySpinner.setAdapter(myAdapter);
        country_inx = getCountryPosition(user_jsonData.optString("country_id").toString());
        mySpinner.setSelection(country_inx);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                editTextCountry.setText(Globals.world_countries.get(i).getCode());
                if (Globals.world_countries.get(i).getCode().equals("1")) {
                    emerate_til.setVisibility(View.VISIBLE);
                    if (!justShowUp3) {
                        editTextEmerate.requestFocus();
                    } else {
                        justShowUp3 = false;
                    }
                } else {
                    emerate_til.setVisibility(View.GONE);
                    if (!justShowUp3) {
                        editTextAddress.requestFocus();
                    } else {
                        justShowUp3 = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mySpinner.getWindowToken() != null) {
                        mySpinner.performClick();
                    }
                }
            }
        });
    }

    /**
     * Starts at position 0 when the profile has no "princedom" value, otherwise at that code's
     * position. Later user choices move focus to the address field.
     */
    private void prepare_Emerates_spinner() {
        Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);
        String flag = LangHelper.getLangShortName(getBaseContext());
        ArrayAdapter myAdapter = null;
        if (flag.equals("ar")) {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.emerate_list_ar);
        } else {
            myAdapter = new ArrayAdapter(this, android.R.layout.simple_spinner_dropdown_item, Globals.emerate_list_en);
        }
        mySpinner.setAdapter(myAdapter);
        if (user_jsonData.optString("princedom").equals(""))
            emerate_inx = 0;
        else
            emerate_inx = getEmeratePosition(user_jsonData.optString("princedom").toString());
        mySpinner.setSelection(emerate_inx);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int i, long l) {
                // The chosen code is copied into editTextEmerate; the save task leaves out
                // princedom when that text is empty or "0".
                editTextEmerate.setText(Globals.world_emerates.get(i).getCode());
                if (!justShowUp2) {
                    editTextAddress.requestFocus();
                } else {
                    justShowUp2 = false;

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (mySpinner.getWindowToken() != null) {
                        mySpinner.performClick();
                    }
                }
            }
        });
    }

    /**
     * Scans the whole list and returns the index of the last entry whose code equals the given
     * one, or 0 when none matches. Example: codes "3", "8", "8" with code "8" give 2, while code
     * "5" gives 0, the first item.
     */
    int getNationalityPosition(String code) {
        int mypos = 0;
        for (int i = 0; i < Globals.world_nationalities.size(); i++) {
            if (Globals.world_nationalities.get(i).getCode().equals(code))
                mypos = i;
        }
        return mypos;
    }

    /**
     * Same scan as getNationalityPosition over Globals.world_countries; an unknown code selects
     * position 0.
     */
    int getCountryPosition(String code) {
        int mypos = 0;
        for (int i = 0; i < Globals.world_countries.size(); i++) {
            if (Globals.world_countries.get(i).getCode().equals(code))
                mypos = i;
        }
        return mypos;
    }

    /**
     * Same scan over Globals.world_emerates, returning the last match or 0.
     */
    int getEmeratePosition(String code) {
        int mypos = 0;
        for (int i = 0; i < Globals.world_emerates.size(); i++) {
            if (Globals.world_emerates.get(i).getCode().equals(code))
                mypos = i;
        }
        return mypos;
    }

    /*
    //AFTER VIEWS
    */
    void afterviews() {
        Intent intent = getIntent();
        Bundle b = intent.getExtras();

        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        // Sets the title, button labels and error messages by language; any language code other
        // than "ar" gets the English set.
        String flag = LangHelper.getLangShortName(getBaseContext());
        if (flag.equals("ar")) {
            lang = "ar";
            setTitle("تعديل بروفايل");

            register_submit.setText("حفظ");
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            lang = "en";
            setTitle("Edit profile");

            register_submit.setText("Save");
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The home button is consumed with no action, and other items go to the default handling.
        if (id == android.R.id.home) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Applies the outcome of the save task. Codes 2 and 3 re-enable the save button and hide the
     * progress bar so the user can retry. Code 1 stores the login data and opens MainActivity. Any
     * other value changes nothing.
     */
    public void logInRes(int res) {

        if (res == 2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 1) {
            // On success the first-run flag is cleared, and the name and email just entered
            // replace the stored ones.
            Globals.logged = true;
            SharedPreferences sharedPreferencesSetUp = getSharedPreferences("ShaPreferences", 0);
            SharedPreferences.Editor editor = sharedPreferencesSetUp.edit();
            editor.putBoolean("firsttime", false);

            //login data updates
            editor.putString("userName", editTextFirstname.getText().toString());
            editor.putString("userEmail", editTextEmail.getText().toString());
            // The stored password is replaced only when the password field has text, so an empty
            // field keeps the one saved before.
            if (!editTextPassword.getText().toString().equals(""))
                editor.putString("UserPW", editTextPassword.getText().toString());
            editor.putString("UserMode", Globals.loginMode.toString());
            // commit writes the preferences synchronously before MainActivity is started.
            editor.commit();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();

        }
    }


    /*
    //vALIDATE EMAIL ADDRESS
    */

    private boolean isValidEmail(String enteredEmail) {
        // The whole string must match. It needs a local part of letters, digits, underscore,
        // hyphen or plus, with optional dot-separated parts, then @, then domain labels, and a
        // last dot label of at least two letters. Example: a domain ending in ".c" fails, and one
        // ending in ".co" passes.
        String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@"
                + "[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(EMAIL_REGEX);
        Matcher matcher = pattern.matcher(enteredEmail);
        return matcher.matches();

    }
    /*
    //MATCH PASSWORDS
    */

    private boolean isPasswordsMatch() {
        // Compares the two fields as plain text, so two empty fields count as matching.
        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            return true;
        }
        return false;
    }
    /*
    //ON CLICK ACTIONS
    */

    @Override
    public void onClick(View v) {

        // Dispatches on the clicked view id: the save button validates and uploads, and the cancel
        // button goes back to the account screen.
        switch (v.getId()) {

            case R.id.register_submit:

                // The error icon's bounds must be set before setCompoundDrawables, which draws
                // each drawable at its own bounds.
                Drawable Error_image = this.getResources().getDrawable(R.drawable.error);
                Error_image.setBounds(0, 0, Error_image.getIntrinsicWidth(), Error_image.getIntrinsicHeight());

                int test_result = 0;
                // Required fields are first name, last name, email, mobile, nationality code and
                // country code, and any empty one blocks the upload. Only first name, last name
                // and mobile get an error mark; an empty email, nationality or country shows just
                // the toast.
                if (editTextFirstname.getText().toString().equals("") || editTextLastname.getText().toString().equals("") || editTextEmail.getText().toString().equals("") || editTextMobile.getText().toString().equals("") || editTextNationality.getText().toString().equals("") || editTextCountry.getText().toString().equals("")) {
                    test_result = 1;
                    if (editTextFirstname.getText().toString().equals("")) {
                        editTextFirstname.setCompoundDrawables(null, null, Error_image, null);
                        editTextFirstname.setError(error_messages[0]);
                    }
                    if (editTextLastname.getText().toString().equals("")) {
                        editTextLastname.setCompoundDrawables(null, null, Error_image, null);
                        editTextLastname.setError(error_messages[0]);
                    }
                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, Error_image, null);
                        editTextMobile.setError(error_messages[0]);


                    }
                }

                if (test_result == 0) {
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();
                    // Disabled while the request runs; logInRes re-enables the button on failure.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... params) {

                            // The token and device id are joined directly in the query, followed
                            // by the name of the server function to call.
                            String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.update_profile_URL;

                            try {
                                HttpClient Client = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);

                                Client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                                // Create the POST request
                                HttpPost httppost = new HttpPost(URL);
                                // Required fields and gender are always sent. princedom,
                                // birth_date and address are added only when they have usable
                                // text, and the fixed type "1" plus Globals.accountId identify the
                                // account.
                                List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);

                                pairs.add(new BasicNameValuePair("first_name", editTextFirstname.getText().toString()));
                                pairs.add(new BasicNameValuePair("last_name", editTextLastname.getText().toString()));
                                pairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                pairs.add(new BasicNameValuePair("nationality", editTextNationality.getText().toString()));
                                pairs.add(new BasicNameValuePair("country", editTextCountry.getText().toString()));
                                pairs.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                pairs.add(new BasicNameValuePair("gender", Globals.userGender.toString()));
                                if (!editTextEmerate.getText().toString().equals("") && !editTextEmerate.getText().toString().equals("0")) {
                                    pairs.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));
                                }
                                if (!editTextBirthDate.getText().toString().equals(""))
                                    pairs.add(new BasicNameValuePair("birth_date", editTextBirthDate.getText().toString()));
                                if (!editTextAddress.getText().toString().equals(""))
                                    pairs.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));

                                pairs.add(new BasicNameValuePair("type", "1"));
                                pairs.add(new BasicNameValuePair("id", Globals.accountId.toString()));

                                // Values are URL-encoded as UTF-8 so Arabic text keeps its
                                // characters in the upload.
                                UrlEncodedFormEntity p_entity = new UrlEncodedFormEntity(pairs, "UTF-8");
                                httppost.setEntity(p_entity);
                                // Execute HTTP Post Request
                                HttpResponse response = Client.execute(httppost, MyHttpClient.getContext());
                                HttpEntity httpEntity = response.getEntity();
                                String responseString = EntityUtils.toString(httpEntity);
                                Log.i(".......", responseString);

                                // Success is recognised only by this exact response text; any
                                // other body, such as an error message, gives 2.
                                if (!responseString.equals("user profile has been updated Successfully"))
                                    return 2;

                                return 1;
                            } catch (IOException e) {
                                return -1;
                            } catch (Exception e) {
                                return -3;
                            }
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);
                            switch (result) {
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(EditProfileActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(EditProfileActivity.this, R.string.edited_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(EditProfileActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(EditProfileActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                            }
                        }
                    }.execute();
                } else {
                    // Validation failed, so CustomToast shows the fields error message instead of
                    // starting the upload.
                    new CustomToast().Show_Error_Toast(this, editTextEmail, R.string.fields_error);
                }
                break;

            case R.id.login_btn:

                try {
                    // The account screen's tab index depends on language: 3 for Arabic and 0
                    // otherwise. The account id and user name are passed along as extras.
                    String flag = LangHelper.getLangShortName(getBaseContext());
                    if (flag.equals("ar"))
                        Globals.globalTabPosition = 3;
                    else
                        Globals.globalTabPosition = 0;

                    Intent intent = new Intent(this, UserAccountActivity.class);
                    intent.putExtra("logged", "logged");
                    intent.putExtra("accountId", Globals.accountId);
                    intent.putExtra("accountUserName", Globals.userName);

                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // finish runs even if starting the account screen threw, so cancel closes the form
                // in every case.
                finish();
                break;

            default:

        }

    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }


    /**
     * Downloads the current account's profile as JSON. Its result string drives onPostExecute: "1"
     * fills the form, "-1" means a status other than 200, "-2" bad JSON, and "-3" any other
     * failure.
     */
    public class DownloadJSON_UserInfo extends AsyncTask<String, String, String> {
        /**
         * The URL is built when the task object is created, so it uses the value Globals.accountId
         * has at that moment.
         */
        String yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getuserbyid_URL + "&id=" + Globals.accountId;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            try {

                HttpGet httpGet = new HttpGet(yourJsonStringUrl);
                HttpResponse httpResponse = new DefaultHttpClient().execute(httpGet);
                // Only status 200 is parsed; any other status returns "-1" without reading the
                // body.
                if (httpResponse.getStatusLine().getStatusCode() == 200) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String responseString = EntityUtils.toString(httpEntity, "UTF-8");
                    user_jsonobject = new JSONObject(responseString);
                    // Only the first entry of "dataArray" is used; a missing key or an empty array
                    // throws JSONException and gives "-2".
                    user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);
                } else {
                    return "-1";
                }
                return "1";
            } catch (JSONException e) {
                return "-2";
            } catch (Exception e) {
                return "-3";
            }
        }


        protected void onPostExecute(String file_url) {
            switch (file_url) {
                case "-1":
                    Toast.makeText(EditProfileActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case "-2":
                    Toast.makeText(EditProfileActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                    break;
                case "-3":
                    Toast.makeText(EditProfileActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    editTextFirstname.setText(user_jsonData.optString("first_name").toString());
                    editTextLastname.setText(user_jsonData.optString("last_name").toString());
                    editTextMobile.setText(user_jsonData.optString("mobile").toString());
                    editTextAddress.setText(user_jsonData.optString("address").toString());
                    editTextEmail.setText(user_jsonData.optString("email").toString());

                    // The date of birth is shown only when present. Arabic mode passes it through
                    // LangHelper.arabicToDecimalDateTime, and other languages use
                    // LangHelper.DateFormatter.
                    String dob = user_jsonData.optString("dob").toString();
                    if (!dob.equals("")) {
                        String flag = LangHelper.getLangShortName(getBaseContext());
                        if (flag.equals("ar")) {
                            String b = LangHelper.arabicToDecimalDateTime(dob);
                            editTextBirthDate.setText(b);
                        } else {
                            editTextBirthDate.setText(LangHelper.DateFormatter(dob));
                        }
                    }

                    // optInt gives 0 for a missing "sex", which selects male like any value other
                    // than 2.
                    gender_inx = user_jsonData.optInt("sex");
                    if (gender_inx == 2) {
                        radioBtFemale.setChecked(true);
                    } else {
                        radioBtMale.setChecked(true);
                    }

                    // Spinners are prepared last because their setup reads user_jsonData for the
                    // starting selections.
                    prepare_spinners();
                    break;
            }
        }
    }
}
