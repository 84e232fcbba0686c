package com.zalralor;

import android.app.Activity;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/**
 * Robolectric answers getParent() from its shadow alone; a child activity's is the real one.
 * Registered for every test in robolectric.properties, so that all tests share one shadow map.
 */
@Implements(Activity.class)
public class ChildActivityShadow extends ShadowActivity {
	@RealObject Activity real;

	@Implementation
	protected Activity getParent() {
		// Reads the field the real Activity keeps, so a child activity answers its host and a
		// top-level one null.
		return ReflectionHelpers.getField(real, "mParent");
	}
}

