/*
 * Collects a home's renovation details (location, neighbourhood name, decoration style and grade,
 * home kind and type, room layout and per-room floor areas) and hands them to the budget analysis
 * screen. onCreate builds the views and then initData restores earlier choices from preferences
 * and room records from MyHouseRecordOperator. It works out the layout wheel positions by counting
 * the stored records of each room type. Each room field has a TextFilter that writes its area to
 * the record store under a fixed ID and type and refreshes the summed total. Picking a new layout
 * hides rows and deletes the hidden rooms' records. The budget button checks location, name and
 * total area before sending them, with the grade, in an Intent.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belvaro.utopgd.activity.circlemenu.SelectHuXingPopupWindow;
import com.belvaro.utopgd.activity.circlemenu.SelectValuePopupWindow;
import com.belvaro.utopgd.db.MyHouseRecordOperator;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.model.TLog;
import com.belvaro.utopgd.model.T_MyHouseRecord;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.province.ProvinceActivity;
import com.belvaro.utopgd.util.ConstantsUtils;
import com.belvaro.utopgd.util.DoDate;
import com.belvaro.utopgd.util.PreferencesUtils;
import com.belvaro.utopgd.util.TextViewUtil;
import com.belvaro.utopgd.view.SelectSSQPopupWindow;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Extends ProvinceActivity, which supplies the province, city and district tables and their code
 * maps used by the location picker; initProvinceDatas must fill them before that picker is first
 * built.
 */
public class UTopZXYSActivity extends ProvinceActivity implements OnClickListener {

	private ImageView mimageView_back;
	private TextView mtxt_area;/* 赋值所在省市区 **/
	private EditText mtxt_xqmc;
	private Context context;
	private MyHouseRecordOperator myHouserecordOperator;
	private RelativeLayout mrelativeLayoutTitle;
	private TextView _txt_zxfg;
	private TextView _txt_zxdc;
	private String[] str_zxfg;
	private String[] str_zxdc;
	SelectSSQPopupWindow selectSSQPopupWindow;
	private String oldAddress;
	private RelativeLayout _relativeLayout_zxfg;
	private RelativeLayout _relativeLayout_zxdc;

	private TextView _txt_zhongleiValue;/* 选择住宅类型 **/
	private TextView _txt_huxingValue;
	private TextView _txt_leixingValue;
	private TextView _txt_result;
	private EditText _edit_zhuwo;
	private EditText _edit_ciwo;
	private EditText _edit_kewo;
	private EditText _edit_xiaohaiwofang;
	private EditText _edit_laorenwofang;
	private EditText _edit_keting;
	private EditText _edit_canting;
	private EditText _edit_ggweishengjian;
	private EditText _edit_zhuwoweishengjian;
	private EditText _edit_ciwoweishengjian;
	private EditText _edit_tingyangtai;
	private EditText _edit_chufangyangtai;
	private EditText _edit_zhuwoyangtai;
	private EditText _edit_chufang;
	private LinearLayout _linearLayout_zhuwo;
	private LinearLayout _linearLayout_ciwo;
	private LinearLayout _linearLayout_kewo;
	private LinearLayout _linearLayout_xiaohaiwofang;
	private LinearLayout _linearLayout_laorenwofang;
	private LinearLayout _linearLayout_keting;
	private LinearLayout _linearLayout_canting;
	private LinearLayout _linearLayout_ggweishengjian;
	private LinearLayout _linearLayout_zhuwoweishengjian;
	private LinearLayout _linearLayout_ciwoweishengjian;
	private LinearLayout _linearLayout_tingyangtai;
	private LinearLayout _linearLayout_chufangyangtai;
	private LinearLayout _linearLayout_zhuwoyangtai;
	private Button _btn_ysfx;
	
	private String provinceName;	/* 省 **/
	private String cityName; /* 市 **/
	private String areaName;/* 区 **/
	/**
	 * Wheel positions for the layout picker: bedrooms, halls, bathrooms and balconies. initData
	 * turns stored record counts into these and passes them to the layout popup only when it is
	 * first created.
	 */
	private int currentItemShi=0;
	private int currentItemTing = 1;
	private int currentItemWei = 1;
	private int currentItemYang = 1;
	/**
	 * Parallel to layouts: index i holds the field for room ID i + 1 (1 to 13). The kitchen field
	 * (ID 14) is left out, so a layout change never clears or deletes it.
	 */
	private EditText [] editTexts=null;
	private LinearLayout [] layouts=null;
	
