/*
 * Now-playing screen. It shows song title, artist, album and artwork, has play, next and previous
 * buttons, and has a seek bar. A MediaObserver runs on its own thread, reads the playback position
 * about every 200 ms and posts it to the seek bar on the UI thread. The observer is stopped on
 * leave, during a user drag, on skip and while preparing, and is replaced with a new thread when
 * the screen becomes active, after a drag ends, or when update finds playback running with no
 * observer. update redraws the song details only when PlayerController returns a different Song
 * object, then sets the play icon and seek bar range from the playing and preparing state.
 */
package ea.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import music.Fetch;
import music.PlayerController;
import music.instances.Song;

import lanraria.hear.R;

public class F_MusicNowPlaying extends F_BaseMusicPlayer implements View.OnClickListener, SeekBar.OnSeekBarChangeListener, Toolbar.OnMenuItemClickListener {
    ImageView imageArtwork;
    ImageButton nextButton;
    ImageButton previousButton;
    ImageButton playButton;
    TextView textSongTitle;
    TextView textArtistName;
    TextView textAlbumTitle;
    SeekBar songSeekBar;
    LinearLayout songInfo;
    Toolbar toolbar;

    /**
     * Non-null once the view exists. Code that starts a thread stops the old observer or creates a
     * new one first, so a stopped observer is never restarted.
     */
    private MediaObserver observer = null;
    /**
     * True between the start and stop of a touch drag, so the synthetic handling in
     * onProgressChanged stays out of real drags.
     */
    private boolean userTouchingProgressBar = false;
    /**
     * Compared by reference in update, so labels and artwork are rebuilt only when a different
     * Song instance is playing.
     */
    private Song currentReference;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View vFragmen = inflater.inflate(R.layout.p_now_playing, container, false);
        return vFragmen;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        toolbar = (Toolbar) view.findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(R.drawable.iv_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("");
        toolbar.setBackgroundDrawable(null);
        toolbar.inflateMenu(R.menu.m_now_playing);
        toolbar.setOnMenuItemClickListener(this);

        textSongTitle = (TextView) view.findViewById(R.id.textSongTitle);
        textArtistName = (TextView) view.findViewById(R.id.textArtistName);
        textAlbumTitle = (TextView) view.findViewById(R.id.textAlbumTitle);
        imageArtwork = (ImageView) view.findViewById(R.id.imageArtwork);
        playButton = (ImageButton) view.findViewById(R.id.playButton);
        nextButton = (ImageButton) view.findViewById(R.id.nextButton);
        previousButton = (ImageButton) view.findViewById(R.id.previousButton);

        playButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        previousButton.setOnClickListener(this);

        songSeekBar = (SeekBar) view.findViewById(R.id.songSeekBar);
        songSeekBar.setOnSeekBarChangeListener(this);

        songInfo = (LinearLayout) view.findViewById(R.id.songInfo);
        songInfo.setOnClickListener(this);

        // Created but not started, so nothing polls until onUserActive runs startObserver.
        observer = new MediaObserver(this);
    }

    @Override
    public void onUserActive() {
        super.onUserActive();
        // Each activation stops the old observer and starts a new thread on a fresh one.
        startObserver();
    }

    /**
     * Stopping first keeps two polling threads from writing the seek bar at once.
     */
    private void startObserver() {
        observer.stop();
        observer = new MediaObserver(this);
        new Thread(observer).start();
    }

