/*
 * Decides whether to show a blocking update dialog by comparing the app version with a configured
 * store version. enable only stores the flags and the semicolon-separated lists. init, called
 * later with an activity, stops unless enabled and compares the versions. When the store is newer
 * it checks whether the app version is excluded, whether it gets Exit instead of Skip, and whether
 * the user id is listed; isForceUpdate then decides whether showConfirmation runs. enable writes
 * the object it is called on, while the other methods read sInstance, so both should go through
 * getInstance. Dialog events are reported to AdsFunnel, and onDestroy drops the dialog and
 * activity.
 */
package in.co.cc.nsdk.modules.forceupdate;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;

import in.co.cc.nsdk.NAZARASDK.Util;
import in.co.cc.nsdk.ad.nordedex_adfunnel.AdsFunnel;
import in.co.cc.nsdk.utils.NLog;

import java.util.HashMap;

public class ForceUpdateManager {

    /** For Debug Logs **/
    private String TAG					= "ForceUpdate";

    /** Enable For :: Production **/
    private boolean enable						= false;

    /** Enable For :: Test **/
    private boolean debug						= false;


    /** Current game version is listed in excluded_versions **/
    private boolean excludedVersion				= false;

    /*** Current game version is listed in skip_excluded_version: shows Exit instead of Skip ***/
    boolean skipExcludedVersion			= false;

    /*** Current user id is listed in device_ids ****/
    private boolean enableDeviceId			= false;

    /** Store Version / Force Update Version / Latest Version ****/
    private String play_store_version			= null;

    /*** Excluded Versions ****/
    private String excluded_versions	    	= null;

    /*** Versions that get Exit instead of Skip ****/
    private String skip_excluded_version	= null;

    /*** Device ids that always get the update prompt ****/
    private String device_ids 			= null;

    /*** Title for Pop-Up setup ***/
    private String title						= null;

    /*** Message for Pop-Up setup  ***/
    private String message						= null;

    /** Current Game Version ****/
    private String gameVersion					= null;

    /**
     * Rebuilt on each showConfirmation and cleared in onDestroy.
     */
    private AlertDialog.Builder builder                 = null;

    /**
     * Used by showConfirmation both as sInstance.dialog and as the plain field; these are the same
     * only when the manager is sInstance.
     */
    AlertDialog dialog                          = null;

    
    /**
     * Lists are semicolon-separated, such as "1.2;1.3". Nothing is evaluated here; the work
     * happens in init.
     */
    public void enable(boolean enable, boolean debug, String play_store_version, String excluded_versions, String skip_excluded_version, String device_ids, String title, String message) {

        this.enable              		= enable;
        this.debug             		= debug;
        this.play_store_version     = play_store_version;
        this.excluded_versions      = excluded_versions;
        this.skip_excluded_version  = skip_excluded_version;
        this.device_ids  	        = device_ids;
        this.title  			    = title;
        this.message  			    = message;

        NLog.e("enable "+enable+" "+debug+" "+play_store_version+" "+excluded_versions+" "+device_ids);
    }

