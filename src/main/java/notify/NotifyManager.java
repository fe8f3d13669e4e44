/*
 * Builds and posts two ongoing media-control notifications through one lazily created shared
 * instance. The first sends the ximalaya control actions and delivers body taps to
 * PlayerControlReceiver. The second sends the com.music actions to PlayerService.Listener. Each
 * create method builds a compact and an expanded RemoteViews from the same two layouts and wires
 * the same click targets into both. It then keeps the views and the built Notification in fields,
 * which the update methods edit before re-posting. Both notifications are posted under one id, so
 * posting either replaces the other.
 */
package notify;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;
import android.widget.RemoteViews;

import ea.EAApplication;

import music.Player;
import music.PlayerService;

import lanraria.hear.R;

import ximalaya.receiver.PlayerControlReceiver;

public class NotifyManager {
    /**
     * Views of the ximalaya-action notification, rebuilt by createNotification and edited in place
     * by updateNofication and updateNotification.
     */
    private RemoteViews notificationView = null;
    private RemoteViews notificationViewExpanded = null;
    /**
     * Single shared instance, created by getNotifyManager on first use.
     */
    private static NotifyManager notifyManager = null;
    /**
     * Notification re-posted by the two ximalaya update methods after their view edits.
     */
    private Notification mNotification = null;
    private NotificationManager mNotificationManager;
    /**
     * Views of the music notification; notifyNowPlaying replaces them on every call by rebuilding.
     */
    private RemoteViews notificationMusicView =  null;
    private RemoteViews notificationMusicViewExpanded = null;
    private Notification mMusicNotification = null;
    /**
     * Creates the instance on the first call and returns that same instance afterwards.
     * EAApplication.self must already be set, because the constructor gets the notification
     * service from it.
     */
    public static NotifyManager getNotifyManager(){
        if (notifyManager == null)
            notifyManager = new NotifyManager();
        return notifyManager;
    }

    /**
     * Used both as the post id of the two notifications and as the request code of every
     * PendingIntent here. The PendingIntents stay distinct because their intents differ in action
     * or target class.
     */
    private final static int mNotificationId = 1;

    /**
     * Builds both notifications up front so the update methods always find non-null views and
     * notifications; nothing is shown until an update or notifyNowPlaying posts.
     */
    private  NotifyManager() {
        mNotificationManager = (NotificationManager) EAApplication.self
                .getSystemService(Context.NOTIFICATION_SERVICE);
        createNotification();
        createMusicNotification();
    }

    public Notification createNotification() {
        /** Notification构造器 */
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(EAApplication.self);

        // Explicit intent to PlayerControlReceiver with no action. FLAG_UPDATE_CURRENT lets a
        // matching existing PendingIntent take this intent's extras instead of being recreated.
        Intent main = new Intent(EAApplication.self,PlayerControlReceiver.class);
        PendingIntent mainPi = PendingIntent.getBroadcast(EAApplication.self,
                mNotificationId, main, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        //上一首
        Intent pre = new Intent("ximalaya.constants.ACTION_CONTROL_PLAY_PRE").setPackage(EAApplication.self.getPackageName());
        // The button intents are action-only broadcasts restricted by setPackage to this app, so
        // only this app's receivers registered for these actions get them.
        PendingIntent prePi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId,  pre, PendingIntent.FLAG_IMMUTABLE);
        //播放暂停
        Intent play = new Intent("ximalaya.constants.ACTION_CONTROL_PLAY_PAUSE").setPackage(EAApplication.self.getPackageName());
        PendingIntent playPi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId,  play, PendingIntent.FLAG_IMMUTABLE);

