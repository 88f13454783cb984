/*
 * Assorted view and app helpers. The sizing methods share getWindowSize and dpToPx. resizeImage
 * fits an image's pixel size into a cell bounded by fractions of the window, and
 * resizeImageForGrid caps a square to half the width left after a fixed margin. The other methods
 * darken colors, cap displayed counts at 99, parse HTML, build random strings and check declared
 * permissions.
 */
package com.dordavel.channel.plugin.android.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Point;
import android.text.Html;
import android.text.Spanned;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dordavel.channel.plugin.android.ChannelIO;

import java.util.Random;

public class Utils {

    /**
     * @param color
     * @return the color darkened by lowering its HSV value by 0.2
     */
    public static int addBlackMask(int color) {
        int newColor;
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        // Only brightness changes: a value of 0.9 becomes 0.7, and anything under 0.2 floors at 0,
        // so black stays black.
        hsv[2] = Math.max(0f, hsv[2] - 0.20f);
        newColor = Color.HSVToColor(hsv);
        return newColor;
    }

    public static float dpToPx(float dp) {
        return dpToPx(ChannelIO.getAppContext(), dp);
    }

    public static float dpToPx(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Scales by densityDpi over the 160 dpi baseline: at 480 dpi, 120 dp becomes 360 px.
        return dp * (metrics.densityDpi / 160f);
    }

    public static String getCount(Integer count) {
        return getCount(count, true);
    }

    public static String getCount(Integer count, boolean faked) {
        return getCount(count, faked, true);
    }

    public static String getCount(Integer count, boolean faked, boolean plus) {
        // With faked true, null, zero and negative counts give an empty string, while with faked
        // false the count is always rendered; counts of 100 or more show as "99+", or "99" when
        // plus is false.
        if (count != null && count > 0 || !faked) {
            return count != null && count >= 100 ? (plus ? "99+" : "99") : String.valueOf(count);
        } else {
            return "";
        }
    }

    public static Spanned getHtmlFormattedText(String text) {
        return Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY);
    }

    public static String getRandomString(int length) {
        // Each character is drawn independently from 36 digits and lowercase letters; a length of
        // 0 returns an empty string.
        final char[] chars = "0123456789abcdefghijklmnopqrstuvwxyz".toCharArray();
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder(length);
        for (int index = 0; index < length; index++) {
            char c = chars[random.nextInt(chars.length)];
            stringBuilder.append(c);
        }
        return stringBuilder.toString();
    }

    public static Point getWindowSize(Context context) {
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        return size;
    }

    public static boolean hasPermissionInManifest(Context context, String permissionName) {
        String packageName = context.getPackageName();
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(packageName, PackageManager.GET_PERMISSIONS);
            // requestedPermissions can be null when the manifest declares none, hence the check;
            // matching is exact and case-sensitive.
            final String[] declaredPermissions = packageInfo.requestedPermissions;
            if (declaredPermissions != null) {
                for (String permission : declaredPermissions) {
                    if (permission.equals(permissionName)) {
                        return true;
                    }
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            // package not found: treated as not declared
        }
        return false;
    }

    public static Point resizeImage(Context context, Point randomSize, boolean squares) {
        Point windowSize = getWindowSize(context);

        if (squares) {
            // Square mode ignores randomSize and uses the window width minus 120 dp at a 0.52
            // aspect: 1080 px at 480 dpi gives 720 by 374.
            int size = (int) (windowSize.x - Utils.dpToPx(context, 120));
            return new Point(size, (int) (size * 0.52));
        }

        int width = randomSize.x;
        int height = randomSize.y;
        // A zero window dimension would make every bound zero, so the original size is returned
        // unscaled.
        if (windowSize.x == 0 || windowSize.y == 0) {
            return new Point(width, height);
        }

        // At 1080 by 1920 px and 480 dpi the cell spans widths 648 to 720 and heights 480 to 1056.
        double cellWidthMin = windowSize.x * 6d / 10d;
        double cellWidthMax = windowSize.x - dpToPx(context, 120);
        double cellHeightMin = (double) windowSize.y * 2.5d / 10d;
        double cellHeightMax = (double) windowSize.y * 5.5d / 10d;

        double ratioOfWidth = 1;
        if (width > cellWidthMax) {
            ratioOfWidth = cellWidthMax / width;
        } else if (width < cellWidthMin) {
            ratioOfWidth = cellWidthMin / width;
        }
        double ratioOfHeight = 1;
        if (height > cellHeightMax) {
            ratioOfHeight = cellHeightMax / height;
        } else if (height < cellHeightMin) {
            ratioOfHeight = cellHeightMin / height;
        }

        double ratio = 1;
        // When one side must grow and the other shrink, no single ratio satisfies both, so
        // opposite corners of the cell are returned directly.
        if (ratioOfWidth > 1 && ratioOfHeight < 1) {
            // Conflicting ratios: fall back to fixed cell bounds
            return new Point((int) cellWidthMin, (int) cellHeightMax);
        } else if (ratioOfWidth < 1 && ratioOfHeight > 1) {
            // Conflicting ratios: fall back to fixed cell bounds
            return new Point((int) cellWidthMax, (int) cellHeightMin);
        } else if (ratioOfWidth < 1 || ratioOfHeight < 1) {
            // Shrinking uses the smaller ratio, then raises each side to the cell minimum: 2000 by
            // 1000 gives ratio 0.36, width 720 and height max(480, 360) = 480.
            ratio = Math.min(ratioOfWidth, ratioOfHeight);
            width = Math.max((int) cellWidthMin, (int) (width * ratio));
            height = Math.max((int) cellHeightMin, (int) (height * ratio));
        } else if (ratioOfWidth > 1 || ratioOfHeight > 1) {
            // Growing uses the larger ratio and caps each side at the cell maximum.
            ratio = Math.max(ratioOfWidth, ratioOfHeight);
            width = Math.min((int) cellWidthMax, (int) (width * ratio));
            height = Math.min((int) cellHeightMax, (int) (height * ratio));
        }
        return new Point(width, height);
    }

    public static Point resizeImageForGrid(Context context, int size) {
        Point windowSize = getWindowSize(context);

        int target = size;
        if (windowSize.x == 0 || windowSize.y == 0) {
            return new Point(target, target);
        }

        double minTarget = dpToPx(56);
        // At 1080 px and 480 dpi the cap is (1080 - 363) / 2 = 358.5, so a 500 px request becomes
        // 358; sizes at or below the cap come back unchanged.
        double maxTarget = (windowSize.x - dpToPx(context, 121)) / 2;
        double maxRatio = 1;
        if (target > maxTarget) {
            maxRatio = maxTarget / target;
        }

        if (maxRatio < 1) {
            target = (int) Math.max(minTarget, maxTarget);
        } else if (maxRatio > 1) {
            target = (int) Math.max(minTarget, target);
        }

        return new Point(target, target);
    }

}
