/* Stand-in for the Ximalaya open SDK (com.ximalaya.ting.android.opensdk), which no registry serves. */
package com.ximalaya.ting.android.opensdk.datatrasfer;

/** The answer to a CommonRequest call, delivered on the main thread. */
public interface IDataCallBack<T> {
    void onSuccess(T object);

    void onError(int code, String message);
}
