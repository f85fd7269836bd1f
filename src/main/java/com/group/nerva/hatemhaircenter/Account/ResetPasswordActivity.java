/*
 * Lets a user set a new password by entering their email, the new password and a code, checking
 * the fields locally, then posting them to the server's reset function. onCreate binds the views
 * and the show/hide password toggle; afterviews sets the language-specific texts and fills the
 * email from saved preferences. onClick validates the fields and runs an AsyncTask that makes the
 * HTTP call off the main thread. Its onPostExecute turns the numeric result into toasts and calls
 * logInRes, which either re-enables the form or saves the credentials and moves to LoginActivity.
 * Reads and writes shared static fields in Globals.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.app.ActionBar;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ResetPasswordActivity extends FragmentActivity implements View.OnClickListener{

    EditText editTextUsername, editTextPassword, editTextCode;
    Button login_submit, cancel_btn;
    TextView TextUsername, TextPassword;

    ProgressBar progressBar1;
    public String accountId;
    public String accountUserName = "";
    String lang;
    /**
     * Localized messages: index 0 is used for empty fields and index 2 for a badly formed email.
     */
    String[] error_messages;
    /**
     * Static, so the listener set in onCreate reaches the checkbox through the class rather than
     * through an instance.
     */
    private static CheckBox show_hide_password;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reset_password_form);



        final TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(R.string.reset_password);
        final ImageView icon = (ImageView) findViewById(R.id.toolbar_icon);

        // Sets the shared group and tab positions before starting MainActivity. The new-task and
        // clear-task flags remove this activity and the rest of the back stack.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Globals.globalGroupPosition = 0;
                Globals.globalTabPosition = 1;
                Intent returnIntent = new Intent(getBaseContext(), MainActivity.class);
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnIntent);
            }
        });

        editTextUsername = (EditText) findViewById(R.id.username);
        editTextPassword = (EditText) findViewById(R.id.password);
        editTextCode = (EditText) findViewById(R.id.code);
        login_submit = (Button) findViewById(R.id.login_submit);
        cancel_btn = (Button) findViewById(R.id.cancel_btn);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        show_hide_password = (CheckBox) findViewById(R.id.show_hide_password);
        show_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Both the input type and the transformation method change, so the field actually
                // switches between masked and plain text.
                if(isChecked){
                    show_hide_password.setText(R.string.hide_pwd);// change checkbox text
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());// show password
                }
                else{
                    show_hide_password.setText(R.string.show_pwd);// change checkbox text
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());// hide password
                }
            }
        });


        afterviews();


    }

    private void setupActionBar() {
        ActionBar actionBar = getActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Wraps the base context with Calligraphy so its custom fonts apply to this activity's views.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returns true without inflating any menu items.
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home/up action is consumed without doing anything.
            case android.R.id.home:
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    void afterviews() {

        Bundle bundle = getIntent().getExtras();

        login_submit.setOnClickListener(this);
        cancel_btn.setOnClickListener(this);

        // Picks the language for the button texts, the window title and the error message array;
        // every language other than Arabic falls back to English.
        if (LangHelper.getLangShortName(getBaseContext()).equals("ar")) {

            lang = "ar";
            setTitle("تغيير كلمة السر");
            login_submit.setText("أرسل");
            cancel_btn.setText("إلغاء");
            error_messages = getResources().getStringArray(R.array.error_messages_ar);
        } else {
            lang = "en";
            setTitle("Reset password");
            login_submit.setText("Submit");
            cancel_btn.setText("Cancel");
            error_messages = getResources().getStringArray(R.array.error_messages_en);
        }

        // Same preferences file that logInRes writes to after a successful reset.
        SharedPreferences myPrefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);

        String userID = myPrefs.getString("userID", "");
        String userName = myPrefs.getString("userName", "");
        String userEmail = myPrefs.getString("userEmail", "");
        // The field is filled with the saved email, not the saved user name.
        if (userName != "") {
            editTextUsername.setText(userEmail);
        }

    }//afterviews

    /**
     * Result 2 (wrong data) and result 3 (error) both re-enable submit and hide the progress bar,
     * so the user can try again. Result 1 saves the credentials from Globals, opens LoginActivity
     * and finishes. Any other value does nothing.
     */
    public void logInRes(int res) {
        //res: 1(success), 2(wrong email or password), 3(error)
        if (res == 2) {
            login_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else if (res == 3) {
            login_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);

        } else if (res == 1) {
            SharedPreferences mPrefs = getSharedPreferences("ShaPreferences", MODE_PRIVATE);
            SharedPreferences.Editor editor ;
            editor = mPrefs.edit();
            editor.putBoolean("firsttime", false);
            editor.commit();
            SharedPreferences sharedpreferences = getSharedPreferences("credentials", Context.MODE_PRIVATE);
            // These puts go through the editor of "ShaPreferences", and the commit below writes
            // them there.
            editor.putString("userID", Globals.accountId);
            editor.putString("userName",Globals.userName);
            editor.putString("userEmail",Globals.userEmail);
            editor.putString("UserPW",Globals.UserPW);

            editor.commit();

            Intent login = new Intent(ResetPasswordActivity.this, LoginActivity.class);
            startActivity(login);
            finish();
        }
    }

    private boolean isValidEmail(String target) {
        String regex = "^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$";
        Pattern pattern = Pattern.compile(regex);
        return pattern.matcher(target).matches();
    }

    // URL-encodes a query parameter value; falls back to the raw value
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    @Override
    public void onClick(View btn) {
        switch (btn.getId()) {
            case R.id.login_submit:
                Drawable error = getResources().getDrawable(R.drawable.error);
                // setCompoundDrawables draws only drawables whose bounds are already set, so the
                // bounds are set here from the intrinsic size.
                error.setBounds(0, 0, error.getIntrinsicWidth(), error.getIntrinsicHeight());
                boolean hasError = false;
                // Only this combined check and the email check below set hasError. The per-field
                // checks that follow just mark each empty field.
                if (editTextUsername.getText().toString().equals("") || editTextPassword.getText().toString().equals("") || editTextCode.getText().toString().equals("")) {
                    hasError = true;
                    editTextPassword.setCompoundDrawables(null, null, error, null);
                    editTextPassword.setError(error_messages[0]);
                }

                if (editTextUsername.getText().toString().equals("")) {
                    editTextUsername.setCompoundDrawables(null, null, error, null);
                    editTextUsername.setError(error_messages[0]);
                }
                if (editTextPassword.getText().toString().equals("")) {
                    editTextPassword.setCompoundDrawables(null, null, error, null);
                    editTextPassword.setError(error_messages[0]);
                }
                if (editTextCode.getText().toString().equals("")) {
                    editTextCode.setCompoundDrawables(null, null, error, null);
                    editTextCode.setError(error_messages[0]);
                }
                // The format is checked only for a non-empty email. A bad format also clears
                // Globals.logged, userName and UserPW.
                if (!editTextUsername.getText().toString().equals("")) {
                    boolean invalidEmail = !(isValidEmail(editTextUsername.getText().toString()));

                    if (invalidEmail) {
                        hasError = true;
                        editTextUsername.setCompoundDrawables(null, null, error, null);
                        editTextUsername.setError(error_messages[2]);
                        Globals.logged = false;
                        Globals.userName = "";
                        Globals.UserPW = "";
                    }
                }

                if (!hasError) {
                    Toast.makeText(this, "Sending... ", Toast.LENGTH_SHORT).show();
                    // Submit stays disabled until logInRes re-enables it on failure. On success
                    // the activity finishes instead.
                    login_submit.setEnabled(false);
                    progressBar1.setVisibility(View.VISIBLE);
                    new AsyncTask<String, Integer, Integer>() {

                        boolean res = false;

                        @Override
                        protected Integer doInBackground(String... params) {
                            String restored = "";
                            // The email and code go in the query string, URL-encoded; the new
                            // password is sent in the POST body as a UTF-8 form field.
                            String urlWebService = Globals.siteURL+"?token="+Globals.token + Globals.device_id + "&fun="+Globals.resetpassword_URL+"&email="+encodeParam(editTextUsername.getText().toString())
                                    +"&code="+encodeParam(editTextCode.getText().toString()) ;
                            try {

                                // The client and its execution context come from MyHttpClient, and
                                // setlogged(true) is called on it before the request.
                                HttpClient httpclient = MyHttpClient.getClient();
                                MyHttpClient.setlogged(true);
                                httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);

                                HttpPost httppost = new HttpPost(urlWebService);
                                List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
                                nameValuePairs.add(new BasicNameValuePair("password", editTextPassword.getText().toString()));

                                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                                // Execute HTTP Post Request
                                HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                                HttpEntity resEntity = response.getEntity();
                                restored = EntityUtils.toString(resEntity);

                                Log.i(".......", restored);
                                // Only this exact reply text counts as success, and any other body
                                // returns 2. On success the new password goes into Globals.UserPW,
                                // which logInRes then saves.
                                if (restored.equals("Password has been reset successfully")) {
                                    Globals.UserPW = editTextPassword.getText().toString();
                                    return 1;
                                }
                                else return 2;

                            } catch (IOException e) {
                                // The IOException catch comes first, because the general Exception
                                // catch below would also catch it. Network failures return -1 and
                                // anything else returns -3.
                                return -1;

                            } catch (Exception e1) {

                                return -3;

                            }


                        }

                        @Override
                        protected void onPostExecute(Integer result) {

                            // Runs on the main thread, so the toasts and view changes in logInRes
                            // are allowed here.
                            super.onPostExecute(result);
                            switch (result){
                                case -1: //connection error
                                    logInRes(3);
                                    Toast.makeText(ResetPasswordActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case -2: // error
                                    logInRes(3);
                                    Toast.makeText(ResetPasswordActivity.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                                    break;
                                case -3: // data error
                                    logInRes(3);
                                    Toast.makeText(ResetPasswordActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                    break;
                                case 1:
                                    // The toast is shown before logInRes(1), which finishes this
                                    // activity.
                                    Toast.makeText(ResetPasswordActivity.this, R.string.password_reset_successfully, Toast.LENGTH_SHORT).show();
                                    logInRes(1);
                                    break;
                                case 2:
                                    Toast.makeText(ResetPasswordActivity.this, R.string.Wrong_Email_Password, Toast.LENGTH_LONG).show();
                                    logInRes(2);
                                    break;
                            }


                        }
                    }.execute();

                }
                break;
            // Returns to MainActivity. finish() still runs if startActivity throws, because the
            // exception is only printed.
            case R.id.cancel_btn:
                try {
                    Intent msg = new Intent(this, MainActivity.class);
                    startActivity(msg);
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
                finish();
                break;
            // The register cases follow the same pattern: start the registration activity, print
            // any failure, then finish.
            case R.id.register_company_btn:
                try {
                    Intent msg = new Intent(this, RegisterNewCompanyActivity.class);
                    startActivity(msg);
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
                finish();
                break;
            case R.id.register_btn:
                try {
                    Intent msg = new Intent(this, RegisterActivity.class);
                    startActivity(msg);
                } catch (Exception e0) {
                    e0.printStackTrace();
                }
                finish();
                break;
            default:
                break;
        }
    }

}
