/*
 * A base fragment for music screens that keeps itself in sync with the player while the user is on
 * it. onUserActive sends the volume keys to the music stream and listens for "player.REFRESH"
 * broadcasts. It then either asks the player to sync or, if a track is already known, refreshes at
 * once. onUserLeave hands volume back to the system stream and stops listening. Each broadcast
 * calls update and then updateMiniplayer. Both do nothing here and are meant to be overridden.
 * Page start and end are also reported to analytics on resume and pause.
 */
package ea.fragment;

import UMeng.UMengRecordManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;

import ea.base.EAFragment;

import music.PlayerController;

public abstract class F_BaseMusicPlayer extends EAFragment {
	private BroadcastReceiver updateReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			update();
			updateMiniplayer();
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
		getActivity().setVolumeControlStream(AudioManager.STREAM_MUSIC);

		// Any exception from registering is swallowed, so a failed registration does not stop
		// activation.
		try {
			getActivity().registerReceiver(updateReceiver, new IntentFilter("player.REFRESH"));
		} catch (Exception e) {

		}

		// With no known track there is nothing to draw yet, so the refresh is left to the REFRESH
		// broadcast that follows a sync.
		if (PlayerController.getNowPlaying() == null) {
			PlayerController.requestSync();
		} else {
			update();
			updateMiniplayer();
		}
	}

	@Override
	public void onUserLeave() {
		super.onUserLeave();
		getActivity().setVolumeControlStream(AudioManager.STREAM_SYSTEM);
		// Unregistering a receiver that was never registered throws, and the catch keeps leaving
		// the screen from crashing.
		try {
			getActivity().unregisterReceiver(updateReceiver);
		} catch (Exception e) {

		}
	}

	public void update() {

	}

	public void updateMiniplayer() {

	}

	@Override
	public void onResume() {
		super.onResume();
		UMengRecordManager.getInstance().onPageStart("F_BaseMusicPlayer");
	}

	@Override
	public void onPause() {
		super.onPause();
		UMengRecordManager.getInstance().onPageEnd("F_BaseMusicPlayer");
	}

}
