/*
 * Binds one of three fixed home-screen action rows and runs that row's action when it is tapped.
 * The type passed to the constructor picks both the icon and texts set at construction and the
 * branch taken in onClick. Type 0 opens BleMainActivity, 1 prepares the player queue and opens
 * F_MusicPlayer, and 2 starts a contact picker. Any other type leaves the row without text and
 * does nothing on tap.
 */
package ea.viewholder;

import android.content.Context;
import android.content.Intent;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanraria.BleMainActivity;

import ea.base.EAFragment;
import ea.fragment.F_MusicPlayer;
import ea.utils.Themes;

import java.util.ArrayList;

import music.Library;
import music.PlayerController;
import music.instances.Song;

import lanraria.hear.R;

public class ActionViewHolder extends RecyclerView.ViewHolder implements
		View.OnClickListener {
	
	/**
	 * Chooses both the content shown and the click action; the -1 default is always overwritten by
	 * the constructor.
	 */
	int TYPE = -1;

	private View itemView;
	
	private EAFragment currentFragment;
	
	private RelativeLayout container;
	private ImageView iv_arrow;
	private TextView instanceName;
	private TextView instanceDetail;
	private ImageView instanceIcon;

	public ActionViewHolder(View itemView, int type, EAFragment f) {
		super(itemView);
		this.itemView = itemView;
		this.TYPE = type;
		this.currentFragment = f;

		// The row's root view must be a RelativeLayout, or this cast throws ClassCastException.
		container = (RelativeLayout) itemView;
		instanceName = (TextView) itemView.findViewById(R.id.instanceName);
		instanceDetail = (TextView) itemView.findViewById(R.id.instanceDetail);
		instanceIcon = (ImageView) itemView.findViewById(R.id.instanceIcon);
		iv_arrow = (ImageView) itemView.findViewById(R.id.iv_arrow);
		
		// Must run after the views are found and currentFragment is set, because setTheme uses
		// both.
		setTheme();
		
		switch (TYPE) {
		case 0:
			instanceIcon.setBackgroundResource(R.drawable.ic_action_navi);
			instanceName.setText(R.string.home_action_navi);
			instanceDetail.setText(R.string.home_action_navi_des);
			break;
		case 1:
			instanceIcon.setBackgroundResource(R.drawable.ic_action_music);
			instanceName.setText(R.string.home_action_music);
			instanceDetail.setText(R.string.home_action_music_des);
			break;
		case 2:
			instanceIcon.setBackgroundResource(R.drawable.ic_action_tel);

			instanceName.setText(R.string.home_action_tel);
			instanceDetail.setText(R.string.home_action_tel_des);
			break;
		default:
			break;
		}

		// The holder is its own listener, and onClick acts only when the clicked view is this
		// root.
		itemView.setOnClickListener(this);
	}

	/**
	 * The arrow drawable follows the light or dark theme, while both text colours always come from
	 * Themes.
	 */
	private void setTheme() {
		Context context = currentFragment.getActivity();
		
		if (Themes.isLight(context)) {
			iv_arrow.setBackgroundResource(R.drawable.ic_arrow_black);
		}else{
			iv_arrow.setBackgroundResource(R.drawable.ic_arrow_white);
		}
		
		instanceName.setTextColor(Themes.getListText());
		instanceDetail.setTextColor(Themes.getDetailText());
	}

	public void update() {

	}

	@Override
	public void onClick(View v) {
		if (v == itemView) {
			switch (TYPE) {
			case 0:
				currentFragment.startActivity(new Intent(currentFragment.getActivity(), BleMainActivity.class));
				break;

			case 1:
				// Only when nothing is playing is the queue rebuilt from Library.getSongs() before
				// the player opens; a running queue is left untouched.
				if (PlayerController.isPlaying() == false) {
					ArrayList<Song> songList = Library.getSongs();
					PlayerController.setQueue(songList, 0, PlayerController.getQueuePosition());
				}
				
				currentFragment.startFragment(F_MusicPlayer.class);
				break;
			case 2:
				Intent intent = new Intent(
						Intent.ACTION_PICK,
						ContactsContract.Contacts.CONTENT_URI);

				// 10 is the request code that the code handling the picked contact must match.
				currentFragment.startActivityForResult(intent, 10);
				break;
			default:
				break;
			}
		}
	}
}
