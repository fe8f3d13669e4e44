package ea.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import ea.base.EAFragment;

import java.util.ArrayList;

import music.instances.Song;

import lanraria.hear.R;

/**
 * Song row: title and singer. The row and its instanceMore view report to the subclass's onClick,
 * which acts on reference within songList, or hands the tap to customListener when one is set.
 */
public abstract class SongViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
    protected ArrayList<Song> songList;
    protected Song reference;
    protected View.OnClickListener customListener;
    private TextView songTitle;
    private TextView songDetail;

    public SongViewHolder(View itemView, EAFragment f) {
        super(itemView);
        songTitle = (TextView) itemView.findViewById(R.id.instanceTitle);
        songDetail = (TextView) itemView.findViewById(R.id.instanceDetail);
        itemView.setOnClickListener(this);
        itemView.findViewById(R.id.instanceMore).setOnClickListener(this);
    }

    public void setSongList(ArrayList<Song> songList) {
        this.songList = songList;
    }

    public void update(Song s) {
        reference = s;
        songTitle.setText(s.songname);
        songDetail.setText(s.singername);
    }

    /** Marks the row of the song now playing. */
    public void setStatu(boolean playing) {
        itemView.setSelected(playing);
    }

    public void highlight(int titleColor, int detailColor) {
        songTitle.setTextColor(titleColor);
        songDetail.setTextColor(detailColor);
    }
}
