/*
 * Stand-in for the beacon SDK's internals (the Bluetooth beacon device is not here):  SDK set-up; messages in Chinese when the device's language is.
 */
package com.privilin.sdk.locate;

import android.content.Context;

import java.util.Locale;

public class SdkInitializer {
    public static boolean isChinese = true;

    public static void init(Context context) {
        isChinese = Locale.CHINESE.getLanguage().equals(context.getResources().getConfiguration().locale.getLanguage());
    }
}
