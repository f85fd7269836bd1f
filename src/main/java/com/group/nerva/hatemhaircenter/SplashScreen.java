/*
 * Startup screen that stores the UI language and the device id in Globals, registers the device
 * with the server on first run, and then downloads four lookup lists (nationalities, emerates,
 * countries and branches) in background tasks. Each task publishes its lists into Globals and sets
 * its own finished flag. A main-thread Handler runnable redraws an elapsed-time label and a
 * progress bar on every pass, and opens MainActivity once all four flags are true. Globals.lang
 * and Globals.device_id must be set before the tasks start, because the request URLs and the
 * branch endpoint are built from them. The activity finishes itself when paused.
 */
package com.group.nerva.hatemhaircenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.group.nerva.hatemhaircenter.Account.CustomToast;
import com.group.nerva.hatemhaircenter.Account.MyHttpClient;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONObject;

public class SplashScreen extends Activity {
    /**
     * Each world_* list holds WorldCountries entries at the same indices as its _ar and _en string
     * lists, because every add is made in step. When parsing gets that far, index 0 is a header
     * entry with code "0", so a spinner position maps directly to the matching world_* entry.
     */
    ArrayList<WorldCountries> world_nationalities , world_countries , world_emerates , world_branches ;
    ArrayList<String> nationality_list_ar , country_list_ar , nationality_list_en , country_list_en , emerate_list_en , emerate_list_ar , branch_list_ar ,branch_list_en ;
    /**
     * These serve as scratch variables: each first holds the whole response object and is then
     * overwritten with each array element in turn while parsing.
     */
    JSONObject nationality_jsonobject , country_jsonobject , emerate_jsonobject , branch_jsonobject ;
    JSONArray nationality_jsonarray , country_jsonarray , emerate_jsonarray , branch_jsonarray ;
    Handler handler;
    /**
     * Stopwatch state for runnable. StartTime is the uptime when the screen started,
     * MillisecondTime is the time since then, TimeBuff adds up time from earlier stops, and
     * UpdateTime is their sum.
     */
    long MillisecondTime, StartTime, TimeBuff, UpdateTime = 0L;
    int Seconds, Minutes, MilliSeconds;
    TextView time_tv;
    /**
     * The four *_finished flags are written only in the tasks' onPostExecute and read only in
     * runnable, and both run on the main thread. toastIsNotShownYet makes MainActivity start only
     * once.
     */
    boolean toastIsNotShownYet = true , nationalities_finished = false , countries_finished = false , emerates_finished = false , branches_finished = false;
    boolean errorToastNotShownYet = true;
    TextView loading_tv;
    ProgressBar loading_progressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.splash);
        // Globals.lang must be set before sync_arrays, because DownloadJSON_Branches reads it to
        // choose the ar or en endpoint.
        String lang = LangHelper.getLangShortName(getBaseContext());
        Globals.lang = lang;
        if (lang.equals("ar")) {
            setTitle("مركز حاتم للشعر");
        } else {
            setTitle("Hatem Hair Center");
        }
        time_tv = (TextView) findViewById(R.id.time_tv);
        loading_tv = (TextView) findViewById(R.id.loading_tv);
        loading_progressBar = (ProgressBar) findViewById(R.id.loading_progressBar);
        handler = new Handler();
        // ANDROID_ID goes into Globals before registration and the downloads because every request
        // URL appends Globals.device_id directly after the token.
        String deviceId = Settings.Secure.getString(
                getBaseContext().getContentResolver(),
                Settings.Secure.ANDROID_ID
        );
        Globals.device_id = deviceId;
        // Let's register device if first run
        SharedPreferences pref = getSharedPreferences("hasRunBefore", 0);
        Boolean hasRun = pref.getBoolean("hasRun", false);
        // The first-run flag is committed only after registration succeeds, so a failed
        // registration is retried on the next launch.
        if (!hasRun) {
            // calling register device function
            registerDevice(deviceId);
        }
        ImageView spinning_wheel_iv = (ImageView) findViewById(R.id.spinning_wheel_image);
        // setBackgroundResource installs spin_animation, and getBackground returns it. The cast to
        // AnimationDrawable needs that resource to be a frame animation; otherwise it throws
        // ClassCastException.
        spinning_wheel_iv.setBackgroundResource(R.drawable.spin_animation);
        AnimationDrawable frameAnimation = (AnimationDrawable) spinning_wheel_iv.getBackground();
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        // Frames cross-fade in and out over 1000 ms each instead of switching abruptly.
        frameAnimation.setEnterFadeDuration(1000);
        frameAnimation.setExitFadeDuration(1000);
        spinning_wheel_iv.setAnimation(mAnimation);
        frameAnimation.start();
        // Downloads start after the registration task is queued. With the default AsyncTask
        // executor, these tasks run one after another on a background thread.
        sync_arrays();
        loading_progressBar.setProgress(0);
        // The progress bar and StartTime are reset just before the first post, so the clock shown
        // counts from this moment.
        StartTime = SystemClock.uptimeMillis();
        // A delay of 0 queues runnable on the main thread at once. After that, it reposts itself
        // on every pass.
        handler.postDelayed(runnable, 0);
    }

    /**
     * Posts an empty form to the register function and maps the plain-text reply to a code: 1 for
     * a new registration, 2 for already registered, -1 for an IOException, and -3 for any other
     * exception or any other reply. onPostExecute saves the first-run flag only for 1 or 2, and
     * shows a toast for each code.
     */
    public void registerDevice(String deviceId) {
        Toast.makeText(SplashScreen.this, R.string.registering_device, Toast.LENGTH_SHORT).show();
        class registerAPI extends AsyncTask<String, Integer, Integer> {
            boolean res = false;

            @Override
            protected Integer doInBackground(String... p) {
                // The device id is appended straight after the token, with no separator. For
                // example, token abc and id 42 give token=abc42.
                String url_select = Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.register_URL;
                try {
                    HttpClient httpClient = MyHttpClient.getClient();
                    MyHttpClient.setlogged(true);

                    //ArrayList for Storing values
                    ArrayList<NameValuePair> param = new ArrayList<NameValuePair>(1);

                    httpClient.getParams().setParameter(CoreProtocolPNames.PROTOCOL_VERSION, HttpVersion.HTTP_1_1);
                    HttpPost httpPost = new HttpPost(url_select);

                    httpPost.setEntity(new UrlEncodedFormEntity(param, HTTP.UTF_8));
                    HttpResponse httpResponse = httpClient.execute(httpPost, MyHttpClient.getContext());
                    String data = EntityUtils.toString(httpResponse.getEntity());
                    Log.i(".......", data);
                    // Replies are compared exactly, so any extra whitespace or different wording
                    // falls through to the final return -3.
                    if (data.equals("Device successfully registered")) {
                        Globals.device_id = deviceId;
                        return 1;
                    } else if (data.equals("Device already registered")) {
                        Globals.device_id = deviceId;
                        return 2;
                    }

                } catch (IOException e) {
                    return -1;
                } catch (Exception e) {
                    return -3;

                }
                return -3;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                // commit() writes the flag synchronously. A failed or unrecognized registration
                // leaves hasRun false, so the next launch registers again.
                if (result == 1 || result == 2) {
                    getSharedPreferences("hasRunBefore", 0).edit().putBoolean("hasRun", true).commit();
                }
                switch (result) {
                    case -3:
                        Toast.makeText(SplashScreen.this, R.string.data_error, Toast.LENGTH_SHORT).show();
                        break;
                    case -2:
                        Toast.makeText(SplashScreen.this, R.string.No_Result, Toast.LENGTH_SHORT).show();
                        break;
                    case -1:
                        Toast.makeText(SplashScreen.this, R.string.connection_error, Toast.LENGTH_SHORT).show();
                        break;
                    case 1:
                        Toast.makeText(SplashScreen.this, R.string.device_registered_successfully, Toast.LENGTH_SHORT).show();
                        break;
                    case 2:
                        Toast.makeText(SplashScreen.this, R.string.device_already_registered, Toast.LENGTH_LONG).show();
                        break;
                }
            }
        }
        new registerAPI().execute();
    }

    /**
     * Each task fills and publishes its own lists independently. runnable waits for all four flags
     * rather than for any particular order.
     */
    public void sync_arrays() {
        new DownloadJSON_Nationalities().execute();
        new DownloadJSON_Emerates().execute();
        new DownloadJSON_Countries().execute();
        new DownloadJSON_Branches().execute();
    }

    private class DownloadJSON_Nationalities extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // Fresh lists are created on every run, so Globals receives new list objects instead
            // of lists still being filled.
            world_nationalities = new ArrayList<WorldCountries>();
            nationality_list_ar = new ArrayList<String>();
            nationality_list_en = new ArrayList<String>();

            nationality_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL);
            try {
                // The array text is turned back into bytes as ISO-8859-1 and decoded as UTF-8.
                // Text whose UTF-8 bytes were read one byte per character becomes the intended
                // Arabic or other non-Latin characters.
                String text = new String(nationality_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                nationality_jsonarray = nationality_jsonobject
                        .getJSONArray("dataArray");
                try {
                    // If re-parsing fails, nationality_jsonarray keeps the array read directly
                    // from dataArray, so the loop still runs on the text before re-decoding.
                    nationality_jsonarray = new JSONArray(text);
                    Log.d("My App", nationality_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + nationality_jsonarray + "\"");
                }
                // The header entry is added before the data rows so that it occupies index 0 in
                // all three lists. Its code "0" marks that no choice has been made.
                WorldCountries worldpopulation_header = new WorldCountries();
                worldpopulation_header.setCode("0");
                worldpopulation_header.setCountry_ar("اختر الجنسية (*) ...");
                worldpopulation_header.setCountry_en("Select nationality (*) ...");
                world_nationalities.add(worldpopulation_header);
                nationality_list_ar.add("اختر الجنسية (*) ...");
                nationality_list_en.add("Select nationality (*) ...");
                // optString returns an empty string for a missing key, so a row without ID or a
                // title gives an empty entry instead of an exception.
                for (int i = 0; i < nationality_jsonarray.length(); i++) {
                    nationality_jsonobject = nationality_jsonarray
                            .getJSONObject(i);
                    // Retrive JSON Objects

                    WorldCountries worldpopulation = new WorldCountries();

                    worldpopulation.setCode(nationality_jsonobject.optString("ID"));
                    worldpopulation.setCountry_ar(nationality_jsonobject.optString("ar_title"));
                    worldpopulation.setCountry_en(nationality_jsonobject.optString("en_title"));

                    world_nationalities.add(worldpopulation);
                    nationality_list_ar.add(nationality_jsonobject.optString("ar_title"));
                    nationality_list_en.add(nationality_jsonobject.optString("en_title"));
                }
            } catch (Exception e) {
                // A missing dataArray, or an element that is not an object, lands here. The lists
                // keep what was added so far and are still published in onPostExecute.
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            // This runs on the main thread after doInBackground, so runnable sees the lists in
            // Globals set by the time it sees the flag.
            Globals.nationality_list_ar = nationality_list_ar;
            Globals.nationality_list_en = nationality_list_en;
            Globals.world_nationalities = world_nationalities;
            nationalities_finished = true;
        }
    }

    private class DownloadJSON_Emerates extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // Same steps as the nationalities task, filling the emerate lists from geteemirats_URL
            // under a principality header.
            world_emerates = new ArrayList<WorldCountries>();
            emerate_list_ar = new ArrayList<String>();
            emerate_list_en = new ArrayList<String>();

            emerate_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.geteemirats_URL);
            try {
                String text = new String(emerate_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                emerate_jsonarray = emerate_jsonobject
                        .getJSONArray("dataArray");
                try {
                    emerate_jsonarray = new JSONArray(text);
                    Log.d("My App", emerate_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + emerate_jsonarray + "\"");
                }
                WorldCountries worldpopulation_header = new WorldCountries();
                worldpopulation_header.setCode("0");
                worldpopulation_header.setCountry_ar("اختر الإمارة ...");
                worldpopulation_header.setCountry_en("Select prinecdom ...");
                world_emerates.add(worldpopulation_header);
                emerate_list_ar.add("اختر الإمارة ...");
                emerate_list_en.add("Select prinecdom ...");
                for (int i = 0; i < emerate_jsonarray.length(); i++) {
                    emerate_jsonobject = emerate_jsonarray
                            .getJSONObject(i);
                    // Retrive JSON Objects

                    WorldCountries worldpopulation = new WorldCountries();

                    worldpopulation.setCode(emerate_jsonobject.optString("ID"));
                    worldpopulation.setCountry_ar(emerate_jsonobject.optString("ar_title"));
                    worldpopulation.setCountry_en(emerate_jsonobject.optString("en_title"));

                    world_emerates.add(worldpopulation);
                    emerate_list_ar.add(emerate_jsonobject.optString("ar_title"));
                    emerate_list_en.add(emerate_jsonobject.optString("en_title"));
                }
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            Globals.emerate_list_ar = emerate_list_ar;
            Globals.emerate_list_en = emerate_list_en;
            Globals.world_emerates = world_emerates;
            emerates_finished = true;
        }
    }

    private class DownloadJSON_Countries extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            // Same parsing as the nationalities task, filling the country lists under a
            // country-of-residence header.
            world_countries = new ArrayList<WorldCountries>();
            country_list_ar = new ArrayList<String>();
            country_list_en = new ArrayList<String>();

            country_jsonobject = JSONfunctions
                    .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnationalities_URL);
            try {
                String text = new String(country_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                country_jsonarray = country_jsonobject
                        .getJSONArray("dataArray");
                try {
                    country_jsonarray = new JSONArray(text);
                    Log.d("My App", country_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + country_jsonarray + "\"");
                }
                WorldCountries worldpopulation_header = new WorldCountries();
                worldpopulation_header.setCode("0");
                worldpopulation_header.setCountry_ar("اختر بلد الإقامة (*) ...");
                worldpopulation_header.setCountry_en("Select country of residence (*) ...");
                world_countries.add(worldpopulation_header);
                country_list_ar.add("اختر بلد الإقامة (*) ...");
                country_list_en.add("Select country of residence (*) ...");
                for (int i = 0; i < country_jsonarray.length(); i++) {
                    country_jsonobject = country_jsonarray
                            .getJSONObject(i);
                    // Retrive JSON Objects

                    WorldCountries worldpopulation = new WorldCountries();

                    worldpopulation.setCode(country_jsonobject.optString("ID"));
                    worldpopulation.setCountry_ar(country_jsonobject.optString("ar_title"));
                    worldpopulation.setCountry_en(country_jsonobject.optString("en_title"));

                    world_countries.add(worldpopulation);
                    country_list_ar.add(country_jsonobject.optString("ar_title"));
                    country_list_en.add(country_jsonobject.optString("en_title"));
                }
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            Globals.country_list_ar = country_list_ar;
            Globals.country_list_en = country_list_en;
            Globals.world_countries = world_countries;
            countries_finished = true;
        }
    }

    private class DownloadJSON_Branches extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {

            world_branches = new ArrayList<WorldCountries>();
            branch_list_ar = new ArrayList<String>();
            branch_list_en = new ArrayList<String>();
            // The branch list is fetched in the current UI language, using the news-by-type
            // endpoint for that language with type=7.
            if(Globals.lang.equals("ar")) {
                branch_jsonobject = JSONfunctions
                        .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_ar_URL + "&type=7");
            }
            else {
                branch_jsonobject = JSONfunctions
                        .getJSONfromURL(Globals.siteURL + "?token=" + Globals.token + Globals.device_id + "&fun=" + Globals.getnewsbytype_en_URL + "&type=7");
            }
            try {
                String text = new String(branch_jsonobject.getJSONArray("dataArray").toString().getBytes("ISO-8859-1"), "UTF-8");
                branch_jsonarray = branch_jsonobject
                        .getJSONArray("dataArray");
                try {
                    branch_jsonarray = new JSONArray(text);
                    Log.d("My App", branch_jsonarray.toString());

                } catch (Throwable t) {
                    Log.e("My App", "Could not parse malformed JSON: \"" + branch_jsonarray + "\"");
                }
                WorldCountries worldpopulation_header = new WorldCountries();
                worldpopulation_header.setCode("0");
                worldpopulation_header.setCountry_ar("اختر الفرع ...");
                worldpopulation_header.setCountry_en("Select branch ...");
                world_branches.add(worldpopulation_header);
                branch_list_ar.add("اختر الفرع ...");
                branch_list_en.add("Select branch ...");
                for (int i = 0; i < branch_jsonarray.length(); i++) {
                    branch_jsonobject = branch_jsonarray
                            .getJSONObject(i);
                    // Retrive JSON Objects
                    WorldCountries worldpopulation = new WorldCountries();
                    // Branch rows use the keys id and title, not ID and ar_title or en_title. The
                    // one fetched title goes into both the ar and en lists, so both show the UI
                    // language.
                    worldpopulation.setCode(branch_jsonobject.optString("id"));
                    worldpopulation.setCountry_ar(branch_jsonobject.optString("title"));
                    worldpopulation.setCountry_en(branch_jsonobject.optString("title"));
                    world_branches.add(worldpopulation);
                    branch_list_ar.add(branch_jsonobject.optString("title"));
                    branch_list_en.add(branch_jsonobject.optString("title"));
                }
            } catch (Exception e) {
                Log.e("Error", "" + e.getMessage());
                e.printStackTrace();
            }
            return null;
        }

        @SuppressLint("NewApi")
        @Override
        protected void onPostExecute(Void args) {
            // Publishing happens before setting the flag, for the same reason as in the
            // nationalities task.
            Globals.branch_list_ar = branch_list_ar;
            Globals.branch_list_en = branch_list_en;
            Globals.world_branches = world_branches;
            branches_finished = true;
        }
    }

    public Runnable runnable = new Runnable() {
        public void run() {
            // Elapsed time is split into minutes, seconds and milliseconds. For example,
            // UpdateTime 75432 gives Seconds 75, then Minutes 1, Seconds 15 and MilliSeconds 432,
            // shown as 1:15:432.
            MillisecondTime = SystemClock.uptimeMillis() - StartTime;
            UpdateTime = TimeBuff + MillisecondTime;
            Seconds = (int) (UpdateTime / 1000);
            Minutes = Seconds / 60;
            Seconds = Seconds % 60;
            MilliSeconds = (int) (UpdateTime % 1000);
            // The padding keeps the label's width steady: 5 seconds shows as 05, and 7 ms shows as
            // 007.
            time_tv.setText("" + Minutes + ":" + String.format("%02d", Seconds) + ":" + String.format("%03d", MilliSeconds));
            // Progress rises by one per pass and jumps to 200 once every download has finished.
            loading_progressBar.incrementProgressBy(1);
            // The next pass is queued before the completion check. That lets removeCallbacks below
            // cancel this pending post, so the loop stops after MainActivity is started.
            handler.postDelayed(this, 0);
            if (nationalities_finished && countries_finished && emerates_finished && branches_finished) {
                loading_progressBar.setProgress(200);
                if (toastIsNotShownYet) {
                    loading_tv.setText(R.string.data_loaded_successfully);
                    toastIsNotShownYet = false;
                    // The elapsed time is folded into TimeBuff at the moment the timer stops.
                    TimeBuff += MillisecondTime;
                    handler.removeCallbacks(runnable);
                    // Starting MainActivity pauses this screen, and onPause then finishes it.
                    Intent i = new Intent(SplashScreen.this, MainActivity.class);
                    startActivity(i);
                }
            }
            // The error toast is shown only once, the first time the seconds part is above 20.
            if (Seconds > 20 && errorToastNotShownYet) {
                errorToastNotShownYet = false;
                new CustomToast().Show_Error_Toast(SplashScreen.this, time_tv, R.string.connection_error);
            }
        }

    };


    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        // setBackgroundResource creates a new drawable, so the AnimationDrawable is fetched again
        // rather than reusing the one started in onCreate.
        final ImageView spinning_wheel_iv = (ImageView) findViewById(R.id.spinning_wheel_image);

        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.alpha);
        spinning_wheel_iv.setBackgroundResource(R.drawable.spin_animation);
        final AnimationDrawable frameAnimation = (AnimationDrawable) spinning_wheel_iv.getBackground();
        // The fade animation and frame animation restart only when the window regains focus. On
        // losing focus, the background is reset but not started.
        if (hasFocus) {
            spinning_wheel_iv.setAnimation(mAnimation);
            frameAnimation.setEnterFadeDuration(1000);
            frameAnimation.setExitFadeDuration(1000);
            frameAnimation.start();
        }
    }

    /**
     * The splash finishes whenever it is paused, including when MainActivity opens, so back
     * navigation never returns here. The runnable is removed at this point as well.
     */
    protected void onPause() {
        super.onPause();
        handler.removeCallbacks(runnable);
        finish();
    }

}
