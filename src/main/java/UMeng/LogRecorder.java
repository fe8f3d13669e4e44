/*
 * Queues analytics events and forwards them to UMengRecordManager on one background thread, so
 * addLog only enqueues work. Each LogBody becomes an AddLogTask. A body with no parameter is sent
 * as a plain event; otherwise its parameter is turned into a string map first. The single worker
 * runs tasks in the order they were added.
 */
package UMeng;

import android.text.TextUtils;

import ea.EAApplication;

import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class LogRecorder {

    private static LogRecorder instance;
    private EAApplication app;
    private LinkedBlockingQueue<Runnable> taskQueue;
    private ThreadPoolExecutor taskExecutor;

    private LogRecorder(EAApplication app) {
        this.app = app;
        //初始化统计设置
        UMengRecordManager.getInstance();
        this.taskQueue = new LinkedBlockingQueue<Runnable>();
        // One core thread, one maximum thread and an unbounded queue mean tasks run one at a time,
        // in submission order.
        this.taskExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS, taskQueue);
    }

    public static LogRecorder getInstance() {
        synchronized (LogRecorder.class) {
            if (instance == null) {
                instance = new LogRecorder(EAApplication.self);
            }

            return instance;
        }
    }

    public void addLog(LogBody body) {
        taskExecutor.execute(new AddLogTask(body));
    }

    /**
     * 添加一条新日志的任务
     *
     */
    private final class AddLogTask implements Runnable {
        private LogBody body;

        public AddLogTask(LogBody body) {
            this.body = body;
        }

        @Override
        public void run() {
            try {
                String param = body.getParam();
                if (TextUtils.isEmpty(param)) {
                    UMengRecordManager.getInstance().onEvent(app, body.getID());
                } else {
                    JSONObject jo;
                    // A parameter that is not valid JSON, such as abc, is wrapped as
                    // {"param":"abc"} instead.
                    try {
                        jo = new JSONObject(param);
                    } catch (Exception e) {
                        jo = new JSONObject();
                        try {
                            jo.put("param", param);
                        } catch (JSONException e1) {
                        }
                    }

                    HashMap<String, String> map = new HashMap<String, String>();
                    Iterator<String> keys = jo.keys();
                    boolean hasKeys = false;
                    while (keys.hasNext()) {
                        hasKeys = true;
                        String key = keys.next();
                        String value = jo.optString(key, "");
                        // Values that are empty or the text null are dropped, so {"a":"","b":"x"}
                        // sends only b.
                        if (!TextUtils.isEmpty(value) && !"null".equals(value)) {
                            map.put(key, value);
                        }
                    }
                    // An object with no keys, such as {}, sends nothing, but one whose keys were
                    // all dropped still sends an empty map.
                    if (hasKeys) {
                        UMengRecordManager.getInstance().onEvent(app, body.getID(), map);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
