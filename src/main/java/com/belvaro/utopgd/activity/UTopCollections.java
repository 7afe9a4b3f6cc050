/*
 * Shows the user's saved favourites of one category in a swipe-to-delete list, with the category
 * chosen by the integer "searchType" extra (1 to 8). onCreate builds one local table helper per
 * category and reads the extras, initView wires the list, the title bar and a delete broadcast
 * receiver, and switchOne loads the chosen category's rows into a fresh list and adapter. The
 * searchType field is shared state: delete, openToInfo and switchUpdateOne each switch on it to
 * reach the one list and adapter pair that switchOne filled, while the pairs for the other
 * categories stay null. The title-bar edit button flips isUpdate and pushes the new mode to the
 * active adapter, and the receiver registered in initView is unregistered in onDestroy.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvaro.swipemenulistview.SwipeMenu;
import com.belvaro.swipemenulistview.SwipeMenuCreator;
import com.belvaro.swipemenulistview.SwipeMenuItem;
import com.belvaro.swipemenulistview.SwipeMenuListView;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.adapter.BrainTonicAdapter;
import com.belvaro.utopgd.adapter.MoreImageAdapter;
import com.belvaro.utopgd.adapter.OneImageAdapter;
import com.belvaro.utopgd.adapter.UTopDesignerAdapter;
import com.belvaro.utopgd.adapter.V12SupervisorAdapter;
import com.belvaro.utopgd.db.T_MyKnowLedge;
import com.belvaro.utopgd.db.T_MyRendering;
import com.belvaro.utopgd.db.T_MyShop;
import com.belvaro.utopgd.db.T_MyWorker;
import com.belvaro.utopgd.db.T_UTopDesinger;
import com.belvaro.utopgd.db.T_UTopForeman;
import com.belvaro.utopgd.db.T_UTopSupervisor;
import com.belvaro.utopgd.execclass.ImageAdapterForeman;
import com.belvaro.utopgd.execclass.ImageAdapterShop;
import com.belvaro.utopgd.execclass.ImageAdapterWorker;
import com.belvaro.utopgd.model.Foreman;
import com.belvaro.utopgd.model.Knowledge;
import com.belvaro.utopgd.model.MyRenderings;
import com.belvaro.utopgd.model.Shop;
import com.belvaro.utopgd.model.UTopDesigner;
import com.belvaro.utopgd.model.UTopSupervisor;
import com.belvaro.utopgd.model.Worker;

import java.util.ArrayList;
import java.util.List;

/**
 * The context, options_shop and options_circle values used below are not declared here, so they
 * come from BaseActivity.
 */
public class UTopCollections extends BaseActivity implements View.OnClickListener {
	// 数据库
	private T_MyKnowLedge t_MyKnowLedge;
	private T_MyRendering t_MyRendering;
	private T_MyShop t_MyShop;
	private T_UTopDesinger t_UTopDesinger;
	private T_MyWorker t_MyWorker;
	private T_UTopForeman t_UTopForeman;
	private T_UTopSupervisor t_UTopSupervisor;

	private String titleString;
	private TextView _txt_title;
	private ImageView mimageView_back;
	private SwipeMenuListView mSwipeListView;
	private LinearLayout noCollectLinearLayout;
	private TextView txtUpdate;

	private final String TypeDT = "1";
	private final String TypeTT = "2";
	/**
	 * Category code from 1 to 8, matching the case labels used in every switch in this class. It
	 * defaults to 1 when the extra is absent, and switchOne writes it again so that later calls
	 * see the loaded category.
	 */
	private int searchType = 1;

	// 渲染标准版
	private OneImageAdapter oneImageAdapter = null;
	private ArrayList<MyRenderings> listAllRenderings_one = null;
	// 渲染专家版
	private MoreImageAdapter moreImageAdapter = null;
	private ArrayList<MyRenderings> listAllRenderings_more = null;
	// 知识
	private BrainTonicAdapter brainTonicAdapter = null;
	private ArrayList<Knowledge> listAllKnowledge = null;
	// 图库
	private ImageAdapterShop adapterShops = null;
	private ArrayList<Shop> listAllShops = null;
	// 设计师
	private UTopDesignerAdapter uTopDesignerAdapter = null;
	private ArrayList<UTopDesigner> listAllUTopDesigner = null;
	// 监工
	private ImageAdapterForeman imageAdapterForeman = null;
	private ArrayList<Foreman> listForeman = null;
	// 监理
	private V12SupervisorAdapter supervisorAdapter = null;
	private ArrayList<UTopSupervisor> listSupervisor = null;
	// 工人
	private ImageAdapterWorker mAdapterWorker = null;
	private ArrayList<Worker> listAllWorker = null;

