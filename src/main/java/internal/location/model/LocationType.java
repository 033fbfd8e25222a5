package internal.location.model;

/**
 * Where the user is, relative to the home and office places the back end knows.
 */
public enum LocationType {
    HOME,
    OFFICE,
    OTHER,
    TRANSPORT
}