	/**
	 * Saved indices into str_zxfg and str_zxdc. decorGrade also feeds the decorationLevel extra,
	 * so the grade popup keeps it current.
	 */
	int decor = 0;
	int decorGrade=0;
	/**
	 * Only the startup sum of stored areas; once a field changes, TextFilter rebuilds the total
	 * from the per-room values below instead.
	 */
	float total=0;
	/**
	 * Last parsed area per room, one for each TextFilter id; an empty or unparsable field leaves 0
	 * here.
	 */
	float zhuwo = 0;
	float ciwo = 0;
	float kewo = 0;
	float xiaohaiwofang = 0;
	float laorenwofang = 0;
	float keting = 0;
	float canting = 0;
	float ggweishengjian = 0;
	float zhuwoweishengjian = 0;
	float ciwoweishengjian = 0;
	float tingyangtai = 0;
	float chufangyangtai = 0;
	float zhuwoyangtai = 0;
	float chufang = 0;
	/**
	 * Views must exist before initData runs, because initData writes to the fields found in
	 * initView and reads the arrays it loads.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_myhouse);
		context=UTopZXYSActivity.this;
		// Adds an operation log entry stamped with the local time each time this screen is
		// created.
		UILApplication.logOperator.add(new TLog("做预算.","7", DoDate.getLocalTime()));
		initView();
		initData();
	}

	private void initView() {
		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);
		
		mtxt_area = (TextView) findViewById(R.id.txt_area);
		mtxt_area.setOnClickListener(this);
		mtxt_xqmc = (EditText) findViewById(R.id.txt_xqmc);

		// Saves the neighbourhood name when the field loses focus, and only if it is 1 to 20
		// characters long and differs from the last saved value. The budget button asks for at
		// least 2 characters, so a one-character name can be saved here yet still fail there.
		mtxt_xqmc.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// 获得焦点不做操作，失去焦点检测内容
				if (!hasFocus) {
					String newAddress = mtxt_xqmc.getText().toString();
					if (!TextUtils.isEmpty(newAddress) && newAddress.length() <= 20) {
						if (!newAddress.equals(oldAddress)) {
							oldAddress = newAddress;// 用于记录，之后的修改做对比是否变化
							// The two empty arguments are passed as they stand; only the name is
							// given here.
							SharedPreferencesConfig.saveUserAddress(context, "", "", newAddress);
						}
					} else {
						// Empty or over-long text shows a hint but keeps oldAddress unchanged, so
						// a later valid edit still counts as a change.
						Util.toastMessage(UTopZXYSActivity.this, context.getString(R.string.input_right_district));
					}
				}
			}
		});
		_txt_zxfg = (TextView) findViewById(R.id.txt_zxfg);
		_txt_zxdc = (TextView) findViewById(R.id.txt_zxdc);

		// Loaded here, before any popup exists, because the popups and initData index into these
		// arrays.
		str_zxfg = getResources().getStringArray(R.array.house_zxfg);
		str_zxdc = getResources().getStringArray(R.array.house_zxdc);

		mrelativeLayoutTitle = (RelativeLayout) findViewById(R.id.relativeLayoutTitle);
		_relativeLayout_zxfg = (RelativeLayout) findViewById(R.id.relativeLayout_zxfg);
		_relativeLayout_zxfg.setOnClickListener(this);
		_relativeLayout_zxdc = (RelativeLayout) findViewById(R.id.relativeLayout_zxdc);
		_relativeLayout_zxdc.setOnClickListener(this);

		_txt_zhongleiValue = (TextView) findViewById(R.id.txt_zhongleiValue);
		_txt_zhongleiValue.setOnClickListener(this);
		_txt_huxingValue = (TextView) findViewById(R.id.txt_huxingValue);
		_txt_huxingValue.setOnClickListener(this);
		_txt_leixingValue = (TextView) findViewById(R.id.txt_leixingValue);
		_txt_leixingValue.setOnClickListener(this);
		_txt_result = (TextView) findViewById(R.id.txt_result);
		zhognlei = getResources().getStringArray(R.array.house_zhonglei);
		leixing = getResources().getStringArray(R.array.house_leixing);
		huxing_shi = getResources().getStringArray(R.array.house_huxing_shi);
		huxing_ting = getResources().getStringArray(R.array.house_huxing_ting);
		huxing_wei = getResources().getStringArray(R.array.house_huxing_wei);
		huxing_yang = getResources().getStringArray(R.array.house_huxing_yang);

		_edit_zhuwo = (EditText) findViewById(R.id.edit_zhuwo);
		// The second argument is the room ID the watcher writes to the record store; it must match
		// the ID used by initValue and by updateLinearLayoutValues (index + 1).
		_edit_zhuwo.addTextChangedListener(new TextFilter(_edit_zhuwo, 1));
		_edit_ciwo = (EditText) findViewById(R.id.edit_ciwo);
		_edit_ciwo.addTextChangedListener(new TextFilter(_edit_ciwo, 2));
		_edit_kewo = (EditText) findViewById(R.id.edit_kewo);
		_edit_kewo.addTextChangedListener(new TextFilter(_edit_kewo, 3));
		_edit_xiaohaiwofang = (EditText) findViewById(R.id.edit_xiaohaiwofang);
		_edit_xiaohaiwofang.addTextChangedListener(new TextFilter(_edit_xiaohaiwofang, 4));
		_edit_laorenwofang = (EditText) findViewById(R.id.edit_laorenwofang);
		_edit_laorenwofang.addTextChangedListener(new TextFilter(_edit_laorenwofang, 5));
		_edit_keting = (EditText) findViewById(R.id.edit_keting);
		_edit_keting.addTextChangedListener(new TextFilter(_edit_keting, 6));
		_edit_canting = (EditText) findViewById(R.id.edit_canting);
		_edit_canting.addTextChangedListener(new TextFilter(_edit_canting, 7));
		_edit_ggweishengjian = (EditText) findViewById(R.id.edit_ggweishengjian);
		_edit_ggweishengjian.addTextChangedListener(new TextFilter(_edit_ggweishengjian, 8));
		_edit_zhuwoweishengjian = (EditText) findViewById(R.id.edit_zhuwoweishengjian);
		_edit_zhuwoweishengjian.addTextChangedListener(new TextFilter(_edit_zhuwoweishengjian, 9));
		_edit_ciwoweishengjian = (EditText) findViewById(R.id.edit_ciwoweishengjian);
		_edit_ciwoweishengjian.addTextChangedListener(new TextFilter(_edit_ciwoweishengjian, 10));
		_edit_tingyangtai = (EditText) findViewById(R.id.edit_tingyangtai);
		_edit_tingyangtai.addTextChangedListener(new TextFilter(_edit_tingyangtai, 11));
		_edit_chufangyangtai = (EditText) findViewById(R.id.edit_chufangyangtai);
		_edit_chufangyangtai.addTextChangedListener(new TextFilter(_edit_chufangyangtai, 12));
		_edit_zhuwoyangtai = (EditText) findViewById(R.id.edit_zhuwoyangtai);
		_edit_zhuwoyangtai.addTextChangedListener(new TextFilter(_edit_zhuwoyangtai, 13));
		_edit_chufang = (EditText) findViewById(R.id.edit_chufang);
		_edit_chufang.addTextChangedListener(new TextFilter(_edit_chufang, 14));

		_linearLayout_zhuwo = (LinearLayout) findViewById(R.id.linearLayout_zhuwo);
		_linearLayout_ciwo = (LinearLayout) findViewById(R.id.linearLayout_ciwo);
		_linearLayout_kewo = (LinearLayout) findViewById(R.id.linearLayout_kewo);
		_linearLayout_xiaohaiwofang = (LinearLayout) findViewById(R.id.linearLayout_xiaohaiwofang);
		_linearLayout_laorenwofang = (LinearLayout) findViewById(R.id.linearLayout_laorenwofang);
		_linearLayout_keting = (LinearLayout) findViewById(R.id.linearLayout_keting);
		_linearLayout_canting = (LinearLayout) findViewById(R.id.linearLayout_canting);
		_linearLayout_ggweishengjian = (LinearLayout) findViewById(R.id.linearLayout_ggweishengjian);
		_linearLayout_zhuwoweishengjian = (LinearLayout) findViewById(R.id.linearLayout_zhuwoweishengjian);
		_linearLayout_ciwoweishengjian = (LinearLayout) findViewById(R.id.linearLayout_ciwoweishengjian);
		_linearLayout_tingyangtai = (LinearLayout) findViewById(R.id.linearLayout_tingyangtai);
		_linearLayout_chufangyangtai = (LinearLayout) findViewById(R.id.linearLayout_chufangyangtai);
		_linearLayout_zhuwoyangtai = (LinearLayout) findViewById(R.id.linearLayout_zhuwoyangtai);
		// Order matters: element i must be the room with ID i + 1, matching the layouts array
		// below element by element.
		editTexts =new EditText[]{_edit_zhuwo,_edit_ciwo,_edit_kewo,_edit_xiaohaiwofang,_edit_laorenwofang,_edit_keting,_edit_canting,_edit_ggweishengjian,_edit_zhuwoweishengjian,_edit_ciwoweishengjian,_edit_tingyangtai,_edit_chufangyangtai,_edit_zhuwoyangtai};
		layouts =new LinearLayout[]{_linearLayout_zhuwo,_linearLayout_ciwo,_linearLayout_kewo,_linearLayout_xiaohaiwofang,_linearLayout_laorenwofang,_linearLayout_keting,_linearLayout_canting,_linearLayout_ggweishengjian,_linearLayout_zhuwoweishengjian,_linearLayout_ciwoweishengjian,_linearLayout_tingyangtai,_linearLayout_chufangyangtai,_linearLayout_zhuwoyangtai};
		_btn_ysfx = (Button) findViewById(R.id.btn_ysfx);
		_btn_ysfx.setOnClickListener(this);
		
		
		// 面积单位显示为平方米上标
		((TextView) findViewById(R.id.textView9)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView18)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView8)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView8)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView6)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView17)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView16)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView15)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView14)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView5)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView13)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView12)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView11)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView10)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView4)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
		((TextView) findViewById(R.id.textView7)).setText(Html.fromHtml("m<small><small><sup>2</small></small>"));
	}
	
	/**
	 * Restores the screen in a fixed order: location tables, saved name and location, decoration
	 * and home choices from preferences, then room records, layout and total. Each saved index is
	 * used directly as an array index.
	 */
	private void initData() {
		initProvinceDatas();
		// Kept as the baseline so the focus listener and the budget button save the name only when
		// it really changes.
		oldAddress =SharedPreferencesConfig.getSharedPreferencesValue(context, "userAddress", "address");
		/* 如果选择省市区不为空，则直接赋值修改 **/
		String proInfo = PreferencesUtils.getString(context, ConstantsUtils.PROCAINFO, "");
		// The stored string holds six comma-separated parts in the order written by
		// itemsOnClick_ssq: three names followed by three codes. They are read by position, so the
		// two places must keep the same order.
		if(proInfo !=null && proInfo.length()>0){
			String [] proinfoAra = proInfo.split(",");
			provinceName = proinfoAra[0];
			cityName =proinfoAra[1];
			areaName = proinfoAra[2];
			provinceCode =proinfoAra[3];
			cityCode = proinfoAra[4];
			areaCode =proinfoAra[5];
			mtxt_area.setText(provinceName+cityName+areaName);
		}
		// Logs the raw stored location string each time the screen starts.
		Log.e("UTopZXYSActivity", "initData proInfo=="+proInfo);
		if (!TextUtils.isEmpty(oldAddress)) {
			mtxt_xqmc.setText(oldAddress);
			mtxt_xqmc.setSelection(oldAddress.length());
		}
		// Created before the grade and kind lookups so that the record queries below and every
		// TextFilter share this single operator.
		myHouserecordOperator = new MyHouseRecordOperator(this);
		decor =SharedPreferencesConfig.getSharedPreferencesIntMyHouse(this, "decor");
		decorGrade =SharedPreferencesConfig.getSharedPreferencesIntMyHouse(this, "decorGrade");
		_txt_zxfg.setText(str_zxfg[decor]);
		_txt_zxdc.setText(str_zxdc[decorGrade]);
		houseSpec = SharedPreferencesConfig.getSharedPreferencesIntMyHouse(UTopZXYSActivity.this, "houseSpec");
		houseType = SharedPreferencesConfig.getSharedPreferencesIntMyHouse(UTopZXYSActivity.this, "houseType");
		// houseSpec and houseType also seed the kind and type popups the first time they are
		// shown.
		_txt_zhongleiValue.setText(zhognlei[houseSpec]);
		_txt_leixingValue.setText(leixing[houseType]);
		// Record types counted below: 2 and 3 are bedrooms, 0 and 1 halls, 5 bathrooms, 6
		// balconies. Type 4 (kitchen) affects only the total.
		List<T_MyHouseRecord> list = myHouserecordOperator.select();
		if (list != null ) {
			for (T_MyHouseRecord t_myHouseRecord : list) {
				// 卧室
				if (t_myHouseRecord.getTheType() == 2 || t_myHouseRecord.getTheType() == 3) {
					// Counts bedroom records. Bedroom index 0 still shows one bedroom row, so the
					// count is lowered by one after the loop; for example 3 bedroom records give
					// index 2.
					currentItemShi += 1;
				}
				// 大厅
				if (t_myHouseRecord.getTheType() == 0 || t_myHouseRecord.getTheType() == 1) {
					// The hall, bathroom and balcony counters start at their default 1 and add one
					// per matching record; that 1 comes off after the loop, so two hall records
					// give a hall index of 2 ("2厅").
					currentItemTing += 1;
				}
				
				// Each bathroom record adds one; after the trailing minus one, two bathroom
				// records give index 2, which shows two bathroom rows.
				if (t_myHouseRecord.getTheType() == 5) {
					currentItemWei += 1;
				}
				
				if (t_myHouseRecord.getTheType() == 6) {
					currentItemYang += 1;
				}
				
				// Only positive areas are written back into fields, so rooms with 0 stay blank.
				// Each setText triggers that field's TextFilter, which also resaves the record and
				// sets its in-memory value.
				if (t_myHouseRecord.getTheAcre() > 0) {
					initValue(t_myHouseRecord.getID(), t_myHouseRecord.getTheAcre());
				}
				// Sums every record, zero areas included; for example 12.5 + 8.25 + 0 gives 20.75.
				total+=t_myHouseRecord.getTheAcre();
			}
			// Zero bedroom records stay at index 0 rather than dropping to -1.
			currentItemShi =(currentItemShi>0)?(currentItemShi-1):currentItemShi ;
			currentItemTing -= 1;
			currentItemWei -= 1;
			currentItemYang -= 1;
			// Builds the layout label from the four arrays at the derived indices, then shows the
			// matching room rows.
			_txt_huxingValue.setText(huxing_shi[currentItemShi] + huxing_ting[currentItemTing] + huxing_wei[currentItemWei] + huxing_yang[currentItemYang]);
			updatesymj_shi(currentItemShi);
			updatesymj_ting(currentItemTing);
			updatesymj_wei(currentItemWei);
			updatesymj_yang(currentItemYang);
			// Written last so it replaces the totals set along the way by the TextFilters that
			// initValue triggered.
			_txt_result.setText(String.format(Locale.US, "%.2f", total));
		}
	}
	
