package in.co.cc.nsdk.fcm.payload;

/**
 * A button of a single-image push: the same fields as a carousel image's button.
 */
public class Action extends NotificationAction {
}