        //下一首
        Intent next = new Intent("ximalaya.constants.ACTION_CONTROL_PLAY_NEXT").setPackage(EAApplication.self.getPackageName());
        PendingIntent nextPi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId,  next, PendingIntent.FLAG_IMMUTABLE);

        //结束播放
        Intent stop = new Intent("ximalaya.constants.ACTION_CONTROL_PLAY_STOP").setPackage(EAApplication.self.getPackageName());
        PendingIntent stopPi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId,  stop, PendingIntent.FLAG_IMMUTABLE);



        // Both layouts must contain every view id used below, and both get the same
        // PendingIntents, so buttons act the same collapsed or expanded.
        notificationView = new RemoteViews(EAApplication.self.getPackageName(), R.layout.notification);

        notificationViewExpanded = new RemoteViews(EAApplication.self.getPackageName(), R.layout.notification_expanded);
        // The sub-text line is blanked in both views because this notification never fills it.
        notificationView.setTextViewText(R.id.notificationSubText, "");
        notificationViewExpanded.setTextViewText(R.id.notificationSubText, "");

        // 点击上一首
        notificationView.setOnClickPendingIntent(R.id.notificationSkipPrevious, prePi);

        //点击暂停/开始
        notificationView.setOnClickPendingIntent(R.id.notificationPause, playPi);
        // 点击下一首
        notificationView.setOnClickPendingIntent(R.id.notificationSkipNext, nextPi);
        // 点击叉号
        notificationView.setOnClickPendingIntent(R.id.notificationStop, stopPi);

        notificationViewExpanded.setOnClickPendingIntent(R.id.notificationSkipPrevious, prePi);
        notificationViewExpanded.setOnClickPendingIntent(R.id.notificationPause, playPi);
        notificationViewExpanded.setOnClickPendingIntent(R.id.notificationSkipNext, nextPi);
        notificationViewExpanded.setOnClickPendingIntent(R.id.notificationStop, stopPi);



        // The custom view replaces the standard layout, but the builder still receives a small
        // icon, title and text; a tap outside the buttons fires mainPi.
        mBuilder.setContent(notificationView).setSmallIcon(R.drawable.icon_app)
                .setContentTitle("XMLY").setContentText("ximalaya").setContentIntent(mainPi);
        mBuilder.setOnlyAlertOnce(true);// 第一次提示消失后就不再提示



        mBuilder.setOngoing(true);// 不可取消
        mBuilder.setPriority(Notification.PRIORITY_LOW);// 设置该通知优先级
        mNotification = mBuilder.build();

        // bigContentView exists only from API 16, so older devices show just the compact view.
        if (Build.VERSION.SDK_INT >= 16){
            mNotification.bigContentView = notificationViewExpanded;
        }

        return mNotification;
    }



    /**
     * Builds the music notification, whose four buttons all target PlayerService.Listener and
     * differ only in action.
     */
    public Notification createMusicNotification(){
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(EAApplication.self);
        Intent intent = new Intent(EAApplication.self, PlayerService.Listener.class);
        
        // Body tap broadcasts to PlayerService.Listener with no action set, unlike the four
        // buttons.
        PendingIntent mainPi = PendingIntent.getBroadcast(EAApplication.self,
                mNotificationId, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        notificationMusicView = new RemoteViews(EAApplication.self.getPackageName(), R.layout.notification);

        notificationMusicViewExpanded = new RemoteViews(EAApplication.self.getPackageName(), R.layout.notification_expanded);

        // 点击上一首
        PendingIntent prePi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId, new Intent(intent).setAction(ACTION_PREV), PendingIntent.FLAG_IMMUTABLE);
        // Each button has its own copy of the intent, and its action is all that tells the four
        // PendingIntents apart.
        notificationMusicView.setOnClickPendingIntent(R.id.notificationSkipPrevious, prePi);
        // 点击下一首
        PendingIntent nextPi = PendingIntent.getBroadcast(EAApplication.self, mNotificationId, new Intent(intent).setAction(ACTION_NEXT), PendingIntent.FLAG_IMMUTABLE);
        notificationMusicView.setOnClickPendingIntent(R.id.notificationSkipNext, nextPi);
        // 点击暂停/开始按钮。
        PendingIntent pPlayPause = PendingIntent.getBroadcast(EAApplication.self, mNotificationId, new Intent(intent).setAction(ACTION_TOGGLE_PLAY), PendingIntent.FLAG_IMMUTABLE);
        notificationMusicView.setOnClickPendingIntent(R.id.notificationPause, pPlayPause);
        // 点击叉号
        PendingIntent pStop = PendingIntent.getBroadcast(EAApplication.self, mNotificationId, new Intent(intent).setAction(ACTION_STOP), PendingIntent.FLAG_IMMUTABLE);
        notificationMusicView.setOnClickPendingIntent(R.id.notificationStop, pStop);

        notificationMusicViewExpanded.setOnClickPendingIntent(R.id.notificationSkipPrevious, prePi);
        notificationMusicViewExpanded.setOnClickPendingIntent(R.id.notificationSkipNext, nextPi);
        notificationMusicViewExpanded.setOnClickPendingIntent(R.id.notificationPause, pPlayPause);
        notificationMusicViewExpanded.setOnClickPendingIntent(R.id.notificationStop, pStop);

        mBuilder.setContent(notificationMusicView).setSmallIcon(R.drawable.icon_app)
                .setContentTitle("XMLY").setContentText("ximalaya").setContentIntent(mainPi);
        mBuilder.setOnlyAlertOnce(true);// 第一次提示消失后就不再提示

        mBuilder.setOngoing(true);// 不可取消
        mBuilder.setPriority(Notification.PRIORITY_LOW);// 设置该通知优先级
        mMusicNotification = mBuilder.build();

        if (Build.VERSION.SDK_INT >= 16){
            // Same API 16 guard as the ximalaya notification.
            mMusicNotification.bigContentView = notificationMusicViewExpanded;
        }

        return mMusicNotification;
    }


    /**
     * Changes only the artwork of the ximalaya notification and re-posts it; a non-positive
     * iconres or a null bitmap leaves that part unchanged.
     */
    public void updateNofication(int iconres,Bitmap icon){
        if (iconres > 0) {
            notificationView.setImageViewResource(R.id.notificationIcon, iconres);
            notificationViewExpanded.setImageViewResource(R.id.notificationIcon, iconres);
        }

        if (icon != null) {
            notificationView.setImageViewBitmap(R.id.notificationIcon, icon);
            notificationViewExpanded.setImageViewBitmap(R.id.notificationIcon, icon);
        }

        mNotificationManager.notify(mNotificationId, mNotification);
    }

    /**
     * Edits only the parts given and then re-posts. For example, a null title with msg "Episode 3"
     * keeps the old title and shows the new text. hasNext is not read here.
     */
    public void updateNotification(int iconres,Bitmap icon, String title,String msg
            ,boolean isPlaying,boolean hasNext ) {
        if (iconres > 0) {
            notificationView.setImageViewResource(R.id.notificationIcon, iconres);
            notificationViewExpanded.setImageViewResource(R.id.notificationIcon, iconres);
        }

        // Applied after the resource image, so when both iconres and icon are given the bitmap is
        // the one shown.
        if (icon != null) {
            notificationView.setImageViewBitmap(R.id.notificationIcon, icon);
            notificationViewExpanded.setImageViewBitmap(R.id.notificationIcon, icon);
        }
        // TextUtils.isEmpty treats null and "" alike, so either keeps the previous title.
        if (!TextUtils.isEmpty(title) ) {
            notificationView.setTextViewText(R.id.notificationContentTitle, title);
            notificationViewExpanded.setTextViewText(R.id.notificationContentTitle, title);
        }

        if (!TextUtils.isEmpty(msg)) {
            notificationView.setTextViewText(R.id.notificationContentText, msg);
            notificationViewExpanded.setTextViewText(R.id.notificationContentText, msg);
        }

        // The button shows the action a tap performs: pause while playing, play otherwise.
        if( isPlaying){
            notificationView.setImageViewResource(R.id.notificationPause, R.drawable.ic_pause_140dp);
            notificationViewExpanded.setImageViewResource(R.id.notificationPause, R.drawable.ic_pause_140dp);
        }else {
            notificationView.setImageViewResource(R.id.notificationPause, R.drawable.ic_play_arrow_140dp);
            notificationViewExpanded.setImageViewResource(R.id.notificationPause, R.drawable.ic_play_arrow_140dp);
        }


        // Posting under the shared id replaces the music notification if that one is showing.
        mNotificationManager.notify(mNotificationId, mNotification);
    }


    /**
     * The music notification uses TOGGLE_PLAY, STOP, PREVIOUS and NEXT as the actions that tell
     * its button broadcasts apart.
     */
    public static final String ACTION_TOGGLE_PLAY = "com.music.action.TOGGLE_PLAY";
    public static final String ACTION_PLAY = "com.music.action.PLAY";
    public static final String ACTION_PAUSE = "com.music.action.PAUSE";
    public static final String ACTION_STOP = "com.music.action.STOP";
    public static final String ACTION_PREV = "com.music.action.PREVIOUS";
    public static final String ACTION_NEXT = "com.music.action.NEXT";
    public static final String ACTION_BEGIN = "com.music.action.BEGIN";


    // Shows the player's current song, album, singer and album art in the music notification
    public void notifyNowPlaying(Player player)
    {
        // Starts from fresh views so actions from earlier calls do not pile up.
        createMusicNotification();

        // Without album art the app icon is set explicitly, so artwork from an earlier song never
        // remains.
        if(player.getArt() != null)
        {
            notificationMusicView.setImageViewBitmap(R.id.notificationIcon, player.getArt());
            notificationMusicViewExpanded.setImageViewBitmap(R.id.notificationIcon, player.getArt());
        } else{
            notificationMusicView.setImageViewResource(R.id.notificationIcon, R.drawable.icon_app);
            notificationMusicViewExpanded.setImageViewResource(R.id.notificationIcon, R.drawable.icon_app);
        }


        // Song, album and singer go to the title, text and sub-text lines of both views.
        if( player.getNowPlaying() != null) {
            notificationMusicView.setTextViewText(R.id.notificationContentTitle, player.getNowPlaying().songname);
            notificationMusicView.setTextViewText(R.id.notificationContentText, player.getNowPlaying().albumname);
            notificationMusicView.setTextViewText(R.id.notificationSubText, player.getNowPlaying().singername);

            notificationMusicViewExpanded.setTextViewText(R.id.notificationContentTitle, player.getNowPlaying().songname);
            notificationMusicViewExpanded.setTextViewText(R.id.notificationContentText, player.getNowPlaying().albumname);
            notificationMusicViewExpanded.setTextViewText(R.id.notificationSubText, player.getNowPlaying().singername);
        } else {
            // With no current song, a fixed title is shown and the other two lines are blanked.
            notificationMusicView.setTextViewText(R.id.notificationContentTitle, "Nothing is playing");
            notificationMusicView.setTextViewText(R.id.notificationContentText, "");
            notificationMusicView.setTextViewText(R.id.notificationSubText, "");

            notificationMusicViewExpanded.setTextViewText(R.id.notificationContentTitle, "Nothing is playing");
            notificationMusicViewExpanded.setTextViewText(R.id.notificationContentText, "");
            notificationMusicViewExpanded.setTextViewText(R.id.notificationSubText, "");
        }

        // Preparing counts as playing, so the pause icon appears while a track is still loading.
        if( player.isPlaying() || player.isPreparing()){
            notificationMusicView.setImageViewResource(R.id.notificationPause, R.drawable.ic_pause_140dp);
            notificationMusicViewExpanded.setImageViewResource(R.id.notificationPause, R.drawable.ic_pause_140dp);
        }else {
            notificationMusicView.setImageViewResource(R.id.notificationPause, R.drawable.ic_play_arrow_140dp);
            notificationMusicViewExpanded.setImageViewResource(R.id.notificationPause, R.drawable.ic_play_arrow_140dp);
        }

        // Posts under the same id as the ximalaya notification, replacing it.
        mNotificationManager.notify(mNotificationId, mMusicNotification);
    }

    /** 清除通知栏 */
    public  void clearNotify() {
        // Removes whichever of the two notifications was last posted, since both share this id.
        mNotificationManager.cancel(mNotificationId);
    }

}
