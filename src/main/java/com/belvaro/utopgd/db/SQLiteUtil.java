/*
 * Creates, upgrades and queries the app's local SQLite database through Android's
 * SQLiteOpenHelper. onCreate builds fourteen tables and onUpgrade drops the same fourteen before
 * calling onCreate again, so any version change wipes every stored row. The db field is filled in
 * onCreate and onOpen, and the raw-SQL helpers Query, ExcSQL, getData and getNumber all run
 * against it. The operator classes construct this helper with a database name and open it
 * themselves with getWritableDatabase or getReadableDatabase.
 */
package com.belvaro.utopgd.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class SQLiteUtil extends SQLiteOpenHelper{
	
	/**
	 * Schema version used by the two-argument constructor; SQLiteOpenHelper compares it with the
	 * version stored in the file, so raising it makes the next open run onUpgrade and rebuild
	 * every table empty.
	 */
	private static final int VERSION = 32;
	
	/**
	 * Handle shared by the raw-SQL helpers below; it is only set once onCreate or onOpen has run,
	 * so a getWritableDatabase or getReadableDatabase call must come before Query, ExcSQL, getData
	 * or getNumber.
	 */
	SQLiteDatabase db;

	/**
	 * Full constructor; a null factory makes SQLiteOpenHelper use its default cursors.
	 */
	public SQLiteUtil(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}
	
	/**
	 * Passes a null cursor factory and keeps the caller's version.
	 */
	public SQLiteUtil(Context context, String name,int version) {
		this(context, name, null, version);
	}
	
	/**
	 * Uses the class VERSION, so every helper built this way shares one schema version.
	 */
	public SQLiteUtil(Context context, String name) {
		this(context,name,VERSION);
	}

	/**
	 * Called by SQLiteOpenHelper only when the database file has no schema yet; it runs each
	 * CREATE TABLE in turn and keeps the handle for the query helpers.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		//创建用户数据库
		String createUserInfoTable ="CREATE TABLE T_UserInfo "
				+ "("
				+ "userID INTEGER PRIMARY KEY  NOT NULL,"
				+ "loginName VARCHAR,"
				+ "password VARCHAR,"
				+ "userLogo TEXT ,"
				+ "nickName VARCHAR,"
				+ "sex VARCHAR,"
				+ "villageName VARCHAR,"//小区
				+ "userAddress VARCHAR,"//地址
				+ "provinceName VARCHAR,"//省
				+ "cityName VARCHAR,"
				+ "areaName VARCHAR,"
				+ "provinceCode VARCHAR,"//省
				+ "cityCode VARCHAR,"
				+ "areaCode VARCHAR,"
				+ "userMobile VARCHAR,"
				+ "token VARCHAR"
				+ ")";
		// ID is INTEGER PRIMARY KEY, so it aliases the rowid and SQLite assigns the next value
		// whenever an insert leaves it out.
		String createSystemAnnouncement = "CREATE TABLE T_SystemAnnouncement " +
				"("+
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"updateTime VARCHAR," +
				"announcementState INTEGER"+
				")";
		// Log rows hold their creation date as text, not as a numeric time.
		String createLog = "CREATE TABLE T_Log " +
				"("+
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"message VARCHAR,"+
				"operateType VARCHAR," +
				"createDate VARCHAR"+
				")";
		// ID is supplied by callers here, so inserting an ID that already exists breaks the
		// primary key.
		String createOperateType = "CREATE TABLE T_OperateType " +
				"("+
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				" name VARCHAR"+//operate type name
				")";
		
		/* table:T_MyHouseRecord */
		String createMyHouseRecord = "CREATE TABLE T_MyHouseRecord " +
				"("+
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"theAcre FLOAT," +
				"theType INTEGET DEFAULT (null) ," +
				" theDesc VARCHAR"+
				")";
		
		/*table:T_MyPointRecord*/
		String createMyPointRecord = "CREATE TABLE T_MyPointRecord " +
				"("+
				"ID INTEGER PRIMARY KEY  NOT NULL ," +
				"recordID INTEGER," +
				"theType INTEGET DEFAULT (null)" +
				")";
		
		/* table:T_MyKnowLedge*/
		String createMyKnowledge="CREATE TABLE T_MyKnowLedge "+
		"("+
		"knowledgeID INTEGER,"+
		"knowledgeTitle VARCHAR,"+
		"knowledgeDescription VARCHAR,"+
		"knowledgeLogoPath VARCHAR ,"+
		" knowledgeInfoPath VARCHAR"+
		")";
		
		/*T_MyShop*/
		String createMyShop="CREATE TABLE T_MyShop "+
		"("+
		"shopId INTEGER,"+
		"shopLevel float,"+
		"shopLongitude float,"+
		"shopLatitude float,"+
		"shopName VARCHAR,"+
		"shopIdentificationType VARCHAR,"+
		"shopLogoPath VARCHAR,"+
		"shopAddress VARCHAR,"+
		"shopDescription VARCHAR,"+
		"shopBusinessType VARCHAR,"+
		"shopImgPath VARCHAR,"+
		"shopLitimgPath VARCHAR,"+
		"shopPhone VARCHAR,"+
		"shopMobile VARCHAR,"+
		"shopContact VARCHAR,"+
		"distance FLOAT,"+
		"browsePoints INTEGER,"+
		"collectPoints INTEGER"+
		")";
		
		/*T_MyRenderings*/
		String createMyRenderings="CREATE TABLE T_MyRenderings "+
		"("+
		"id INTEGER,"+
		"rendreingsPath VARCHAR,"+
		"imagePath VARCHAR,"+
		"designerName VARCHAR,"+
		"designerImagePath VARCHAR,"+
		"rendreingsHeight INTEGER,"+
		"designerID INTEGER,"+
		"browserNum INTEGER,"+
		"collectionNum INTEGER,"+
		"choiceType INTEGER,"+
		"collectionName VARCHAR,"+
		"doorModel VARCHAR,"+
		"buildingArea float,"+
		"price float,"+
		"frameName VARCHAR,"+
		"description VARCHAR,"+
		"shareUrl VARCHAR"+
		")";
		
		
		/*T_MyDesigner*/
		String createMyDesigner="CREATE TABLE T_MyDesigner "+
		"("+
		"designerID INTEGER,"+
		"designerIconPath VARCHAR,"+
		"designerName VARCHAR,"+
		"designerIsAuthent VARCHAR,"+
		"designerExperience VARCHAR,"+
		"designerAddress VARCHAR,"+
		"designerDesc VARCHAR,"+
		"designerImagesPath VARCHAR,"+
		"designerCollectivePics VARCHAR,"+
		"designerPhoneNum VARCHAR,"+
		"designerMobileNum VARCHAR,"+
		"designerWorks VARCHAR,"+
		"designerLevel VARCHAR,"+
		"browsePoints INTEGER,"+
		"collectPoints INTEGER,"+
		"state INTEGER"+
		")";
		
		/*T_MyForeman*/
		String createMyForeman="CREATE TABLE T_MyForeman "+
		"("+
		"foremanId INTEGER,"+
		"nickName VARCHAR,"+
		"foremanIconPath VARCHAR,"+
		"foremanExperience VARCHAR,"+
		"address VARCHAR,"+
		"foremanLevel float,"+
		"foremanAuthzs VARCHAR,"+
		"foremanDesc VARCHAR,"+
		"foremanImagesPath VARCHAR,"+
		"collectPoints INTEGER,"+
		"browsePoints INTEGER,"+
		"foremanMobile VARCHAR"+
		")";
		
		/*T_MySupervisor*/
		String createMySupervisor="CREATE TABLE T_MySupervisor "+
		"("+
		"supervisorId INTEGER,"+
		"supervisorLogoUrl VARCHAR,"+
		"nickName VARCHAR,"+
		"authzs VARCHAR,"+
		"experience VARCHAR,"+
		"address VARCHAR,"+
		"supervisorLevel float,"+
		"collectPoints INTEGER,"+
		"browsePoints INTEGER,"+
		"description VARCHAR,"+
		"phoneNo VARCHAR,"+
		"mobileNo VARCHAR,"+
		"supervisorImagesPath VARCHAR,"+
		"supervisorWorks VARCHAR"+
		")";
		
		/*T_MyWorker*/
		String  createMyWorker="CREATE TABLE T_MyWorker "+
		"("+
		"workerId INTEGER,"+
		"nickName VARCHAR,"+
		"workerIconPath VARCHAR,"+
		"workerLevel FLOAT,"+
		"authentication VARCHAR,"+
		"workingInfo VARCHAR,"+
		"address VARCHAR,"+
		"phoneNumber VARCHAR,"+
		"jobScopeName VARCHAR,"+
		"workerImgPath VARCHAR,"+
		"workerLongitude FLOAT,"+
		"workerLatitude FLOAT,"+
		"distance DOUBLE,"+
		"browsePoints INTEGER,"+
		"collectPoints INTEGER"+
		")";
		
		// The search-key table keeps an explicit orderId column alongside its keyId primary key.
		String createSearchKey = "CREATE TABLE T_MySearchKey " +
		"("+
		"keyId INTEGER PRIMARY KEY NOT NULL," +
		"keyword VARCHAR,"+
		"orderId INTEGER"+
		")";
		
		// None of these statements refers to another table, so the order of creation has no
		// dependency; a failing statement throws and aborts the remaining ones.
		db.execSQL(createUserInfoTable);
		db.execSQL(createSystemAnnouncement);
		db.execSQL(createLog);
		db.execSQL(createOperateType);
		db.execSQL(createMyHouseRecord);
		db.execSQL(createMyPointRecord);

		db.execSQL(createMyKnowledge);
		
		db.execSQL(createMyShop);
		
		db.execSQL(createMyDesigner);
		db.execSQL(createMyRenderings);
		
		db.execSQL(createMySupervisor);
		db.execSQL(createMyForeman);
		db.execSQL(createMyWorker);
		db.execSQL(createSearchKey);
		// Stored here as well as in onOpen so the raw-SQL helpers work in the same session in
		// which the schema was first built.
		this.db = db ;
	}

	/**
	 * The old and new version numbers are ignored: every table is dropped and recreated, whatever
	 * the step between versions.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVerison, int newVerison) {
		// IF EXISTS keeps the drop from failing when a table was never created under an older
		// schema.
		db.execSQL("DROP TABLE IF EXISTS T_UserInfo");
		db.execSQL("DROP TABLE IF EXISTS T_SystemAnnouncement");
		db.execSQL("DROP TABLE IF EXISTS T_Log");
		db.execSQL("DROP TABLE IF EXISTS T_OperateType");
		db.execSQL("DROP TABLE IF EXISTS T_MyHouseRecord");
		db.execSQL("DROP TABLE IF EXISTS T_MyPointRecord");

		db.execSQL("DROP TABLE IF EXISTS T_MyKnowLedge");
		
		db.execSQL("DROP TABLE IF EXISTS T_MyShop");
		
		db.execSQL("DROP TABLE IF EXISTS T_MyRenderings");
		
		db.execSQL("DROP TABLE IF EXISTS T_MyDesigner");
		
		
		db.execSQL("DROP TABLE IF EXISTS T_MyForeman");
		db.execSQL("DROP TABLE IF EXISTS T_MySupervisor");
		db.execSQL("DROP TABLE IF EXISTS T_MyWorker");

		db.execSQL("DROP TABLE IF EXISTS T_MySearchKey");
		// Rebuilds the fourteen tables empty, matching the list dropped above.
		onCreate(db);	
	}

	/**
	 * Runs on every open, after any create or upgrade, so the shared handle always points at the
	 * database just opened.
	 */
	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		this.db = db;
	}

	@Override
	public synchronized void close() {
		super.close();
	}
	
	/**
	 * Runs the text as given with no bound arguments; the caller owns the returned cursor and must
	 * close it.
	 */
	public Cursor Query(String sqltxt){
		Cursor cur = db.rawQuery(sqltxt, null);
		return cur ;
	}
	
	/**
	 * Executes one statement that returns no rows; it throws on SQL errors.
	 */
	public void ExcSQL(String sqltxt){
		db.execSQL(sqltxt);
	}
	//Get single value
	public String getData(String sqltxt){
		// Returns the first column of the first row as text, or "" when the query yields no rows;
		// an SQL NULL in that cell comes back as null.
		String rlt = "";
		Cursor cursor =db.rawQuery(sqltxt,null);
		if (cursor.moveToFirst()) {
			rlt = cursor.getString(0);      
	    }
		// The cursor is closed here because only the extracted string leaves the method.
		cursor.close();
		return rlt ;
	}
	//get the count number
	public int getNumber(String sqltxt){
		String rlt = getData(sqltxt) ;
		// Maps null or "" to 0 and otherwise parses an int; for example "SELECT COUNT(*) FROM
		// T_Log" giving "7" returns 7, while text such as "3.5" makes parseInt throw
		// NumberFormatException.
		return (rlt == null || rlt.equals("")) ? 0 : Integer.parseInt(rlt);
		
	}
}
