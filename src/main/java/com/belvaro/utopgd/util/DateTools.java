/*
 * Static helpers that convert between epoch milliseconds, Date objects and date strings in fixed
 * SimpleDateFormat patterns, and that turn time gaps into display text such as relative-day names
 * or how-long-ago labels. Each call builds its own formatter in the device's default time zone and
 * locale, so no formatter state is shared between callers. Parsing helpers expect input matching
 * the pattern they build; the yyyy-MM-dd form that getCurrentDate produces is also what
 * getDateDetail and dayForWeek parse.
 */
package com.belvaro.utopgd.util;

import android.util.Log;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**   
 * 页面名：DateTools.java
 */
public class DateTools {
	private static final long SECOND = 1 * 1000;

	private static final long MINUTE = 60 * 1000;

	private static final long HOUR = 60 * 60 * 1000;

	/**
	 * 86,400,000 ms, small enough for int arithmetic; getRemainingDays and getDateDetail divide by
	 * it to count whole days.
	 */
	private static final long DAY = 24 * 60 * 60 * 1000;

	

	public static final String FRIDAY = "星期五";

	public static final String SATURDAY = "星期六";

	public static final String SUNDAY = "星期日";

	/**
	 * 显示的文本
	 */
	public static final String MONDAY = "星期一";

	public static final String TUESDAY = "星期二";

	public static final String WEDNESDAY = "星期三";
	public static final String THURSDAY = "星期四";
	/**
	 * Labels chosen by showDateDetail for day offsets 0, -1 and +1; BEFORE_YESTERDAY and
	 * AFTER_TOMORROW cover -2 and +2.
	 */
	public static final String TODAY = "今天";
	public static final String YESTERDAY = "昨天";
	public static final String TOMORROW = "明天";

	public static final String BEFORE_YESTERDAY = "前天";

	public static final String AFTER_TOMORROW = "后天";

	/**
	 * 获取指定时间的两天后的Long值，精确到23:59:59
	 * 
	 * @param pTime
	 *            需要加两天的时间
	 * @return
	 */
	public static long get2DaysLaterTime(long pTime) {
		Date date = new Date(pTime);
		// Moves the clock to 23:59:59 on the same local day while keeping pTime's milliseconds,
		// then adds 172,800,000 ms, so an input at 10:15 ends at 23:59:59 two days later.
		date.setHours(23);
		date.setMinutes(59);
		date.setSeconds(59);
		return date.getTime() + 2 * 24 * 60 * 60 * 1000;
	}

	/**
	 * 按指定格式转换日期
	 */
	public static String getFormatDateTime(Date pDate, String format) {
		 SimpleDateFormat sdf = new SimpleDateFormat(format);
		return sdf.format(pDate);
	}

	
	  /**
     * 毫秒转yyyy-MM-dd日期格式
     */
    public static String getFormatDate(long pTimeMillis) {
        return getFormatDateTime(new Date(pTimeMillis), "yyyy-MM-dd");
    }
    /**
     * 毫秒转指定格式的时间
     */
    public static String getFormatDate(long pTimeMillis,String time) {
    	Date date = new Date(pTimeMillis);
        return getFormatDateTime(date, time);
    }

