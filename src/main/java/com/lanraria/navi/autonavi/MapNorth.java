/*
 * Shows a compass needle that is tilted and rotated to follow the map, padded down by twice the
 * text_box drawable's height. MapNorth wraps one MapDirectionLayer and forwards resetAngle to it.
 * The layer stores the rotation (rangle) and tilt (dangle) and invalidates, so its onDraw applies
 * them on the next frame. Tapping the needle calls ViewBackListener.ResetView(2, 1).
 */
package com.lanraria.navi.autonavi;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lanraria.navi.autonavi.listener.ViewBackListener;

import lanraria.hear.R;

public class MapNorth extends LinearLayout {
	MapDirectionLayer north = null;
	ViewBackListener mBackView = null;

	public MapNorth(Context context, ViewBackListener back) {
		super(context);
		mBackView = back;
		north = new MapDirectionLayer(context);
		// The layer's constructor sets visible to false, so without this call onDraw would skip
		// all drawing.
		north.setVisability(true);
		addView(north);
		setPadding();

		north.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				mBackView.ResetView(2, 1);
			}
		});
	}

	public void setPadding() {
		// The top padding is twice the drawable's intrinsic height; for example, a 40 px drawable
		// gives 80 px of padding.
		int top = getResources().getDrawable(R.drawable.text_box)
				.getIntrinsicHeight();
		setPadding(0, top * 2, 0, 0);
	}

	public void resetAngle(float rangle, float dangle) {
		north.resetAngle(rangle, dangle);
	}

	class MapDirectionLayer extends ImageView {
		Bitmap icon = null;
		short posX;
		short posY;
		float rangle;
		float dangle;
		boolean visible = true;

		public MapDirectionLayer(Context context) {
			super(context);
			visible = false;
			posX = 50;
			posY = 50;
			try {
				// If decoding throws, icon stays null and no bitmap is set, so onDraw has nothing
				// to draw.
				icon = BitmapFactory.decodeResource(context.getResources(),
						R.drawable.maps_dav_compass_needle_large);
			} catch (Exception e) {
				icon = null;
			}
			if (icon != null)
				setImageBitmap(icon);

		}

		@Override
		public void onDraw(Canvas canvas) {
			if (visible) {
				canvas.save();
				PaintFlagsDrawFilter pfd = new PaintFlagsDrawFilter(0,
						Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
				canvas.setDrawFilter(pfd);
				// The view's centre is moved to the origin because both the Camera tilt and
				// canvas.rotate pivot there. The tilt is two-thirds of dangle (45 becomes 30
				// degrees about X), the rotation is -rangle degrees, and the canvas is then
				// shifted back before the image draws.
				canvas.translate(getWidth() / 2, getHeight() / 2);
				Matrix matrix = new Matrix();
				Camera mCamera = new Camera();
				mCamera.save();
				mCamera.rotateX(2 * dangle / 3);
				mCamera.getMatrix(matrix);
				mCamera.restore();
				canvas.concat(matrix);
				canvas.rotate(-rangle);
				canvas.translate(-getWidth() / 2, -getHeight() / 2);
				super.onDraw(canvas);
				canvas.restore();
			}
		}

		public void resetAngle(float rangle, float dangle) {
			this.rangle = rangle;
			this.dangle = dangle;
			invalidate();
		}

		/**
		 * No invalidate here, so a change appears only at the next redraw, such as after
		 * resetAngle.
		 */
		public void setVisability(boolean vis) {
			if (visible != vis) {
				visible = vis;
			}
		}
	}
}
