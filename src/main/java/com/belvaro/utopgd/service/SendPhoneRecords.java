/*
 * Sends the caller's phone, the called ID and the isWorkerOrForeman value to the server through
 * HttpInterfaceImpl.getScoreState, then closes the shared progress dialog whether the request
 * succeeds or fails.
 */
package com.belvaro.utopgd.service;

import android.content.Context;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * FileName : SendPhoneRecords.java
 */
public class SendPhoneRecords
{
	Context context;

	public SendPhoneRecords(Context context)
	{
		this.context = context;
	}

	public void getScoreState(String phone, String calledId, String isWorkerOrForeman)
	{
		HttpInterfaceImpl.getInstance().getScoreState(context, phone, calledId, isWorkerOrForeman, new RequestCallBack<String>()
				{
					@Override
					public void onSuccess(ResponseInfo<String> acceptInfo)
					{
						String messageString = new String(acceptInfo.result);
						try
						{
							JSONObject jsonObject = new JSONObject(messageString);
							// A reply that is not JSON or lacks an integer resCode only prints a
							// stack trace; the finally block dismisses the dialog in both cases.
							jsonObject.getInt("resCode");
						} catch (JSONException e)
						{
							e.printStackTrace();
						} finally
						{
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg)
					{
						Util.dismissDialog();
					}
				});
	}

}
