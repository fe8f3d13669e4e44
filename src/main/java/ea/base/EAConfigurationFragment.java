/*
 * Fragment base that inflates a fixed container layout and then fills it with the subclass's own
 * layout. It inflates that layout again whenever the configuration changes, so resources for the
 * new configuration are picked up. Subclasses supply the layout id, which is read in onCreateView,
 * and bind their views in initContentView after each inflation.
 */
package ea.base;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lanraria.hear.R;

public abstract class EAConfigurationFragment extends EAFragment {
	/**
	 * The subclass view currently in the container; it is removed before its replacement is added.
	 */
	View mContentView = null;
	/** 标记自定义界面的Id */
	private int mLayoutResID = -1;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mLayoutResID = setContentViewFromRes();
		return inflater.inflate(R.layout.screen_change_fragment, container,
				false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		// The content is added before super.onViewCreated and initContentView, so subclasses see a
		// filled view.
		setConfigurationView();
		super.onViewCreated(view, savedInstanceState);
		initContentView(view);
	}

	/**
	 * 根据布局动态设置布局,手动为容器添加布局文件
	 */
	private void setConfigurationView() {
		// 删除旧的内容视图
		if (mContentView != null) {
			((ViewGroup) getView()).removeView(mContentView);
		}
		// -1 is both the starting value and the rejected id, so a subclass that returns -1 fails
		// here.
		if (mLayoutResID == -1) {
			throw new IllegalStateException(
					"setContentViewFromRes return an err layout id");
		}

		// 添加新的内容视图到容器中
		mContentView = LayoutInflater.from(getActivity()).inflate(
				mLayoutResID, null);
		((ViewGroup) getView()).addView(mContentView);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// 重新设置界面布局
		setConfigurationView();
		// This call gets the new content view, while onViewCreated passes the outer container;
		// lookups by id from either one reach the content.
		initContentView(mContentView);
	}

	/**
	 * 初始View
	 * 
	 * @param view
	 *            初始化后的View
	 */
	public abstract void initContentView(View view);

	/**
	 * 设置布局
	 * 
	 * @return 布局资源Id
	 */
	public abstract int setContentViewFromRes();

}
