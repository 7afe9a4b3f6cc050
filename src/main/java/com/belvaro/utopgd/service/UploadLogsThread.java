/*
 * Runs as a background loop while Param's flag stays set. Each pass collects the locally stored
 * logs, wraps them with the user ID and device details in a SendTLog, posts the Gson-serialised
 * batch and sleeps 30 minutes. Stored logs are deleted only after the server reports success, so a
 * failed upload leaves them for the next pass.
 */
package com.belvaro.utopgd.service;

import android.content.Context;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.db.LogOperator;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.SendTLog;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.Param;

import java.util.List;

/**
 * 定时上传日志信息给服务器的线程
 * 
 */
public class UploadLogsThread implements Runnable
{

	Context context;
	LogOperator logOperator;

	public UploadLogsThread(Context context)
	{

		this.context = context;
		logOperator = new LogOperator(context);
	}

	@Override
	public void run()
	{

		while (Param.getInstance().isFlag())
		{
			try
			{
				// String concatenation turns whatever getUserID returns into text, so a null
				// becomes the word null.
				String userID = SharedPreferencesConfig.getUserID(context) + "";
				List<TLog> logs = logOperator.selectWithSql();
				// A non-null empty list is still sent, as a batch with no entries.
				if (logs != null)
				{
					SendTLog sendTLog = new SendTLog();
					sendTLog.setUserID(userID);
					sendTLog.setMobileUUID(ProjectConfig.getInstence().getMobileUUID());
					sendTLog.setOSType(ProjectConfig.getInstence().getOSTypeByLog());
					sendTLog.setMobileModel(ProjectConfig.getInstence().getMobileModel());
					sendTLog.setVersion(ProjectConfig.getInstence().getOSVersion());
					sendTLog.setList(logs);
					HttpInterfaceImpl.getInstance().uploadUserLogs(context, new Gson().toJson(sendTLog), new RequestCallBack<String>()
					{

						@Override
						public void onSuccess(ResponseInfo<String> acceptInfo)
						{
							logOperator.deleteTLogs();
						}

						@Override
						public void onFailure(HttpException error, String msg)
						{

						}
					});

				}

			} catch (Exception e)
			{

			}
			// The flag is checked only between sleeps, so clearing it ends the loop within up to
			// 1,800,000 ms. An interrupt is swallowed and does not end the loop.
			try
			{
				// 30分钟上传一次日志
				Thread.sleep(1800000);
			} catch (Exception e)
			{

			}
		}
	}
}
