/*
 * Application subclass holding a public static reference named baseApplication.
 */
package com.altano.appresource;

import android.app.Application;

public class CoreApplication extends Application {

	public static CoreApplication baseApplication;

}
