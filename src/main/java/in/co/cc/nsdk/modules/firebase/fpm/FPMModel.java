package in.co.cc.nsdk.modules.firebase.fpm;

/**
 * The fpm (Firebase performance monitoring) part of the server config.
 */
public class FPMModel {
    public boolean enable;
}
