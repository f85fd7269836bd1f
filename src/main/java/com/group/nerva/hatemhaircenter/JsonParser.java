package com.group.nerva.hatemhaircenter;

import android.util.Log;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * GETs a URL and parses the body as a JSON object, read as JSONfunctions reads it (no charset).
 * Returns null when the request or the parse fails.
 */
public class JsonParser {

    public JSONObject getJSONFromUrl(String url) {
        JSONObject jObj = null;
        try {
            DefaultHttpClient httpClient = new DefaultHttpClient();
            HttpResponse httpResponse = httpClient.execute(new HttpGet(url));
            String json = EntityUtils.toString(httpResponse.getEntity());
            jObj = new JSONObject(json);
        } catch (Exception e) {
            Log.e("JSON Parser", "Error reading " + url + ": " + e.toString());
        }
        return jObj;
    }
}
