/*
 * Shows one supervisor's detail screen: profile text, auth badges, rating, price range,
 * appointment count, an image carousel and a page of comments, plus actions to collect, book or
 * open the full comment list. The supervisor comes either as a serialized Intent extra or, failing
 * that, is fetched by the integer "supervisorId" extra, and the comment page is requested in both
 * cases. Shared state is uTopSupervisor and supervisorId, which later clicks read to pick the id.
 * Booking first checks login, then asks the server whether a booking exists and routes by result
 * code to the booking form, a reusable popup or a toast.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RatingBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.CommentAdapter;
import com.belvaro.utopgd.adapter.RendreingsAdapter;
import com.belvaro.utopgd.db.T_UTopSupervisor;
import com.belvaro.utopgd.dialog.LoginDialog;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.model.RespSupervisorDesc;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.UTopSupervisor;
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
import com.belvaro.utopgd.view.ViewFlow;
import com.belvaro.utopgd.view.WrapListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * One click listener serves the collection icon, the comment row, the call button and both buttons
 * of the booking popup, switching on view id.
 */
public class V13UTopSupervisorDesc extends BaseActivity implements
		OnClickListener {

	private CircleImageView imgDesigner;
	private ImageView imgCollection;
	private TextView designerName;
	private AuthView authView;
	private TextView designerEXP;
	private RatingBar designerRatingBar;
	private TextView designerIntr;
	private ScrollView theScrollView;
	private WrapListView wrapListView;
	private TextView txt_bjqj, txt_appointmentNum;
	private View tjLayer, authLayerLine;
	private ViewFlow viewFlow;
	private PopupWindow popWindow;
	/**
	 * Local store of collected supervisors: select by id tells whether this one is already
	 * collected, and add returning above zero means it was saved.
	 */
	private T_UTopSupervisor t_UTopSupervisor;

	private UTopSupervisor uTopSupervisor = null;
	/**
	 * Image entries backing rendreingsAdapter; they are appended in setSupervisorInfo after the
	 * adapter is attached.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	/**
	 * Shared by reference with commentAdapter, so appending here and notifying is enough to
	 * refresh the list.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	private CommentAdapter commentAdapter;
	private RendreingsAdapter rendreingsAdapter;
	private DragCircleButton dragCircleButton;

	private OnClickListener imgBackListener = new OnClickListener() {

		@Override
		public void onClick(View v) {
			finish();
		}
	};
	/**
	 * Set only when no serialized supervisor was passed; while it is empty the id is read from
	 * uTopSupervisor instead.
	 */
	private String supervisorId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v13utop_supervisor_desc);
		UILApplication.logOperator.add(new TLog("查看监理详情.", "52", DoDate
				.getLocalTime()));
		// Must exist before initData, which queries it for the collected state.
		t_UTopSupervisor = new T_UTopSupervisor(this);
		findView();
		initData();
	}

	private void findView() {
		theScrollView = (ScrollView) findViewById(R.id.theScrollView);
		findViewById(R.id.imgBack).setOnClickListener(imgBackListener);
		authLayerLine = findViewById(R.id.authLayerLine);
		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgCollection.setOnClickListener(this);
		designerName = (TextView) findViewById(R.id.designerName);
		authView = (AuthView) findViewById(R.id.authLayer);
		designerEXP = (TextView) findViewById(R.id.designerEXP);
		designerRatingBar = (RatingBar) findViewById(R.id.designerRatingBar);
		designerIntr = (TextView) findViewById(R.id.designerIntr);

		imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
		imgDesigner.setBorderWidth(8);
		imgDesigner.setBorderColor(getResources().getColor(R.color.top_bg));
		txt_bjqj = (TextView) findViewById(R.id.txt_bjqj);
		txt_appointmentNum = (TextView) findViewById(R.id.txt_appointmentNum);
		wrapListView = (WrapListView) findViewById(R.id.commentaryList);
		tjLayer = findViewById(R.id.tjLayer);
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		viewFlow.setFlowView(findViewById(R.id.viewFlowIndicator));
		findViewById(R.id.relativelayoutComment).setOnClickListener(this);
		dragCircleButton = (DragCircleButton) findViewById(R.id.btnCall);
	}

	private void initData() {
		// Posted so the scroll to the top runs after the pending layout pass, when the content
		// height is known.
		theScrollView.post(new Runnable() {
			@Override
			public void run() {
				theScrollView.fullScroll(View.FOCUS_UP);
			}
		});

		uTopSupervisor = (UTopSupervisor) getIntent().getSerializableExtra(
				"uTopSupervisor");

		if (uTopSupervisor == null) {
			// A missing extra falls back to 0, so the id string becomes "0".
			supervisorId = String.valueOf(getIntent().getIntExtra("supervisorId", 0));
			getDesignerInfo(supervisorId);
		} else {
			setSupervisorInfo();
		}
		commentAdapter = new CommentAdapter(this, comments);

		wrapListView.setAdapter(commentAdapter);
		// Page 1 of comments is requested at once, without waiting for the supervisor fetch; for
		// an extra supervisorId of 42 the id sent is "42".
		initComment(1, TextUtils.isEmpty(supervisorId) ?  
				String.valueOf(uTopSupervisor.getSupervisorId()) : supervisorId);
		
		// The same id chooses the collection state; if already stored, the icon shows as collected
		// and stops responding so the supervisor is not added twice.
		UTopSupervisor designerCool = t_UTopSupervisor.select(TextUtils.isEmpty(supervisorId) ?  
				uTopSupervisor.getSupervisorId() : Integer.parseInt(supervisorId));
		if (designerCool != null) {
			imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
			imgCollection.setClickable(false);
		}
	}

	/**
	 * 获取监理信息
	 * 
	 * @param supervisorID
	 */
	private void getDesignerInfo(String supervisorID) {
		// The dialog is closed in the finally block on success and in onFailure, so every reply
		// closes it.
		Util.showProgressDialog(V13UTopSupervisorDesc.this, "提示", "正在请求数据,请稍后...");
		HttpInterfaceImpl.getInstance().showInfoSupervisor(
				V13UTopSupervisorDesc.this, supervisorID,
				new QTTRequestCallBack(V13UTopSupervisorDesc.this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							RespSupervisorDesc respSupervisorDesc = new Gson()
									.fromJson(responseInfo.result,
											RespSupervisorDesc.class);
							// A reply without a supervisor leaves the screen with its layout
							// defaults.
							if (respSupervisorDesc != null
									&& respSupervisorDesc.getSupervisor() != null) {
								uTopSupervisor = respSupervisorDesc
										.getSupervisor();
								setSupervisorInfo();
							}
						} catch (Exception e) {
							Log.e("TAG", "EXCEPTION");
						} finally {
							Util.dismissDialog();
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						Util.dismissDialog();
					}
				});

	}

	private void setSupervisorInfo() {
		if (uTopSupervisor != null) {
			designerName.setText(uTopSupervisor.getNickName());
			List<Map<String, Integer>> listAuthzs = uTopSupervisor.getAuthzs();
			authView.addAuths(listAuthzs);
			// The divider under the badges appears only when at least one auth entry exists.
			if (listAuthzs != null && listAuthzs.size() > 0) {
				authLayerLine.setVisibility(View.VISIBLE);
			} else {
				authLayerLine.setVisibility(View.GONE);
			}
			// Only state 1 shows the call button and wires it to onClick; any other state hides
			// it.
			if (uTopSupervisor.getState() == 1) {
				dragCircleButton.setVisibility(View.VISIBLE);
				dragCircleButton.setOnClickListener(this);
			} else {
				dragCircleButton.setVisibility(View.GONE);
			}

			tjLayer.setVisibility(uTopSupervisor != null
					&& uTopSupervisor.getSupervisorImagesPath() != null
					&& uTopSupervisor.getSupervisorImagesPath().size() != 0 ? View.VISIBLE
					: View.GONE);
			// Calls length() on the experience, so it needs a non-null string; an empty one is
			// shown as "暂无".
			designerEXP.setText(String.format("经验:  %1$s",
					uTopSupervisor.getExperience().length() == 0 ? "暂无"
							: uTopSupervisor.getExperience()));
			designerRatingBar.setRating(uTopSupervisor.getSupervisorLevel());
			designerIntr.setText(uTopSupervisor.getDescription());
			ImageLoaderHelper.getInstance().displayCircleImage(
					uTopSupervisor.getSupervisorLogoUrl(), imgDesigner);
			// Prices are cast to int, which truncates: min 85.9 and max 120.0 render as "¥
			// 85-120元/m" with a small superscript 2.
			txt_bjqj.setText(Html.fromHtml("¥ "
					+ String.valueOf((int) uTopSupervisor.getPriceMin()) + "-"
					+ String.valueOf((int) uTopSupervisor.getPriceMax())
					+ "元/m<small><small><sup>2" + "</small></small>"));
			txt_appointmentNum.setText(NumberUnits
					.numberFormat(uTopSupervisor.getAppointmentNum()));

			// The type code "6" is the same one passed for comments, booking, login and collection
			// on this screen.
			rendreingsAdapter = new RendreingsAdapter(
					V13UTopSupervisorDesc.this, data, "6");
			viewFlow.setAdapter(rendreingsAdapter);
			// The tjLayer test above allows a null image list, and a null list adds nothing here.
			if (uTopSupervisor.getSupervisorImagesPath() != null) {
				data.addAll(uTopSupervisor.getSupervisorImagesPath());
			}
			// Needed after addAll because the adapter was attached while data was still empty.
			rendreingsAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * index is the page number and "6" the object type; results are appended, so calling again for
	 * another page adds to the list.
	 */
	private void initComment(int index, String id) {
		HttpInterfaceImpl.getInstance().queryROList(this,
				String.valueOf(id), String.valueOf(index), "6",
				new QTTRequestCallBack(this) {
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							// Only resCode 10371 counts as success; any other code or a parse
							// error leaves the list unchanged.
							if (jObject.getInt("resCode") == 10371) {
								JSONArray noticeList = jObject
										.getJSONArray("objectScoreList");
								ArrayList<Comment> list = (ArrayList<Comment>) JSONTools
										.getJSONToList(noticeList, Comment.class);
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
		// This button is labelled "查看预约", so it closes the popup and opens the booking list;
		// btn_ok, labelled "关闭", only closes it.
		case R.id.btn_cancel:
			popWindow.dismiss();
			Intent intent = new Intent();
			intent.setClass(this, V12UtopBookList.class);
			startActivity(intent);
			break;
		case R.id.btn_ok:
			popWindow.dismiss();
			break;
		case R.id.relativelayoutComment:
			Intent intentComments = new Intent();
			// When the screen was opened with only an id, supervisorId is used, so the row works
			// before a fetch by id has filled in uTopSupervisor.
			intentComments.putExtra("objectID", TextUtils.isEmpty(supervisorId) ?
					uTopSupervisor.getSupervisorId() + "" : supervisorId);
			intentComments.putExtra("objectTypeID", "6");
			intentComments.setClass(this, UTopComments.class);
			startActivity(intentComments);
			break;
		case R.id.btnCall:
			// Without login the booking target and CurrentClick 1014 go to the login dialog, and
			// return skips the booking query.
			if(!ProjectConfig.getInstence().isLogin()){//未登陆
				Map<String, String> params = new HashMap<String, String>();
				params.put("businessID", String.valueOf(uTopSupervisor.getSupervisorId()));
				params.put("type", "6");
				ProjectConfig.CurrentClick = 1014;
				LoginDialog loginDialog = new LoginDialog(this, params);
				loginDialog.show();
				return;
			}
			if (uTopSupervisor != null){
				HttpInterfaceImpl.getInstance().getBookById(
						V13UTopSupervisorDesc.this,
						String.valueOf(uTopSupervisor.getSupervisorId()), "6",
						new QTTRequestCallBack(V13UTopSupervisorDesc.this) {
							
							@Override
							public void onSuccess(
									ResponseInfo<String> responseInfo) {
								try {
									// The dialog is closed before parsing, so a bad reply still
									// closes it.
									Util.dismissDialog();
									int resCode = new JSONObject(
											responseInfo.result)
											.getInt("resCode");
									// 101311 opens the booking form for this supervisor, 101312
									// shows the already-booked popup and 101319 shows a failure
									// toast; other codes do nothing.
									if (resCode == 101311) {
										Intent intent = new Intent(
												V13UTopSupervisorDesc.this,
												V12UtopBook.class);
										intent.putExtra("businessID",
												String.valueOf(uTopSupervisor
														.getSupervisorId()));
										intent.putExtra("type", "6");
										startActivity(intent);
									} else if (resCode == 101312) {
										makeSureDialog(imgDesigner);
									} else if (resCode == 101319) {
										Util.toastMessage(
												V13UTopSupervisorDesc.this,
												"操作失败.");
									}
								} catch (Exception e) {
								}
							};
						});
			}
			break;
		case R.id.imgCollection:
			if (uTopSupervisor != null) {
				// On a successful local save the collect count is raised by one, the collection is
				// posted through CollectionUp, and the icon is locked as in initData.
				if (t_UTopSupervisor.add(uTopSupervisor) > 0) {
					UILApplication.logOperator.add(new TLog("收藏监理.", "27",
							DoDate.getLocalTime()));
					uTopSupervisor.setCollectPoints(uTopSupervisor
							.getCollectPoints() + 1);
					new CollectionUp(this, "6", uTopSupervisor
							.getSupervisorId()).postCollectionUp();
					imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
					imgCollection.setClickable(false);
					Util.toastMessage(this, "收藏成功.");
				} else {
					Util.toastMessage(this, "收藏失败.");
				}
			} else {
				// Tapping before the supervisor has loaded reports failure instead of saving.
				Util.toastMessage(this, "收藏失败.");
			}
			break;
		}
	}

	private void makeSureDialog(View root) {
		// The popup is built once and reused; its buttons route back to this activity's onClick.
		if (popWindow == null) {
			View view = LayoutInflater.from(this).inflate(
					R.layout.layout_dialog1, null);
			((TextView) view.findViewById(R.id.txt_title))
					.setText(getString(R.string.has_book_supervisor));

			((Button) view.findViewById(R.id.btn_ok)).setText("关闭");
			((Button) view.findViewById(R.id.btn_cancel)).setText("查看预约");

			view.findViewById(R.id.btn_ok).setOnClickListener(this);
			view.findViewById(R.id.btn_cancel).setOnClickListener(this);

			// -1 for width and height fills the parent, and true makes the popup focusable.
			popWindow = new PopupWindow(view, -1, -1, true);
		}
		// 显示窗口
		popWindow.showAtLocation(root.getRootView(), Gravity.CENTER, 10, 10); // 设置layout在PopupWindow中显示的位置
	}

}
