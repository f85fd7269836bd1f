/*
 * Collects a company account's details in a sign-up form, checks them on the device, and posts
 * them as a URL-encoded form to the server, saving the account on success. onCreate binds the
 * widgets, and afterviews and prepare_spinners then set the language-dependent labels and the
 * nationality, country and emirate pickers. The place picker and the gender radio group write
 * their results into Globals. The submit click validates the fields, then runs an AsyncTask whose
 * numeric result is passed to logInRes, which either re-enables the form or saves the account to
 * SharedPreferences and opens MainActivity.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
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
import java.util.regex.Pattern;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Single activity that is its own click listener (submit and cancel buttons), gender radio-group
 * listener and Google API connection-failure listener, so each of those callbacks below is routed
 * through one of its own methods.
 */
public class RegisterNewCompanyActivity extends FragmentActivity implements View.OnClickListener ,
        GoogleApiClient.OnConnectionFailedListener,RadioGroup.OnCheckedChangeListener {

    //Widgets
    EditText    editTextCompanyName,editTextResponsible, editTextPhone,editTextActivity,
                editTextFirstname,editTextLastname,editTextEmail,editTextMobile,
                editTextPassword,editTextConfirmPassword;
    EditText editTextLocation,editTextBirthDate,editTextArea,editTextAddress;
    EditText editTextNationality,editTextCountry,editTextEmerate;
    Button register_submit,login_btn;
    ProgressBar progressBar1;
    RadioGroup genderRadioGroup;
    RadioButton  radioBtMale,radioBtFemale ;
    /**
     * Request code passed to startActivityForResult for the place picker; onActivityResult only
     * handles results carrying this same value.
     */
    private int PLACE_PICKER_REQUEST = 1;
    public String accountId;
    public String accountUserName= "";
    TextInputLayout emerate_til;
    Spinner nationalitiesSpinner;
    Spinner countriesSpinner;
    Spinner emeratesSpinner;
    /**
     * Spinners report a selection once when they are first laid out, so each flag starts true to
     * absorb that first onItemSelected call without moving focus; after it the flag is false and
     * later selections advance focus to the next field.
     */
    boolean justShowUp1=true;
    boolean justShowUp2=true;
    boolean justShowUp3=true;
    //variables
    String [] error_messages;
    /**
     * Set in afterviews to "ar" or "en", following the short name returned by LangHelper.
     */
    String lang;

    private GoogleApiClient mGoogleApiClient;

    /**
     * Inflates the form, looks up every widget by id, and wires the focus listeners that open the
     * place picker and date picker; afterviews and prepare_spinners run last because they use the
     * buttons, text fields and spinners looked up here.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_company_form);
        TextView tv =(TextView) findViewById(R.id.toolbar_title);
        tv.setTextColor(0xFFFFFFFF);
        tv.setText(R.string.register_new_user);
        ImageView imageViewIcon = (ImageView) findViewById(R.id.toolbar_icon);
        // Toolbar icon goes back to the main screen, first setting the group and tab positions in
        // Globals that MainActivity is expected to read.
        imageViewIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent intent = new Intent( getBaseContext(), MainActivity.class);
                // CLEAR_TASK together with NEW_TASK removes every activity in the current task, so
                // MainActivity becomes the only screen and Back cannot return to this form.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK|Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
            }
        });
        editTextCompanyName   = (EditText)findViewById(R.id.company_name);
        editTextResponsible   = (EditText)findViewById(R.id.responsible);
        editTextPhone         = (EditText)findViewById(R.id.phone);
        editTextActivity      = (EditText)findViewById(R.id.company_activity);
        editTextFirstname     = (EditText)findViewById(R.id.firstname);
        editTextLastname      = (EditText)findViewById(R.id.lastname);
        editTextEmail         = (EditText)findViewById(R.id.email);
        editTextMobile        = (EditText)findViewById(R.id.mobile);
        editTextPassword      = (EditText)findViewById(R.id.password);
        editTextConfirmPassword = (EditText)findViewById(R.id.confirm_password);
        editTextEmerate         = (EditText)findViewById(R.id.emerate);
        emerate_til             = (TextInputLayout)findViewById(R.id.emerate_til);
        editTextArea         = (EditText)findViewById(R.id.area);
        editTextAddress      = (EditText)findViewById(R.id.address);
        editTextBirthDate    = (EditText) findViewById(R.id.birthDate);
        editTextNationality  = (EditText) findViewById(R.id.nationality) ;
        editTextCountry      = (EditText) findViewById(R.id.country) ;

        editTextLocation    = (EditText) findViewById(R.id.location);
        // The location field is not typed into; gaining focus launches the place picker, and its
        // result arrives in onActivityResult, which fills this field.
        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    try {
                        // If Play Services is missing or needs repair, the builder throws, the
                        // picker never opens and only a short toast is shown.
                        startActivityForResult(builder.build(RegisterNewCompanyActivity.this), PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(RegisterNewCompanyActivity.this, "Google Play Services is not available",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        // Gaining focus on the birth-date field opens DatePickerFragment in a dialog tagged
        // "datePicker"; how the chosen date gets back into the field is handled inside that
        // fragment.
        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    new DatePickerFragment().show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup) findViewById(R.id.radio_group_mode);
        radioBtMale =(RadioButton) findViewById(R.id.radio_gender_male);
        radioBtFemale =(RadioButton) findViewById(R.id.radio_gender_female);
        // The listener is registered before the default check below, so checking the male button
        // immediately fires onCheckedChanged and sets Globals.userGender to "1" even if the user
        // never touches the group.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit=  (Button) findViewById(R.id.register_submit);
        login_btn =  (Button) findViewById(R.id.login_btn);
        progressBar1= (ProgressBar)findViewById(R.id.progressBar1);

        nationalitiesSpinner= (Spinner) findViewById(R.id.nationality_spinner);
        countriesSpinner= (Spinner) findViewById(R.id.country_spinner);
        emeratesSpinner= (Spinner) findViewById(R.id.emerate_spinner);

        afterviews();
        prepare_spinners();
    }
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only place-picker results with RESULT_OK are used; a cancelled picker leaves the
        // location field and the Globals location values unchanged.
        if (requestCode == PLACE_PICKER_REQUEST) {
            if (resultCode == RESULT_OK) {
                // Latitude, longitude and address go to separate Globals fields, and a combined
                // multi-line summary is also built; for example, coordinates 25.2 and 55.3 produce
                // lines "Latitude: 25.2" and "Logitude: 55.3" between the name line and the
                // address line.
                final Place place = PlacePicker.getPlace(data, this);
                final CharSequence name = place.getName();
                final String latitude=String.valueOf(place.getLatLng().latitude);
                final String longitude=String.valueOf(place.getLatLng().longitude);
                // Formatting with "%s" turns the CharSequence address into a String, and a null
                // address becomes the text "null" here rather than throwing.
                final String address = String.format("%s", place.getAddress());
                StringBuilder stringBuilder = new StringBuilder();
                stringBuilder.append("Name: "); stringBuilder.append(name); stringBuilder.append("\n");
                stringBuilder.append("Latitude: ");stringBuilder.append(latitude);stringBuilder.append("\n");
                Globals.userLatitude= latitude;
                stringBuilder.append("Logitude: ");stringBuilder.append(longitude);stringBuilder.append("\n");
                Globals.userLongitude= longitude;
                stringBuilder.append("Address: ");stringBuilder.append(address);
                Globals.userAddress= address;

                // The same summary text is kept in Globals.userLocation and shown in the location
                // field, so both always match after a pick.
                Globals.userLocation=stringBuilder.toString();
                editTextLocation.setText(stringBuilder.toString());
            }
        }
    }
    /**
     * Maps the checked radio button to the gender code kept in Globals: "1" for male, "2" for
     * female.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

        switch (checkedId) {
            case R.id.radio_gender_male:
                Globals.userGender="1";
                break;
            case R.id.radio_gender_female:
                Globals.userGender="2";
                break;

            // Any other id, including the -1 a RadioGroup reports when the check is cleared, falls
            // back to "1".
            default:
                Globals.userGender="1";
        }

    }
    /**
     * Fills the three pickers in order; each one registers its own selection and focus listeners.
     */
    void prepare_spinners(){
        prepare_Nationalities_spinner();
        prepare_Countries_spinner();
        prepare_Emerates_spinner();
    }

    /**
     * Fills the nationality spinner with Arabic or English names depending on the current
     * language, and on each selection copies the matching nationality code into the nationality
     * text field.
     */
    private void prepare_Nationalities_spinner(){
        final Spinner mySpinner = (Spinner) findViewById(R.id.nationality_spinner);
        if(LangHelper.getLangShortName(getBaseContext()).equals(("ar")) ){
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.nationality_list_ar));

        }
        else {
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.nationality_list_en));
        }
        // Selecting position 0 here is what triggers the first onItemSelected call that
        // justShowUp1 absorbs.
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, final int position, long id) {
                // The spinner position indexes both the display list and
                // Globals.world_nationalities, so the two lists must keep the same order and
                // length; for example, position 3 shows the fourth name and stores the fourth
                // entry's code.
                editTextNationality.setText(Globals.world_nationalities.get(position).getCode());

                // After the first, layout-driven selection, each pick moves focus on to the
                // country field so the form can be filled in sequence.
                if(!justShowUp1) {
                    editTextCountry.requestFocus();
                }
                else {
                    justShowUp1=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        // Spinners do not take focus from touch by default; enabling it lets requestFocus calls
        // and keyboard navigation land on the spinner so the focus listener below can open it.
        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // The window-token check keeps performClick from opening the dropdown popup before
                // the spinner is attached to a window, as happens when focus arrives during
                // layout.
                if(hasFocus && mySpinner.getWindowToken() !=null){
                    mySpinner.performClick();
                }
            }
        });
    }

    /**
     * Same pattern as the nationality picker, but for countries; the selected country also decides
     * whether the emirate input is shown.
     */
    private void prepare_Countries_spinner(){
        final Spinner mySpinner = (Spinner) findViewById(R.id.country_spinner);
        if(LangHelper.getLangShortName(getBaseContext()).equals(("ar")) ){
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.country_list_ar));

        }
        else {
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.country_list_en));
        }
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, final int position, long id) {
                // Copies the code of the entry at the same position in Globals.world_countries, so
                // that list must stay aligned with the displayed country names.
                editTextCountry.setText(Globals.world_countries.get(position).getCode());
                // Only code "1" reveals the emirate input and sends focus there next; every other
                // code hides it and sends focus straight to the address field.
                if(Globals.world_countries.get(position).getCode().equals("1")) {//country with emirates
                    emerate_til.setVisibility(View.VISIBLE);
                    // Both branches share justShowUp3, so only the very first selection, whichever
                    // branch it takes, is treated as the layout-driven one.
                    if(!justShowUp3) {
                        editTextEmerate.requestFocus();
                    }
                    else {
                        justShowUp3=false;
                    }
                }
                else {
                    emerate_til.setVisibility(View.GONE);
                    if(!justShowUp3) {
                        editTextAddress.requestFocus();
                    }
                    else {
                        justShowUp3=false;
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && mySpinner.getWindowToken() !=null){
                    mySpinner.performClick();
                }
            }
        });
    }

    /**
     * Fills the emirate spinner in the current language; its selection writes the emirate code
     * that is later sent as "princedom".
     */
    private void prepare_Emerates_spinner(){
        final Spinner mySpinner = (Spinner) findViewById(R.id.emerate_spinner);
        if(LangHelper.getLangShortName(getBaseContext()).equals(("ar")) ){
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.emerate_list_ar));

        }
        else {
            mySpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item,
                    Globals.emerate_list_en));
        }
        mySpinner.setSelection(0);
        mySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, final View selectedItemView, final int position, long id) {
                // Position is looked up in Globals.world_emerates, which must line up with the
                // displayed emirate names.
                editTextEmerate.setText(Globals.world_emerates.get(position).getCode());
                if(!justShowUp2) {
                    editTextAddress.requestFocus();
                }
                else {
                    justShowUp2=false;
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
            }

        });

        mySpinner.setFocusableInTouchMode(true);
        mySpinner.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus && mySpinner.getWindowToken() !=null){
                    mySpinner.performClick();
                }

            }
        });
    }


    /**
     * Wraps the base context before the activity uses it so the Calligraphy library can apply its
     * custom fonts to every view inflated by setContentView.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    /**
     * Registers the two button click listeners and picks the language branch: Arabic sets its own
     * title, button labels and the Arabic error array, while every other language uses the English
     * texts and array.
     */
    void afterviews(){
        getIntent().getExtras();

        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        if(LangHelper.getLangShortName(getBaseContext()).equals(("ar")) ){
            lang= "ar";
            setTitle("تسجيل حساب جديد");
            register_submit.setText("تسجيل حساب جديد");
            login_btn.setText("إلغاء");
            error_messages=getResources().getStringArray(R.array.error_messages_ar);
        }
        else{
            lang= "en";
            setTitle("Register new account");
            register_submit.setText("Register  new account");
            login_btn.setText("Cancel");
            error_messages=getResources().getStringArray(R.array.error_messages_en);}
    }

    /**
     * The Up/home item is consumed with no action; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()){
            case android.R.id.home:
                return true;

        }
        return super.onOptionsItemSelected(menuItem);

    }

    /**
     * Returning true without inflating anything lets the options menu be shown, but it has no
     * items.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Receives the result code from the registration task: 2 and 3 only restore the form (enable
     * submit, hide progress), while 1 marks the user as logged in, saves the account and opens
     * MainActivity.
     */
    public void logInRes(int x) {
        if (x == 2) {

            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (x == 3) {
            register_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (x == 1) {

            // Every Globals value saved below has toString() called on it, so all of them must be
            // non-null here; latitude and longitude are set only when a place has been picked.
            Globals.logged = true;

            SharedPreferences sp = getSharedPreferences("ShaPreferences", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sp.edit();
            editor.putBoolean("firsttime", false);
            // The "firsttime" flag is committed on its own before the account fields are added and
            // committed by the second commit call.
            editor.commit();
            editor.putString("userID", Globals.accountId.toString());
            editor.putString("userName", Globals.userName.toString());
            editor.putString("userEmail", Globals.userEmail.toString());
            editor.putString("UserPW", Globals.UserPW.toString());
            editor.putString("UserMode", Globals.loginMode.toString());
            editor.putString("UserLatitude", Globals.userLatitude.toString());
            editor.putString("UserLongitude", Globals.userLongitude.toString());
            editor.commit();
            // finish() removes this form after MainActivity starts, so Back will not return to it.
            startActivity(new Intent(this, MainActivity.class));
            finish();
        }
    }

    private boolean isValidEmail(String target) {
        String EMAIL_REGEX = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        return Pattern.compile(EMAIL_REGEX).matcher(target).matches();
    }

    /**
     * Exact, case-sensitive comparison of the two password fields; two empty fields also count as
     * matching, which is why onClick only calls this when both are filled.
     */
    private boolean isPasswordsMatch() {

        if (editTextPassword.getText().toString().equals(editTextConfirmPassword.getText().toString())) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Submit runs the local checks and, if they all pass, starts the network request; the cancel
     * button opens LoginActivity and closes this form.
     */
    @Override
    public void onClick (View view){
        switch (view.getId()) {
            case R.id.register_submit:
                // setCompoundDrawables uses the drawable's bounds as they are, so the bounds are
                // set to its intrinsic size first; with zero bounds the error icon would not be
                // drawn.
                Drawable error = getResources().getDrawable(R.drawable.error);
                error.setBounds(0, 0, error.getIntrinsicWidth(), error.getIntrinsicHeight());
                boolean flag_empty_fields = false;
                boolean flag_email_not_valid = false;
                boolean flag_passwords_not_match = false;


                // Ten fields must be non-empty for submission; the first and last names are not
                // part of the check, and an empty country blocks submission but has no branch
                // below that marks its field.
                if (!editTextCompanyName.getText().toString().equals("") && !editTextResponsible.getText().toString().equals("")
                        && !editTextPhone.getText().toString().equals("") && !editTextActivity.getText().toString().equals("")
                        && !editTextEmail.getText().toString().equals("") && !editTextMobile.getText().toString().equals("")
                        && !editTextPassword.getText().toString().equals("") && !editTextConfirmPassword.getText().toString().equals("")
                        && !editTextAddress.getText().toString().equals("")  && !editTextCountry.getText().toString().equals("")) {
                    flag_empty_fields = false;
                } else {
                    flag_empty_fields = true;

                    if (editTextCompanyName.getText().toString().equals("")) {
                        editTextCompanyName.setCompoundDrawables(null, null, error, null);
                        editTextCompanyName.setError(error_messages[0]);
                    }
                    if (editTextResponsible.getText().toString().equals("")) {
                        editTextResponsible.setCompoundDrawables(null, null, error, null);
                        editTextResponsible.setError(error_messages[0]);
                    }
                    if (editTextPhone.getText().toString().equals("")) {
                        editTextPhone.setCompoundDrawables(null, null, error, null);
                        editTextPhone.setError(error_messages[0]);
                    }
                    if (editTextActivity.getText().toString().equals("")) {
                        editTextActivity.setCompoundDrawables(null, null, error, null);
                        editTextActivity.setError(error_messages[0]);
                    }
                    if (editTextEmail.getText().toString().equals("")) {
                        editTextEmail.setCompoundDrawables(null, null, error, null);
                        editTextEmail.setError(error_messages[0]);
                    } else {
                        // Inside the empty-field branch the email format is only tested when the
                        // email itself is filled, so an empty email shows the "required" message
                        // rather than the "invalid" one.
                        flag_email_not_valid = !isValidEmail(editTextEmail.getText().toString());
                        if (flag_email_not_valid) {
                            editTextEmail.setCompoundDrawables(null, null, error, null);
                            editTextEmail.setError(error_messages[2]);
                        }
                    }

                    if (editTextMobile.getText().toString().equals("")) {
                        editTextMobile.setCompoundDrawables(null, null, error, null);
                        editTextMobile.setError(error_messages[0]);
                    }
                    if (editTextPassword.getText().toString().equals("")) {
                        editTextPassword.setCompoundDrawables(null, null, error, null);
                        editTextPassword.setError(error_messages[0]);
                    }
                    if (editTextConfirmPassword.getText().toString().equals("")) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, error, null);
                        editTextConfirmPassword.setError(error_messages[0]);
                    }
                    if (editTextAddress.getText().toString().equals("")) {
                        editTextAddress.setCompoundDrawables(null, null, error, null);
                        editTextAddress.setError(error_messages[0]);
                    }

                }
                // The format check runs again outside the empty-field branch, so a malformed email
                // is flagged even when every required field is filled.
                if (!editTextEmail.getText().toString().equals("")) {
                    flag_email_not_valid = !isValidEmail(editTextEmail.getText().toString());
                    if (flag_email_not_valid) {
                        editTextEmail.setCompoundDrawables(null, null, error, null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }
                // Mismatch is tested only when both passwords are present; the error goes on the
                // confirmation field, so a mismatch shows message 3 there rather than on the first
                // password field.
                if (!editTextPassword.getText().toString().equals("") && !editTextConfirmPassword.getText().toString().equals("")) {
                    flag_passwords_not_match = !isPasswordsMatch();
                    if (flag_passwords_not_match) {
                        editTextConfirmPassword.setCompoundDrawables(null, null, error, null);
                        editTextConfirmPassword.setError(error_messages[3]);
                    }
                }

                //If there's no Empty or Invalid fields, then allow the user to register
                if (flag_empty_fields == false && flag_email_not_valid == false && flag_passwords_not_match == false) {
                    // Disabling submit and showing the progress bar prevents a second request
                    // while this one runs; logInRes restores both for every non-success result.
                    Toast.makeText(this, "registering in... ", Toast.LENGTH_SHORT).show();
                    register_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    // Runs the POST on a background thread and hands its integer result to
                    // onPostExecute on the UI thread.
                    new AsyncTask<String, Integer, Integer>() {

                        boolean res = false;
                        // Field values are copied into final fields when the task object is built
                        // on the UI thread, because doInBackground runs on another thread and must
                        // not read the views.
                        final String companyName = editTextCompanyName.getText().toString();
                        final String responsible = editTextResponsible.getText().toString();
                        final String phone = editTextPhone.getText().toString();
                        final String activity = editTextActivity.getText().toString();
                        final String email = editTextEmail.getText().toString();
                        final String mobile = editTextMobile.getText().toString();
                        final String password = editTextPassword.getText().toString();
                        final String address = editTextAddress.getText().toString();
                        final String country = editTextCountry.getText().toString();
                        final String emerate = editTextEmerate.getText().toString();
                        final String firstname = editTextFirstname.getText().toString();
                        final String lastname = editTextLastname.getText().toString();
                        @Override
                        protected Integer doInBackground(String[] params) {
                            // Token and device id are appended one after the other as a single
                            // token value, and the endpoint name is passed in the "fun" query
                            // parameter.
                            String URL = Globals.siteURL + "?token=" + Globals.token + Globals.device_id+"&fun=" +
                                    Globals.register_company_URL;
                            try {
                                // Both the client and the execution context used for the request
                                // come from MyHttpClient, and setlogged(true) is called on it
                                // before the request is sent.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                                HttpPost httppost = new HttpPost(URL);

                                // Add your data
                                List<NameValuePair> nameValuePairs = new ArrayList<>(1);

                                nameValuePairs.add(new BasicNameValuePair("company_name",companyName));
                                nameValuePairs.add(new BasicNameValuePair("responsible",responsible));
                                nameValuePairs.add(new BasicNameValuePair("phone",phone));
                                nameValuePairs.add(new BasicNameValuePair("activity",activity));

                                nameValuePairs.add(new BasicNameValuePair("e_mail",email));
                                nameValuePairs.add(new BasicNameValuePair("mobile",mobile));
                                nameValuePairs.add(new BasicNameValuePair("password",password));
                                nameValuePairs.add(new BasicNameValuePair("address", address));
                                nameValuePairs.add(new BasicNameValuePair("country", country));
                                //princedom in case of Emirates Only
                                if(!emerate.equals("") && !emerate.equals("0"))
                                nameValuePairs.add(new BasicNameValuePair("princedom", emerate));

                                // UTF-8 form encoding lets Arabic or other non-ASCII input reach
                                // the server intact.
                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, HTTP.UTF_8));

                                // Execute HTTP Post Request
                                HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                                // The body is logged in full and then must be a plain integer; a
                                // body such as "57" becomes account id 57, while "0" means the
                                // server refused the registration.
                                String responseBody = EntityUtils.toString(response.getEntity());
                                Log.i(".......", responseBody);

                                int accountIntId;
                                try {
                                    // Any parse failure, including an empty body or one with
                                    // surrounding whitespace, becomes result -2.
                                    accountIntId = Integer.parseInt(responseBody);
                                } catch (Exception exa) {
                                    return -2; //Non-numeric response
                                }
                                if (accountIntId == 0)
                                    return 2;
                                // Globals are updated only on success, so a failed attempt leaves
                                // any earlier account values in place; logInRes then saves these
                                // values.
                                Globals.accountId = String.valueOf(accountIntId);
                                Globals.accountUserName = email;
                                // The display name joins the first and last names with a space, so
                                // two empty optional fields give a name of a single space.
                                Globals.userName = firstname+" "+lastname;;
                                Globals.userEmail = email;
                                Globals.UserPW = password;
                                Globals.loginMode = "1";
                                return 1;

                            } catch (IOException exx1) {
                                // Network failures surface as IOException and map to -1; any other
                                // exception, such as a runtime error while building the request,
                                // maps to -3.
                                return -1; //Connection Error
                            } catch (Exception ex) {
                                return -3;
                            }

                        }

                        // Shows a toast for each result and calls logInRes: 1 on success and 2
                        // when the server answered "0", and for -1, -2 and -3 a call to
                        // logInRes(3) that just restores the form.
                        @Override
                        protected void onPostExecute(Integer result) {
                            super.onPostExecute(result);
                            switch (result) {
                                case 1:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.registered_Successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                    logInRes(2);
                                    break;
                                case 3:
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                    logInRes(3);
                                    break;
                                case -1:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case -3:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;

                                case -2:
                                    logInRes(3);
                                    Toast.makeText(RegisterNewCompanyActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                            }
                        }

                    }.execute();
                } else {
                    // Reached when any of the three checks failed; a single error toast is shown
                    // next to the email field in addition to the per-field errors set above.
                    new CustomToast().Show_Error_Toast(this, editTextEmail, R.string.fields_error);
                }
                break;

            // Opens the login screen; finish() runs even if starting it throws, so this form
            // always closes.
            case R.id.login_btn:
                try {
                    startActivity(new Intent(this, LoginActivity.class));
                } catch (Exception exx) {
                    exx.printStackTrace();
                }
                finish();
                break;
        }


    }

    /**
     * Required by the listener interface; a failed Google API connection is ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


}
