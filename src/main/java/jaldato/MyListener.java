/*
 * Fakes loading for the pull-to-refresh control: refresh and load-more each post a delayed message
 * on a new Handler, and five seconds later that handler calls back into the same layout with 0;
 * data-refresh does nothing.
 */
package jaldato;

import android.os.Handler;
import android.os.Message;

public class MyListener implements PullToRefreshLayout.OnRefreshListener
{
	@Override
	public void onRefresh(final PullToRefreshLayout pullToRefreshLayout)
	{
		// 下拉刷新操作
		new Handler()
		{
			// The Handler was built on the thread that called onRefresh, so refreshFinish runs on
			// that thread's looper after the 5000 ms delay.
			@Override
			public void handleMessage(Message msg)
			{
				// 千万别忘了告诉控件刷新完毕了哦！
				pullToRefreshLayout.refreshFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
	}

	@Override
	public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout)
	{
		// 加载操作
		new Handler()
		{
			// Same five-second delay as refresh, but ends with loadmoreFinish instead.
			@Override
			public void handleMessage(Message msg)
			{
				// 千万别忘了告诉控件加载完毕了哦！
				pullToRefreshLayout.loadmoreFinish(0);
			}
		}.sendEmptyMessageDelayed(0, 5000);
    }

	@Override
	public void onDataRefresh()
	{
	}

}
