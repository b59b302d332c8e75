/*
 * Linear layout that draws its background at a stored alpha in the 0–255 range. The value is read
 * from the layout attributes or set in code, and is applied to the background just before the
 * children are drawn.
 */
package com.cyvotia.app724738.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.cyvotia.app724738.R;

public class TransparentLinearLayout extends LinearLayout {
	
	//Init value
	private int alpha = 255;
	
	public TransparentLinearLayout(Context context){
		super(context);
	}
	
	public TransparentLinearLayout(Context context, AttributeSet attrs){
		super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs,
                R.styleable.TransparentLinearLayout);

    	// Reads the styleable's alpha attribute, or 255 (fully opaque) when it is absent.
    	alpha = a.getInteger(R.styleable.TransparentLinearLayout_alpha, 255);

        a.recycle();
	}
	
	/**
	 * Returns the stored 0–255 integer, not the 0.0–1.0 fraction that the framework's float alpha
	 * normally uses.
	 */
	@Override
	public final float getAlpha () {
		return alpha;
	}
	/**
	 * Takes an int, so it overloads rather than overrides the float setAlpha; the new value takes
	 * effect on the next draw pass.
	 */
	public final void setAlpha (int alpha) {
		this.alpha = alpha;
	}
	
	@Override
	protected void dispatchDraw(Canvas canvas) {
		if (getBackground() != null) {
			// Applied on every pass, so a background set after construction also gets the alpha.
			getBackground().setAlpha(alpha);
		}
		super.dispatchDraw(canvas);
	}
}
