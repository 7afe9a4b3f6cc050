package com.belvaro.utopgd.service;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

/**
 * 上报收藏: tells the server that the user collected an object, so its collection count rises.
 * Fire and forget; the reply is not read.
 */
public class CollectionUp {

	Context context;
	/** 对象类型: 1设计师, 3小工, 4工长, 5效果图/套图, 6监理 */
	String objectTypeId;
	/**
	 * Sent as decimal text, so 42 goes out as "42".
	 */
	int objectId;

	public CollectionUp(Context context, String objectTypeId, int objectId) {
		this.context = context;
		this.objectTypeId = objectTypeId;
		this.objectId = objectId;
	}

	/**
	 * 收藏量加一 (ID0039)
	 */
	public void postCollectionUp() {
		// Both outcomes go to IgnoredReply, so a failed report is dropped without notice.
		HttpInterfaceImpl.getInstance().collectionUp(context, String.valueOf(objectId),
				objectTypeId, new IgnoredReply());
	}

	/**
	 * 套图收藏 (ID0128), by the set's id
	 */
	public void keepMutRendering() {
		// Only the set's id is sent, so objectTypeId is not used here.
		HttpInterfaceImpl.getInstance().keepMutRendering(context, String.valueOf(objectId),
				new IgnoredReply());
	}

	/**
	 * Shared with PageViewUp. Both methods are empty, so neither success nor failure reaches the
	 * caller.
	 */
	static class IgnoredReply extends RequestCallBack<String> {
		@Override
		public void onSuccess(ResponseInfo<String> responseInfo) {
		}

		@Override
		public void onFailure(HttpException error, String msg) {
		}
	}
}
