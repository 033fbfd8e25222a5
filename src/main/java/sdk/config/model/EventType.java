package sdk.config.model;

/**
 * The kinds of change that make the rule engine look at its campaigns again: a custom variable
 * changed, or the time tick came. The one copy of this enum; sdkcore.rules.model's import points
 * here.
 */
public enum EventType {
    VARIABLES,
    TIME
}
