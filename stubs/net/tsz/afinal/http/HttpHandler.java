// Stand-in for afinal's net.tsz.afinal.http.HttpHandler: one running download of FinalHttp.
// It fetches the URL on a background thread, writes it to the target file and reports to its
// AjaxCallBack on the main thread.
package net.tsz.afinal.http;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Unlike afinal's HttpHandler, which can be halted mid-download with stop(), this stub has no stop
 * or cancel method, so once FinalHttp's thread pool runs it, it reads until the stream ends or an
 * IOException occurs.
 */
public class HttpHandler<T> implements Runnable {

    /** Progress is reported at most once per this many milliseconds, plus once at the end. */
    private static final long PROGRESS_INTERVAL_MS = 1000;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String url;
    private final File target;
    private final AjaxCallBack<File> callBack;

    public HttpHandler(String url, String target, AjaxCallBack<File> callBack) {
        this.url = url;
        this.target = new File(target);
        this.callBack = callBack;
    }

    @Override
    public void run() {
        HttpURLConnection connection = null;
        int status = 0;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setInstanceFollowRedirects(true);
            status = connection.getResponseCode();
            if (status < 200 || status >= 300) {
                fail(new IOException("HTTP " + status + " for " + url), status,
                        connection.getResponseMessage());
                return;
            }
            final long total = connection.getContentLengthLong();
            File parent = target.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            long current = 0;
            long lastReport = 0;
            InputStream in = connection.getInputStream();
            OutputStream out = new FileOutputStream(target);
            try {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    current += read;
                    long now = SystemClock.uptimeMillis();
                    if (now - lastReport >= PROGRESS_INTERVAL_MS) {
                        lastReport = now;
                        postLoading(total, current);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            postLoading(total, current);
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    callBack.onSuccess(target);
                }
            });
        } catch (IOException e) {
            fail(e, status, e.getMessage());
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    private void postLoading(final long total, final long current) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current);
            }
        });
    }

    private void fail(final Throwable error, final int errorNo, final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(error, errorNo, message);
            }
        });
    }
}
