package com.google.android.gms.common;

/**
 * Stand-in for the Play services exception of the same name (the advertising id client declares it).
 */
public class GooglePlayServicesRepairableException extends Exception {
}
