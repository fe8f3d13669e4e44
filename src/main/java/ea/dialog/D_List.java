/*
 * List-picker dialog built on DialogFragment. The caller gives a title, labels and optional
 * parallel icon-id arrays, and onViewCreated turns each label into a SettingItem in a
 * ListItemAdapter. Tapping a row dismisses the dialog and reports its position. The title and
 * arrays survive recreation through the saved-state Bundle, but the listener does not. While shown
 * it sets the key-voice flag on EAApplication.self to false, and dismiss, onCancel and onDestroy
 * restore it to true.
 */
package ea.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import ea.EAApplication;
import ea.adpter.ListItemAdapter;
import ea.dialog.linstener.DialogListLinstener;
import ea.utils.SettingItem;

import lanraria.hear.R;

/**
 * ====================================================================
 * 
 * 列表对话框类
 * 
 * ====================================================================
 */
public class D_List extends DialogFragment implements DialogListLinstener {
	
	/**
	 * Gets the position of a tapped row and the button codes the adapter forwards.
	 */
	DialogListLinstener  mLinstener = null;
	ListView           mListView    = null;
	ListItemAdapter    mAdapter     = null;
	TextView           mTitle       = null;
	LinearLayout       mTopLinearLayout = null;
	/**
	 * The row labels. Each icon array, when present, must be at least as long as this one, since
	 * they are indexed in step.
	 */
	private String[]        mList        = null;
	private int[]          resID        = null;
	private int[]          resID2       = null;
	private String         title        = null;
	private Context        mContext;
	
	public void OnListener(DialogListLinstener linstener){
		mLinstener = linstener;
	}
	
	public void setTitle(String title){
		this.title = title;
	}
	
	/**
	 * The two-array form leaves resID2 unchanged.
	 */
	public void addList(String[] list, int[] resid){
		this.mList  = list;
		this.resID = resid;
		
	}
	
	public void addList(String[] list, int[] resid, int[] resid2){
		this.mList = list;
		this.resID = resid;
		this.resID2 = resid2;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
		// Restores the setter-supplied data after recreation. The listener is not part of the
		// Bundle, so it stays null then and taps are not reported.
		if (savedInstanceState != null) {
			mList = savedInstanceState.getStringArray("mList");
			resID = savedInstanceState.getIntArray("resID");
			resID2 = savedInstanceState.getIntArray("resID2");
			title = savedInstanceState.getString("title");
		}
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys must match the ones read in onCreate.
		outState.putStringArray("mList", mList);
		outState.putIntArray("resID", resID);
		outState.putIntArray("resID2", resID2);
		outState.putString("title", title);
	}
	
	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.list_dialog_layout, container, false);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EAApplication.self.setKey_voice_free(false);
		
		mTopLinearLayout = (LinearLayout)view.findViewById(R.id.toplayout);
		mTopLinearLayout.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// consume the click so it does not reach the dismissing background
			}
		});
		
		mTitle = (TextView)view.findViewById(R.id.title);
		mListView = (ListView)view.findViewById(R.id.list);
		
		mAdapter = new ListItemAdapter(getActivity());
		// The adapter calls back into this dialog, and of those callbacks only onClickButton is
		// passed on.
		mAdapter.setDialogListLinstener(this);
		mListView.setAdapter(mAdapter);
		mTitle.setText(title);
		// i indexes resID and resID2 in step with the labels. mList must be non-null here, so
		// addList has to run before display.
		int i = 0;
		for(String list: mList){
			SettingItem item = new SettingItem();
			item.name = list;
			if(resID != null) item.rightIcon = resID[i];
			// Only entries above zero set a second icon. With resID2 {0, 7}, only row 1 gets
			// rightIcon2.
			if((resID2 != null) && (resID2[i] > 0)) item.rightIcon2 = resID2[i];
			i++;
			mAdapter.addItem(item);
		}
		
		mAdapter.notifyDataSetChanged();
		
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				D_List.this.dismiss();
			}
		});
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
				// The dialog closes first and then the position (0-based row index) is reported.
				D_List.this.dismiss();
				if (mLinstener != null) mLinstener.onItemClick(position);
			}
		});
	}
	
	/**
	 * Adapter-side item callbacks are ignored, since row taps arrive through the ListView
	 * listener.
	 */
	@Override
	public void onItemClick(int pos) {
	}
	
	@Override
	public void onEditText(String edtext) {
	}
	
	@Override
	public void onSeekBar(int pos) {
	}
	
	@Override
	public void onClickButton(int... id) {
		if (mLinstener != null) mLinstener.onClickButton(id);
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		EAApplication.self.setKey_voice_free(true);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// The back key comes here instead of dismiss(), so the flag is restored here too.
		super.onCancel(dialog);
		EAApplication.self.setKey_voice_free(true);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EAApplication.self.setKey_voice_free(true);
	}
}
