/*
 * Song row for a draggable now-playing list. It stores the drag state flags that the drag library
 * sets and reads back, and it reports list changes through an UpdateAdapter callback that is set
 * on each bind. A tap on the more button removes this row's song by its index in songList. Any
 * other tap goes to customListener if one is set; otherwise songList becomes the play queue,
 * starting at this song, and the list is refreshed.
 */
package ea.viewholder;

import android.view.View;
import android.widget.ImageView;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemViewHolder;

import ea.base.EAFragment;

import music.PlayerController;

import lanraria.hear.R;

public class NowPlayingSongViewHolder extends SongViewHolder implements
        DraggableItemViewHolder {

    private int flags;
    private UpdateAdapter mUpdateCallBack;
    private int mPositon;

    public NowPlayingSongViewHolder(View itemView, EAFragment f) {
        super(itemView, f);
        flags = 0;
        mPositon = 0;
        this.itemView = itemView;

        dragHandle = (ImageView) itemView.findViewById(R.id.handle);
        dragHandle.setOnClickListener(null);
    }

    public ImageView dragHandle;

    @Override
    public void setDragStateFlags(int dragStateFlags) {
        flags = dragStateFlags;
    }

    @Override
    public int getDragStateFlags() {
        return flags;
    }


    public void setUpdateCallBack(UpdateAdapter callBack,int position){
        mUpdateCallBack = callBack;
        mPositon = position;
    }

    public View itemView;

    @Override
    public void onClick(View v) {
        switch ( v.getId() ) {
            case R.id.instanceMore:
                // indexOf gives -1 when the song is no longer in the list, and then nothing is
                // removed.
                int oldindex = songList.indexOf(reference);
                if (oldindex != -1) {
                    mUpdateCallBack.delItem(oldindex);
                }
                break;
            default:
                if (customListener != null) {
                    customListener.onClick(v);
                }else {
                    if (songList != null) {
                        PlayerController.setQueue(songList, PlayerController.getPlayStatus(), songList.indexOf(reference));
                        PlayerController.begin();
                        if(mUpdateCallBack!=null){
                            mUpdateCallBack.notifyData();
                        }
                    }
                }
                break;
        }
    }
}
