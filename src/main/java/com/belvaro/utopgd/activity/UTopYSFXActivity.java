/*
 * Builds a renovation cost estimate for the user's saved house and lets the user publish it. On
 * create it reads location and renovation extras from the intent and binds the views. It then
 * loads the saved room records, turns them into a map of room areas and derived values, and
 * queries decoration projects using four integers read from shared preferences. MakeQuote prices
 * each project through makeProjectValue, which fills one detail list per room or category and
 * returns the item cost; it then sums per-room totals, shows them in ten-thousands and lists each
 * non-zero room with its share. Tapping a row opens that room's details, and the publish button
 * sends location, area, level and total budget to a server after confirmation.
 */
package com.belvaro.utopgd.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.belvaro.utopgd.calculate.HouseItemAcre;
import com.belvaro.utopgd.calculate.M1;
import com.belvaro.utopgd.calculate.Price_M1;
import com.belvaro.utopgd.db.DBHouseOperator;
import com.belvaro.utopgd.db.MyHouseRecordOperator;
import com.belvaro.utopgd.db.SharedPreferencesConfig;
import com.belvaro.utopgd.execclass.AdapterMyhouse;
import com.belvaro.utopgd.execclass.initDB;
import com.belvaro.utopgd.model.DecorationProject;
import com.belvaro.utopgd.model.DecorationProjectItem;
import com.belvaro.utopgd.model.MyHouseItem;
import com.belvaro.utopgd.model.T_MyHouseRecord;
import com.belvaro.utopgd.other.activity.Util;
import com.belvaro.utopgd.util.HttpInterfaceImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 装修概算
 */
public class UTopYSFXActivity extends BaseActivity implements View.OnClickListener {
	private ImageView mimageView_back;
	private TextView _txt_title;
	/** 合计 */
	private TextView _txt_total;
	/** 结构成本 */
	private TextView _txt_total_jz;
	/** 主材成本 */
	private TextView _txt_total_zc;
	private ImageView mimageView_fbzx;
	private Context context;
	/**
	 * Province, city and area codes, community name, renovation area and level come from the
	 * launching intent and are used only in the publish request body.
	 */
	private String provinceCode;
	private String cityCode;
	private String areaCode;
	private String villageName;
	private String zxmj;
	private String decorationLevel;

	private ListView _listView_myHouseItem;
	/**
	 * One detail list per room or category. makeProjectValue appends to them by list id, and
	 * getList hands them to the detail screen by display name. They stay null when there are no
	 * saved house records.
	 */
	private ArrayList<DecorationProjectItem> list_keting;
	private ArrayList<DecorationProjectItem> list_canting;
	private ArrayList<DecorationProjectItem> list_zhuwo;
	private ArrayList<DecorationProjectItem> list_ciwo;
	private ArrayList<DecorationProjectItem> list_chufang;
	private ArrayList<DecorationProjectItem> list_ggwsj;
	/** 厅阳台 */
	private ArrayList<DecorationProjectItem> list_tingyangtai;
	/** 厨房阳台 */
	private ArrayList<DecorationProjectItem> list_chufangyangtai;
	/** 主卧阳台 */
	private ArrayList<DecorationProjectItem> list_zhuwoyangtai;
	private ArrayList<DecorationProjectItem> list_kewo;
	private ArrayList<DecorationProjectItem> list_xiaohaiwofang;
	private ArrayList<DecorationProjectItem> list_laorenwofang;
	private ArrayList<DecorationProjectItem> list_zhuwowsj;
	private ArrayList<DecorationProjectItem> list_ciwowsj;
	/** 水电安装 */
	private ArrayList<DecorationProjectItem> list_shuidian;
	/** 综合其他 */
	private ArrayList<DecorationProjectItem> list_zonghe;
	/** 主材 */
	private ArrayList<DecorationProjectItem> list_zhucai;
	private MyHouseRecordOperator myHouserecordOperator;

	/**
	 * Counts priced projects whose price key is "a". Any count above zero makes MakeQuote add a 5%
	 * surcharge once. It is not reset, and initData runs once from onCreate.
	 */
	private int haveThis = 0;
	/**
	 * Sum of structure and main-material costs in yuan. MakeQuote sets it, and it is read again
	 * when publishing.
	 */
	private float totalPrice = 0;