	/**
	 * Built once on first use. Its starting position comes from decor as it stood at that moment,
	 * and later picks are only kept inside the same window.
	 */
	private SelectValuePopupWindow menuWindow_zxfg;
	private OnClickListener itemsOnClick_zxfg = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				// The wheel's current position becomes the index into str_zxfg and the value
				// stored under "decor".
				int item = menuWindow_zxfg._wheelView.getCurrentItem();
				_txt_zxfg.setText(str_zxfg[item]);
				SharedPreferencesConfig.saveObjectMyHouse(context, "decor", item);
				break;
			default:
				break;
			}
			// Any button dismisses the window; only btn_save applies the choice.
			if (menuWindow_zxfg != null) {
				menuWindow_zxfg.dismiss();
			}
		}

	};
	private String[] huxing_shi;
	private String[] huxing_ting;
	private String[] huxing_wei;
	private String[] huxing_yang;

	private void showSelectedWindow_zxfg(View view) {
		// Lazy creation means the first call fixes the list and starting index; later calls only
		// show the same window again.
		if (menuWindow_zxfg == null) {
			menuWindow_zxfg = new SelectValuePopupWindow(R.layout.wheel_zhonglei, this, str_zxfg, decor, itemsOnClick_zxfg);
		}
		menuWindow_zxfg.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private SelectValuePopupWindow menuWindow_zxdc;
	private OnClickListener itemsOnClick_zxdc = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				int item = menuWindow_zxdc._wheelView.getCurrentItem();
				_txt_zxdc.setText(str_zxdc[item]);
				SharedPreferencesConfig.saveObjectMyHouse(context, "decorGrade", item);
				decorGrade = item;// 预算分析 sends it as decorationLevel
				break;
			default:
				break;
			}
			if (menuWindow_zxdc != null) {
				menuWindow_zxdc.dismiss();
			}
		}
	};

	private void showSelectedWindow_zxdc(View view) {
		// The popup starts at the saved decorGrade; cancelling leaves both the field and the
		// preference unchanged.
		if (menuWindow_zxdc == null) {
			// ##注意str_zxdc 和 str_zxfg 变量需要再onCreate方法中先初始化，否则引用为空指针.
			menuWindow_zxdc = new SelectValuePopupWindow(R.layout.wheel_leixing, this, str_zxdc, decorGrade, itemsOnClick_zxdc);
		}
		menuWindow_zxdc.showAtLocation(view, Gravity.CENTER, 0, 0);
	}

	private SelectValuePopupWindow menuWindow_zhonglei;
	/**
	 * Indices into zhognlei and leixing, read from preferences in initData and passed to their
	 * popups at creation.
	 */
	int houseSpec;
	int houseType;
	String value;

	/**
	 * Fills the field for room ID id; IDs outside 1 to 14 do nothing. The value shown is the float
	 * as Java prints it, so 12.5 appears as "12.5".
	 */
	private void initValue(int id, float value) {
		switch (id) {
		case 1:
			// TextViewUtil.setSelection is called after setText for each field.
			_edit_zhuwo.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_zhuwo);
			break;
		case 2:
			_edit_ciwo.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_ciwo);
			break;
		case 3:
			_edit_kewo.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_kewo);
			break;
		case 4:
			_edit_xiaohaiwofang.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_xiaohaiwofang);
			break;
		case 5:
			_edit_laorenwofang.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_laorenwofang);
			break;
		case 6:
			_edit_keting.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_keting);
			break;
		case 7:
			_edit_canting.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_canting);
			break;
		case 8:
			_edit_ggweishengjian.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_ggweishengjian);
			break;
		case 9:
			_edit_zhuwoweishengjian.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_zhuwoweishengjian);
			break;
		case 10:
			_edit_ciwoweishengjian.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_ciwoweishengjian);
			break;
		case 11:
			_edit_tingyangtai.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_tingyangtai);
			break;
		case 12:
			_edit_chufangyangtai.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_chufangyangtai);
			break;
		case 13:
			_edit_zhuwoyangtai.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_zhuwoyangtai);
			break;
		case 14:
			_edit_chufang.setText(String.valueOf((value > 0) ? value : 0));
			TextViewUtil.setSelection(_edit_chufang);
			break;
		default:
			break;
		}
	}

	private String[] leixing;

	/**
	 * Each picker first hides the soft keyboard and then opens its popup anchored to the tapped
	 * view.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_area:
			hideInputWindow();
			showSelectedWindow_ssq(v);
			break;
		case R.id.relativeLayout_zxfg: // 选择住宅装修
			hideInputWindow();
			showSelectedWindow_zxfg(v);
			break;
		case R.id.relativeLayout_zxdc:// 选择装修程度
			hideInputWindow();
			showSelectedWindow_zxdc(v);
			break;
		case R.id.txt_zhongleiValue:
			hideInputWindow();
			showSelectedWindow_zhonglei(v);
			break;
		case R.id.txt_huxingValue:
			hideInputWindow();
			showSelectedWindow_huxing(v);
			break;
		case R.id.txt_leixingValue:
			hideInputWindow();
			showSelectedWindow_leixing(v);
			break;
		case R.id.btn_ysfx:/* 预算分析 **/
			// Checks run in this order and stop at the first failure: location chosen, name 2 to
			// 20 characters, total area between 1 and 10000.
			String newAddress = mtxt_xqmc.getText().toString();
			mtxt_area.getText().toString().trim();
			if (TextUtils.isEmpty(mtxt_area.getText().toString().trim())) {
				Util.toastMessage(this, context.getString(R.string.no_select_provice));
				break;
			}
			// For example "A" (1 character) and a 21-character name are both rejected here.
			if (TextUtils.isEmpty(newAddress) || newAddress.length() < 2 || newAddress.length() > 20) {
				Util.toastMessage(this, context.getString(R.string.input_right_district));
				break;

			}
			// An empty result field also counts as a bad area.
			if (!TextUtils.isEmpty(_txt_result.getText().toString().trim())) {
				float parseFloat = Float.parseFloat(_txt_result.getText().toString().trim());
				// Both bounds are inclusive: 1.00 and 10000.00 pass, while 0.99 and 10000.01 are
				// rejected.
				if (parseFloat > 10000 || parseFloat < 1) {
					Util.toastMessage(this, context.getString(R.string.input_right_area));
					break;
				}
			} else {
				Util.toastMessage(this, context.getString(R.string.input_right_area));
				break;
			}
			// The name is saved only after it passes the checks, so oldAddress holds the value
			// sent in the Intent.
			if (!newAddress.equals(oldAddress)) {
				oldAddress = newAddress;
				SharedPreferencesConfig.saveUserAddress(context, "", "", newAddress);
			}
			toUTopYSFXActivity();
			break;
		default:
			break;
		}
	}

	/**
	 * Description:选择所在省市区 
	 *
	 */
	private void showSelectedWindow_ssq(View view) {
		// Built once from the inherited province, city and district tables and code maps, which
		// initProvinceDatas must already have filled.
		if (selectSSQPopupWindow == null) {
			selectSSQPopupWindow = new SelectSSQPopupWindow(R.layout.wheel_ssq, this, mProvinceDatas, mCitisDatasMap, mDistrictDatasMap, mProvinceCodeDatasMap,mCitisCodeDatasMap,mDistrictCodeDatasMap, itemsOnClick_ssq);
		}
		selectSSQPopupWindow.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}
	/**
	 * On save, copies the picker's current names and codes into this activity. The codes are what
	 * toUTopYSFXActivity checks and sends.
	 */
	private OnClickListener itemsOnClick_ssq = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				provinceName =selectSSQPopupWindow.mCurrentProviceName;
				cityName =selectSSQPopupWindow.mCurrentCityName;
				areaName =selectSSQPopupWindow.mCurrentDistrictName;
				provinceCode =selectSSQPopupWindow.mCurrentProviceCode;
				cityCode =selectSSQPopupWindow.mCurrentCityCode;
				areaCode =selectSSQPopupWindow.mCurrentDistrictCode;
				// Removes every whitespace character from the district name before it is displayed
				// and stored.
				areaName =areaName.replaceAll("\\s*", "");
				mtxt_area.setText(provinceName+cityName+areaName);
				// The six parts must stay in this order, because initData splits the string by
				// comma and reads it by position.
				PreferencesUtils.putString(context, ConstantsUtils.PROCAINFO, provinceName +","+ cityName+","+areaName+","+provinceCode+","+cityCode+","+areaCode);
				break;
			default:
				break;
			}
			if (selectSSQPopupWindow != null) {
				selectSSQPopupWindow.dismiss();
			}
		}
	};
	private String[] zhognlei;
	/**
	 * The first call fixes the starting index to houseSpec; the saved pick goes to preferences
	 * only, not back into houseSpec.
	 */
	private void showSelectedWindow_zhonglei(View view) {
		if (menuWindow_zhonglei == null) {
			menuWindow_zhonglei = new SelectValuePopupWindow(R.layout.wheel_zhonglei, this, zhognlei, houseSpec, itemsOnClick_zhonglei);
		}
		menuWindow_zhonglei.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private OnClickListener itemsOnClick_zhonglei = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				int item = menuWindow_zhonglei._wheelView.getCurrentItem();
				_txt_zhongleiValue.setText(zhognlei[item]);
				SharedPreferencesConfig.saveObjectMyHouse(context, "houseSpec", item);
				break;
			default:
				break;
			}
			if (menuWindow_zhonglei != null) {
				menuWindow_zhonglei.dismiss();
			}
		}
	};

	private SelectHuXingPopupWindow menuWindow_huxing;
	/**
	 * On save, reads all four wheels, relabels the layout and shows or hides rows to match. Only
	 * then does it clear and delete the rooms that are now hidden.
	 */
	private OnClickListener itemsOnClick_huxing = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				int item_shi = menuWindow_huxing._wheelView_shi.getCurrentItem();
				int item_ting = menuWindow_huxing._wheelView_ting.getCurrentItem();
				int item_wei = menuWindow_huxing._wheelView_wei.getCurrentItem();
				int item_yang = menuWindow_huxing._wheelView_yang.getCurrentItem();
				// The four wheel positions index the matching huxing arrays directly.
				_txt_huxingValue.setText(huxing_shi[item_shi] + huxing_ting[item_ting] + huxing_wei[item_wei] + huxing_yang[item_yang]);
				updatesymj_shi(item_shi);
				updatesymj_ting(item_ting);
				updatesymj_wei(item_wei);
				updatesymj_yang(item_yang);
				// Must run after the four updatesymj calls, because it decides which records to
				// delete from the row visibility they have just set.
				updateLinearLayoutValues();
				break;
			default:
				break;
			}
			if (menuWindow_huxing != null) {
				menuWindow_huxing.dismiss();
			}
		}
	};

	private void showSelectedWindow_huxing(View view) {
		if (menuWindow_huxing == null) {
			// The starting positions are those derived in initData, read only when the window is
			// first created.
			menuWindow_huxing = new SelectHuXingPopupWindow(R.layout.wheel_huxing, this, huxing_shi, huxing_ting, huxing_wei, huxing_yang, currentItemShi, currentItemTing, currentItemWei, currentItemYang, itemsOnClick_huxing);
		}
		menuWindow_huxing.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	private SelectValuePopupWindow menuWindow_leixing;
	private OnClickListener itemsOnClick_leixing = new OnClickListener() {
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_save:
				int item = menuWindow_leixing._wheelView.getCurrentItem();
				_txt_leixingValue.setText(leixing[item]);
				SharedPreferencesConfig.saveObjectMyHouse(context, "houseType", item);
				break;
			default:
				break;
			}
			if (menuWindow_leixing != null) {
				menuWindow_leixing.dismiss();
			}
		}
	};

	/**
	 * Same lazy pattern: the window is built once with houseType as its start and is then reused.
	 */
	private void showSelectedWindow_leixing(View view) {
		if (menuWindow_leixing == null) {
			menuWindow_leixing = new SelectValuePopupWindow(R.layout.wheel_leixing, this, leixing, houseType, itemsOnClick_leixing);
		}
		menuWindow_leixing.showAtLocation(view, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * Bedroom position n shows the first n + 1 bedroom rows, in the order master, second, guest,
	 * child, elder. Any other value leaves visibility unchanged.
	 */
	private void updatesymj_shi(int item_shi) {
		switch (item_shi) {
		case 0:
			_linearLayout_zhuwo.setVisibility(View.VISIBLE);
			_linearLayout_ciwo.setVisibility(View.GONE);
			_linearLayout_kewo.setVisibility(View.GONE);
			_linearLayout_xiaohaiwofang.setVisibility(View.GONE);
			_linearLayout_laorenwofang.setVisibility(View.GONE);
			break;
		case 1:
			_linearLayout_zhuwo.setVisibility(View.VISIBLE);
			_linearLayout_ciwo.setVisibility(View.VISIBLE);
			_linearLayout_kewo.setVisibility(View.GONE);
			_linearLayout_xiaohaiwofang.setVisibility(View.GONE);
			_linearLayout_laorenwofang.setVisibility(View.GONE);
			break;
		case 2:
			_linearLayout_zhuwo.setVisibility(View.VISIBLE);
			_linearLayout_ciwo.setVisibility(View.VISIBLE);
			_linearLayout_kewo.setVisibility(View.VISIBLE);
			_linearLayout_xiaohaiwofang.setVisibility(View.GONE);
			_linearLayout_laorenwofang.setVisibility(View.GONE);
			break;
		case 3:
			_linearLayout_zhuwo.setVisibility(View.VISIBLE);
			_linearLayout_ciwo.setVisibility(View.VISIBLE);
			_linearLayout_kewo.setVisibility(View.VISIBLE);
			_linearLayout_xiaohaiwofang.setVisibility(View.VISIBLE);
			_linearLayout_laorenwofang.setVisibility(View.GONE);
			break;
		case 4:
			_linearLayout_zhuwo.setVisibility(View.VISIBLE);
			_linearLayout_ciwo.setVisibility(View.VISIBLE);
			_linearLayout_kewo.setVisibility(View.VISIBLE);
			_linearLayout_xiaohaiwofang.setVisibility(View.VISIBLE);
			_linearLayout_laorenwofang.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Hall position n shows n hall rows: 0 hides both, 1 shows living room only, 2 adds the dining
	 * room.
	 */
	private void updatesymj_ting(int item_ting) {
		switch (item_ting) {
		case 0:
			_linearLayout_keting.setVisibility(View.GONE);
			_linearLayout_canting.setVisibility(View.GONE);
			break;
		case 1:
			_linearLayout_keting.setVisibility(View.VISIBLE);
			_linearLayout_canting.setVisibility(View.GONE);
			break;
		case 2:
			_linearLayout_keting.setVisibility(View.VISIBLE);
			_linearLayout_canting.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Bathroom position n shows n rows, in the order shared, master, second.
	 */
	private void updatesymj_wei(int item_wei) {
		switch (item_wei) {
		case 0:
			_linearLayout_ggweishengjian.setVisibility(View.GONE);
			_linearLayout_zhuwoweishengjian.setVisibility(View.GONE);
			_linearLayout_ciwoweishengjian.setVisibility(View.GONE);
			break;
		case 1:
			_linearLayout_ggweishengjian.setVisibility(View.VISIBLE);
			_linearLayout_zhuwoweishengjian.setVisibility(View.GONE);
			_linearLayout_ciwoweishengjian.setVisibility(View.GONE);
			break;
		case 2:
			_linearLayout_ggweishengjian.setVisibility(View.VISIBLE);
			_linearLayout_zhuwoweishengjian.setVisibility(View.VISIBLE);
			_linearLayout_ciwoweishengjian.setVisibility(View.GONE);
			break;
		case 3:
			_linearLayout_ggweishengjian.setVisibility(View.VISIBLE);
			_linearLayout_zhuwoweishengjian.setVisibility(View.VISIBLE);
			_linearLayout_ciwoweishengjian.setVisibility(View.VISIBLE);
			break;

		default:
			break;
		}

	}

	/**
	 * Balcony position n shows n rows, in the order hall, kitchen, master bedroom.
	 */
	private void updatesymj_yang(int item_yang) {
		switch (item_yang) {
		case 0:
			_linearLayout_tingyangtai.setVisibility(View.GONE);
			_linearLayout_chufangyangtai.setVisibility(View.GONE);
			_linearLayout_zhuwoyangtai.setVisibility(View.GONE);
			break;
		case 1:
			_linearLayout_tingyangtai.setVisibility(View.VISIBLE);
			_linearLayout_chufangyangtai.setVisibility(View.GONE);
			_linearLayout_zhuwoyangtai.setVisibility(View.GONE);
			break;
		case 2:
			_linearLayout_tingyangtai.setVisibility(View.VISIBLE);
			_linearLayout_chufangyangtai.setVisibility(View.VISIBLE);
			_linearLayout_zhuwoyangtai.setVisibility(View.GONE);
			break;
		case 3:
			_linearLayout_tingyangtai.setVisibility(View.VISIBLE);
			_linearLayout_chufangyangtai.setVisibility(View.VISIBLE);
			_linearLayout_zhuwoyangtai.setVisibility(View.VISIBLE);
			break;
		default:
			break;
		}

	}

	/**
	 * Location codes, filled from preferences in initData or from the location picker, and sent in
	 * the Intent.
	 */
	private String cityCode;
	private String areaCode;
	private String provinceCode;
	
	/**
	 * Deletes the stored record for every hidden row, using ID = index + 1. The matching field
	 * is cleared first, so the in-memory area used by the result sum drops to 0.
	 */
	private void updateLinearLayoutValues() {
		// Walks the 13 parallel entries; the kitchen (ID 14) is never in these arrays.
		for (int i = 0; i < layouts.length; i++) {
				if(layouts[i].getVisibility() == View.GONE){
					// Clearing the text runs that room's TextFilter, which sets its in-memory
					// value to 0 and refreshes the total before the record is deleted.
					editTexts[i].setText("");
					myHouserecordOperator.deleteT_MyHouseRecordsByID(i+1);
				}
		}
	}

	/**
	 * 跳转到预算分析界面
	 */
	private void toUTopYSFXActivity() {
		// Needs a province code from the picker or from the restored preference string; a shown
		// location text without a code still stops here.
		if (TextUtils.isEmpty(provinceCode)) {
			Util.toastMessage(this, "请选择省市区.");
		} else {
			// Reads the records again to check that at least one room record exists before leaving
			// this screen.
			List<T_MyHouseRecord> listMyHouseRecord = myHouserecordOperator.select();
			if(listMyHouseRecord !=null && listMyHouseRecord.size()>0){
				// The extras are province, city and district codes, the neighbourhood name, the
				// total area text and the grade.
				Intent intent = new Intent(this, UTopYSFXActivity.class);
				intent.putExtra("provinceCode",provinceCode);
				intent.putExtra("cityCode",cityCode);
				intent.putExtra("areaCode",areaCode);
				// Sends the last saved neighbourhood name, which the budget button updates from the
				// validated field text.
				intent.putExtra("villageAddress",oldAddress);
				/* 装修面积 **/
				intent.putExtra("zxmj",_txt_result.getText().toString());
				/* 装修程度: 档次 1 豪华, 2 中档, 3 经济 as renovationLevel 2 高档豪华, 1 中档装修, 0 经济适用 **/
				intent.putExtra("decorationLevel",String.valueOf(3 - decorGrade));
				// Worked grade mapping: decorGrade 0 sends "3", 1 sends "2" and 2 sends "1".
				startActivity(intent);
			}else{
				Util.toastMessage(this, "请先填写房屋信息,然后点击\"预算分析\"进行计算.");
			}
			
		} 
	}
	
	/**
	 * Watches one room field: it caps the input length and decimals, then parses the area, writes
	 * it to the record store under the room's ID and type, and refreshes the shown total.
	 */
	class TextFilter implements TextWatcher {

		/**
		 * Room ID from 1 to 14, chosen in initView; it selects the switch branch and the record
		 * that gets updated.
		 */
		int id;
		public TextFilter(EditText mEditText, int id) {
			super();
			this.mEditText = mEditText;
			this.id = id;
		}

		EditText mEditText;
		private CharSequence temp; // 监听前的文本
		private int editStart; // 光标开始位置
		private int editEnd; // 光标结束位置

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			// Keeps the text as it was before the edit, for the length check in afterTextChanged.
			temp = s;
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The cursor range right after the edit decides which character is removed if the
			// input breaks a rule.
			editStart = mEditText.getSelectionStart();
			editEnd = mEditText.getSelectionEnd();
			// Rejects text longer than 10 characters or more than two digits after the first dot.
			// For example "12.345" has the dot at 2 and "345" after it, so the last typed
			// character goes. A dot at position 0 is not checked.
			if (temp.length() > 10 || (s.toString().indexOf(".") > 0 && s.toString().substring(s.toString().indexOf(".") + 1).length() > 2)) {
				// Removes the character just before the cursor, which for normal typing is the one
				// just entered.
				s.delete(editStart - 1, editEnd);
				int tempSelection = editStart;
				// Setting the text again runs this watcher once more on the shortened text, so the
				// value is parsed and saved by that run.
				mEditText.setText(s);
				mEditText.setSelection(tempSelection);
				// Returns without saving, because the nested run from setText has already handled
				// the trimmed text.
				return;
			}
			// Each branch follows the same pattern: blank or unparsable text becomes 0, and the
			// record is saved with the area to two decimals plus a fixed type and label.
			switch (id) {
			case 1:
				// Whitespace-only text counts as empty; the text itself is parsed untrimmed.
				if (s == null || "".equals(s.toString().trim())) {
					zhuwo = 0;
				} else
					try {
						zhuwo = Float.parseFloat(s.toString());
					} catch (Exception e) {
						zhuwo = 0;
					}
				// Map keys are record column names; the ID is given both here and as the first
				// update argument.
				HashMap<String, String> params_zhuwo = new HashMap<String, String>();
				params_zhuwo.put("ID", "1");
				// Locale.US always gives a dot separator, so 12.5 is stored as "12.50" whatever
				// the device locale.
				params_zhuwo.put("theAcre", String.format(Locale.US, "%.2f", zhuwo));
				// Type 2 is what initData counts as a bedroom. The other bedrooms below use 3,
				// which is also counted.
				params_zhuwo.put("theType", "2");
				params_zhuwo.put("theDesc", "主卧");
				myHouserecordOperator.update(1, params_zhuwo);
				break;
			case 2:
				if (s == null || "".equals(s.toString().trim())) {
					ciwo = 0;
				} else
					try {
						ciwo = Float.parseFloat(s.toString());
					} catch (Exception e) {
						ciwo = 0;
					}
				HashMap<String, String> params_ciwo = new HashMap<String, String>();
				params_ciwo.put("ID", "2");
				params_ciwo.put("theAcre", String.format(Locale.US, "%.2f", ciwo));
				params_ciwo.put("theType", "3");
				params_ciwo.put("theDesc", "次卧");
				myHouserecordOperator.update(2, params_ciwo);
				break;
			case 3:
				if (s == null || "".equals(s.toString().trim())) {
					kewo = 0;
				} else
					try {
						kewo = Float.parseFloat(s.toString());
					} catch (Exception e) {
						kewo = 0;
					}
				HashMap<String, String> params_kewo = new HashMap<String, String>();
				params_kewo.put("ID", "3");
				params_kewo.put("theAcre", String.format(Locale.US, "%.2f", kewo));
				params_kewo.put("theType", "3");
				params_kewo.put("theDesc", "客卧");
				myHouserecordOperator.update(3, params_kewo);
				break;
			case 4:
				if (s == null || "".equals(s.toString().trim())) {
					xiaohaiwofang = 0;
				} else
					try {
						xiaohaiwofang = Float.parseFloat(s.toString());
					} catch (Exception e) {
						xiaohaiwofang = 0;
					}
				HashMap<String, String> params_xiaohaiwofang = new HashMap<String, String>();
				params_xiaohaiwofang.put("ID", "4");
				params_xiaohaiwofang.put("theAcre", String.format(Locale.US, "%.2f", xiaohaiwofang));
				params_xiaohaiwofang.put("theType", "3");
				params_xiaohaiwofang.put("theDesc", "小孩卧房");
				myHouserecordOperator.update(4, params_xiaohaiwofang);
				break;
			case 5:
				if (s == null || "".equals(s.toString().trim())) {
					laorenwofang = 0;
				} else
					try {
						laorenwofang = Float.parseFloat(s.toString());
					} catch (Exception e) {
						laorenwofang = 0;
					}
				HashMap<String, String> params_laorenwofang = new HashMap<String, String>();
				params_laorenwofang.put("ID", "5");
				params_laorenwofang.put("theAcre", String.format(Locale.US, "%.2f", laorenwofang));
				params_laorenwofang.put("theType", "3");
				params_laorenwofang.put("theDesc", "老人卧房");
				myHouserecordOperator.update(5, params_laorenwofang);
				break;
			case 6:
				if (s == null || "".equals(s.toString().trim())) {
					keting = 0;
				} else
					try {
						keting = Float.parseFloat(s.toString());
					} catch (Exception e) {
						keting = 0;
					}
				HashMap<String, String> params_keting = new HashMap<String, String>();
				params_keting.put("ID", "6");
				params_keting.put("theAcre", String.format(Locale.US, "%.2f", keting));
				// Living room is type 0 and dining room type 1; initData counts both as halls.
				params_keting.put("theType", "0");
				params_keting.put("theDesc", "客厅");
				myHouserecordOperator.update(6, params_keting);
				break;
			case 7:
				if (s == null || "".equals(s.toString().trim())) {
					canting = 0;
				} else
					try {
						canting = Float.parseFloat(s.toString());
					} catch (Exception e) {
						canting = 0;
					}
				HashMap<String, String> params_canting = new HashMap<String, String>();
				params_canting.put("ID", "7");
				params_canting.put("theAcre", String.format(Locale.US, "%.2f", canting));
				params_canting.put("theType", "1");
				params_canting.put("theDesc", "餐厅");
				myHouserecordOperator.update(7, params_canting);
				break;
			case 8:
				if (s == null || "".equals(s.toString().trim())) {
					ggweishengjian = 0;
				} else
					try {
						ggweishengjian = Float.parseFloat(s.toString());
					} catch (Exception e) {
						ggweishengjian = 0;
					}
				HashMap<String, String> params_ggweishengjian = new HashMap<String, String>();
				params_ggweishengjian.put("ID", "8");
				params_ggweishengjian.put("theAcre", String.format(Locale.US, "%.2f", ggweishengjian));
				// Every bathroom uses type 5, which initData counts for the bathroom wheel.
				params_ggweishengjian.put("theType", "5");
				params_ggweishengjian.put("theDesc", "公共卫生间");
				myHouserecordOperator.update(8, params_ggweishengjian);
				break;
			case 9:
				if (s == null || "".equals(s.toString().trim())) {
					zhuwoweishengjian = 0;
				} else
					try {
						zhuwoweishengjian = Float.parseFloat(s.toString());
					} catch (Exception e) {
						zhuwoweishengjian = 0;
					}
				HashMap<String, String> params_zhuwoweishengjian = new HashMap<String, String>();
				params_zhuwoweishengjian.put("ID", "9");
				params_zhuwoweishengjian.put("theAcre", String.format(Locale.US, "%.2f", zhuwoweishengjian));
				params_zhuwoweishengjian.put("theType", "5");
				params_zhuwoweishengjian.put("theDesc", "主卧卫生间");
				myHouserecordOperator.update(9, params_zhuwoweishengjian);
				break;
			case 10:
				if (s == null || "".equals(s.toString().trim())) {
					ciwoweishengjian = 0;
				} else
					try {
						ciwoweishengjian = Float.parseFloat(s.toString());
					} catch (Exception e) {
						ciwoweishengjian = 0;
					}
				HashMap<String, String> params_ciwoweishengjian = new HashMap<String, String>();
				params_ciwoweishengjian.put("ID", "10");
				params_ciwoweishengjian.put("theAcre", String.format(Locale.US, "%.2f", ciwoweishengjian));
				params_ciwoweishengjian.put("theType", "5");
				params_ciwoweishengjian.put("theDesc", "次卧卫生间");
				myHouserecordOperator.update(10, params_ciwoweishengjian);
				break;
			case 11:
				if (s == null || "".equals(s.toString().trim())) {
					tingyangtai = 0;
				} else
					try {
						tingyangtai = Float.parseFloat(s.toString());
					} catch (Exception e) {
						tingyangtai = 0;
					}
				HashMap<String, String> params_tingyangtai = new HashMap<String, String>();
				params_tingyangtai.put("ID", "11");
				params_tingyangtai.put("theAcre", String.format(Locale.US, "%.2f", tingyangtai));
				// Every balcony uses type 6, which initData counts for the balcony wheel.
				params_tingyangtai.put("theType", "6");
				params_tingyangtai.put("theDesc", "厅阳台");
				myHouserecordOperator.update(11, params_tingyangtai);
				break;
			case 12:
				if (s == null || "".equals(s.toString().trim())) {
					chufangyangtai = 0;
				} else
					try {
						chufangyangtai = Float.parseFloat(s.toString());
					} catch (Exception e) {
						chufangyangtai = 0;
					}
				HashMap<String, String> params_chufangyangtai = new HashMap<String, String>();
				params_chufangyangtai.put("ID", "12");
				params_chufangyangtai.put("theAcre", String.format(Locale.US, "%.2f", chufangyangtai));
				params_chufangyangtai.put("theType", "6");
				params_chufangyangtai.put("theDesc", "厨房阳台");
				myHouserecordOperator.update(12, params_chufangyangtai);
				break;
			case 13:
				if (s == null || "".equals(s.toString().trim())) {
					zhuwoyangtai = 0;
				} else
					try {
						zhuwoyangtai = Float.parseFloat(s.toString());
					} catch (Exception e) {
						zhuwoyangtai = 0;
					}
				HashMap<String, String> params_zhuwoyangtai = new HashMap<String, String>();
				params_zhuwoyangtai.put("ID", "13");
				params_zhuwoyangtai.put("theAcre", String.format(Locale.US, "%.2f", zhuwoyangtai));
				params_zhuwoyangtai.put("theType", "6");
				params_zhuwoyangtai.put("theDesc", "主卧阳台");
				myHouserecordOperator.update(13, params_zhuwoyangtai);
				break;
			case 14:
				if (s == null || "".equals(s.toString().trim())) {
					chufang = 0;
				} else
					try {
						chufang = Float.parseFloat(s.toString());
					} catch (Exception e) {
						chufang = 0;
					}
				HashMap<String, String> params_chufang = new HashMap<String, String>();
				params_chufang.put("ID", "14");
				params_chufang.put("theAcre", String.format(Locale.US, "%.2f", chufang));
				// Kitchen type 4 is not counted by any layout wheel, so kitchen area only feeds
				// the total.
				params_chufang.put("theType", "4");
				params_chufang.put("theDesc", "厨房");
				myHouserecordOperator.update(14, params_chufang);
				break;
			default:
				break;
			}
			// The total is the sum of the in-memory per-room values with two decimals, for example
			// 12.5 + 8.25 giving "20.75". Hidden rows are cleared on a layout change, so they add
			// nothing.
			_txt_result.setText(String.format(Locale.US, "%.2f", zhuwo + ciwo + kewo + xiaohaiwofang + laorenwofang + keting + canting + ggweishengjian + zhuwoweishengjian + ciwoweishengjian + tingyangtai + chufangyangtai + zhuwoyangtai + chufang));
		}
	}
}
