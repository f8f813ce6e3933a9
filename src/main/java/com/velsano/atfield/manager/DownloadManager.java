/*
 * Downloads a URL to a file through FinalHttp. It writes first to the target path with an
 * underscore appended, renames that file to the target on success, and passes each start, progress
 * and failure event on to the caller's callback.
 */
package com.velsano.atfield.manager;

import java.io.File;

import net.tsz.afinal.FinalHttp;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.HttpHandler;

public enum DownloadManager {
    INSTANCE;

    public static HttpHandler<File> download(String url, String target, final AjaxCallBack<File> callback){
        // A null URL gives null, and the callback is never called.
        if (url == null) {
            return null;
        }

        // Download to a temporary name; the trailing '_' is stripped once the download succeeds
        String tempTarget = target + "_";

        // Only spaces are encoded; every other character in the URL is sent unchanged.
        url = url.replaceAll(" ", "%20");

        return new FinalHttp().download(url, tempTarget, new AjaxCallBack<File>() {
            @Override
            public void onStart() {
                super.onStart();
                callback.onStart();
            }

            @Override
            public void onFailure(Throwable error, int errorNo, String strMsg) {
                super.onFailure(error, errorNo, strMsg);
                callback.onFailure(error, errorNo, strMsg);
            }

            @Override
            public void onLoading(long total, long current) {
                super.onLoading(total, current);
                callback.onLoading(total, current);
            }

            @Override
            public void onSuccess(File file) {
                super.onSuccess(file);

                // Drops the last character of the path, which is the '_' added above. If the
                // rename fails, the caller receives the underscored file instead.
                File renamed = new File(file.getPath().substring(0, file.getPath().length() - 1));
                if (file.renameTo(renamed)) {
                    callback.onSuccess(renamed);
                } else {
                    callback.onSuccess(file);
                }
            }
        });
    }
}
