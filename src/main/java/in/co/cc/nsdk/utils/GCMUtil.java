package in.co.cc.nsdk.utils;

import android.content.Context;
import android.text.TextUtils;

import in.co.cc.nsdk.managers.SPManager;

public class GCMUtil {
	private static String getRegistrationId(Context context) {
		String registrationId = SPManager.getInstance(context).getGCMId();
		if (TextUtils.isEmpty(registrationId))
			return "";

		// A stored id is only valid for the app version it was registered with
		int registeredVersion = SPManager.getInstance(context).getAppVersion();
		int currentVersion = GeneralUtil.getAppVersion(context);
		if (registeredVersion != currentVersion)
			return "";

		return registrationId;
	}
}
