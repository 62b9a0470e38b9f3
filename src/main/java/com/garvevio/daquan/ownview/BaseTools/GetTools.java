/*
 * Gives the screen width in pixels by filling a DisplayMetrics from the activity's default
 * display.
 */
package com.garvevio.daquan.ownview.BaseTools;

import android.app.Activity;
import android.util.DisplayMetrics;

/**
 *	获取工具
 */
public class GetTools {

	/**
	 * 屏幕宽度（px）
	 */
	public static int getWindowsWidth(Activity activity) {
		DisplayMetrics dm = new DisplayMetrics();
		// getMetrics writes into dm in place.
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
}
