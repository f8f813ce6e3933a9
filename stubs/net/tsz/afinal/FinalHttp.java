// Stand-in for afinal's net.tsz.afinal.FinalHttp: HTTP client whose download() fetches a URL into
// a file on a background thread and reports through AjaxCallBack on the main thread.
package net.tsz.afinal;

import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class FinalHttp {

    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "FinalHttp-download");
            thread.setDaemon(true);
            return thread;
        }
    });

    public FinalHttp() {
    }

    /**
     * Downloads url into the file target, replacing it. Called on the main thread: onStart runs
     * at once, the other callbacks are posted to the main thread as the download proceeds.
     */
    public HttpHandler<File> download(String url, String target, AjaxCallBack<File> callBack) {
        HttpHandler<File> handler = new HttpHandler<File>(url, target, callBack);
        callBack.onStart();
        EXECUTOR.execute(handler);
        return handler;
    }
}
