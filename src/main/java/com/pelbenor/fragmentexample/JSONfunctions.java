/*
 * Fetches a URL with a blocking OkHttp GET and parses the whole body as one JSON object. Any
 * failure is logged and returns null, so callers must check for null and call it off the main
 * thread.
 */
package com.pelbenor.fragmentexample;

import android.util.Log;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;

public class JSONfunctions {

    public static JSONObject getJSONfromURL(String url) {
        try {
            Request request = new Request.Builder().url(url).build();
            Response response = new OkHttpClient().newCall(request).execute();
            return new JSONObject(response.body().string());
        } catch (Exception e) {
            Log.e("JSONfunctions", "Error reading " + url, e);
        }
        return null;
    }
}
