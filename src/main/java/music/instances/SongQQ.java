/*
 * Extends Song with four extra strings for album pictures and two more values, and overrides the
 * parcel format so these strings travel too. On write, super.writeToParcel emits the base fields
 * first, then the base fields are written a second time, and the four extra strings come last. The
 * Parcel constructor consumes the same sequence, with super(in) taking the first block. Equality
 * and hashing still depend on songid alone.
 */
package music.instances;

import android.os.Parcel;
import android.os.Parcelable;

public class SongQQ extends Song {
	public String albumpic_big, albumpic_small, downUrl, m4a;
	/**
	 * Hides Song.CREATOR, so unparceling through this class produces a SongQQ and reads the extra
	 * fields.
	 */
	public static final Parcelable.Creator<SongQQ> CREATOR = new Parcelable.Creator<SongQQ>() {

		@Override
		public SongQQ createFromParcel(Parcel source) {
			return new SongQQ(source);
		}

		@Override
		public SongQQ[] newArray(int size) {
			return new SongQQ[size];
		}

	};

	public SongQQ(String songName, int songId, String singerName,
			String albumName, int songDuration, String location, int albumId,
			int singerId) {
		super(songName, songId, singerName, albumName, songDuration, location,
				albumId, singerId);
	}

	public SongQQ(Parcel in) {
		// super(in) consumes the block that super.writeToParcel wrote. The reads below must
		// continue from that point in the same order the subclass writes them.
		super(in);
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
		// The four extra strings are read last, matching the tail of writeToParcel.
		albumpic_big = in.readString();
		albumpic_small = in.readString();
		downUrl = in.readString();
		m4a = in.readString();
	}

	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeString(songname);
		dest.writeInt(songid);
		dest.writeString(albumname);
		dest.writeString(singername);
		dest.writeInt(songDuration);
		dest.writeString(location);
		dest.writeInt(albumid);
		dest.writeInt(singerid);
		dest.writeInt(this.genreId);
		dest.writeInt(this.playCount);
		dest.writeInt(this.skipCount);
		dest.writeString(albumpic_big);
		dest.writeString(albumpic_small);
		dest.writeString(downUrl);
		dest.writeString(m4a);
	}

	public SongQQ(SongQQ in) {
		super(in);
	}

	/**
	 * Matches any Song with the same songid.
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

	public String toString() {
		return songname;
	}
}
