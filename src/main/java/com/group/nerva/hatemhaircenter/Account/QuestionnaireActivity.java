/*
 * Shows a feedback form where a signed-in user rates a service on three scales and sends a note to
 * the server. onCreate binds the views, adds focus listeners that open a place picker and a date
 * picker, and makes each set of four rating checkboxes act as a one-choice group. It then starts
 * two background loads: one fills the read-only name, mobile and email fields from the user's
 * profile, the other fills the services spinner. The spinner copies the chosen service code into
 * editTextService, and the rating clicks keep qos_evaluation, soi_evaluation and sc_evaluation
 * current. Pressing send checks the fields, posts the form from an AsyncTask and passes the
 * outcome to logInRes, which either returns to MainActivity or re-enables the send button. Gender,
 * the picked location and tab positions are also written to shared Globals fields.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.group.nerva.hatemhaircenter.JSONfunctions;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.Order.DatePickerFragment;
import com.group.nerva.hatemhaircenter.R;
import com.group.nerva.hatemhaircenter.WorldCountries;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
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
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * One onClick serves both buttons and picks the action by view id, and onCheckedChanged serves the
 * gender radio group.
 */
public class QuestionnaireActivity extends FragmentActivity implements
		View.OnClickListener ,GoogleApiClient.OnConnectionFailedListener,RadioGroup.OnCheckedChangeListener{



	/**
	 * Set to "ar" or "en" in afterviews, from the language that LangHelper reports.
	 */
	String lang;
	Button register_submit, login_btn;
    public String accountId;


	/**
	 * Request code passed to startActivityForResult for the place picker; onActivityResult acts
	 * only when the returned code equals it.
	 */
	private int PLACE_PICKER_REQUEST = 1;//for GPS_Location
	private GoogleApiClient mGoogleApiClient;


    /**
     * service_jsonobject first holds the whole services response and is then overwritten with each
     * array item in the loop. user_jsonobject holds the profile response, and user_jsonData holds
     * the first entry of its dataArray.
     */
    JSONObject service_jsonobject,user_jsonobject;
    JSONArray service_jsonarray;
    JSONObject user_jsonData;
    public String accountUserName = "";

    /**
     * Two lists filled in the same order. services keeps each code with both names, and
     * service_list keeps only the label the spinner shows, so one spinner position indexes both
     * lists.
     */
    ArrayList<WorldCountries> services;
    ArrayList<String> service_list;

	ProgressBar progressBar1;
    /**
     * Localized messages. onClick uses index 0 for an empty field and index 2 for a bad email, so
     * each array needs at least three entries.
     */
    String[] error_messages;

	//vars for logged In User
	EditText editTextFullname , editTextEmail , editTextMobile , editTextService , editTextNote , editTextBirthDate , editTextLocation ;

	RadioGroup genderRadioGroup;
	RadioButton radioBtMale, radioBtFemale;


	CheckBox qos_excellent_ck;
	CheckBox qos_very_good_ck;
	CheckBox qos_good_ck;
	CheckBox qos_poor_ck;
	/**
	 * Quality grade, from "1" to "4" in the order excellent, very good, good, poor, and sent as
	 * the quality parameter. It is already "1" before any box is clicked.
	 */
	private String qos_evaluation = "1";

	CheckBox soi_excellent_ck;
	CheckBox soi_very_good_ck;
	CheckBox soi_good_ck;
	CheckBox soi_poor_ck;
	/**
	 * Speed grade on the same "1" to "4" scale, sent as the quickness parameter.
	 */
	private String soi_evaluation = "1";

	CheckBox sc_excellent_ck;
	CheckBox sc_very_good_ck;
	CheckBox sc_good_ck;
	CheckBox sc_poor_ck;
	/**
	 * Staff grade on the same "1" to "4" scale, sent as the cooperation parameter.
	 */
	private String sc_evaluation = "1";

	Spinner servicesSpinner;
    int service_inx=0,gender_inx=0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_questionnaire_form);
        TextView toolbar_title = (TextView)findViewById(R.id.toolbar_title);
        toolbar_title.setTextColor(Color.WHITE);
        toolbar_title.setText(R.string.questionnaire);
        final ImageView toolbar_icon = (ImageView)findViewById(R.id.toolbar_icon);
        toolbar_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // These Globals values are set before startActivity, so code that reads them when
                // MainActivity launches sees the new values.
                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                // go back to MainActivity
                Intent myIntent = new Intent(QuestionnaireActivity.this.getBaseContext(), MainActivity.class);
                // NEW_TASK together with CLEAR_TASK removes every activity in the current task, so
                // pressing back does not return to this form.
                myIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(myIntent);
            }
        });

		editTextFullname = (EditText)findViewById(R.id.fullname);
        editTextEmail = (EditText)findViewById(R.id.email);
        editTextMobile = (EditText)findViewById(R.id.mobile);
        editTextService = (EditText)findViewById(R.id.service);
        editTextNote = (EditText)findViewById(R.id.note);

        editTextBirthDate = (EditText)findViewById(R.id.birthDate);
        editTextLocation = (EditText)findViewById(R.id.location);

        editTextLocation.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // SHOW LOCATION & MAP
                    SharedPreferences settings = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
                    // An empty string is the default when no position was saved; the picker then
                    // opens with no bounds set.
                    String latitude = settings.getString("UserLatitude", "");
                    String longitude = settings.getString("UserLongitude", "");

                    PlacePicker.IntentBuilder builder = new PlacePicker.IntentBuilder();
                    if(!latitude.equals("") && !latitude.equals(null) && !latitude.isEmpty()) {
                        if(!longitude.equals("") && !longitude.equals(null) && !longitude.isEmpty()) {
                            // Both corners are the same saved point, giving a zero-size box that
                            // makes the picker start there. The strings are parsed before the try
                            // below, so they must be numeric text.
                            LatLngBounds latLngBounds = new LatLngBounds(new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)), new LatLng(Double.parseDouble(latitude), Double.parseDouble(longitude)));
                            builder.setLatLngBounds(latLngBounds);
                        }
                    }
                    try {
                        // This runs on every focus gain, so the picker opens again each time the
                        // field is focused. Play services errors are printed and told in a toast,
                        // and no picker is shown.
                        startActivityForResult(builder.build(QuestionnaireActivity.this) , PLACE_PICKER_REQUEST);
                    } catch (GooglePlayServicesRepairableException | GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                        Toast.makeText(QuestionnaireActivity.this, "Google Play Services is not available",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        editTextBirthDate.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // SHOW BirthDate
                    DatePickerFragment newFragment = new DatePickerFragment();
                    // Runs on every focus gain. This class never reads the chosen date back.
                    newFragment.show(getSupportFragmentManager(), "datePicker");
                }
            }
        });

        genderRadioGroup = (RadioGroup)findViewById(R.id.radio_group_mode);
        radioBtMale = (RadioButton)findViewById(R.id.radio_gender_male);
        radioBtFemale = (RadioButton)findViewById(R.id.radio_gender_female);
        // The listener is attached before the male button is checked. If that check changes the
        // group's state, onCheckedChanged sets Globals.userGender to "1" at start.
        genderRadioGroup.setOnCheckedChangeListener(this);
        radioBtMale.setChecked(true);
        radioBtFemale.setChecked(false);

        register_submit =  (Button)findViewById(R.id.register_submit);
        login_btn =  (Button)findViewById(R.id.login_btn);
        progressBar1 =  (ProgressBar)findViewById(R.id.progressBar1);
        servicesSpinner = (Spinner)findViewById(R.id.services_spinner);

        //evaluate QualityOfService
        qos_excellent_ck = (CheckBox)findViewById(R.id.qos_excellent);
        qos_very_good_ck = (CheckBox)findViewById(R.id.qos_very_good);
        qos_good_ck = (CheckBox)findViewById(R.id.qos_good);
        qos_poor_ck = (CheckBox)findViewById(R.id.qos_poor);
        // Each click handler acts only when its box ends up checked: it stores its grade and
        // unchecks the other three, so at most one box shows as checked. Clicking the box that is
        // already checked clears it but keeps the grade. For example, very good then poor gives
        // "4", and clicking poor again shows no box checked while "4" is still sent.
        qos_excellent_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "1";
                    qos_excellent_ck.setChecked(true);
                    qos_very_good_ck.setChecked(false);
                    qos_good_ck.setChecked(false);
                    qos_poor_ck.setChecked(false);
                }
            }
        });

        qos_very_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "2";
                    qos_excellent_ck.setChecked(false);
                    qos_very_good_ck.setChecked(true);
                    qos_good_ck.setChecked(false);
                    qos_poor_ck.setChecked(false);
                }
            }
        });

        qos_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "3";
                    qos_excellent_ck.setChecked(false);
                    qos_very_good_ck.setChecked(false);
                    qos_good_ck.setChecked(true);
                    qos_poor_ck.setChecked(false);
                }
            }
        });

        qos_poor_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    qos_evaluation = "4";
                    qos_excellent_ck.setChecked(false);
                    qos_very_good_ck.setChecked(false);
                    qos_good_ck.setChecked(false);
                    qos_poor_ck.setChecked(true);
                }
            }
        });

        //evaluate SpeedOfImplementation
        soi_excellent_ck = (CheckBox)findViewById(R.id.soi_excellent);
        soi_very_good_ck = (CheckBox)findViewById(R.id.soi_very_good);
        soi_good_ck = (CheckBox)findViewById(R.id.soi_good);
        soi_poor_ck = (CheckBox)findViewById(R.id.soi_poor);
        // Same one-choice scheme as the quality group, writing soi_evaluation.
        soi_excellent_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "1";
                    soi_excellent_ck.setChecked(true);
                    soi_very_good_ck.setChecked(false);
                    soi_good_ck.setChecked(false);
                    soi_poor_ck.setChecked(false);
                }
            }
        });

        soi_very_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "2";
                    soi_excellent_ck.setChecked(false);
                    soi_very_good_ck.setChecked(true);
                    soi_good_ck.setChecked(false);
                    soi_poor_ck.setChecked(false);
                }
            }
        });

        soi_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "3";
                    soi_excellent_ck.setChecked(false);
                    soi_very_good_ck.setChecked(false);
                    soi_good_ck.setChecked(true);
                    soi_poor_ck.setChecked(false);
                }
            }
        });

        soi_poor_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    soi_evaluation = "4";
                    soi_excellent_ck.setChecked(false);
                    soi_very_good_ck.setChecked(false);
                    soi_good_ck.setChecked(false);
                    soi_poor_ck.setChecked(true);
                }
            }
        });

        //evaluate StaffCooperation
        sc_excellent_ck = (CheckBox)findViewById(R.id.sc_excellent);
        sc_very_good_ck = (CheckBox)findViewById(R.id.sc_very_good);
        sc_good_ck = (CheckBox)findViewById(R.id.sc_good);
        sc_poor_ck = (CheckBox)findViewById(R.id.sc_poor);
        // Same one-choice scheme again, writing sc_evaluation.
        sc_excellent_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "1";
                    sc_excellent_ck.setChecked(true);
                    sc_very_good_ck.setChecked(false);
                    sc_good_ck.setChecked(false);
                    sc_poor_ck.setChecked(false);
                }
            }
        });

        sc_very_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "2";
                    sc_excellent_ck.setChecked(false);
                    sc_very_good_ck.setChecked(true);
                    sc_good_ck.setChecked(false);
                    sc_poor_ck.setChecked(false);
                }
            }
        });

        sc_good_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();
                if (checked) {
                    sc_evaluation = "3";
                    sc_excellent_ck.setChecked(false);
                    sc_very_good_ck.setChecked(false);
                    sc_good_ck.setChecked(true);
                    sc_poor_ck.setChecked(false);
                }
            }
        });

        sc_poor_ck.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                boolean checked = ((CheckBox) v).isChecked();//Returns true if the CheckBox is checked
                if (checked) {
                    sc_evaluation = "4";
                    sc_excellent_ck.setChecked(false);
                    sc_very_good_ck.setChecked(false);
                    sc_good_ck.setChecked(false);
                    sc_poor_ck.setChecked(true);
                }
            }
        });



		// afterviews needs register_submit and login_btn, which are found above, because it
		// attaches listeners to them. The two loads below run in parallel and may finish in either
		// order; each one updates different views.
		afterviews();			//calling useful data setter methods
        new DownloadJSON_UserInfo().execute();
        new DownloadJSON_Services().execute();
    }


    private void setupActionBar() {
            getActionBar().setDisplayHomeAsUpEnabled(true);
    }

    // applying Custom Fonts
    @Override
    protected void attachBaseContext(Context newBase) {
            // attachBaseContext runs before onCreate. Wrapping the context here lets the
            // Calligraphy library change the fonts of views that setContentView later inflates.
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
	protected void onActivityResult(int requestCode, int resultCode, Intent data){
		// Any other request code, or a cancelled picker, leaves the field and Globals unchanged.
		if(requestCode == PLACE_PICKER_REQUEST && resultCode==RESULT_OK) {
			Place place = PlacePicker.getPlace(data,this);

			// Builds four labelled lines in the order name, latitude, longitude, address. For
			// example, a place at 30.0, 31.2 adds the lines "Latitude: 30.0" and "Logitude: 31.2"
			// between the name and the address.
			StringBuilder stringBuilder = new StringBuilder();
			String name = String.format("%s",place.getName());
			String latitude = String.valueOf(place.getLatLng().latitude);
			String longitude = String.valueOf(place.getLatLng().longitude);
			String address = String.format("%s",place.getAddress());

            stringBuilder.append("Name: ");
            stringBuilder.append(name);
            stringBuilder.append("\n");
            stringBuilder.append("Latitude: ");
            // The raw coordinates and the address are also kept in Globals, apart from the display
            // text.
            Globals.userLatitude= latitude;
            stringBuilder.append(latitude);
            stringBuilder.append("\n");
            stringBuilder.append("Logitude: ");
            Globals.userLongitude = longitude;
            stringBuilder.append(longitude);
            stringBuilder.append("\n");
            stringBuilder.append("Address: ");
            stringBuilder.append(address);
            Globals.userAddress = address;
			// Globals.userLocation and the location field get the same multi-line text.
			Globals.userLocation = stringBuilder.toString();
            editTextLocation.setText(stringBuilder.toString());
		}
	}

	@Override
    public boolean onCreateOptionsMenu(Menu menu) {
		// No items are added, so the options menu stays empty.
		return true;
	}

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Male maps to "1" and female to "2". Any other id, such as the -1 a RadioGroup reports
        // when it is cleared, falls back to "1".
        switch(checkedId)
        {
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
     * Returns the index in services of the last entry whose code equals servCode, or 0 when none
     * matches, which is the placeholder. With codes "0", "100", "5", "7", the code "7" gives 3 and
     * "9" gives 0. services must already be filled, because it is null until the services load has
     * run.
     */
    int getServicePosition(String servCode)
    {
        int inx=0;
        for(int i=0; i<services.size(); i++) {
            WorldCountries worldCountries = services.get(i);

            if (worldCountries.getCode().equals(servCode)) {
                inx = i;
            }
        }
        return inx;
    }

	/**
	 * Registers the button listeners, picks the interface language and locks the profile fields.
	 */
	void afterviews() {

		Intent in = getIntent();
		Bundle b = in.getExtras();

        register_submit.setOnClickListener(this);
        login_btn.setOnClickListener(this);

        // Arabic sets the Arabic title, button labels and message array; any other language falls
        // back to English.
        if( LangHelper.getLangShortName(getBaseContext()).equals("ar"))
        {
            lang = "ar";
            QuestionnaireActivity.this.setTitle("الاستبيان");
            register_submit.setText("ارسال");
            login_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        }
        else
        {
            lang = "en";
            this.setTitle("Questionnaire");
            register_submit.setText("Send");
            login_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // These three fields are filled only by DownloadJSON_UserInfo and cannot be edited, so
        // send passes validation only after that load has filled them.
        editTextFullname.setEnabled(false);
        editTextMobile.setEnabled(false);
        editTextEmail.setEnabled(false);
    }

    /**
     * Fetches the service list in the background, builds services and service_list, then binds
     * them to the spinner in onPostExecute. loadFailed carries a failure from the background
     * thread to the UI thread.
     */
    private class DownloadJSON_Services extends AsyncTask<Void, Void, Void> {
        boolean loadFailed = false;

        @Override
        protected Void doInBackground(Void... params) {
            // Create an array
            services = new ArrayList<WorldCountries>();
            // Both lists are replaced on each run, so a failed run leaves them empty or only
            // partly filled.
            service_list = new ArrayList<String>();
            // Retrieve JSON Objects from the given URL address
            service_jsonobject = JSONfunctions.getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getserviceslist_URL);

            // The array text is turned back into bytes, one byte per character, with ISO-8859-1
            // and then read again as UTF-8. This rejoins characters whose UTF-8 bytes had been
            // read as separate Latin-1 characters; for example, the bytes C3 A9 read as "Ã©"
            // become "é" again.
            try {
                // re-decode the service names as UTF-8
                String myString = new String(service_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");

                // Locate the array name in JSON

                service_jsonarray = service_jsonobject.getJSONArray("dataArray");
                // The array as received is kept as a fallback: if the re-decoded text fails to
                // parse, the loop below uses the original array.
                try {
                    service_jsonarray = new JSONArray(myString);

                    Log.d("My App", service_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + service_jsonarray + "\"");
                }


                // Two fixed entries always come first: the placeholder with code "0" at position 0
                // and "All services" with code "100" at position 1. Server item i therefore sits
                // at position i + 2.
                WorldCountries all_worldcountries = new WorldCountries();
                all_worldcountries.setCode("0");
                all_worldcountries.setCountry_ar("اختر الخدمة ...");
                all_worldcountries.setCountry_en("Select service ...");
                services.add(all_worldcountries);

                if( LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    service_list.add("اختر الخدمة ...");
                }
                else
                {
                    service_list.add("Select service ...");
                }

                WorldCountries all_worldcountries2 = new WorldCountries();
                all_worldcountries2.setCode("100");
                all_worldcountries2.setCountry_ar("جميع الخدمات");
                all_worldcountries2.setCountry_en("All services");
                services.add(all_worldcountries2);

                if( LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                {
                    service_list.add("جميع الخدمات");
                }
                else
                {
                    service_list.add("All services");
                }


                // With three server items, both lists end with five entries. optString gives ""
                // for a missing key, so an item without an id still adds a row, with an empty
                // code.
                for (int i = 0; i < service_jsonarray.length(); i++) {
                    service_jsonobject = service_jsonarray.getJSONObject(i);
                    // Retrieve JSON Objects
                    WorldCountries worldcountries = new WorldCountries();
                    worldcountries.setCode(service_jsonobject.optString("id"));
                    worldcountries.setCountry_ar(service_jsonobject.optString("ar_name"));
                    worldcountries.setCountry_en(service_jsonobject.optString("en_name"));
                    services.add(worldcountries);

                    if( LangHelper.getLangShortName(getBaseContext()).equals("ar"))
                    {
                        service_list.add(service_jsonobject.optString("ar_name"));
                    }
                    else
                    {
                        service_list.add(service_jsonobject.optString("en_name"));
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a missing dataArray key, stops the loop. The failure is
                // reported by a toast in onPostExecute.
                loadFailed = true;
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }

            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {

            // The spinner is bound even after a failure, so it may show an empty list or only the
            // entries added before the error.
            if (loadFailed) {
                Toast.makeText(QuestionnaireActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
            }
            Spinner mySpinner_countries=(Spinner)findViewById(R.id.services_spinner);
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(QuestionnaireActivity.this,
                    android.R.layout.simple_spinner_dropdown_item, service_list);
            mySpinner_countries.setAdapter(adapter);
            // Index 0 is the "Select service ..." entry, so editTextService is left empty
            // when the spinner first reports a selection.
            mySpinner_countries.setSelection(0); //please select

            mySpinner_countries.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> argSpinner, View arg1, int position, long arg3) {
                    // The spinner position is used straight as an index into services. This works
                    // only because service_list and services were filled in the same order.
                    // Choosing the placeholder empties editTextService, so a real service must
                    // be picked before sending.
                    editTextService.setText(position == 0 ? "" : services.get(position).getCode());

                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {
                }
            });
        }

    }
    
    /**
     * A home press is consumed with no action; every other item goes to the default handling.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Takes the result codes of the send task. 1 opens MainActivity and closes this form. 2 and 3
     * undo the disabled button and the progress bar set when sending began, so the user can try
     * again.
     */
    public void logInRes(int res_case)
    {
        switch (res_case)
        {
            case 1:

                startActivity(new Intent(this, MainActivity.class));
                finish();
                break;
            case 2:

                register_submit.setEnabled(true);
                progressBar1.setVisibility(View.INVISIBLE);
                break;
            case 3:
                register_submit.setEnabled(true);
                progressBar1.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private boolean isValidEmail(String email) {
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        return pattern.matcher(email).matches();
    }

	@Override
	public void onClick(View v) {
		// Both buttons are registered in afterviews and share this handler; the view id chooses
		// the action.
		switch (v.getId()) {
        case R.id.login_btn:

            try
            {
                // Tab index 3 is used for Arabic and 0 for any other language, and is set before
                // the account screen opens.
                if(LangHelper.getLangShortName(getBaseContext()).equals("ar") )
                {
                    Globals.globalTabPosition = 3;
                }
                else
                {
                    Globals.globalTabPosition = 0;
                }
                Intent i = new Intent(QuestionnaireActivity.this, UserAccountActivity.class);

                i.putExtra("logged", "logged");
                i.putExtra("accountId", Globals.accountId);
                i.putExtra("accountUserName", Globals.userName);
                startActivity(i);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
            // finish runs even when starting the account screen threw, so the cancel button always
            // closes the form.
            finish();
            break;
        case R.id.register_submit:
            // setCompoundDrawables draws nothing until the drawable has bounds, so its intrinsic
            // size is set here.
            final Drawable x = getResources().getDrawable(R.drawable.error);
            x.setBounds(0, 0, x.getIntrinsicWidth(), x.getIntrinsicHeight());
            // b1 to b5 are true for an empty full name, email, mobile, note and service code, in
            // that order.
            boolean b1 = editTextFullname.getText().toString().equals("");
            boolean b2 = editTextEmail.getText().toString().equals("");
            boolean b3 = editTextMobile.getText().toString().equals("");
            boolean b4 = editTextNote.getText().toString().equals("");
            boolean b5 = editTextService.getText().toString().equals("");
            boolean b6 = true;   // a required field is empty
            boolean b7 = false;  // the email is invalid
            // When all five fields are filled, both flags are cleared and the send goes ahead.
            if(!b1  && !b2  && !b3  && !b4  && !b5 )
            {
                b6 = false;
                b7 = false;
            }
            else
            {
                // On this branch b6 stays true, so nothing is sent; the steps below only mark
                // empty fields. An empty service code blocks sending but gets no mark.
                if(editTextFullname.getText().toString().equals(""))
                {
                    editTextFullname.setCompoundDrawables(null , null , x , null);
                    editTextFullname.setError(error_messages[0]);
                }
                if(editTextEmail.getText().toString().equals(""))
                {
                    editTextEmail.setCompoundDrawables(null, null, x, null);
                    editTextEmail.setError(error_messages[0]);
                }

                if(editTextNote.getText().toString().equals(""))
                {
                    editTextNote.setCompoundDrawables(null , null , x , null);
                    editTextNote.setError(error_messages[0]);
                    b7 = false;
                }
                else
                {
                    // The email pattern is tested only here, when the note is filled, and the
                    // result only adds an error mark.
                    b7 = !isValidEmail(editTextEmail.getText().toString());
                    if(b7)
                    {
                        editTextEmail.setCompoundDrawables(null , null , x , null);
                        editTextEmail.setError(error_messages[2]);
                    }
                }

                if(editTextMobile.getText().toString().equals(""))
                {
                    editTextMobile.setCompoundDrawables(null, null, x, null);
                    editTextMobile.setError(error_messages[0]);
                }
            }

            if(!b6 && !b7)
            {
                Toast.makeText(QuestionnaireActivity.this, "Sending ... ", Toast.LENGTH_SHORT).show();
                // Disabling send and showing progress stops a second tap from posting twice.
                // logInRes undoes both when the send fails.
                register_submit.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);

                new AsyncTask<String, Integer, Integer>() {
                    boolean res = false;
                    @Override
                    protected Integer doInBackground(String... params) {

                        // Same base URL, token and device id as the other requests, with the
                        // questionnaire function name.
                        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.send_questionnaire_URL;

                        try {
                            HttpClient client = MyHttpClient.getClient();
                            MyHttpClient.setlogged(true);
                            client.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                            HttpPost post = new HttpPost(url);
                            // Six pairs are sent: user id, service code, note and the three
                            // grades. The capacity 1 is only an initial size, and the list grows
                            // as pairs are added.
                            List<NameValuePair> pairs = new ArrayList<NameValuePair>(1);

                            pairs.add(new BasicNameValuePair("userid", Globals.accountId.toString()));
                            pairs.add(new BasicNameValuePair("service_id", editTextService.getText().toString()));
                            pairs.add(new BasicNameValuePair("remarks", editTextNote.getText().toString()));
                            pairs.add(new BasicNameValuePair("quality", qos_evaluation));
                            pairs.add(new BasicNameValuePair("quickness", soi_evaluation));
                            pairs.add(new BasicNameValuePair("cooperation", sc_evaluation));

                            // The form is encoded as UTF-8, so non-ASCII text in the note reaches
                            // the server as UTF-8 bytes.
                            post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
                            HttpResponse response = client.execute(post, MyHttpClient.getContext());
                            String result = EntityUtils.toString(response.getEntity());
                            Log.i(".......", result );

                            // Success needs the body to equal this text exactly. Any other body,
                            // even the same text with extra whitespace, maps to 2.
                            if (!result.equals("questionnaire inserted Successfully")) {
                                return 2;
                            }
                            else
                            {
                                return 1;
                            }
                        } catch (IOException e) {
                            // A network or stream failure gives -1; any other exception gives -3.
                            return -1;
                        }
                        catch (Exception e) {
                            return -3;
                        }
                    }
                    protected void onPostExecute(Integer result) {
                        super.onPostExecute(result);
                        // 1 shows the success toast, then returns to MainActivity. 2, -1 and -3
                        // show their toast and re-enable send through logInRes.
                        switch (result)
                        {
                            case -1:
                                QuestionnaireActivity.this.logInRes(3);
                                Toast.makeText(QuestionnaireActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                break;
                            case -2:
                                QuestionnaireActivity.this.logInRes(3);
                                Toast.makeText(QuestionnaireActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                QuestionnaireActivity.this.logInRes(3);
                                Toast.makeText(QuestionnaireActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                Toast.makeText(QuestionnaireActivity.this, R.string.sent_Successfully, Toast.LENGTH_SHORT).show();
                                QuestionnaireActivity.this.logInRes(1);
                                break;
                            case 2:
                                Toast.makeText(QuestionnaireActivity.this, R.string.non_valid_credentials, Toast.LENGTH_SHORT).show();
                                QuestionnaireActivity.this.logInRes(2);
                                break;
                            case 3:
                                Toast.makeText(QuestionnaireActivity.this, R.string.wrong_json_result, Toast.LENGTH_SHORT).show();
                                QuestionnaireActivity.this.logInRes(3);
                                break;
                            default:
                                break;
                        }
                    }
                }.execute();
            }

            break;
		default:
			break;
		}
	}

    /**
     * Connection failures are ignored.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    /**
     * Loads the signed-in user's profile and fills the three read-only fields with it.
     */
    public class DownloadJSON_UserInfo extends AsyncTask<String, String, String> {

        /**
         * The URL is built when the task object is created, so it uses Globals.accountId as it was
         * at that moment in onCreate.
         */
        String yourJsonStringUrl = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getuserbyid_URL+"&id="+Globals.accountId;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... args) {

            try {
                // defaultHttpClient
                HttpGet httpGet = new HttpGet(yourJsonStringUrl);
                // Making HTTP Request
                HttpClient httpClient = new DefaultHttpClient();
                // A new DefaultHttpClient is made on each run. Only status 200 is read; any other
                // status gives "-1".
                HttpResponse httpResponse = httpClient.execute(httpGet);
                int status = httpResponse.getStatusLine().getStatusCode();
                if (status == HttpStatus.SC_OK) {
                    HttpEntity httpEntity = httpResponse.getEntity();
                    String data = EntityUtils.toString(httpResponse.getEntity(), "UTF-8");

                    user_jsonobject = new JSONObject(data);
                    // Only the first dataArray entry is used. An empty array makes
                    // getJSONObject(0) throw JSONException, which gives "-2".
                    user_jsonData = user_jsonobject.getJSONArray("dataArray").getJSONObject(0);

                    return  "1";
                } else {
                    return "-1";
                }
            }
            catch (JSONException e)
            {
                return "-2";
            }
            catch (Exception e)
            {
                return "-3";
            }

        }

        @Override
        protected void onPostExecute(String res) {

            // Only "1" changes the form. "-1", "-2" and "-3" leave the fields empty with no
            // message, and sending stays blocked because those fields are required.
            switch (res)
            {
                case "1":

                    // optString returns "" for a missing key, so a first name "A" with no last
                    // name shows as "A ".
                    QuestionnaireActivity.this.editTextFullname.setText((user_jsonData.optString("first_name").toString() +" "+ user_jsonData.optString("last_name").toString()));
                    QuestionnaireActivity.this.editTextMobile.setText(user_jsonData.optString("phone").toString());
                    QuestionnaireActivity.this.editTextEmail.setText(user_jsonData.optString("email").toString());

                    break;
                default:
                    break;

            }


        }
    }

}
