package com.netease.lava.nertc.demo.utils;

import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies assets to the file system.
 */
public class AssetUtils {
    private static final String TAG = "AssetUtils";

    /**
     * An asset folder becomes the folder destPath with its contents copied into it, file by file;
     * a single asset becomes the file destPath. An existing file is kept unless overwrite is set.
     */
    public static void copyAssetRecursive(AssetManager am, String assetPath, String destPath, boolean overwrite) {
        try {
            String[] children = am.list(assetPath);
            if (children != null && children.length > 0) {
                new File(destPath).mkdirs();
                for (String child : children) {
                    copyAssetRecursive(am, assetPath + "/" + child, destPath + "/" + child, overwrite);
                }
                return;
            }
            File dest = new File(destPath);
            if (dest.exists() && !overwrite) {
                return;
            }
            File parent = dest.getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            try (InputStream in = am.open(assetPath); OutputStream out = new FileOutputStream(dest)) {
                byte[] buffer = new byte[8192];
                int len;
                while ((len = in.read(buffer)) > 0) {
                    out.write(buffer, 0, len);
                }
            }
        } catch (IOException e) {
            Log.e(TAG, "copy " + assetPath + " to " + destPath + " failed", e);
        }
    }
}
