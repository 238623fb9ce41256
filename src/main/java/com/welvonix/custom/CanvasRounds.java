/*
 * An ImageView that limits its drawing to the largest circle centred in the view.
 */
package com.welvonix.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 圆形图片: the picture is clipped to the largest circle in the view.
 */
public class CanvasRounds extends ImageView {
	private final Path path = new Path();

	public CanvasRounds(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		path.reset();
		// A 200 by 120 view gets centre (100, 60) and radius 60; the same path is reset and
		// refilled on every draw.
		path.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		// Saving before the clip and restoring after it keeps the clip from affecting anything
		// drawn on this canvas later.
		int count = canvas.save();
		canvas.clipPath(path);
		super.onDraw(canvas);
		canvas.restoreToCount(count);
	}
}
