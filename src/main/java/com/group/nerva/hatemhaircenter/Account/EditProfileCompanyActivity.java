/*
 * Loads a company account's profile from the server, lets the user edit it, and posts the changes
 * back. onCreate wires the form, then starts DownloadJSON_UserInfo, which stores the first record
 * in user_jsonData and, only on success, fills the text fields and builds the country and emirate
 * spinners, because both spinners read their initial selection from that record. Spinner
 * selections write codes into editTextCountry and editTextEmerate, and the place picker and gender
 * radios write into Globals. Saving checks the required fields, posts the form on a background
 * task, and passes the outcome to logInRes, which either stores preferences and opens MainActivity
 * or re-enables the save button.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.app.ActionBar;
import android.app.Activity;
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
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class EditProfileCompanyActivity extends FragmentActivity implements View.OnClickListener,
        GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {
    /**
     * Request code that onActivityResult compares against to recognise the place picker's result.
     */
    private int PLACE_PICKER_REQUEST = 1;
    public String accountUserName = "", accountId;

    EditText editTextCompanyName, editTextResponsible, editTextPhone, editTextActivity, editTextArea,
            editTextFirstname, editTextLastname, editTextEmail, editTextMobile, editTextAddress,
            editTextPassword, editTextConfirmPassword, editTextLocation, editTextBirthDate,
            editTextCountry, editTextEmerate;
    TextInputLayout  emerate_til;

    Button register_submit,login_btn;

    Spinner  nationalitiesSpinner,emeratesSpinner ;
    /**
     * justShowUp2 and justShowUp3 stay true until their spinner listener fires once. That first
     * call comes from the initial selection rather than the user, so it clears the flag instead of
     * moving focus to the next field.
     */
    boolean justShowUp1 = true,justShowUp2 = true,justShowUp3 = true;
    ProgressBar progressBar1;
    String lang;
    /**
     * Filled in afterviews from a language-specific string array; index 0 is the message shown on
     * every empty required field.
     */
    String[] error_messages;
    private GoogleApiClient mGoogleApiClient;
    /**
     * user_jsonData is element 0 of "dataArray" in the profile response. It is set on the download
     * task's background thread and stays null until a load succeeds, so the spinner setup must not
     * run before that.
     */
    JSONObject user_jsonData, user_jsonobject;
    RadioGroup genderRadioGroup;
    RadioButton radioBtMale, radioBtFemale;
    /**
     * Positions given to setSelection when the spinners are built; each is 0 when the stored code
     * is empty or not found.
     */
    int country_inx = 0, emerate_inx = 0,  gender_inx = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_company_form);

        TextView tView = (TextView) findViewById(R.id.toolbar_title);
        tView.setTextColor(Color.WHITE);
        tView.setText(R.string.edit_profile);


        ImageView icon = (ImageView) findViewById(R.id.toolbar_icon);
        // Resets the shared group and tab positions, then restarts MainActivity with NEW_TASK and
        // CLEAR_TASK so the existing back stack is dropped.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;

                Intent home_page = new Intent(getBaseContext(), MainActivity.class);
                home_page.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home_page);
            }

        });

        editTextCompanyName = (EditText) findViewById(R.id.company_name);
        editTextResponsible = (EditText) findViewById(R.id.responsible);
        editTextPhone = (EditText) findViewById(R.id.phone);
        editTextActivity = (EditText) findViewById(R.id.company_activity);
        editTextFirstname = (EditText) findViewById(R.id.firstname);
        editTextLastname = (EditText) findViewById(R.id.lastname);
        editTextEmail = (EditText) findViewById(R.id.email);
        editTextMobile = (EditText) findViewById(R.id.mobile);
        editTextPassword = (EditText) findViewById(R.id.password);
        editTextConfirmPassword = (EditText) findViewById(R.id.confirm_password);
        editTextEmerate = (EditText) findViewById(R.id.emerate);
        emerate_til = (TextInputLayout) findViewById(R.id.emerate_til);
        editTextArea = (EditText) findViewById(R.id.area);
        editTextAddress = (EditText) findViewById(R.id.address);
        editTextBirthDate = (EditText) findViewById(R.id.birthDate);
        editTextCountry = (EditText) findViewById(R.id.country);
        editTextLocation = (EditText) findViewById(R.id.location);
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // Last saved user coordinates; getString returns "" when a key has never been
                    // written.
                    SharedPreferences sharedPref = getSharedPreferences("ShaPreferences", 0);
                    String lat = sharedPref.getString("UserLatitude", "");
                    String lng = sharedPref.getString("UserLongitude", "");

                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    // Bounds are set only when both values are non-empty. Both corners are the
                    // same point, so the picker starts on that single location; otherwise it uses
                    // its own default view.
                    if (!lat.equals("") && !lat.equals(null) &&
                            !lat.isEmpty())
                        if (!lng.equals("") && !lng.equals(null) &&
                                !lng.isEmpty())
                            builder.setLatLngBounds(new LatLngBounds(new LatLng(Double.parseDouble(lat), Double.parseDouble(lng)), new LatLng(Double.parseDouble(lat), Double.parseDouble(lng))));

                    // build throws when Play Services is missing or needs repair; both cases only
                    // show a toast, and the picker does not open.
                    try {
                        startActivityForResult(builder.build(EditProfileCompanyActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(EditProfileCompanyActivity.this, "Google Play Services is not available",
                                Toast.LENGTH_SHORT).show();
                    }

                }
            }
        });

        // Opens the date picker dialog whenever the birth date field gains focus.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {

                    DatePickerFragment newFragment = new DatePickerFragment();
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });


        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before setChecked(true), so checking the male button here
        // already sets Globals.userGender to "1" at startup.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);


        register_submit = (Button) findViewById(R.id.register_submit);
        login_btn = (Button) findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);


        nationalitiesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);


        // Must run before any click can reach onClick, because it attaches the button listeners
        // and loads error_messages.
        afterviews();

        // The spinners are not built here; the task's onPostExecute calls prepare_spinners once
        // user_jsonData exists.
        new DownloadJSON_UserInfo().execute();

    }

    private void setupActionBar() {
        // Show the Up button in the action bar
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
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
        // Only the place picker request is handled; a cancelled pick leaves the location field and
        // Globals unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);
                // Builds a four-line summary. For example, a place at 25.2, 55.3 produces
                // "Latitude: 25.2" and "Logitude: 55.3" lines between the name and address lines.
                // The same text goes into Globals.userLocation and the location field, and the raw
                // parts go into the other Globals fields.
                StringBuilder stringBuilder = new StringBuilder();
                String name = String.format("%s", place.getName());
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());
                stringBuilder.append("Name: ");
                stringBuilder.append(name);
                stringBuilder.append("\n");
                stringBuilder.append("Latitude: ");
                Globals.userLatitude = latitude;
                stringBuilder.append(latitude);
                stringBuilder.append("\n");
                stringBuilder.append("Logitude: ");
                Globals.userLongitude = longitude;
                stringBuilder.append(longitude);
                stringBuilder.append("\n");
                stringBuilder.append("Address: ");
                stringBuilder.append(address);
                Globals.userAddress = address;
                Globals.userLocation = stringBuilder.toString();
                editTextLocation.setText(stringBuilder.toString());
            }
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Maps the checked button to the gender code: male gives "1", female gives "2", and any
        // other id falls back to "1".
        switch (checkedId) {
            case R.id.radio_gender_male:
                Globals.userGender = "1";
                break;

            case R.id.radio_gender_female:
                Globals.userGender = "2";
                break;

            default:
                Globals.userGender = "1";
                break;
        }
    }

    /**
     * Both helpers dereference user_jsonData, so this runs only from the download task's success
     * branch.
     */
    void prepare_spinners() {


        prepare_Countries_spinner();
        prepare_Emerates_spinner();

    }

    private void prepare_Countries_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.country_spinner);
        // The adapter lists names in the current language, but the listener uses the selected
        // position as an index into Globals.world_countries. Both name lists must therefore match
        // that list item for item.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.country_list_ar));
        } else {
            mySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.country_list_en));
        }

        // optString yields "" for a missing key, and getCountryPosition then returns 0, selecting
        // the first country.
        country_inx = getCountryPosition(user_jsonData.optString("country_id").toString());
        mySpinner.setSelection(country_inx);

        // The selected country's code is copied into editTextCountry; that field is what the save
        // handler checks as required and posts as "country".
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                editTextCountry.setText(Globals.world_countries.get(position).getCode());


                // Country code "1" shows the emirate input and any other code hides it. After the
                // first call, focus moves to the emirate or address field accordingly.
                if (Globals.world_countries.get(position).getCode().equals("1")) {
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

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // Making the spinner focusable in touch mode lets focus land on it. When it gains focus
        // while attached to a window (non-null token), performClick opens its dropdown.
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
     * Mirrors the country spinner, using the emirate lists and Globals.world_emerates, whose order
     * must match the displayed names.
     */
    private void prepare_Emerates_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.emerate_list_ar));
        } else {
            mySpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.emerate_list_en));
        }

        // An empty stored princedom selects position 0; otherwise the code is looked up, which
        // also falls back to 0 when no entry matches.
        if (user_jsonData.optString("princedom").equals(""))
            emerate_inx = 0;
        else
            emerate_inx = getEmeratePosition(user_jsonData.optString("princedom").toString());

        mySpinner.setSelection(emerate_inx);

        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {

                // Stores the emirate code. The save task sends it as "princedom" only when it is
                // neither empty nor "0".
                editTextEmerate.setText(Globals.world_emerates.get(position).getCode());
                if (!justShowUp2) {
                    editTextAddress.requestFocus();
                } else {
                    justShowUp2 = false;
                }
            }

            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        mySpinner.setFocusableInTouchMode(true);
        // Same focus-to-open behaviour as the country spinner, guarded by the window token so
        // performClick only runs while the view is attached.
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


    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the Calligraphy wrapper so that library's font handling
        // applies to this activity's inflated views.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Linear scan that keeps the last index whose code matches, or 0 when none does. For example,
     * with codes ["0","1","5"], "5" gives 2 and "9" gives 0, the same as the first entry.
     */
    int getCountryPosition(String code) {
        int result = 0;
        for (int i = 0; i < Globals.world_countries.size(); i++) {
            if (Globals.world_countries.get(i).getCode().equals(code)) {
                result = i;
            }
        }
        return result;
    }

    /**
     * Same scan over Globals.world_emerates: last matching index, or 0 when no code matches.
     */
    int getEmeratePosition(String code) {
        int result = 0;
        for (int i = 0; i < Globals.world_emerates.size(); i++) {
            if (Globals.world_emerates.get(i).getCode().equals(code)) {
                result = i;
            }
        }
        return result;
    }



    void afterviews() {



        getIntent().getExtras();


        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        // Chooses the language once from LangHelper. That choice sets the window title, the button
        // labels and which error message array is loaded.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            this.setTitle("تعديل بروفايل الشركة");

            register_submit.setText("حفظ");
            login_btn.setText("إلغاء");

            error_messages = getResources().getStringArray(R.array.error_messages_ar);

        } else {
            lang = "en";
            this.setTitle("Edit Company profile");

            register_submit.setText("Save");
            login_btn.setText("Cancel");

            error_messages = getResources().getStringArray(R.array.error_messages_en);

        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The Up/Home item is consumed by returning true without any navigation; other items go to
        // the default handling.
        switch (item.getItemId()) {

            // Respond to the action bar's Up/Home button
            case android.R.id.home:

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true with no items added gives the activity an empty options menu.
        return true;
    }


    /**
     * Result codes: 1 marks the user logged in, saves the name, email, password and login mode to
     * "ShaPreferences", opens MainActivity and finishes. Codes 2 and 3 both re-enable the save
     * button and hide the progress bar, and any other value does nothing.
     */
    public void logInRes(int i) {

        if (i == 1) {
            Globals.logged = true;

            SharedPreferences sharedPref = getSharedPreferences("ShaPreferences", 0);
            SharedPreferences.Editor editor = sharedPref.edit();
            editor.putBoolean("firsttime", false);
            // Stored name is first and last name joined by one space, taken from the fields as
            // they currently read.
            editor.putString("userName", editTextFirstname.getText().toString()+" "+editTextLastname.getText().toString());
            editor.putString("userEmail", editTextEmail.getText().toString());
            editor.putString("UserPW", editTextPassword.getText().toString());
            editor.putString("UserMode", Globals.loginMode.toString());
            // commit writes synchronously before the next activity starts, so MainActivity reads
            // the updated values.
            editor.commit();

            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
            finish();
        } else if (i == 2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        }
    }


    private boolean isValidEmail(String email) {
        Pattern pattern;
        Matcher matcher;
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        pattern = Pattern.compile(EMAIL_PATTERN);
        matcher = pattern.matcher(email);
        return matcher.matches();
    }

    private boolean isPasswordsMatch() {
        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString()))
            return true;
        else return false;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Cancel picks the tab position by language (3 for Arabic, 0 otherwise) and opens
            // UserAccountActivity with the account extras. finish runs after the try, so this
            // screen closes even if starting the account screen throws.
            case R.id.login_btn:

                try {
                    if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
                        Globals.globalTabPosition = 3 ;
                    } else {
                        Globals.globalTabPosition = 0 ;
                    }

                    Intent account = new Intent(this, UserAccountActivity.class);
                    account.putExtra("logged", "logged");
                    account.putExtra("accountId", Globals.accountId);
                    account.putExtra("accountUserName", Globals.userName);
                    startActivity(account);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                finish();
                break;
            case R.id.register_submit:
                /*validate the required fields, then send the profile update*/

                Drawable imError = getResources().getDrawable(R.drawable.error);
                // setCompoundDrawables draws nothing for a drawable without bounds, so the icon's
                // intrinsic size is applied first.
                imError.setBounds(0, 0, imError.getIntrinsicWidth(), imError.getIntrinsicHeight());
                boolean error = false;
                // Required fields are company name, responsible, phone, mobile, activity, country
                // code and address. An empty country code blocks saving, but unlike the others it
                // marks no field with the icon or error text.
                if (editTextCompanyName.getText().toString().equals("") || editTextResponsible.getText().toString().equals("")
                        || editTextPhone.getText().toString().equals("") || editTextMobile.getText().toString().equals("")
                        || editTextActivity.getText().toString().equals("")
                        || editTextCountry.getText().toString().equals("") || editTextAddress.getText().toString().equals("")) {
                    error = true;
                    if (editTextCompanyName.getText().toString().equals("")) {
                        editTextCompanyName.setCompoundDrawables(null, null, imError, null);
                        editTextCompanyName.setError(error_messages[0]);
                    }
                    if (editTextResponsible.getText().toString().equals("")) {
                        editTextResponsible.setCompoundDrawables(null, null, imError, null);
                        editTextResponsible.setError(error_messages[0]);
                    }
                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, imError, null);
                        editTextPhone.setError(error_messages[0]);
                    }
                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, imError, null);
                        editTextMobile.setError(error_messages[0]);
                    }
                    if (editTextActivity.getText().toString().equals("")) {
                        editTextActivity.setCompoundDrawables(null, null, imError, null);
                        editTextActivity.setError(error_messages[0]);
                    }
                    if (editTextAddress.getText().toString().equals("")) {
                        editTextAddress.setCompoundDrawables(null, null, imError, null);
                        editTextAddress.setError(error_messages[0]);
                    }
                }


                if (error == false) {   /*if no error*/
                    Toast toast = Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT);
                    toast.show();
                    // The button stays disabled and the progress bar visible until logInRes
                    // handles the result: code 1 leaves the screen, and codes 2 and 3 restore
                    // both.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);

                    AsyncTask<String, Integer, Integer> task = new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... params) {

                            // The token and device id are concatenated with no separator, the same
                            // way the profile download builds its URL.
                            String urlCheckLogin = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.update_profile_URL;
                            try {


                                // Both the client and the execution context come from
                                // MyHttpClient, and setlogged(true) is called on it before the
                                // request is built.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                                HttpPost httppost = new HttpPost(urlCheckLogin);

                                List<NameValuePair> params1 = new ArrayList<NameValuePair>(1);
                                params1.add(new BasicNameValuePair("company_name", editTextCompanyName.getText().toString()));
                                params1.add(new BasicNameValuePair("responsible", editTextResponsible.getText().toString()));
                                params1.add(new BasicNameValuePair("phone", editTextPhone.getText().toString()));
                                params1.add(new BasicNameValuePair("activity", editTextActivity.getText().toString()));
                                params1.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                params1.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                params1.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));
                                // Birth date and gender are always sent empty, and type is always
                                // "2", whatever the date field and radio group hold.
                                params1.add(new BasicNameValuePair("birth_date", ""));
                                params1.add(new BasicNameValuePair("gender", ""));
                                params1.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
                                params1.add(new BasicNameValuePair("country", editTextCountry.getText().toString()));
                                // The princedom parameter is omitted when the emirate code is
                                // empty or "0".
                                if (!editTextEmerate.getText().toString().equals("") && !editTextEmerate.getText().toString().equals("0"))
                                    params1.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));
                                params1.add(new BasicNameValuePair("type", "2"));
                                params1.add(new BasicNameValuePair("id", Globals.accountId.toString()));
                                // Parameters are form-encoded as UTF-8 so Arabic text in the
                                // fields is carried intact.
                                httppost.setEntity(new UrlEncodedFormEntity(params1, HTTP.UTF_8));

                                HttpResponse response = httpclient.execute(httppost , MyHttpClient.getContext());
                                HttpEntity resEntity = response.getEntity();

                                String json = EntityUtils.toString(resEntity);

                                Log.i(".......", json);

                                // Success requires the body to equal this exact sentence; any
                                // other body, including JSON, yields 2.
                                if (json.equals("user profile has been updated Successfully"))
                                    return 1;
                                else
                                    return 2;    /*not updated*/


                            } catch (IOException e) {
                                return -1;   /*"connection error"*/
                            } catch (Exception e) {
                                return -3;   /*data error*/
                            }
                        }


                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);
                            // Every error result calls logInRes(3) to restore the button; 1 shows
                            // the success toast and then leaves the screen through logInRes(1).
                            switch (result) {
                                case -3:
                                    logInRes(3);
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.data_error,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case -2:
                                    logInRes(3);
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.No_Result,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.connection_error,
                                            Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.edited_Successfully,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                // A response other than the success sentence shows the credentials
                                // message and re-enables the button through logInRes(2).
                                case 2:
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.non_valid_credentials,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(EditProfileCompanyActivity.this, R.string.wrong_json_result,
                                            Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;


                            }
                        }
                    };

                    task.execute();

                } else {
                    // Validation failures show the fields_error message through CustomToast,
                    // anchored to the email field.
                    new CustomToast().Show_Error_Toast(this, editTextEmail, R.string.fields_error);
                }
                break;

        }
    }


    /**
     * Fetches the account record with a GET. It returns "1" on success, "-1" for a non-200 status,
     * "-2" when the JSON cannot be parsed or lacks the record, and "-3" for any other error.
     * onPostExecute runs on the UI thread and fills the form only on "1".
     */
    public class DownloadJSON_UserInfo extends AsyncTask<String, String, String> {

        /**
         * Built when the task object is constructed, so it captures Globals.accountId as it is at
         * that moment.
         */
        String yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getuserbyid_URL + "&id=" + Globals.accountId;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... urls) {
            // A fresh client is used here, unlike the save task's shared one, and the finally
            // block shuts down its connections on every outcome.
            HttpClient httpclient = new DefaultHttpClient();
            try {


                HttpGet httppost = new HttpGet(yourJsonStringUrl);
                HttpResponse response = httpclient.execute(httppost);

                int status = response.getStatusLine().getStatusCode();

                if (status == 200) {

                    HttpEntity entity = response.getEntity();
                    String data = EntityUtils.toString(entity, "UTF-8");

                    user_jsonobject = new JSONObject(data);
                    // A missing "dataArray" key or an empty array throws JSONException and gives
                    // "-2"; only a 200 response reaches this parsing.
                    user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);

                    return "1"; //return success
                }
                return "-1"; // unexpected HTTP status
            } catch (JSONException e) {
                return "-2";  //"No Result";
            } catch (Exception e) {
                return "-3";  // data error
            } finally {
                httpclient.getConnectionManager().shutdown();
            }

        }

        @Override
        protected void onPostExecute(String result) {

            // "-2" and "-3" both fall through to the data error toast. On any failure
            // prepare_spinners never runs, so editTextCountry stays empty and the required-field
            // check blocks saving.
            switch (result) {
                case "-1":
                    Toast.makeText(EditProfileCompanyActivity.this, R.string.connection_error,
                            Toast.LENGTH_SHORT).show();
                    break;
                case "1":
                    editTextCompanyName.setText(user_jsonData.optString("company_name").toString());
                    editTextResponsible.setText(user_jsonData.optString("responsible").toString());
                    editTextActivity.setText(user_jsonData.optString("activity").toString());
                    editTextPhone.setText(user_jsonData.optString("phone").toString());
                    editTextFirstname.setText(user_jsonData.optString("first_name").toString());
                    editTextLastname.setText(user_jsonData.optString("last_name").toString());
                    editTextEmail.setText(user_jsonData.optString("email").toString());
                    editTextMobile.setText(user_jsonData.optString("mobile").toString());
                    // The password and its confirmation are both filled from the record's password
                    // value.
                    editTextPassword.setText(user_jsonData.optString("password").toString());
                    editTextConfirmPassword.setText(user_jsonData.optString("password").toString());
                    editTextAddress.setText(user_jsonData.optString("address").toString());

                    // Building the spinners last means their first onItemSelected call finds the
                    // text fields already filled; that call writes the country and emirate codes
                    // and clears the justShowUp flags.
                    prepare_spinners();
                    break;

                default:
                    Toast.makeText(EditProfileCompanyActivity.this, R.string.data_error,
                            Toast.LENGTH_SHORT).show();
                    break;
            }

        }
    }
}
