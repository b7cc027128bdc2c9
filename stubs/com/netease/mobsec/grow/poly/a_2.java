// Stand-in for the maker's closed security library (native code, its own server) that the device
// token fetch calls: it starts, but no identifier is available from it, so every request answers
// nothing and nothing is decoded.
package com.netease.mobsec.grow.poly;

import android.content.Context;
import android.content.res.AssetManager;

public class a_2 {

    /** Library start with the app's assets; there is nothing to load here. */
    public static boolean e6615a3e4d79(Context context, AssetManager assets, String first, String second) {
        return context != null;
    }

    /** The token request for the given ids: no identifier is available, so no reply. */
    public static byte[] aec4f0df9b91(Context context, String oaid, String aaid) {
        return null;
    }

    /** The token in a reply's data: none is available. */
    public static String wwy66f7bc987(Context context, String data) {
        return null;
    }
}
