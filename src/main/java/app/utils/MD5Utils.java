/*
 * Hashes the UTF-8 bytes of a non-empty string with a MessageDigest and formats the digest as a
 * BigInteger; null or empty input throws IllegalArgumentException, and failures in the digest step
 * are logged and give null.
 */
package app.utils;

import android.text.TextUtils;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.security.MessageDigest;

public class MD5Utils {

    public static final Logger LOG = new Logger("MD5Utils");

    public static String md5(String content) {
        if (TextUtils.isEmpty(content)) {
            throw new IllegalArgumentException("md5, invalid input data:" + content);
        }
        try {
            MessageDigest digest = MessageDigest.getInstance("");
            byte[] b = digest.digest(content.getBytes(Charset.forName("UTF-8")));
            // Signum 1 reads the digest bytes as an unsigned magnitude, so the number is never
            // negative.
            BigInteger bigInteger = new BigInteger(1, b);
            return String.format("", bigInteger);
        } catch (Exception e) {
            LOG.logException("md5, caught exception", e);
        }
        return null;
    }

}
