/*
 * Shows a song list as draggable RecyclerView rows and highlights the song that PlayerController
 * reports as playing. The song list and the fragment are set from outside and passed to each view
 * holder. A drag that moves a row also rewrites that same list and hands it back to
 * PlayerController with the playing song's new index. A delete request from a holder is forwarded
 * to the DialogListLinstener given to the constructor.
 */
package ea.RecyclerViewAdpter;

import android.content.Context;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.h6ah4i.android.widget.advrecyclerview.draggable.DraggableItemAdapter;
import com.h6ah4i.android.widget.advrecyclerview.draggable.ItemDraggableRange;

import ea.base.EAFragment;
import ea.dialog.linstener.DialogListLinstener;
import ea.utils.Themes;
import ea.viewholder.NowPlayingSongViewHolder;
import ea.viewholder.UpdateAdapter;

import java.util.ArrayList;

import music.PlayerController;
import music.instances.Song;

import lanraria.hear.R;

public class RAdapterNowPlayingSong extends
		RecyclerView.Adapter<NowPlayingSongViewHolder> implements
		DraggableItemAdapter<NowPlayingSongViewHolder>, UpdateAdapter {
	Context mContext;
	private ArrayList<Song> data;
	EAFragment currentFragment;
	private DialogListLinstener mListaner = null;

	/**
	 * Index of the row most recently bound as the playing song. It only changes in
	 * onBindViewHolder, so it can lag until that row is bound again.
	 */
	private int mPos = 0;

	public RAdapterNowPlayingSong(Context context,
			DialogListLinstener mListaner) {
		this.mContext = context;
		this.mListaner = mListaner;
		// Row ids come from getItemId, so each song's songid should be unique in the list.
		setHasStableIds(true);
	}

	public int getPos() {
		return this.mPos;
	}

	public void setSongs(ArrayList<Song> songs) {
		this.data = songs;
	}

	public void setEAFragment(EAFragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	@Override
	public NowPlayingSongViewHolder onCreateViewHolder(ViewGroup parent,
			final int position) {

		final View v = LayoutInflater.from(parent.getContext()).inflate(
				R.layout.instance_song_drag, parent, false);

		// RecyclerView passes the view type as the int argument, and getItemViewType is not
		// overridden here, so setUpdateCallBack receives 0 for every holder.
		NowPlayingSongViewHolder vh = new NowPlayingSongViewHolder(v,
				currentFragment);
		vh.setSongList(data);
		vh.setUpdateCallBack(this, position);
		return vh;
	}

	@Override
	public long getItemId(int position) {
		// Returns -1 when the list is null or empty. Otherwise it returns the song's songid.
		if (data != null && data.size() > 0)
			return data.get(position).songid;
		return -1;
	}

	@Override
	public void onBindViewHolder(NowPlayingSongViewHolder holder,
			final int position) {
		holder.setSongList(data);
		holder.update(data.get(position));

		// The colours are set in both branches because a recycled holder may still show the
		// highlight of an earlier row.
		if (data.get(position).equals(PlayerController.getNowPlaying())) {
			this.mPos = position;
			holder.setStatu(true);
			holder.highlight(
					mContext.getResources().getColor(R.color.music_blue),
					mContext.getResources().getColor(R.color.music_blue));
		} else {
			holder.setStatu(false);
			holder.highlight(Themes.getListText(), Themes.getDetailText());
		}

	}

	@Override
	public int getItemCount() {
		return data.size();
	}

	@Override
	public boolean onCheckCanStartDrag(NowPlayingSongViewHolder holder,
			int position, int x, int y) {
		final View containerView = holder.itemView;
		final View dragHandleView = holder.dragHandle;

		// Adding 0.5 before the int cast rounds a positive translation to the nearest pixel. A
		// drag starts only when x, shifted back by the row's translation, lies between the
		// handle's left and right edges. For example, with the handle at 300..360, a row
		// translated by 20 and x at 330, the shifted value is 310, which starts a drag.
		final int offsetX = (int) (ViewCompat.getTranslationX(containerView) + 0.5f);

		return ((x - offsetX) >= (dragHandleView.getLeft() + (int) (ViewCompat
				.getTranslationX(dragHandleView) + 0.5f)))
				&& ((x - offsetX) <= (dragHandleView.getRight() + (int) (ViewCompat
						.getTranslationX(dragHandleView) + 0.5f)));
	}

	@Override
	public ItemDraggableRange onGetItemDraggableRange(
			NowPlayingSongViewHolder holder, int position) {
		return null;
	}

	@Override
	public void onMoveItem(int fromPosition, int toPosition) {

		if (fromPosition == toPosition)
			return;

		// Works out where the playing song will sit after the move. If it is the moved item, it
		// goes to toPosition. It shifts down one when an item from above passes over it and up one
		// when an item from below does. For example, playing at 3 and moving 1 to 5 gives 2. If
		// the song is absent, indexOf gives -1, which passes through unchanged.
		int nowPlayingIndex = data.indexOf(PlayerController.getNowPlaying());
		int newNowPlayingIndex = nowPlayingIndex;
		if (fromPosition == nowPlayingIndex) {
			newNowPlayingIndex = toPosition;
		} else if (fromPosition < nowPlayingIndex
				&& toPosition >= nowPlayingIndex) {
			newNowPlayingIndex--;
		} else if (fromPosition > nowPlayingIndex
				&& toPosition <= nowPlayingIndex) {
			newNowPlayingIndex++;
		}
		// Removing and then inserting at toPosition moves the item inside the same list the
		// holders share, before the queue is handed over.
		Song s = data.remove(fromPosition);
		data.add(toPosition, s);
		PlayerController.editQueue(data, newNowPlayingIndex);
	}

	@Override
	public void notifyData() {
		notifyDataSetChanged();
	}

	@Override
	public void delItem(int pos) {
		// The holder's position is passed straight to the listener's onItemClick.
		mListaner.onItemClick(pos);
	}
}