    @Override
    public void onUserLeave() {
        super.onUserLeave();
        // Only raises the stop flag; the thread ends after its current sleep.
        observer.stop();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.playButton) {
            PlayerController.togglePlay();
        } else if (v.getId() == R.id.nextButton) {
            PlayerController.skip();
            // Setting both max and progress to Integer.MAX_VALUE draws a full bar until update
            // reads the next song's duration.
            observer.stop();
            songSeekBar.setMax(Integer.MAX_VALUE);
            songSeekBar.setProgress(Integer.MAX_VALUE);
        } else if (v.getId() == R.id.previousButton) {
            PlayerController.previous();
            // The observer keeps running here, so its next poll replaces this 0 with the real
            // position.
            songSeekBar.setProgress(0);
        } else if (v.getId() == R.id.songInfo) {
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A tap that jumps the thumb without a drag arrives with fromUser true and no tracking
        // touch. Running start and stop here performs the seek. During a real drag the flag is
        // set, so intermediate values do not seek.
        if (fromUser && !userTouchingProgressBar){
            onStartTrackingTouch(seekBar);
            onStopTrackingTouch(seekBar);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops polling so the thread does not pull the thumb back to the playing position while
        // the user drags.
        observer.stop();
        userTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Bar units match player units because max comes from getDuration and progress from
        // getCurrentPosition.
        PlayerController.seek(seekBar.getProgress());
        observer = new MediaObserver(this);
        new Thread(observer).start();
        userTouchingProgressBar = false;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_queue:
                startFragment(F_MusicQueueNow.class);
                return true;
            default:
                return false;
        }
    }

    @Override
    public void update() {
        Song nowPlaying = PlayerController.getNowPlaying();
        if (nowPlaying != null) {
            if (nowPlaying != currentReference) {
                // A new song that is already playing gets an observer if none is running.
                if ((PlayerController.isPlaying()) && !observer.isRunning()) {
                    startObserver();
                }

                textSongTitle.setText(nowPlaying.songname);
                textArtistName.setText(nowPlaying.singername);
                textAlbumTitle.setText(nowPlaying.albumname);

                Bitmap artwork = Fetch.fetchFullArt(nowPlaying);

                // A zero-sized bitmap is treated like missing artwork.
                if (artwork != null && artwork.getHeight() != 0 && artwork.getWidth() != 0) {
                    imageArtwork.setImageBitmap(artwork);
                } else {
                    imageArtwork.setImageResource(R.drawable.art_default_xl);
                }
                currentReference = nowPlaying;
            }

            // Paused and not preparing: shows a fixed position and leaves any running observer as
            // it is.
            if (!PlayerController.isPlaying() && !PlayerController.isPreparing()) {
                songSeekBar.setMax(PlayerController.getDuration());
                songSeekBar.setProgress(PlayerController.getCurrentPosition());
                playButton.setImageResource(R.drawable.ic_play_circle_filled_72dp);

            } else {
                playButton.setImageResource(R.drawable.ic_pause_circle_filled_72dp);
                if (!PlayerController.isPreparing()) {
                    if (!observer.isRunning()) {
                        startObserver();
                    }

                    songSeekBar.setMax(PlayerController.getDuration());
                } else {
                    observer.stop();
                    songSeekBar.setProgress(0);
                    songSeekBar.setMax(Integer.MAX_VALUE);
                }
            }
        }
    }

    /**
     * Polls the playback position and pushes it to the seek bar until stop() is called.
     */
    private class MediaObserver implements Runnable {
        private SeekBar progress;
        private F_MusicNowPlaying parent;
        /**
         * volatile so a stop() made on the UI thread is seen by the polling thread's loop check.
         */
        private volatile boolean stop = false;

        public MediaObserver(F_MusicNowPlaying parent) {
            // Needs the parent's view to exist, so an observer can only be built after
            // onViewCreated.
            progress = (SeekBar) parent.getView().findViewById(R.id.songSeekBar);
            this.parent = parent;
        }

        public void stop() {
            stop = true;
        }

        @Override
        public void run() {
            while (!stop) {
                // Seek bar changes must run on the UI thread, so each poll posts a Runnable
                // instead of setting progress directly.
                parent.getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.setProgress(PlayerController.getCurrentPosition());
                    }
                });
                try {
                    // About five updates per second. The flag is checked only at the top of the
                    // loop, so one more post can follow a stop().
                    Thread.sleep(200);
                } catch(Exception ex) {}
            }
        }

        /**
         * Also true for an observer that was built but never started, such as the one from
         * onViewCreated.
         */
        public boolean isRunning() {
            return !stop;
        }
    }
}
