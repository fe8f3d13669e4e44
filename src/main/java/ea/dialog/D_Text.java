/*
 * A full-screen translucent dialog that shows a title, a message and an optional single button,
 * all set through setters before it is shown. The stored text is read only once, in onViewCreated,
 * so setters called after the view exists have no effect. While the view is up, the
 * application-wide voice-key flag is cleared. Dismissing, cancelling or destroying the dialog sets
 * the flag back to true. Tapping the backdrop or the button closes it.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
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

public class D_Text extends DialogFragment implements View.OnClickListener{
	private LinearLayout mTopLayout = null;
	private TextView mMessage;
	private TextView mTitle;
	private Button btn_ok;
	private String msgText;
	private String titleText;
	private String okText;
	/**
	 * Decides whether the button exists at all: non-null shows the button with this label, null
	 * hides it.
	 */
	private String canelText;
	private DialogListLinstener mListener;
	public void setOnClickItem(DialogListLinstener listLinstener){
		this.mListener = listLinstener;
	}
	
	public void setCanelText(String text){
		this.canelText = text;
	}
	
	public void setTitle(String title){
		this.titleText = title;
	}
	
	public void setMessageText(String text){
		this.msgText = text;
	}
	
	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The translucent no-title theme lets the inflated root act as a see-through backdrop over
		// the screen behind.
		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}
	
	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.dialog_text, container, false);
	}
	
	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		EAApplication.self.setKey_voice_free(false);
		// A click on the root, meaning a tap outside the inner panel, closes the dialog.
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
		// Giving the panel a listener makes it consume its own taps, so a tap inside the panel
		// never reaches the root's dismiss handler. The panel's id falls to the default branch and
		// does nothing.
		mTopLayout.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		// A null title keeps whatever text the layout defines.
		if(titleText!=null){
			mTitle.setText(titleText);
		}
		if(canelText!=null){
			btn_ok.setVisibility(View.VISIBLE);
			btn_ok.setText(canelText);
		}else{
			btn_ok.setVisibility(View.GONE);
		}
		// Null or empty clears the field, so no layout placeholder text is shown.
		if(!TextUtils.isEmpty(msgText)){
			mMessage.setText(msgText);
		}else{
			mMessage.setText("");
		}
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ok:
			this.dismiss();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void dismiss() {
		super.dismiss();
		// The flag is restored in dismiss, onCancel (back key) and onDestroy, so every way of
		// closing resets it. Setting it to true more than once gives the same result.
		EAApplication.self.setKey_voice_free(true);
	}
	
	@Override
	public void onCancel(DialogInterface dialog) {
		super.onCancel(dialog);
		EAApplication.self.setKey_voice_free(true);
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		EAApplication.self.setKey_voice_free(true);
	}
}
