package com.ralvovo.call.simulator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * Carousel of Seleccion: a Gallery whose items shrink by the adapter's scale rule with their
 * distance from the selected one.
 */
public class PhotoSlider extends Gallery {

	public PhotoSlider(Context context) {
		super(context);
		// Without this Gallery never calls getChildStaticTransformation; each constructor sets it.
		setStaticTransformationsEnabled(true);
	}

	public PhotoSlider(Context context, AttributeSet attrs) {
		super(context, attrs);
		setStaticTransformationsEnabled(true);
	}

	public PhotoSlider(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setStaticTransformationsEnabled(true);
	}

	/**
	 * Scales the child about its centre by Seleccion.ImageAdapter.getScale, where the offset is
	 * the child's position less the selected position.
	 */
	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		// Any other adapter leaves the children unscaled.
		if (!(getAdapter() instanceof Seleccion.ImageAdapter)) {
			return false;
		}
		// With item 3 selected, the child at 5 gets offset 2 and the one at 1 gets -2.
		int offset = getPositionForView(child) - getSelectedItemPosition();
		float scale = ((Seleccion.ImageAdapter) getAdapter()).getScale(offset == 0, offset);
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		// Pivoting on the child's centre keeps a shrunken item centred in its slot.
		t.getMatrix().setScale(scale, scale, child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
