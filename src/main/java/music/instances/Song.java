/*
 * Describes a track by name, ids, album, singer, duration and location, plus play statistics, and
 * lets Android pass it between components as a Parcelable. writeToParcel and the Parcel
 * constructor must keep the same field order, because Parcel data carries no field names. Identity
 * rests on songid alone: equals and hashCode both use it, so two songs with the same id collapse
 * into one entry in sets and maps.
 */
package music.instances;

import android.os.Parcel;
import android.os.Parcelable;

public class Song implements Parcelable {
	/**
	 * Android finds this static field by name when it rebuilds Song objects from a Parcel.
	 */
	public static final Parcelable.Creator<Song> CREATOR = new Parcelable.Creator<Song>() {
		public Song createFromParcel(Parcel in) {
			return new Song(in);
		}

		public Song[] newArray(int size) {
			return new Song[size];
		}
	};

	public String songname, albumname, singername, location;
	public int songid, songDuration, singerid, albumid;
	public int genreId =-1;
	public int trackNumber=0;
	public int playCount=0;
	public int skipCount=0;

	public Song(String songName, int songId, String singerName,
			String albumName, int songDuration, String location, int albumId,
			int singerId) {
		this.songname = songName;
		this.songid = songId;
		this.singername = singerName;
		this.albumname = albumName;
		this.songDuration = songDuration;
		this.location = location;
		this.albumid = albumId;
		this.singerid = singerId;

	}

	/**
	 * Copies every field, including genreId, trackNumber and the counters that the field-based
	 * constructor leaves at their defaults.
	 */
	public Song(Song in) {
		this.songname = in.songname;
		this.songid = in.songid;
		this.singername = in.singername;
		this.albumname = in.albumname;
		this.songDuration = in.songDuration;
		this.location = in.location;
		this.albumid = in.albumid;
		this.singerid = in.singerid;
		genreId = in.genreId;
		trackNumber = in.trackNumber;
		playCount = in.playCount;
		skipCount = in.skipCount;
				
	}
	/**
	 * Reads values in exactly the order writeToParcel writes them. Here albumname comes before
	 * singername, unlike the parameter order of the first constructor, and swapping any two reads
	 * would shift every later value into the wrong field.
	 */
	public Song(Parcel in) {
		this.songname = in.readString();
		this.songid = in.readInt();
		this.albumname = in.readString();
		this.singername = in.readString();
		this.songDuration = in.readInt();
		this.location = in.readString();
		this.albumid = in.readInt();
		this.singerid = in.readInt();
		genreId = in.readInt();
		playCount = in.readInt();
		skipCount = in.readInt();
	}
	/**
	 * Compares songid only, ignoring names and counters. Because the test is instanceof Song, a
	 * subclass instance with the same id also counts as equal.
	 */
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null || !(obj instanceof Song))
			return false;
		else {
			if (this.songid == ((Song) obj).songid) {
				return true;
			}
		}
		return false;
	}

	@Override
	public int hashCode() {
		// Returns songid directly, so songs that are equal always hash alike.
		return songid;
	}

	public String getHistory() {
		// For songname Intro and songid 42 this yields "Intro,42".
		return this.songname + "," + this.songid;
	}

	public String toString() {
		return songname;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.songname);
		dest.writeInt(this.songid);
		dest.writeString(this.albumname);
		dest.writeString(this.singername);
		dest.writeInt(this.songDuration);
		dest.writeString(this.location);
		dest.writeInt(this.albumid);
		dest.writeInt(this.singerid);
		dest.writeInt(this.genreId);
		dest.writeInt(this.playCount);
		dest.writeInt(this.skipCount);
	}
}
