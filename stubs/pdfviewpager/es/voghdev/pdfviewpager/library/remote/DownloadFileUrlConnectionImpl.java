// Stand-in for the PdfViewPager library: only the members this app calls. Downloads with
// HttpURLConnection on a background thread and calls the listener through the given handler
// (progress in bytes; total is -1 when the server sends no length). The caller picks the
// destination path (e.g. in the context's cache dir); the context is taken for the library's
// signature only.
package es.voghdev.pdfviewpager.library.remote;

import android.content.Context;
import android.os.Handler;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadFileUrlConnectionImpl implements DownloadFile {

    private final Handler mUiThread;
    private final Listener mListener;

    public DownloadFileUrlConnectionImpl(Context context, Handler uiThread, Listener listener) {
        mUiThread = uiThread;
        mListener = listener;
    }

    @Override
    public void download(final String url, final String destinationPath) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                        throw new IOException("HTTP " + connection.getResponseCode() + " for " + url);
                    }
                    final int total = connection.getContentLength();
                    File file = new File(destinationPath);
                    file.getParentFile().mkdirs();
                    InputStream in = connection.getInputStream();
                    OutputStream out = new FileOutputStream(file);
                    byte[] buffer = new byte[8192];
                    int read;
                    int count = 0;
                    while ((read = in.read(buffer)) != -1) {
                        out.write(buffer, 0, read);
                        count += read;
                        final int progress = count;
                        mUiThread.post(new Runnable() {
                            @Override
                            public void run() {
                                mListener.onProgressUpdate(progress, total);
                            }
                        });
                    }
                    out.close();
                    in.close();
                    connection.disconnect();
                    mUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onSuccess(url, destinationPath);
                        }
                    });
                } catch (final Exception e) {
                    mUiThread.post(new Runnable() {
                        @Override
                        public void run() {
                            mListener.onFailure(e);
                        }
                    });
                }
            }
        }).start();
    }
}
