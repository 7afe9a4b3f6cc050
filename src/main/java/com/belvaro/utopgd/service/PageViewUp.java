package com.belvaro.utopgd.service;

import android.content.Context;

import com.belvaro.utopgd.util.HttpInterfaceImpl;

/**
 * 上报浏览: tells the server that the user opened an object's detail screen, so its browse count
 * rises. Fire and forget; the reply is not read.
 */
public class PageViewUp {

	Context context;
	/** 对象类型, as in CollectionUp: 1设计师, 3小工, 4工长, 5效果图/套图, 6监理 */
	String objectTypeId;
	int objectId;

	public PageViewUp(Context context, String objectTypeId, int objectId) {
		this.context = context;
		this.objectTypeId = objectTypeId;
		this.objectId = objectId;
	}

	/**
	 * 浏览量加一 (ID0038)
	 */
	public void postPageViewUp() {
		// Uses CollectionUp's reply, which drops both success and failure.
		HttpInterfaceImpl.getInstance().pageViewUp(context, String.valueOf(objectId),
				objectTypeId, new CollectionUp.IgnoredReply());
	}

	/**
	 * 套图浏览 (ID0129), by the set's id
	 */
	public void watchMutRendering() {
		// Only the set's id is sent; objectTypeId is not used.
		HttpInterfaceImpl.getInstance().watchMutRendering(context, String.valueOf(objectId),
				new CollectionUp.IgnoredReply());
	}
}
