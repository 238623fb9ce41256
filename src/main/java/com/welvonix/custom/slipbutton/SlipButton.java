/*
 * A View drawn as an on/off switch; a click flips its state, redraws it and reports the new state.
 */
package com.welvonix.custom.slipbutton;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * 开关按钮: a click switches it on or off and tells the callback.
 */
public class SlipButton extends View {
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private boolean checked;
	private OnChangedCallBack callBack;

	public SlipButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Clickable, so that a tap reaches performClick.
		setClickable(true);
	}

	/**
	 * Redraws but does not call the callback; only a click does that.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();
	}

	public void setOnChangedCallBack(OnChangedCallBack callBack) {
		this.callBack = callBack;
	}

	@Override
	public boolean performClick() {
		// Flips first, so the callback receives the new state; super then runs any ordinary click
		// listener.
		setChecked(!checked);
		if (callBack != null) {
			callBack.OnChanged(this, checked);
		}
		return super.performClick();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		float density = getResources().getDisplayMetrics().density;
		// Defaults to 52 by 28 dp, which resolveSize replaces with the parent's exact size or caps
		// at the parent's limit.
		setMeasuredDimension(resolveSize((int) (52 * density), widthMeasureSpec),
				resolveSize((int) (28 * density), heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float w = getWidth();
		float h = getHeight();
		float r = h / 2;
		paint.setColor(checked ? 0xFF4CD964 : 0xFFCCCCCC);
		canvas.drawRoundRect(0, 0, w, h, r, r, paint);
		paint.setColor(Color.WHITE);
		// The knob radius is two pixels less than half the height; at 104 by 56 pixels the knob
		// sits at x 76 when checked and x 28 otherwise.
		canvas.drawCircle(checked ? w - r : r, r, r - 2, paint);
	}
}
