/*
 * Static front end to the music service: each command is sent as a broadcast to
 * PlayerService.Listener, and many commands also edit a local copy of the player state so that
 * reads answer before the service reports back. The service replaces that copy whole with every
 * "player.REFRESH" broadcast, which the nested Listener receives, and it also drops the cached
 * art. startService must run first: it stores the context every command sends through, and it
 * binds the service, whose connection reloads the library into the queue at the saved song and
 * position. Play-mode reads come from SharedPreferencesUtil.
 */
package music;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;

import data.SharedPre.SharedPreferencesUtil;

import ea.EAApplication;

import java.util.ArrayList;

import music.instances.Song;

import ximalaya.XMLY_Factory_Manager;

public class PlayerController {
    /**
     * Set by the first startService call and never replaced afterwards; every command sends its
     * broadcast through it, so startService must have run before any of them.
     */
    private static Context applicationContext = null;

    /**
     * Local mirror of the service's state. It is null until the first refresh and again after stop
     * or clearQueue. Commands edit it in place so readers see a change at once, and the next
     * refresh overwrites those edits.
     */
    private static Player.State playerState;
    /**
     * Art cached for the current song; it is cleared on every refresh, stop and clearQueue so that
     * getArtwork fetches it again.
     */
    private static Bitmap artwork;

