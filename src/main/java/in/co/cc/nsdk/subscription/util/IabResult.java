package in.co.cc.nsdk.subscription.util;

/**
 * Outcome of a billing operation: the billing service's response code (0 is success, negative
 * codes are IabHelper's own) and a message.
 */
public class IabResult {
    private int mResponse;
    private String mMessage;

    public IabResult(int response, String message) {
        mResponse = response;
        mMessage = message + " (response: " + response + ")";
    }

    public int getResponse() {
        return mResponse;
    }

    public String getMessage() {
        return mMessage;
    }

    public boolean isFailure() {
        return mResponse != IabHelper.BILLING_RESPONSE_RESULT_OK;
    }

    public String toString() {
        return "IabResult: " + mMessage;
    }
}
