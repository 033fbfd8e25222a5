package in.co.cc.nsdk.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;

import com.google.firebase.perf.network.FirebasePerfUrlConnection;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;
import java.util.Random;

import org.json.JSONObject;

/**
 * Small helpers of the push code and the modules: files, icons, packages and services.
 */
public class GeneralUtil {

    // Downloaded sounds are saved in the public Downloads folder under their lower-cased name
    public static boolean checkFileExist(String name, String extension) {
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS),
                name.toLowerCase(Locale.ENGLISH) + extension).exists();
    }

    // Sorts showcase sequence values by number, so "10" comes after "9"
    public static ArrayList<String> doSort(ArrayList<String> list) {
        Collections.sort(list, new Comparator<String>() {
            @Override
            public int compare(String a, String b) {
                return Integer.valueOf(a.trim()).compareTo(Integer.valueOf(b.trim()));
            }
        });
        return list;
    }

    public static int getAppVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    /**
     * The bitmap that a decoration {type, value} names: a "url" to fetch, a "drawable" of the app,
     * a "file" path or a content "uri". Other types, and an image that cannot be had, give null.
     */
    public static Bitmap getBitmapFromDecoration(Context context, JSONObject decoration) {
        String type = decoration.optString("type");
        String value = decoration.optString("value");
        try {
            if (type.equalsIgnoreCase("url")) {
                return BitmapFactory.decodeStream((InputStream) FirebasePerfUrlConnection.getContent(new URL(value.replaceAll(" ", "%20"))));
            } else if (type.equalsIgnoreCase("drawable")) {
                return BitmapFactory.decodeResource(context.getResources(), ViewUtil.getResId(context, value, "drawable"));
            } else if (type.equalsIgnoreCase("file")) {
                return BitmapFactory.decodeFile(value);
            } else if (type.equalsIgnoreCase("uri")) {
                return BitmapFactory.decodeStream(context.getContentResolver().openInputStream(Uri.parse(value)));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // A "drawable" decoration names the icon; any other type gives the launcher icon. null when none resolves.
    public static Integer getResourceIdFromDecoration(Context context, JSONObject decoration) {
        String name = decoration.optString("type").equalsIgnoreCase("drawable") ? decoration.optString("value") : "ic_launcher_icon";
        int id = ViewUtil.getResId(context, name, "drawable");
        return id != 0 ? Integer.valueOf(id) : null;
    }

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isServiceRunning(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (service.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }

    // The store app when there is one, else the store's web page
    public static void openGameInPlayStore(Activity activity, String packageName) {
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
        } catch (ActivityNotFoundException e) {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + packageName)));
        }
    }

    // A request code for a PendingIntent of its own
    public static int randomNumber() {
        return new Random().nextInt(Integer.MAX_VALUE);
    }
}
