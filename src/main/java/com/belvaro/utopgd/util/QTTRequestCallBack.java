/*
 * Base xUtils HTTP callback for String bodies that closes the progress dialog through
 * Util.dismissDialog on failure, cancellation and success. On failure it also shows a network
 * error toast. On success it parses the body as a flat JSON object of strings and opens the login
 * screen for the two re-login codes. Subclasses that override onSuccess call super to keep this
 * handling.
 */
package com.belvaro.utopgd.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.UtopgdLoginActivity;
import com.belvaro.utopgd.other.activity.Util;

import java.util.Map;

/**
 * 请求的回调接口
 */
public abstract class QTTRequestCallBack extends RequestCallBack<String> {

    private static int processCount = 0;
    /**
     * Message given at construction; the one-argument constructor supplies a generic please-wait
     * text.
     */
    String msg;
    Context context;

    public QTTRequestCallBack(Context context) {
        this(context, "正在请求数据,请稍后...");
    }

    public QTTRequestCallBack(Context context, String msg) {
        this.context = context;
        this.msg = msg;
    }

    @Override
    public void onFailure(HttpException error, String msg) {
        Util.dismissDialog();
        Toast.makeText(context, "网络连接错误！", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCancelled() {
        super.onCancelled();
        Util.dismissDialog();
    }

    @Override
    public void onSuccess(ResponseInfo<String> responseInfo) {
        Util.dismissDialog();

        try {
            // Parsing fails if any value is a nested object or array. A missing or non-numeric
            // resCode makes parseInt throw. All of these are swallowed, leaving only the dialog
            // dismissal.
            Map<String, String> map = new Gson()
                    .fromJson(responseInfo.result,
                            new TypeToken<Map<String, String>>() {
                            }.getType());
            int resCode = Integer.parseInt(map.get("resCode"));
            // 10002 / 10003: 需要重新登录
            if (10002 == resCode || 10003 == resCode) {
                context.startActivity(new Intent(context,
                        UtopgdLoginActivity.class));
            }
        } catch (Exception e) {
        }

    }

    @Override
    public void onLoading(long total, long current, boolean isUploading) {
        super.onLoading(total, current, isUploading);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
