package com.group.nerva.hatemhaircenter;

import org.json.JSONObject;

/**
 * GETs a URL and parses the body as a JSON object, as JSONfunctions does. Returns
 * null when the request or the parse fails.
 */
public class JsonParser {

    public JSONObject getJSONFromUrl(String url) {
        return JSONfunctions.getJSONfromURL(url);
    }
}
