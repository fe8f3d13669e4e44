/*
 * Builds the navigation screen's alert and progress dialogs from an integer ID and keeps them in
 * one static list so they can be dismissed together. onCreateDialog first drops tracked dialogs
 * that are no longer added. It then sends the ID to one private builder, records the new dialog
 * and returns it to the caller. Each builder configures a D_Alert or D_Progress_Circle and
 * attaches a DialogListLinstener whose onClickButton reports back through
 * MapDialogListener.onDialogCallBack with the dialog ID and a result code. onBack dismisses every
 * tracked dialog, newest first, and the exit dialog also switches shared flags on
 * EAApplication.self.
 */
package com.lanraria.navi.autonavi;

import android.content.Intent;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;

import ea.EAApplication;
import ea.base.EAFragment;
import ea.dialog.D_Alert;
import ea.dialog.D_Progress_Circle;
import ea.dialog.linstener.DialogListLinstener;

import java.util.ArrayList;
import java.util.List;

public class MapDialog_Fragment {
	/**
	 * Holds the dialogs made by onCreateDialog, oldest first. Entries leave through onBack, or
	 * at the next onCreateDialog once they are no longer shown.
	 */
	private static List<DialogFragment> mDialog = new ArrayList<DialogFragment>();

	/**
	 * The IDs are DIALOG_BASE plus 1 to 7 and are matched by onCreateDialog's switch; DIALOG_BASE
	 * itself matches no case, so passing it returns null.
	 */
	public static final int DIALOG_BASE = 256;
	public static final int DIALOG_PATH_PLAN = DIALOG_BASE + 1;
	public static final int DIALOG_PATH_PLAN_ERROR = DIALOG_BASE + 2;
	public static final int DIALOG_GPS_OFF = DIALOG_BASE + 3;
	public static final int DIALOG_Position = DIALOG_BASE + 4;
	public static final int DIALOG_EXIT = DIALOG_BASE + 5;
	public static final int DIALOG_NET_ERROR = DIALOG_BASE + 6;
	public static final int DIALOG_SEARCH = DIALOG_BASE + 7;

	public static void onBack() {
		if (mDialog.size() == 0)
			return;
		// Walking from the end means remove(i) never shifts an index that is still to be visited;
		// an empty list has already returned.
		for (int i = (mDialog.size() - 1); i >= 0; i--) {
			DialogFragment dialog = mDialog.get(i);
			dialog.dismiss();
			mDialog.remove(i);
		}
	}

	public static DialogFragment onCreateDialog(
			MapDialogListener dialogListLinstener, EAFragment act, int nID) {
		DialogFragment dialog = null;
		// Pruning also runs backwards, and removes dialogs whose isAdded() is false (already
		// dismissed or never shown), so the list holds only live dialogs plus the one about to be
		// added.
		for (int i = mDialog.size() - 1; i >= 0; i--) {
			if (!mDialog.get(i).isAdded())
				mDialog.remove(i);
		}
		// An unmatched nID leaves dialog null and records nothing, so callers must be ready for a
		// null return.
		switch (nID) {
		case DIALOG_PATH_PLAN:
			dialog = Dialog_Path_Plan(dialogListLinstener, act);
			mDialog.add(dialog);
			break;
		case DIALOG_PATH_PLAN_ERROR:
			dialog = Dialog_Path_Plan_Error(act);
			mDialog.add(dialog);
			break;
		case DIALOG_GPS_OFF:
			dialog = Dialog_Gps_OFF(act);
			mDialog.add(dialog);
			break;
		case DIALOG_Position:
			dialog = Dialog_Position(dialogListLinstener, act);
			mDialog.add(dialog);
			break;
		case DIALOG_EXIT:
			dialog = Dialog_Exit(dialogListLinstener, act);
			mDialog.add(dialog);
			break;
		case DIALOG_NET_ERROR:
			dialog = Dialog_Net_Error(act);
			mDialog.add(dialog);
			break;
		case DIALOG_SEARCH:
			dialog = Dialog_Search(dialogListLinstener, act);
			mDialog.add(dialog);
			break;
		default:
			break;
		}
		return dialog;
	}

