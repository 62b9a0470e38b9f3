/*
 * Keeps the running Application in a static field set in onCreate, and creates a SQLHelper on the
 * first getSQLHelper call.
 */
package com.garvevio.daquan;

import android.app.Application;

import com.ixnemex.channelmanager.db.SQLHelper;

public class AppApplication extends Application {
	private static AppApplication app;
	private SQLHelper sqlHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}

	public static AppApplication getApp() {
		return app;
	}

	/**
	 * Later calls return the same helper object, which ChannelManage.getManage compares by
	 * identity.
	 */
	public SQLHelper getSQLHelper() {
		if (sqlHelper == null) {
			sqlHelper = new SQLHelper(this);
		}
		return sqlHelper;
	}
}
