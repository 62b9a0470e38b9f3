/*
 * Wraps a Context to read device and app details. The constructor fetches the TelephonyManager
 * system service once, getIMSI asks it for the subscriber id on each call, and getVersionName
 * reads this app's own package version name.
 */
package com.garvevio.daquan.ownview.BaseTools;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.telephony.TelephonyManager;

public class PhoneInfo {

	private Context ctx;

	private String IMSI;

	public String getIMSI() {
		return telephonemanager.getSubscriberId();
	}

	private TelephonyManager telephonemanager;

	public PhoneInfo(Context ctx) {

		this.ctx = ctx;
		telephonemanager = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

	}

	public String getVersionName() {

		PackageManager packageManager = ctx.getPackageManager();
		PackageInfo packInfo;

		// Fallback returned when the package lookup fails.
		String versionName = "0";
		try {
			packInfo = packageManager.getPackageInfo(ctx.getPackageName(), 0);

			versionName = packInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		return versionName;
	}

}
