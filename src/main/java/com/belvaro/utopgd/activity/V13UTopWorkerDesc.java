/*
 * Shows one worker's profile, filled from the Worker object passed in the launching Intent, and
 * lets the user call, save or comment on that worker. onCreate binds the views and then fills them
 * from the worker, loads the first comment page asynchronously, and checks a local store to see
 * whether the worker is already saved. A comment published from FeedPublish comes back through
 * onActivityResult, which updates the rating and puts the comment at the top of the list. On
 * leaving, toBack hands the new rating back to the caller, but only after such a comment.
 */
package com.belvaro.utopgd.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lidroid.xutils.http.ResponseInfo;
import com.belvaro.utopgd.adapter.CommentAdapter;
import com.belvaro.utopgd.adapter.RendreingsAdapter;
import com.belvaro.utopgd.db.T_MyWorker;
import com.belvaro.utopgd.model.Comment;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.Worker;
import com.belvaro.utopgd.model.WorkerJobScope;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.AutoLogin;
import com.belvaro.utopgd.service.CollectionUp;
import com.belvaro.utopgd.service.SendPhoneRecords;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.ImageLoaderHelper;
import com.belvaro.utopgd.util.JSONTools;
import com.belvaro.utopgd.util.QTTRequestCallBack;
import com.belvaro.utopgd.view.AuthView;
import com.belvaro.utopgd.view.CircleImageView;
import com.belvaro.utopgd.view.DragView;
import com.belvaro.utopgd.view.ViewFlow;
import com.belvaro.utopgd.view.WrapListView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * @description 小工详情
 */
public class V13UTopWorkerDesc extends BaseActivity implements OnClickListener {

