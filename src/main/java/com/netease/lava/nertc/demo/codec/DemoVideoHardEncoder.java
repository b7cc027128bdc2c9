package com.netease.lava.nertc.demo.codec;

/**
 * Hex helper of the codec tools: the bytes as two lower-case hex digits each.
 */
public class DemoVideoHardEncoder {

    public static String byteToHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(Character.forDigit((b >> 4) & 0xF, 16)).append(Character.forDigit(b & 0xF, 16));
        }
        return sb.toString();
    }
}
