/*
 * Logs through android.util.Log with a tag naming the calling class, method and line. Debug, info
 * and verbose output appear only in debug mode; errors, warnings and track messages are always
 * written.
 */
package com.dordavel.channel.plugin.android.util;

import android.util.Log;

import com.dordavel.channel.plugin.android.ChannelIO;

public class L {
  public enum Type {
    Debug,
    Warning,
    Error,
    Info,
    Verbose
  }

  public static String TAG = "ChannelIO";

  public static void d(String message) {
    if (!ChannelIO.isDebugMode()) return;
    write(Type.Debug, message);
  }

  public static void e(String message) {
    write(Type.Error, message);
  }

  public static void i(String message) {
    if (!ChannelIO.isDebugMode()) return;
    write(Type.Info, message);
  }

  public static void track(String tag, String message) {
    write(Type.Info, String.format("Track:%s %s", tag, message));
  }

  public static void v(String message) {
    if (!ChannelIO.isDebugMode()) return;
    write(Type.Verbose, message);
  }

  public static void w(String message) {
    write(Type.Warning, message);
  }

  private static void write(Type type, String message) {
    // Null or empty messages are dropped before any stack lookup.
    if (message == null || message.equals("")) return;
    // Frame 4 is taken as the code that called d, e, i, track, v or w, so write must be reached
    // through exactly one of those methods; an extra layer in between would name the wrong caller.
    String fullClassName = Thread.currentThread().getStackTrace()[4].getClassName();
    // Keeps the simple name, then drops everything from the first $, so "a.b.Foo$Bar$1" becomes
    // "Foo".
    String className = fullClassName.substring(fullClassName.lastIndexOf(".") + 1);
    className = className.split("\\$")[0]; // Exclude Lambda Expr
    String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
    int lineNum = Thread.currentThread().getStackTrace()[4].getLineNumber();
    String tag = String.format("%s %s.%s(%d):", TAG, className, methodName, lineNum);

    switch (type) {
      case Debug:
        Log.d(tag, message);
        break;
      case Error:
        Log.e(tag, message);
        break;
      case Info:
        Log.i(tag, message);
        break;
      case Verbose:
        Log.v(tag, message);
        break;
      case Warning:
        Log.w(tag, message);
        break;
    }
  }
}