	private ScrollView theScrollView;
	private TextView designerBrower;
	private DragView btnCall;
	private TextView designerIntr, txt_address, txt_jyfw, txt_juli;
	private TextView designerName;
	private CircleImageView imgDesigner;
	private ImageView imgCollection;
	private RatingBar designerRatingBar;
	/**
	 * Image-path maps shown by the ViewFlow through rendreingsAdapter; the adapter holds this same
	 * list, so appending to it and notifying refreshes the slider.
	 */
	private List<Map<String, String>> data = new ArrayList<Map<String, String>>();
	/**
	 * Shared with commentAdapter: server pages are appended at the end, and a freshly published
	 * comment is inserted at index 0.
	 */
	private List<Comment> comments = new ArrayList<Comment>();
	private RendreingsAdapter rendreingsAdapter;
	private ViewFlow viewFlow;
	private CommentAdapter commentAdapter;
	private WrapListView wrapListView;
	/**
	 * Local store of saved workers, used both to check whether this worker is already saved and to
	 * add it.
	 */
	private T_MyWorker t_MyWorker;
	private Worker worker;
	/**
	 * Stays 0 when no worker was passed, so the comment query and the saved-worker lookup then use
	 * id 0.
	 */
	private int workerId;// 小工ID
	private AuthView authView;
	private View tjLayer;
	private RelativeLayout mbtn_feed;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v13utop_worker_desc);
		UILApplication.logOperator.add(new TLog("查看小工详情.", "50", DoDate
				.getLocalTime()));
		t_MyWorker = new T_MyWorker(this);
		// May be null if the extra is absent; initData guards for that, but findView reads the
		// phone number before initData runs.
		worker = (Worker) getIntent().getSerializableExtra("worker");
		findView();
		initData(worker);
	}

	private void findView() {
		theScrollView = (ScrollView) findViewById(R.id.theScrollView);
		findViewById(R.id.imgBack).setOnClickListener(imgBackListener);
		imgCollection = (ImageView) findViewById(R.id.imgCollection);
		imgCollection.setOnClickListener(this);
		designerName = (TextView) findViewById(R.id.designerName);
		authView = (AuthView) findViewById(R.id.authLayer);
		designerRatingBar = (RatingBar) findViewById(R.id.designerRatingBar);
		designerIntr = (TextView) findViewById(R.id.designerIntr);
		txt_jyfw = (TextView) findViewById(R.id.txt_jyfw);
		txt_address = (TextView) findViewById(R.id.txt_address);
		txt_juli = (TextView) findViewById(R.id.txt_juli);
		imgDesigner = (CircleImageView) findViewById(R.id.imgDesigner);
		imgDesigner.setBorderWidth(8);
		imgDesigner.setBorderColor(getResources().getColor(
				R.color.bg_color_worker));

		designerBrower = (TextView) findViewById(R.id.designerBrower);

		wrapListView = (WrapListView) findViewById(R.id.commentaryList);
		tjLayer = findViewById(R.id.tjLayer);
		viewFlow = (ViewFlow) findViewById(R.id.viewFlow);
		viewFlow.setFlowView(findViewById(R.id.viewFlowIndicator));

		findViewById(R.id.relativelayoutComment).setOnClickListener(OnClick);

		btnCall = (DragView) findViewById(R.id.btnCall);
		btnCall.setOnClickListener(this);
		// The call button appears only when a phone number is present.
		if (!TextUtils.isEmpty(worker.getPhoneNumber())) {
			btnCall.setVisibility(View.VISIBLE);
		} else {
			btnCall.setVisibility(View.GONE);
		}
		
		mbtn_feed = (RelativeLayout)findViewById(R.id.btn_feed);
		mbtn_feed.setOnClickListener(this);
	}

	private void initData(Worker worker) {
		// Posting defers the scroll until after layout, so fullScroll works on measured content
		// rather than on an empty view.
		theScrollView.post(new Runnable() {
			@Override
			public void run() {
				theScrollView.fullScroll(ScrollView.FOCUS_UP);
			}
		});
		if (worker != null) {
			workerId = worker.getWorkerId();
			setWorkerInfo(worker);
		}

		commentAdapter = new CommentAdapter(V13UTopWorkerDesc.this, comments);
		wrapListView.setAdapter(commentAdapter);
		// Only page 1 is requested here; its results arrive later and are appended to comments.
		initComment(1, workerId);
		Worker collectedWorker = t_MyWorker.select(workerId);
		// An already-saved worker shows the saved icon with clicks disabled, so it cannot be saved
		// twice from this screen.
		if (collectedWorker != null) {
			imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
			imgCollection.setClickable(false);
		}

	}

	private void setWorkerInfo(Worker worker) {
		designerName.setText(worker.getNickName());

		List<Map<String, Integer>> listAuthzs = worker.getAuthentication();
		authView.addAuths(listAuthzs);

		// The image section is visible only when the worker has at least one image path.
		tjLayer
				.setVisibility(worker != null
						&& worker.getWorkerImgPath() != null
						&& worker.getWorkerImgPath().size() != 0 ? View.VISIBLE
						: View.GONE);

		designerRatingBar.setRating(worker.getWorkerLevel());
		designerIntr.setText(worker.getWorkerInfo());

		ArrayList<WorkerJobScope> workerJobScope = worker.getJobScopeName();
		if (workerJobScope != null && workerJobScope.size() > 0) {
			String jobScopeNames = "";
			for (WorkerJobScope w : workerJobScope) {
				// Builds "name," for each scope, and the substring then drops the final comma; for
				// example "A" and "B" become "A,B," and then "A,B".
				jobScopeNames += w.getWorkerTypeName() + ",";
			}
			txt_jyfw.setText(String.format("经营范围:  %1$s", jobScopeNames.substring(0,
					jobScopeNames.length() - 1)));
		} else {
			txt_jyfw.setText(String.format("经营范围: 暂无"));
		}

		// An empty address string is shown as the placeholder text instead.
		txt_address.setText(String.format("地址:  %1$s", worker.getAddress()
				.length() == 0 ? "暂无" : worker.getAddress()));
		// A distance of zero or less is shown as the placeholder rather than as a number.
		txt_juli.setText(String
				.format("距离:  %1$s KM", worker.getDistance() <= 0 ? "暂无" : worker
						.getDistance()));

		ImageLoaderHelper.getInstance().displayCircleImage(
				worker.getWorkerIconPath(), imgDesigner);

		designerBrower.setText(String.valueOf(worker.getBrowsePoints()));

		// The adapter is attached first and filled afterwards; notifyDataSetChanged then makes the
		// ViewFlow show the added paths.
		rendreingsAdapter = new RendreingsAdapter(V13UTopWorkerDesc.this, data,
				"3");
		viewFlow.setAdapter(rendreingsAdapter);
		if (worker.getWorkerImgPath() != null) {
			data.addAll(worker.getWorkerImgPath());
		}
		rendreingsAdapter.notifyDataSetChanged();
	}

	/**
	 * 评论列表
	 * 
	 * @param objectId
	 */
	private void initComment(int pageIndex, int objectId) {
		// Passes the object id and page as strings, with the same type code "3" that this screen
		// also sends to FeedPublish, UTopComments and CollectionUp.
		HttpInterfaceImpl.getInstance().queryROList(this, objectId + "",
				pageIndex + "", "3", new QTTRequestCallBack(this) {

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						super.onSuccess(responseInfo);
						try {
							JSONObject jObject = new JSONObject(
									responseInfo.result);
							// Any resCode other than 10371, an empty list, or an exception while
							// parsing leaves the comment list unchanged.
							if (jObject.getInt("resCode") != 10371) {
								return;
							}
							JSONArray noticeList = jObject
									.getJSONArray("objectScoreList");
							ArrayList<Comment> list = (ArrayList<Comment>) JSONTools
									.getJSONToList(noticeList, Comment.class);
							if (list == null || list.size() <= 0) {
								return;
							}
							comments.addAll(list);
							commentAdapter.notifyDataSetChanged();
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
		case R.id.btnCall:

			UILApplication.logOperator.add(new TLog("小工打电话.", "48",
					DoDate.getLocalTime()));
			Intent intent = new Intent();
			// ACTION_DIAL opens the dialer with the number filled in; the user still has to place
			// the call.
			intent.setAction(Intent.ACTION_DIAL);
			intent.setData(Uri.parse("tel:" + worker.getPhoneNumber()));
			startActivity(intent);

			UILApplication.logOperator.add(new TLog("小工,拨打电话.", "48",
					DoDate.getLocalTime()));
			// Reports the call with the phone number, the worker id and type "3".
			SendPhoneRecords spr = new SendPhoneRecords(this);
			spr.getScoreState(worker.getPhoneNumber(),
					worker.getWorkerId() + "", "3");
			break;

		case R.id.btn_feed:
			 // If the user is not logged in, no publish screen opens; a progress dialog is shown
			 // and an automatic sign-in starts, so the user has to tap again.
			 if(ProjectConfig.getInstence().isLogin()){
				 Intent intent_feedPublish = new Intent(this, FeedPublish.class);
					intent_feedPublish.putExtra("objectId", worker.getWorkerId() + "");
					intent_feedPublish.putExtra("objectTypeId", "3");
					// Request code 0 is the one onActivityResult checks for.
					startActivityForResult(intent_feedPublish, 0);
					overridePendingTransition(R.anim.roll_up, R.anim.roll);
			 }
			else {
				Util.showProgressDialog(this, "提示", "登录...");
				new AutoLogin(this, -1).signIn();
			}
			break;

		case R.id.imgCollection:
			if (worker != null) {// 收藏
				// A return value above 0 counts as a successful local save; only then is the count
				// raised locally, the save posted to the server, and the icon locked.
				if (t_MyWorker.add(worker) > 0) {
					UILApplication.logOperator.add(new TLog("收藏小工.", "23", DoDate
							.getLocalTime()));
					worker.setCollectPoints(worker.getCollectPoints() + 1);
					CollectionUp cu = new CollectionUp(this, "3", workerId);
					cu.postCollectionUp();
					imgCollection.setImageResource(R.drawable.ic_shoucamg_grb_s);
					imgCollection.setClickable(false);
					Util.toastMessage(this, "收藏成功.");
				} else {
					Util.toastMessage(this, "收藏失败.");
				}
			} else {
				Util.toastMessage(this, "收藏失败.");
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Opens the full comment list for this worker, keyed by workerId and type "3".
	 */
	private OnClickListener OnClick = new OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.relativelayoutComment:
				Intent intentComments = new Intent();
				intentComments.putExtra("objectID", workerId + "");
				intentComments.putExtra("objectTypeID", "3");
				intentComments.setClass(V13UTopWorkerDesc.this,
						UTopComments.class);
				startActivity(intentComments);
				break;
			default:
				break;
			}
		}
	};

	/**
	 * 返回信息
	 */
	private OnClickListener imgBackListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			toBack();
		}
	};

	/**
	 * Back goes through toBack so that a rating result can be returned; the search key is
	 * swallowed by returning true; all other keys are left to the superclass.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean b = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			toBack();
			break;
		case KeyEvent.KEYCODE_SEARCH:
			break;
		default:
			b = super.onKeyDown(keyCode, event);
			break;
		}
		return b;
	}

	/**
	 * Set once a comment is published; it decides whether toBack sets a result.
	 */
	boolean isCommented = false;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful publish with data counts; an average of 0 (also the default) keeps the
		// current rating.
		if (requestCode == 0 && resultCode == RESULT_OK && data != null) {
			isCommented = true;
			double average = data.getDoubleExtra("average", 0);
			if (average > 0) {
				designerRatingBar.setRating((float) average);
			}

			Comment comment = (Comment) data.getSerializableExtra("comment");
			comments.add(0, comment);
			commentAdapter.notifyDataSetChanged();
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	private void toBack() {
		if (isCommented) {
			// Puts the result extras on the Intent that started this screen and returns it; the
			// rating comes from the bar, which onActivityResult may have updated.
			Intent intent = getIntent();
			float average = designerRatingBar.getRating();
			intent.putExtra("workerID", worker.getWorkerId());
			intent.putExtra("average", average);
			setResult(RESULT_OK, intent);
		}
		finish();
	}

}
