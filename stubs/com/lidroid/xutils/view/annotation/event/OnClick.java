/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * marks a method taking a View that ViewUtils.inject binds as the click listener of the views
 * with the given ids.
 */
package com.lidroid.xutils.view.annotation.event;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.METHOD)
@Retention(RetentionPolicy.RUNTIME)
public @interface OnClick {
	/** The view ids. */
	int[] value();
}
