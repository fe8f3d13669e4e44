/*
 * Confirmation dialog built on DialogFragment. The caller sets the title, message (plain or
 * Spanned), button labels, an extra view and a listener before the dialog is shown, and
 * onViewCreated copies them into the inflated layout. OK reports code 0, cancel reports 1, and
 * every call to dismiss() also reports 13. While the dialog is up it sets the shared key-voice
 * flag on EAApplication.self to false, and dismiss, onCancel and onDestroy set it back to true.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

/**  
 * ====================================================================
 * 
 * 1. 确认对话框
 * 
 * 2. 判断对话框
 * 
 * ==================================================================== 
 */
public class D_Alert extends DialogFragment implements View.OnClickListener {
	
	/**
	 * Receives the button codes; every report is skipped while this is null.
	 */
	private DialogListLinstener mListener = null;
	private LinearLayout mTopLayout = null;
	private TextView mTitle = null;
	private TextView mMessage = null;
	private Button   btn_ok = null;
	private Button   btn_canel = null;
	private LinearLayout alertview = null;
	
	private String titleText = null;
	private String msgText  = null;
	private String okText = null;
	private String canelText = null;
	/**
	 * Spanned message; it is shown only when msgText is null or empty.
	 */
	private Spanned space = null;
	/**
	 * Extra content appended into the alertview container when the view is created, so it must be
	 * set before the dialog is shown.
	 */
	private View mView = null;
	
	public void setView(View v){
		mView = v;
	}
	
	public void setOnClickItem(DialogListLinstener linstener){
		mListener = linstener;
	}
	
	public void setCanelText(String text){
		canelText = text;
	}
	
	public void setOkText(String text){
		okText = text;
	}
	
	public void setTitle(String text){
		titleText = text;
	}
	
	public void setMessageText(String text){
		msgText = text;
	}
	
	public void setMessageText(Spanned Htmltext){
		space = Htmltext;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Translucent theme without a title, so the layout's root covers the window and acts as a
		// backdrop.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Turned back on in dismiss, onCancel and onDestroy, whichever runs.
		EAApplication.self.setKey_voice_free(false);
		// A tap on the backdrop dismisses, which also reports 13 to the listener.
		view.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		
		mTopLayout = (LinearLayout)view.findViewById(R.id.toplayout);
		mTitle = (TextView)view.findViewById(R.id.title);
		mMessage = (TextView)view.findViewById(R.id.message);
		btn_ok = (Button)view.findViewById(R.id.ok);
		btn_canel = (Button)view.findViewById(R.id.canel);
		alertview = (LinearLayout)view.findViewById(R.id.alertview);
		
		// The panel uses this listener too; its id falls to the default branch, so taps on it are
		// consumed instead of reaching the backdrop.
		mTopLayout.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_canel.setOnClickListener(this);
		
		if(titleText != null){
			mTitle.setText(titleText);
		}
		
		// A null label hides the button, while an empty string still shows a blank button.
		if(okText != null){
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(okText);
		}else{
			btn_ok.setVisibility(View.GONE);
		}
		
		if(canelText != null){
			btn_canel.setVisibility(View.VISIBLE);
			btn_canel.setText(canelText);
		}else{
			btn_canel.setVisibility(View.GONE);
		}
		
		// Plain text wins over the Spanned message. With msgText "" and space set, the Spanned
		// text is shown.
		if(!TextUtils.isEmpty(msgText)){
			mMessage.setText(msgText);
		}else if(space != null){
			mMessage.setText(space);
		}else{
			mMessage.setText("");
		}
		
		if(mView != null) alertview.addView(mView);
	}
	
	@Override
	public @Nullable
	View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_alert, container, false);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.ok:
				// dismiss() runs first, so the listener gets 13 and then 0 (or 1 for cancel).
				dismiss();
				if(mListener != null){
					mListener.onClickButton(0);
				}
				break;
			case R.id.canel:
				dismiss();
				if(mListener != null){
					mListener.onClickButton(1);
				}
				break;
			default:
				break;
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		EAApplication.self.setKey_voice_free(true);
		if(mListener != null) {
			mListener.onClickButton(13);
		}
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		// Back-key cancellation comes here and not through dismiss(), so it restores the flag but
		// reports no code.
		super.onCancel(dialog);
		EAApplication.self.setKey_voice_free(true);

	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EAApplication.self.setKey_voice_free(true);
	}
}
