/*
 * Loads budget line items from T_HOUSE for a chosen grade, house type, style and set of content
 * types, turning each row into a DecorationProject. Both methods build the same SQL by string
 * concatenation and differ only in where the content type list comes from. Each runs the SQL
 * through BelvaroDb.Query and maps the rows field by field. Each returns null instead of an empty
 * list when the database is closed or nothing matches, so callers must check for null.
 */
package com.belvaro.utopgd.db;

import android.database.Cursor;

import com.belvaro.utopgd.model.DecorationProject;
import com.belvaro.utopgd.model.T_MyHouseRecord;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取家装预算的数据
 */
public class DBHouseOperator {
	
	/**
	 * 获取家装预算的数据
	 * @param db 数据库对象
	 * @param listMyHouseRecord 我的房屋信息
	 * @param houseSpce 房屋居住空间类型:1.大客厅2.小客厅
	 * @param houseType 房屋类型:1.两房2.三房3.复式2=>2,3,100线版0
	 * @param styleType 设计风格:1.简约.....2=>6,7  1=>1,7
	 * @param gradeType 档次:1.豪华 2.中档 3.经济：2=>2, 经济1=>3, 经济2=>4
	 * @return 预算数据
	 */
	static public ArrayList<DecorationProject> getDecorationProject(BelvaroDb db,List<T_MyHouseRecord> listMyHouseRecord, int houseSpce,int houseType,int styleType,int gradeType) {
		ArrayList<DecorationProject> arrDecorationProject = null;
		
		// The house type and style filters also admit 3 and 7, and a fixed suffix closes the
		// content list later. Example: gradeType 2, houseType 1, styleType 1, records with theType
		// 4 and 5, and houseSpce 1 give "...GradeType=2 and HouseType in (1,3) and StyleType in
		// (1,7) and ContentType in (4,5,7,9,10)".
		String sqltxt = "select * from T_HOUSE where GradeType=" + gradeType + 
				" and HouseType in (" + houseType + ",3) and StyleType in (" + styleType +",7) and ContentType in (" ;
		// Each record adds its type and a trailing comma, which the suffix below consumes; an
		// empty list leaves just the suffix, e.g. "in (7,9,10)", and a null list throws
		// NullPointerException.
		for(T_MyHouseRecord myHouseRecord : listMyHouseRecord) {
			int theType = myHouseRecord.getTheType();
			sqltxt += theType + ",";
		}
		// Any value other than 1 takes the second branch, so 0 or 3 behave like 2.
		if (houseSpce == 1) {// 1.大客厅
			sqltxt += "7,9,10)";
		} else {// 2.小客厅
			sqltxt += "7,8,10)";
		}
		// Query returns null when the database failed to open, which leaves the result null.
		Cursor cur = db.Query(sqltxt);
		if (cur != null)
		{
			int recordCount = cur.getCount();
			if (recordCount > 0)
			{
				arrDecorationProject = new ArrayList<DecorationProject>();
				
				cur.moveToFirst();
				// The loop is bounded by the row count and also stops if the cursor passes the
				// last row.
				for (int i = 0; i < recordCount; i++)
				{
					if (cur.isAfterLast() == true)
						break;
					
					int contentType = cur.getInt(cur.getColumnIndex("ContentType"));
					int isPrice = cur.getInt(cur.getColumnIndex("IsPrice"));
					int isFormula = cur.getInt(cur.getColumnIndex("IsFormula"));
					
					String projectName = cur.getString(cur.getColumnIndex("ProjectName"));
					String thePrice = cur.getString(cur.getColumnIndex("ThePrice"));
					String theUnit = cur.getString(cur.getColumnIndex("TheUnit"));
					String theFormula = cur.getString(cur.getColumnIndex("TheFormula"));
					String theDesc = cur.getString(cur.getColumnIndex("TheDesc"));
					
					DecorationProject entity = new DecorationProject();
					entity.setGradeType(gradeType);
					entity.setContentType(contentType);
					// House type and style come from the arguments, not the row, so a row matched
					// through HouseType 3 or StyleType 7 still carries the requested values.
					entity.setHouseType(houseType);
					entity.setStyleType(styleType);
					entity.setIsPrice(isPrice);
					entity.setIsFormula(isFormula);
					
					entity.setProjectName(projectName);
					entity.setThePrice(thePrice);
					entity.setTheUnit(theUnit);
					entity.setTheFormula(theFormula);
					entity.setTheDesc(theDesc);
					
					arrDecorationProject.add(entity);
					cur.moveToNext();
				}
				
				cur.close();
			}
		}
		
		return arrDecorationProject;
	}
	
	/**
	 * 获取家装预算的数据
	 * @param db 数据库对象
	 * @param theType 房屋内容类型
	 * @param houseSpce 房屋居住空间类型:1.大客厅2.小客厅
	 * @param houseType 房屋类型:1.两房2.三房3.复式2=>2,3,100线版0
	 * @param styleType 设计风格:1.简约.....2=>6,7  1=>1,7
	 * @param gradeType 档次:1.豪华 2.中档 3.经济：2=>2, 经济1=>3, 经济2=>4
	 * @return 预算数据
	 */
	static public ArrayList<DecorationProject> getDecorationProjectByItem(BelvaroDb db, int theType, int houseSpce,int houseType,int styleType,int gradeType) {
		ArrayList<DecorationProject> arrDecorationProject = null;
		
		// Same filters as getDecorationProject but with a single content type. Example: theType 4
		// and houseSpce 2 give "ContentType in (4,7,8,10)".
		String sqltxt = "select * from T_HOUSE where GradeType=" + gradeType + 
				" and HouseType in (" + houseType + ",3) and StyleType in (" + styleType +",7) and ContentType in (" + theType + "";
		sqltxt += ",";
		if (houseSpce == 1) {// 1.大客厅
			sqltxt += "7,9,10)";
		} else {// 2.小客厅
			sqltxt += "7,8,10)";
		}
		Cursor cur = db.Query(sqltxt);
		if (cur != null)
		{
			int recordCount = cur.getCount();
			if (recordCount > 0)
			{
				arrDecorationProject = new ArrayList<DecorationProject>();
				
				cur.moveToFirst();
				for (int i = 0; i < recordCount; i++)
				{
					if (cur.isAfterLast() == true)
						break;
					
					int contentType = cur.getInt(cur.getColumnIndex("ContentType"));
					int isPrice = cur.getInt(cur.getColumnIndex("IsPrice"));
					int isFormula = cur.getInt(cur.getColumnIndex("IsFormula"));
					
					String projectName = cur.getString(cur.getColumnIndex("ProjectName"));
					String thePrice = cur.getString(cur.getColumnIndex("ThePrice"));
					String theUnit = cur.getString(cur.getColumnIndex("TheUnit"));
					String theFormula = cur.getString(cur.getColumnIndex("TheFormula"));
					String theDesc = cur.getString(cur.getColumnIndex("TheDesc"));
					
					DecorationProject entity = new DecorationProject();
					entity.setGradeType(gradeType);
					entity.setContentType(contentType);
					entity.setHouseType(houseType);
					entity.setStyleType(styleType);
					entity.setIsPrice(isPrice);
					entity.setIsFormula(isFormula);
					
					entity.setProjectName(projectName);
					entity.setThePrice(thePrice);
					entity.setTheUnit(theUnit);
					entity.setTheFormula(theFormula);
					entity.setTheDesc(theDesc);
					
					arrDecorationProject.add(entity);
					cur.moveToNext();
				}
				
				cur.close();
			}
		}
		
		return arrDecorationProject;
	}
}
