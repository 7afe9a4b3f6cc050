/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * marks an activity whose content view ViewUtils.inject sets to the given layout.
 */
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
public @interface ContentView {
	/** The layout id. */
	int value();
}
