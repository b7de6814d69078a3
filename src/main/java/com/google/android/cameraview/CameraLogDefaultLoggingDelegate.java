/*
 * Logging delegate that forwards each call to Android's Log.println and prefixes each tag with an
 * application tag, so entries read like "camera:MyTag". One shared instance is built eagerly with
 * the tag "camera" and minimum level INFO. The minimum level is used only by isLoggable; the v, d,
 * i, w, e and wtf methods print regardless of it, so any filtering is left to callers.
 */
package com.google.android.cameraview;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CameraLogDefaultLoggingDelegate implements LoggingDelegate {
  public static final CameraLogDefaultLoggingDelegate sInstance =
      new CameraLogDefaultLoggingDelegate();

  private String mApplicationTag;
  private int mMinimumLoggingLevel;

  private CameraLogDefaultLoggingDelegate() {
    mApplicationTag = "camera";
    mMinimumLoggingLevel = Log.INFO;
  }

  public static CameraLogDefaultLoggingDelegate getInstance() {
    return sInstance;
  }

  /**
   * Appends a newline and the throwable's stack trace; a null throwable gives msg followed only by
   * a trailing newline.
   */
  private static String getMsg(String msg, Throwable tr) {
    return msg + "\n" + getStackTraceString(tr);
  }

  private static String getStackTraceString(Throwable tr) {
    String s;
    if (tr == null) {
      s = "";
    } else {
      StringWriter sw = new StringWriter();
      PrintWriter pw = new PrintWriter(sw);
      tr.printStackTrace(pw);
      s = sw.toString();
    }
    return s;
  }

  public void setApplicationTag(String tag) {
    mApplicationTag = tag;
  }

  @Override
  public int getMinimumLoggingLevel() {
    return mMinimumLoggingLevel;
  }

  @Override
  public void setMinimumLoggingLevel(int minimumLoggingLevel) {
    mMinimumLoggingLevel = minimumLoggingLevel;
  }

  /**
   * True when level is at or above the minimum. With INFO as the minimum, WARN passes and DEBUG
   * does not, because Android's priority constants rise with severity.
   */
  @Override
  public boolean isLoggable(int level) {
    return mMinimumLoggingLevel <= level;
  }

  @Override
  public void v(String tag, String msg) {
    println(Log.VERBOSE, tag, msg);
  }

  @Override
  public void v(String tag, String msg, Throwable tr) {
    println(Log.VERBOSE, tag, msg, tr);
  }

  @Override
  public void d(String tag, String msg) {
    println(Log.DEBUG, tag, msg);
  }

  @Override
  public void d(String tag, String msg, Throwable tr) {
    println(Log.DEBUG, tag, msg, tr);
  }

  @Override
  public void i(String tag, String msg) {
    println(Log.INFO, tag, msg);
  }

  @Override
  public void i(String tag, String msg, Throwable tr) {
    println(Log.INFO, tag, msg, tr);
  }

  @Override
  public void w(String tag, String msg) {
    println(Log.WARN, tag, msg);
  }

  @Override
  public void w(String tag, String msg, Throwable tr) {
    println(Log.WARN, tag, msg, tr);
  }

  @Override
  public void e(String tag, String msg) {
    println(Log.ERROR, tag, msg);
  }

  @Override
  public void e(String tag, String msg, Throwable tr) {
    println(Log.ERROR, tag, msg, tr);
  }

  /**
   * wtf goes through println at ERROR rather than through Log.wtf, so it logs exactly like e and
   * skips the platform's wtf handling.
   */
  @Override
  public void wtf(String tag, String msg) {
    println(Log.ERROR, tag, msg);
  }

  @Override
  public void wtf(String tag, String msg, Throwable tr) {
    println(Log.ERROR, tag, msg, tr);
  }

  @Override
  public void log(int priority, String tag, String msg) {
    println(priority, tag, msg);
  }

  private void println(int priority, String tag, String msg) {
    Log.println(priority, prefixTag(tag), msg);
  }

  private void println(int priority, String tag, String msg, Throwable tr) {
    Log.println(priority, prefixTag(tag), getMsg(msg, tr));
  }

  /**
   * Setting the application tag to null turns the prefix off and passes tag through unchanged.
   */
  private String prefixTag(String tag) {
    if (mApplicationTag != null) {
      tag = mApplicationTag + ":" + tag;
    }
    return tag;
  }
}
