package ximalaya.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import ea.EAApplication;

import ximalaya.constants.XMLY_Constants;

/**
 * Receives the buttons of the online-audio notification (NotifyManager) and hands them to the
 * player through EAApplication: previous, play/pause, next, stop.
 */
public class PlayerControlReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (XMLY_Constants.ACTION_CONTROL_PLAY_PRE.equals(action)) {
			EAApplication.self.Music_Pre();
		} else if (XMLY_Constants.ACTION_CONTROL_PLAY_PAUSE.equals(action)) {
			EAApplication.self.Music_Play();
		} else if (XMLY_Constants.ACTION_CONTROL_PLAY_NEXT.equals(action)) {
			EAApplication.self.Music_Next();
		} else if (XMLY_Constants.ACTION_CONTROL_PLAY_STOP.equals(action)) {
			EAApplication.self.Muisc_Stop();
		}
	}
}
