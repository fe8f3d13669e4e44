package music;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import music.instances.Song;

/**
 * Album art of a song: the picture embedded in its file, or null when there is none. The last
 * song's answer is kept, because the player screen asks several times for the same song.
 */
public class Fetch {
    private static Song lastSong = null;
    private static Bitmap lastArt = null;

    public static synchronized Bitmap fetchFullArt(Song song) {
        if (song == null || song.location == null) {
            return null;
        }
        if (song.equals(lastSong)) {
            return lastArt;
        }
        Bitmap art = null;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(song.location);
            byte[] picture = retriever.getEmbeddedPicture();
            if (picture != null) {
                art = BitmapFactory.decodeByteArray(picture, 0, picture.length);
            }
        } catch (RuntimeException e) {
            // 文件不存在或无法读取时没有封面
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
            }
        }
        lastSong = song;
        lastArt = art;
        return art;
    }
}
