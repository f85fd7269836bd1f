package com.group.nerva.hatemhaircenter;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * GETs a URL and parses the body as a JSON object. The body is read in the charset the reply names,
 * ISO-8859-1 when it names none (api.php), whose callers re-decode it as UTF-8. Returns null when
 * the request or the parse fails.
 */
public class JSONfunctions {

    public static JSONObject getJSONfromURL(String url) {
        JSONObject jArray = null;
        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpResponse response = httpclient.execute(new HttpGet(url));
            String result = EntityUtils.toString(response.getEntity());
            jArray = new JSONObject(result);
        } catch (Exception e) {
            Log.e("log_tag", "Error reading " + url + ": " + e.toString());
        }
        return jArray;
    }
}
