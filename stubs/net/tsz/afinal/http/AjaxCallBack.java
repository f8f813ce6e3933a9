// Stand-in for afinal's net.tsz.afinal.http.AjaxCallBack: the callback of FinalHttp requests.
// FinalHttp calls every method on the main thread; each does nothing until a subclass overrides it.
package net.tsz.afinal.http;

public abstract class AjaxCallBack<T> {

    /** Called before the request starts. */
    public void onStart() {
    }

    /** Called while data arrives; total is -1 when the server gives no length. */
    public void onLoading(long total, long current) {
    }

    /** Called with the result once the request has finished. */
    public void onSuccess(T t) {
    }

    /** Called when the request fails; errorNo is the HTTP status, or 0 when there was none. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