	/**
	 * 获取当前日期字符串，格式为yyyy-MM-dd。如："2009-02-18"
	 * 
	 * @return 当前日期字符串
	 */
	public static String getCurrentDate() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd");
	}

	/**
	 * 获取当前日期时间字符串，格式为yyyy-MM-dd HH:mm:ss。如："2009-02-18 08:08:08"
	 * 
	 * @return 当前日期时间字符串
	 */
	public static String getCurrentDateTime() {
		return getFormatDateTime(new Date(), "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 获取剩余天数
	 * 
	 * @param pEndTimeMillis
	 *            结束日期毫秒数
	 * @return
	 */
	public static int getRemainingDays(long pEndTimeMillis) {
		long currentTimeMillis = System.currentTimeMillis();
		long reduce = pEndTimeMillis - currentTimeMillis;
		// Returns whole days rounded down, and only when more than a full day remains: 36 hours
		// left gives 1, while exactly 24 hours or a time already past gives 0.
		if (reduce > DAY) {
			return (int) (reduce / DAY);
		} else {
			return 0;
		}
	}

	/**
	 * 将2009-02-03类型的string转long
	 * 
	 * @param re_time
	 * 
	 * @return
	 */
	public static long stringDatetoLong(String re_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy-MM-dd");
		Date temp = null;
		try {
			// The input must match yyyy-MM-dd; parsing stops at the end of the pattern, so
			// trailing text after the day is ignored.
			temp = datetemp.parse(re_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return temp.getTime();
	}
	/**
	 * 将2009-02-03 18:31:29类型的string转long
	 * 
	 * @param re_time
	 * @return
	 */
	public static long stringDatetotwoLong(String re_time) {
		// Same as stringDatetoLong, but the input must also carry an HH:mm:ss time.
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date temp = null;
		try {
			temp = datetemp.parse(re_time);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return temp.getTime();
	}

	/**
	 * 将LONG时间转为String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("HH:mm");
		String str_time = "";
		try {
			// The Long argument is unboxed inside the try, so a null is caught and yields an empty
			// string. The other Long-taking formatters below behave the same way.
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String LongAllDatetoString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("HH:mm:ss");
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoCalenderString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoCalendergdString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy.MM.dd");
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoCalenderTwoString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy-MM-dd HH:mm");
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoCalenderdeyString(Long get_time) {
		SimpleDateFormat datetemp = new SimpleDateFormat("MM-dd HH:mm");
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	
	
	/**
	 * 将LONG时间转为calender String
	 * 
	 * @param get_time
	 * @return
	 */
	public static String longDatetoCalendertoString(long get_time) {
		// Takes a primitive long, so unlike the Long variants above there is no null case.
		SimpleDateFormat datetemp = new SimpleDateFormat("yyyy-MM-dd");	
		String str_time = "";
		try {
			str_time = datetemp.format(new Date(get_time));
		} catch (Exception e) {
			e.printStackTrace();
		}
		return str_time;
	}
	  /**
  * 获取两个时间间隔的显示文本
  * @param currentTime
  * @param comparedTime
  * @return
  */
	public static String getDistanceTime(long currentTime,
			long comparedTime) {
		
		Date one = new Date(currentTime);
		Date two = new Date(comparedTime);
		long time1 =one.getTime();
		long time2 = two.getTime();
		long diff;
			diff = Math.abs(time1 - time2);
		String needTime="";
		// Math.abs makes argument order irrelevant, and the gap splits into whole days, leftover
		// hours and leftover minutes; 3 h 25 min gives day 0, hour 3, min 25, so the hours-ago
		// text.
		long day = diff / (24 * 60 * 60 * 1000);
		long hour = (diff / (60 * 60 * 1000) - 24 * day);
		long min = ((diff / (60 * 1000)) - 24 * day * 60 - 60 * hour);
		// Five or more days gives a fixed several-days-ago text, 1 to 4 days gives N days ago,
		// then N hours ago, then N minutes ago from 10 minutes upward. 3 to 9 minutes gives the
		// just-now text, and 0 to 2 minutes gives the now text.
		if(day>=5){
			needTime ="数天前";
		} else if(day>=1){
			needTime =day+"天前";
		} else if(hour>=1){
			needTime =hour+"小时前";
		} else if(min>=10){
			needTime =min+"分钟前";
		} else if(min>2){
			needTime ="刚刚";
		} else {
			needTime ="现在";
		}

		return needTime;
	}
	
	/**
	  * 两个时间间隔不少于5分钟返回1，否则返回0
	  * @param currentTime
	  * @param comparedTime
	  * @return
	  */
		public static int getDistanceTwoTime(long currentTime,
				long comparedTime) {
			
			Date one = new Date(currentTime);
			Date two = new Date(comparedTime);
			long time1 =one.getTime();
			long time2 = two.getTime();
			long diff;
				diff = Math.abs(time1 - time2);
			int needTime=0;
			long day = diff / (24 * 60 * 60 * 1000);
			long hour = (diff / (60 * 60 * 1000) - 24 * day);
			long min = ((diff / (60 * 1000)) - 24 * day * 60 - 60 * hour);
			// Returns 1 once the gap reaches five whole minutes or any larger unit, otherwise 0; a
			// gap of 4 min 59 s has min 4 and returns 0.
			if(day>=5){
				needTime =1;
			} else if(day>=1){
				needTime =1;
			} else if(hour>=1){
				needTime =1;
			} else if(min>=5){
				needTime =1;
			} else if(min>2){
				needTime =0;
			} else {
				needTime =0;
			}

			return needTime;
		}
	/**
	 * 按相差天数获得显示的日期文本，超出前后两天时返回原日期字符串
	 * 
	 * @param xcts
	 * @param target
	 * @param dateStr
	 * @return
	 */
	private static String showDateDetail(int xcts, Calendar target,
			String dateStr) {

		String showDate = dateStr;
		// Offsets from -2 to 2 map to the relative-day labels; any other offset returns dateStr
		// unchanged.
		switch (xcts) {
		case -2:
			showDate = BEFORE_YESTERDAY;
			break;
		case -1:
			showDate = YESTERDAY;
			break;
		case 0:
			showDate = TODAY;
			break;
		case 1:
			showDate = TOMORROW;
			break;
		case 2:
			showDate = AFTER_TOMORROW;
			break;
		default:

			break;
		}

		return showDate;
	}

	/**
	 * 获取显示的日期字符串
	 * 
	 * @param dateStr
	 * @return
	 */
	public static String getDateDetail(String dateStr) {

		Calendar today = Calendar.getInstance();
		Calendar target = Calendar.getInstance();
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			// Both calendars are built from yyyy-MM-dd strings, so each holds local midnight of
			// its day before the difference is taken.
			today.setTime(df.parse(DateTools.getCurrentDate()));
			today.set(Calendar.HOUR, 0);
			today.set(Calendar.MINUTE, 0);
			today.set(Calendar.SECOND, 0);

			target.setTime(df.parse(dateStr));
			target.set(Calendar.HOUR, 0);
			target.set(Calendar.MINUTE, 0);
			target.set(Calendar.SECOND, 0);
		} catch (ParseException e) {

			e.printStackTrace();
			// An unparseable dateStr returns null rather than the original string.
			return null;
		}

		// Dividing by DAY gives the signed whole-day offset, so the next date gives 1 and shows
		// TOMORROW.
		int xcts = (int) ((target.getTimeInMillis() - today.getTimeInMillis()) / DAY);
		String dateStr2 = DateTools.showDateDetail(xcts, target, dateStr);

		return dateStr2;
	}
	

	/**
    * 如果第一个日期在第二个日期之前，返回true
    * @param date1
    * @param date2
    * @return
    */
    public  boolean isDateBefore(String date1,String date2)
    {
       try{
           // Uses the locale's default date-time style, so both strings must be written in that
           // style. A string it cannot parse makes the result false. Unlike the rest of the class,
           // this is an instance method.
           DateFormat df = DateFormat.getDateTimeInstance();
           return df.parse(date1).before(df.parse(date2));
       }catch(ParseException e)
       {
           return false;
       }
    }
    /**
     * 如果currentTime在startTime之后，返回true
     * @param currentTime
     * @param startTime
     * @return
     */
     public static boolean compareDateTime(String currentTime,String startTime)
     {
     	 boolean isFirstBig = false;
     	DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//设置时间格式
     	Date date1 = null;
			try {
				date1 = dateFormat.parse(currentTime);
				 Date date2 = dateFormat.parse(startTime);
				// Only a strictly later currentTime returns true; equal times, or either string
				// failing the yyyy-MM-dd HH:mm pattern, leave the result false.
				if(date1.getTime()> date2.getTime())
	               {
	                  System.out.println("M1--date1在date2后");
	                  isFirstBig = true;
	               }
	              else if(date1.getTime()< date2.getTime() )
	              {
	                  System.out.println("M1--date1在date2前");
	                  isFirstBig = false;
	              }
			} catch (Exception e) {
			}
    
          return isFirstBig;
     }
	 /**
	  * 获取当前毫秒数
	  * @return
	  */
	public static long getCurrentTime() {
		 
		Date date = new Date();
		
		return date.getTime();
	}
	
	/**
	 * 显示前一天的时间
	 */
	public static String geYesterday() {
		Date date = new Date();
		long time = date.getTime();
		// Subtracts exactly 86,400,000 ms from now and formats the result as yyyy-MM-dd HH:mm:ss.
		long vtime = 24*60*60*1000;
		time = time-vtime;
		Date as = new Date(time);
		SimpleDateFormat matter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	    String time1 = matter1.format(as);
	    System.out.println(time1);
	    return time1;
	}
	/**
	 * 得到星期几
	 * @param pTime
	 * @return
	 */
   public static int dayForWeek(String pTime){
              int dayForWeek=0;   
              java.text.SimpleDateFormat format = new java.text.SimpleDateFormat("yyyy-MM-dd");   
              java.util.Calendar c = java.util.Calendar.getInstance();   
              try {
                          c.setTime(format.parse(pTime));
              } catch (ParseException e) {
                          e.printStackTrace();
              }   
              // Calendar numbers Sunday 1 and Monday 2, so this maps Monday to 1 through Saturday
              // to 6, and Sunday to 7. If pTime fails to parse, c keeps the current date and its
              // weekday is returned.
              if(c.get(Calendar.DAY_OF_WEEK) == 1){   
                          dayForWeek = 7;   
              }else{   
                          dayForWeek = c.get(Calendar.DAY_OF_WEEK) - 1;   
              }   
              return dayForWeek;   
  } 
   
  public static String getSelectDate(int year,int month,int day){
	    String mMonth="";
	    String mDay="";
		mMonth+=month;
		mDay+=day;
		// Zero-pads single-digit values, so month 3 and day 12 give 03 and 12. The month is used
		// exactly as passed, and the time part is always midnight.
		if(month<10){
			mMonth="0"+mMonth;
		}
		if(day<10){
			mDay="0"+mDay;
		} 		   
		String date=year+"-"+mMonth+"-"+mDay+" "+"00:00:00" ;
		return date; 
  }
  /**
   * 从指定日期起，查找第一个星期几在days中的日期（0表示星期一，6表示星期日）
   */
  public static Date getMyDate(Date date,int[] days){
	  SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
	  for(int i=0;i<days.length;i++){
		  Log.e("wdsun", "dirFile.getAbsolutePath()=days[i]="+days[i]);
	  }
	  Calendar cal = Calendar.getInstance();  
      cal.setTime(date); 
      boolean isFind=false;
      // Checks the start date first and then each following day, returning the first whose weekday
      // is in days; days must hold at least one value from 0 to 6 for the loop to end.
      while(true){
    	  if(isFind){
    		  break;
    	  }
    	  // Converts Calendar's Sunday-is-1 numbering to the Monday-is-0 through Sunday-is-6
    	  // scheme that days uses.
    	  int w = cal.get(Calendar.DAY_OF_WEEK) - 1;  
    	  	if (w <= 0) {  
    	  		w = 7;  
    	  	}  
    	  	w=w-1;
    	  for(int i=0;i<days.length;i++){
    		  if(w==days[i]){
    			  isFind=true;
    			  date=cal.getTime();
    			  break;
    		  }
    	  }
    	  cal.add(Calendar.DAY_OF_MONTH, 1);
		  cal.setTime(cal.getTime()); 
      }
	  return date; 
	  }
}
