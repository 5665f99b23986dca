/*
 * Looks up resource ids by name in the context returned by Pangolin.getAppContext(), searching
 * that context's own package. Each method picks one resource type (id, layout, style, string or
 * color). Resources.getIdentifier returns 0 when no resource matches.
 */
package com.norlanex.adsdk.utils;

import android.content.Context;
import android.content.res.Resources;

import com.norlanex.adsdk.Pangolin;

public class ResourceUtil {
    public static Resources getResource() {
        Context context = Pangolin.getAppContext();
        return context.getResources();
    }

    public static int getId(String name) {
        Context context = Pangolin.getAppContext();
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    public static int getLayoutId(String name) {
        Context context = Pangolin.getAppContext();
        return context.getResources().getIdentifier(name, "layout", context.getPackageName());
    }

    public static int getStyleId(String name) {
        Context context = Pangolin.getAppContext();
        return context.getResources().getIdentifier(name, "style", context.getPackageName());
    }

    public static int getStringId(String name) {
        Context context = Pangolin.getAppContext();
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static String getString(String name) {
        Context context = Pangolin.getAppContext();
        int id = getStringId(name);
        // A name with no matching string resource yields id 0, so this returns null instead of
        // calling getString.
        if (id > 0) {
            return context.getString(id);
        }
        return null;
    }

    public static int getColorId(String name) {
        Context context = Pangolin.getAppContext();
        return context.getResources().getIdentifier(name, "color", context.getPackageName());
    }
}
