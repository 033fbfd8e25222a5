package com.tellalin.sdk.userinterface.view.layout.webview;

import android.content.Context;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.tellalin.nexagemraid.b.a_2;
import com.tellalin.sdk.debugging.Logger;
import com.tellalin.sdk.models.adcampaign.AdCampaign;
import com.tellalin.sdk.models.FeedbackRequest;
import com.tellalin.sdk.net.FeedbackSubmitTask;
import com.tellalin.sdk.utils.TellalinStorage;
import com.tellalin.sdk.utils.StringUtils;

import org.json.JSONObject;

import java.net.URLDecoder;
import java.util.ArrayList;

public class TellalinFeedbackWebView extends TellalinWebView {

    private SubmitListener submitListener;
    private ArrayList<View> subViews;

    {
        subViews = new ArrayList<View>();
    }

    public TellalinFeedbackWebView(Context context) {
        super(context);
    }

    @Override
    public void configure(final Context context, AdCampaign adCampaign) {
        super.configure(context, adCampaign);
        // Each call to configure appends this view to subViews again.
        subViews.add(this);

        setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.d("shouldOverrideUrlLoading: " + url);
                try {
                    // Commands from the feedback page use the "feedback://" scheme; other links are opened externally.
                    if (url.startsWith("feedback://")) {
                        String fullQueryString = url.substring(11);
                        String[] strings = fullQueryString.split("\\?");
                        String commandString = strings[0];
                        if ("submit".equalsIgnoreCase(commandString)) {
                            // Skips the first seven characters of the query part and decodes the
                            // rest as UTF-8 JSON; optString yields "" for any key that is missing.
                            String queryString = strings[1].substring(7);
                            JSONObject jsonObject = new JSONObject(URLDecoder.decode(queryString, "UTF-8"));
                            getOnSubmitListener().onSubmit(jsonObject.optString("gender"), jsonObject.optString("age"), jsonObject.optString("reason"));
                        } else if ("close".equalsIgnoreCase(commandString)) {
                            getOnSubmitListener().onClose();
                        }
                    } else {
                        String externalUrl = url;
                        a_2 externalUrlHandler = new a_2(context);
                        externalUrlHandler.e(externalUrl);
                    }
                    // Returning true stops the WebView from navigating, and this also applies to
                    // unknown feedback commands.
                    return true;
                } catch (Throwable e) {
                    Logger.printStackTrace(e);
                    // A missing query part, bad JSON or no listener ends up here, and returning
                    // false lets the WebView try to load the URL itself.
                    return false;
                }
            }
        });
        // The page loads only when a non-empty feedback URL is stored; otherwise the view stays
        // blank.
        if (StringUtils.isNotEmpty(TellalinStorage.getStore(context).getFeedbackUrl())) {
            loadUrl(TellalinStorage.getStore(context).getFeedbackUrl());
        } else {
            Logger.e("Could not get Feedback URL");
        }
    }

    /**
     * Handles the feedback submission to the server.
     *
     * @param context       Android Context.
     * @param gender        gender of the user.
     * @param age           Age of the user.
     * @param reason        Reason entered by the user.
     * @param adCampaign    ad campaign supplying the offer id.
     * @param adUnitId      ad Unit ID
     */
    public boolean submitFeedback(Context context, String gender, String age,
                               String reason, AdCampaign adCampaign, String adUnitId) {
        // An empty advertising id stops the submission before any request is built.
        String advertisingId = TellalinStorage.getStore(context).getAdId();
        if (advertisingId.length() == 0) {
            Logger.d("Unable to get advertisingId,will not call submitFeedback api");
            return false;
        }
        String offerId = "";
        // A null context or campaign leaves the offer id as "", which the next check rejects.
        if (context != null && adCampaign != null) {
            offerId = adCampaign.getOfferId();
        }
        if (!StringUtils.isNotEmpty(offerId)) {
            Logger.e("Failed to find offer id for submit feedback");
            return false;
        }
        FeedbackRequest feedbackRequest = new FeedbackRequest();
        feedbackRequest.setAge(age);
        feedbackRequest.setGender(gender);
        feedbackRequest.setReason(reason);
        feedbackRequest.setOfferId(offerId);
        feedbackRequest.setAdUnitId(adUnitId);
        new FeedbackSubmitTask(context, feedbackRequest).submit();
        // True means only that the task was handed the request, not that the server accepted it.
        return true;
    }

    public SubmitListener getOnSubmitListener() {
        return submitListener;
    }

    public ArrayList<View> getSubViews() {
        return subViews;
    }

    public void setOnReportSubmitListener(SubmitListener submitListener) {
        this.submitListener = submitListener;
    }

    public interface SubmitListener {
        void onClose();

        void onSubmit(String gender, String age, String reason);
    }
}
