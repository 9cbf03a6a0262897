/*
 * Static, app-wide wrapper around one shared AsyncHttpClient that every request in the app goes
 * through. setHttpClient must run first, since it stores the client and fixes the device headers
 * that every later request carries. Relative paths are expanded into the base API address by
 * getAbsoluteApiUrl before the get, post or delete call. JSON bodies are built either from a
 * string map or from a raw string.
 */
package com.app.libs.http;

import android.content.Context;
import android.util.Log;

import com.app.libs.comm.ApiConfig;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.HttpEntity;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class ApiHttpClient {
    /**
     * Format pattern whose "%s" receives a relative path, so "/user/login" is appended directly
     * after the versioned base path.
     */
    private static String API_URL = "http://203.0.113.10:5000/koala/v1%s";
    public static AsyncHttpClient client;

    private static String appCookie;


    /**
     * The other request methods use the static client without a null check, so calling any of them
     * before this throws NullPointerException; addHeadInfo alone tolerates a missing client.
     */
    public static void setHttpClient(AsyncHttpClient c) {
        client = c;
        client.addHeader("Accept-Language", Locale.getDefault().toString());
        client.addHeader("OS", "android");
        client.addHeader("DeviceType", "2");
        client.addHeader("osVersion", "4.4");
        client.addHeader("resolution", "1280*720");
        client.addHeader("AppId", "YOUR_APP_ID");
        client.addHeader("appVersion", "1.0.0");
        client.addHeader("deviceMode", "android");
        client.addHeader("deviceBrand", "android");

        // Sets the underlying HttpClient parameter so that redirects revisiting an earlier address
        // are followed rather than rejected.
        client.getHttpClient().getParams().setParameter("http.protocol.allow-circular-redirects", true);
    }

    public static void addHeadInfo(String key, String value) {
        if (client != null) {
            client.addHeader(key, value);
        }
    }

    /**
     * Strings starting with "http:" or "https:" pass through unchanged; any other string is
     * substituted into API_URL. A null argument throws NullPointerException at startsWith.
     */
    public static String getAbsoluteApiUrl(String relativeUrl) {
        if (!relativeUrl.startsWith("http:") && !relativeUrl.startsWith("https:")) {
            relativeUrl = String.format(API_URL, relativeUrl);
        }
        ApiConfig.log("apiLog", "api:" + relativeUrl);
        return relativeUrl;
    }

    public static void get(String url,AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteApiUrl(url), responseHandler);
    }

    public static void get(String url,RequestParams params,AsyncHttpResponseHandler responseHandler) {
        client.get(getAbsoluteApiUrl(url), params,responseHandler);
    }

    /**
     * When the flag is false the url is sent exactly as given; when it is true it is expanded
     * through getAbsoluteApiUrl.
     */
    public static void get(boolean isAbsutlyFlag,String url,RequestParams params,AsyncHttpResponseHandler responseHandler) {

        if(!isAbsutlyFlag){
           client.get(url,params,responseHandler);
        }else {
            client.get(getAbsoluteApiUrl(url), params,responseHandler);
        }
    }

    public static void getByAbsoluteUrl(String url,AsyncHttpResponseHandler responseHandler) {
        Log.d("httpLog", "get : " + url);
        client.get(url, responseHandler);
    }

    public static void post(String url,AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteApiUrl(url), responseHandler);
    }

    public static void post(String url, RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteApiUrl(url), params, responseHandler);
    }

    public static void post(Context context, String url,
                            HashMap<String, String> params, AsyncHttpResponseHandler responseHandler) {
        // The map becomes a JSON object whose values are all strings, sent with an explicit UTF-8
        // JSON content type.
        client.post(context,getAbsoluteApiUrl(url), getEntity(params),
                "application/json;charset=UTF-8", responseHandler);
    }


    public static void post(Context context, String url,
                            RequestParams params, AsyncHttpResponseHandler responseHandler) {
        client.post(getAbsoluteApiUrl(url), params, responseHandler);
    }

    public static void delete(String url, AsyncHttpResponseHandler responseHandler) {
        client.delete(getAbsoluteApiUrl(url), responseHandler);
    }

    public static void post(Context context, String url, String content, AsyncHttpResponseHandler responseHandler) {
        StringEntity entity = new StringEntity(content, "UTF-8");
        entity.setContentType("application/json");
        client.post(context,getAbsoluteApiUrl(url),
                entity, "application/json;charset=UTF-8", responseHandler);
    }

    /**
     * Same as the string-body post, except the url is not expanded, so it must already be
     * absolute.
     */
    public static void post1(Context context, String url, String content, AsyncHttpResponseHandler responseHandler) {
        StringEntity entity = new StringEntity(content, "UTF-8");
        entity.setContentType("application/json");
        client.post(context,url,
                entity, "application/json;charset=UTF-8", responseHandler);
    }


    public static void setCookie(String sidCookie) {
        // The session id travels as a custom "sid" request header on all later requests, not as a
        // Cookie header.
        client.addHeader("sid", sidCookie);
    }

    public static void cleanCookie() {
        appCookie = "";
        // Removing the header stops later requests from sending the session id.
        client.removeHeader("sid");
    }

    public static AsyncHttpClient getHttpClient() {
        return client;
    }

    public static String getApiUrl(){
        return API_URL;
    }

    /**
     *     动态生成参数
     */
    static private HttpEntity getEntity2(HashMap<String, String> params) {
        JSONObject object = new JSONObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String key = entry.getKey();
            String value = entry.getValue();
            try {
                object.put(key, value);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        StringEntity entity = new StringEntity(object.toString(), "UTF-8");
        entity.setContentType("application/json");
        return entity;
    }

    /**
     * Builds the JSON text by hand with quoted keys and values. For example, {a=1, b=2} gives
     * {"a":"1","b":"2",} before trimming and {"a":"1","b":"2"} after. An empty map gives "{}", a
     * null map gives an empty body, and null values become the string "null".
     */
    static private HttpEntity getEntity(HashMap<String, String> params) {
        StringBuffer p = new StringBuffer();
        if (params != null) {
            p.append("{");
            for (Map.Entry<String, String> entry : params
                    .entrySet()) {
                p.append(JSONObject.quote(String.valueOf(entry.getKey())) + ":");
                p.append(JSONObject.quote(String.valueOf(entry.getValue())) + ",");
            }
            p.append("}");
            // drop the trailing comma before the closing brace
            if (!params.isEmpty()) {
                p.deleteCharAt(p.length() - 2);
            }
        }
        StringEntity entity = new StringEntity(p.toString(), "UTF-8");
        entity.setContentType("application/json");
        return entity;
    }
}
