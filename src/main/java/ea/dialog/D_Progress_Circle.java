/*
 * Shows a translucent dialog with a spinning progress indicator, a title and a message, both set
 * before the view is created. When the user cancels, it dismisses itself, reports code 8 to the
 * listener if one is set, and frees the voice key flag. The flag is held false from view creation
 * until dismiss, cancel or destroy.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

public class D_Progress_Circle extends DialogFragment implements View.OnClickListener{
	String mTitle ="设置";
	String mMessage = null;
	DialogListLinstener mLinstener = null;

	TextView tv_Title = null,tv_Message= null;
	/**
	 * Never assigned, so the indicator in the layout runs without being touched from code.
	 */
	ProgressBar mProgress = null;


	public void setTitle(String title){
		mTitle = title;
	}
	public void setMessage(String mesage){
		mMessage = mesage;
	}

	public void setListener(DialogListLinstener linstener){
		mLinstener = linstener;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.progress_circle_dialog_layout,container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		EAApplication.self.setKey_voice_free(false);
		tv_Title = (TextView)view.findViewById(R.id.title);
		tv_Message = (TextView)view.findViewById(R.id.message);
		tv_Title.setText(mTitle);
		tv_Message.setText(mMessage);
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		// Any exception during dismiss or the listener callback is swallowed so cancelling never
		// propagates an error. The flag is also freed again here, beyond what dismiss already did.
		try{
			dismiss();
			if(mLinstener!=null)
				mLinstener.onClickButton(8);
			EAApplication.self.setKey_voice_free(true);
		}catch(Exception e){
		}
	}

	@Override
	public void onClick(View v) {
	}

	@Override
	public void dismiss() {
		super.dismiss();
		EAApplication.self.setKey_voice_free(true);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		EAApplication.self.setKey_voice_free(true);
	}
}
