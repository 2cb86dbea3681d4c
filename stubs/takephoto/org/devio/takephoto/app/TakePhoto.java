// Stand-in for the TakePhoto library: only the members this app calls. Camera and gallery are
// the pictures the run names in the system property "takephoto.pictures" (image paths separated
// by File.pathSeparator). The camera stores the first of them at the output Uri; the gallery
// gives up to the limit of them as they are. With compression enabled each picture is scaled to
// the configured width and height and saved as JPEG no larger than the configured size in the
// cache dir. The result goes to the activity on the main looper: takeCancel when no picture is
// named, takeFail when one cannot be read or written.
package org.devio.takephoto.app;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.LubanOptions;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

public class TakePhoto {

    public static final String PICTURES_PROPERTY = "takephoto.pictures";

    private final TakePhotoActivity mActivity;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private CompressConfig mCompressConfig;

    TakePhoto(TakePhotoActivity activity) {
        mActivity = activity;
    }

    public void onEnableCompress(CompressConfig config, boolean showCompressDialog) {
        mCompressConfig = config;
    }

    public void setTakePhotoOptions(TakePhotoOptions options) {
    }

    public void onPickFromCapture(Uri outPutUri) {
        pick(outPutUri, 1, TImage.FromType.CAMERA);
    }

    public void onPickMultiple(int limit) {
        pick(null, limit, TImage.FromType.OTHER);
    }

    private void pick(final Uri outPutUri, final int limit, final TImage.FromType fromType) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                String pictures = System.getProperty(PICTURES_PROPERTY, "");
                if (pictures.isEmpty()) {
                    mActivity.takeCancel();
                    return;
                }
                String[] paths = pictures.split(File.pathSeparator);
                ArrayList<TImage> images = new ArrayList<>();
                try {
                    for (int i = 0; i < paths.length && images.size() < limit; i++) {
                        String path = paths[i];
                        if (outPutUri != null) {
                            copy(new File(path), new File(outPutUri.getPath()));
                            path = outPutUri.getPath();
                        }
                        TImage image = TImage.of(path, fromType);
                        if (mCompressConfig != null) {
                            compress(image, i);
                        }
                        images.add(image);
                    }
                } catch (IOException e) {
                    mActivity.takeFail(TResult.of(images), e.toString());
                    return;
                }
                mActivity.takeSuccess(TResult.of(images));
            }
        });
    }

    private void compress(TImage image, int index) throws IOException {
        LubanOptions options = mCompressConfig.getLubanOptions();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(image.getOriginalPath(), bounds);
        BitmapFactory.Options decode = new BitmapFactory.Options();
        decode.inSampleSize = 1;
        while (bounds.outWidth / decode.inSampleSize > options.getMaxWidth()
                || bounds.outHeight / decode.inSampleSize > options.getMaxHeight()) {
            decode.inSampleSize *= 2;
        }
        Bitmap bitmap = BitmapFactory.decodeFile(image.getOriginalPath(), decode);
        if (bitmap == null) {
            throw new IOException("cannot read " + image.getOriginalPath());
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int quality = 90;
        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > options.getMaxSize() && quality > 10) {
            quality -= 10;
            out.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        bitmap.recycle();
        File file = new File(mActivity.getCacheDir(), "takephoto_" + System.currentTimeMillis() + "_" + index + ".jpg");
        OutputStream fileOut = new FileOutputStream(file);
        try {
            out.writeTo(fileOut);
        } finally {
            fileOut.close();
        }
        image.setCompressPath(file.getPath());
        image.setCompressed(true);
        if (!mCompressConfig.isEnableReserveRaw() && image.getFromType() == TImage.FromType.CAMERA) {
            new File(image.getOriginalPath()).delete();
        }
    }

    private static void copy(File from, File to) throws IOException {
        InputStream in = new FileInputStream(from);
        try {
            OutputStream out = new FileOutputStream(to);
            try {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
    }
}
