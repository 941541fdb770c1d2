/*
 * Keeps the Application in static app and passes it to P2PHandler at startup.
 */
package com.landalia.global;

import android.app.Application;

import com.p2p.core.P2PHandler;

public class MyApp extends Application {
	public static MyApp app;

	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
		P2PHandler.getInstance().init(this);
	}
}
