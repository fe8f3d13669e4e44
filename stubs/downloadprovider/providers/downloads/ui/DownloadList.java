/*
 * Stand-in for the download provider library's download list screen, as a page of this program
 * (an EAFragment): it lists the platform download manager's downloads.
 */
package downloadprovider.providers.downloads.ui;

import android.app.DownloadManager;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import ea.adpter.ListItemAdapter;
import ea.base.EAFragment;
import ea.utils.SettingItem;

import lanraria.hear.R;

public class DownloadList extends EAFragment {

	ListItemAdapter mAdapter;
	TextView tv_empty;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.download_list_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		((TextView) view.findViewById(R.id.title)).setText("下载管理");
		ImageView iv_back = (ImageView) view.findViewById(R.id.left_icon);
		iv_back.setVisibility(View.VISIBLE);
		iv_back.setImageResource(R.drawable.search_back_bg_selector);
		iv_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		tv_empty = (TextView) view.findViewById(R.id.faillayout);
		mAdapter = new ListItemAdapter(getEAActivity());
		((ListView) view.findViewById(R.id.listview)).setAdapter(mAdapter);
	}

	@Override
	public void onUserActive() {
		super.onUserActive();
		refresh();
	}

	/** Reads every download of the platform's download manager into the list. */
	public void refresh() {
		DownloadManager manager = (DownloadManager) getEAActivity().getSystemService(Context.DOWNLOAD_SERVICE);
		mAdapter.clear();
		Cursor c = manager.query(new DownloadManager.Query());
		if (c != null) {
			while (c.moveToNext()) {
				SettingItem item = new SettingItem();
				item.id = (int) c.getLong(c.getColumnIndex(DownloadManager.COLUMN_ID));
				item.name = c.getString(c.getColumnIndex(DownloadManager.COLUMN_TITLE));
				item.detail = getStatus(c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS)),
						c.getLong(c.getColumnIndex(DownloadManager.COLUMN_BYTES_DOWNLOADED_SO_FAR)),
						c.getLong(c.getColumnIndex(DownloadManager.COLUMN_TOTAL_SIZE_BYTES)));
				mAdapter.addItem(item);
			}
			c.close();
		}
		mAdapter.notifyDataSetChanged();
		tv_empty.setVisibility(mAdapter.getCount() == 0 ? View.VISIBLE : View.GONE);
	}

	static String getStatus(int status, long done, long total) {
		switch (status) {
		case DownloadManager.STATUS_SUCCESSFUL:
			return "已完成";
		case DownloadManager.STATUS_FAILED:
			return "下载失败";
		case DownloadManager.STATUS_PAUSED:
			return "已暂停";
		case DownloadManager.STATUS_PENDING:
			return "等待下载";
		default:
			return "正在下载 " + (total > 0 ? done * 100 / total : 0) + "%";
		}
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			onBackPressed();
			return true;
		}
		return false;
	}
}
