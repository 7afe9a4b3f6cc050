/*
 * Fetches the county list for a city code and stores it in the shared ProjectConfig singleton,
 * with an "all" entry put first. resetArea only starts the request, and the list is replaced later
 * in onSuccess. That happens only when the response has resCode 10421 and a non-empty list.
 * Network failures and bad JSON leave the list stored before unchanged.
 */
package com.belvaro.utopgd.controller;

import android.content.Context;
import android.util.Log;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.model.AdminAreasBean;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.JSONTools;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 城市与城市各个分区控制器
 */
public class ControllerCityArea {

    /**
     * Passed to the HTTP layer on each request.
     */
    private Context context;

    public ControllerCityArea(Context context) {
        this.context = context;
    }

    public void resetArea(String cityCode) {
        HttpInterfaceImpl.getInstance().getCityByCode(context, cityCode, new RequestCallBack<String>() {

            // Network errors are dropped, and the stored area list stays as it was.
            @Override
            public void onFailure(HttpException error, String msg) {
            }

            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                try {
                    Log.i("TAG", responseInfo.result);
                    JSONObject jObject = new JSONObject(responseInfo.result);
                    // getInt throws JSONException when resCode is absent, and the catch below
                    // swallows it.
                    int resCode = jObject.getInt("resCode");
                    if (resCode == 10421) {
                        JSONArray noticeList = jObject.getJSONArray("countyList");
                        @SuppressWarnings("rawtypes")
                        ArrayList list = (ArrayList) JSONTools.getJSONToList(noticeList, AdminAreasBean.class);
                        // An empty or unparsed list is never stored, so the config never gets a
                        // list holding only the added entry.
                        if (list != null && list.size() > 0) {
                            // 列表首项为“全部”
                            AdminAreasBean areasBean = new AdminAreasBean();
                            // -1 is the code of this added entry, not of a real county.
                            areasBean.setAreaCode("-1");
                            areasBean.setAreaName("全部");
                            list.add(0, areasBean);
                            ProjectConfig.getInstence().setListAdminAreasBeans(list);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
