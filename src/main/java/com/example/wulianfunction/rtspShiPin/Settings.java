/*
 * Holds only string constants, grouped by blank lines into a floating flag, three player-mode
 * names, two decode-mode names and a debug on and off pair.
 */
package com.example.wulianfunction.rtspShiPin;

public class Settings {
    public final static String FLOATING = "floating";

    public final static String MEDIA_PLAYER = "mediaplayer";
    public final static String LIVE = "live";
    public final static String VOD = "vod";

    public final static String USESOFT = "usesoftdecode";
    public final static String USEHARD = "useharddecode";

    public final static String DEBUGON = "debugon";
    public final static String DEBUGOFF = "debugoff";
}
