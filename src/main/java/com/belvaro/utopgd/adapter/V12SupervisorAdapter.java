/*
 * Lists supervisors as rows of utop_item_designer, each with an avatar, name, experience, either a
 * rating or a hot layer, authorization badges, and collect, browse and appointment counts. Tapping
 * a row's call area shows a LoginDialog when nobody is logged in. Otherwise it asks getBookById
 * whether a booking exists, and the resCode decides between the booking screen, a shared popup and
 * a toast. In update mode each row also shows a delete control, and tapping it broadcasts the row
 * position. The isHot and isUpdate flags are read on every bind, so they affect rows bound after
 * they change.
 */
package com.belvaro.utopgd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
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
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.UTopSupervisor;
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

public class V12SupervisorAdapter extends QTTBaseAdapter<UTopSupervisor> implements View.OnClickListener {

	/**
	 * Created lazily by makeSureDialog and reused for every later popup; its two buttons route to
	 * this adapter's onClick.
	 */
	private PopupWindow popWindow;
	/**
	 * When true, rows show hotLayer in place of the rating bar.
	 */
	private boolean isHot = false;

	public V12SupervisorAdapter(Context context, List<UTopSupervisor> beans) {
		super(context, beans);
	}

	public void setHot(boolean hot) {
		this.isHot = hot;
	}

