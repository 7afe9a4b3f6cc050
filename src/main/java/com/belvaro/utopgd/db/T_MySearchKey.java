/*
 * Keeps a history of search keywords in the T_MySearchKey table of TESTDB, each tagged with an
 * orderId. It reads back up to 20 distinct keywords, ordered by keyId from highest down. Like the
 * other table classes, every method gets a handle from SQLiteUtil, puts it in the shared db field,
 * and closes it before returning.
 */
package com.belvaro.utopgd.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.belvaro.utopgd.model.MySearchKey;

import java.util.ArrayList;
import java.util.List;

public class T_MySearchKey {
	
	private  final static int VERSION=1;
	private  final static String DBNAME="TESTDB";
	private final static String TABLENAME="T_MySearchKey";
	
	private SQLiteUtil sqlite;
	private SQLiteDatabase db;
	Gson gson;
	
	public T_MySearchKey(Context context){
		 sqlite = new SQLiteUtil(context, DBNAME);
		 gson=new Gson();
	}
	
	/**
	 * Writes only keyword and orderId; keyId is not set here. The result is insert's row ID, or -1
	 * on failure.
	 */
	public  long add(MySearchKey keywordId) {
		 db = sqlite.getWritableDatabase();
		 ContentValues values = new ContentValues();
		 values.put("keyword", keywordId.getKeyword());
         values.put("orderId", keywordId.getOrderId());
   		 long row=db.insert(TABLENAME, null, values);
		 db.close();
		 return row;
	}
	
	/**
	 * Sums the single-insert results rather than counting rows; an empty list gives 0.
	 */
	public long add(List<MySearchKey> listkeywordId) {
		long result=0;
		for (MySearchKey kw : listkeywordId) {
			result+=add(kw);
		}
		return result;
	}
	
	
	/**
	 * Returns at most 20 keywords stored with the given orderId, or null when there are none.
	 */
	public List<MySearchKey> select(int orderId) {
		
	    List<MySearchKey> listkeyword=null;
	    db = sqlite.getReadableDatabase();
        String strsql="select keyId,keyword,orderId  from "+TABLENAME+" where orderId="+orderId;
        // group by keyword collapses repeats so each keyword appears once. Its keyId is taken from
        // one of its rows, as SQLite picks a bare column, and that keyId sets the descending order
        // before limit keeps 20.
        strsql+=" group by keyword order by keyId desc limit 20";
	    Cursor sc = db.rawQuery(strsql, null);
	    while (sc.moveToNext()) {
	   	      if(listkeyword==null){
	    		 listkeyword=new ArrayList<MySearchKey>();
	    	  }
		      MySearchKey mykeyword=new MySearchKey();
	    	  mykeyword.setKeyId(sc.getInt(sc.getColumnIndex("keyId"))); 
	    	  mykeyword.setKeyword(sc.getString(sc.getColumnIndex("keyword"))); 
	    	  mykeyword.setOrderId(sc.getInt(sc.getColumnIndex("orderId"))); 
	    	  listkeyword.add(mykeyword);
	    }
	    sc.close();
	    db.close();
		return listkeyword;
	}
	
	/**
	 * Searches only rows with orderId 2, the keys the worker search stores; a null or empty
	 * keyword returns the latest 20 of them unfiltered.
	 */
	public List<MySearchKey> select(String keyword) {
		
	    List<MySearchKey> listkeyword=null;
	    db = sqlite.getReadableDatabase();
        String strsql="select keyId,keyword,orderId  from "+TABLENAME+" where orderId=2";
        String[] args=null;
        if(keyword!=null&&keyword.length()>0){
        	  // keyword is bound as a parameter
        	  strsql+=" and keyword like ?";
        	  // The % on both sides makes this a substring match, so "door" finds "oak door".
        	  // SQLite LIKE ignores ASCII case, and a % or _ inside the keyword also acts as a
        	  // wildcard.
        	  args=new String[]{"%"+keyword+"%"};
        }
        strsql+=" group by keyword order by keyId desc limit 20";
	    Cursor sc = db.rawQuery(strsql, args);
	    while (sc.moveToNext()) {
	   	      if(listkeyword==null){
	    		 listkeyword=new ArrayList<MySearchKey>();
	    	  }
		      MySearchKey mykeyword=new MySearchKey();
	    	  mykeyword.setKeyId(sc.getInt(sc.getColumnIndex("keyId"))); 
	    	  mykeyword.setKeyword(sc.getString(sc.getColumnIndex("keyword"))); 
	    	  mykeyword.setOrderId(sc.getInt(sc.getColumnIndex("orderId"))); 
	    	  listkeyword.add(mykeyword);
	    }
	    sc.close();
	    db.close();
		return listkeyword;
	}
	
	/**
	 * Clears the keyword history for every orderId and returns what delete reports.
	 */
	public  long deleteT_MyMySearchKey() {
	    db = sqlite.getWritableDatabase();
		long row=db.delete(TABLENAME, null, null);
		db.close();
		return row;
    }
	
}
