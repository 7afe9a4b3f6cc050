/*
 * Displays a designer's profile, works and comments, and lets the user book or collect that
 * designer. onCreate logs the visit, binds views in findView, and then initData resolves the
 * designer ID. The ID comes either from a serialized UTopDesigner extra or from a "designerID"
 * string extra. With that ID, initData requests the server detail, which setDesignerInfo renders,
 * and the first comment page. It also checks the local collection table. onClick serves the
 * screen's buttons and also the two buttons of the booking popup, which makeSureDialog builds once
 * and reuses. uTopDesigner is replaced by the server copy when the detail arrives, and the collect
 * action uses whichever copy is current.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.CommentAdapter;
import com.belvaro.utopgd.adapter.V12DesignerDescPicAdapter;
import com.belvaro.utopgd.db.T_MyDesigner;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.model.DesignerCollectivePic;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopDesigner;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.CollectionUp;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.NumberUnits;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.AuthView;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.DragCircleButton;
import com.belvaro.utopgd.view.WrapListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class V12UTopDesignDesc extends BaseActivity implements View.OnClickListener {

	private TextView txt_appointmentNum;
	private TextView txt_bjqj;

	private ListView tjListView;

	private CommentAdapter commentAdapter;
	private WrapListView wrapListView;
	/**
	 * Shared with commentAdapter; the comment callback appends into this same list and then
	 * notifies the adapter.
	 */
	private List<Comment> comments = new ArrayList<Comment>();

	private CircleImageView imgDesigner;
	private TextView designerName;
	private AuthView authView;
	private View authLayerLine;
	private TextView designerEXP;
	private RatingBar designerRatingBar;
	private TextView designerIntr;
	private DragCircleButton dragCircleButton;// 预约

	private ImageView imgCollection;// 收藏
	/**
	 * Local store of collected designers; select marks an already-collected designer on entry, and
	 * add returning more than zero counts as a successful collect.
	 */
	private T_MyDesigner t_MyDesigner;
	/**
	 * Starts as the intent's copy, or null, and is overwritten by the parsed server response;
	 * collecting while it is still null shows the failure toast.
	 */
	private UTopDesigner uTopDesigner = null;
	private String designerID;

	private ImageView Others;
	private V12DesignerDescPicAdapter picAdapter;
	private FrameLayout root_FrameLayout;
	/**
	 * Created lazily by makeSureDialog; the btn_ok and btn_cancel branches in onClick dismiss it,
	 * and those buttons only exist once it has been built.
	 */
	private PopupWindow popWindow;
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v12utop_design_desc);
		// Records the detail view in the app-wide operation log with the local time.
		UILApplication.logOperator.add(new TLog("查看设计师详情.", "54", DoDate
				.getLocalTime()));
		// Must exist before initData, which queries it.
		t_MyDesigner = new T_MyDesigner(this);
		findView();
		initData();

	}

	private void findView() {
		findViewById(R.id.imgBack).setOnClickListener(this);
		authLayerLine = findViewById(R.id.authLayerLine);
		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgCollection.setOnClickListener(this);

		designerName = (TextView) findViewById(R.id.designerName);
		authView = (AuthView) findViewById(R.id.authLayer);
		designerEXP = (TextView) findViewById(R.id.designerEXP);
		designerRatingBar = (RatingBar) findViewById(R.id.designerRatingBar);
		designerIntr = (TextView) findViewById(R.id.designerIntr);

		imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
		// The avatar gets an 8-pixel border in the designer background colour; setDesignerInfo
		// later loads the image into it.
		imgDesigner.setBorderWidth(8);
		imgDesigner.setBorderColor(getResources().getColor(
				R.color.bg_color_designer));
		txt_bjqj = (TextView) findViewById(R.id.txt_bjqj);
		txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
		tjListView = (ListView) findViewById(R.id.tjListView);

		wrapListView = (WrapListView) findViewById(R.id.commentaryList);
		findViewById(R.id.relativelayoutComment).setOnClickListener(this);
		dragCircleButton = (DragCircleButton) findViewById(R.id.btnCall);
		dragCircleButton.setOnClickListener(this);
		Others = (ImageView) findViewById(R.id.designother);

		root_FrameLayout = (FrameLayout) findViewById(R.id.root_FrameLayout);
		mContext = this;

	}

	private void initData() {
		uTopDesigner = (UTopDesigner) getIntent().getSerializableExtra(
				"uTopDesigner");
		// Both branches fetch the detail from the server; the intent's object supplies only the
		// ID, and the views are filled from the response.
		if (uTopDesigner == null) {
			designerID = getIntent().getStringExtra("designerID");
			getDesignerInfo(designerID);
		} else {
			designerID = uTopDesigner.getDesignerID();
			getDesignerInfo(designerID);
		}

		commentAdapter = new CommentAdapter(this, comments);
		wrapListView.setAdapter(commentAdapter);
		// Requests comment page 1, falling back to the intent object's ID when designerID is
		// empty.
		initComment(1, TextUtils.isEmpty(designerID) ? uTopDesigner
				.getDesignerID() : designerID);

		// The ID is parsed as an int for the local lookup; a match shows the collected icon and
		// disables the collect button.
		UTopDesigner designerCool = t_MyDesigner.select(TextUtils
				.isEmpty(designerID) ? Integer.parseInt(uTopDesigner
				.getDesignerID()) : Integer.parseInt(designerID));
		if (designerCool != null) {
			imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
			imgCollection.setClickable(false);
		}
	}

	private void getDesignerInfo(String designerID) {
		HttpInterfaceImpl.getInstance().getDesignerDetail(this, designerID,
				new QTTRequestCallBack(V12UTopDesignDesc.this) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							// Any exception while parsing or rendering, including a bad rating
							// value, is caught and logged, and the views stay as laid out.
							uTopDesigner = new Gson().fromJson(
									responseInfo.result, UTopDesigner.class);
							if (uTopDesigner != null) {
								setDesignerInfo(uTopDesigner);
							}
						} catch (Exception e) {
							Log.e("TAG", "EXCEPTION");
						}

					}
				});
	}

	private void setDesignerInfo(UTopDesigner item) {
		designerName.setText(item.getDesignerName());
		// The list goes to authView unchecked, but the divider line is shown only when it holds at
		// least one entry.
		List<Map<String, Integer>> listAuthzs = item.getDesignerIsAuthent();
		authView.addAuths(listAuthzs);
		if (listAuthzs != null && listAuthzs.size() > 0) {
			authLayerLine.setVisibility(View.VISIBLE);
		} else {
			authLayerLine.setVisibility(View.GONE);
		}
		designerEXP.setText(String.format("经验  %1$s",
				item.getDesignerExperience()));
		// The level string is parsed as a float; a non-numeric value throws and is absorbed by the
		// catch in getDesignerInfo.
		designerRatingBar.setRating(Float.parseFloat(item.getDesignerLevel()));
		designerIntr.setText(item.getDesignerDesc());
		ImageLoaderHelper.getInstance().displayCircleImage(
				item.getDesignerIconPath(), imgDesigner);
		// Both prices are truncated to int, e.g. priceMin 120.8 and priceMax 300 render as "¥
		// 120-300元/m²" with a small superscript 2.
		txt_bjqj.setText(Html
				.fromHtml("¥ "
						+ String.valueOf((int) item.getPriceMin())
						+ "-"
						+ String.valueOf((int) item.getPriceMax())
						+ "元/m<small><small><sup>2</small></small>"));
		txt_appointmentNum.setText(NumberUnits.numberFormat(item
				.getAppointmentNum()));

		List<DesignerCollectivePic> data = new ArrayList<DesignerCollectivePic>();

		// All loose design images are merged into one synthetic entry placed first. Its cover is
		// the first non-empty path, e.g. paths [a, b] give cover a and list [a, b]. An empty first
		// path lets the next one become the cover.
		if (item.getDesignerImagesPath() != null
				&& item.getDesignerImagesPath().size() != 0) {
			DesignerCollectivePic bean = new DesignerCollectivePic();
			List<String> rendreingsList = new ArrayList<String>();
			for (Map<String, String> map : item.getDesignerImagesPath()) {
				if (TextUtils.isEmpty(bean.getNarrowImgPath())) {
					bean.setNarrowImgPath(map.get("rendreingsPath"));
				}
				rendreingsList.add(map.get("rendreingsPath"));
			}
			bean.setHasFM(false);
			bean.setRendreingsList(rendreingsList);
			bean.setFlag(true);
			data.add(bean);
		}

		// 加载集合
		List<DesignerCollectivePic> condata = item.getDesignerCollectivePics();
		if (condata != null && condata.size() != 0) {
			data.addAll(condata);
		}

		// The adapter is set even when empty, but the list and the Others image are only made
		// visible, and the adapter given the designer's icon and name, when data has entries.
		picAdapter = new V12DesignerDescPicAdapter(V12UTopDesignDesc.this, data);
		tjListView.setAdapter(picAdapter);

		if (data.size() != 0) {
			tjListView.setVisibility(View.VISIBLE);
			Others.setVisibility(View.VISIBLE);

			picAdapter.setDesignerIcon(item.getDesignerIconPath());
			picAdapter.setDesignerName(item.getDesignerName());

		}
	}

	private void initComment(int index, String id) {

		// ID and page index are sent as strings. Results are used only when resCode is 10371, and
		// they are appended, so calling this again accumulates comments. Parse errors are
		// swallowed silently.
		HttpInterfaceImpl.getInstance().queryROList(
				this,
				new StringBuilder(String.valueOf(id)).toString(),
				new StringBuilder(String.valueOf(index)).toString(), "1",
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);

							if (jObject.getInt("resCode") == 10371) {
								JSONArray noticeList = jObject
										.getJSONArray("objectScoreList");
								@SuppressWarnings("unchecked")
								ArrayList<Comment> list = (ArrayList<Comment>) JSONTools
										.getJSONToList(noticeList,
												Comment.class);
								if (list != null && list.size() > 0) {
									comments.addAll(list);
									commentAdapter.notifyDataSetChanged();
								}
							}

						} catch (Exception e) {

						}
					}
				});

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.imgBack:
			finish();
			break;

		// The btn_cancel and btn_ok ids belong to the popup from makeSureDialog, not to this
		// layout.
		case R.id.btn_cancel:
			// 查看预约
			popWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, V12UtopBookList.class);
			startActivity(intent);

			break;
		case R.id.btn_ok:
			// 关闭
			popWindow.dismiss();

			break;
		case R.id.relativelayoutComment:
			Intent intentComments = new Intent();
			intentComments.putExtra("objectID", designerID);
			intentComments.putExtra("objectTypeID", "1");
			intentComments.setClass(this, UTopComments.class);
			startActivity(intentComments);
			break;
		case R.id.btnCall:

			// 检查是否已登录
			if (!ProjectConfig.getInstence().isLogin()) {
				Map<String, String> params = new HashMap<String, String>();
				params.put("businessID", designerID);
				params.put("type", "1");
				ProjectConfig.CurrentClick = 1014;
				LoginDialog loginDialog = new LoginDialog(this, params);
				loginDialog.show();
			} else {
				// 预约
				HttpInterfaceImpl.getInstance().getBookById(this, designerID,
						"1", new QTTRequestCallBack(this) {

							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {

								try {
									// This callback does not call super.onSuccess and dismisses
									// the dialog itself through Util.dismissDialog.
									Util.dismissDialog();
									Log.e("V12UTopDesignDesc",
											"getBookById==" + responseInfo.result);
									JSONObject jsonObject = new JSONObject(
											responseInfo.result);
									int resCode = jsonObject.getInt("resCode");

									// 101311 opens the booking screen, 101312 shows the popup,
									// 101313 says the designer takes no bookings, and any other
									// code asks the user to log in again.
									if (resCode == 101311) {
										Intent intent = new Intent(
												V12UTopDesignDesc.this,
												V12UtopBook.class);
										intent.putExtra("businessID",
												designerID);
										intent.putExtra("type", "1");
										startActivity(intent);
									} else if (resCode == 101312) {
										makeSureDialog(root_FrameLayout);
									} else if (resCode == 101313) {
										Util.toastMessage(
												V12UTopDesignDesc.this,
												"此设计师暂不接受预约.");
									} else {
										Util.toastMessage(
												V12UTopDesignDesc.this,
												"操作失败,请尝试重新登录.");
									}

								} catch (Exception e) {

								}

							}
						});
			}
			break;
		// 收藏
		case R.id.imgCollection:

			if (uTopDesigner != null) {
				// On a successful local add, the in-memory collect count goes up by one, the
				// collection is posted to the server, and the button is disabled so the same
				// designer cannot be added twice from this screen.
				if (t_MyDesigner.add(uTopDesigner) > 0) {
					UILApplication.logOperator.add(new TLog("收藏设计师.", "11",
							DoDate.getLocalTime()));
					uTopDesigner.setCollectPoints(uTopDesigner
							.getCollectPoints() + 1);

					// 添加收藏
					new CollectionUp(this, "1",
							Integer.parseInt(uTopDesigner.getDesignerID()))
							.postCollectionUp();
					imgCollection
							.setImageResource(R.drawable.ic_shoucamg_grb_s);
					imgCollection.setClickable(false);
					Util.toastMessage(this, "收藏成功.");
				} else {
					Util.toastMessage(this, "收藏失败.");
				}
			} else {
				Util.toastMessage(this, "收藏失败.");
			}
			break;
		}
	}

	private void makeSureDialog(View root) {
		// The popup is inflated and wired only on first use; later calls show the same instance
		// again.
		if (popWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title)).setText(mContext
					.getString(R.string.has_book_design));
			((Button) view.findViewById(R.id.btn_ok)).setText("关闭");
			((Button) view.findViewById(R.id.btn_cancel)).setText("查看预约");
			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);
			popWindow = new PopupWindow(view, LayoutParams.MATCH_PARENT,
					LayoutParams.MATCH_PARENT, true);
		}
		// The popup is shown centered over the window's root view with a 10,10 offset; it was
		// built focusable and full-size.
		popWindow.showAtLocation(root.getRootView(), Gravity.CENTER, 10, 10);
		Log.e("V12UTopDesignDesc", "makeSureDialog makeSureDialog endend end ==");
	}

}
