/*
 * Answers area and count queries over one list of T_MyHouseRecord rows kept from construction. The
 * ID methods each pick the first record whose ID equals a fixed number from 1 to 14 and return its
 * area as text with two decimals. The type methods filter on type codes 0 to 5 and either sum
 * areas or count matches, and two more cover the whole list. Every call rescans the list, so
 * nothing is cached and calls may come in any order. Many method names match the map keys that M1
 * reads.
 */
package com.belvaro.utopgd.calculate;

import android.annotation.SuppressLint;

import com.belvaro.utopgd.model.T_MyHouseRecord;

import java.util.List;

/**
 * 得到每一个房间的面积
 *
 */
@SuppressLint("DefaultLocale")
public class HouseItemAcre {
	/**
	 * Held by reference, not copied, so records added or removed after construction show up in
	 * later results; a null list makes each method throw NullPointerException.
	 */
	List<T_MyHouseRecord> list;
	

	public HouseItemAcre(List<T_MyHouseRecord> list) {
		super();
		this.list = list;
	}

	/**
	 * Scans in list order and stops at the first record with ID 1, so with duplicate IDs only the
	 * first counts; if none matches, the value stays 0 and is formatted as zero. The same lookup
	 * repeats for IDs 2 through 14 in the methods below.
	 */
	public String ZHUWOValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==1) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		// String.format without a Locale uses the default locale, which sets the decimal
		// separator, and the class-level lint suppression covers this; an area of 12.5 prints as
		// 12.50.
		return String.format("%.2f", vlaue);
	}

	public String CIWOValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==2) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String KEWOValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==3) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String XIAOHAIWOFANGValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==4) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String LAORENWOFANGValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==5) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}
	
	public String KETINGValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==6) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String CANTINGValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==7) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String GGWSJValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==8) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String ZHUWOWSJValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==9) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String CIWOWSJValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==10) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String TINGYTValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==11) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);

	}

	public String CHUFANGYTValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==12) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String ZHUWOYTValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==13) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	public String CHUFANGValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getID()==14) {
				vlaue = myHouseRecord.getTheAcre();
				break;
			}
		}
		return String.format("%.2f", vlaue);
	}

	/**
	 * @return 类型为5的房间数
	 */
	public int WSJSValue(){
		int vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==5) {
				vlaue += 1;
			}
		}
		return vlaue;
	}

	/**
	 * @return wsj面积
	 */
	public int WSJValue(){
		// Sums type-5 areas as float and then truncates toward zero on return, so areas 3.7 and
		// 2.6 add to 6.3 and return 6, as an int rather than two-decimal text.
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==5) {
				vlaue += myHouseRecord.getTheAcre();
			}
		}
		return (int) vlaue;
	}
	/**
	 * @return 卫生间面积
	 */
	public String WSValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			// Type codes 2 and 3 both count, the same pair WSSValue counts, and each record is
			// added at most once because it has a single type.
			if (myHouseRecord.getTheType()==2||
					myHouseRecord.getTheType()==3) {
				vlaue += myHouseRecord.getTheAcre();
			}
		}
		return String.format("%.2f", vlaue);
	}
	/**
	 * @return kt面积
	 */
	public String KTValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			// Only type 0 is summed here, while KTSValue counts types 0 and 1 together; the type-1
			// area comes from CTValue.
			if (myHouseRecord.getTheType()==0) {
				vlaue += myHouseRecord.getTheAcre();
			}
		}
		return String.format("%.2f", vlaue);
	}
	/**
	 * @return ct面积
	 */
	public String CTValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==1) {
				vlaue += myHouseRecord.getTheAcre();
			}
		}
		return String.format("%.2f", vlaue);
	}
	/**
	 * @return cf面积
	 */
	public String CFValue(){
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==4) {
				vlaue += myHouseRecord.getTheAcre();
			}
		}
		return String.format("%.2f", vlaue);
	}
	
	
	/**
	 * @return 总面积
	 */
	public String TotalValue(){
		// Adds every record's area regardless of ID or type, so types outside 0 to 5 still count,
		// and an empty list gives zero.
		float vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			vlaue += myHouseRecord.getTheAcre();
		}
		return String.format("%.2f", vlaue);
	}
	
	/**
	 * @return 房间数
	 */
	public int FJSValue(){
		// Counts every record of any type, duplicates included.
		return list.size();
	}

	/**
	 * @return 卫生间数
	 */
	public int WSSValue(){
		int vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==2||
					myHouseRecord.getTheType()==3) {
				vlaue +=1;
			}
		}
		return vlaue;
	}
	
	/**
	 * @return 客厅,次厅数
	 */
	public int KTSValue(){
		int vlaue = 0; 
		for (T_MyHouseRecord myHouseRecord : list) {
			if (myHouseRecord.getTheType()==0||
					myHouseRecord.getTheType()==1) {
				vlaue +=1;
			}
		}
		return vlaue;
	}

}
