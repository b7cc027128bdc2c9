package com.netease.yunxin.lite.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.netease.lava.webrtc.Logging;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Copies the beauty model and resources from the app's assets to a directory native code can
 * read.
 */
public class BeautyFileUtil {
    private static final String TAG = "BeautyFileUtil";
    private static final String BEAUTY_DIR = "beauty_model";
    private static final String MODEL_FILE = "model.dat";

    /**
     * The path of name inside the beauty directory; an empty name gives the directory itself.
     */
    public static String getFilePath(Context context, String name) {
        File dir = new File(context.getFilesDir(), BEAUTY_DIR);
        if (!dir.exists() && !dir.mkdirs()) {
            Logging.e(TAG, "can't create " + dir);
        }
        return name == null || name.isEmpty() ? dir.getAbsolutePath()
                : new File(dir, name).getAbsolutePath();
    }

    /**
     * Copies the model file from the assets, replacing any older copy.
     */
    public static void copyModelFiles(Context context) {
        copyAsset(context.getAssets(), MODEL_FILE, new File(getFilePath(context, MODEL_FILE)),
                true);
    }

    /**
     * Copies the asset directory and everything under it into the beauty directory. Existing files
     * are replaced only with overwrite.
     */
    public static void copyAllFiles(Context context, String assetDir, boolean overwrite) {
        copyTree(context.getAssets(), assetDir, new File(getFilePath(context, assetDir)),
                overwrite);
    }

    private static void copyTree(AssetManager assets, String assetPath, File target,
            boolean overwrite) {
        String[] children;
        try {
            children = assets.list(assetPath);
        } catch (IOException e) {
            Logging.e(TAG, "can't list " + assetPath + ": " + e.getMessage());
            return;
        }
        if (children == null || children.length == 0) {
            copyAsset(assets, assetPath, target, overwrite);
            return;
        }
        if (!target.exists() && !target.mkdirs()) {
            Logging.e(TAG, "can't create " + target);
            return;
        }
        for (String child : children) {
            copyTree(assets, assetPath + "/" + child, new File(target, child), overwrite);
        }
    }

    private static void copyAsset(AssetManager assets, String assetPath, File target,
            boolean overwrite) {
        if (target.exists() && !overwrite) {
            return;
        }
        try (InputStream in = assets.open(assetPath);
                OutputStream out = new FileOutputStream(target)) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            Logging.e(TAG, "can't copy " + assetPath + ": " + e.getMessage());
        }
    }
}
