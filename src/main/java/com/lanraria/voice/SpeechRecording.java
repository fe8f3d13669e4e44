package com.lanraria.voice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;

import lanraria.hear.R;

/**
 * 语音识别现场: the listening overlay, a turning ring around a microphone wave. A tap on it cancels
 * the overlay.
 */
public class SpeechRecording extends LinearLayout {
	private static final int[] WAVES = { R.drawable.speech1, R.drawable.speech2, R.drawable.speech3,
			R.drawable.speech4, R.drawable.speech5, R.drawable.speech6, R.drawable.speech7, R.drawable.speech8 };
	ImageView mWave;
	ImageView mRing;
	SpeechListener_old mListener;

	public SpeechRecording(Context context, SpeechListener_old lis) {
		super(context);
		mListener = lis;
		View view = LayoutInflater.from(context).inflate(R.layout.speechrecorfing, null);
		mWave = (ImageView) view.findViewById(R.id.voiceant);
		mRing = (ImageView) view.findViewById(R.id.voiceon);
		addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mWave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				mListener.onCanelPlay();
			}
		});
	}

	/**
	 * Shows the wave of the given level (1..8) and starts the ring turning.
	 */
	public void showWaveAnimation(int level) {
		mWave.setImageResource(WAVES[Math.max(1, Math.min(WAVES.length, level)) - 1]);
		Animation turning = AnimationUtils.loadAnimation(getContext(), R.anim.rotating);
		turning.setInterpolator(new LinearInterpolator());
		mRing.startAnimation(turning);
	}

	/**
	 * Stops the ring and clears the wave.
	 */
	public void cancalWaveAnimation(int level) {
		mRing.clearAnimation();
		mWave.setImageDrawable(null);
	}
}
