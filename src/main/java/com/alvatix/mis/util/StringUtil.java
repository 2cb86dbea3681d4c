/*
 * String helpers that fall back to fixed defaults on empty or unparsable input. Also ZXing helpers
 * that turn a BitMatrix into a black-and-white Bitmap, including encoding text as a QR code.
 */
package com.alvatix.mis.util;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Hashtable;

/**
 * 操作字符串的工具类
 */
public class StringUtil {

    /**
     * Returns -1 when either string is null or empty.
     */
    public static int indexOf(String str, String ptr) {
        if (TextUtils.isEmpty(str) || TextUtils.isEmpty(ptr)) {
            return -1;
        }

        return str.indexOf(ptr);
    }

    /**
     * Returns -1 for null, empty or unparsable input such as "12a", so a failure cannot be told
     * apart from a real "-1".
     */
    public static int convertStringToInt(String value) {
        if (TextUtils.isEmpty(value))
            return -1;

        int ret = -1;
        try {
            ret = Integer.parseInt(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * Same pattern as convertStringToInt, but the fallback is 0.0.
     */
    public static double convertStringToDouble(String value) {
        if (TextUtils.isEmpty(value))
            return 0.0;

        double ret = 0.0;
        try {
            ret = Double.parseDouble(value);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return ret;
    }

    /**
     * 如果是空返回空字符串，否则返回原内容
     */
    public static String toString(CharSequence text) {
        return text == null ? "" : text.toString();
    }

    public static Bitmap bitMatrix2Bitmap(BitMatrix matrix) {
        int w = matrix.getWidth();
        int h = matrix.getHeight();
        int[] rawData = new int[w * h];
        // i is the column and j the row, and pixels are stored row by row. With w = 3, the module
        // at column 2, row 1 lands at index 2 + 1 × 3 = 5.
        for (int i = 0; i < w; i++) {
            for (int j = 0; j < h; j++) {
                int color = Color.WHITE;
                if (matrix.get(i, j)) {
                    color = Color.BLACK;
                }
                rawData[i + (j * w)] = color;
            }
        }
        // RGB_565 has no alpha channel, which is enough for pure black and white.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
        bitmap.setPixels(rawData, 0, w, 0, 0, w, h);
        return bitmap;
    }

    public static Bitmap create2DCode(String str, int width, int height) {
        try {
            Hashtable<EncodeHintType, Object> hints = new Hashtable<>();
            hints.put(EncodeHintType.CHARACTER_SET, "utf-8");
            // Level H gives the highest error correction. A margin of 1 keeps a one-module quiet
            // zone instead of ZXing's wider default.
            hints.put(EncodeHintType.ERROR_CORRECTION, ErrorCorrectionLevel.H);
            /* 设置二维码边的空度，非负数 */
            hints.put(EncodeHintType.MARGIN, 1);
            // Any encoding failure is swallowed, and the method then returns null.
            BitMatrix matrix = new QRCodeWriter().encode(str, BarcodeFormat.QR_CODE, width, height,
                    hints);
            int w = matrix.getWidth();
            int h = matrix.getHeight();
            int[] pixels = new int[w * h];// 逐行扫描矩阵，黑点为黑色，其余为白色
            for (int y = 0; y < h; y++) {
                for (int x = 0; x < w; x++) {
                    if (matrix.get(x, y)) {
                        pixels[y * w + x] = Color.BLACK;
                    } else {
                        pixels[y * w + x] = Color.WHITE;
                    }

                }
            }
            Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, w, 0, 0, w, h);// 通过像素数组生成bitmap
            return bitmap;
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * 删除白边
     */
    private static BitMatrix deleteWhite(BitMatrix matrix) {
        // getEnclosingRectangle gives the left, top, width and height of the set modules. The
        // loops copy from that offset into a new matrix anchored at 0,0.
        int[] rec = matrix.getEnclosingRectangle();
        int resWidth = rec[2] + 1;
        int resHeight = rec[3] + 1;
        BitMatrix resMatrix = new BitMatrix(resWidth, resHeight);
        resMatrix.clear();
        for (int i = 0; i < resWidth; i++) {
            for (int j = 0; j < resHeight; j++) {
                if (matrix.get(i + rec[0], j + rec[1]))
                    resMatrix.set(i, j);
            }
        }
        return resMatrix;
    }
}
