/*
 * Supplies a ListView with track rows that also reflect playback. A row counts as current when its
 * position equals the index given to setPlayerIndex, or when its Track equals the player manager's
 * current sound. The current row gets a red title and a play indicator, which animates when
 * playerStatus is true or the player reports that it is playing. Optional stats, the time label
 * and the download button are each shown only when their data is present. None of the setters
 * redraws the list, so callers must call notifyDataSetChanged afterwards.
 */
package ximalaya.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.track.Track;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_List_Track_Detail_Adapter extends BaseAdapter {

    Context mContext = null;

    List<Track> albumList = null;

    public XMLY_List_Track_Detail_Adapter(Context mContext) {
        this.albumList = new ArrayList<Track>();
        this.mContext = mContext;
    }

    public void setAlbumList(List<Track> list) {
        albumList.clear();
        albumList.addAll(list);
    }

    /**
     * A value of -1 matches no position, so highlighting then depends only on equality with the
     * player's current sound.
     */
    private int playerIndex = -1;
    private boolean playerStatus = false;

    public void setPlayerIndex(int playerIndex, boolean playerStatus) {
        this.playerIndex = playerIndex;
        this.playerStatus = playerStatus;
    }

    public void addAlbumList(List<Track> list) {
        albumList.addAll(list);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XMLY_List_Adapter_Holder holder;
        if (convertView == null) {
            holder = new XMLY_List_Adapter_Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_list_item_track_adapter, null);
            holder.iv_Icon = (ImageView) (convertView.findViewById(R.id.icon));
            holder.tv_title = (TextView) (convertView.findViewById(R.id.title));
            holder.tv_detail = (TextView) (convertView.findViewById(R.id.detail));
            holder.download = (ImageView) (convertView.findViewById(R.id.download));
            holder.tv_album_play_count = (TextView) (convertView.findViewById(R.id.track_play_count));
            holder.tv_album_time = (TextView) (convertView.findViewById(R.id.track_time));
            holder.tv_history = (TextView) (convertView.findViewById(R.id.track_history));
            holder.tv_comment = (TextView) (convertView.findViewById(R.id.track_comment));
            holder.tv_year = (TextView) (convertView.findViewById(R.id.year));
            holder.iv_play_an = (ImageView) (convertView.findViewById(R.id.play_an));
            convertView.setTag(holder);
        } else {
            holder = (XMLY_List_Adapter_Holder) convertView.getTag();
        }
        final Track item = albumList.get(position);
        // Either test marks the row as current. For example, with playerIndex -1, a row whose
        // Track equals getCurrSound() is still highlighted.
        if ((playerIndex == position || item.equals(XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrSound()))) {
            holder.iv_play_an.setVisibility(View.VISIBLE);
            // The background is set before the casts below, so the drawable read back is the
            // medio_play resource. The casts require that resource to be an AnimationDrawable.
            holder.iv_play_an.setBackgroundResource(R.drawable.medio_play);
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.font_red));
            // The two flags are joined with OR. A true playerStatus keeps the indicator running
            // even when isPlaying is false.
            if (playerStatus || XMLY_Factory_Manager.getManager().getXmPlayerManager().isPlaying()) {
                ((AnimationDrawable) (holder.iv_play_an.getBackground()))
                        .start();
            } else {
                ((AnimationDrawable) (holder.iv_play_an.getBackground()))
                        .stop();
            }
        } else {
            // A row that is not current has its colour reset and its indicator hidden, because a
            // recycled view may still carry the highlight.
            holder.tv_title.setTextColor(mContext.getResources().getColor(R.color.default_txt));
            holder.iv_play_an.setVisibility(View.GONE);
        }
        holder.tv_title.setText(item.getTrackTitle());
        // The nickname line appears only when there is an announcer whose nickname is not the
        // empty string. Otherwise the line is hidden.
        if (item.getAnnouncer() != null && !item.getAnnouncer().getNickname().equals("")) {
            holder.tv_detail.setVisibility(View.VISIBLE);
            holder.tv_detail.setText(item.getAnnouncer().getNickname());
        } else {
            holder.tv_detail.setVisibility(View.GONE);
        }
        // Each count below is shown only when it is greater than zero. A zero or negative value
        // hides its view instead of showing "0".
        if (item.getPlayCount() > 0) {
            holder.tv_album_play_count.setVisibility(View.VISIBLE);
            holder.tv_album_play_count.setText("" + XMLY_ToolUtil.getIntToString(item.getPlayCount()));
        } else {
            holder.tv_album_play_count.setVisibility(View.GONE);
        }

        if (item.getDuration() > 0) {
            holder.tv_album_time.setVisibility(View.VISIBLE);
            holder.tv_album_time.setText("" + XMLY_ToolUtil.formatTime2(item.getDuration()));
        } else {
            holder.tv_album_time.setVisibility(View.GONE);
        }

        if (item.getOrderNum() > 0) {
            holder.tv_history.setVisibility(View.VISIBLE);
            holder.tv_history.setText("" + XMLY_ToolUtil.getIntToString(item.getOrderNum()));
        } else {
            holder.tv_history.setVisibility(View.GONE);
        }

        if (item.getCommentCount() > 0) {
            holder.tv_comment.setVisibility(View.VISIBLE);
            holder.tv_comment.setText("" + XMLY_ToolUtil.getIntToString(item.getCommentCount()));
        } else {
            holder.tv_comment.setVisibility(View.GONE);
        }

        // When the update time is positive, the age label uses the same day and hour rule as the
        // other track list. Otherwise, if both a start and an end time exist, it shows the range
        // "start - end". Otherwise the label is hidden.
        if (item.getUpdatedAt() > 0) {
            holder.tv_year.setVisibility(View.VISIBLE);
            long fff = (System.currentTimeMillis() - item.getUpdatedAt());
            if (fff > (24 * 60 * 60 * 1000)) {
                fff = fff / (24 * 60 * 60 * 1000);
                holder.tv_year.setText(fff + "天前");
            } else {
                fff = fff / (60 * 60 * 1000);
                holder.tv_year.setText(fff + "小时前");
            }
        } else if (item.getStartTime() != null && item.getEndTime() != null) {
            holder.tv_year.setVisibility(View.VISIBLE);
            holder.tv_year.setText(item.getStartTime() + " - " + item.getEndTime());
        } else {
            holder.tv_year.setVisibility(View.GONE);
        }


        // The cover URL is chosen in order: large, then middle, then small. When all three are
        // null, no image is bound and isShowD turns false.
        boolean isShowD = true;
        if (item.getCoverUrlLarge() != null) {
            XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlLarge());
        } else if (item.getCoverUrlMiddle() != null) {
            XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlMiddle());
        } else if (item.getCoverUrlSmall() != null) {
            XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlSmall());
        } else {
            isShowD = false;
        }
        // The download button is shown only when a cover URL was found. With no cover, the row
        // gets neither the button nor a click listener.
        if (!isShowD) {
            holder.download.setVisibility(View.GONE);
        } else {
            holder.download.setVisibility(View.VISIBLE);
            if (XMLY_Factory_Manager.getManager().exitsFile(item)) {
                holder.download.setImageResource(R.drawable.btn_downloaded);
                holder.download.setEnabled(false);
            } else {
                holder.download.setImageResource(R.drawable.download_unpressed);
                holder.download.setEnabled(true);
            }

            // The listener is replaced on every bind so that it captures this row's Track. A tap
            // marks the button as downloaded right after calling updateDownload.
            final XMLY_List_Adapter_Holder finalHolder = holder;
            holder.download.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    XMLY_Factory_Manager.getManager().updateDownload(item);
                    finalHolder.download.setImageResource(R.drawable.btn_downloaded);
                    finalHolder.download.setEnabled(false);
                }
            });
        }
        return convertView;
    }

    class XMLY_List_Adapter_Holder {
        ImageView iv_Icon;
        TextView tv_title;
        TextView tv_detail;
        ImageView download;

        TextView tv_album_play_count;
        TextView tv_album_time;
        TextView tv_history;
        TextView tv_comment;
        TextView tv_year;
        ImageView iv_play_an;
    }
}