    public static void startService(Context v){
        // Only the first context is kept and the receiver is registered only once, so repeated
        // calls don't add more listeners.
        if(applicationContext==null){
            applicationContext = v;
            // The state mirror takes each refresh before the screens (D_Songlist has 900).
            IntentFilter filter = new IntentFilter("player.REFRESH");
            filter.setPriority(1000);
            // From API 33, registerReceiver takes an export flag, and RECEIVER_NOT_EXPORTED limits
            // delivery to broadcasts sent from this app.
            if (Build.VERSION.SDK_INT >= 33) {
                v.getApplicationContext().registerReceiver(new Listener(), filter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                v.getApplicationContext().registerReceiver(new Listener(), filter);
            }
        }
        // Bound once while the service runs: a host that connects again on each bind would re-run
        // onServiceConnected and put the library back in the queue at the saved song.
        if (PlayerService.getInstance() == null) {
            Intent tmpServiceIntent = new Intent(v, PlayerService.class);
            applicationContext.bindService(tmpServiceIntent, conn, Context.BIND_AUTO_CREATE);
        }
    }

    /**
     * Unbinds the shared connection through the stored context; any exception, such as the one
     * thrown when unbinding while not bound, is swallowed.
     */
    public static void stopService(Context v){
        try {
            if (applicationContext != null)
                applicationContext.unbindService(conn);
        }catch (Exception e){

        }
    }

    /**
     * Held in one static field so that stopService unbinds the same connection object that
     * startService bound.
     */
    static ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceDisconnected(ComponentName name) {
        }

        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // Restores the session on connect: the whole library becomes the queue, positioned at
            // the app's saved song index and keeping the current play-status value, then playback
            // seeks to the saved position.
            EAApplication tmpApp = EAApplication.self;
            if(tmpApp!=null) {
                ArrayList<Song> mQueue = Library.getSongs();
                setQueue(mQueue, getPlayStatus(), tmpApp.getMusicCurIndex(mQueue));
                seek(tmpApp.getCurrentPosition());
            }
        }
    };

    /**
     * Explicit intent aimed at the service's receiver class; a null cmd leaves it without an
     * action, and if building throws, the trace is printed and null is returned.
     */
    private static Intent getBaseIntent(@Nullable String cmd){
        Intent pI = null;
        try {
            pI = new Intent(applicationContext, PlayerService.Listener.class);
            if(cmd!=null){
                pI.setAction(cmd);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return pI;
    }

    public static void requestSync(){
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.SYNC_PROCESSES"));
    }

    /**
     * Saves the current song's getHistory() text, a comma and the position in ms to preferences
     * before STOP is sent, then drops the mirror and the art until the next refresh.
     */
    public static void stop(){
        if(applicationContext!=null){
            if(getNowPlaying()!=null){
                SharedPreferencesUtil mSp = new SharedPreferencesUtil(applicationContext);
                mSp.setMusicHistory(getNowPlaying().getHistory() + "," + getCurrentPosition());
            }
            applicationContext.sendBroadcast(getBaseIntent("com.music.action.STOP"));
            playerState = null;
            artwork = null;
        }
    }

    public static void clearQueue(){
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.QUEUE_CLEAR"));
        playerState = null;
        artwork = null;
    }

    public static void skip(){
        if(playerState==null){
            return;
        }

        // Moves the local index forward and wraps to 0 after the last item, so a queue of size 5
        // goes 3 to 4 and then 4 to 0; a null queue also gives 0.
        if(playerState != null && playerState.queue != null && (playerState.queuePosition < playerState.queue.size() - 1))
            playerState.queuePosition += 1;
        else
            playerState.queuePosition = 0;

        applicationContext.sendBroadcast(getBaseIntent("com.music.action.NEXT"));
    }

    public static void previous(){
        // Restarts the local position at 0 and steps back one index, stopping at 0; PREVIOUS is
        // sent even when there is no state.
        if(playerState!=null){
            playerState.position = 0;
            playerState.bundleTime = System.currentTimeMillis();
            if(playerState.queuePosition > 0){
                playerState.queuePosition -= 1;
            }
        }
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.PREVIOUS"));
    }

    public static void begin(){
        // Marks the local state as playing from 0 with a fresh timestamp, so getCurrentPosition
        // counts up from the start at once.
        if(playerState != null) {
            playerState.position = 0;
            playerState.bundleTime = System.currentTimeMillis();
            playerState.isPlaying = true;
        }
        XMLY_Factory_Manager.getManager().stop();
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.BEGIN"));
    }

    public static void togglePlay() {
        if(playerState != null) {
            // The position must be frozen before isPlaying flips: getCurrentPosition still
            // extrapolates here, so pausing keeps the exact spot and resuming counts on from it.
            playerState.position = getCurrentPosition();
            playerState.bundleTime = System.currentTimeMillis();
            playerState.isPlaying = !playerState.isPlaying;
            playerState.isPaused = !playerState.isPaused;
        }
        XMLY_Factory_Manager.getManager().stop();
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.TOGGLE_PLAY"));
    }

    public static void play(){
        XMLY_Factory_Manager.getManager().stop();
        applicationContext.sendBroadcast(getBaseIntent("com.music.action.PLAY"));
    }
    public static void pause(){
        // Acts only when a song is current: it saves the history the same way stop does and then
        // sends PAUSE, while the local flags wait for the service's refresh.
        if(getNowPlaying()!=null){
            SharedPreferencesUtil mSp = new SharedPreferencesUtil(applicationContext);
            mSp.setMusicHistory(getNowPlaying().getHistory() + "," + getCurrentPosition());
            applicationContext.sendBroadcast(getBaseIntent("com.music.action.PAUSE"));
        }
    }

    public static void toggleRepeat(){
        // Reads prefRepeat from the default preferences; any stored value other than 1 or 2 moves
        // to 1, and the new value goes to the service as a short extra.
        short repeatOption = (short) PreferenceManager.getDefaultSharedPreferences(applicationContext).getInt("prefRepeat", 0);
        short formattedRepeatOption;

        // cycle: off -> repeat all -> repeat one -> off
        switch(repeatOption) {
            case 1:
                formattedRepeatOption = 2;
                break;
            case 2:
                formattedRepeatOption = 0;
                break;
            default:
                formattedRepeatOption = 1;
                break;
        }

        PreferenceManager.getDefaultSharedPreferences(applicationContext).edit().putInt("prefRepeat", formattedRepeatOption).apply();
        Intent i = getBaseIntent("com.music.action.PREF_EDIT");
        i.putExtra("com.music.extra.REPEAT_PREF", formattedRepeatOption);
        applicationContext.sendBroadcast(i);
    }

    /**
     * Each of these three play-type commands sends a fixed pair: cycle playlist is shuffle off
     * with repeat 1, cycle one is shuffle off with repeat 2, and shuffle is shuffle on with repeat
     * 1; none of them writes prefRepeat.
     */
    public static void togglePlayTypeCyclePlaylist(){
        Intent i = getBaseIntent("com.music.action.PREF_EDIT");
        i.putExtra("com.music.extra.SHUFFLE_PREF", false);
        i.putExtra("com.music.extra.REPEAT_PREF", (short) 1);
        applicationContext.sendBroadcast(i);
    }

    public static void togglePlayTypeCycleOne(){
        Intent i = getBaseIntent("com.music.action.PREF_EDIT");
        i.putExtra("com.music.extra.SHUFFLE_PREF", false);
        i.putExtra("com.music.extra.REPEAT_PREF", (short) 2);
        applicationContext.sendBroadcast(i);
    }

    public static void togglePlayTypeShuffle(){
        Intent i = getBaseIntent("com.music.action.PREF_EDIT");
        i.putExtra("com.music.extra.SHUFFLE_PREF", true);
        i.putExtra("com.music.extra.REPEAT_PREF", (short) 1);
        applicationContext.sendBroadcast(i);
    }

    /**
     * Last play-status value given to setQueue; getPlayStatus returns it so callers can replace
     * the queue without changing it.
     */
    private static int mPlayerList;
    public static void setQueue(ArrayList<Song> newQueue, int newPlayerList,int newPosition) {
        // The mirror keeps the caller's list reference, and the intent carries it as parcelables;
        // if the intent could not be built, nothing is sent.
        if(playerState != null) {
            playerState.queue = newQueue;
            playerState.queuePosition = newPosition;
        }
        mPlayerList = newPlayerList;
        Intent i = getBaseIntent("com.music.action.CHANGE_QUEUE");
        if(i!=null) {
            i.putParcelableArrayListExtra("com.music.extra.QUEUE_LIST", newQueue);
            i.putExtra("com.music.extra.QUEUE_POSITION", newPosition);
            applicationContext.sendBroadcast(i);
        }
    }

    public static int getPlayStatus(){
        return mPlayerList;
    }

    public static void changeSong(int queuePosition) {
        // The local position is updated only when state exists; the command is always sent.
        if(playerState != null) {
            playerState.queuePosition = queuePosition;
        }
        Intent i = getBaseIntent("com.music.action.CHANGE_SONG");
        i.putExtra("com.music.extra.QUEUE_POSITION", queuePosition);
        applicationContext.sendBroadcast(i);
    }

    public static void editQueue(ArrayList<Song> queue, int queuePosition) {
        // Same local update as setQueue but sent as EDIT_QUEUE, and the play-status value is left
        // alone.
        if(playerState != null) {
            playerState.queue = queue;
            playerState.queuePosition = queuePosition;
        }
        Intent i = getBaseIntent("com.music.action.EDIT_QUEUE");
        i.putParcelableArrayListExtra("com.music.extra.QUEUE_LIST", queue);
        i.putExtra("com.music.extra.QUEUE_POSITION", queuePosition);
        applicationContext.sendBroadcast(i);
    }

    public static void queueNext(Song song) {

        if(playerState != null && playerState.queue != null) {
            // Inserts just after the current song, clamped to the end: position 1 in a queue of
            // size 3 inserts at 2, and position 5 in size 3 inserts at 3, which appends.
            playerState.queue.add(Math.min(playerState.queuePosition + 1, playerState.queue.size()), song);
        }

        Intent i = getBaseIntent("com.music.action.ADD_QUEUE");
        i.putExtra("com.music.extra.QUEUE_ITEM", song);
        i.putExtra("com.music.extra.QUEUE_LAST", false);
        applicationContext.sendBroadcast(i);
    }

    public static void queueNext(ArrayList<Song> songs) {

        if(playerState != null && playerState.queue != null) {
            // Same clamped insert point as the single-song version, with the whole list added
            // there in its order.
            playerState.queue.addAll(Math.min(playerState.queuePosition + 1, playerState.queue.size()), songs);
        }

        Intent i = getBaseIntent("com.music.action.ADD_QUEUE");
        i.putParcelableArrayListExtra("com.music.extra.QUEUE_LIST", songs);
        i.putExtra("com.music.extra.QUEUE_LAST", false);
        applicationContext.sendBroadcast(i);
    }

    public static void queueLast(Song song) {

        // Appends to the local queue when state exists; QUEUE_LAST true tells the service to add
        // at the end rather than after the current song.
        if(playerState != null) {
            playerState.queue.add(song);
        }

        Intent i = getBaseIntent("com.music.action.ADD_QUEUE");
        i.putExtra("com.music.extra.QUEUE_ITEM", song);
        i.putExtra("com.music.extra.QUEUE_LAST", true);
        applicationContext.sendBroadcast(i);
    }

    public static void queueLast(ArrayList<Song> songs) {
        if(playerState != null) {
            playerState.queue.addAll(songs);
        }

        Intent i = getBaseIntent("com.music.action.ADD_QUEUE");
        i.putParcelableArrayListExtra("com.music.extra.QUEUE_LIST", songs);
        i.putExtra("com.music.extra.QUEUE_LAST", true);
        applicationContext.sendBroadcast(i);
    }

    public static void seek(int seekPosition){
        // A fresh bundleTime makes extrapolation in getCurrentPosition start from the new
        // position.
        if(playerState != null) {
            playerState.position = seekPosition;
            playerState.bundleTime = System.currentTimeMillis();
        }

        Intent i = getBaseIntent("com.music.action.SEEK");
        i.putExtra("com.music.extra.SEEK_POSITION", seekPosition);
        applicationContext.sendBroadcast(i);
    }

    public static boolean isPlaying() {
        return playerState != null && playerState.isPlaying;
    }

    public static boolean isPreparing() {
        return playerState != null && playerState.isPreparing;
    }

    // The play mode is the one the player screen saves: 0 list cycle, 1 single, 2 random.
    public static boolean isShuffle() {
        return new SharedPreferencesUtil(applicationContext).getMusicPlayType() == 2;
    }

    public static boolean isRepeat() {

        int repeatOption = new SharedPreferencesUtil(applicationContext).getMusicPlayType();
        return repeatOption != 1;
    }

    public static boolean isRepeatOne() {

        int repeatOption = new SharedPreferencesUtil(applicationContext).getMusicPlayType();
        return repeatOption == 1;
    }

    public static Song getNowPlaying() {
        // Gives null with no state or when the index is outside the queue, for example -1 or equal
        // to its size.
        return playerState != null &&
                playerState.queuePosition >= 0 &&
                playerState.queuePosition < playerState.queue.size() ?

                playerState.queue.get(playerState.queuePosition) : null;
    }

    public static ArrayList<Song> getQueue() {
        // Hands out the mirror's own list, so a caller's edits change the local state; with no
        // state, a new empty list is returned each time.
        return playerState != null ?
                playerState.queue
                : new ArrayList<Song>();
    }

    public static boolean removeQueue(int index) {
        if(playerState != null) {
            if(playerState != null) {
                // Only checks the index against the local queue and sends REMOVE; the local queue
                // is left for the next refresh to update, and true means the request was sent.
                if(playerState.queue != null && index < playerState.queue.size()) {
                    Intent i =  getBaseIntent("com.music.action.REMOVE");
                    i.putExtra("com.music.extra.REMOVE_POSITION", index);
                    applicationContext.sendBroadcast(i);
                    return true;
                }
            }
        }
        return false;
    }

    public static int getQueuePosition() {
        return playerState != null ?
                playerState.queuePosition : 0;
    }

    public static int getCurrentPosition() {
        // Result is in ms: while paused it is the stored value, and while playing it adds the time
        // since bundleTime, so position 30000 stamped 2500 ms ago gives 32500.
        if(playerState == null) {
            return 0;
        } else if(!isPlaying()) {
            return playerState.position;
        } else {
            // extrapolate from the last reported position while playing
            long deltaT = System.currentTimeMillis() - playerState.bundleTime;
            return playerState.position + (int)deltaT;
        }
    }

    public static int getDuration() {
        // With no state, this returns Integer.MAX_VALUE rather than 0.
        return playerState != null ?
                playerState.duration : Integer.MAX_VALUE;
    }

    public static Bitmap getArtwork() {
        // Fetched lazily for the current song (null when there is none) and kept until a refresh,
        // stop or clearQueue clears it.
        if(artwork == null) {
            artwork = Fetch.fetchFullArt(getNowPlaying());
        }
        return artwork;
    }

    public static class Listener extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Takes the whole new state from the "extra" parcelable, replacing any local edits,
            // and drops the cached art so it is fetched again.
            if(intent.getAction().equals("player.REFRESH")){
                playerState = intent.getParcelableExtra("extra");
                artwork = null;
            }
        }
    }
}
