package com.netease.yunxin.lite.util;

import android.content.ContentResolver;
import android.content.Context;
import android.net.Uri;
import android.os.ParcelFileDescriptor;

import com.netease.lava.webrtc.Logging;

/**
 * File paths for native code.
 */
public class FileUtil {
    private static final String TAG = "FileUtil";

    /**
     * Native code opens plain paths only. A content URI is opened here and handed on as the path
     * of its file descriptor; any other path is returned as it is.
     */
    public static String getContentFileFDForNative(Context context, String path) {
        if (context == null || path == null || !path.startsWith(ContentResolver.SCHEME_CONTENT)) {
            return path;
        }
        try {
            ParcelFileDescriptor descriptor =
                    context.getContentResolver().openFileDescriptor(Uri.parse(path), "r");
            if (descriptor == null) {
                return path;
            }
            return "/proc/self/fd/" + descriptor.detachFd();
        } catch (Exception e) {
            Logging.e(TAG, "can't open " + path + ": " + e.getMessage());
            return path;
        }
    }
}
