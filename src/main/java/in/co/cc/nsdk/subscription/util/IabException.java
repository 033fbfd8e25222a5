package in.co.cc.nsdk.subscription.util;

/**
 * Exception thrown when something went wrong with in-app billing. An IabException has
 * associated with it an IabResult (an error). To get the IAB result that caused this exception to be
 * thrown, call {@link IabException#getResult()}.
 */
public class IabException extends Exception {
    private IabResult mResult;

    public IabException(IabResult r) {
        this(r, null);
    }

    public IabException(int response, String message) {
        this(new IabResult(response, message));
    }

    /**
     * Every other constructor ends here, so r must not be null; its message becomes the exception
     * message and getResult() returns it.
     */
    public IabException(IabResult r, Exception cause) {
        super(r.getMessage(), cause);
        mResult = r;
    }

    public IabException(int response, String message, Exception cause) {
        this(new IabResult(response, message), cause);
    }

    /** Returns the {@link IabResult} that caused this exception to be thrown */
    public IabResult getResult() { return mResult; }
}
