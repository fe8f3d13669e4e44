/*
 * Backs a grid whose entries are maps of two kinds: an album entry under the key "item", and a
 * plain entry with "item_text" and "item_image". Album cells load a cover image and, while the
 * show flag is on, a delete icon that removes the album from the collection. reorderItems and
 * setHideItem support dragging: the dragged cell is hidden at mHidePosition while the list is
 * reordered to its new slot.
 */
package ea.adpter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import lanraria.hear.R;

import ximalaya.XMLY_Factory_Manager;
import ximalaya.entity.XMLY_Album;
import ximalaya.ui.F_XMLY_Collection;

public class XMLY_DragAdapter extends BaseAdapter {
    private List<HashMap<String, Object>> list = new ArrayList<HashMap<String, Object>>();

    private boolean isShow = false;
    private LayoutInflater mInflater;
    /**
     * -1 means no cell is hidden.
     */
    private int mHidePosition = -1;
    F_XMLY_Collection.Collection_delete_Listener collection_delete_listener;

    /**
     * Copies the entries into the adapter's own list, so later changes to the argument do not
     * affect it.
     */
    public void setItems(List<HashMap<String, Object>> list) {
        this.list.clear();
        this.list.addAll(list);
    }

    public XMLY_DragAdapter(Context context, F_XMLY_Collection.Collection_delete_Listener collection_delete_listener) {
        this.mInflater = LayoutInflater.from(context);
        this.collection_delete_listener = collection_delete_listener;
    }
    
    public boolean getXShow() {
        return isShow;
    }
    
    public void setXShow(boolean is) {
        isShow = is;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        XMLY_DragAdapter_Holder holder;
        if (convertView == null) {
            holder = new XMLY_DragAdapter_Holder();
            convertView = mInflater.inflate(R.layout.xmly_grid_item, null);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.item_image);
            holder.mImageDelete = (ImageView) convertView.findViewById(R.id.item_delete);
            holder.mTextView = (TextView) convertView.findViewById(R.id.item_text);
            convertView.setTag(holder);
        } else {
            holder = (XMLY_DragAdapter_Holder) convertView.getTag();
        }
        // A recycled view may have been made invisible for a hidden position, so its visibility is
        // reset first.
        convertView.setVisibility(View.VISIBLE);
        if (list.get(position).containsKey("item")) {// album
            final XMLY_Album album = (XMLY_Album) list.get(position).get("item");
            XMLY_Factory_Manager.getManager().displayer(holder.mImageView, album.coverUrlLarge);
            holder.mTextView.setText(album.albumTitle);
            // The delete icon appears only on album cells, and only while isShow, set through
            // setXShow, is true.
            if (isShow) {
                holder.mImageDelete.setVisibility(View.VISIBLE);
                holder.mImageDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        XMLY_Factory_Manager.getManager().clearCollection(album);
                        // The listener receives the position before the entry is removed from this
                        // list.
                        collection_delete_listener.reData(position);
                        list.remove(position);
                    }
                });
            } else {
                holder.mImageDelete.setVisibility(View.GONE);
            }
            if (position == mHidePosition) {
                convertView.setVisibility(View.INVISIBLE);
            }
        } else if (list.get(position).containsKey("item_text")) {// 列表数据
            String item_text = (String) list.get(position).get("item_text");
            // A plain entry must also carry an Integer under "item_image", because the value is
            // unboxed here.
            int item_image = (Integer) list.get(position).get("item_image");
            holder.mImageDelete.setVisibility(View.GONE);
            holder.mImageView.setImageResource(item_image);
            holder.mTextView.setText(item_text);
        }
        return convertView;
    }

    /**
     * Moves one entry and shifts the entries between by one. Example: [A,B,C,D] moved from 0 to 2
     * becomes B,A,C,D and then B,C,A,D, leaving A at index 2; equal positions change nothing.
     */
    public void reorderItems(int oldPosition, int newPosition) {
        HashMap<String, Object> temp = list.get(oldPosition);
        if (oldPosition < newPosition) {
            for (int i = oldPosition; i < newPosition; i++) {
                Collections.swap(list, i, i + 1);
            }
        } else if (oldPosition > newPosition) {
            for (int i = oldPosition; i > newPosition; i--) {
                Collections.swap(list, i, i - 1);
            }
        }
        list.set(newPosition, temp);
    }

    /**
     * Pass -1 to show all cells again; the grid is redrawn at once.
     */
    public void setHideItem(int hidePosition) {
        this.mHidePosition = hidePosition;
        notifyDataSetChanged();
    }

    class XMLY_DragAdapter_Holder {
        ImageView mImageView;
        ImageView mImageDelete;
        TextView mTextView;
    }
}
