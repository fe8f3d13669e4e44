/*
 * Runs commands against one Player and reports the result. A broadcast reaches Listener, which
 * hands the Intent to the running instance or queues it in pending; onCreate builds the Player,
 * publishes instance, then replays pending in arrival order. command maps the action suffix to a
 * Player call and, for any action with the right prefix, ends with refresh, which broadcasts the
 * State and updates the now-playing notification. Player also calls refresh from its own
 * MediaPlayer callbacks.
 */
package music;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.ArrayList;

import music.instances.Song;

import notify.NotifyManager;

/**
 * Holds the Player while bound. Commands arrive as "com.music.action.*" broadcasts through
 * Listener; after each one the service answers with the broadcast "player.REFRESH" whose extra
 * "extra" is the player's State (PlayerController.Listener, registered before any screen, takes it
 * first).
 */
public class PlayerService extends Service {
    private static final String ACTION = "com.music.action.";
    private static final String EXTRA = "com.music.extra.";

    /**
     * Static so that Listener, a receiver created apart from the service, can reach it; set to
     * null in onDestroy so that later commands are queued instead of going to a destroyed service.
     */
    private static PlayerService instance = null;
    /** Commands sent before the service was created, run in order by onCreate. */
    private static final ArrayList<Intent> pending = new ArrayList<Intent>();

    private final IBinder binder = new Binder();
    private Player player;

    /** null while the service is not running. */
    public static PlayerService getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // player must exist before instance is published, because command and refresh both use it;
        // pending is replayed only after both are set.
        player = new Player(this);
        instance = this;
        for (Intent intent : pending) {
            command(intent);
        }
        // Emptied so that a later service instance does not replay these commands again.
        pending.clear();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        instance = null;
        player.release();
        super.onDestroy();
    }

    void command(Intent intent) {
        String action = intent.getAction();
        // A null action or one from another prefix is dropped without a refresh.
        if (action == null || !action.startsWith(ACTION)) {
            return;
        }
        // Only the part after the prefix is matched, e.g. "com.music.action.NEXT" becomes "NEXT".
        switch (action.substring(ACTION.length())) {
            case "STOP":
                player.stop();
                break;
            case "QUEUE_CLEAR":
                player.clearQueue();
                break;
            case "NEXT":
                player.skip();
                break;
            case "PREVIOUS":
                player.previous();
                break;
            case "BEGIN":
                player.begin();
                break;
            case "TOGGLE_PLAY":
                player.togglePlay();
                break;
            case "PLAY":
                player.play();
                break;
            case "PAUSE":
                player.pause();
                break;
            case "PREF_EDIT":
                // Missing extras fall back to the player's current repeat and shuffle, so a
                // broadcast can change just one of them.
                player.setMode(intent.getShortExtra(EXTRA + "REPEAT_PREF", player.getRepeat()),
                        intent.getBooleanExtra(EXTRA + "SHUFFLE_PREF", player.getShuffle()));
                break;
            case "CHANGE_QUEUE":
                player.setQueue(intent.<Song>getParcelableArrayListExtra(EXTRA + "QUEUE_LIST"),
                        intent.getIntExtra(EXTRA + "QUEUE_POSITION", 0));
                break;
            case "CHANGE_SONG":
                player.changeTo(intent.getIntExtra(EXTRA + "QUEUE_POSITION", 0));
                break;
            case "EDIT_QUEUE":
                player.editQueue(intent.<Song>getParcelableArrayListExtra(EXTRA + "QUEUE_LIST"),
                        intent.getIntExtra(EXTRA + "QUEUE_POSITION", 0));
                break;
            case "ADD_QUEUE":
                // Takes either a whole list or, when QUEUE_LIST is absent, a single QUEUE_ITEM
                // wrapped in a one-element list; QUEUE_LAST defaults to true, which appends at the
                // end.
                ArrayList<Song> songs = intent.getParcelableArrayListExtra(EXTRA + "QUEUE_LIST");
                if (songs == null) {
                    songs = new ArrayList<Song>();
                    songs.add((Song) intent.getParcelableExtra(EXTRA + "QUEUE_ITEM"));
                }
                player.addQueue(songs, intent.getBooleanExtra(EXTRA + "QUEUE_LAST", true));
                break;
            case "REMOVE":
                // The default -1 lies outside every queue, so a REMOVE without a position leaves
                // the queue unchanged in Player.remove.
                player.remove(intent.getIntExtra(EXTRA + "REMOVE_POSITION", -1));
                break;
            case "SEEK":
                player.seek(intent.getIntExtra(EXTRA + "SEEK_POSITION", 0));
                break;
            default:
                // SYNC_PROCESSES only asks for the state again
                break;
        }
        // Reached for every recognised prefix, unknown suffixes such as SYNC_PROCESSES included,
        // so any such broadcast yields a fresh State.
        refresh();
    }

    void refresh() {
        Intent intent = new Intent("player.REFRESH");
        // setPackage limits delivery to receivers in this app.
        intent.setPackage(getPackageName());
        intent.putExtra("extra", player.getState());
        sendBroadcast(intent);
        NotifyManager.getNotifyManager().notifyNowPlaying(player);
    }

    /**
     * Target of every command (PlayerController, the music notification). Hands it to the running
     * service, or keeps it until the service is created.
     */
    public static class Listener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // instance is null before onCreate and after onDestroy; in both cases the Intent waits
            // in pending.
            if (instance != null) {
                instance.command(intent);
            } else {
                pending.add(intent);
            }
        }
    }
}
