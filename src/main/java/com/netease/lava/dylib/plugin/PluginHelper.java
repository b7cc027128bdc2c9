/*
 * Holds one process-wide native instance address for the plugin and logs each read and write.
 */
package com.netease.lava.dylib.plugin;

import com.netease.lava.webrtc.Logging;

public class PluginHelper {
    static public long staticPtr = 0;

    public static Object getClassLoader() {
        return PluginHelper.class.getClassLoader();
    }

    public static long getInstanceAddrPtr() {
        Logging.i("Noel PluginHelper ", "getInstanceAddrPtr： " + staticPtr);
        return staticPtr;
    }

    public static long setInstanceAddrPtr(long ptr) {
        Logging.i("Noel PluginHelper ", "setInstanceAddrPtr: " + ptr);
        // Only a zero address is replaced, and then 0 is returned; once it is set, later calls
        // keep it and return it.
        if (staticPtr == 0) {
            staticPtr = ptr;
            // plugin have default initialize.
            return 0;
        }
        return staticPtr;
    }
}
