/*
 * Working replacement of the part of xUtils 2 (not served by any registry) that the app calls:
 * view injection by reflection. inject sets the @ContentView layout of an activity, fills the
 * @ViewInject fields with findViewById and binds the @OnClick methods (private ones too) as click
 * listeners. Like xUtils 2 it reads the members declared by the handler's own class; an id that
 * finds no view leaves the field unset and binds nothing.
 */
package com.lidroid.xutils;

import android.app.Activity;
import android.util.Log;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {
	private static final String TAG = "ViewUtils";

	private ViewUtils() {
	}

	/** Sets the activity's @ContentView layout, then injects its views and click methods. */
	public static void inject(Activity activity) {
		ContentView contentView = activity.getClass().getAnnotation(ContentView.class);
		if (contentView != null) {
			activity.setContentView(contentView.value());
		}
		injectObject(activity, activity.getWindow().getDecorView());
	}

	/** Injects the handler's fields and click methods from the views under view. */
	public static void inject(Object handler, View view) {
		injectObject(handler, view);
	}

	private static void injectObject(final Object handler, View root) {
		Class<?> handlerType = handler.getClass();
		for (Field field : handlerType.getDeclaredFields()) {
			ViewInject viewInject = field.getAnnotation(ViewInject.class);
			if (viewInject == null) {
				continue;
			}
			View view = root.findViewById(viewInject.value());
			if (view == null) {
				continue;
			}
			try {
				field.setAccessible(true);
				field.set(handler, view);
			} catch (IllegalAccessException | IllegalArgumentException e) {
				Log.e(TAG, "cannot inject " + field, e);
			}
		}
		for (final Method method : handlerType.getDeclaredMethods()) {
			OnClick onClick = method.getAnnotation(OnClick.class);
			if (onClick == null) {
				continue;
			}
			method.setAccessible(true);
			for (int id : onClick.value()) {
				View view = root.findViewById(id);
				if (view == null) {
					continue;
				}
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						try {
							method.invoke(handler, v);
						} catch (InvocationTargetException e) {
							Throwable cause = e.getCause();
							if (cause instanceof RuntimeException) {
								throw (RuntimeException) cause;
							}
							if (cause instanceof Error) {
								throw (Error) cause;
							}
							throw new RuntimeException(cause);
						} catch (IllegalAccessException e) {
							throw new RuntimeException(e);
						}
					}
				});
			}
		}
	}
}
