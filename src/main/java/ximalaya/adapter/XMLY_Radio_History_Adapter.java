/*
 * Supplies a ListView with radio schedule rows, each backed by an XMLY_Radio_Data_List_Item that
 * carries a schedule and a numeric type. setItem replaces the backing list. getView shows the
 * program name, the start–end time and a status label chosen by type. It highlights the playing
 * row only when the player's current sound is a Schedule or a Radio. The index and status stored
 * by setPlayerIndex feed into that highlight on the next bind.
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

import com.ximalaya.ting.android.opensdk.model.live.radio.Radio;
import com.ximalaya.ting.android.opensdk.model.live.schedule.Schedule;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.entity.XMLY_Radio_Data_List_Item;

public class XMLY_Radio_History_Adapter extends BaseAdapter {

    Context mContext = null;

    private int type = 0;

    public XMLY_Radio_History_Adapter(Context mContext) {
        this.mContext = mContext;
        // The list is created here because its field has no initializer. getCount returns 0 until
        // setItem is called.
        mScheduleList = new ArrayList<>();
    }

    public void setType(int type) {
        this.type = type;
    }

    private int playerIndex = -1;
    private boolean playerStatus = false;

    public void setPlayerIndex(int playerIndex, boolean playerStatus) {
        this.playerIndex = playerIndex;
        this.playerStatus = playerStatus;
    }

    public void setItem(List<XMLY_Radio_Data_List_Item> cheduleList) {
        mScheduleList.clear();
        mScheduleList.addAll(cheduleList);
    }

    private List<XMLY_Radio_Data_List_Item> mScheduleList;

    @Override
    public int getCount() {
        return mScheduleList.size();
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
        XMLY_Radio_History_Adapter_Holder holder;
        if (convertView == null) {
            holder = new XMLY_Radio_History_Adapter_Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_radio_history_adapter, null);

            holder.tv_time = (TextView) (convertView.findViewById(R.id.time));
            holder.tv_status = (TextView) (convertView.findViewById(R.id.status));
            holder.tv_name = (TextView) (convertView.findViewById(R.id.name));
            holder.tv_anner = (TextView) (convertView.findViewById(R.id.annor));
            holder.iv_play_an = (ImageView) (convertView.findViewById(R.id.play_an));
            convertView.setTag(holder);
        } else {
            holder = (XMLY_Radio_History_Adapter_Holder) convertView.getTag();
        }
        final XMLY_Radio_Data_List_Item item = mScheduleList.get(position);
        // Highlighting is considered only when the current sound is a Schedule or a Radio. A null
        // or other kind of sound fails both instanceof tests, so every row is drawn plain.
        if (((XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrSound() instanceof Schedule) ||
                (XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrSound() instanceof Radio))) {
            // A row stays plain only when its position differs from playerIndex and its schedule
            // is not equal to the current sound. If either one matches, the row is highlighted.
            if (playerIndex != position && !item.schedule.equals(XMLY_Factory_Manager.getManager().getXmPlayerManager().getCurrSound())) {
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.default_txt));
                holder.iv_play_an.setVisibility(View.GONE);
            } else  {
                holder.iv_play_an.setVisibility(View.VISIBLE);
                holder.iv_play_an.setBackgroundResource(R.drawable.medio_play);
                holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.font_red));
                // The indicator animates when playerStatus is true or the player reports that it
                // is playing. Otherwise the animation is stopped on the row that is still
                // highlighted.
                if (playerStatus || XMLY_Factory_Manager.getManager().getXmPlayerManager().isPlaying()) {
                    ((AnimationDrawable) (holder.iv_play_an.getBackground()))
                            .start();
                } else {
                    ((AnimationDrawable) (holder.iv_play_an.getBackground()))
                            .stop();
                }
            }
        } else {
            // The colour and indicator are reset here as well, because a recycled view may still
            // carry the highlight from another row.
            holder.tv_name.setTextColor(mContext.getResources().getColor(R.color.default_txt));
            holder.iv_play_an.setVisibility(View.GONE);
        }
        // Requires both item.schedule and its related program to be non-null. The schedule is also
        // dereferenced in the highlight test above.
        holder.tv_name.setText(item.schedule.getRelatedProgram().getProgramName());

        // The announcer text is cleared on every bind, so a recycled row never shows leftover
        // text.
        holder.tv_anner.setText("");
        // Type 0 selects the 回听 label and type 1 the 直播 label. Any other value clears the label.
        // It is written on every bind, so a recycled row cannot keep an old status.
        if (item.type == 0) {
            holder.tv_status.setText("回听");
        } else if (item.type == 1) {
            holder.tv_status.setText("直播");
        } else {
            holder.tv_status.setText("");
        }
        // The time line joins the schedule's start and end values with " - ", for example "08:00 -
        // 09:00".
        holder.tv_time.setText(item.schedule.getStartTime() + " - " + item.schedule.getEndTime());
        return convertView;
    }

    class XMLY_Radio_History_Adapter_Holder {
        TextView tv_time;
        TextView tv_status;
        TextView tv_name;
        TextView tv_anner;
        ImageView iv_play_an;
    }
}
