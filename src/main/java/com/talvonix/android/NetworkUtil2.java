package com.talvonix.android;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Network state and the calls to the agent's server: JSON posted to baseUrl + path, the answer
 * handed to a ResponseCallback on the calling thread.
 */
class NetworkUtil2 {
    static String baseUrl = "https://agent.example/v1/";

    static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    static void postToken(JSONObject body, ResponseCallback callback) {
        post("token", body, callback);
    }

    static void post(String path, JSONObject body, ResponseCallback callback) {
        int status = -1;
        JSONObject response = new JSONObject();
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(baseUrl + path).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
            status = connection.getResponseCode();
            InputStream in = status < 400 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    bytes.write(buffer, 0, n);
                }
                in.close();
                response = new JSONObject(bytes.toString("UTF-8"));
            }
        } catch (JSONException e) {
            Logger2.log("no JSON in the answer to " + path);
        } catch (Exception e) {
            Logger2.logError("request " + path + " failed", e);
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
        callback.onResponse(status, response);
    }
}
