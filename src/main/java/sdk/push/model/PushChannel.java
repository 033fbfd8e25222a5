package sdk.push.model;

/**
 * The channel that push messages come through.
 */
public enum PushChannel {
    FCM
}
