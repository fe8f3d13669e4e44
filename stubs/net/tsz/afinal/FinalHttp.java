/* Stand-in for the afinal library (net.tsz.afinal), which no registry serves. */
package net.tsz.afinal;

import android.os.Handler;
import android.os.Looper;

import net.tsz.afinal.http.AjaxCallBack;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/** HTTP client: download() fetches a URL into a file on a worker thread. */
public class FinalHttp {
    private final Handler main = new Handler(Looper.getMainLooper());

    /**
     * Returns nothing and reports no start or progress to the callback, unlike afinal, whose
     * download returns an HttpHandler that can stop the transfer and calls the callback's onStart
     * and onLoading as it goes.
     */
    public void download(final String url, final String target, final AjaxCallBack<File> callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                int status = -1;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try {
                        status = connection.getResponseCode();
                        if (status / 100 != 2) {
                            throw new IOException("HTTP " + status + " for " + url);
                        }
                        final File file = new File(target);
                        InputStream in = connection.getInputStream();
                        OutputStream out = new FileOutputStream(file);
                        try {
                            byte[] buf = new byte[8192];
                            for (int n; (n = in.read(buf)) > 0; ) {
                                out.write(buf, 0, n);
                            }
                        } finally {
                            out.close();
                            in.close();
                        }
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                callBack.onSuccess(file);
                            }
                        });
                    } finally {
                        connection.disconnect();
                    }
                } catch (final Exception e) {
                    new File(target).delete();
                    final int errorNo = status / 100 == 2 ? -1 : status;
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            callBack.onFailure(e, errorNo, String.valueOf(e.getMessage()));
                        }
                    });
                }
            }
        }).start();
    }
}
