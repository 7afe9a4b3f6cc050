/*
 * Shows one refund's details: it reads the int extra "id" (default -1), fetches the record through
 * HttpInterfaceImpl.getRefundInfo, parses the JSON with Gson and fills the text fields, images and
 * an action area. The action area is built by ControllerRefundActivity with this activity as
 * callback, and refresh() repeats the same request. Each request raises count, so leaving by back
 * reports RESULT_OK only after a reload. Other buttons open the contract for the loaded order code
 * or the dialer with the customer service number.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.controller.ControllerRefundActivity;
import com.belvaro.utopgd.controller.StaticOrderType;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.V12Refund;
import com.belvaro.utopgd.model.V12RefundDesc;
import com.belvaro.utopgd.model.V12RespRefundDesc;
import com.belvaro.utopgd.pics.PicClickListener;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.List;

/**
 * 退款详情
 */
@ContentView(R.layout.v12utop_refund_desc)
public class V12UtopRefundDesc extends V12BaseActivity implements ControllerRefundActivity.CallBack {
    @ViewInject(R.id.actLayer) private LinearLayout actLayer;
    @ViewInject(R.id.imgLayer) private LinearLayout imgLayer;
    @ViewInject(R.id.refddbh) private TextView refddbh;//订单编号
    @ViewInject(R.id.refrwje) private TextView refrwje;//申请时间
    @ViewInject(R.id.refddzt) private TextView refddzt;//退款状态
    @ViewInject(R.id.refxqmc) private TextView refxqmc;//小区名称
    @ViewInject(R.id.reffwlx) private TextView reffwlx;//合同类型
    @ViewInject(R.id.reffwsmc) private TextView reffwsmc;//服务商名称
    @ViewInject(R.id.refddrq) private TextView refddrq;//订单日期
    @ViewInject(R.id.refddrw) private TextView refddrw;//退款金额
    @ViewInject(R.id.reftkyy) private TextView reftkyy;//退款原因
    @ViewInject(R.id.txt_title) private TextView txt_title;//标题

    /**
     * Set only in setData; null until the first response arrives, which go2Contract checks.
     */
    private String orderCode;
    /**
     * Number of detail requests started; the load in onCreate makes it 1.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ViewUtils.inject(this);
        UILApplication.logOperator.add(new TLog("查看服务退款详情.", "71", DoDate.getLocalTime()));
        initData(getIntent().getIntExtra("id", -1));

    }

    private void initData(int id) {
        // Counted when the request starts, not when it succeeds.
        count ++;
        // QTTRequestCallBack gets this activity and a progress message; super.onSuccess runs
        // before the body is parsed.
        HttpInterfaceImpl.getInstance().getRefundInfo(this, id, new QTTRequestCallBack(V12UtopRefundDesc.this, "正在获取退款单详情...") {
            @Override
            public void onSuccess(ResponseInfo<String> responseInfo) {
                super.onSuccess(responseInfo);
                V12RespRefundDesc desc = new Gson().fromJson(responseInfo.result, V12RespRefundDesc.class);
                // Only the refund object inside the response feeds the views.
                setData(desc.getRefund());
            }
        });
    }

    //重新加载退款详情
    @Override
    public void refresh() {
        // Uses the same intent id as onCreate, so the same refund is reloaded and count rises
        // above 1.
        initData(getIntent().getIntExtra("id", -1));
    }

    @OnClick(R.id.imgBack)
    public void goBack(View view){
        // count above 1 means at least one reload happened, so the caller gets RESULT_OK;
        // otherwise no result is set.
        if(count>1){
            setResult(RESULT_OK);
        }
        finish();
    }

    @OnClick(R.id.viewContract)
    public void go2Contract(View v){
        // Stops taps made before data arrived or when the response carried no order code.
        if(TextUtils.isEmpty(orderCode)){
            showToast("查看合同失败");
            return;
        }
        Intent intent = new Intent(V12UtopRefundDesc.this, V12UtopContractDesc.class);
        intent.putExtra("orderCode",orderCode);
        startActivity(intent);
    }


    private void setData(V12RefundDesc desc){
        txt_title.setText("退款详情");
        reffwsmc.setText(desc.getServantName());
        refddzt.setText(desc.getRefundStateView());
        orderCode = desc.getOrderCode();
        // Each line joins a label with its value through the first format argument %1$s.
        refddbh.setText(String.format("订单编号：%1$s",desc.getOrderCode()));
        refddrq.setText(String.format("订单日期：%1$s",desc.getOrderDate()));
        reffwlx.setText(String.format("合同类型：%1$s",StaticOrderType.matchOrderType(desc.getServantRoleId())));
        refxqmc.setText(String.format("小区名称：%1$s",desc.getUserCommunityName()));
        // refundFee goes through StaticOrderType.fen2YuanString before display.
        refddrw.setText(String.format("退款金额：￥%1$s",StaticOrderType.fen2YuanString(desc.getRefundFee())));
        refrwje.setText(String.format("申请时间：%1$s",desc.getCreateAt()));
        reftkyy.setText(desc.getRefundReason());
        List<String> imgUrl = desc.getImags();
        if(imgUrl != null){
            imgLayer.setVisibility(View.VISIBLE);
            for (int i = 0; i < imgUrl.size(); i++) {
                // Image views sit at even child indexes of imgLayer, so URL i goes to child i*2,
                // e.g. the third image to child 4; each click gets the full URL list and its own
                // index.
                ImageView imgView = (ImageView) imgLayer.getChildAt(i * 2);
                imgView.setVisibility(View.VISIBLE);
                ImageLoaderHelper.getInstance().displayImage(imgUrl.get(i), imgView);
                imgView.setOnClickListener(new PicClickListener(this, imgUrl,i));//查看大图，回退
            }
        }
        // Only state and id are copied into the V12Refund, which is all the controller receives to
        // build the actions in actLayer.
        V12Refund refund = new V12Refund();
        refund.setRefundState(desc.getRefundState());
        refund.setRefundId(desc.getRefundId());
        ControllerRefundActivity controllerRefundActivity = new ControllerRefundActivity(this,actLayer);
        // This activity is registered as the callback, whose refresh() reloads the details.
        controllerRefundActivity.buildRefundInfo(refund).buildCallBack(this).update();
    }

    //联系客服
    @OnClick(R.id.clxkf)
    public void clxkf(View view){
        Intent phoneIntent = new Intent();
        // ACTION_DIAL opens the dialer with the number filled in and does not place the call
        // itself.
        phoneIntent.setAction(Intent.ACTION_DIAL);
        phoneIntent.setData(Uri.parse("tel:"+ControllerCustomerNumber.getInstance(this).getCustomerNumber()));
        startActivity(phoneIntent);
    }

}
