/*
 * Alert dialog whose content is an inflated ListView filled with strings through a
 * SingleLineAdapter.
 */
package ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;

import ea.adpter.SingleLineAdapter;

import lanraria.hear.R;

public class CustomListTextDialog extends CustomAlertDialog {

    private ListView mlist;
    private Context mContext;

    public CustomListTextDialog(Context context) {
        super(context);
        mContext = context;
        View view = LayoutInflater.from(mContext).inflate(R.layout.l_listview, null, false);
        mlist = (ListView) view.findViewById(R.id.list);
        setView(view);
    }

    public void setDate(String[] data) {
        // Each call installs a new adapter, replacing the earlier list contents.
        mlist.setAdapter(new SingleLineAdapter(mContext, data));
    }

    /**
     * Exposes the ListView so callers can attach item click handling.
     */
    public ListView getList() {
        return mlist;
    }
}