    public void init(Activity activity)  {

        // isEnabled reads sInstance.enable, so enable must have been called on the getInstance
        // object.
        if(!isEnabled()) {
            NLog.e("ForceUpdate not initialised");
            return;
        }

        // Kept for the dialog and the Exit button, and cleared by onDestroy.
        mActivity = activity;

        sInstance.gameVersion = Util.getAppVersion();

        try {

            // The versions are compared part by part: the dot-separated numbers as integers, a
            // missing part counting as 0, so "4.0" is newer than "3.59" and "3.5.8" is older. A
            // null version or a part that is no number throws, the catch takes it, and no dialog
            // is shown.
            String[] storeParts = sInstance.play_store_version.trim().split("\\.");
            String[] gameParts = sInstance.gameVersion.trim().split("\\.");
            NLog.e("Play Store Version "+sInstance.play_store_version + " game Version "+sInstance.gameVersion);
            // Stays 0 while the parts are equal; the loop stops at the first part that differs.
            // For example, store "1.10" and game "1.9" compare 10 with 9, giving 1, which a plain
            // string comparison would get wrong.
            int newer = 0;
            for(int i = 0; newer == 0 && i < Math.max(storeParts.length, gameParts.length); i++) {
                newer = Integer.compare(i < storeParts.length ? Integer.parseInt(storeParts[i].trim()) : 0,
                        i < gameParts.length ? Integer.parseInt(gameParts[i].trim()) : 0);
            }

            // Returning here means the exclusion lists and device_ids are never consulted when the
            // store version is not newer.
            if(newer <= 0) {
                //Game is already at or above the store version: nothing to do
                return;
            }

            String localVersion = null;

            //Check for Exclude version
            localVersion 		    = checkVersion(sInstance.excluded_versions);
            if(localVersion != null) {
                sInstance.excludedVersion	= localVersion.equals(sInstance.gameVersion) ? true : false;
            }

            //Enable when this user id is listed in device_ids
            sInstance.setDeviceEnable(sInstance.device_ids);

            //Versions listed here get Exit instead of Skip
            localVersion            = checkVersion(sInstance.skip_excluded_version);
            if(localVersion != null)  {
                sInstance.skipExcludedVersion  = localVersion.equals(sInstance.gameVersion) ? true : false;
            }

            // With enable true and the store version newer, the version strings differ, so the
            // dialog shows unless the version is excluded; a listed user id shows it even then.
            if(isForceUpdate()) {
                sInstance.showConfirmation();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    Activity mActivity = null;

    static ForceUpdateManager sInstance;

    public static ForceUpdateManager getInstance() {
        if(sInstance == null) {
            sInstance = new ForceUpdateManager();
        }
        return sInstance;
    }

    /**
     * Deletes every occurrence of del; for example, remove("1.2.3", ".") gives "123". The
     * empty-del guard matters because indexOf("") is 0, so the loop would never end.
     */
    private String remove(String text, String del) {

        if(text == null) return text;

        String retVal = text;

        if(del == null || del.isEmpty())  return retVal;

        while(retVal.indexOf(del) != -1) {

            int firstIndex = retVal.indexOf(del);
            int secondIndex = retVal.length();

            String firstStr = retVal.substring(0, firstIndex);

            String lastStr = retVal.substring(firstIndex + del.length(), secondIndex);

            retVal = firstStr + lastStr;
        }

        return retVal;
    }

    /**
     * Walks a semicolon-separated list and sets enableDeviceId when any entry equals
     * Util.getUserId(). For "a;b;c" with user "b": "a" fails, the rest "b;c" is kept, and "b"
     * matches. A trailing ";" leaves "", which ends the walk with false.
     */
    private void setDeviceEnable(String versions) {

        sInstance.enableDeviceId = false;

        while(true) {

            if(versions == null || versions.isEmpty() || versions.equals(""))
            {
                sInstance.enableDeviceId = false;
                break;
            }

            if(versions.indexOf(';') == -1)  {

                if(Util.getUserId().equals(versions))
                {
                    sInstance.enableDeviceId = true;
                    break;
                }

            } else {

                String deviceId = versions.substring(0, versions.indexOf(';'));

                if(Util.getUserId().equals(deviceId))
                {
                    sInstance.enableDeviceId = true;
                    break;
                }
            }

            if(versions.indexOf(';') == -1) {
                sInstance.enableDeviceId = false;
                break;
            }

            // Drops the entry just checked and its semicolon.
            versions = versions.substring(versions.indexOf(';')+1);
        }

        // Logs whatever tail of the list was left when the walk stopped.
        NLog.e("===== setDeviceEnable localVersions "+versions+" enableDeviceId "+sInstance.enableDeviceId);
    }

    /**
     * Returns the first entry that exactly equals Util.getAppVersion(), else null, so "1.2" does
     * not match "1.2.0". For "1.0;1.1" with app "1.1": "1.0" fails, the rest "1.1" has no
     * semicolon and matches.
     */
    private String checkVersion(String versions) {

        String localVersion = versions;

        String key_version  = null;

        while( localVersion != null && !localVersion.isEmpty() )
        {

            NLog.e("getVersionKey semiColon index "+localVersion.indexOf(';')+" localKey "+localVersion);

            if(localVersion.indexOf(';') == -1) {

                if(Util.getAppVersion().equals(localVersion))
                    key_version = localVersion;
                else
                    key_version = null;

                return key_version;

            } else {

                key_version = localVersion.substring(0, localVersion.indexOf(';'));

                NLog.e("getVersionKey key_version "+key_version+" version "+key_version+" Version "+Util.getAppVersion());

                if(Util.getAppVersion().equals(key_version))
                {
                    return key_version;
                }

                localVersion = localVersion.substring(localVersion.indexOf(';')+1);
            }
        }

        return null;
    }

    public boolean isEnabled() {
        return sInstance.enable;
    }

    /** true means the update dialog must be shown ****/
    public boolean isForceUpdate() {
        // A listed device id alone is enough. Otherwise the manager must be enabled, the version
        // strings must differ and the version must not be excluded.
        return (
                (sInstance.enable && !sInstance.gameVersion.equals(sInstance.play_store_version) && !sInstance.excludedVersion)
                        ||
                        sInstance.enableDeviceId
        );
    }

    /**
     * Logs only when enable was given debug true.
     */
    public void MyLog(String message) {
        if(sInstance != null && sInstance.debug) {
            NLog.e(TAG+" :: " + message);
        }
    }

    private void showConfirmation() {

        sInstance.builder = new AlertDialog.Builder(sInstance.mActivity);
        // Blocks dismissal by the back button; the line after create also blocks outside touches.
        sInstance.builder.setCancelable(false);
        // Null listeners here; the real ones are set on the button views in onShow, which replaces
        // the builder's dismiss-on-click, so Update Now leaves the dialog open.
        sInstance.builder.setPositiveButton("Update Now", null);
        if( !sInstance.skipExcludedVersion ) {
            sInstance.builder.setNegativeButton("Skip", null);
        } else {
            sInstance.builder.setNegativeButton("Exit", null);
        }

        sInstance.builder.setTitle(sInstance.title);
        sInstance.builder.setMessage(sInstance.message);

        sInstance.dialog 	= sInstance.builder.create();

        //Keep the dialog open when touching outside of it
        sInstance.dialog.setCanceledOnTouchOutside(false);

        sInstance.dialog.setOnShowListener(new DialogInterface.OnShowListener() {

            @Override
            public void onShow(DialogInterface dialogs) {

                // getButton returns the buttons only once the dialog is shown, which is why the
                // handlers are attached inside the OnShowListener.
                Button b = sInstance.dialog.getButton(AlertDialog.BUTTON_POSITIVE);

                b.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // Opens the store listing for this package with a URL-encoded referrer of
                        // utm_source=forceupdate. The dialog stays up, so returning to the app
                        // still shows it.
                        sInstance.mActivity.startActivity(new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + Util.getGamePackage() + "&referrer=" + "utm_source%3Dforceupdate")));

                        HashMap<String,String> params = new HashMap<String,String>();
                        params.put("Action","UpdateClick");
                        AdsFunnel.getInstance().forceUpdateEvent(params);

                    }
                });

                // Skip only dismisses, letting play continue; Exit also finishes the activity
                // passed to init.
                if( !sInstance.skipExcludedVersion ) {

                    b = sInstance.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    b.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {

                            if( sInstance.dialog != null &&  sInstance.dialog.isShowing() )
                                sInstance.dialog.dismiss();

                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("Action","Skip");
                            AdsFunnel.getInstance().forceUpdateEvent(params);

                        }
                    });
                } else {

                    b = sInstance.dialog.getButton(AlertDialog.BUTTON_NEGATIVE);

                    b.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {

                            if( sInstance.dialog != null &&  sInstance.dialog.isShowing() )
                                sInstance.dialog.dismiss();

                            HashMap<String,String> params = new HashMap<String,String>();
                            params.put("Action","Exit");
                            AdsFunnel.getInstance().forceUpdateEvent(params);

                            sInstance.mActivity.finish();
                        }
                    });
                }
            }
        });

        // Avoids showing a dialog over an activity that is going away; the Show event is logged
        // only when the dialog actually appears.
        if (!sInstance.mActivity.isFinishing()) {

            if(!dialog.isShowing()) {

                dialog.show();
                HashMap<String,String> params = new HashMap<String,String>();
                params.put("Action","Show");
                AdsFunnel.getInstance().forceUpdateEvent(params);

            }
        }
    }

    public void onPause() {
    }

    /**
     * Releases the dialog and the activity so the long-lived singleton holds no reference to them;
     * a later init must supply a new activity before a dialog can show.
     */
    public void onDestroy() {
        if(sInstance.dialog != null) {
            sInstance.dialog.dismiss();
        }
        sInstance.dialog = null;
        sInstance.builder = null;
        sInstance.mActivity = null;
    }

}