	/**
	 * Read from shared preferences in initData and passed to DBHouseOperator.getDecorationProject
	 * together with the house records.
	 */
	int houseSpec = 0;
	int houseType = 0;
	int decor = 0;
	int decorGrade = 0;

	private void initView() {

		_txt_title = (TextView) findViewById(R.id.txt_title);

		mimageView_back = (ImageView) findViewById(R.id.imageView_back);
		mimageView_back.setOnClickListener(this);

		// The publish button gets no field; onClick tells it apart by its id.
		findViewById(R.id.txt_sb).setOnClickListener(this);

		_txt_total = (TextView) findViewById(R.id.txt_total);
		_txt_total_jz = (TextView) findViewById(R.id.txt_total_jz);
		_txt_total_zc = (TextView) findViewById(R.id.txt_total_zc);
		_listView_myHouseItem = (ListView) findViewById(R.id.listView_myHouseItem);
	}

	private void initData() {
		_txt_title.setText(R.string.budget_analysis);
		myHouserecordOperator = new MyHouseRecordOperator(this);
		// When no house record exists nothing else is set up: the lists and map stay null, no
		// quote is made and no adapter is attached, so the totals keep their layout text.
		List<T_MyHouseRecord> listMyHouseRecord = myHouserecordOperator
				.select();
		if (listMyHouseRecord != null && listMyHouseRecord.size() > 0) {
			// 记录列表
			list_keting = new ArrayList<DecorationProjectItem>();
			list_canting = new ArrayList<DecorationProjectItem>();
			list_zhuwo = new ArrayList<DecorationProjectItem>();
			list_ciwo = new ArrayList<DecorationProjectItem>();
			list_chufang = new ArrayList<DecorationProjectItem>();
			list_ggwsj = new ArrayList<DecorationProjectItem>();
			list_tingyangtai = new ArrayList<DecorationProjectItem>();
			list_chufangyangtai = new ArrayList<DecorationProjectItem>();
			list_zhuwoyangtai = new ArrayList<DecorationProjectItem>();
			list_kewo = new ArrayList<DecorationProjectItem>();
			list_xiaohaiwofang = new ArrayList<DecorationProjectItem>();
			list_laorenwofang = new ArrayList<DecorationProjectItem>();
			list_zhuwowsj = new ArrayList<DecorationProjectItem>();
			list_ciwowsj = new ArrayList<DecorationProjectItem>();
			list_shuidian = new ArrayList<DecorationProjectItem>();
			list_zonghe = new ArrayList<DecorationProjectItem>();
			list_zhucai = new ArrayList<DecorationProjectItem>();

			// The map is shared state. MakeQuote uses its Acre keys to decide which rooms to
			// price. The whole map, including the other entries and the qymj entry set before each
			// call, is passed to M1 and Price_M1 inside makeProjectValue.
			map = new HashMap<String, String>();
			list_myHouse = new ArrayList<MyHouseItem>();

			HouseItemAcre houseItemAcre = new HouseItemAcre(listMyHouseRecord);

			map.put("ZHUWOAcre", houseItemAcre.ZHUWOValue());
			map.put("CIWOAcre", houseItemAcre.CIWOValue());
			map.put("KEWOAcre", houseItemAcre.KEWOValue());
			map.put("XIAOHAIWOFANGAcre", houseItemAcre.XIAOHAIWOFANGValue());
			map.put("LAORENWOFANGAcre", houseItemAcre.LAORENWOFANGValue());
			map.put("CTAcre", houseItemAcre.CANTINGValue());
			map.put("KTAcre", houseItemAcre.KETINGValue());
			map.put("GGWSJAcre", houseItemAcre.GGWSJValue());
			map.put("ZHUWOWSJAcre", houseItemAcre.ZHUWOWSJValue());
			map.put("CIWOWSJAcre", houseItemAcre.CIWOWSJValue());
			map.put("TINGYTAcre", houseItemAcre.TINGYTValue());
			map.put("CHUFANGYTAcre", houseItemAcre.CHUFANGYTValue());
			map.put("ZHUWOYTAcre", houseItemAcre.ZHUWOYTValue());
			map.put("CHUFANGAcre", houseItemAcre.CHUFANGValue());

			// Some getters are joined with an empty string because the map holds only text and
			// those results are not strings.
			map.put("WSJValue", houseItemAcre.WSJValue() + "");
			map.put("WSValue", houseItemAcre.WSValue());
			map.put("KTValue", houseItemAcre.KTValue());
			map.put("CTValue", houseItemAcre.CTValue());
			map.put("CFValue", houseItemAcre.CFValue());
			map.put("TotalValue", houseItemAcre.TotalValue());
			map.put("FJSValue", houseItemAcre.FJSValue() + "");
			map.put("WSSValue", houseItemAcre.WSSValue() + "");
			map.put("KTSValue", houseItemAcre.KTSValue() + "");
			map.put("WSJSValue", houseItemAcre.WSJSValue() + "");

			houseSpec = SharedPreferencesConfig
					.getSharedPreferencesIntMyHouse(this, "houseSpec");

			houseType = SharedPreferencesConfig
					.getSharedPreferencesIntMyHouse(this, "houseType");

			decor = SharedPreferencesConfig.getSharedPreferencesIntMyHouse(
					this, "decor");

			decorGrade = SharedPreferencesConfig.getSharedPreferencesIntMyHouse(
					this, "decorGrade");

			// initDB is built from context, which onCreate assigns before calling initData.
			ArrayList<DecorationProject> list = DBHouseOperator
					.getDecorationProject(new initDB(context).getDB(),
							listMyHouseRecord, houseSpec, houseType, decor,
							decorGrade);
			if (list != null && list.size() > 0) {
				MakeQuote(list);
			} else {
				// With no projects no adapter is set, so the list falls back to this empty view.
				_listView_myHouseItem.setEmptyView(new EmptyView(this).contentView);
			}
		}
	}

