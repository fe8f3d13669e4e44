/*
 * Wheel adapter for string labels that draws each one in bold white. The item at currentIndex is
 * enlarged to 22 dip and every other item stays at 17.5 dip.
 */
package ea.adpter;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import ea.EAApplication;

import java.util.List;

import lanraria.hear.R;

import ui.Wheel.ArrayWheelAdapter;

public class NumberWheelAutoTextAdapter extends ArrayWheelAdapter<String> {

	public NumberWheelAutoTextAdapter(Context context, List<String> items) {
		super(context, items);
		setTextSize(17.5f);

	}

	@Override
	protected void configureTextView(TextView view) {
		super.configureTextView(view);
		view.setTextColor(EAApplication.self.getResources().getColor(
				R.color.white));
		view.setTypeface(Typeface.DEFAULT_BOLD);

	}

	@Override
	public View getItem(int index, View cachedView, ViewGroup parent) {
		View view = super.getItem(index, cachedView, parent);
		// Only TextView items are resized. The size is set both ways on each call, so a recycled
		// view that was the current item shrinks back to 17.5.
		if (view instanceof TextView) {
			TextView textview = (TextView) view;

			if (index == currentIndex) {
				textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22);
			} else {

				textview.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 17.5f);
			}
		}
		return view;
	}

}