	/**
	 * Action of the broadcast sent by OneItemCilck; receivers registered for it get the tapped
	 * row's index in the "position" extra.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_designer, parent, false);
			viewHolder.the_content = (RelativeLayout) convertView.findViewById(R.id.the_content);
			viewHolder.the_content.setBackgroundColor(Color.TRANSPARENT);
			viewHolder.imgView = (ImageView) convertView.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle = (TextView) convertView.findViewById(R.id.txt_title);
			viewHolder.txtContent = (TextView) convertView.findViewById(R.id.txt_content);
			viewHolder.ratingBar = (RatingBar) convertView.findViewById(R.id.ratingBar1);
			viewHolder.linearLayout = (LinearLayout) convertView.findViewById(R.id.linearLayout_rz);
			viewHolder.hotLayer = (LinearLayout) convertView.findViewById(R.id.hotLayer);
			viewHolder.txtSC = (TextView) convertView.findViewById(R.id.designerSC);
			viewHolder.txtLL = (TextView) convertView.findViewById(R.id.designerLL);
			viewHolder.txt_appointmentNum = (TextView) convertView.findViewById(R.id.txt_appointmentNum);
			viewHolder.callBtn = (TextView) convertView.findViewById(R.id.imageButton_phone);
			viewHolder.relativeLayout_call = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_call);
			viewHolder.update_imageV = (ImageView) convertView.findViewById(R.id.update_imageV);
			viewHolder.relativeLayout_delete = (RelativeLayout) convertView.findViewById(R.id.relativeLayout_delete);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// Visibility is set in both branches because a recycled row carries the previous row's
		// state; the click listener is replaced with one that holds the current position.
		if (isUpdate) {
			viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(position));
		} else {
			viewHolder.relativeLayout_delete.setVisibility(View.GONE);
			viewHolder.update_imageV.setVisibility(View.GONE);
		}

		final UTopSupervisor supervisor = getItem(position);
		// 决定拨打按钮的显示与隐藏
		if (supervisor.getState() == 1) {
			viewHolder.callBtn.setVisibility(View.VISIBLE);
		} else {
			viewHolder.callBtn.setVisibility(View.INVISIBLE);
		}
		// The listener is set on every bind, so a recycled row points at its new position.
		viewHolder.relativeLayout_call.setOnClickListener(new ItemClick(position));
		viewHolder.ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);
		viewHolder.hotLayer.setVisibility(isHot ? View.VISIBLE : View.GONE);

		List<Map<String, Integer>> authzs = supervisor.getAuthzs();
		// Old badges are cleared in both branches, since a recycled row would otherwise keep the
		// previous supervisor's badges.
		if (authzs == null || authzs.size() == 0) {
			viewHolder.linearLayout.removeAllViews();
		} else {
			viewHolder.linearLayout.removeAllViews();
			for (int i = 0; i < authzs.size(); i++) {
				// Each badge's drawable is found by name; for example, authzId 3 gives "icon_rz3",
				// and getIdentifier returns 0 when no such drawable exists. Badges are 22dp square
				// with 5px of left padding.
				int authzId = authzs.get(i).get("authzId");
				ImageView imageView = new ImageView(context);
				imageView.setLayoutParams(new LinearLayout.LayoutParams(DipAndPx.dip2px(context, 22), DipAndPx.dip2px(context, 22)));
				imageView.setPadding(5, 0, 0, 0);
				int resID = context.getResources().getIdentifier(
						"icon_rz" + authzId, "drawable",
						context.getPackageName());
				imageView.setImageResource(resID);
				viewHolder.linearLayout.addView(imageView);
			}
		}
		viewHolder.txtTitle.setText(supervisor.getNickName());
		viewHolder.txtContent.setText(String.format(context.getString(R.string.app_designer_experience), supervisor.getExperience()));
		viewHolder.ratingBar.setRating(supervisor.getSupervisorLevel());
		viewHolder.txtSC.setText(NumberUnits.numberFormat(supervisor.getCollectPoints()));
		viewHolder.txtLL.setText(NumberUnits.numberFormat(supervisor.getBrowsePoints()));
		viewHolder.txt_appointmentNum.setText(context.getString(R.string.book_number)
				+ NumberUnits.numberFormat(supervisor.getAppointmentNum()));

		// options_circle supplies the placeholder for an empty or failed URL, along with the
		// circular displayer.
		ImageLoaderHelper.getInstance().displayImage(supervisor.getSupervisorLogoUrl(), viewHolder.imgView, options_circle);
		return convertView;
	}

	/**
	 * Builds the popup on first use and afterwards only shows it; it fills the window, is
	 * focusable and is centered on the root of the tapped view.
	 */
	private void makeSureDialog(View view) {
		if (null == popWindow) {
			View popView = LayoutInflater.from(context).inflate(R.layout.layout_dialog1, null);
			TextView txtTitle = (TextView) popView.findViewById(R.id.txt_title);
			txtTitle.setText(context.getString(R.string.has_book_supervisor));
			// The button with id btn_ok is labelled 关闭 and the one with id btn_cancel is labelled
			// 查看预约, which matches the branches in onClick below.
			Button btn_cancel = (Button) popView.findViewById(R.id.btn_ok);
			btn_cancel.setText("关闭");
			Button btn_ok = (Button) popView.findViewById(R.id.btn_cancel);
			btn_ok.setText("查看预约");
			popView.findViewById(R.id.btn_ok).setOnClickListener(this);
			popView.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT, true);
		}
		popWindow.showAtLocation(view.getRootView(), Gravity.CENTER, 10, 10);

	}

	class ViewHolder {
		TextView txtTitle;
		TextView txtContent;
		ImageView imgView;
		RatingBar ratingBar;
		LinearLayout hotLayer;
		TextView txtSC;
		TextView txtLL;
		TextView txt_appointmentNum;
		TextView callBtn;
		LinearLayout linearLayout;
		RelativeLayout relativeLayout_call;
		RelativeLayout relativeLayout_delete;
		RelativeLayout the_content;
		ImageView update_imageV;
	}

	/**
	 * Holds the adapter position at bind time; getItem(i) is read again on the click and again
	 * when the response arrives.
	 */
	class ItemClick implements View.OnClickListener {
		int i;

		public ItemClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {
			case R.id.relativeLayout_call:
				// Without a login no request is made: the supervisor id and type "6" go to
				// LoginDialog, and ProjectConfig.CurrentClick is set to 1014 before the dialog is
				// shown.
				if (!ProjectConfig.getInstence().isLogin()) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("businessID", String.valueOf(getItem(i).getSupervisorId()));
					map.put("type", "6");
					ProjectConfig.CurrentClick = 1014;
					LoginDialog loginDialog = new LoginDialog(context, map);
					loginDialog.show();
					return;
				}
				HttpInterfaceImpl.getInstance().getBookById(context,
						String.valueOf(getItem(i).getSupervisorId()),
						"6", new QTTRequestCallBack(context) {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								try {
									// Util.dismissDialog runs before the body is parsed, so it
									// runs even when parsing fails.
									Util.dismissDialog();
									JSONObject object = new JSONObject(responseInfo.result);
									int code = object.getInt("resCode");
									// resCode 101311 opens V12UtopBook with the supervisor's name,
									// mobile, id and type "6". 101312 shows the popup anchored on
									// the tapped view. 101319 shows a toast, which casts the
									// context to Activity. Any other code, or a JSON error caught
									// below, leaves the screen unchanged.
									if (code == 101311) {
										Intent intent = new Intent(V12SupervisorAdapter.this.context, V12UtopBook.class);
										intent.putExtra("userName", String.valueOf(getItem(
												i).getNickName()));
										intent.putExtra("userMobile", String.valueOf(getItem(
												i).getMobileNo()));
										intent.putExtra("businessID",
												String.valueOf(getItem(i).getSupervisorId()));
										intent.putExtra("type", "6");
										V12SupervisorAdapter.this.context.startActivity(intent);
									} else if (code == 101312) {
										makeSureDialog(v);
									}
									else if(code == 101319){
										Util.toastMessage((Activity) V12SupervisorAdapter.this.context, "操作失败.");
									}
								} catch (Exception e) {
								}
							}
						});
				break;
			}
		}
	}

	/**
	 * 修改一个item时，点击x进行的操作
	 */
	class OneItemCilck implements View.OnClickListener {

		private int position;

		public OneItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("ImageAdapterWorker", "getView onClick====");
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	private boolean isUpdate;

	public boolean isUpdate() {
		return isUpdate;
	}

	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	/**
	 * Handles the popup's buttons: btn_ok only closes it, while btn_cancel closes it and opens
	 * V12UtopBookList. popWindow exists here because only makeSureDialog registers this listener,
	 * right after creating it.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_ok:
			popWindow.dismiss();
			break;

		case R.id.btn_cancel:
			popWindow.dismiss();
			Intent i = new Intent();
			i.setClass(context, V12UtopBookList.class);
			context.startActivity(i);
			break;
		}
	}
    
    /**
     * Images are cached in memory and on disk, decoded as RGB_565 with EXIF orientation applied,
     * and drawn through CircleBitmapDisplayer; ico_touxiang3x is shown when the URL is empty or
     * loading fails.
     */
    public DisplayImageOptions options_circle = new DisplayImageOptions.Builder()
            .showImageForEmptyUri(R.drawable.ico_touxiang3x)
            .showImageOnFail(R.drawable.ico_touxiang3x)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .displayer(new CircleBitmapDisplayer())
            .build();
}
