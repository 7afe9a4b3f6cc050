/*
 * Main tab screen that hosts five fragments under a RadioGroup through FragmentTabAdapter, with a
 * full-screen frame for the study guide laid over them. onCreate records the visit time, builds
 * the fragments and tabs, prepares image folders and screen size, and requests the interface URLs,
 * which it stores in ProjectConfig. The first time the window gains focus, it refreshes the
 * operate-type table, uploads logs and signs in automatically. Broadcast receivers, back-key
 * handling, activity results and QR scan results are all routed to the fragments held in its
 * fields, mostly by switching the tab or calling into mineFragment and shopFragment.
 */
package com.belvaro.utopgd.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RadioGroup;

import com.google.gson.Gson;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.belvaro.utopgd.R;
import com.belvaro.utopgd.controller.ControllerCustomerNumber;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.db.TOperateTypeOperator;
import com.belvaro.utopgd.fragment.MainFragment;
import com.belvaro.utopgd.fragment.MineFragment;
import com.belvaro.utopgd.fragment.UtopShopFragment;
import com.belvaro.utopgd.fragment.V12PersonalCenter;
import com.belvaro.utopgd.model.AccessInterfaceUrl;
import com.belvaro.utopgd.model.RespUrls;
import com.belvaro.utopgd.model.TOperateType;
import com.belvaro.utopgd.model.UserInfo;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.service.AutoLogin;
import com.belvaro.utopgd.service.UploadLogsThread;
import com.belvaro.utopgd.util.HttpInterfaceImpl;
import com.belvaro.utopgd.util.NetState;
import com.belvaro.utopgd.view.MsgRadioBtn;
import com.tandong.swichlayout.SwitchLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UTopMainActivity extends UTopShareActivity implements View.OnClickListener {

	protected static final String TAG = "UTopMainActivity";

	public static final String projectName = "belvaro";
	public static final File FILE_SDCARD = Environment.getExternalStorageDirectory();
	/**
	 * Local working directory of the app on the external storage
	 */
	public static final File FILE_LOCAL = new File(FILE_SDCARD, projectName);
	public static final String FILE_PATH_CAMERA = FILE_SDCARD.getAbsolutePath() + "/DCIM/camera/";
	public static final File FILE_PIC_SCREENSHOT = new File(FILE_LOCAL, "images/screenshots");
	/**
	 * Static and shared by every instance of the activity.
	 */
	public static String localTempImageFileName = "";

	public static final int MORE_IMAGES = 2;
	public static final int ONE_IMAGE = 1;

	public static final int FLAG_MODIFY_FINISH = 7;
	public static final int FLAG_CHOOSE_PHONE = 6;
	public static final int FLAG_CHOOSE_IMG = 5;
	public static final int FLAG_LOGIN = 99;
	public final static String AUTOLOGIN = "com.belvaro.idiaa.activity.MainActivity.autoLogin";
	public final static String WORKERACTION = "com.belvaro.idiaa.activity.WorkerInfo.update";
	public final static String MINEACTION = "com.belvaro.idiaa.fragment.MineFragment.update";
	public final static String MINEACTION_LOGINOUT = "com.belvaro.idiaa.fragment.MineFragment.updateByLoginOut";
	public final static String SHOPACTION = "com.belvaro.idiaa.activity.Shops.update";
	public final static String FOREMANACTION = "com.belvaro.idiaa.activity.ForemanInfo.update";
	public final static String ISFROM_SERVICE_DESC = "isfrom_service_desc";
	public final static String ISFROM_GOODS_DESC = "isfrom_goods_desc";
	public final static String ISFROM_SERVICE = "isfrom_service";
	public final static String ISFROM_GOODS = "isfrom_goods";
	/**
	 * intent requset code
	 */
	public final static int SCANNIN_GREQUEST_CODE = 1;
	/**
	 * Each fragment is created once in findView and also stored in fragments, whose order sets the
	 * tab index: 0 newsFatherFragment, 1 shopFragment, 2 myTools, 3 renovationInfoFragment, 4
	 * mineFragment.
	 */
	public MainFragment newsFatherFragment;
	public MyTools myTools;
	public UtopShopFragment shopFragment;
	public V12PersonalCenter renovationInfoFragment;
	public MineFragment mineFragment;
	private Context mContext;
	private LoadCastReceiver receiver;
	public List<Fragment> fragments = new ArrayList<Fragment>();

	private RadioGroup rgs;

	public FragmentTabAdapter tabAdapter;
	public ImageButton _imageBtn_mine;

	public int netChange = 0;
	/**
	 * Guards onWindowFocusChanged so its start-up work runs once per activity instance.
	 */
	private boolean isFrist = true;
	/**
	 * Set by the first back press; a second press within two seconds exits the app
	 */
    private boolean isExit = false;
	private TOperateTypeOperator tOperateTypeOperator = null;
	private MsgRadioBtn msgR = null;
	/**
	 * Reloads mineFragment's data when a MINEACTION broadcast arrives; ignored before findView has
	 * created the fragment.
	 */
	private BroadcastReceiver Br_mineFragment = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MINEACTION)) {
				if (mineFragment != null) {
					mineFragment.initData();
				}
			}
		}
	};
	/**
	 * On logout, resets mineFragment to its logged-out state and tells the shop page's script,
	 * each only if the fragment exists.
	 */
	private BroadcastReceiver Br_mineFragment_loginOut = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(MINEACTION_LOGINOUT)) {
				if (mineFragment != null) {
					mineFragment.initDataLoginOut();
				}
				if (shopFragment != null) {
					shopFragment.loginOutJs();
				}
			}

		}
	};
	public FrameLayout fl_content_studyRenovation;
	EmptyView emptyView = null;

	public UtopStudyFragment utopStudyRenovation = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_activity_main);
		SharedPreferencesConfig.saveVisitTime(this);
		
		// Runs before findView, so this set-up is not tied to any fragment.
		ControllerCustomerNumber.getInstance(UTopMainActivity.this).init();
		
		mContext = this;
		SwitchLayout.getSlideFromBottom(UTopMainActivity.this, false, null);
		// findView must run before initData, because initData may call tabAdapter.changeTab(1) and
		// the adapter is only created here.
		findView();
		initData();
		// Asynchronous; the URLs land in ProjectConfig later, in the callback.
		initUrls();
		IntentFilter filter_MineFragment = new IntentFilter(MINEACTION);
		registerReceiver(Br_mineFragment, filter_MineFragment);
		IntentFilter filter_MineFragment_loginOut = new IntentFilter(MINEACTION_LOGINOUT);
		registerReceiver(Br_mineFragment_loginOut, filter_MineFragment_loginOut);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		// Runs only once, the first time the window gains focus
		if (hasFocus && isFrist) {

			isFrist = false;

			// tOperateTypeOperator already exists here, since initData ran in onCreate before the
			// window could gain focus.
			saveOperateType();
			new Thread(new UploadLogsThread(mContext)).start();
			// The login flag is cleared before AutoLogin starts, so the sign-in always begins from
			// logged-out.
			ProjectConfig.getInstence().setLogin(false);
			new AutoLogin(UTopMainActivity.this, 0).signIn();
		}
	}

	private void findView() {
		fl_content_studyRenovation = (FrameLayout) findViewById(R.id.fl_content_studyRenovation);

		newsFatherFragment = new MainFragment();
		myTools = new MyTools();
		renovationInfoFragment = new V12PersonalCenter();
		mineFragment = new MineFragment();
		shopFragment = new UtopShopFragment();

		fragments.add(newsFatherFragment);
		fragments.add(shopFragment);
		fragments.add(myTools);
		fragments.add(renovationInfoFragment);
		fragments.add(mineFragment);

		rgs = (RadioGroup) findViewById(R.id.tabs_rg);
		msgR = (MsgRadioBtn) this.findViewById(R.id.tab_rb_d);
		msgR.setFocusable(true);

		// R.id.fl_content is the container the tab fragments are shown in;
		// fl_content_studyRenovation is separate and only holds the study guide.
		tabAdapter = new FragmentTabAdapter(this, fragments, R.id.fl_content, rgs);

	}

	private void initData() {
		File imagesPath = new File(FILE_LOCAL, "images");
		File imagesPath2 = new File(FILE_LOCAL, "images/screenshots");

		if (!imagesPath.exists()) {
			// mkdir makes one level only, so images is created before its screenshots child.
			imagesPath.mkdir();
		}
		if (!imagesPath2.exists()) {
			imagesPath2.mkdir();
		}
		tOperateTypeOperator = new TOperateTypeOperator(this);
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels;
		int height = dm.heightPixels;
		ProjectConfig.getInstence().setWidth(width);
		ProjectConfig.getInstence().setHeight(height);
		UILApplication.getInstance().addActivity(this);
		// An intent with toShop=true opens straight on index 1, shopFragment, and closes any open
		// Util dialog.
		boolean toShop = getIntent().getBooleanExtra("toShop", false);
		if (toShop) {
			if (tabAdapter != null) {
				tabAdapter.changeTab(1);
			}
			Util.dismissDialog();
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        // While the shop tab's web view has history, Back goes to the previous page instead of
	        // counting toward exit.
	        if ((tabAdapter.getCurrentFragment() instanceof UtopShopFragment) && shopFragment.webViewCanGoBack()) {
	            shopFragment.onKeyDown(keyCode, event);
	            return true;
            }
	        // First Back press only shows a hint and returns false; isExit is cleared 2000 ms
	        // later. A second press inside that window reaches exit() below, e.g. presses at 0 ms
	        // and 1500 ms exit, but at 0 ms and 2500 ms they only show the hint twice.
	        if (!isExit) {
	            isExit = true;
	            Util.toastMessage(this, mContext.getString(R.string.press_exit));
	            new Handler().postDelayed(new Runnable() {
	                @Override
	                public void run() {
	                    isExit = false;
	                }
	            }, 2000);
	            return false;
	        }
	        UILApplication.getInstance().exit();
        }
		return super.onKeyDown(keyCode, event);
	}
	
	/**
	 * Does nothing when from and to are the same fragment. Otherwise it hides from and adds to
	 * into fl_content on first use, or shows it if it was already added, so fragments keep their
	 * views and state.
	 */
	public void switchContent(Fragment from, Fragment to) {
		if (from != to) {
			Fragment currentFragment = from;
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			if (!to.isAdded()) {
				ft.hide(currentFragment).add(R.id.fl_content, to).commit();
			} else {
				ft.hide(currentFragment).show(to).commit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		// These receivers are registered once in onCreate, so they hear the broadcasts sent while
		// another screen is in front.
		unregisterReceiver(Br_mineFragment);
		unregisterReceiver(Br_mineFragment_loginOut);
		// Stops the shared image loader's tasks as the activity goes away.
		ImageLoader.getInstance().stop();
		super.onDestroy();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}


	@Override
	public void onClick(View arg0) {

	}

	
	
	/**
	 * Only a response with resCode 102541 and a non-null AccessInterfaceUrl updates ProjectConfig.
	 * Shop pages are built from hostNameShop, e.g. host H gives H/utopMall/wap/shop/index. Parse
	 * errors are printed and swallowed, and a failed request leaves ProjectConfig as it was.
	 */
	private void initUrls() {
		HttpInterfaceImpl.getInstance().getAccessInterfaceUrl(mContext, new RequestCallBack<String>() {
			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				try {
					RespUrls respUrls = new Gson().fromJson(responseInfo.result, RespUrls.class);
					if (respUrls != null) {
						if (respUrls.getAccessInterfaceUrl() != null) {
							AccessInterfaceUrl accessInterfaceUrl = respUrls.getAccessInterfaceUrl();
							if (respUrls.getResCode() == 102541) {
								String xzxUrl = accessInterfaceUrl.getXzxUrl();
								String checkVersionUrl = accessInterfaceUrl.getCheckVersionUrl();
								String hostNameShop = accessInterfaceUrl.getHostNameShop();
								ProjectConfig.getInstence().setXzxUrl(xzxUrl);
								ProjectConfig.getInstence().setUpdateUrl(checkVersionUrl);
								ProjectConfig.getInstence().setWapIndexUrl(hostNameShop + "/utopMall/wap/shop/index");
								ProjectConfig.getInstence().setWapShopUrl(hostNameShop + "/utopMall/wap/shop/toShop");
								ProjectConfig.getInstence().setWapGoodsUrl(
										hostNameShop + "/utopMall/wap/goods/detail");
								ProjectConfig.getInstence().setWapCommentsUrl(
										hostNameShop + "/utopMall/wap/goods/comment");

								// Reached only after the URLs have been stored, so the study guide
								// never shows when this request fails.
								int theFlag = SharedPreferencesConfig.getTheAppFirst(getApplicationContext());
								// First launch of the app: show the study guide
								if (theFlag == 0) {
									toUtopStudyFragment();
								}
							}

						}
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	private void saveOperateType() {

		// With resCode 10250, "list" is read as an array of ids. Each id becomes a TOperateType
		// with an empty name, e.g. [3, 7] gives rows 3 and 7.
		HttpInterfaceImpl.getInstance().getOperateType(mContext, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					if (jObject.getInt("resCode") == 10250) {
						JSONArray logtype = jObject.getJSONArray("list");
						TOperateType tOperateType;
						int id = 0;
						ArrayList<TOperateType> list = new ArrayList<TOperateType>();
						for (int i = 0; i < logtype.length(); i++) {
							tOperateType = new TOperateType();
							id = logtype.getInt(i);
							tOperateType.setID(id);
							tOperateType.setName("");
							list.add(tOperateType);
						}
						// Delete then add replaces the stored set. Because this comes after the
						// loop, a JSONException while reading the list leaves the old rows
						// untouched.
						tOperateTypeOperator.deleteOperateType();
						tOperateTypeOperator.add(list);

					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onFailure(HttpException error, String msg) {
			}
		});
	}

	/**
	 * Switches to the shop tab when a broadcast is received.
	 */
	public class LoadCastReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (tabAdapter != null) {
				tabAdapter.changeTab(1);
			}
		}

	}

	/**
	 * Builds the EmptyView on first call and returns the same content view after that.
	 */
	public View getEmptyView() {
		if (emptyView == null) {
			emptyView = new EmptyView(this);
		}
		return emptyView.contentView;
	}

	/**
	 * True when either a Wi-Fi or a mobile-data connection is reported.
	 */
	public static boolean checkNetState() {
		return (NetState.getInstance().isWifiState() || NetState.getInstance().isGprsState());
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Any result other than RESULT_OK is ignored entirely, including the request-code dispatch
		// below.
		if (RESULT_OK == resultCode) {
			Util.dismissDialog();
			// This null check guards only the mineFragment refresh that follows; the switch runs
			// whether or not data is present.
			if (data != null)

				if (mineFragment != null && mineFragment.isVisibled) {
					mineFragment.initData();
				}
			switch (requestCode) {
			case SCANNIN_GREQUEST_CODE:
				if (RESULT_OK == resultCode && data != null) {
					// The extras are read only when a result intent was returned.
					Bundle bundle = data.getExtras();
					String rltString = bundle.getString("result");
					sweepQrCode(rltString);
				}
				break;
			case 10003:
				Intent loginToInfo = new Intent(mContext, UtopRenovationInfo.class);
				mContext.startActivity(loginToInfo);
				break;
			case 10004:
				Intent intentBudget = new Intent(mContext, UTopZXYSActivity.class);
				mContext.startActivity(intentBudget);
				break;
			case 10005:
				Intent intentMessage = new Intent(mContext, UtopMsg.class);
				mContext.startActivity(intentMessage);
				break;
			case 10008:
				// The user info is read only when a result intent was returned.
				UserInfo userInfo = data != null ? (UserInfo) data.getSerializableExtra("userInfo") : null;
				Intent intent = new Intent(mContext, UTopUserInfoActivity.class);
				intent.putExtra("userInfo", userInfo);
				mContext.startActivity(intent);
				break;
			case 10006:
				Intent intentFeedback = new Intent(mContext, FeedbackActivity.class);
				mContext.startActivity(intentFeedback);
				break;
			case 1012:
				Intent loginToGoodsCart = new Intent(mContext, UtopGoodsCarActivity.class);
				mContext.startActivity(loginToGoodsCart);
				break;
			case 10007:
				Intent intentUTopUpdatePassword = new Intent(mContext, UTopUpdatePassword.class);
				mContext.startActivity(intentUTopUpdatePassword);
				break;
			case 1009:
				if (tabAdapter != null) {
					// Index 2 in fragments is myTools; index 1, used by 10002, is shopFragment.
					tabAdapter.changeTab(2);
				}
				break;
			case 10002:
				if (tabAdapter != null) {
					tabAdapter.changeTab(1);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Resolves a scanned QR code on the server and opens its target.
	 * 
	 * @param rltString
	 */
	private void sweepQrCode(final String rltString) {
		// The server reply's resMsg is reused: on success it is the target, otherwise it may be
		// shown as the toast text.
		HttpInterfaceImpl.getInstance().sweepQrCode(mContext, rltString, new RequestCallBack<String>() {

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				String messageString = new String(responseInfo.result);
				try {
					JSONObject jObject = new JSONObject(messageString);
					int resCode = jObject.getInt("resCode");
					String rltString = jObject.getString("resMsg");
					// mark is read with getInt before resCode is checked, so a reply without it
					// goes straight to the catch block.
					int mark = jObject.getInt("mark");
					if (resCode == 102491) {
						// mark 3: goods detail, otherwise open the link in the shop page
						if (mark == 3) {
							// Takes everything after the last '=', e.g. "…detail?goodsId=42" gives
							// "42"; with no '=' lastIndexOf is -1 and the whole string is used.
							String goodsId = rltString.substring(rltString.lastIndexOf("=") + 1);
							Intent vIntent = new Intent(UTopMainActivity.this, UtopGoodsDetailActivity.class);
							vIntent.putExtra("goodsId", goodsId);
							vIntent.putExtra("isFrom", "");
							startActivity(vIntent);
						} else {
							// Any other mark loads resMsg in the shop fragment's web view.
							shopFragment.webView.loadUrl(rltString);
						}
					} else if (resCode == 102492) {
						Util.toastMessage(UTopMainActivity.this,mContext.getString(R.string.goods_have_off));
					} else if (resCode == 102493) {
						Util.toastMessage(UTopMainActivity.this, mContext.getString(R.string.product_not_exist));
					} else {
						Util.toastMessage(UTopMainActivity.this, rltString);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(HttpException error, String msg) {
				Util.toastMessage(UTopMainActivity.this, "\u7f51\u7edc\u9519\u8bef,\u8bf7\u68c0\u67e5\u7f51\u7edc.");
			}
		});
	}
	
	/**
	 * Creates the study fragment once and reuses it; it is shown in fl_content_studyRenovation, on
	 * top of the tab content.
	 */
	public void toUtopStudyFragment() {

		if (utopStudyRenovation == null) {
			utopStudyRenovation = new UtopStudyFragment(this);
		}
		utopStudyRenovation.ShowInLayout(fl_content_studyRenovation);
	}

	/**
	 * Same switch to index 1, shopFragment, as the toShop intent extra and LoadCastReceiver; a
	 * no-op before findView has built the adapter.
	 */
	public void toShop() {
		if (tabAdapter != null) {
			tabAdapter.changeTab(1);
		}
	}

}
