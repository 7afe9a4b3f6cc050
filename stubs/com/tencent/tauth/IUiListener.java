/*
 * Stand-in for the Tencent QQ open SDK (not rebuilt): told how a QQ request ended.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError e);

	void onCancel();
}
