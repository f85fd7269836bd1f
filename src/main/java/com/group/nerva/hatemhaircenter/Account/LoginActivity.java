/*
 * Logs a user in with e-mail and password. A click on the submit button checks both fields, then
 * posts them on a background task through the shared HTTP client and cookie context, and turns the
 * reply into a status code. onPostExecute shows a toast for each failure code and passes every
 * code to logInRes, which either re-enables the form or stores the account in SharedPreferences
 * and opens MainActivity. Globals carries the parsed account from the background task to logInRes,
 * so logInRes must run after doInBackground has filled it. The other buttons lead to the password
 * reset or registration screens.
 */
package com.group.nerva.hatemhaircenter.Account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.InputType;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Globals;
import com.group.nerva.hatemhaircenter.LangHelper;
import com.group.nerva.hatemhaircenter.MainActivity;
import com.group.nerva.hatemhaircenter.R;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * E-mail and password login (fun login). The reply's user row fills Globals and the stored
 * login the same way registering does; a company row (type 2) logs in with loginMode "1".
 */
public class LoginActivity extends FragmentActivity implements View.OnClickListener {

    EditText editTextUsername, editTextPassword;
    Button login_submit;
    ProgressBar progressBar1;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets Calligraphy apply its fonts to the views this activity
        // inflates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_form);
        // Arabic replaces the toolbar and button texts in code; any other language gets "Login" as
        // the title and keeps the layout's own button texts.
        boolean ar = LangHelper.getLangShortName(getBaseContext()).equals("ar");

