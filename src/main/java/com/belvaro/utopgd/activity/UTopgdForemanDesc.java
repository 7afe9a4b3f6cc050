/*
 * Shows a foreman's profile. The foreman id arrives as an int extra, is turned into a string and
 * is sent to the server, and the success callback parses the JSON with Gson into a Foreman object.
 * setForemanInfo then fills the name, certification badges, experience, rating, introduction,
 * avatar, appointment count and an image carousel, and hides the carousel section when there are
 * no images. Both the success and the failure callbacks close the progress dialog. Clicks go back,
 * open the free-offer screen with a service type, open the comments screen for this foreman, or
 * open the dialer with the stored customer-service number.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.RendreingsAdapter;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.model.RespForemanDesc;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.NumberUnits;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.AuthView;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.ViewFlow;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 *工长详情
 */
public class UTopgdForemanDesc extends BaseActivity implements View.OnClickListener {
    private TextView designerEXP, txt_title, txt_appointmentNum, tvFormanName;    //经验
    private TextView designerIntr;    //工长简介
    private RatingBar designerRatingBar;

    private CircleImageView imgDesigner;

    private View tjLayer, authLayerLine;
    private ViewFlow viewFlow;
    private AuthView authView;

    private ScrollView theScrollView;

    private String foremanId;
    private Foreman foreman = null;    //工长对象
    private PopupWindow popWindow;

