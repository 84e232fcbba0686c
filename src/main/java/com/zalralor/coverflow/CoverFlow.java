package com.zalralor.coverflow;

import android.content.Context;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Transformation;
import android.widget.Gallery;

/**
 * A Gallery whose covers turn away about their vertical axis the further they are from the centre.
 */
@SuppressWarnings("deprecation")
public class CoverFlow extends Gallery {
	public static final String TAG = CoverFlow.class.getName();
	/** The largest cover, in pixels: adapters fit their images into it. */
	public static final Point DEFAULT_SIZE = new Point(240, 240);
	/** The turn of a cover at the edge of the view, in degrees. */
	private static final float MAX_ANGLE = 50;

	private final Camera camera = new Camera();

	public CoverFlow(Context context) {
		this(context, null);
	}

	public CoverFlow(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Without this, Gallery does not call getChildStaticTransformation and the covers stay
		// flat.
		setStaticTransformationsEnabled(true);
	}

	@Override
	protected boolean getChildStaticTransformation(View child, Transformation t) {
		float centre = getWidth() / 2f;
		// offset is the child's centre measured from the view's centre, in half widths, then
		// clamped to ±1. Width 480 and a child at left 0 with width 120 give (240 - 60) / 240 =
		// 0.75, so the turn is 37.5 degrees. A zero width before layout gives 0.
		float offset = centre == 0 ? 0 : (centre - child.getLeft() - child.getWidth() / 2f) / centre;
		float angle = MAX_ANGLE * Math.max(-1, Math.min(1, offset));
		t.clear();
		t.setTransformationType(Transformation.TYPE_MATRIX);
		Matrix m = t.getMatrix();
		// save and restore keep the shared camera's rotation from adding up across children.
		camera.save();
		camera.rotateY(angle);
		camera.getMatrix(m);
		camera.restore();
		// Moves the child's centre to the origin before the turn and back after it, so the child
		// turns about its own centre.
		m.preTranslate(-child.getWidth() / 2f, -child.getHeight() / 2f);
		m.postTranslate(child.getWidth() / 2f, child.getHeight() / 2f);
		return true;
	}
}
