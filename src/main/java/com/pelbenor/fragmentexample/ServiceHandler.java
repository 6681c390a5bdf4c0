/*
 * Sends one blocking OkHttp request and returns the body text, or prints any failure and returns
 * null. Callers must run it off the main thread.
 */
package com.pelbenor.fragmentexample;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.apache.http.NameValuePair;

public class ServiceHandler {
    public final static int GET = 1;
    public final static int POST = 2;

    public String makeServiceCall(String url, int method, List<NameValuePair> params) {
        try {
            Request.Builder builder = new Request.Builder().url(url);
            // Only POST adds a body, built from params. Any other method, GET included, sends a
            // plain GET and ignores params.
            if (method == POST) {
                FormBody.Builder form = new FormBody.Builder();
                for (NameValuePair pair : params) {
                    form.add(pair.getName(), pair.getValue());
                }
                builder.post(form.build());
            }
            return new OkHttpClient().newCall(builder.build()).execute().body().string();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
