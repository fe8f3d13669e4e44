/*
 * Holds the broadcast action name for app initialization completing.
 */
package ea.base;

public class EAConstants {

    // 关于BroadcastReceiver部分
    public static final String BROADCAST_APPINIT_COMPLETE_ACTION = "com.ea.broadcast_appinit_complete_action";
}
