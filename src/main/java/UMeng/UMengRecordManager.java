/*
 * Wraps the analytics SDK's MobclickAgent. Lifecycle, page and event calls are forwarded only
 * while the static isOpen flag is true, and SDK exceptions from them are printed instead of
 * thrown. Sign-in and sign-off calls ignore isOpen and have no try block. initManager turns off
 * debug mode and automatic activity duration tracking, and getInstance lazily builds one shared
 * instance under a class lock.
 */
package UMeng;

import android.content.Context;

import com.umeng.analytics.MobclickAgent;

import ea.EAApplication;

import java.util.HashMap;

/**
 * 统计功能的管理类
 */
public class UMengRecordManager extends UMengBaseManager {

    private static UMengRecordManager instance;
    /**
     * Public and static, so setting it to false anywhere silences every guarded call on every
     * instance.
     */
    public static boolean isOpen = true;

    public UMengRecordManager(EAApplication app) {
        super(app);
    }

    public static UMengRecordManager getInstance() {
        synchronized (UMengRecordManager.class) {
            if (instance == null) {
                instance = new UMengRecordManager(EAApplication.self);
            }
            return instance;
        }
    }

    @Override
    protected void initManager() {
        //测试模式
        MobclickAgent.setDebugMode(false);
        //关闭Activity自动时长统计
        MobclickAgent.openActivityDurationTrack(false);
    }

    public void onKillProcess() {
        if (isOpen) {
            try {
                MobclickAgent.onKillProcess(mApp);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPause(Context c) {
        if (isOpen) {
            try {
                MobclickAgent.onPause(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onResume(Context c) {
        if (isOpen) {
            try {
                MobclickAgent.onResume(c);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public void signIn(String userID) {
        MobclickAgent.onProfileSignIn(userID);
    }

    public void signIn(String Provider, String userID) {
        MobclickAgent.onProfileSignIn(Provider, userID);
    }

    public void signOff() {
        MobclickAgent.onProfileSignOff();
    }

    /**
     * onPageStart and onPageEnd take the same page name so the SDK can pair them into one
     * duration.
     */
    public void onPageStart(String msg) {
        if (isOpen) {
            try {
                MobclickAgent.onPageStart(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onPageEnd(String msg) {
        if (isOpen) {
            try {
                MobclickAgent.onPageEnd(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onEvent(Context context, String eventId) {
        if (isOpen) {
            try {
                MobclickAgent.onEvent(context, eventId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * LogRecorder calls this with the page_button id and the filtered parameter map.
     */
    public void onEvent(Context context, String eventId, HashMap<String, String> map) {
        if (isOpen) {
            try {
                MobclickAgent.onEvent(context, eventId, map);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
