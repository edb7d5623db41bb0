/*
 * Looks up resources by name in the context's own package with getIdentifier. An unknown name
 * yields id 0.
 */
package com.pritatix.sdk.util;

import android.content.Context;

/**
 * 按名称查找资源
 */
public class ResUtil {

    public static int getResId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * With id 0, Context.getString throws Resources.NotFoundException.
     */
    public static String getString(Context context, String name) {
        return context.getString(getResId(context, "string", name));
    }

    public static int getMipmapId(Context context, String name) {
        return getResId(context, "mipmap", name);
    }
}
