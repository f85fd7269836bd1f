/*
 * Registration screen that collects a new user's details, checks them on submit, posts them to the
 * server as a form in the background, and reacts to the reply. Some fields are not typed: a place
 * picker fills the location, a date picker is opened for the birth date, and three spinners write
 * item codes into the nationality, country and emirate fields. Gender, location and account data
 * go into static Globals fields, which doInBackground fills on success and logInRes then saves to
 * SharedPreferences before opening MainActivity. onCreate must bind the views before afterviews
 * and prepare_spinners run, because both use the bound fields.
 */
package com.group.nerva.hatemhaircenter.Account;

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
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Acts as the click listener for the submit and cancel buttons and as the gender group's listener.
 * It also takes Play Services connection failures, which it ignores.
 */
public class RegisterActivity extends FragmentActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener, RadioGroup.OnCheckedChangeListener {

    /**
     * Request code sent with the place picker intent; onActivityResult compares against it to tell
     * that result apart from any other.
     */
    private int PLACE_PICKER_REQUEST = 1;

    EditText editTextFirstname;

    EditText editTextLastname;

    EditText editTextEmail;

    EditText editTextMobile;

    EditText editTextPassword;

    EditText editTextConfirmPassword;

    EditText editTextEmerate;

    /**
     * Wraps the emirate input; the country spinner shows it only for country code "1" and hides it
     * for every other code.
     */
    TextInputLayout emerate_til;

    EditText editTextBirthDate;

    /**
     * Holds the code of the chosen nationality, not its display name; the nationality spinner's
     * listener writes it.
     */
    EditText editTextNationality;


    EditText editTextAddress;

    EditText editTextCountry;

    EditText editTextPhone;

    EditText editTextLocation;

    RadioGroup genderRadioGroup;


    RadioButton radioBtMale;

    RadioButton radioBtFemale;

    ProgressBar progressBar1;


    /**
     * Set only in afterviews, to "ar" or "en".
     */
    String lang;

    public String accountId;
    public String accountUserName = "";

    /**
     * Localized messages picked by language in afterviews; onClick uses index 0 for empty fields,
     * 2 for a malformed email and 3 for a password mismatch.
     */
    String[] error_messages;

    /**
     * Applies the language to the title, button labels and error messages. It reads
     * register_submit and login_btn, so it must run after onCreate binds them. Any language short
     * name other than exactly "ar" gets the English texts.
     */
    void afterviews() {
        getIntent().getExtras();
        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            lang = "ar";
            setTitle("تسجيل حساب جديد");
            register_submit.setText("تسجيل حساب جديد");
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            lang = "en";
            setTitle("Register new account");
            register_submit.setText("Register  new account");
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

    }


    /**
     * Setting a spinner's adapter and calling setSelection(0) fires onItemSelected once on its
     * own. These flags absorb that first call so opening the screen does not move focus; later
     * selections then move focus to the next field. Flag 1 belongs to nationality, 2 to emirate
     * and 3 to country. Both branches of the country listener share flag 3.
     */
    boolean justShowUp1 = true;
    boolean justShowUp2 = true;
    boolean justShowUp3 = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or the lookups return null.
        setContentView(R.layout.activity_register_form);
        TextView titleTextView = (TextView) findViewById(R.id.toolbar_title);
        titleTextView.setTextColor(Color.WHITE);
        ImageView backButton = (ImageView) findViewById(R.id.toolbar_icon);

        // The toolbar back icon resets the Globals group and tab positions, then restarts
        // MainActivity in a cleared task, so this screen and everything under it are dropped.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent in = new Intent(getBaseContext(), MainActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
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


        // Gaining focus opens the Play Services place picker, whose result arrives in
        // onActivityResult under PLACE_PICKER_REQUEST. If Play Services is missing or needs
        // repair, a toast is shown and the field stays as it was.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        startActivityForResult(builder.build(RegisterActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterActivity.this, "Google Play Services is not available",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });


