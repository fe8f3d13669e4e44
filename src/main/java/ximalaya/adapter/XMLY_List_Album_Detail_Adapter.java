/*
 * Supplies a ListView with album rows. Callers replace the backing list of Album objects with
 * setAlbumList or append to it with addAlbumList. getView then binds each album's title, intro,
 * formatted play count, included track count and large cover into a row that may be recycled.
 * Neither list method redraws the list, so callers must call notifyDataSetChanged afterwards.
 */
package ximalaya.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ximalaya.ting.android.opensdk.model.album.Album;

import java.util.ArrayList;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.utils.XMLY_ToolUtil;

public class XMLY_List_Album_Detail_Adapter extends BaseAdapter {

    Context mContext = null;

    List<Album> albumList = null;

    public XMLY_List_Album_Detail_Adapter(Context mContext) {
        // The backing list is created once here. Later calls only clear and refill it, so it never
        // becomes null. addAll copies the caller's references, so later changes to the caller's
        // own list do not reach the rows.
        this.albumList = new ArrayList<Album>();
        this.mContext = mContext;
    }

    private int playerIndex = -1;
    private boolean playerStatus = false;

    public void setPlayerIndex(int playerIndex, boolean playerStatus) {
        this.playerIndex = playerIndex;
        this.playerStatus = playerStatus;
    }

    public void setAlbumList(List<Album> list) {
        albumList.clear();
        albumList.addAll(list);
    }

    public void addAlbumList(List<Album> list) {
        albumList.addAll(list);
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position as a boxed Integer, not the Album. Code that needs the album must
        // index the data it passed in.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        XMLY_List_Adapter_Holder holder;
        // A new row inflates the layout and caches its child views in a holder stored as the
        // view's tag. A recycled row reads the holder back from the tag and skips the findViewById
        // lookups.
        if (convertView == null) {
            holder = new XMLY_List_Adapter_Holder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.xmly_list_item_adapter, null);
            holder.iv_Icon = (ImageView) (convertView.findViewById(R.id.icon));
            holder.iv_Icon_F = (ImageView) (convertView.findViewById(R.id.book_complete));
            holder.tv_title = (TextView) (convertView.findViewById(R.id.title));
            holder.tv_detail = (TextView) (convertView.findViewById(R.id.detail));
            holder.tv_album_play_count = (TextView) (convertView.findViewById(R.id.album_play_count));
            holder.tv_album_collect_count = (TextView) (convertView.findViewById(R.id.album_collect_count));
            holder.iv_play_an = (ImageView) (convertView.findViewById(R.id.play_an));
            convertView.setTag(holder);
        } else {
            holder = (XMLY_List_Adapter_Holder) convertView.getTag();
        }
        Album item = albumList.get(position);
        holder.tv_title.setText(item.getAlbumTitle());
        holder.tv_detail.setText(item.getAlbumIntro());
        // The play count is narrowed to int before formatting. A count above Integer.MAX_VALUE
        // therefore wraps to a different number.
        holder.tv_album_play_count.setText("" + XMLY_ToolUtil.getIntToString((int) item.getPlayCount()));
        holder.tv_album_collect_count.setText("" + item.getIncludeTrackCount());
        // Loading the image is handed to the manager's displayer with the large cover URL.
        XMLY_Factory_Manager.getManager().displayer(holder.iv_Icon, item.getCoverUrlLarge());
        return convertView;
    }

    /**
     * Holds the child views of one inflated row, so a recycled row can be bound again without
     * looking up its views.
     */
    class XMLY_List_Adapter_Holder {
        ImageView iv_Icon;
        ImageView iv_Icon_F;
        TextView tv_title;
        TextView tv_detail;
        TextView tv_album_play_count;
        TextView tv_album_collect_count;
        ImageView iv_play_an;
    }
}