	/**
	 * The item most recently opened from the list, set by openToInfo just before it navigates.
	 */
	MyRenderings myRenderings;
	Knowledge knowledge;
	Shop shop;
	UTopDesigner uTopDesigner;
	Worker worker;
	Foreman foreman;
	UTopSupervisor uTopSupervisor;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_collections);
		// The table helpers must exist before switchOne runs, because each initData method queries
		// one of them right away.
		t_MyRendering = new T_MyRendering(context);
		t_MyKnowLedge = new T_MyKnowLedge(context);
		t_MyShop = new T_MyShop(context);
		t_UTopDesinger = new T_UTopDesinger(context);
		t_MyWorker = new T_MyWorker(context);
		t_UTopForeman = new T_UTopForeman(context);
		t_UTopSupervisor = new T_UTopSupervisor(context);
		searchType = getIntent().getIntExtra("searchType", 1);
		titleString = getIntent().getStringExtra("title");
		// initView has to run first: the initData methods called from switchOne use mSwipeListView
		// and noCollectLinearLayout, which only initView assigns.
		initView();
		switchOne(searchType);

	}

	public void initView() {
		_txt_title = (TextView) findViewById(R.id.txt_title);
		_txt_title.setText(titleString);
		txtUpdate = (TextView) findViewById(R.id.txt_sb);
		txtUpdate.setText(R.string.update_collect);
		txtUpdate.setTextColor(getResources().getColor(
				R.color.new_top_text_color));
		noCollectLinearLayout = (LinearLayout) findViewById(R.id.no_collect_LinearLayout);
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		mSwipeListView = (SwipeMenuListView) findViewById(R.id.example_lv_list);
		mSwipeListView.setDividerHeight(0);
		// Every row gets the same single red delete item, 90 dp wide and converted to pixels
		// through dp2px, so the menu index it reports is always 0.
		SwipeMenuCreator creator = new SwipeMenuCreator() {
			@Override
			public void create(SwipeMenu menu) {
				// create "delete" item
				SwipeMenuItem deleteItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				deleteItem.setBackground(new ColorDrawable(Color.rgb(
						0xF9, 0x3F, 0x25)));
				// set item width
				deleteItem.setWidth(dp2px(90));
				// set a icon
				deleteItem.setIcon(R.drawable.ic_delete);
				// add to menu
				menu.addMenuItem(deleteItem);
			}
		};

		mSwipeListView.setMenuCreator(creator);
		mSwipeListView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Index 0 is the only item the creator adds, so it maps to delete; index 1 is
				// never produced by that menu.
				switch (index) {
				case 0:
					delete(position);
					break;
				case 1:
					break;
				}
			}
		});
		mSwipeListView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view,
					int position, long id) {
				// Returning false leaves the long press unconsumed, so the list handles it as if
				// no listener were set.
				return false;
			}
		});
		mSwipeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The tapped position is used directly as an index into whichever list searchType
				// selects.
				openToInfo(position);
			}
		});

		// 没有收藏时的空视图
		View view = new EmptyView(context).contentView;
		// Builds and styles a white "no favourites" empty view with its image; the view is not
		// attached to the list here.
		ImageView vImageEmpty = (ImageView) view.findViewById(R.id.imageView1);
		TextView txtEmpty = (TextView) view.findViewById(R.id.txt_empty);
		txtEmpty.setTextColor(context.getResources().getColor(R.color.white));
		txtEmpty.setText(R.string.no_collect);
		vImageEmpty.setImageResource(R.drawable.ic_moren_white);

		txtUpdate.setOnClickListener(this);

		// 删除用的广播
		IntentFilter filter = new IntentFilter();
		filter.addAction(COLLECT_DETE_ACTION);
		// On Android 13 and later the receiver must state whether it is exported;
		// RECEIVER_NOT_EXPORTED keeps broadcasts sent by other apps from reaching it.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			registerReceiver(deleteReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			registerReceiver(deleteReceiver, filter);
		}
	}

	// 删除逻辑
	private void delete(int position) {
		// Removes the row from the local table first, then from the in-memory list, then refreshes
		// the adapter so the screen matches storage. The position must be in range for the active
		// list, or get throws IndexOutOfBoundsException.
		switch (searchType) {
		case 1:
			// 渲染标准版
			int dt_id = listAllRenderings_one.get(position).getId();
			t_MyRendering.deleteT_MyRenderingsById(dt_id);
			listAllRenderings_one.remove(position);
			oneImageAdapter.notifyDataSetChanged();
			break;
		case 2:
			// 知识
			int knowLedge = listAllKnowledge.get(position).getKnowledgeID();
			t_MyKnowLedge.deleteT_MyKnowLedgesById(knowLedge);
			listAllKnowledge.remove(position);
			brainTonicAdapter.notifyDataSetChanged();
			break;
		case 3:
			// 图库
			int shopId = listAllShops.get(position).getShopId();
			t_MyShop.deleteT_MyShopById(shopId);
			listAllShops.remove(position);
			adapterShops.notifyDataSetChanged();
			break;
		case 4:
			// 设计师
			String designerID = listAllUTopDesigner.get(position).getDesignerID();
			// Designer IDs are stored as strings but deleted by int, so a non-numeric ID makes
			// parseInt throw NumberFormatException.
			t_UTopDesinger.deleteT_MyDesignerById(Integer
					.parseInt(designerID));
			listAllUTopDesigner.remove(position);
			uTopDesignerAdapter.notifyDataSetChanged();
			break;
		case 5:
			// 工人
			int workerId = listAllWorker.get(position).getWorkerId();
			t_MyWorker.deleteT_MyWorkerById(workerId);
			listAllWorker.remove(position);
			mAdapterWorker.notifyDataSetChanged();
			break;
		case 6:
			// 监工
			int foremanId = listForeman.get(position).getForemanId();
			t_UTopForeman.deleteT_MyForemanById(foremanId);
			listForeman.remove(position);
			imageAdapterForeman.notifyDataSetChanged();
			break;
		case 7:
			// 监理
			int supervisorId = listSupervisor.get(position).getSupervisorId();
			t_UTopSupervisor.deleteT_MySupervisorById(supervisorId);
			listSupervisor.remove(position);
			supervisorAdapter.notifyDataSetChanged();
			break;

		case 8:
			// 渲染专家版
			int tt_id = listAllRenderings_more.get(position).getId();
			t_MyRendering.deleteT_MyRenderingsById(tt_id);
			listAllRenderings_more.remove(position);
			moreImageAdapter.notifyDataSetChanged();
			break;

		default:
			break;

		}

	}

	// 填充数据one
	private void initDataRenderings_one() {
		// 渲染标准版数据 初始化
		listAllRenderings_one = new ArrayList<MyRenderings>();
		// The argument "1" selects standard-edition renderings; initDataRenderings_more passes "2"
		// to the same table for the expert edition.
		List<MyRenderings> list = t_MyRendering.select("1");
		if (list != null) {
			listAllRenderings_one.addAll(list);
		} else {
			// The empty layout is shown only when select returns null. An empty but non-null
			// result leaves it hidden, and in both cases the adapter gets a non-null list.
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		oneImageAdapter = new OneImageAdapter(context, listAllRenderings_one,
				searchType);
		// Type 1 is set on the adapter after construction, separately from the searchType passed
		// to its constructor.
		oneImageAdapter.setType(1); // type 设置成 1
		mSwipeListView.setAdapter(oneImageAdapter);
	}

	// 填充数据one更多版本的
	private void initDataRenderings_more() {
		// 渲染专家数据 初始化
		listAllRenderings_more = new ArrayList<MyRenderings>();
		List<MyRenderings> list = t_MyRendering.select("2");
		if (list != null) {
			listAllRenderings_more.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		moreImageAdapter = new MoreImageAdapter(context, listAllRenderings_more,
				searchType);
		moreImageAdapter.setType(1); // type 设置成 1
		mSwipeListView.setAdapter(moreImageAdapter);
	}

	// 填充数据
	private void initDataKnowLedges() {
		listAllKnowledge = new ArrayList<Knowledge>();
		List<Knowledge> list = t_MyKnowLedge.select();
		if (list != null) {
			listAllKnowledge.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		brainTonicAdapter = new BrainTonicAdapter(context, listAllKnowledge);
		mSwipeListView.setAdapter(brainTonicAdapter);
	}

	// 填充数据
	private void initDataShops() {
		listAllShops = new ArrayList<Shop>();
		List<Shop> list = t_MyShop.select();
		if (list != null) {
			listAllShops.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		adapterShops = new ImageAdapterShop(context, listAllShops, 0,
				options_shop);
		mSwipeListView.setAdapter(adapterShops);
	}

	// 填充数据
	private void initDataDesigners() {
		listAllUTopDesigner = new ArrayList<UTopDesigner>();
		List<UTopDesigner> list = t_UTopDesinger.select();
		if (list != null) {
			listAllUTopDesigner.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		uTopDesignerAdapter = new UTopDesignerAdapter(context,
				listAllUTopDesigner, true);
		mSwipeListView.setAdapter(uTopDesignerAdapter);
	}

	// 填充数据
	private void initDataForemans() {
		listForeman = new ArrayList<Foreman>();
		List<Foreman> list = t_UTopForeman.select();
		if (list != null) {
			listForeman.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		imageAdapterForeman = new ImageAdapterForeman(context, listForeman);
		mSwipeListView.setAdapter(imageAdapterForeman);
	}

	// 填充数据
	private void initDataSupervisors() {
		listSupervisor = new ArrayList<UTopSupervisor>();
		List<UTopSupervisor> list = t_UTopSupervisor.select();
		if (list != null) {
			listSupervisor.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		supervisorAdapter = new V12SupervisorAdapter(context, listSupervisor);
		mSwipeListView.setAdapter(supervisorAdapter);
	}

	// 填充数据
	private void initDataWorker() {
		listAllWorker = new ArrayList<Worker>();
		List<Worker> list = t_MyWorker.select();
		if (list != null) {
			listAllWorker.addAll(list);
		} else {
			noCollectLinearLayout.setVisibility(View.VISIBLE);
		}
		mAdapterWorker = new ImageAdapterWorker(context, listAllWorker,
				options_circle, 0);
		mSwipeListView.setAdapter(mAdapterWorker);
	}

	/**
	 * Sets searchType to the given id and then loads that category. An id outside 1 to 8 loads
	 * nothing and leaves searchType unchanged.
	 */
	public void switchOne(int id) {

		switch (id) {
		case 1:
			// 渲染标准版数据
			searchType = 1;
			initDataRenderings_one();
			break;
		case 2:
			// 知识
			searchType = 2;
			initDataKnowLedges();
			break;
		case 3:
			// 图库
			searchType = 3;
			initDataShops();
			break;
		case 4:
			// 设计师
			searchType = 4;
			initDataDesigners();
			break;
		case 5:
			// 工人
			searchType = 5;
			initDataWorker();
			break;
		case 6:
			// 监工
			searchType = 6;
			initDataForemans();
			break;
		case 7:
			// 监理
			searchType = 7;
			initDataSupervisors();
			break;
		case 8:
			// 渲染专家版数据
			searchType = 8;
			initDataRenderings_more();
			break;

		default:
			break;
		}
	}

	/**
	 * True means the next tap on the edit button turns edit mode on. It starts true, so the screen
	 * opens in normal mode.
	 */
	private boolean isUpdate = true;

	// 编辑
	public void switchUpdateOne(int searchType) {
		// The parameter shadows the searchType field, but onClick passes the field itself. Each
		// case reads isUpdate before onClick flips it, so a true value puts the adapter into edit
		// mode.
		switch (searchType) {
		case 1:
			if (isUpdate) {
				oneImageAdapter.setUpdate(true);
				oneImageAdapter.notifyDataSetChanged();
			} else {
				oneImageAdapter.setUpdate(false);
				oneImageAdapter.notifyDataSetChanged();
			}
			break;
		case 2:
			if (isUpdate) {
				brainTonicAdapter.setUpdate(true);
				brainTonicAdapter.notifyDataSetChanged();
			} else {
				brainTonicAdapter.setUpdate(false);
				brainTonicAdapter.notifyDataSetChanged();
			}
			break;
		case 3:
			// The shop category does not switch modes: it reloads the shops and builds a new
			// adapter from the table instead.
			initDataShops();
			break;
		case 4:
			if (isUpdate) {
				uTopDesignerAdapter.setUpdate(true);
				uTopDesignerAdapter.notifyDataSetChanged();
			} else {
				uTopDesignerAdapter.setUpdate(false);
				uTopDesignerAdapter.notifyDataSetChanged();
			}
			break;
		case 5:
			if (isUpdate) {
				mAdapterWorker.setUpdate(true);
				mAdapterWorker.notifyDataSetChanged();
			} else {
				mAdapterWorker.setUpdate(false);
				mAdapterWorker.notifyDataSetChanged();
			}
			break;
		case 6:
			if (isUpdate) {
				imageAdapterForeman.setUpdate(true);
				imageAdapterForeman.notifyDataSetChanged();
			} else {
				imageAdapterForeman.setUpdate(false);
				imageAdapterForeman.notifyDataSetChanged();
			}
			break;
		case 7:
			Log.e("UTopCollections", "isUpdate===" + isUpdate);
			if (isUpdate) {
				supervisorAdapter.setUpdate(true);
				supervisorAdapter.notifyDataSetChanged();
			} else {
				supervisorAdapter.setUpdate(false);
				supervisorAdapter.notifyDataSetChanged();
			}
			break;
		case 8:
			if (isUpdate) {
				moreImageAdapter.setUpdate(true);
				moreImageAdapter.notifyDataSetChanged();
			} else {
				moreImageAdapter.setUpdate(false);
				moreImageAdapter.notifyDataSetChanged();
			}
			break;
		default:
			break;
		}
	}

	// 跳转
	public void openToInfo(int position) {
		// Each case checks that its list was loaded before reading the row at position, stores the
		// row in the matching field and then opens its detail screen. The shop case currently has
		// nothing to navigate to.
		switch (searchType) {
		case 1:
			if (listAllRenderings_one != null) {
				// 渲染标准版
				myRenderings = listAllRenderings_one.get(position);
				toMyRenderingsOne(myRenderings);
			}
			break;
		case 2:
			if (listAllKnowledge != null) {
				// 知识
				knowledge = listAllKnowledge.get(position);
				toKnowLedgeActivity(knowledge, null);
			}
			break;
		case 3:
			if (listAllShops != null) {
				// 图库
				shop = listAllShops.get(position);
				toShopInfo(shop);
			}
			break;
		case 4:
			if (listAllUTopDesigner != null) {
				// 设计师
				uTopDesigner = listAllUTopDesigner.get(position);
				toDesigner(uTopDesigner);
			}
			break;
		case 5:
			if (listAllWorker != null) {
				// 工人
				worker = listAllWorker.get(position);
				toWorker(worker);
			}
			break;
		case 6:
			if (listForeman != null) {
				// 监工
				foreman = listForeman.get(position);
				toForeman(foreman);
			}
			break;
		case 7:
			if (listSupervisor != null) {
				// 监理
				uTopSupervisor = listSupervisor.get(position);
				toSupervisor(uTopSupervisor);
			}
			break;
		case 8:
			if (listAllRenderings_more != null) {
				// 渲染专家版
				myRenderings = listAllRenderings_more.get(position);
				toMyRenderingsMore(myRenderings);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_sb:
			Log.e("UTopCollections", "isUpdate===" + isUpdate);
			// Trace: with isUpdate true, the button text becomes cancel, switchUpdateOne sets the
			// adapter to edit mode, and the flag becomes false. The next tap restores the edit
			// label, turns edit mode off and sets the flag back to true.
			if (isUpdate) {
				txtUpdate.setText(R.string.Application_btnCancel);
				switchUpdateOne(searchType);
				// The conditional expression simply negates isUpdate.
				isUpdate = !isUpdate ? true : false;
			} else {
				txtUpdate.setText(R.string.update_collect);
				switchUpdateOne(searchType);
				isUpdate = !isUpdate ? true : false;
			}

			break;

		default:
			break;
		}

	}

	// 跳转
	public void toRenderingItemActivity(MyRenderings myRenderings) {
		Intent intent = new Intent();
		// A choiceType of 1 passes the whole rendering object. Any other value sends only the id,
		// the designer name and icon, and the rendering path as separate extras to the gallery
		// screen.
		if (myRenderings.getChoiceType() == 1) {
			intent.setClass(context, RenderingItemActivity.class);
			intent.putExtra("myRenderings", myRenderings);
		} else {
			intent.setClass(context, V12UtopDescGallery.class);
			intent.putExtra("id", myRenderings.getId());
			intent.putExtra("designerName", myRenderings.getDesignerName());
			intent.putExtra("designerIcon", myRenderings.getDesignerImagePath());
			intent.putExtra("rendreingsPath",
					myRenderings.getRendreingsPath());
		}
		startActivity(intent);
	}

	// 跳转
	public void toKnowLedgeActivity(Knowledge knowledge, byte[] bitMap) {
		// Only the knowledge object is sent; the bitMap argument is not added to the intent.
		Intent intent = new Intent();
		intent.setClass(context, UTopBrainTonicDesc.class);
		intent.putExtra("bean", knowledge);
		startActivity(intent);
	}

	// 跳转
	private void toDesigner(UTopDesigner uTopDesigner) {
		Intent intent = new Intent();
		intent.setClass(context, V12UTopDesignDesc.class);
		intent.putExtra("uTopDesigner", uTopDesigner);
		startActivity(intent);
	}

	private void toShopInfo(Shop Shop) {
	}

	// 跳转
	private void toWorker(Worker worker) {
		Intent intent = new Intent();
		intent.setClass(context, V13UTopWorkerDesc.class);
		Bundle bundle = new Bundle();
		// putSerializable requires Worker to implement Serializable; toForeman has the same
		// requirement for Foreman.
		bundle.putSerializable("worker", worker);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 跳转
	private void toForeman(Foreman foreman) {
		Intent intent = new Intent();
		intent.setClass(context, V13UTopForemanDesc.class);
		Bundle bundle = new Bundle();
		bundle.putSerializable("foreman", foreman);
		intent.putExtras(bundle);
		startActivity(intent);
	}

	// 跳转
	private void toSupervisor(UTopSupervisor uTopSupervisor) {
		Intent intent = new Intent();
		intent.setClass(context, V13UTopSupervisorDesc.class);
		intent.putExtra("uTopSupervisor", uTopSupervisor);
		startActivity(intent);
	}

	// 跳转渲染标准版
	private void toMyRenderingsOne(MyRenderings myRenderings) {
		Intent intent = new Intent();
		intent.setClass(context, RenderingItemActivity.class);
		intent.putExtra("myRenderings", myRenderings);
		startActivity(intent);
	}

	// 跳转渲染专家版
	private void toMyRenderingsMore(MyRenderings myRenderings) {
		Intent intent = new Intent();
		intent.setClass(context, V12UtopDescGallery.class);
		intent.putExtra("myRenderings", myRenderings);
		startActivity(intent);
	}

	// dp 转 px
	private int dp2px(int dp) {
		// applyDimension multiplies by the display density and the cast truncates, so 90 dp at a
		// density of 2.0 gives 180 px and at 1.5 gives 135 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

	/**
	 * Action string the receiver filters on. Senders must use this exact value and put the row
	 * index in the "position" extra.
	 */
	private String COLLECT_DETE_ACTION = "android.collect.delete";
	private BroadcastReceiver deleteReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(COLLECT_DETE_ACTION)) {
				// A broadcast without a "position" extra deletes row 0 of the active list.
				int position = intent.getIntExtra("position", 0);
				delete(position);
			}
		}
	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// This pairs with the registration in initView; unregisterReceiver throws
		// IllegalArgumentException if the receiver was never registered.
		unregisterReceiver(deleteReceiver);

	}
}
