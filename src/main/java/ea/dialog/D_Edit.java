/*
 * Text-input dialog built on DialogFragment. The caller sets the title, hint, button labels, an
 * optional key listener and the listener before showing. OK passes the typed text to onEditText
 * and cancel passes null, then the dialog dismisses. While shown it sets the key-voice flag on
 * EAApplication.self to false, and dismiss, onCancel and onDestroy restore it to true.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.text.method.DigitsKeyListener;
import android.text.method.NumberKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

public class D_Edit extends DialogFragment implements View.OnClickListener {
	
	private LinearLayout mTopLayout = null;
	private TextView mTitle = null;
	private EditText mEditText = null;
	private Button btn_ok = null;
	private Button btn_canel = null;

	private DialogListLinstener mListener = null;

	/**
	 * Only one of these two input filters is applied; see onViewCreated.
	 */
	private DigitsKeyListener digitsKeyListener = null;
	private NumberKeyListener numberKeyListener = null;

	private String titleText = null;
	private String okText = null;
	private String canelText = null;
	private String hiniText  = null;

	public void setOnClickItem(DialogListLinstener linstener){
		mListener = linstener;
	}

	/**
	 * Despite the parameter name, this stores the NumberKeyListener slot.
	 */
	public void setEditKeyListener(NumberKeyListener digitsKeyListener){
		this.numberKeyListener = digitsKeyListener;
	}

	public void setEditKeyListener(DigitsKeyListener digitsKeyListener){
		this.digitsKeyListener = digitsKeyListener;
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

	public void setHiniText(String text){
		hiniText = text;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Override
	public @Nullable View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
		return inflater.inflate(R.layout.edit_dialog_layout, container, false);
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// Set back to true by dismiss, onCancel or onDestroy.
		EAApplication.self.setKey_voice_free(false);
		// A backdrop tap dismisses without calling onEditText, so the listener hears nothing.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		mTopLayout = (LinearLayout)view.findViewById(R.id.toplayout);
		mTitle = (TextView)view.findViewById(R.id.title);
		mEditText = (EditText)view.findViewById(R.id.edittext);

		// If both filters were set, the DigitsKeyListener wins.
		if(digitsKeyListener != null){
			mEditText.setKeyListener(digitsKeyListener);
		}else if(numberKeyListener != null){
			mEditText.setKeyListener(numberKeyListener);
		}

		btn_ok = (Button)view.findViewById(R.id.ok);
		btn_canel = (Button)view.findViewById(R.id.canel);

		// The panel's clicks reach onClick, match no case and are consumed, so they don't reach
		// the backdrop dismiss.
		mTopLayout.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
		btn_canel.setOnClickListener(this);

		if(titleText != null){
			mTitle.setText(titleText);
		}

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

		// A null or empty hint clears any hint from the layout.
		if(!TextUtils.isEmpty(hiniText)){

			mEditText.setHint(hiniText);

		}else{
			mEditText.setHint("");
		}
	}

	@Override
	public void onClick(View v) {
		// mListener must be set before either button is tapped, since it is called without a null
		// check.
		switch(v.getId()){
			case R.id.ok:
				// The text can be an empty string, which lets the listener tell an empty
				// submission apart from cancel's null.
				String data = mEditText.getText().toString();
				mListener.onEditText(data);
				// Unlike D_Alert, the callback runs before dismissal here.
				dismiss();
				break;
			case R.id.canel:
				mListener.onEditText(null);
				dismiss();
				break;
		}
	}

	@Override
	public void dismiss() {
		// No listener call here, so only the buttons produce onEditText.
		super.dismiss();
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
