/* Stand-in for the afinal library (net.tsz.afinal), which no registry serves. */
package net.tsz.afinal.http;

/** The outcome of a FinalHttp request, told on the main thread. */
public abstract class AjaxCallBack<T> {
    public void onSuccess(T t) {
    }

    /** errorNo is the HTTP status, or -1 when no answer came. */
    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