	private void MakeQuote(ArrayList<DecorationProject> list) {
		// Per-room totals in yuan. Each starts at zero and grows only through makeProjectValue
		// results.
		float ketingResult = 0;
		float cantingResult = 0;
		float zhuwoResult = 0;
		float ciwoResult = 0;
		float kewoResult = 0;
		float xiaohaiwofang = 0;
		float laorenwofang = 0;
		float chufangResult = 0;
		float ggwsjResult = 0;
		float zhuwowsjResult = 0;
		float ciwowsjResult = 0;
		float tingyangtaiResult = 0;
		float chufangyangtaiResult = 0;
		float zhuwoyangtaiResult = 0;
		float shuidianResult = 0;
		float zongheResult = 0;
		float zcckResult = 0;

		// A project is priced once for each room it applies to. contentType picks the room group,
		// and a room is skipped when its area is not above zero. Each Acre value must parse as a
		// float, or Float.valueOf throws. Unknown contentType values are ignored.
		for (DecorationProject decorationProject : list) {
			int contentType = decorationProject.getContentType();
			switch (contentType) {
			// Before each call qymj is overwritten with the current room's area, so any formula
			// that reads it sees that room. Example: KTAcre "20" sets qymj to "20", and the item
			// lands in list 0.
			case 0:// 客厅
				if (Float.valueOf(map.get("KTAcre")) > 0) {
					map.put("qymj", map.get("KTAcre"));
					ketingResult = ketingResult
							+ makeProjectValue(decorationProject, 0);
				}
				break;
			case 1:// 餐厅
				if (Float.valueOf(map.get("CTAcre")) > 0) {
					map.put("qymj", map.get("CTAcre"));
					cantingResult = cantingResult
							+ makeProjectValue(decorationProject, 1);
				}
				break;
			case 2:// 主卧
				if (Float.valueOf(map.get("ZHUWOAcre")) > 0) {
					map.put("qymj", map.get("ZHUWOAcre"));
					zhuwoResult = zhuwoResult
							+ makeProjectValue(decorationProject, 2);
				}
				break;
			// One type-3 project is priced separately for up to four bedrooms, each with its own
			// area and list id: 3, 9, 10 and 11.
			case 3:// 次卧
				if (Float.valueOf(map.get("CIWOAcre")) > 0) {
					map.put("qymj", map.get("CIWOAcre"));
					ciwoResult = ciwoResult
							+ makeProjectValue(decorationProject, 3);
				}
				if (Float.valueOf(map.get("KEWOAcre")) > 0) {
					map.put("qymj", map.get("KEWOAcre"));
					kewoResult = kewoResult
							+ makeProjectValue(decorationProject, 9);
				}
				if (Float.valueOf(map.get("XIAOHAIWOFANGAcre")) > 0) {
					map.put("qymj", map.get("XIAOHAIWOFANGAcre"));
					xiaohaiwofang = xiaohaiwofang
							+ makeProjectValue(decorationProject, 10);
				}
				if (Float.valueOf(map.get("LAORENWOFANGAcre")) > 0) {
					map.put("qymj", map.get("LAORENWOFANGAcre"));
					laorenwofang = laorenwofang
							+ makeProjectValue(decorationProject, 11);
				}
				break;

			case 4:// 厨房
				if (Float.valueOf(map.get("CHUFANGAcre")) > 0) {
					map.put("qymj", map.get("CHUFANGAcre"));
					chufangResult = chufangResult
							+ makeProjectValue(decorationProject, 4);
				}
				break;
			// Bathroom projects repeat for the public, master and second bathrooms, with list ids
			// 5, 12 and 13.
			case 5:// 公共卫生间
				if (Float.valueOf(map.get("GGWSJAcre")) > 0) {
					map.put("qymj", map.get("GGWSJAcre"));
					ggwsjResult = ggwsjResult
							+ makeProjectValue(decorationProject, 5);
				}
				if (Float.valueOf(map.get("ZHUWOWSJAcre")) > 0) {
					map.put("qymj", map.get("ZHUWOWSJAcre"));
					zhuwowsjResult = zhuwowsjResult
							+ makeProjectValue(decorationProject, 12);
				}
				if (Float.valueOf(map.get("CIWOWSJAcre")) > 0) {
					map.put("qymj", map.get("CIWOWSJAcre"));
					ciwowsjResult = ciwowsjResult
							+ makeProjectValue(decorationProject, 13);
				}
				break;
			// Balcony projects repeat for the hall, kitchen and master-bedroom balconies, with
			// list ids 6, 7 and 8.
			case 6:// 阳台
				if (Float.valueOf(map.get("TINGYTAcre")) > 0) {
					map.put("qymj", map.get("TINGYTAcre"));
					tingyangtaiResult = tingyangtaiResult
							+ makeProjectValue(decorationProject, 6);
				}
				if (Float.valueOf(map.get("CHUFANGYTAcre")) > 0) {
					map.put("qymj", map.get("CHUFANGYTAcre"));
					chufangyangtaiResult = chufangyangtaiResult
							+ makeProjectValue(decorationProject, 7);
				}
				if (Float.valueOf(map.get("ZHUWOYTAcre")) > 0) {
					map.put("qymj", map.get("ZHUWOYTAcre"));
					zhuwoyangtaiResult = zhuwoyangtaiResult
							+ makeProjectValue(decorationProject, 8);
				}
				break;
			// Water and electric, general and main-material projects have no area check and are
			// priced once each. Types 8 and 9 both add to the general total and list 16.
			case 7:// 水电安装
				shuidianResult = shuidianResult
						+ makeProjectValue(decorationProject, 15);
				break;
			case 8:// 综合其他
				zongheResult = zongheResult
						+ makeProjectValue(decorationProject, 16);
				break;
			case 9:// 综合其他
				zongheResult = zongheResult
						+ makeProjectValue(decorationProject, 16);
				break;
			case 10:// 主材
				zcckResult = zcckResult
						+ makeProjectValue(decorationProject, 14);
				break;
			}

		}
		// Structure cost is every total except main materials. Example: rooms totalling 80000,
		// water and electric 15000 and general 5000 give 100000.
		float jzckResult = ketingResult + cantingResult + zhuwoResult
				+ ciwoResult + kewoResult + xiaohaiwofang + laorenwofang
				+ chufangResult + ggwsjResult + zhuwowsjResult + ciwowsjResult
				+ tingyangtaiResult + chufangyangtaiResult + zhuwoyangtaiResult
				+ shuidianResult + zongheResult;
		// Projects priced with key "a" contributed 0 earlier. Here a single 5% surcharge on the
		// structure cost is added to both the general total and the structure cost, however many
		// such projects there were. Example: 100000 raises general by 5000 and structure to
		// 105000. The item goes into the general list directly because makeProjectValue leaves "a"
		// items out of it.
		if (haveThis > 0) {
			zongheResult = (float) (zongheResult + jzckResult * 0.05);
			jzckResult = (float) (jzckResult + jzckResult * 0.05);
			DecorationProjectItem zongheqitaItem = new DecorationProjectItem();
			zongheqitaItem.setProjectName("其他");
			zongheqitaItem.setThePrice(jzckResult * 0.05f);
			zongheqitaItem.setTheFormula(1);
			zongheqitaItem.setTheDesc("");
			list_zonghe.add(zongheqitaItem);
		}

		// Totals stay in yuan and are converted only for display. totalPrice is also the budget
		// sent when publishing.
		totalPrice = jzckResult + zcckResult;
		_txt_total.setText(toWan(totalPrice) + "万");
		_txt_total_jz.setText(toWan(jzckResult) + "万");
		_txt_total_zc.setText(toWan(zcckResult) + "万");

		// Each non-zero total becomes a row in a fixed order. The share is the truncated percent
		// of totalPrice, raised to 1 so a small cost never shows 0. Example: 3000 of 150000 gives
		// 2; 1000 of 150000 gives 0.66, shown as 1. Row names must match the cases in getList for
		// taps to open details.
		if (ketingResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("客厅");
			myHouseItem
					.setBili((int) (100 * ketingResult / totalPrice) == 0 ? 1
							: (int) (100 * ketingResult / totalPrice));
			myHouseItem.setPrice(toWan(ketingResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (cantingResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("餐厅");
			myHouseItem.setBili((int) (100 * cantingResult / totalPrice) == 0 ? 1
					: (int) (100 * cantingResult / totalPrice));
			myHouseItem.setPrice(toWan(cantingResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (zhuwoResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("主卧");
			myHouseItem.setBili((int) (100 * zhuwoResult / totalPrice) == 0 ? 1
					: (int) (100 * zhuwoResult / totalPrice));
			myHouseItem.setPrice(toWan(zhuwoResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (ciwoResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("次卧");
			myHouseItem.setBili((int) (100 * ciwoResult / totalPrice) == 0 ? 1
					: (int) (100 * ciwoResult / totalPrice));
			myHouseItem.setPrice(toWan(ciwoResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (kewoResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("客卧");
			myHouseItem.setBili((int) (100 * kewoResult / totalPrice) == 0 ? 1
					: (int) (100 * kewoResult / totalPrice));
			myHouseItem.setPrice(toWan(kewoResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (xiaohaiwofang > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("小孩卧房");
			myHouseItem.setBili((int) (100 * xiaohaiwofang / totalPrice) == 0 ? 1
					: (int) (100 * xiaohaiwofang / totalPrice));
			myHouseItem.setPrice(toWan(xiaohaiwofang) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (laorenwofang > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("老人卧房");
			myHouseItem
					.setBili((int) (100 * laorenwofang / totalPrice) == 0 ? 1
							: (int) (100 * laorenwofang / totalPrice));
			myHouseItem.setPrice(toWan(laorenwofang) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (chufangResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("厨房");
			myHouseItem.setBili((int) (100 * chufangResult / totalPrice) == 0 ? 1
					: (int) (100 * chufangResult / totalPrice));
			myHouseItem.setPrice(toWan(chufangResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (ggwsjResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("公共卫生间");
			myHouseItem
					.setBili((int) (100 * ggwsjResult / totalPrice) == 0 ? 1
							: (int) (100 * ggwsjResult / totalPrice));
			myHouseItem.setPrice(toWan(ggwsjResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (zhuwowsjResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("主卧卫生间");
			myHouseItem
					.setBili((int) (100 * zhuwowsjResult / totalPrice) == 0 ? 1
							: (int) (100 * zhuwowsjResult / totalPrice));
			myHouseItem.setPrice(toWan(zhuwowsjResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (ciwowsjResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("次卧卫生间");
			myHouseItem
					.setBili((int) (100 * ciwowsjResult / totalPrice) == 0 ? 1
							: (int) (100 * ciwowsjResult / totalPrice));
			myHouseItem.setPrice(toWan(ciwowsjResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (tingyangtaiResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("厅阳台");
			myHouseItem
					.setBili((int) (100 * tingyangtaiResult / totalPrice) == 0 ? 1
							: (int) (100 * tingyangtaiResult / totalPrice));
			myHouseItem.setPrice(toWan(tingyangtaiResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (chufangyangtaiResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("厨房阳台");
			myHouseItem
					.setBili((int) (100 * chufangyangtaiResult / totalPrice) == 0 ? 1
							: (int) (100 * chufangyangtaiResult / totalPrice));
			myHouseItem.setPrice(toWan(chufangyangtaiResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (zhuwoyangtaiResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("主卧阳台");
			myHouseItem
					.setBili((int) (100 * zhuwoyangtaiResult / totalPrice) == 0 ? 1
							: (int) (100 * zhuwoyangtaiResult / totalPrice));
			myHouseItem.setPrice(toWan(zhuwoyangtaiResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (shuidianResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("水电安装");
			myHouseItem
					.setBili((int) (100 * shuidianResult / totalPrice) == 0 ? 1
							: (int) (100 * shuidianResult / totalPrice));
			myHouseItem.setPrice(toWan(shuidianResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (zongheResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("综合其他");
			myHouseItem
					.setBili((int) (100 * zongheResult / totalPrice) == 0 ? 1
							: (int) (100 * zongheResult / totalPrice));
			myHouseItem.setPrice(toWan(zongheResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		if (zcckResult > 0) {
			MyHouseItem myHouseItem = new MyHouseItem();
			myHouseItem.setName("主材");
			myHouseItem.setBili((int) (100 * zcckResult / totalPrice) == 0 ? 1
					: (int) (100 * zcckResult / totalPrice));
			myHouseItem.setPrice(toWan(zcckResult) + "万");
			list_myHouse.add(myHouseItem);
		}
		// The adapter is attached only after every row has been added.
		initListView();
	}

	/**
	 * Holds the item built by the latest makeProjectValue call; each call replaces it with a new
	 * object.
	 */
	DecorationProjectItem decorationProjectItem;

	/**
	 * 包含逻辑流程 解释公式调用相应的价格，根据单价和公式对应面积，相乘后得到预算项价格
	 * 
	 * @param decorationProject
	 *            施工项目实体类
	 * @param list_id
	 *            列表编号
	 * @return 施工项目的预算价格
	 */
	private float makeProjectValue(DecorationProject decorationProject,
			int list_id) {
		// Price and quantity default to 0, so a literal that fails to parse leaves the item cost
		// at 0 instead of throwing.
		float price = 0;
		float theAcre = 0;
		String projectName = decorationProject.getProjectName();
		String theDesc = decorationProject.getTheDesc();
		int isPrice = decorationProject.getIsPrice();
		int isFormula = decorationProject.getIsFormula();
		String theUnit = decorationProject.getTheUnit();
		String thePrice = decorationProject.getThePrice();
		String theFormula = decorationProject.getTheFormula();
		// isPrice 0 means thePrice is a literal unit price. Otherwise it is a key: "a" marks the
		// surcharge handled in MakeQuote and leaves price at 0, and any other key is evaluated by
		// Price_M1 against the shared map.
		if (isPrice == 0) {
			try {
				price = Float.valueOf(thePrice);
			} catch (Exception e) {

			}
		} else {
			String key = decorationProject.getThePrice();
			if (key.equals("a")) {
				haveThis++;
				Log.i("-----项目总价5%", "----------先记录下来，最后计算----------");// 打印调试
			} else {
				price = new Price_M1(key, map).calculate();
			}
		}
		// isFormula 0 means theFormula is a literal quantity. Otherwise M1 evaluates it against
		// the same map, whose qymj entry the caller set just before.
		if (isFormula == 0) {
			try {
				theAcre = Float.valueOf(theFormula);
			} catch (Exception e) {

			}
		} else {
			String key = decorationProject.getTheFormula();
			theAcre = new M1(key, map).calculate();
		}
		// Example: literal price "35" and literal quantity "12.5" give 437.5 yuan.
		float theValue = price * theAcre;
		decorationProjectItem = new DecorationProjectItem();
		decorationProjectItem.setProjectName(projectName);
		decorationProjectItem.setThePrice(price);
		decorationProjectItem.setTheFormula(theAcre);
		decorationProjectItem.setTheUnit(theUnit);
		decorationProjectItem.setTheDesc(theDesc);

		// list_id picks the detail list. Ids 0 to 16 each map to one list; any other id adds
		// nothing but still returns the value.
		switch (list_id) {
		case 0:
			list_keting.add(decorationProjectItem);
			break;
		case 1:
			list_canting.add(decorationProjectItem);
			break;
		case 2:
			list_zhuwo.add(decorationProjectItem);
			break;
		case 3:
			list_ciwo.add(decorationProjectItem);
			break;
		case 4:
			list_chufang.add(decorationProjectItem);
			break;
		case 5:
			list_ggwsj.add(decorationProjectItem);
			break;
		case 6:
			list_tingyangtai.add(decorationProjectItem);
			break;
		case 7:
			list_chufangyangtai.add(decorationProjectItem);
			break;
		case 8:
			list_zhuwoyangtai.add(decorationProjectItem);
			break;
		case 9:
			list_kewo.add(decorationProjectItem);
			break;
		case 10:
			list_xiaohaiwofang.add(decorationProjectItem);
			break;
		case 11:
			list_laorenwofang.add(decorationProjectItem);
			break;
		case 12:
			list_zhuwowsj.add(decorationProjectItem);
			break;
		case 13:
			list_ciwowsj.add(decorationProjectItem);
			break;
		case 14:
			list_zhucai.add(decorationProjectItem);
			break;
		case 15:
			list_shuidian.add(decorationProjectItem);
			break;
		case 16:
			// Surcharge placeholders are kept out of the general list; MakeQuote adds one computed
			// item there instead.
			if (!decorationProject.getThePrice().equals("a")) {
				list_zonghe.add(decorationProjectItem);
			}
			break;
		}

		return theValue;
	}

	/************************** 列表 **************************/

	Map<String, String> map = null;
	/**
	 * Row models for the main list, built by MakeQuote. The click listener reads names back from
	 * it by position.
	 */
	List<MyHouseItem> list_myHouse = null;
	AdapterMyhouse adapterMyhouse = null;

	private void initListView() {
		adapterMyhouse = new AdapterMyhouse(this, list_myHouse);
		_listView_myHouseItem.setAdapter(adapterMyhouse);
		_listView_myHouseItem.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The row name is the only link to its details. getList returns null for an
				// unknown name, and the tap then does nothing.
				String projectName = list_myHouse.get(position).getName();
				ArrayList<DecorationProjectItem> list = getList(projectName);
				if (list != null) {
					toUTopYSFXItemActivity(projectName, list);
				}
			}
		});
	}

	/**
	 * Converts yuan to ten-thousands (万), kept to two decimals and parsed back as a float.
	 * Example: 123456 becomes "12.35" and then 12.35f. String.format uses Locale.US, so the decimal
	 * mark is always a dot that Float.valueOf can parse.
	 */
	private float toWan(float theValue) {
		return Float.valueOf(String.format(Locale.US, "%.2f", (theValue / 10000.0f)));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.utop_layout_ysfx);
		context = this;

		provinceCode = getIntent().getStringExtra("provinceCode");
		cityCode = getIntent().getStringExtra("cityCode");
		areaCode = getIntent().getStringExtra("areaCode");
		villageName = getIntent().getStringExtra("villageAddress");
		zxmj = getIntent().getStringExtra("zxmj");
		decorationLevel = getIntent().getStringExtra("decorationLevel");

		// initView must run first because initData and MakeQuote write to the views it looks up.
		initView();
		initData();
	}

	private ArrayList<DecorationProjectItem> getList(String projectName) {
		ArrayList<DecorationProjectItem> list = null;
		// Cases are the exact display names set in MakeQuote. A name not listed leaves the result
		// null.
		switch (projectName) {
		case "客厅":
			list = list_keting;
			break;
		case "餐厅":
			list = list_canting;
			break;
		case "主卧":
			list = list_zhuwo;
			break;
		case "次卧":
			list = list_ciwo;
			break;
		case "厨房":
			list = list_chufang;
			break;
		case "公共卫生间":
			list = list_ggwsj;
			break;
		case "厅阳台":
			list = list_tingyangtai;
			break;
		case "厨房阳台":
			list = list_chufangyangtai;
			break;
		case "主卧阳台":
			list = list_zhuwoyangtai;
			break;
		case "客卧":
			list = list_kewo;
			break;
		case "小孩卧房":
			list = list_xiaohaiwofang;
			break;
		case "老人卧房":
			list = list_laorenwofang;
			break;
		case "主卧卫生间":
			list = list_zhuwowsj;
			break;
		case "次卧卫生间":
			list = list_ciwowsj;
			break;
		case "水电安装":
			list = list_shuidian;
			break;
		case "综合其他":
			list = list_zonghe;
			break;
		case "主材":
			list = list_zhucai;
			break;
		}
		return list;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageView_back:
			finish();
			break;
		case R.id.txt_sb:
			// Publishing happens only after the user confirms; dialogTS sends the request.
			new BELVARODialog(this).ShowDialog(R.layout.layout_dialog1, "", "确定将当前房屋装修发布到市场?",
					dialogTS);

			break;
		default:
			break;
		}
	}

	private BELVARODialog.OnClickListener dialogTS = new BELVARODialog.OnClickListener() {
		@Override
		public void execute(String strText) {
			Map<String, String> bodyMap = new HashMap<String, String>();
			bodyMap.put("provinceCode", provinceCode);
			bodyMap.put("cityCode", cityCode);
			bodyMap.put("areaCode", areaCode);
			bodyMap.put("communityName", villageName);
			bodyMap.put("renovationSquare", zxmj);
			// The budget is sent in ten-thousands, truncated to an int. Example: totalPrice 123456
			// gives 12.35 and then 12. With no quote it is 0.
			bodyMap.put("renovationBudget", (int) toWan(totalPrice) + "");
			bodyMap.put("renovationLevel", decorationLevel);
			HttpInterfaceImpl.getInstance().sendRenovationInfo(context,
					bodyMap, new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							String rltString = responseInfo.result;
							// An empty body is ignored. A body that is not JSON or has no resCode
							// is only printed.
							if (!TextUtils.isEmpty(rltString)) {
								try {
									int resCode = new JSONObject(rltString)
											.getInt("resCode");
									// Only two codes are handled: 10441 opens UTopMyZXXXActivity
									// with theType 1, and 10449 shows an incomplete-information
									// message. Other codes do nothing.
									switch (resCode) {
									case 10441:
										Intent intent = new Intent(
												UTopYSFXActivity.this,
												UTopMyZXXXActivity.class);
										intent.putExtra("theType", 1);
										startActivity(intent);
										break;
									case 10449:
										Util.toastMessage(
												UTopYSFXActivity.this,
												"发布装修信息失败,请检查所填信息是否完整.");
										break;
									}
								} catch (JSONException e) {
									e.printStackTrace();
								}
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							// Runs when the request itself fails rather than when the server
							// returns an error code.
							Util.toastMessage(UTopYSFXActivity.this,
									"发布装修信息失败,请检查网络");
						}
					});
		}
	};

	/**
	 * 预算项详细
	 * 
	 * @param title
	 *            预算标题
	 * @param list
	 *            预算项列表
	 */
	public void toUTopYSFXItemActivity(String title,
			ArrayList<DecorationProjectItem> list) {
		// The list goes through putExtra's Serializable overload because ArrayList is
		// serializable, so its items are serialized along with it.
		Intent intent = new Intent(this, UTopYSFXItemActivity.class);
		intent.putExtra("title", title);
		intent.putExtra("list", list);
		startActivity(intent);
	}

}
