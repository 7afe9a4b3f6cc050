/*
 * Caches Shop records in the T_MyShop table of TESTDB and rebuilds them on read. Plain fields map
 * one to one onto columns. The three list fields (identification types, business types and image
 * paths) are written as Gson JSON text and parsed back by the private helpers, which use org.json
 * and JSONTools. Every public method gets its own handle from SQLiteUtil, puts it in the shared db
 * field, and closes it before returning, so calls need no particular order. Reads copy eighteen
 * columns by name, so a column renamed in add must also be renamed in both selects.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.belvaro.utopgd.model.Authz;
import com.belvaro.utopgd.model.BusinessType2;
import com.belvaro.utopgd.model.ImgPath;
import com.belvaro.utopgd.model.Shop;
import com.belvaro.utopgd.util.JSONTools;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

public class T_MyShop {

	private  final static int VERSION=1;
	private  final static String DBNAME="TESTDB";
	private final static String TABLENAME="T_MyShop";
	
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;
	/**
	 * Serializes the list fields on insert. Reads parse them with org.json instead, so the stored
	 * text must stay a JSON array whose elements JSONTools can map.
	 */
	Gson gson;
	public T_MyShop(Context context){
		 sqlite = new SQLiteUtil(context, DBNAME);
		 gson=new Gson();
	}
	
	/**
	 * Inserts one shop under its own shopId and returns insert's row ID, or -1 on failure.
	 */
	public  long add(Shop shop) {
		 db = sqlite.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 values.put("shopId",shop.getShopId());
		 values.put("shopLevel",shop.getShopLevel());
		 values.put("shopLongitude",shop.getShopLongitude());
		 values.put("shopLatitude",shop.getShopLatitude());
		 values.put("shopName",shop.getShopName());
		 // Gson writes a null list as the text null. The helpers cannot parse that as an array, so
		 // a null list comes back from a read as an empty list, not null.
		 values.put("shopIdentificationType",gson.toJson(shop.getShopIdentificationType()));
		 values.put("shopLogoPath",shop.getShopLogoPath());
		 values.put("shopAddress",shop.getShopAddress());
		 values.put("shopDescription",shop.getShopDescription());
		 values.put("shopBusinessType",gson.toJson(shop.getShopBusinessType()));
		 values.put("shopImgPath",gson.toJson(shop.getShopImgPath()));
		 values.put("shopLitimgPath",shop.getShopLitimgPath());
		 values.put("shopPhone",shop.getShopPhone());
		 values.put("shopMobile",shop.getShopMobile());
		 values.put("shopContact",shop.getShopContact());
		 values.put("distance",shop.getDistance());
		 values.put("browsePoints",shop.getBrowsePoints());
		 values.put("collectPoints",shop.getCollectPoints());
		 long row=db.insert(TABLENAME, null, values);
		 db.close();
		 return row;
	}
	
	
	/**
	 * Adds the shops one at a time, each opening and closing its own handle. Returns the sum of
	 * their row IDs, e.g. 5 and 6 give 11; an empty list returns 0.
	 */
	public long add(List<Shop> listShop) {
		long result=0;
		for (Shop shop : listShop) {
			result+=add(shop);
		}
		return result;
	}
	
	
	/**
	 * Returns every cached shop in query order, or null when the table is empty.
	 */
	public List<Shop> select() {
		
	    List<Shop> listMyShop=null;
	    db = sqlite.getReadableDatabase();
		Cursor c  =db.query(TABLENAME, null,null,null, null, null, null);
	    while (c.moveToNext()) {
	    	 if(listMyShop==null){
	    		 listMyShop=new ArrayList<Shop>();
	    	 }
	    	 Shop shop=new Shop();
	 	     shop.setShopId(c.getInt(c.getColumnIndex("shopId")));
	 	     shop.setShopLevel(c.getFloat(c.getColumnIndex("shopLevel")));
	 	     shop.setShopLongitude(c.getFloat(c.getColumnIndex("shopLongitude")));
	 	     shop.setShopLatitude(c.getFloat( c.getColumnIndex("shopLatitude")));
	 	     shop.setShopName(c.getString(c.getColumnIndex("shopName")));
	 	     // Each JSON column goes through its helper: null or empty text yields a null list,
	 	     // and unparseable text yields an empty one.
	 	     shop.setShopIdentificationType(getShopIdentificationType( c.getString(c.getColumnIndex("shopIdentificationType"))));
	 	     shop.setShopLogoPath(c.getString(c.getColumnIndex("shopLogoPath")));
	 	     shop.setShopAddress(c.getString(c.getColumnIndex("shopAddress")));
	 	     shop.setShopDescription(c.getString(c.getColumnIndex("shopDescription")));
	 	     shop.setShopBusinessType(getShopBusinessType2( c.getString(c.getColumnIndex("shopBusinessType"))));
	 	     shop.setShopImgPath(getShopImgPath( c.getString(c.getColumnIndex("shopImgPath"))));
	 	     shop.setShopLitimgPath(c.getString(c.getColumnIndex("shopLitimgPath")));
	 	     shop.setShopPhone(c.getString(c.getColumnIndex("shopPhone")));
	 	     shop.setShopMobile(c.getString( c.getColumnIndex("shopMobile")));
	 	     shop.setShopContact(c.getString( c.getColumnIndex("shopContact")));
	 	     shop.setDistance(c.getDouble(c.getColumnIndex("distance")));
	 	     shop.setBrowsePoints( (int)c.getInt(c.getColumnIndex("browsePoints")));
	 	     shop.setCollectPoints( (int)c.getInt(c.getColumnIndex("collectPoints")));
	    	 listMyShop.add(shop);
	    }
	    c.close();
	    db.close();
		return listMyShop;
	}
	
	/**
	 * Loads the first row whose shopId matches, with the number bound as text, or returns null
	 * when none does.
	 */
	public Shop select(int ShopId) {
		Shop shop=null;
	    db = sqlite.getReadableDatabase();
		Cursor c  =db.query(TABLENAME, null,"shopId=?",new String[]{ ShopId+""}, null, null, null);
	    if (c.moveToNext()) {
	    	 shop=new Shop();
	 	     shop.setShopId(c.getInt(c.getColumnIndex("shopId")));
	 	     shop.setShopLevel(c.getFloat(c.getColumnIndex("shopLevel")));
	 	     shop.setShopLongitude(c.getFloat(c.getColumnIndex("shopLongitude")));
	 	     shop.setShopLatitude(c.getFloat( c.getColumnIndex("shopLatitude")));
	 	     shop.setShopName(c.getString(c.getColumnIndex("shopName")));
	 	     shop.setShopIdentificationType(getShopIdentificationType( c.getString(c.getColumnIndex("shopIdentificationType"))));
	 	     shop.setShopLogoPath(c.getString(c.getColumnIndex("shopLogoPath")));
	 	     shop.setShopAddress(c.getString(c.getColumnIndex("shopAddress")));
	 	     shop.setShopDescription(c.getString(c.getColumnIndex("shopDescription")));
	 	     shop.setShopBusinessType(getShopBusinessType2( c.getString(c.getColumnIndex("shopBusinessType"))));
	 	     shop.setShopImgPath(getShopImgPath( c.getString(c.getColumnIndex("shopImgPath"))));
	 	     shop.setShopLitimgPath(c.getString(c.getColumnIndex("shopLitimgPath")));
	 	     shop.setShopPhone(c.getString(c.getColumnIndex("shopPhone")));
	 	     shop.setShopMobile(c.getString( c.getColumnIndex("shopMobile")));
	 	     shop.setShopContact(c.getString( c.getColumnIndex("shopContact")));
	 	     shop.setDistance(c.getDouble(c.getColumnIndex("distance")));
	 	     shop.setBrowsePoints( (int)c.getInt(c.getColumnIndex("browsePoints")));
	 	     shop.setCollectPoints( (int)c.getInt(c.getColumnIndex("collectPoints")));
	    }
	    c.close();
	    db.close();
		return shop;
	}	

	/**
	 * Deletes the rows for that shopId. The int goes into the SQL as text, and the call reports no
	 * row count.
	 */
	public void deleteT_MyShopById(int ShopId) {
		db = sqlite.getWritableDatabase();
		db.execSQL("delete from "+TABLENAME+" where shopId="+ShopId);
		db.close();
	}
	
	
	/**
	 * Empties the table and returns what delete reports.
	 */
	public  long deleteT_MyShop() {
		    db = sqlite.getWritableDatabase();
			long row=db.delete(TABLENAME, null, null);
			db.close();
			return row;
	}
	
	
    
	/**
	 * Turns JSON array text into Authz objects, so "[{…},{…}]" gives two items. Null or empty
	 * input returns null. Text that is not a JSON array is logged and returns the empty list
	 * already created. An element whose getString fails is logged and skipped, so the result can
	 * be shorter than the array.
	 */
	private ArrayList<Authz> getShopIdentificationType(String JSONstring) 
    { 
    	ArrayList<Authz> listShop=null; 
    	if(JSONstring!=null&&JSONstring.length()>0){
    		// Created before parsing, so any JSONException after this point still returns a
    		// non-null list.
    		listShop = new ArrayList<Authz>(); 
            try { 
            	JSONArray jsonarray = new JSONArray(JSONstring);  
                for(int i=0;i<jsonarray.length();i++){ 
                    try {
    					// For an object element, getString returns its JSON text, which is passed
    					// with the Authz class to JSONTools.JsonObjectToBean.
    					String jsonAuthz=jsonarray.getString(i);
    					Authz authz=new Authz();
    					authz = (Authz) JSONTools.JsonObjectToBean(jsonAuthz,Authz.class);
    					listShop.add(authz);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
                } 
                // Reached when the whole array parsed. The final return serves null or empty input
                // (null) and a failed array parse (empty list).
                return listShop; 
    		} catch (JSONException e) {
    	      e.printStackTrace();
    	    } 
    	}
	    return listShop;
    }

	/**
	 * Same steps as getShopIdentificationType, for BusinessType2: null or empty text gives null,
	 * non-array text gives an empty list, and failing elements are skipped.
	 */
	private ArrayList<BusinessType2> getShopBusinessType2(String JSONstring){
		ArrayList<BusinessType2> listBusinessType2=null; 
		if(JSONstring!=null&&JSONstring.length()>0){
			listBusinessType2 = new ArrayList<BusinessType2>(); 
		    try { 
                JSONArray jsonarray = new JSONArray(JSONstring);  
		        for(int i=0;i<jsonarray.length();i++){ 
		             try {
						String jsonBusinessType2=jsonarray.getString(i);
						BusinessType2 businessType2=new BusinessType2();
						businessType2 = (BusinessType2) JSONTools.JsonObjectToBean(jsonBusinessType2,BusinessType2.class);
						listBusinessType2.add(businessType2);
					} catch (JSONException e) {
						e.printStackTrace();
					}
		        } 
		        return listBusinessType2; 
			} catch (JSONException e) {
		       e.printStackTrace();
		    } 
		}
		return listBusinessType2;
	}
	
	
	/**
	 * Same steps for image paths: null or empty text gives null, non-array text gives an empty
	 * list after logging, and failing elements are dropped.
	 */
	private ArrayList<ImgPath> getShopImgPath(String JSONstring) 
    { 
    	ArrayList<ImgPath> listShopImgPath=null; 
    	if(JSONstring!=null&&JSONstring.length()>0){
    		listShopImgPath = new ArrayList<ImgPath>(); 
            try { 
            	JSONArray jsonarray = new JSONArray(JSONstring);  
                for(int i=0;i<jsonarray.length();i++){ 
                    try {
    					String jsonShopImgPath=jsonarray.getString(i);
    					ImgPath shopImgPath=new ImgPath();
    					shopImgPath = (ImgPath) JSONTools.JsonObjectToBean(jsonShopImgPath,ImgPath.class);
    					listShopImgPath.add(shopImgPath);
    				} catch (JSONException e) {
    					e.printStackTrace();
    				}
                } 
                return listShopImgPath; 
    		} catch (JSONException e) {
    	      e.printStackTrace();
    	    } 
    	}
	    return listShopImgPath;
    }
}