	/**
	 * Confirming with button 0 sends code 0 under DIALOG_EXIT; button 1 only closes. Both clear
	 * the navigation stop flag again.
	 */
	private static DialogFragment Dialog_Exit(
			final MapDialogListener dialogListLinstener, EAFragment act) {
		final D_Alert alert = new D_Alert();
		alert.setOkText("确定");
		alert.setCanelText("取消");
		alert.setTitle("导航提示");
		alert.setMessageText("确定要退出导航?");
		// These flags change when the dialog is built, not when it is shown, so building it
		// without showing it leaves navigation stopped and key_ok_free false.
		EAApplication.self.getmNaviTools().onDialogStop(true);
		EAApplication.self.setKey_ok_free(false);
		alert.setOnClickItem(new DialogListLinstener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
				// Only the first id is read, so callers must pass at least one value.
				if (id[0] == 0) {
					// With a null listener, button 0 does nothing at all: the dialog stays open
					// and onDialogStop stays true.
					if (dialogListLinstener != null) {
						dialogListLinstener.onDialogCallBack(DIALOG_EXIT, 0,
								null);
						alert.dismiss();
						EAApplication.self.getmNaviTools().onDialogStop(false);
					}
				} else if (id[0] == 1) {
					alert.dismiss();
					EAApplication.self.getmNaviTools().onDialogStop(false);
				} else if (id[0] == 13) {
					// Id 13 restores both flags set at build time but does not dismiss the alert;
					// only this branch sets key_ok_free back to true.
					EAApplication.self.getmNaviTools().onDialogStop(false);
					EAApplication.self.setKey_ok_free(true);
				}
			}
		});
		return alert;
	}

	/**
	 * Button 0 opens the system location settings through act with request code 0, so any result
	 * comes back to act; button 1 only closes.
	 */
	private static DialogFragment Dialog_Gps_OFF(final EAFragment act) {
		final D_Alert alert = new D_Alert();
		alert.setOkText("开启");
		alert.setCanelText("取消");
		alert.setTitle("提示");
		alert.setMessageText("Gps未开启,是否设置开启?");
		alert.setOnClickItem(new DialogListLinstener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
				if (id[0] == 0) {
					Intent gpsOptionsIntent = new Intent(
							Settings.ACTION_LOCATION_SOURCE_SETTINGS);
					act.startActivityForResult(gpsOptionsIntent, 0);
					alert.dismiss();
				} else if (id[0] == 1) {
					alert.dismiss();
				}
			}
		});
		return alert;
	}

	/**
	 * The click handler takes no action for any id, so closing this alert is left outside this
	 * builder.
	 */
	private static DialogFragment Dialog_Path_Plan_Error(final EAFragment act) {
		final D_Alert alert = new D_Alert();
		alert.setOkText("确定");
		alert.setTitle("提示");
		alert.setMessageText("路线计算失败,请稍后重试!");
		alert.setOnClickItem(new DialogListLinstener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
			}
		});
		return alert;
	}

	/**
	 * Same shape as the path-plan error alert: one OK button and a click handler that ignores
	 * every id.
	 */
	private static DialogFragment Dialog_Net_Error(final EAFragment act) {
		final D_Alert alert = new D_Alert();
		alert.setOkText("确定");
		alert.setTitle("提示");
		alert.setMessageText("网络连接失败,请稍后重试!");
		alert.setOnClickItem(new DialogListLinstener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
			}
		});
		return alert;
	}

	/**
	 * Any button id reports code 2 under DIALOG_PATH_PLAN and dismisses, but only when a listener
	 * exists; with a null listener the spinner stays open.
	 */
	private static DialogFragment Dialog_Path_Plan(
			final MapDialogListener dialogListLinstener, final EAFragment act) {
		final D_Progress_Circle progress = new D_Progress_Circle();
		progress.setTitle("导航提示");
		progress.setMessage("正在计算路线");
		progress.setListener(new DialogListLinstener() {

			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
				if (dialogListLinstener != null) {
					dialogListLinstener.onDialogCallBack(DIALOG_PATH_PLAN, 2,
							null);
					if (progress != null) {
						progress.dismiss();
					}
				}
			}
		});
		return progress;
	}

	private static DialogFragment Dialog_Position(
			final MapDialogListener dialogListener, final EAFragment act) {
		final D_Progress_Circle progress = new D_Progress_Circle();
		progress.setTitle("提示");
		progress.setMessage("正在定位");
		progress.setListener(new DialogListLinstener() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
				// Button 0 is ignored; button 1 or a cancel (8, from D_Progress_Circle) reports code 2
				// and dismisses, and only when a listener exists.
				if (id[0] == 0) {
				} else if (id[0] == 1 || id[0] == 8) {
					if (dialogListener != null) {
						dialogListener.onDialogCallBack(DIALOG_Position, 2,
								null);
						progress.dismiss();
					}
				}
			}
		});
		return progress;
	}

	/**
	 * Only id 1 reports code 2 and dismisses; unlike the positioning dialog, id 8 is ignored here,
	 * and nothing happens without a listener.
	 */
	private static DialogFragment Dialog_Search(
			final MapDialogListener dialogListener, final EAFragment act) {
		final D_Progress_Circle progress = new D_Progress_Circle();
		progress.setTitle("提示");
		progress.setMessage("正在搜索中,请稍候");
		progress.setListener(new DialogListLinstener() {
			@Override
			public void onItemClick(int position) {
			}

			@Override
			public void onEditText(String edit) {
			}

			@Override
			public void onSeekBar(int bar) {
			}

			@Override
			public void onClickButton(int... id) {
				if (id[0] == 0) {
				} else if (id[0] == 1) {
					if (dialogListener != null) {
						dialogListener.onDialogCallBack(DIALOG_SEARCH, 2, null);
						progress.dismiss();
					}
				}
			}
		});
		return progress;
	}
}
