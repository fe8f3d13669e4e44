/*
 * Shows one music-ranking category tile and opens F_MusicRankingPop when it is tapped. The
 * constructor only finds the views and registers the click listener, so the tile shows nothing
 * until update is called. In update, TYPE 0 to 8 selects the title string and the remote cover
 * image, which is loaded through the shared ImageLoader singleton with the caller's
 * DisplayImageOptions. Other values leave the tile unchanged. Every tile opens the same fragment,
 * whatever its type.
 */
package ea.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import ea.base.EAFragment;
import ea.fragment.F_MusicRankingPop;

import lanraria.hear.R;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class RankingViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	
	/**
	 * Read only by update to pick the title and image; it has no effect on the click action.
	 */
	int TYPE = -1;

	private View itemView;
	
	private EAFragment currentFragment;
	
	private RelativeLayout container;
	private TextView albumName;
	private ImageView artwork;

	public RankingViewHolder(View itemView, int type, EAFragment f) {
		super(itemView);
		this.itemView = itemView;
		this.TYPE = type;
		this.currentFragment = f;

		// The row's root must be a RelativeLayout, or this cast throws ClassCastException.
		container = (RelativeLayout) itemView;
		albumName = (TextView) itemView.findViewById(R.id.instanceTitle);
		artwork = (ImageView) itemView.findViewById(R.id.instanceArt);

		// Clicks are handled by the holder itself, and onClick checks that the source is this root
		// view.
		itemView.setOnClickListener(this);
	}

	/**
	 * Call this on each bind, because the constructor sets no text or image. The options decide
	 * placeholders and caching for the image load.
	 */
	public void update(DisplayImageOptions options) {
		switch (TYPE) {
		case 0:
			albumName.setText(R.string.RANKING_POP);
			// ImageLoader loads the image asynchronously into artwork, so the title appears before
			// the picture does.
			ImageLoader.getInstance().displayImage("http://images.china.cn/news/attachement/jpg/site3/20111001/4909500175377975608.jpg", artwork, options);
			break;
			
		case 1:
			albumName.setText(R.string.RANKING_CHINA_INLAND);
			ImageLoader.getInstance().displayImage("http://img.52fuqing.com/upload/news/2015-3-21/201532112536838j6cy4.jpg", artwork, options);
			break;
			
		case 2:
			albumName.setText(R.string.RANKING_CHINA_HK_TW);
			ImageLoader.getInstance().displayImage("http://fdfs.xmcdn.com/group6/M09/BC/24/wKgDg1UPrUiCMWhNAAAqvMqT_l4352.jpg", artwork, options);
			break;
			
		case 3:
			albumName.setText(R.string.RANKING_EUROPE_AMERICA);
			ImageLoader.getInstance().displayImage("http://d.hiphotos.baidu.com/zhidao/pic/item/a2cc7cd98d1001e96a2d06b7b90e7bec54e79770.jpg", artwork, options);
			break;
			
		case 4:
			albumName.setText(R.string.RANKING_KOREA);
			ImageLoader.getInstance().displayImage("http://img4.duitang.com/uploads/blog/201407/08/20140708203946_crYUx.jpeg", artwork, options);
			break;
			
		case 5:
			albumName.setText(R.string.RANKING_JAPAN);
			ImageLoader.getInstance().displayImage("http://photos.example/pic/item/976cc4c63f25dc7e7e3e6fa4.jpg", artwork, options);
			break;
			
		case 6:
			albumName.setText(R.string.RANKING_ROCK);
			ImageLoader.getInstance().displayImage("http://img5.iqilu.com/c/u/2014/0123/1390472780740.jpg", artwork, options);
			break;
			
		case 7:
			albumName.setText(R.string.RANKING_FOLK);
			ImageLoader.getInstance().displayImage("http://a3.att.hudong.com/08/09/19300289631441132463097421157.jpg", artwork, options);
			break;
			
		case 8:
			albumName.setText(R.string.RANKING_KTV);
			ImageLoader.getInstance().displayImage("http://gb.cri.cn/mmsource/images/2008/04/01/sc080401015.jpg", artwork, options);
			break;
			
		// Out-of-range types keep whatever title and image the view already had.
		default:
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		if (v == itemView) {
			// Uses the same target for all nine categories; TYPE is not passed along.
			currentFragment.startFragment(F_MusicRankingPop.class);
		}
	}
}