        TextView title = (TextView) findViewById(R.id.toolbar_title);
        title.setTextColor(Color.WHITE);
        title.setText(ar ? "تسجيل دخول" : "Login");
        findViewById(R.id.toolbar_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent returnIntent = new Intent(getBaseContext(), MainActivity.class);
                // Starts MainActivity as a new task and clears the existing one, so this login
                // screen and everything below it are removed from the back stack.
                returnIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(returnIntent);
            }
        });

        editTextUsername = (EditText) findViewById(R.id.username);
        editTextPassword = (EditText) findViewById(R.id.password);
        login_submit = (Button) findViewById(R.id.login_submit);
        progressBar1 = (ProgressBar) findViewById(R.id.progressBar1);
        final CheckBox show_hide_password = (CheckBox) findViewById(R.id.show_hide_password);
        show_hide_password.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text, and unchecked masks it again; the
                // input type, the transformation and the checkbox label are switched together.
                if (isChecked) {
                    show_hide_password.setText(R.string.hide_pwd);
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT);
                    editTextPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    show_hide_password.setText(R.string.show_pwd);
                    editTextPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editTextPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
            }
        });

        // The four buttons share this activity's single onClick, which branches on the view id.
        login_submit.setOnClickListener(this);
        findViewById(R.id.register_btn).setOnClickListener(this);
        findViewById(R.id.register_company_btn).setOnClickListener(this);
        findViewById(R.id.forgot_password).setOnClickListener(this);
        if (ar) {
            login_submit.setText("دخول");
            ((Button) findViewById(R.id.register_btn)).setText("تسجيل حساب جديد");
            ((Button) findViewById(R.id.register_company_btn)).setText("تسجيل شركة جديدة");
            ((TextView) findViewById(R.id.forgot_password)).setText("نسيت كلمة المرور؟");
        }
        // Pre-fills the e-mail last stored by a successful login, or leaves the field empty when
        // none was saved.
        editTextUsername.setText(getSharedPreferences("ShaPreferences", MODE_PRIVATE).getString("userEmail", ""));
    }

    /**
     * Status 1 means success. Any other value, such as 2, -1 or -3 from the task, only restores
     * the form so the user can try again.
     */
    public void logInRes(int status) {
        if (status != 1) {
            login_submit.setEnabled(true);
            progressBar1.setVisibility(View.INVISIBLE);
        } else {
            // Marks the session as logged in and copies the account fields that doInBackground
            // placed in Globals into the stored login.
            Globals.logged = true;
            SharedPreferences.Editor myEditor = getSharedPreferences("ShaPreferences", 0).edit();
            myEditor.putBoolean("firsttime", false);
            myEditor.putString("userID", Globals.accountId);
            myEditor.putString("userName", Globals.userName);
            myEditor.putString("userEmail", Globals.userEmail);
            // Any stored password is removed, so the password is kept only in Globals for this
            // run.
            myEditor.remove("UserPW");
            myEditor.putString("UserMode", Globals.loginMode);
            myEditor.putString("UserLatitude", Globals.userLatitude);
            myEditor.putString("UserLongitude", Globals.userLongitude);
            // commit writes synchronously, so the values are on disk before MainActivity is
            // started.
            myEditor.commit();
            startActivity(new Intent(LoginActivity.this, MainActivity.class));
            // Finishing keeps the login screen out of the back stack, so Back from MainActivity
            // does not return here.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.login_submit:
                final String email = editTextUsername.getText().toString();
                final String password = editTextPassword.getText().toString();
                // An empty e-mail or password stops here with an error toast, and no request is
                // sent.
                if (email.equals("") || password.equals("")) {
                    new CustomToast().Show_Error_Toast(this, editTextUsername, R.string.fields_error);
                    break;
                }
                // The button stays disabled and the progress bar visible until logInRes receives a
                // result other than 1, which blocks a second request while one is running.
                login_submit.setEnabled(false);
                progressBar1.setVisibility(View.VISIBLE);
                new AsyncTask<String, Integer, Integer>() {
                    @Override
                    protected Integer doInBackground(String... params) {
                        // The token and device id are appended back to back as one token value,
                        // and fun=login selects the server action.
                        String url = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=login";
                        try {
                            // Using the shared client and, below, the shared context keeps any
                            // session cookie the server sets for later requests made through
                            // MyHttpClient.
                            HttpClient httpclient = MyHttpClient.getClient();
                            MyHttpClient.setlogged(true);
                            httpclient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                            HttpPost httppost = new HttpPost(url);
                            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(2);
                            nameValuePairs.add(new BasicNameValuePair("e_mail", email));
                            nameValuePairs.add(new BasicNameValuePair("password", password));
                            // Form fields are encoded as UTF-8, so non-Latin input such as Arabic
                            // reaches the server intact.
                            httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
                            HttpResponse response = httpclient.execute(httppost, MyHttpClient.getContext());
                            String responseString = EntityUtils.toString(response.getEntity(), "UTF-8");
                            Log.i(".......", responseString);

                            JSONObject json = new JSONObject(responseString);
                            // A reply whose dataArray is false, as a boolean or as the string,
                            // means the credentials were not accepted, and the task returns 2.
                            if (json.optString("dataArray").equals("false"))
                                return 2;
                            // Only the first row is read. A missing, empty or non-array dataArray
                            // throws a JSONException, which is reported as -3.
                            JSONObject row = json.getJSONArray("dataArray").getJSONObject(0);
                            // For a row with type "2", userName comes from company_name and
                            // loginMode becomes "1". Any other type, including a missing one, uses
                            // first_name and "0".
                            boolean company = row.optString("type").equals("2");
                            Globals.accountId = row.optString("id");
                            // The typed e-mail, not a value from the reply, becomes both the
                            // account user name and the user e-mail.
                            Globals.accountUserName = email;
                            Globals.userName = row.optString(company ? "company_name" : "first_name");
                            Globals.userEmail = email;
                            Globals.UserPW = password;
                            Globals.loginMode = company ? "1" : "0";
                            return 1;
                        } catch (IOException e) {
                            return -1;
                        } catch (Exception e) {
                            return -3;
                        }
                    }

                    @Override
                    protected void onPostExecute(Integer result) {
                        // Success (1) gets no toast here; only the failure codes are shown.
                        switch (result) {
                            case -1:
                                Toast.makeText(LoginActivity.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                                break;
                            case -3:
                                Toast.makeText(LoginActivity.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                                break;
                            case 2:
                                Toast.makeText(LoginActivity.this, R.string.Wrong_Email_Password, Toast.LENGTH_LONG).show();
                                break;
                        }
                        // logInRes runs for every result, so a failure re-enables the button and a
                        // success stores the login.
                        logInRes(result);
                    }
                }.execute();
                break;
            // Each navigation button starts the next screen and then finishes this one, so Back
            // from there does not return to the login form.
            case R.id.forgot_password:
                startActivity(new Intent(this, ResetPasswordActivity.class));
                finish();
                break;
            case R.id.register_btn:
                startActivity(new Intent(this, RegisterActivity.class));
                finish();
                break;
            case R.id.register_company_btn:
                startActivity(new Intent(this, RegisterNewCompanyActivity.class));
                finish();
                break;
        }
    }
}
