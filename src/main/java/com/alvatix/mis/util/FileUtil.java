/*
 * Helpers that copy raw resources and files, read a text asset into a string, and write text, JPEG
 * bitmaps and downloaded streams to external storage. Most methods report failure through their
 * return value (false, null or an empty string) instead of throwing. copyRawFile and createFile
 * can let exceptions reach the caller. saveInfo2File relies on fileExist and createFile to prepare
 * its target before writing.
 */
package com.alvatix.mis.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class FileUtil {

    /**
     * Copies the raw resource with this id into toPathStr in 1024-byte chunks. An empty path
     * returns at once, and a failed createNewFile returns without copying.
     */
    public static void copyRawFile(Context context, String toPathStr, int id) throws Exception {
        if (TextUtils.isEmpty(toPathStr)) {
            return;
        }

        File toPath = new File(toPathStr);
        // An existing target is deleted and recreated below. Otherwise any missing parent
        // directories are made first.
        if (toPath.exists()) {
            toPath.delete();
        } else {
            File parent = toPath.getParentFile();
            if (!parent.exists()) {
                parent.mkdirs();
            }
        }

        if (!toPath.exists()) {
            try {
                toPath.createNewFile();
            } catch (IOException e) {
                return;
            }
        }

        InputStream is = context.getApplicationContext().getResources().openRawResource(id);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(toPathStr);
            byte[] readData = new byte[1024];
            int i = 0;

            while ((i = is.read(readData)) > 0) {
                fos.write(readData, 0, i);
            }
        } finally {
            if (is != null) {
                is.close();
            }

            if (fos != null) {
                fos.close();
            }
        }
    }

    /**
     * Truncates any existing newPath. Any exception is printed and becomes false, and
     * try-with-resources closes both streams.
     */
    public static boolean copyFile(String oldPath, String newPath) {
        try (InputStream inStream = new FileInputStream(oldPath);
             FileOutputStream fs = new FileOutputStream(newPath)) {
            int byteread = 0;
            byte[] buffer = new byte[1024];
            while ((byteread = inStream.read(buffer)) > 0) {
                fs.write(buffer, 0, byteread);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Renames only when the source exists and the target does not, so an existing target is never
     * replaced. The result of renameTo is not passed back.
     */
    public static void renameFile(File oldPath, File newPath) {
        if (!oldPath.exists()) {
            return;
        }

        if (!newPath.exists()) {
            oldPath.renameTo(newPath);
        }
    }

    /**
     * Uses the platform default charset and rejoins lines with "\n", so every line ends in a
     * newline, the last one included: "a\r\nb" becomes "a\nb\n".
     */
    public static String getStrFromAsset(Context context, String fileName) {
        InputStream in = null;
        InputStreamReader reader = null;
        BufferedReader br = null;
        String content = "";
        try {
            in = context.getAssets().open(fileName);
            reader = new InputStreamReader(in);
            br = new BufferedReader(reader);
            StringBuffer sb = new StringBuffer("");
            String str = "";
            while ((str = br.readLine()) != null) {
                sb.append(str);
                sb.append("\n");
            }
            // content is set only after the whole loop finishes, so a failure while opening or
            // reading leaves it as the empty string.
            content = sb.toString();
            br.close();
            reader.close();
        } catch (Exception e) {
            // 读取失败时返回已读到的内容
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * Overwrites myfile/text.txt under external storage using the default charset and returns the
     * bare name "text.txt", not a path. If storage is not mounted, nothing is written but the name
     * is still returned. Null comes back only when an exception is thrown.
     */
    public static String saveInfo2File(String content) {
        String fileName = "text.txt";
        try {
            String sdCardDir = Environment.getExternalStorageDirectory() + "/myfile/";
            if (Environment.getExternalStorageState().equals(
                    Environment.MEDIA_MOUNTED)) {
                if (!fileExist(sdCardDir, fileName)) {
                    createFile(sdCardDir, fileName);
                }
                try (FileOutputStream fos = new FileOutputStream(sdCardDir + fileName)) {
                    fos.write(content.getBytes());
                }
            }
        } catch (Exception e) {
            return null;
        }
        return fileName;
    }

    /**
     * fileDir and fileName are joined without a separator, so fileDir must end with "/", as the
     * directory in saveInfo2File does.
     */
    public static boolean fileExist(String fileDir, String fileName) {
        File file = new File(fileDir + fileName);
        return file.exists() && !file.isDirectory();
    }

    /**
     * Returns the File whether it was just created or already existed. An IOException from
     * createNewFile propagates to the caller.
     */
    public static File createFile(String folderPath, String fileName)
            throws IOException {
        File destDir = new File(folderPath);
        if (!destDir.exists()) {
            destDir.mkdirs();
        }
        File file = new File(folderPath + "/" + fileName);
        if (!file.exists())
            file.createNewFile();
        return file;
    }

    /**
     * 保存Bitmap到文件(JPEG格式)
     *
     * @param bm       要保存的Bitmap
     * @param file     保存的目标文件
     */
    public static boolean saveBitmap(Context context, Bitmap bm, File file) {
        // Writes JPEG at quality 80 over any existing file. True comes back only when compress,
        // flush and close all finish without an IOException.
        boolean saveFlag = false;
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bm.compress(Bitmap.CompressFormat.JPEG, 80, fos);
            fos.flush();
            fos.close();
            saveFlag = true;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return saveFlag;
    }

    /**
     * 文件下载保存到sdcard
     *
     * @param fileName    保存的文件名
     * @param inputStream 下载的数据流
     */
    public static String saveDownloadFile(Context context, String fileName, InputStream inputStream) {
        // Any existing file with this name in the mis directory is overwritten.
        File mFile = new File(Environment.getExternalStorageDirectory() + "/mis/", fileName);
        try {
            if (!mFile.getParentFile().exists()) {
                mFile.getParentFile().mkdirs();
            }
            // Closing the BufferedInputStream also closes the caller's inputStream, so the caller
            // must not reuse it afterwards.
            try (BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
                 FileOutputStream fileOutputStream = new FileOutputStream(mFile)) {
                byte[] temp = new byte[1024];
                int i = 0;
                while ((i = bufferedInputStream.read(temp)) != -1) {
                    fileOutputStream.write(temp, 0, i);
                    fileOutputStream.flush();
                }
            }
            // The media scanner broadcast makes the new file visible to apps that browse media.
            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            Uri uri = Uri.fromFile(mFile);
            intent.setData(uri);
            context.sendBroadcast(intent);

        } catch (Exception e) {
            // Any failure, the broadcast included, deletes the partly written file and returns
            // null.
            e.printStackTrace();
            mFile.delete();
            return null;
        }
        return mFile.getAbsolutePath();
    }
}
