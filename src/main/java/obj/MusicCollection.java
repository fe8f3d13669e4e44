package obj;

import java.util.ArrayList;

import music.instances.Song;

/**
 * The favourite songs (musicCollection.xml, read and written by MusicPlayerUtil). isUpdate marks a
 * change that is not yet saved.
 */
public class MusicCollection {

	public ArrayList<Song> mList = new ArrayList<Song>();
	public int mSize = 0;
	public boolean isUpdate = false;
}
