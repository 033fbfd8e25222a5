package sdk.config.model;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import core.common.util.DebugLog;
import velverix.activitysdk.ContextSdk;

/**
 * The engagement back end: its base URL, a setting that the app may point elsewhere, and the call
 * that every task of the SDK makes to it.
 */
public class ApiConfig {

    public static String baseUrl = "https://engagement.example/sdk/v2/";

    /**
     * Sends body as JSON (a GET when body is null) to baseUrl + path, with the app's keys from
     * the manifest. Returns the answer's JSON, or null when the call fails.
     */
    public static JSONObject call(Context context, String path, JSONObject body) {
        try {
            ContextSdk sdk = new ContextSdk(context);
            String[] headers = {"X-Api-Key", sdk.getApiKey(), "X-App-Id", sdk.getAppId(), "X-App-Key", sdk.getAppKey()};
            byte[] answer = fetch(baseUrl + path, body, headers);
            if (answer == null) {
                return null;
            }
            String text = new String(answer, "UTF-8").trim();
            return new JSONObject(text.length() > 0 ? text : "{}");
        } catch (Exception e) {
            DebugLog.log("call " + path + " failed : " + e);
            return null;
        }
    }

    /**
     * The body of the answer at url (body posted as JSON when given), or null when it is not a
     * 2xx answer or the connection fails.
     */
    public static byte[] fetch(String url, JSONObject body, String... headers) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            for (int i = 0; i + 1 < headers.length; i += 2) {
                if (headers[i + 1] != null) {
                    connection.setRequestProperty(headers[i], headers[i + 1]);
                }
            }
            if (body != null) {
                connection.setDoOutput(true);
                connection.setRequestMethod("POST");
                connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                OutputStream out = connection.getOutputStream();
                out.write(body.toString().getBytes("UTF-8"));
                out.close();
            }
            if (connection.getResponseCode() / 100 != 2) {
                DebugLog.log("answer " + connection.getResponseCode() + " from " + url);
                return null;
            }
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
            return bytes.toByteArray();
        } catch (Exception e) {
            DebugLog.log("fetch " + url + " failed : " + e);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
