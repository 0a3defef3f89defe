package com.drabetia.german;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;

import androidx.appcompat.widget.AppCompatTextView;

// A TextView that shrinks its text, from the size it was given down to a minimum, until the text fits its bounds.
public class AutoResizeTextView extends AppCompatTextView {
	private final float maxTextSize;
	private float minTextSize;
	private boolean btn, smaller;

	public AutoResizeTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		maxTextSize = getTextSize();
		minTextSize = maxTextSize / 2;
	}

	public void setMinTextSize(float minTextSize) {
		this.minTextSize = minTextSize;
		requestLayout();
	}

	// a button's caption keeps to one line
	public void setBtn(boolean btn) {
		this.btn = btn;
		requestLayout();
	}

	// starts one step below the given size, for a title that should not fill its bounds
	public void setSmaller(boolean smaller) {
		this.smaller = smaller;
		requestLayout();
	}

	@Override
	protected void onTextChanged(CharSequence text, int start, int before, int after) {
		super.onTextChanged(text, start, before, after);
		requestLayout();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left - getCompoundPaddingLeft() - getCompoundPaddingRight();
		int height = bottom - top - getCompoundPaddingTop() - getCompoundPaddingBottom();
		if (width <= 0 || height <= 0) return;

		float size = smaller ? maxTextSize * 0.9f : maxTextSize;
		TextPaint paint = new TextPaint(getPaint());
		for (; size > minTextSize; size--) {
			paint.setTextSize(size);
			StaticLayout layout = new StaticLayout(getText(), paint, width, Layout.Alignment.ALIGN_NORMAL, getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
			if (layout.getHeight() <= height && (!btn || layout.getLineCount() == 1)) break;
		}
		setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.max(size, minTextSize));
	}
}
