/*
 * Computes MD5 digests of strings or byte arrays and turns the raw digest into text with the video
 * encoder class's hex helper. Strings are encoded as UTF-8 before hashing, and a capped variant
 * can shorten the result.
 */
package com.netease.lava.nertc.demo.utils;

import com.netease.lava.nertc.demo.codec.DemoVideoHardEncoder;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.util.Random;

public class MD5 {

    public static String md5(String string) {
        // Null or empty input returns null rather than a digest.
        if (string != null && string.length() >= 1) {
            try {
                return md5(string.getBytes("UTF-8"));
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException(e.getMessage(), e);
            }
        } else {
            return null;
        }
    }

    public static String md5(String string, int max) {
        String md5str = md5(string);
        if (md5str == null) {
            return null;
        }
        int len = md5str.length();
        // Shortening picks max characters from random positions, with repeats possible, so the
        // result varies between calls. A max of 0 or less, or at least the length, keeps the full
        // string.
        if (len > max && max > 0) {
            Random random = new Random();
            StringBuilder sb = new StringBuilder();

            for (int i = 0; i < max; ++i) {
                sb.append(md5str.charAt(random.nextInt(len)));
            }

            md5str = sb.toString();
        }

        return md5str;
    }

    public static String md5(byte[] bytes) {
        try {
            MessageDigest e = MessageDigest.getInstance("MD5");
            return DemoVideoHardEncoder.byteToHex(e.digest(bytes));
        } catch (Exception e1) {
            throw new RuntimeException(e1.getMessage(), e1);
        }
    }

}