    /**
     * This list backs the carousel adapter and is filled only after the adapter has been attached,
     * which is why notifyDataSetChanged follows the addAll.
     */
    private List<Map<String, String>> data = new ArrayList<>();
    private RendreingsAdapter rendreingsAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.utopgd_foreman_desc);
        UILApplication.logOperator.add(new TLog("查看工长详情.", "49", DoDate.getLocalTime()));
        findView();
        initData();
    }

    private void findView() {
        theScrollView = (ScrollView) findViewById(R.id.theScrollView);
        findViewById(R.id.imageView_back).setOnClickListener(this);
        txt_title = (TextView) findViewById(R.id.txt_title);
        txt_title.setText(R.string.forman_des);
        findViewById(R.id.free_offer_layout).setOnClickListener(this);
        findViewById(R.id.free_home_layout).setOnClickListener(this);
        findViewById(R.id.apply_vist_layout).setOnClickListener(this);
        designerEXP = (TextView) findViewById(R.id.designerEXP);
        tvFormanName = (TextView) findViewById(R.id.tv_formanName);
        designerIntr = (TextView) findViewById(R.id.designerIntr);
        imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);

        designerRatingBar = (RatingBar) findViewById(R.id.designerRatingBar);

        authView = (AuthView) findViewById(R.id.authLayer);
        txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);		//预约
        tjLayer = findViewById(R.id.tjLayer);
        viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
        viewFlow.setFlowView(findViewById(R.id.viewFlowIndicator));
    }

    private void initData() {
        // post defers the scroll until the view has been laid out, so fullScroll(FOCUS_UP) starts
        // the page at the top instead of at a focused child further down.
        theScrollView.post(new Runnable() {
            @Override
            public void run() {
                theScrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });
        // If the extra is missing, getIntExtra returns 0, so the request is sent with the id "0".
        foremanId = String.valueOf(getIntent().getIntExtra("foremanId", 0));		//获取其他页面的数据
        getDesignerInfo(foremanId);
    }

    private void getDesignerInfo(String supervisorID) {
        Util.showProgressDialog(this, "提示", "正在请求数据,请稍后...");
        // The id is sent as a string, and the same string is later passed to the comments screen.
        HttpInterfaceImpl.getInstance().showInfoChief(this, supervisorID, new QTTRequestCallBack(this) {
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                try {
                    Log.e("UTopgdForemanDesc", "getDesignerInfo===" + responseInfo.result);
                    Gson gson = new Gson();
                    RespForemanDesc respForemanDesc = gson.fromJson(responseInfo.result, RespForemanDesc.class);
                    foreman = respForemanDesc.getForemanInfo();
                    // Binding happens only when the response holds a foreman. Exceptions are
                    // caught and logged, and the finally block closes the dialog either way.
                    if (respForemanDesc != null && foreman != null) {
                        setForemanInfo();
                    }
                } catch (Exception e) {
                    Log.e("TAG", "EXCEPTION");
                } finally {
                    Util.dismissDialog();
                }
            }

            // Closes the dialog on a network failure as well, so it does not stay on screen when
            // no response arrives.
            @Override
            public void onFailure(HttpException error, String msg) {
                Util.dismissDialog();
            }
        });

    }

    private void setForemanInfo() {

        if (foreman != null) {
            tvFormanName.setText(foreman.getNickName());
            // The certification list from the server is passed to AuthView, which builds the badge
            // row from it.
            List<Map<String, Integer>> listAuthzs = foreman.getForemanAuthzs();
            Map<String, Integer> data1 = new HashMap<>();
            data1.put("authzId", 1);
            Map<String, Integer> data2 = new HashMap<>();
            data2.put("authzId", 6);
            authView.addAuths(listAuthzs);
            Map<String, String> testImage = new HashMap<>();
            testImage.put("rendreingsPath", "http://203.0.113.36:80/staticResource/booking/20150915/14422997958387.jpg");
            List<Map<String, String>> testList = new ArrayList<>();

            // The recommended-images section is hidden when the image list is null or empty and
            // shown otherwise.
            if (foreman == null || foreman.getForemanImagesPath() == null || foreman.getForemanImagesPath().size() == 0) {
                tjLayer.setVisibility(View.GONE);
            } else {
                tjLayer.setVisibility(View.VISIBLE);
            }
            // An empty experience string is shown as "暂无"; %1$s is a positional placeholder for
            // the single argument.
            designerEXP.setText(String.format("经验:  %1$s", foreman.getForemanExperience().length() == 0 ? "暂无" : foreman.getForemanExperience()));
            designerRatingBar.setRating(foreman.getForemanLevel());
            designerIntr.setText(foreman.getForemanDesc());

            ImageLoaderHelper.getInstance().displayCircleImage(foreman.getForemanIconPath(), imgDesigner);
            // The raw appointment count is formatted by NumberUnits before the label is prefixed.
            txt_appointmentNum.setText("预约数:" + NumberUnits.numberFormat(foreman.getAppointmentNum()));

            // The adapter is given the shared data list, and the extra argument "4" is the same
            // value this class sends as objectTypeID to the comments screen.
            rendreingsAdapter = new RendreingsAdapter(this, data, "4");		//组图
            viewFlow.setAdapter(rendreingsAdapter);
            // The images are added after setAdapter, and the notify call makes the ViewFlow redraw
            // with the new items.
            data.addAll(foreman.getForemanImagesPath());
            rendreingsAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.imageView_back:
                finish();
                break;
            case R.id.btn_ok:
                popWindow.dismiss();
                break;
            case R.id.relativelayoutComment:		//工长评论
                Intent intentComments = new Intent();
                // The comments screen gets the string form of foremanId together with object type
                // "4", so it loads comments for this foreman.
                intentComments.putExtra("objectID", foremanId);
                intentComments.putExtra("objectTypeID", "4");
                intentComments.setClass(this, UTopComments.class);
                startActivity(intentComments);
                break;
            case R.id.free_home_layout:
                // Same service codes as the site page: 0 is the free home visit and 1 is the free
                // quote; only the analytics event names differ.
                intent.putExtra("serviceType", 0);
                intent.setClass(UTopgdForemanDesc.this, UtopFreeOfferActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(UTopgdForemanDesc.this, "Click_gd_detail_gz_yf");
                break;
            case R.id.free_offer_layout:
                intent.putExtra("serviceType", 1);
                intent.setClass(UTopgdForemanDesc.this, UtopFreeOfferActivity.class);
                startActivity(intent);
                MobclickAgent.onEvent(UTopgdForemanDesc.this, "Click_gd_detail_gz_bj");
                break;
            case R.id.apply_vist_layout:
                String fbPhoneNumber = SharedPreferencesConfig.getCSPhone(this);
                Log.e("utopgdmainACTIVITY", "fbPhoneNumber ===" + fbPhoneNumber);
                // Nothing happens when no customer-service number is stored. Otherwise the dialer
                // opens with the number filled in, and the user still has to place the call.
                if (!TextUtils.isEmpty(fbPhoneNumber)) {
                    Intent lxkfIntent = new Intent();
                    lxkfIntent.setAction(Intent.ACTION_DIAL);
                    lxkfIntent.setData(Uri.parse("tel:" + fbPhoneNumber));
                    startActivity(lxkfIntent);
                }
                break;
        }
    }

}
