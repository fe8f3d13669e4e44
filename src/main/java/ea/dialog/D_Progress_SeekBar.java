/*
 * Shows a dialog with a seek bar whose range and start position come from setListener. setListener
 * must be called before the view is created, because onViewCreated reads max and mDefault. The
 * left label tracks the position as a whole percentage of max, and the right label stays fixed at
 * 100%. Both drags and non-touch changes pass through onProgressChanged, which keeps the touch
 * flag consistent. The voice key flag is cleared when the view is created and set again only in
 * onDestroy.
 */
package ea.dialog;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import ea.EAApplication;
import ea.dialog.linstener.DialogListLinstener;

import lanraria.hear.R;

/**
 * Seek bar dialog. OK reports the final position through onSeekBar, and cancel only closes the
 * dialog.
 */
public class D_Progress_SeekBar extends DialogFragment implements View.OnClickListener,SeekBar.OnSeekBarChangeListener{
    String mTitle = "设置";
    DialogListLinstener mLinstener = null;
    int mDefault = 0;
    TextView tv_Title,tv_minNum,tv_maxNum;
    SeekBar songSeekBar;
    String minText,maxText;
    /**
     * True between onStartTrackingTouch and onStopTrackingTouch, that is, while a finger drag is
     * in progress.
     */
    private boolean userTouchingProgressBar = false;
    float x = 0 ,y = 0 ,left = 0,right = 0;
    int max;
    Button  btn_ok, btn_canel;
    public void setTitle(String title){
        mTitle = title;
    }


    /**
     * max becomes both the bar's range and the divisor for the percentage label, so mDefault and
     * the reported position are on the 0..max scale.
     */
    public void setListener(int defaultData, int max, DialogListLinstener linstener){
        mDefault = defaultData;
        mLinstener = linstener;
        this.max = max;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Translucent_NoTitleBar);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.progress_dialog_layout,container,false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        EAApplication.self.setKey_voice_free(false);
        tv_Title = (TextView)view.findViewById(R.id.title);
        tv_minNum = (TextView)view.findViewById(R.id.leftnum);
        tv_maxNum = (TextView)view.findViewById(R.id.rightnum);
        songSeekBar = (SeekBar)view.findViewById(R.id.songSeekBar);
        songSeekBar.setOnSeekBarChangeListener(this);
        songSeekBar.setMax(max);
        btn_ok = (Button)view.findViewById(R.id.ok);
        btn_canel =(Button) view.findViewById(R.id.canel);

        tv_maxNum.setText("100%");
        // Must follow setMax. Otherwise the default is clamped to the SeekBar's initial max of
        // 100. When the progress changes, this call fires onProgressChanged, which fills in the
        // left label; otherwise the label keeps the "0%" set here.
        tv_minNum.setText("0%");
        songSeekBar.setProgress(mDefault);

        tv_Title.setText(mTitle);

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the raw position in 0..max, not the percentage shown in the label.
                mLinstener.onSeekBar(songSeekBar.getProgress());
                dismiss();
            }
        });
        btn_canel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // A user change made without a drag in progress, such as from a key press, is wrapped in a
        // start and stop call so the flag ends false, as it would after a drag.
        if(fromUser) {
            if (!userTouchingProgressBar) {
                onStartTrackingTouch(seekBar);
                onStopTrackingTouch(seekBar);
            }
        }
        // The percentage is rounded down by integer division. For example, with max 200 and
        // progress 50 the label reads "25%".
        tv_minNum.setText(progress*100/max+"%");
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        userTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        userTouchingProgressBar = false;
    }

    @Override
    public void onClick(View v) {
    }

    public void setMaxProgress(int max){
    }

    public void setProgress(int num){
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The voice key, held while the dialog is up, is free again however the dialog closed.
        EAApplication.self.setKey_voice_free(true);
    }


}
