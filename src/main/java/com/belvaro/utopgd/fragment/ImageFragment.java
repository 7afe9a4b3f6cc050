/*
 * Shows a paged, pull-to-refresh list of renderings loaded from a server, with a single-image
 * adapter when choiceType is 1 or 2 and a multi-image adapter for any other value. loadData,
 * refresh and the pull gestures all go through getData, which fills the shared bodyMap with the
 * filter fields and a page number and posts it. The success callback parses the JSON with Gson,
 * stores the server's page counters and appends the rows to data, which the adapter reads
 * directly. The filter setters must be called before a request for their values to be sent.
 * Tapping a row opens a detail screen, and a RESULT_OK return bumps that row's counters locally.
 */
package com.belvaro.utopgd.fragment;

import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.activity.EmptyView;
import com.belvaro.utopgd.activity.R;
import com.belvaro.utopgd.activity.RenderingItemActivity;
import com.belvaro.utopgd.activity.V12UtopDescGallery;
import com.belvaro.utopgd.adapter.MoreImageAdapter;
import com.belvaro.utopgd.adapter.OneImageAdapter;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.model.RespRenderings;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.PageViewUp;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ImageFragment extends Fragment implements OnItemClickListener {
	
	private OneImageAdapter RenderingsAdapter;

	private MoreImageAdapter moreImageAdapter;
	
	private PullToRefreshListView mListView;
	
	public List<MyRenderings> data;
	
	/**
	 * Last page number reported by the server, starting at 1; refresh resets it to 1.
	 */
	public int currentPage =1;
	
	/**
	 * Starts at Integer.MAX_VALUE so a pull-up before any response is still allowed to request the
	 * next page.
	 */
	private int totalPage = Integer.MAX_VALUE;
	
	/**
	 * Reused for every request: requestRow is set once in init, and the other keys are overwritten
	 * on each getData call.
	 */
	private Map<String,String> bodyMap =new HashMap<String, String>();
	
	View view;
	
	private String renderingsId;
	
	private String houseType;
	
	private String price;
	
	private Context context;
	
	private LayoutInflater inflater;
	
	private int choiceType ;
	
	/**
	 * Makes loadData fetch the first page only once per instance; refresh does not check it.
	 */
	public boolean hasCome=false;
	
	/**
	 * Index into data of the last tapped row, read back in onActivityResult.
	 */
	private int currentIndex = 0 ;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inflater =LayoutInflater.from(getActivity());
		// The two-argument constructor also stores choiceType in the arguments bundle, so an
		// instance re-created through the no-argument constructor gets choiceType back from there.
		if(context == null){
			context = getActivity();
			choiceType = getArguments().getInt("choiceType");
		}
	}

	public ImageFragment() {
		init();
	}

	public ImageFragment(Context context, int choiceType) {
		this.context = context;
		this.choiceType = choiceType;
		Bundle arguments = new Bundle();
		arguments.putInt("choiceType", choiceType);
		setArguments(arguments);
		init();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Uses the inflater built in onCreate rather than the parameter, and inflates with no
		// parent.
		view = this.inflater.inflate(R.layout.image_framgent, null);
		mListView = (PullToRefreshListView) view.findViewById(R.id.rendering_list);
		mListView.setOnItemClickListener(this);
		mListView.setOnRefreshListener(refreshListener2);
		// The same 1-or-2 test is repeated wherever an adapter is notified, because only the
		// adapter chosen here is ever created.
		if(choiceType == 1 || choiceType == 2){
			// The adapter gets the data list itself, so addAll or clear followed by
			// notifyDataSetChanged is enough to update the rows.
			RenderingsAdapter =new OneImageAdapter(context, data,choiceType);
			mListView.setAdapter(RenderingsAdapter);
		}else{
			moreImageAdapter =new MoreImageAdapter(context, data,choiceType);
			mListView.setAdapter(moreImageAdapter);
		}
		mListView.setEmptyView(new EmptyView(context).contentView);
		return view;
	}

	private void init() {
		bodyMap.put("requestRow", String.valueOf(10));
		data = new ArrayList<MyRenderings>();
	}

	private void getData(int index) {
		Util.showProgressDialog(context, "提示", "正在请求数据,请稍后...");
		// Filters that were never set are sent as null values.
		bodyMap.put("renderingsId", getRenderingsId());
		bodyMap.put("classificationId", String.valueOf(choiceType));
		bodyMap.put("doorModelId", getHouseType());
		bodyMap.put("offerId", getPrice());
		bodyMap.put("currentPage", String.valueOf(index));
		HttpInterfaceImpl.getInstance().getMutRenderings(context, bodyMap, new RequestCallBack<String>(){

			@Override
			public void onSuccess(ResponseInfo<String> resp) {
				try {
					RespRenderings respDesigner = new Gson().fromJson(resp.result, RespRenderings.class);
					// Page counters come from the response rather than from index, so currentPage
					// only advances when a request succeeds.
					mesureMore(respDesigner.getTotalPage(), respDesigner.getCurrentPage());
					if(respDesigner.getRendreingsList() != null){
						data.addAll(respDesigner.getRendreingsList());
					}
					if(choiceType == 1 || choiceType == 2){
						RenderingsAdapter.notifyDataSetChanged();
					}else{
						moreImageAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					// A parse failure leaves the list unchanged, and the finally block still
					// closes the dialog and the refresh indicator.
					Log.i("----tag----", e.toString());
				} finally{
					Util.dismissDialog();
					// The response can arrive before onCreateView has created the list.
					if(mListView != null){
						mListView.onRefreshComplete();
					}
				}
			}
			
			@Override
			public void onFailure(HttpException exception, String msg) {
				Util.dismissDialog();
				if(mListView != null){
					mListView.onRefreshComplete();
				}
			}
			
		});
	}

	// 对view设置顶边距
	public void setMarginTop(int page) {
		// page is used as a top margin in pixels, and the list's layout params are replaced with
		// fill-parent in both directions.
		RelativeLayout.LayoutParams layoutParam = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
				RelativeLayout.LayoutParams.FILL_PARENT);
		layoutParam.setMargins(0, page, 0, 0);
		mListView.setLayoutParams(layoutParam);
		mListView.invalidate();
	}
	
	private void mesureMore(int totalPage,int currentPage){
		this.totalPage = totalPage;
		this.currentPage = currentPage;
	}
	
	public void loadData(){
		if(!hasCome){
			getData(currentPage);
			hasCome =true;
		}
	}
	
	public void refresh(){
		// Clearing and notifying before the request removes the old rows at once instead of after
		// the reply.
		data.clear();
		if(choiceType == 1 || choiceType == 2){
			RenderingsAdapter.notifyDataSetChanged();
		}else{
			moreImageAdapter.notifyDataSetChanged();
		}
		currentPage = 1;
		getData(1);
	}
	
	//刷新事件
	private OnRefreshListener2<ListView> refreshListener2= new OnRefreshListener2<ListView>(){
		@Override
		public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
			refresh();
		}
		@Override
		public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
			// With totalPage 3 and currentPage 2, page 3 is requested; once that succeeds
			// currentPage is 3 and the next pull-up only shows the toast.
			if(currentPage < totalPage){
				getData(currentPage+1);
			}else{
				// The indicator is closed after a one-second delay, posted to a Handler on the
				// calling thread.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						mListView.onRefreshComplete();
						Toast.makeText(context, "没有更多了...", Toast.LENGTH_SHORT).show();
					}
				}, 1000);
			}
		}
	};

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position,
			long arg3) {
		// Row positions run one ahead of indices in data, so position 1 maps to data.get(0).
		currentIndex = position -1;
		MyRenderings myRenderings = data.get(position-1);
		if(choiceType == 1 || choiceType == 2){
			// Both view-count calls send type "5" with the item id, but the single-image and
			// multi-image cases use different PageViewUp methods.
			new PageViewUp(context, "5", myRenderings.getId()).postPageViewUp();
		}else{
			new PageViewUp(context, "5", myRenderings.getId()).watchMutRendering();
		}
		Intent intent = new Intent();
		if(choiceType == 1 || choiceType == 2){
			// The choiceType stored on the item (1 or 2) goes to the detail screen in the intent,
			// along with the choice of activity.
			myRenderings.setChoiceType(1);
			intent.setClass(context, RenderingItemActivity.class);
		}else{
			myRenderings.setChoiceType(2);
			intent.setClass(context, V12UtopDescGallery.class);
			intent.putExtra("enabled", true);
		}
		intent.putExtra("myRenderings", myRenderings);
		// Request code 0 is the one onActivityResult checks for.
		startActivityForResult(intent, 0);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// -1 is Activity.RESULT_OK; the browse count always goes up by one, and the collection
		// count only when the isCollection extra is present.
		if(requestCode == 0 && resultCode == -1){
			try{
				this.data.get(currentIndex).setBrowserNum(this.data.get(currentIndex).getBrowserNum() + 1);
				if(data != null && data.getStringExtra("isCollection") != null){
					this.data.get(currentIndex).setCollectionNum(this.data.get(currentIndex).getCollectionNum() + 1);
				}
				if(choiceType == 1 || choiceType == 2){
					RenderingsAdapter.notifyDataSetChanged();
				}else{
					moreImageAdapter.notifyDataSetChanged();
				}
			}catch(Exception e){
				e.printStackTrace();
			}
		}
	}

	public String getRenderingsId() {
		return renderingsId;
	}

	public void setRenderingsId(String renderingsId) {
		this.renderingsId = renderingsId;
	}

	public String getHouseType() {
		return houseType;
	}

	public void setHouseType(String houseType) {
		this.houseType = houseType;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Paired with onPageEnd in onPause under the same page name.
		MobclickAgent.onPageStart("MainScreen");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("MainScreen");
	}

}
