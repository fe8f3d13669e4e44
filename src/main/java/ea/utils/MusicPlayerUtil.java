/*
 * Keeps the user's favourite song list, held on the application object, in step with an XML file
 * in the app's base data directory. Adding and deleting change the shared collection's list, set
 * its isUpdate flag, store it back on the application and call writeSpeechControl. That method
 * writes every song as a play element under a music root only while the flag is set, and then
 * clears it. getMusicCollection and Parse_Speech_Control read the same format back into a new
 * collection, returning null when the file is absent or parsing fails.
 */
package ea.utils;

import android.util.Xml;

import ea.EAApplication;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;

import music.instances.Song;

import obj.MusicCollection;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;
import org.xmlpull.v1.XmlSerializer;

import utils.UtilsFile;

public class MusicPlayerUtil {
    /**
     * Returns null when the file cannot be opened; callers must handle that, and
     * writeSpeechControl then skips closing it.
     */
    private static BufferedWriter getWriter(String pathname) {
        BufferedWriter mBufferedWriter = null;
        try {
            mBufferedWriter = new BufferedWriter(new FileWriter(pathname));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return mBufferedWriter;
    }

    /**
     * 歌曲是否被收藏
     */
    public static boolean getMusicCollectionStatus(Song curSong) {
        // Does a linear scan using Song.equals; returns false for a null song or when the
        // application holds no collection.
        boolean mStatus = false;
        if (curSong != null) {
            MusicCollection mCollection = EAApplication.self.getmMusciCollection();
            if (mCollection != null) {
                for (int i = 0; i < mCollection.mList.size(); i++) {
                    Song song = mCollection.mList.get(i);
                    if (curSong.equals(song))
                        return true;
                }
            }
        }
        return mStatus;
    }

    /**
     * 删除歌单中的一个歌曲
     */
    public static boolean delMusicCollectionItem(Song curSong) {
        // Only the first matching entry is removed, and the file is rewritten only when something
        // was removed, so deleting an absent song changes nothing.
        MusicCollection mCollection = EAApplication.self.getmMusciCollection();
        boolean isDel = false;
        for (int i = 0; i < mCollection.mList.size(); i++) {
            Song song = mCollection.mList.get(i);
            if (curSong.equals(song)) {
                mCollection.mList.remove(i);
                isDel = true;
                break;
            }
        }
        if (isDel) {
            mCollection.isUpdate = true;
            EAApplication.self.setmMusciCollection(mCollection);
            writeSpeechControl(mCollection, UtilsFile.getBaseDataDir(EAApplication.self) + File.separator + "musicCollection.xml");
        }
        return isDel;
    }

    /**
     * 添加歌曲到歌单中
     */
    public static void setMusicCollectionItem(Song data) {
        // A null song is ignored. When no collection exists yet, a new empty one is created and
        // later stored on the application.
        if (data != null) {
            MusicCollection mCollection = EAApplication.self.getmMusciCollection();
            if (mCollection == null) {
                mCollection = new MusicCollection();
            }
            Song delSong = null;
            for (int i = 0; i < mCollection.mList.size(); i++) {
                Song song = mCollection.mList.get(i);
                if (data.equals(song)) {
                    delSong = mCollection.mList.remove(i);
                    break;
                }
            }
            // A song already in the list is moved to the front rather than duplicated; a new song
            // is appended at the end and counted in mSize. Either way the list has changed, so
            // isUpdate is set before writing.
            if (delSong != null) {
                mCollection.mList.add(0, delSong);
            } else {
                mCollection.mSize++;
                mCollection.mList.add(data);
            }
            mCollection.isUpdate = true;
            EAApplication.self.setmMusciCollection(mCollection);
            writeSpeechControl(mCollection, UtilsFile.getBaseDataDir(EAApplication.self) + File.separator + "musicCollection.xml");
        }
    }

    /**
     * Returns null when the file does not exist or cannot be opened, so callers must treat null as
     * no saved list.
     */
    public static MusicCollection getMusicCollection(String path) {
        MusicCollection mControl = null;
        try {
            File file = new File(path);
            if (file.exists()) {
                FileInputStream inputStream = new FileInputStream(file);
                mControl = Parse_Speech_Control(inputStream);
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return mControl;
    }

    /**
     * Pull-parses the music/play format written by writeSpeechControl. The song fields live in
     * locals that are not reset between play elements, so an attribute missing from one element
     * keeps the previous element's value. Any exception, including a non-numeric songid,
     * songDuration, albumid or singerid, makes the whole result null.
     */
    public static MusicCollection Parse_Speech_Control(InputStream inputStream) {
        MusicCollection mControl = null;
        String songname = null;
        int songid = 0;
        String singername = null;
        String albumname = null;
        int songDuration = 0;
        String location = null;
        int albumid = 0;
        int singerid = 0;


        XmlPullParser parser = android.util.Xml.newPullParser();
        try {
            parser.setInput(inputStream, "utf-8");
            int eventType = parser.getEventType();
            while (eventType != XmlPullParser.END_DOCUMENT) {
                String tagname = parser.getName();
                switch (eventType) {
                    case XmlPullParser.START_TAG:
                        // The root tag matches case-insensitively and creates the collection; all
                        // other tag names must match exactly.
                        if (tagname.equalsIgnoreCase("music")) {
                            mControl = new MusicCollection();
                        } else if (tagname.equals("play")) {
                            int length = parser.getAttributeCount();
                            for (int i = 0; i < length; i++) {
                                String name = parser.getAttributeName(i);
                                if (name != null && name.equals("songid")) {
                                    songid = Integer.parseInt(parser.getAttributeValue(i));
                                } else if (name != null && name.equals("songname")) {
                                    songname = parser.getAttributeValue(i);
                                } else if (name != null && name.equals("singername")) {
                                    singername = parser.getAttributeValue(i);
                                } else if (name != null && name.equals("location")) {
                                    location = parser.getAttributeValue(i);
                                } else if (name != null && name.equals("albumname")) {
                                    albumname = parser.getAttributeValue(i);
                                } else if (name != null && name.equals("songDuration")) {
                                    songDuration = Integer.parseInt(parser.getAttributeValue(i));
                                } else if (name != null && name.equals("albumid")) {
                                    albumid = Integer.parseInt(parser.getAttributeValue(i));
                                } else if (name != null && name.equals("singerid")) {
                                    singerid = Integer.parseInt(parser.getAttributeValue(i));
                                }
                            }
                        }
                        break;
                    case XmlPullParser.END_TAG:
                        // A Song is built when a play element closes, after its attributes were
                        // read at its start tag. The music end tag sets mSize to the list count,
                        // so three play elements give an mSize of 3.
                        if (tagname.equals("play")) {
                            Song data = new Song(songname, songid, singername, albumname, songDuration, location, albumid, singerid);
                            mControl.mList.add(data);
                        } else if (tagname.equals("music")) {
                            mControl.mSize = mControl.mList.size();
                        }
                        break;
                }
                eventType = parser.next();
            }
            inputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
            // Discards any partly filled collection so callers never see an incomplete list.
            mControl = null;
        } finally {
            // Closes the stream in every case, including when parsing threw before the close
            // above.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return mControl;
    }

    /**
     * Does nothing unless isUpdate is set. The flag is cleared only after the document ends
     * without an exception, so a failed write leaves it set and a later call writes again.
     */
    public static void writeSpeechControl(MusicCollection mControl, String path) {
        if (mControl.isUpdate) {
            BufferedWriter mWriter = null;
            try {
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                XmlSerializer xmlSerializer = factory.newSerializer();
                mWriter = getWriter(path);
                xmlSerializer.setOutput(mWriter);
                xmlSerializer.startDocument("utf-8", true);
                xmlSerializer.startTag(null, "music");
                if (!mControl.mList.isEmpty()) {
                    for (int i = 0; i < mControl.mList.size(); i++) {
                        Song data = mControl.mList.get(i);
                        xmlSerializer.startTag(null, "play");
                        // Every field is written through + "", so a null string field is stored as
                        // the text null and is read back as that text.
                        xmlSerializer.attribute(null, "songid", data.songid + "");
                        xmlSerializer.attribute(null, "singername", data.singername + "");
                        xmlSerializer.attribute(null, "songname", data.songname + "");
                        xmlSerializer.attribute(null, "albumname", data.albumname + "");
                        xmlSerializer.attribute(null, "songDuration", data.songDuration + "");
                        xmlSerializer.attribute(null, "location", data.location + "");
                        xmlSerializer.attribute(null, "albumid", data.albumid + "");
                        xmlSerializer.attribute(null, "singerid", data.singerid + "");
                        xmlSerializer.endTag(null, "play");
                    }
                }
                xmlSerializer.endTag(null, "music");
                xmlSerializer.endDocument();
                mControl.isUpdate = false;
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Closing the writer flushes the buffered XML to the file; without this the file
                // could stay empty or be cut short.
                if (mWriter != null) {
                    try {
                        mWriter.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }
}
