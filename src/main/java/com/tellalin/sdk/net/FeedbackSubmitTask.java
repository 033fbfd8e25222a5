package com.tellalin.sdk.net;

import android.content.Context;

import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.FeedbackRequest;
import com.tellalin.sdk.utils.TellalinStorage;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts one feedback request, with the advertising id, as JSON to the feedback server, off the
 * calling thread. The outcome is only logged.
 */
public class FeedbackSubmitTask {
    private final String url;
    private final String advertisingId;
    private final FeedbackRequest feedbackRequest;

    public FeedbackSubmitTask(Context context, FeedbackRequest feedbackRequest) {
        TellalinStorage storage = TellalinStorage.getStore(context);
        this.url = storage.getFeedbackUrl();
        this.advertisingId = storage.getAdId();
        this.feedbackRequest = feedbackRequest;
    }

    public void submit() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {
                    JSONObject body = feedbackRequest.toJson();
                    body.put("advertisingId", advertisingId);
                    connection = (HttpURLConnection) new URL(url).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
                    OutputStream out = connection.getOutputStream();
                    out.write(body.toString().getBytes("UTF-8"));
                    out.close();
                    Logger.d("Feedback submitted, response code " + connection.getResponseCode());
                } catch (Throwable e) {
                    Logger.printStackTrace("Feedback submission failed", e);
                } finally {
                    if (connection != null) {
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }
}
