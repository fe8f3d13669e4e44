/*
 * Shows a horizontal progress dialog for a byte transfer: a bar with a percentage, the amount done
 * on the left and the total on the right, each formatted in K or M with two decimals. Callers set
 * the title, detail, listener and defaults before the view exists; onViewCreated binds the views
 * and applies those values. Later updates go through setRefresh into loadProgress, which writes to
 * the bound views, so it must run only after onViewCreated. The cancel button reports code 1 to
 * the listener and leaves closing to it. The voice key flag is held false while the dialog is
 * shown and set true on dismiss, cancel and destroy.
 */
package ea.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import java.text.DecimalFormat;

import lanraria.hear.R;

public class D_Progress extends DialogFragment implements View.OnClickListener{
	TextView tv_leftText, tv_RightText,tv_detail,tv_leftprogress,tv_rightprogress;
	TextView tv_Title;
	Button mCanelBtn;
	ProgressBar mBar;
	String mTitle ="设置";
	DialogListLinstener mLinstener = null;

	/**
	 * minNum is never assigned in this class, so the bar and the left percentage start at 0.
	 */
	int curText,maxNum,minNum,rightText;
	private final static DecimalFormat format = new java.text.DecimalFormat("#0.00");
	String mDetail;


	public void setTitle(String title,String detail){
		mTitle = title;
		mDetail = detail;
	}

	public void setListener(DialogListLinstener linstener){
		mLinstener = linstener;
	}



	/**
	 * Stores the bar maximum and the total byte count. Before the view exists mBar is null, which
	 * is why maxNum is also kept and applied in onViewCreated.
	 */
	public void setDefault(int defaultprogress,int defaulttext){
		maxNum = defaultprogress;
		if(mBar !=null)
			mBar.setMax(defaultprogress);
		rightText = defaulttext;
	}

	/**
	 * The int arguments widen to long in loadProgress, and text is passed as the total size.
	 */
	public void setRefresh(int progress,int text){
		curText = text;
		loadProgress(progress,text);
	}

	public void setMaxProgress(int max){
	}
	
	public void setProgress(int num){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.progress_hor_dialog_layout,container,false);
		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		EAApplication.self.setKey_voice_free(false);
		tv_detail = (TextView) view.findViewById(R.id.text_detail);
		tv_Title = (TextView) view.findViewById(R.id.title);
		tv_leftprogress = (TextView) view.findViewById(R.id.left_progress);
		tv_rightprogress = (TextView) view.findViewById(R.id.right_progress);
		tv_leftText = (TextView) view.findViewById(R.id.lefttext);
		tv_RightText = (TextView) view.findViewById(R.id.righttext);
		mBar = (ProgressBar) view.findViewById(R.id.progress);
		mCanelBtn = (Button) view.findViewById(R.id.canel);

		mCanelBtn.setOnClickListener(this);
		tv_rightprogress.setText("100%");
		tv_leftprogress.setText(minNum+"%");
		String cur= null;
		// Above 0x100000 bytes (1 MiB) the total is shown in megabytes, otherwise in kilobytes.
		// For example, 2097152 gives "2.00M" and 512000 gives "500.00K".
		if(rightText >0x100000){
			cur = format.format(rightText/1048576f) + "M";
		}else{
			cur = format.format(rightText/1024f) + "K";
		}
		tv_RightText.setText(cur);
		mBar.setMax(maxNum);
		mBar.setProgress(minNum);
		tv_Title.setText(mTitle);
		tv_detail.setText(mDetail);

	}

	public void loadProgress(long currentSize,long totalSize){
        String cur = null;
		// The whole-number percentage is computed in long so 100 * currentSize cannot overflow
		// int. For example, 524288 of 2097152 gives 25. A zero total gives 0.
		int i = totalSize != 0 ? (int) (100L * currentSize / totalSize) : 0;
		if(i > 100){
			i = 100;
		}
		if(currentSize > 0x100000){
			cur = format.format(currentSize/1048576f) + "M";
		}else{
			cur = format.format(currentSize/1024f) + "K";
		}
		tv_leftText.setText(cur);
		// With a zero total, the right label keeps its previous text.
		if(totalSize != 0){
			if(totalSize > 0x100000){
				cur = format.format(totalSize/1048576f) + "M";
			}else{
				cur = format.format(totalSize/1024f) + "K";
			}
			tv_RightText.setText(cur);
		}
		// The bar and the left percentage label both receive the capped percentage i, not the byte
		// count.
		mBar.setProgress(i);
		tv_leftprogress.setText(i+"%");
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.canel:
				// Only notifies the listener; this dialog does not dismiss itself here.
				mLinstener.onClickButton(1);
				break;
		}
	}

	@Override
	public void dismiss() {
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
