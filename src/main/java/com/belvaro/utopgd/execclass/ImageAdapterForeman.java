/*
 * Binds Foreman items to rows showing an avatar, a name, experience, a rating or hot layer,
 * counters and a strip of authorization badges. Tapping a row's call area with no login opens a
 * LoginDialog that carries the foreman's id. With a login, it asks the server for the booking
 * state and, by response code, opens the booking screen, shows a popup or shows a toast. The popup
 * is built once and reused, and the adapter itself handles its two buttons. In update mode, each
 * row's delete area is shown, and tapping its image broadcasts the row position. context, inflater
 * and getItem come from QTTBaseAdapter.
 */
package com.belvaro.utopgd.execclass;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.belvaro.utopgd.activity.ProjectConfig;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.V12UtopBook;
import com.belvaro.utopgd.activity.V12UtopBookList;
import com.belvaro.utopgd.adapter.QTTBaseAdapter;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.CircleBitmapDisplayer;
import com.belvaro.utopgd.util.DipAndPx;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.NumberUnits;
import com.belvaro.utopgd.util.QTTRequestCallBack;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ImageAdapterForeman extends QTTBaseAdapter<Foreman> implements
        View.OnClickListener {
    /**
     * When true, rows show the hot layer in place of the rating bar.
     */
    private boolean isHot = false;
    private PopupWindow popWindow;
    /**
     * Update mode: when true, getView shows each row's delete area and wires its image to
     * broadcast that row's position.
     */
    private boolean isUpdate;

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public ImageAdapterForeman(Context c, List<Foreman> data) {
        super(c, data);
    }

    public void setHot(boolean b) {
        isHot = b;
    }

    // 头像显示配置（圆形）
    public DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ico_touxiang3x)
            .showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
            .cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)// 设置图片的解码类型
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();// 构建完成

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflated against parent with attachToRoot false, so the row keeps its layout params
            // without being added to the list directly.
            convertView = inflater.inflate(R.layout.utop_item_designer, parent,
                    false);

            viewHolder.imgView = ((ImageView) convertView
                    .findViewById(R.id.foremanIcon));

            viewHolder.txtTitle = ((TextView) convertView
                    .findViewById(R.id.txt_title));

            viewHolder.txtContent = ((TextView) convertView
                    .findViewById(R.id.txt_content));
            viewHolder.ratingBar = ((RatingBar) convertView
                    .findViewById(R.id.ratingBar1));
            viewHolder.linearLayout = (LinearLayout) convertView
                    .findViewById(R.id.linearLayout_rz);
            viewHolder.hotLayer = (LinearLayout) convertView
                    .findViewById(R.id.hotLayer);

            viewHolder.txtSC = ((TextView) convertView
                    .findViewById(R.id.designerSC));

            viewHolder.txtLL = ((TextView) convertView
                    .findViewById(R.id.designerLL));

            viewHolder.txt_appointmentNum = ((TextView) convertView
                    .findViewById(R.id.txt_appointmentNum));

            viewHolder.callBtn = (TextView) convertView.findViewById(R.id.imageButton_phone);
            viewHolder.relativeLayout_call = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
            viewHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
            viewHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // The listener is set again on every bind because a recycled row may now hold a different
        // position; outside update mode the delete area is only hidden.
        if (isUpdate) {
            viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
            viewHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
        } else {
            viewHolder.relativeLayout_delete.setVisibility(View.GONE);
        }
        Foreman foreman = getItem(position);
        //设置预约按钮是否显示
        if(foreman.getState()==1){
            viewHolder.callBtn.setVisibility(View.VISIBLE);
        }else{
            viewHolder.callBtn.setVisibility(View.INVISIBLE);
        }

        // Bound to this position on every bind so a recycled row never acts on its previous item.
        viewHolder.relativeLayout_call.setOnClickListener(new ItemClick(position));
        viewHolder.ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);
        viewHolder.hotLayer.setVisibility(isHot ? View.VISIBLE : View.GONE);

        List<Map<String, Integer>> listAuthzs = foreman.getForemanAuthzs();
        ImageView imageAuthz;
        // An empty or null list clears the badges left from a recycled row.
        if (null == listAuthzs || listAuthzs.size() == 0) {
            viewHolder.linearLayout.removeAllViews();
        } else {
            viewHolder.linearLayout.removeAllViews();
            for (int j = 0; j < listAuthzs.size(); j++) {
                int resId;
                // Each map must have an authzId entry, since the Integer is unboxed to int here.
                int type = listAuthzs.get(j).get("authzId");
                imageAuthz = new ImageView(context);
                // Each badge is 22 dp square, converted to pixels, with a 5 px left pad between
                // badges.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context,
                        22));
                imageAuthz.setLayoutParams(layoutParams);
                imageAuthz.setPadding(5, 0, 0, 0);
                // The drawable is found by name at runtime: authzId 3 looks up icon_rz3 in this
                // package's drawables.
                resId = context.getResources().getIdentifier("icon_rz" + type,
                        "drawable", context.getPackageName());
                imageAuthz.setImageResource(resId);
                viewHolder.linearLayout.addView(imageAuthz);
            }
        }

        viewHolder.txtTitle.setText(foreman.getNickName());

        // The experience value is filled into the app_designer_experience format string.
        viewHolder.txtContent.setText(String.format(
                context.getString(R.string.app_designer_experience),
                foreman.getForemanExperience()));

        viewHolder.ratingBar.setRating(foreman.getForemanLevel());
        viewHolder.txtSC.setText(NumberUnits.numberFormat(foreman
                .getCollectPoints()));
        viewHolder.txtLL.setText(NumberUnits.numberFormat(foreman
                .getBrowsePoints()));
        // The booking count is appended to the book_number label after NumberUnits formatting, as
        // are the collect and browse counts above.
        viewHolder.txt_appointmentNum.setText(context.getString(R.string.book_number) + NumberUnits.numberFormat(foreman
                .getAppointmentNum()));

        ImageLoaderHelper.getInstance().displayImage(
                foreman.getForemanIconPath(), viewHolder.imgView,
                options_circle);

        return convertView;
    }

    /**
     * Builds the full-screen, focusable popup on the first call only; later calls reuse the same
     * view, texts and listeners, and only show it again.
     */
    private void makeSureDialog(View parent) {
        if (popWindow == null) {
            // 创建一个PopuWidow对象
            View popupWindow = LayoutInflater.from(context).inflate(
                    R.layout.layout_dialog1, null);
            TextView txt_title = (TextView) popupWindow
                    .findViewById(R.id.txt_title);
            txt_title.setText("亲，你已预约该师傅！");
            ((Button) popupWindow.findViewById(R.id.btn_ok)).setText("关闭");
            ((Button) popupWindow.findViewById(R.id.btn_cancel)).setText("查看预约");
            popupWindow.findViewById(R.id.btn_ok).setOnClickListener(this);
            popupWindow.findViewById(R.id.btn_cancel).setOnClickListener(this);
            popWindow = new PopupWindow(popupWindow, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT, true);
        }
        // Shown centered on the clicked view's root view, offset 10 px on each axis.
        popWindow.showAtLocation(parent.getRootView(), Gravity.CENTER, 10, 10);
    }

    @Override
    public void onClick(View v) {
        // Handles the popup's buttons: btn_cancel closes it and opens V12UtopBookList, and btn_ok
        // only closes it.
        switch (v.getId()) {
            case R.id.btn_cancel:
                popWindow.dismiss();
                //点击查看预约
                Intent intent = new Intent();
                intent.setClass(context, V12UtopBookList.class);
                context.startActivity(intent);
                break;
            case R.id.btn_ok:
                popWindow.dismiss();
                break;
            default:
                break;
        }
    }

    class ViewHolder {
        ImageView imgView;
        TextView txtTitle;
        TextView txtContent;
        TextView txt_appointmentNum;
        TextView txtLL;
        TextView txtSC;
        RatingBar ratingBar;
        TextView callBtn;
        LinearLayout linearLayout;
        LinearLayout hotLayer;
        RelativeLayout relativeLayout_call;
        RelativeLayout relativeLayout_delete;
        ImageView update_imageV;
    }

    class ItemClick implements View.OnClickListener {
        /**
         * The position this listener was bound to; the foreman is read through getItem(i) when the
         * click or response arrives.
         */
        int i;

        public ItemClick(int i) {
            this.i = i;
        }

        @Override
        public void onClick(final View v) {
            switch (v.getId()) {

                case R.id.relativeLayout_call:
                    // When no one is logged in, a LoginDialog is shown with the foreman's id as
                    // businessID and type "4", and ProjectConfig.CurrentClick is set first.
                    if (!ProjectConfig.getInstence().isLogin()) {
                        Map<String, String> params = new HashMap<String, String>();
                        params.put("businessID", String.valueOf(getItem(i).getForemanId()));
                        params.put("type", "4");
                        ProjectConfig.CurrentClick = 1014;
                        LoginDialog loginDialog = new LoginDialog(context, params);
                        loginDialog.show();
                    } else {
                        //查询该师傅的预约状态
                        HttpInterfaceImpl.getInstance().getBookById(context, String.valueOf(getItem(i).getForemanId()),
                                "4", new QTTRequestCallBack(context) {
                                    @Override
                                    public void onSuccess(ResponseInfo<String> responseInfo) {
                                        try {
                                            // The dialog is dismissed before parsing, so it closes
                                            // even if the JSON is malformed.
                                            Util.dismissDialog();
                                            JSONObject json = new JSONObject(responseInfo.result);
                                            int resCode = json.getInt("resCode");
                                            // 101311 opens V12UtopBook with the foreman's name,
                                            // mobile and id; 101312 shows the popup over the
                                            // clicked view; 101319 shows a failure toast; any
                                            // other code does nothing.
                                            if (resCode == 101311) {
                                                //进入预约界面
                                                Intent intent = new Intent(context, V12UtopBook.class);
                                                intent.putExtra("userName", String.valueOf(getItem(i).getNickName()));
                                                intent.putExtra("userMobile", String.valueOf(getItem(i).getForemanMobile()));
                                                intent.putExtra("businessID", String.valueOf(getItem(i).getForemanId()));
                                                intent.putExtra("type", "4");
                                                context.startActivity(intent);
                                            } else if (resCode == 101312) {
                                                makeSureDialog(v);
                                            } else if (resCode == 101319) {
                                                //操作失败
                                                Util.toastMessage((Activity) context, "操作失败.");
                                            }
                                        } catch (Exception e) {
                                        }
                                    }
                                });
                    }
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * Action name of the broadcast that OneItemCilck sends.
     */
    private String COLLECT_DETE_ACTION = "android.collect.delete";

    class OneItemCilck implements View.OnClickListener {
        /**
         * The row position captured when getView bound this listener.
         */
        private int position;

        public OneItemCilck(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            Log.e("ImageAdapterWorker", "getView onClick====");
            // Sends a broadcast carrying the row's position under the extra key "position"; the
            // adapter removes no data itself.
            Intent intent = new Intent(COLLECT_DETE_ACTION);
            intent.putExtra("position", position);
            context.sendBroadcast(intent);
        }
    }
}