        // Shows the date picker fragment, tagged "datePicker", each time the birth date field
        // gains focus.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is attached before setChecked(true), so that call already runs
        // onCheckedChanged and sets Globals.userGender to "1". Gender therefore has a value before
        // the first submit even if the user never touches the group.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit = (Button) findViewById(R.id.register_submit);
        login_btn = (Button) findViewById(R.id.login_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);


        // These fields are assigned here, but the prepare_* methods look the same views up again
        // by id.
        nationalitiesSpinner = (Spinner) findViewById(R.id.nationality_spinner);
        countriesSpinner = (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner = (Spinner) findViewById(R.id.emerate_spinner);
        afterviews();

        // Runs after afterviews. The spinners' first onItemSelected calls fill the code fields,
        // which is why nationality and country are rarely empty at submit.
        prepare_spinners();
    }

    Spinner nationalitiesSpinner, countriesSpinner, emeratesSpinner;

    /**
     * Wraps the context with the Calligraphy library so its font settings reach every view this
     * activity inflates. It has to happen here because the base context is attached before
     * onCreate.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Set up the {@link android.app.ActionBar}.
     */
    private void setupActionBar() {
        getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Only a RESULT_OK reply to the place picker request is handled; a cancelled picker leaves the
     * location field and Globals unchanged. The field gets four labelled lines ("Name",
     * "Latitude", "Logitude", "Address"). Latitude, longitude and address are also stored in
     * Globals, and logInRes later saves latitude and longitude.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == Activity.RESULT_OK) {
                Place place = PlacePicker.getPlace(data, this);
                StringBuilder stBuilder = new StringBuilder();
                // String.format with "%s" turns the CharSequence into a String, and a null name
                // becomes the text "null".
                String placename = String.format("%s", place.getName());
                // String.valueOf on the double keeps the full decimal text; for example 25.2
                // becomes "25.2".
                String latitude = String.valueOf(place.getLatLng().latitude);
                String longitude = String.valueOf(place.getLatLng().longitude);
                String address = String.format("%s", place.getAddress());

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
                stBuilder.append(address);
                Globals.userAddress = address;
                Globals.userLocation = (stBuilder.toString());

                editTextLocation.setText(stBuilder.toString());
            }
        }
    }

    /**
     * Maps male to "1" and female to "2". Any other id, such as -1 when the group is cleared, also
     * gives "1". This string is sent as the "gender" form parameter.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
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
     * Sets up the nationality, country and emirate spinners, in that order.
     */
    void prepare_spinners() {
        prepare_Nationalities_spinner();
        prepare_Countries_spinner();
        prepare_Emerates_spinner();

    }


    /**
     * The adapter shows a localized list, but the listener reads the code from
     * Globals.world_nationalities at the same position. The display lists and world_nationalities
     * must line up index for index: picking entry 5 shows display item 5 and stores
     * world_nationalities.get(5).getCode().
     */
    private void prepare_Nationalities_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);

        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.nationality_list_ar));

        } else {

            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.nationality_list_en));

        }
        // Selecting index 0 triggers the first onItemSelected call, which writes the first
        // nationality's code. justShowUp1 keeps that call from moving focus.
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                editTextNationality.setText(Globals.world_nationalities.get(position).getCode());
                if (!justShowUp1) {
                    editTextCountry.requestFocus();
                } else {
                    justShowUp1 = false;
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }

        });

        // Letting the spinner take focus in touch mode means focus moving onto it counts as a
        // focus change. The listener then opens the dropdown with performClick, so the user does
        // not need a second tap.
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                // performClick is called only once the spinner has a window token, meaning it is
                // attached to a window that its dropdown popup can use.
                if (hasFocus && (mySpinner.getWindowToken() != null)) {
                    mySpinner.performClick();
                }
            }
        });

    }

    /**
     * Works like the nationality spinner, but with Globals.world_countries. After a selection it
     * shows or hides the emirate input and sends focus to the emirate field or to the address
     * field.
     */
    private void prepare_Countries_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.country_spinner);


        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.country_list_ar));

        } else {

            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.country_list_en));

        }

        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                editTextCountry.setText(Globals.world_countries.get(position).getCode());

                // Country code "1" is the only code that shows the emirate input. For example,
                // choosing it shows emerate_til and, after the first call, focuses
                // editTextEmerate; any other code hides the input and focuses editTextAddress.
                if(Globals.world_countries.get(position).getCode().equals("1"))
                {
                    emerate_til.setVisibility(View.VISIBLE);
                    if (!justShowUp3) {
                        editTextEmerate.requestFocus();
                    } else {
                        justShowUp3 = false;
                    }
                }else{
                    emerate_til.setVisibility(View.GONE);
                    if (!justShowUp3) {
                        editTextAddress.requestFocus();
                    } else {
                        justShowUp3 = false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus && (mySpinner.getWindowToken() != null)) {
                    mySpinner.performClick();
                }
            }
        });

    }


    /**
     * Writes the code from Globals.world_emerates at the selected position into editTextEmerate,
     * then moves focus to the address field. As with the other spinners, the display lists must
     * line up with world_emerates.
     */
    private void prepare_Emerates_spinner() {
        final Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);


        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {
            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.emerate_list_ar));

        } else {

            mySpinner.setAdapter(new ArrayAdapter<String>(this,
                    android.R.layout.simple_spinner_dropdown_item, Globals.emerate_list_en));

        }


        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                editTextEmerate.setText(Globals.world_emerates.get(position).getCode());
                if (!justShowUp2) {
                    editTextAddress.requestFocus();
                } else {
                    justShowUp2 = false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });

        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {

                if (hasFocus && (mySpinner.getWindowToken() != null)) {
                    mySpinner.performClick();
                }
            }
        });

    }


    /**
     * The Up/Home item is consumed with true and does no navigation; every other item goes to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Respond to the action bar's Up/Home button
            case android.R.id.home:
                return true;
        }
        return super.onOptionsItemSelected(item);
    }


    /**
     * Handles the status passed from onPostExecute. Statuses 2, 3 and 4 re-enable submit and hide
     * the progress bar so the user can try again. Status 1 marks the user as logged in, saves the
     * session and moves to MainActivity. Any other value does nothing.
     */
    public void logInRes(int status) {

        if (status == 2) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (status == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (status == 4) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (status == 1) {
            Globals.logged = true;
            //save that the user entered in SharedPreferences
            SharedPreferences myPreferences = getSharedPreferences("ShaPreferences", 0);
            SharedPreferences.Editor myEditor = myPreferences.edit();
            myEditor.putBoolean("firsttime", false);
            myEditor.commit();
            myEditor.putString("userID", Globals.accountId.toString());
            myEditor.putString("userName", Globals.userName.toString());
            myEditor.putString("userEmail", Globals.userEmail.toString());
            myEditor.putString("UserPW", Globals.UserPW.toString());
            myEditor.putString("UserMode", Globals.loginMode.toString());
            myEditor.putString("UserLatitude", Globals.userLatitude.toString());
            myEditor.putString("UserLongitude", Globals.userLongitude.toString());
            myEditor.commit();
            //go to the new activity
            Intent intent = new Intent(RegisterActivity.this, MainActivity.class);
            startActivity(intent);


            // Finishing means Back from MainActivity does not return to the filled-in form.
            this.finish();

        }
    }


    private GoogleApiClient mGoogleApiClient;

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating anything, so the options menu has no items.
        return true;
    }

    private boolean isValidEmail(String email) {
        String EMAIL_PATTERN = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";

        Pattern pattern = Pattern.compile(EMAIL_PATTERN);
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Exact, case-sensitive comparison of the two password fields. onClick calls it only when both
     * fields are non-empty.
     */
    private boolean isPasswordsMatch() {
        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }


    Button register_submit;

    Button login_btn;

    /**
     * Dispatches on the clicked view's id: register_submit validates and submits, login_btn leaves
     * for the login screen.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.register_submit:
                // Submission happens only if all three flags stay false: a required field is
                // empty, the email is malformed, or the passwords differ.
                boolean validation_error = false;
                boolean email_validation_error = false;
                boolean password_validation_error = false;

                Drawable errorDrawable = getResources().getDrawable(R.drawable.error);
                // setCompoundDrawables draws a drawable only within the bounds already set on it,
                // so the bounds are set once here to the icon's own size.
                errorDrawable.setBounds(0, 0, errorDrawable.getIntrinsicWidth(), errorDrawable.getIntrinsicHeight());
                // The required fields are first name, last name, email, mobile, both passwords,
                // and the nationality and country codes. The two code fields set the flag but get
                // no error marker of their own.
                if (editTextFirstname.getText().toString().equals("") || editTextLastname.getText().toString().equals("") ||
                        editTextEmail.getText().toString().equals("") || editTextMobile.getText().toString().equals("")
                        || editTextPassword.getText().toString().equals("") || editTextConfirmPassword.getText().toString().equals("")
                        || editTextNationality.getText().toString().equals("") || editTextCountry.getText().toString().equals("")) {
                    validation_error = true;

                    if (editTextFirstname.getText().toString().equals("")) {
                        editTextFirstname.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextFirstname.setError(error_messages[0]);
                    }

                    if (editTextLastname.getText().toString().equals("")) {
                        editTextLastname.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextLastname.setError(error_messages[0]);
                    }

                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextPhone.setError(error_messages[0]);
                    }

                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextEmail.setError(error_messages[0]);
                    } else {

                        email_validation_error = !isValidEmail(editTextEmail.getText().toString());
                        if (email_validation_error) {
                            editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }


                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextMobile.setError(error_messages[0]);
                    }


                    if (editTextPassword.getText().toString().equals("")) {
                        editTextPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextPassword.setError(error_messages[0]);
                    }

                    if (editTextConfirmPassword.getText().toString().equals("")) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextConfirmPassword.setError(error_messages[0]);
                    }

                }

                // Runs even when every required field is filled, so a malformed email still blocks
                // submission. For example, "user@host" gets error_messages[2] and nothing is sent.
                if (!editTextEmail.getText().toString().equals("")) {
                    email_validation_error = !isValidEmail(editTextEmail.getText().toString());
                    if (email_validation_error) {
                        editTextEmail.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }


                // The mismatch check runs only when both password fields have text, and the error
                // is shown on the confirm field.
                if (!editTextPassword.getText().toString().equals("") && !editTextConfirmPassword.getText().toString().equals("")) {
                    password_validation_error = !isPasswordsMatch();
                    if (password_validation_error) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, errorDrawable, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                }

                if (!validation_error && !email_validation_error && !password_validation_error) {
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();

                    // Submit stays disabled and the progress bar visible until logInRes handles a
                    // status of 2, 3 or 4, or the screen is left on success.
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    // doInBackground runs the request away from the UI thread and reduces the
                    // outcome to one integer. onPostExecute then runs on the UI thread and turns
                    // that integer into a toast and a logInRes status. The codes are: -4 email
                    // refused, -1 IOException, -2 reply not a number, -3 any other exception, 2
                    // reply was 0, and 1 success.
                    AsyncTask<String, Integer, Integer> reg = new AsyncTask<String, Integer, Integer>() {
                        boolean res = false;


                        @Override
                        protected Integer doInBackground(String... params) {

                            // The query string joins Globals.token and Globals.device_id into the
                            // single "token" value and passes the server function name as "fun".
                            String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.register_user_URL;
                            try {
                                // The request uses the client and context shared through
                                // MyHttpClient, with setlogged(true) called before sending.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);

                                httpclient.getParams().setParameter(
                                        org.apache.http.params.CoreProtocolPNames.PROTOCOL_VERSION,
                                        HttpVersion.HTTP_1_1);
                                HttpPost httppost = new HttpPost(url);

                                // The capacity of 1 is only a starting size; the list grows as the
                                // eight required pairs and up to three optional ones are added.
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);

                                nameValuePairs.add(new BasicNameValuePair("first_name", editTextFirstname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("last_name", editTextLastname.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("e_mail", editTextEmail.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("nationality", editTextNationality.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("mobile", editTextMobile.getText().toString()));
                                nameValuePairs.add(new BasicNameValuePair("gender", Globals.userGender.toString()));
                                nameValuePairs.add(new BasicNameValuePair("country", editTextCountry.getText().toString()));

                                // The emirate code is sent as "princedom" only when it is neither
                                // empty nor "0". Birth date and address below are sent only when
                                // non-empty.
                                if(!editTextEmerate.getText().toString().equals("") && !editTextEmerate.getText().toString().equals("0"))
                                nameValuePairs.add(new BasicNameValuePair("princedom", editTextEmerate.getText().toString()));

                                if(!editTextBirthDate.getText().toString().equals(""))
                                    nameValuePairs.add(new BasicNameValuePair("birth_date", editTextBirthDate.getText().toString()));

                                if(!editTextAddress.getText().toString().equals(""))
                                    nameValuePairs.add(new BasicNameValuePair("address", editTextAddress.getText().toString()));

                                // The form is URL-encoded as UTF-8, so Arabic input reaches the
                                // server intact.
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));
                                HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                                HttpEntity entity = response.getEntity();
                                String responseString = EntityUtils.toString(entity);

                                Log.i(".......", responseString);//printing the response

                                // This exact reply text is checked before the numeric parse, so it
                                // maps to -4 instead of falling into the -2 path.
                                if (responseString.equals("this email can't be used")) {
                                    return -4;
                                }

                                // The reply must be a plain integer. For example, "57" makes
                                // accountId "57" and returns 1, "0" returns 2, and "ok" or " 57"
                                // return -2, because parseInt does not trim spaces.
                                int resutlt_id = 0;
                                try {
                                    resutlt_id = Integer.parseInt(responseString);
                                } catch (Exception e) {
                                    return -2;
                                }

                                if (resutlt_id == 0) {
                                    return 2;
                                } else {

                                    // These Globals are written on the background thread before
                                    // returning 1; logInRes(1) reads them later on the UI thread.
                                    Globals.accountId = String.valueOf(resutlt_id);
                                    Globals.accountUserName = editTextEmail.getText().toString();
                                    Globals.userName = editTextFirstname.getText().toString();
                                    Globals.userEmail = editTextEmail.getText().toString();
                                    Globals.UserPW = editTextPassword.getText().toString();
                                    Globals.loginMode = "0";
                                    return 1;
                                }

                            } catch (IOException e) {
                                return -1;
                            } catch (Exception e) {
                                return -3;
                            }
                        }

                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);

                            // The result is unboxed for the switch. Codes -1, -2 and -3 share
                            // logInRes(3), which only restores the button; -4 passes 4, 2 passes
                            // 2, and 1 passes 1.
                            switch (result) {

                                case -4:
                                    logInRes(4);
                                    Toast.makeText(RegisterActivity.this, R.string.this_email_can_not_be_used, Toast.LENGTH_SHORT).show();
                                    break;


                                case -3:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case -2:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(RegisterActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case 3:
                                    Toast.makeText(RegisterActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;

                                case 2:
                                    Toast.makeText(RegisterActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;

                                case 1:
                                    Toast.makeText(RegisterActivity.this, R.string.registered_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                            }


                        }

                    };
                    // Called without arguments; doInBackground reads the form straight from the
                    // fields.
                    reg.execute();
                } else {
                    // Shows the fields_error message in a custom toast tied to the email field.
                    new CustomToast().Show_Error_Toast(this, editTextEmail, R.string.fields_error);
                }
                break;
            // This button opens LoginActivity and then finishes the form. finish still runs if
            // starting the login screen throws, because the exception is only printed.
            case R.id.login_btn:

                try {
                    Intent intent = new Intent(RegisterActivity.this, LoginActivity.class);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.finish();
                break;

        }
    }


}
