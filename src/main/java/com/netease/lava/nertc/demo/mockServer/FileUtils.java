package com.netease.lava.nertc.demo.mockServer;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The test harness's files: the profile and crash files by name in the external storage
 * directory (beside callbackdump/ and snapshot/), and zipping files for upload.
 */
public class FileUtils {

    private static File file(String name) {
        return new File(Environment.getExternalStorageDirectory(), name);
    }

    /** 0 when the file was deleted, -1 when there was none or it could not be deleted. */
    public static int deleteProfile(String name) {
        return file(name).delete() ? 0 : -1;
    }

    /** The length in bytes, or -1 when there is no such file. */
    public static long getFileLength(String name) {
        File file = file(name);
        return file.exists() ? file.length() : -1;
    }

    /** The bytes from start up to end (at most to the end of the file), as UTF-8 text. */
    public static String readFile(String name, int start, int end) {
        try (RandomAccessFile file = new RandomAccessFile(file(name), "r")) {
            int to = (int) Math.min(end, file.length());
            byte[] bytes = new byte[Math.max(0, to - start)];
            file.seek(start);
            file.readFully(bytes);
            return new String(bytes, StandardCharsets.UTF_8);
        } catch (IOException e) {
            return "";
        }
    }

    public static void zipFiles(ArrayList<File> files, File zip) throws IOException {
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            byte[] buffer = new byte[8192];
            for (File file : files) {
                out.putNextEntry(new ZipEntry(file.getName()));
                try (FileInputStream in = new FileInputStream(file)) {
                    int n;
                    while ((n = in.read(buffer)) > 0) {
                        out.write(buffer, 0, n);
                    }
                }
                out.closeEntry();
            }
        }
    }
}
