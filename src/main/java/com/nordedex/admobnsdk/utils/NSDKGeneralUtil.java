package com.nordedex.admobnsdk.utils;

import android.content.Context;

import in.co.cc.nsdk.utils.GeneralUtil;
import in.co.cc.nsdk.utils.ViewUtil;

/**
 * Resource lookups by name and package checks for the ad classes.
 */
public class NSDKGeneralUtil {

    /**
     * Id of the resource of the given type ("string", "layout", "id", "drawable") and name in the
     * app's own package, or 0 when there is none.
     */
    public static int getResId(Context context, String name, String defType) {
        return ViewUtil.getResId(context, name, defType);
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        return GeneralUtil.isAppInstalled(context, packageName);
    }

    /**
     * The last part of a package name, e.g. "com.selnevan.epiccricket" gives "epiccricket".
     */
    public static String shortenHouseAdPackageName(String packageName) {
        return packageName.substring(packageName.lastIndexOf('.') + 1);
    }
}
