/*
 * Supplies a ListView with track rows that carry a download button. setAlbumList replaces the
 * backing list of Track objects and addAlbumList appends to it. getView fills in the title,
 * announcer nickname, formatted play count, an age label computed from the update time, and the
 * large cover. The download button's state comes from the manager's exitsFile check. Tapping the
 * button calls updateDownload on the manager and switches the button to its downloaded state at
 * once.
 */
package ximalaya.adapter;

import android.content.Context;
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

public class XMLY_List_List_Detail_adapter extends BaseAdapter {

    Context mContext = null;

    List<Track> albumList = null;

    public XMLY_List_List_Detail_adapter(Context mContext) {
        this.albumList = new ArrayList<Track>();
        this.mContext = mContext;
    }

    public void setAlbumList(List<Track> list) {
        albumList.clear();
        albumList.addAll(list);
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
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_list_item_list_detail_adapter, null);
            holder.iv_Icon = (ImageView) (convertView.findViewById(R.id.icon));
            holder.tv_title = (TextView) (convertView.findViewById(R.id.title));
            holder.tv_detail = (TextView) (convertView.findViewById(R.id.detail));
            holder.download = (ImageView) (convertView.findViewById(R.id.download));
            holder.tv_count = (TextView) (convertView.findViewById(R.id.count));
            holder.tv_year = (TextView) (convertView.findViewById(R.id.year));
            convertView.setTag(holder);
        } else {
            holder = (XMLY_List_Adapter_Holder) convertView.getTag();
        }
        final Track item = albumList.get(position);
        holder.tv_title.setText(item.getTrackTitle());
        // The announcer is dereferenced without a check, so a Track whose getAnnouncer is null
        // throws here.
        holder.tv_detail.setText(item.getAnnouncer().getNickname());
        holder.tv_count.setText("" + XMLY_ToolUtil.getIntToString(item.getPlayCount()));
        // The age is the elapsed time in milliseconds. Above 86,400,000 ms (one day) it is shown
        // as whole days with the 天前 suffix; otherwise as whole hours with the 小时前 suffix. For
        // example, 30 hours is 108,000,000 ms, which gives "1天前", while 5.5 hours gives "5小时前".
        long fff = (System.currentTimeMillis() - item.getUpdatedAt());
        if (fff > (24 * 60 * 60 * 1000)) {
            fff = fff / (24 * 60 * 60 * 1000);
            holder.tv_year.setText(fff + "天前");
        } else {
            fff = fff / (60 * 60 * 1000);
            holder.tv_year.setText(fff + "小时前");
        }
        // Both the icon and the enabled flag are set in every bind. A recycled row would otherwise
        // keep the previous track's download state.
        if (XMLY_Factory_Manager.getManager().exitsFile(item)) {
            holder.download.setImageResource(R.drawable.btn_downloaded);
            holder.download.setEnabled(false);
        } else {
            holder.download.setImageResource(R.drawable.download_unpressed);
            holder.download.setEnabled(true);
        }
        // The listener is replaced on every bind so that it captures this row's Track. The
        // anonymous class can only capture final locals, which is why the holder is copied into
        // finalHolder.
        final XMLY_List_Adapter_Holder finalHolder = holder;
        holder.download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click marks the button as downloaded right after asking the manager to
                // download. It does not check exitsFile again.
                XMLY_Factory_Manager.getManager().updateDownload(item);
                finalHolder.download.setImageResource(R.drawable.btn_downloaded);
                finalHolder.download.setEnabled(false);
            }
        });
        XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlLarge());
        return convertView;
    }

    class XMLY_List_Adapter_Holder {
        ImageView iv_Icon;
        TextView tv_title;
        TextView tv_detail;
        TextView tv_year;
        ImageView download;
        TextView tv_count;
    }
}
