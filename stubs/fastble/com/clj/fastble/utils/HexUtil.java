// Stand-in for the FastBle library: only the members this app calls. Hex text to bytes and back.
package com.clj.fastble.utils;

public class HexUtil {

    /**
     * Two lowercase hex digits per byte, separated by spaces when addSpace is set.
     */
    public static String formatHexString(byte[] data, boolean addSpace) {
        if (data == null || data.length < 1)
            return null;
        StringBuilder sb = new StringBuilder();
        for (byte b : data) {
            sb.append(String.format("%02x", b & 0xFF));
            if (addSpace)
                sb.append(" ");
        }
        return sb.toString().trim();
    }

    /**
     * Each pair of hex digits (either case) becomes one byte; an odd last digit is dropped.
     */
    public static byte[] hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals(""))
            return null;
        byte[] d = new byte[hexString.length() / 2];
        for (int i = 0; i < d.length; i++) {
            d[i] = (byte) Integer.parseInt(hexString.substring(2 * i, 2 * i + 2), 16);
        }
        return d;
    }
}
