/*
 * Shows UTopDesigner items with an avatar, name, experience text, a rating bar or a hot marker,
 * certificate icons and collect, browse and booking counts, plus a booking control and an
 * edit-mode delete control. A delete tap broadcasts the row position under COLLECT_DETE_ACTION, so
 * a receiver registered for that action does the deletion. A booking tap either opens a
 * LoginDialog or asks HttpInterfaceImpl.getBookById for the booking state, then opens V12UtopBook
 * or a popup whose two buttons are handled by the adapter's own onClick. The isUpdate and isHot
 * flags are read during getView, so a change shows only after the list is redrawn.
 */
package com.belvaro.utopgd.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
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
import com.belvaro.utopgd.model.UTopDesigner;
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

/**
 * 
 * @ClassName: UTopDesignerAdapter
 * @Description: Designer list adapter with booking support
 */
public class UTopDesignerAdapter extends QTTBaseAdapter<UTopDesigner> implements
		OnClickListener {
	/**
	 * Created on the first already-booked response and reused for later ones.
	 */
	private PopupWindow popWindow;
	/**
	 * Edit mode: when true each row shows its delete control.
	 */
	private boolean isUpdate;

	/**
	 * Hot mode replaces the rating bar with the hot layer on every row.
	 */
	private boolean isHot = false;
	/**
	 * Action string for the delete broadcast; a receiver must register the same string to get the
	 * position.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";

	public boolean isUpdate() {
		return isUpdate;
	}

	/**
	 * Only stores the flag; rows already on screen change after the adapter is asked to redraw.
	 */
	public void setUpdate(boolean isUpdate) {
		this.isUpdate = isUpdate;
	}

	public void setHot(boolean isHot) {
		this.isHot = isHot;
	}

	/**
	 * Circular avatar options shared by all rows, with the avatar icon for an empty or failed URL.
	 */
	public DisplayImageOptions options_circle;

	public UTopDesignerAdapter(Context context, List<UTopDesigner> data,
			boolean isHot) {
		super(context, data);
		this.isHot = isHot;
		options_circle = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(R.drawable.ico_touxiang3x)
				.showImageOnFail(R.drawable.ico_touxiang3x).cacheInMemory(true)
				.cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565)
				.considerExifParams(true).displayer(new CircleBitmapDisplayer())
				.build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// First use of a row: inflate into the parent's layout params without attaching, then
		// cache every child in the holder.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.utop_item_designer, parent,
					false);

			viewHolder.imgView = (ImageView) convertView
					.findViewById(R.id.foremanIcon);
			viewHolder.txtTitle = (TextView) convertView
					.findViewById(R.id.txt_title);
			viewHolder.txtContent = (TextView) convertView
					.findViewById(R.id.txt_content);
			viewHolder.ratingBar = (RatingBar) convertView
					.findViewById(R.id.ratingBar1);
			viewHolder.linearLayout = (LinearLayout) convertView
					.findViewById(R.id.linearLayout_rz);
			viewHolder.hotLayer = (LinearLayout) convertView
					.findViewById(R.id.hotLayer);
			viewHolder.txtSC = (TextView) convertView
					.findViewById(R.id.designerSC);
			viewHolder.txtLL = (TextView) convertView
					.findViewById(R.id.designerLL);
			viewHolder.txt_appointmentNum = (TextView) convertView
					.findViewById(R.id.txt_appointmentNum);
			viewHolder.callBtn = (TextView) convertView
					.findViewById(R.id.imageButton_phone);
			viewHolder.relativeLayout_call = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_call);
			viewHolder.relativeLayout_delete = (RelativeLayout) convertView
					.findViewById(R.id.relativeLayout_delete);
			viewHolder.update_imageV = (ImageView) convertView
					.findViewById(R.id.update_imageV);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		final UTopDesigner item = getItem(position);
		// booking button only for bookable designers
		if (item.getState() == 1)
			viewHolder.callBtn.setVisibility(View.VISIBLE);
		else
			viewHolder.callBtn.setVisibility(View.INVISIBLE);

		// edit mode shows the delete control
		if (isUpdate) {
			// The delete listener is attached only in edit mode and captures this bind's position.
			viewHolder.relativeLayout_delete.setVisibility(View.VISIBLE);
			viewHolder.update_imageV.setOnClickListener(new OneItemCilck(
					position));
		} else {
			viewHolder.relativeLayout_delete.setVisibility(View.GONE);
		}

		// A new listener is set on every bind so the captured position matches the item now shown
		// in this recycled row.
		viewHolder.relativeLayout_call.setOnClickListener(new ItemClick(
				position));

		// Exactly one of the rating bar and the hot layer is visible, chosen by isHot.
		viewHolder.ratingBar.setVisibility(isHot ? View.GONE : View.VISIBLE);
		viewHolder.hotLayer.setVisibility(isHot ? View.VISIBLE : View.GONE);

		// Certificate icons are cleared on every bind and rebuilt only when the list is non-empty,
		// so a recycled row keeps none of the previous designer's icons.
		List<Map<String, Integer>> listAuthzs = item.getDesignerIsAuthent();
		viewHolder.linearLayout.removeAllViews();
		if (listAuthzs != null && listAuthzs.size() != 0) {
			for (int i = 0; i < listAuthzs.size(); i++) {
				// Each map must hold an "authzId" entry; the Integer is unboxed into an int.
				int authzId = listAuthzs.get(i).get("authzId");

				ImageView imageView = new ImageView(context);
				// Icons are 22dp square; the left padding of 5 is in raw pixels.
				imageView.setLayoutParams(new LayoutParams(DipAndPx.dip2px(
						context, 22), DipAndPx.dip2px(context, 22)));
				imageView.setPadding(5, 0, 0, 0);
				// The drawable is looked up by name, e.g. authzId 3 gives "icon_rz3";
				// getIdentifier returns 0 when no drawable has that name.
				int resId = context.getResources().getIdentifier(
						"icon_rz" + authzId, "drawable",
						context.getPackageName());
				imageView.setImageResource(resId);

				viewHolder.linearLayout.addView(imageView);
			}
		}

		viewHolder.txtTitle.setText(item.getDesignerName());
		viewHolder.txtContent.setText(String.format(context
				.getString(R.string.app_designer_experience), item
				.getDesignerExperience()));
		// The level is stored as text and parsed, e.g. "4.5" gives four and a half stars.
		viewHolder.ratingBar
				.setRating(Float.parseFloat(item.getDesignerLevel()));
		viewHolder.txtSC.setText(NumberUnits
				.numberFormat(item.getCollectPoints()));
		viewHolder.txtLL.setText(NumberUnits
				.numberFormat(item.getBrowsePoints()));
		// The book_number label is followed directly by the formatted count.
		viewHolder.txt_appointmentNum.setText(context
				.getString(R.string.book_number)
				+ NumberUnits.numberFormat(item.getAppointmentNum()));
		ImageLoaderHelper.getInstance().displayImage(item.getDesignerIconPath(),
				viewHolder.imgView, options_circle);
		return convertView;
	}

	class ViewHolder {
		ImageView imgView;
		TextView txtTitle;
		TextView txtContent;
		TextView txtSC;
		TextView txtLL;
		TextView txt_appointmentNum;
		TextView callBtn;
		RatingBar ratingBar;
		LinearLayout linearLayout;
		LinearLayout hotLayer;
		RelativeLayout relativeLayout_call;
		RelativeLayout relativeLayout_delete;
		ImageView update_imageV;
	}

	// broadcasts the position of the item to delete
	class OneItemCilck implements OnClickListener {
		/**
		 * Row position captured when the listener was created during getView.
		 */
		private int position;

		public OneItemCilck(int position) {
			this.position = position;
		}

		@Override
		public void onClick(View v) {
			Log.e("BookItemCilck", "getView onClick====");
			// The receiver reads the row index from the "position" int extra.
			Intent intent = new Intent(COLLECT_DETE_ACTION);
			intent.putExtra("position", position);
			context.sendBroadcast(intent);
		}
	}

	/**
	 * Builds the popup and sets its title and button labels only on the first call; later calls
	 * reuse it and only show it again.
	 */
	private void makeSureDialog(View v) {
		if (popWindow == null) {
			View view = LayoutInflater.from(context).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title))
					.setText("\u4eb2\uff0c\u4f60\u5df2\u9884\u7ea6\u8be5\u5e08\u5085\uff01");
			((Button) view.findViewById(R.id.btn_ok)).setText("\u5173\u95ed");
			((Button) view.findViewById(R.id.btn_cancel)).setText("\u67e5\u770b\u9884\u7ea6");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			// Width and height -1 are MATCH_PARENT, so the popup covers the window, and true makes
			// it focusable.
			popWindow = new PopupWindow(view, -1, -1, true);
		}
		// Anchored to the root of the tapped row's window, centred with a 10 pixel offset.
		popWindow.showAtLocation(v.getRootView(), Gravity.CENTER, 10, 10);
	}

	@Override
	public void onClick(View v) {
		// popWindow is set by the time these ids arrive, because both buttons exist only inside
		// the popup.
		switch (v.getId()) {
		// Closes the popup and opens the booking list screen.
		case R.id.btn_cancel:
			popWindow.dismiss();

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

	class ItemClick implements OnClickListener {
		/**
		 * Row position captured when the listener was created during getView.
		 */
		int i;

		public ItemClick(int i) {
			this.i = i;
		}

		@Override
		public void onClick(final View v) {
			switch (v.getId()) {

			case R.id.relativeLayout_call:
				// Without a login no request is sent: the designer ID and type "1" go to the
				// LoginDialog, and ProjectConfig.CurrentClick is set to 1014.
				if (!ProjectConfig.getInstence().isLogin()) {
					Map<String, String> param = new HashMap<String, String>();
					param.put("businessID", getItem(i).getDesignerID());
					param.put("type", "1");
					ProjectConfig.CurrentClick = 1014;
					LoginDialog dialog = new LoginDialog(context, param);
					dialog.show();
					break;
				}

				// Type "1" here matches the type passed to the login dialog and to the booking
				// screen below.
				HttpInterfaceImpl.getInstance().getBookById(context,
						getItem(i).getDesignerID(), "1",
						new QTTRequestCallBack(context) {

							@Override
							public void onSuccess(ResponseInfo<String> responseInfo) {
								try {
									// The progress dialog is closed before the response is parsed.
									Util.dismissDialog();
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									// A missing or non-numeric resCode throws, which the catch
									// below absorbs.
									int code = jsonObject.getInt("resCode");
									// 101311: can book, 101312: already booked
									if (code == 101311) {
										Intent intent = new Intent(context,
												V12UtopBook.class);
										intent.putExtra("businessID",
												getItem(i).getDesignerID());
										intent.putExtra("type", "1");
										context.startActivity(intent);
									} else if (code == 101312) {
										// The tapped view is passed on so the popup can find the
										// window root to attach to.
										makeSureDialog(v);
									} else
										Util.toastMessage(
												(Activity) context,
												"\u64cd\u4f5c\u5931\u8d25,\u8bf7\u5c1d\u8bd5\u91cd\u65b0\u767b\u5f55.");
								} catch (Exception e) {
								}
							}
						});
				break;

			default:
				break;
			}
		}
	}
}
