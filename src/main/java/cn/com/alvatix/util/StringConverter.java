/*
 * Lenient conversions between strings, numbers and dates: most methods return a default (0, false,
 * an empty string or null) instead of throwing when input is null or cannot be read. The last four
 * methods serve timed questions. getCurrentDateStrArray splits a Calendar into six text parts:
 * year, month, day, hour, minute and second. convertStrArrayToDateStr and getDataStr turn such an
 * array back into text, guided by the format held in a TimerQuestionInfo.
 */
package cn.com.alvatix.util;

import cn.com.alvatix.model.biz.BasicQuestionInfo;
import cn.com.alvatix.model.biz.TimerQuestionInfo;

import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * String转换类型
 * 
 */
public class StringConverter {

    /**
     * 判断String是否为null
     * @param str
     * @return
     */
    public static String nullOfString(String str) {
        // Maps null to an empty string; any other value, whitespace included, is returned
        // unchanged.
        if (str == null) {
            str = "";
        }
        return str;
    }
    /**
     * String 转换为 byte
     * @param value
     * @return
     */
    public static byte stringToByte(String value) {
        byte target = 0;
        try {
            // The text is not trimmed here, so " 5" fails to parse and yields 0. Null and values
            // outside -128 to 127 also yield 0.
            if (null != value)
                target = Byte.parseByte(value);
        } catch (Exception ex) {
        }
        return target;
    }

    /**
     * String转换为Boolean
     * @param value
     * @return
     */
    public static boolean stringToBoolean(String value) {
        boolean target = false;
        if (null != value) {
            // "1" and "0" are checked first. Any other text is true only when it equals "true"
            // ignoring case, so "yes" and null give false.
            if(value.equals("1")){
                target = true;
            }else if(value.equals("0")){
              target = false;
            }else{
                try {
                        target = Boolean.parseBoolean(value);
                } catch (Exception ex) {
                }
            }

        }
        return target;
    }

    /**
     * String转换为int
     * @param value
     * @return
     */
    public static int stringToInt(String value) {
        int target = 0;
        try {
            // Whitespace around the text is trimmed first. Null, non-numeric text or a value
            // outside the int range yields 0.
            if (null != value)
                target = Integer.parseInt(value.trim());
        } catch (Exception ex) {
        }
        return target;
    }

    /**
     * Follows the same rule as stringToInt, within the short range of -32768 to 32767.
     */
    public static short stringToShort(String value) {
        short target = 0;
        try {
            if (null != value)
                target = Short.parseShort(value.trim());
        } catch (Exception ex) {
        }
        return target;
    }

    /**
     * Trims, then parses; null or unreadable text yields 0.
     */
    public static double stringToDouble(String value) {
        double target = 0;
        try {
            if (null != value)
                target = Double.parseDouble(value.trim());
        } catch (Exception ex) {
        }
        return target;
    }

    public static String intToString(int value) {
        String tar = "";
        try {
            tar = String.valueOf(value);
        } catch (Exception e) {
        }
        return tar;
    }

    /**
     * Drops the fraction of the decimal text, so 1234.9 gives 1234 and -2.7 gives -2. NaN and
     * Infinity cannot be read as a number, so 0 is returned.
     */
    public static long doubleToLong(double value) {
        long tar = 0;
        try {
            tar = Long.parseLong(new BigDecimal(String.valueOf(value))
                    .toBigInteger().toString());
        } catch (Exception e) {
        }
        return tar;
    }

    public static int doubleToInt(double value) {
        int tar = 0;
        try {
            // Works like doubleToLong, but a whole part outside the int range fails to parse. So
            // 3.0E9 gives 0 rather than a wrapped value.
            tar = Integer.parseInt(new BigDecimal(String.valueOf(value))
                    .toBigInteger().toString());
        } catch (Exception e) {
        }
        return tar;
    }

    public static double longToDouble(long value) {
        double tar = 0;
        try {
            tar = Double.parseDouble(String.valueOf(value));
        } catch (Exception e) {
        }
        return tar;
    }

    public static int longToInt(long value) {
        int tar = 0;
        try {
            // Goes through text, so a value outside the int range gives 0 instead of wrapping:
            // 2147483648 gives 0.
            tar = Integer.parseInt(String.valueOf(value));
        } catch (Exception e) {
        }
        return tar;
    }

    public static long stringToLong(String value) {
        Long tar = new Long(0);
        try {
            // Unlike the other parsers this does not trim, so " 7" gives 0. Null also gives 0.
            tar = Long.valueOf(value);
        } catch (Exception e) {
        }
        return tar;
    }

    public static String longToString(long value) {
        String tar = "";
        try {
            tar = String.valueOf(value);
        } catch (Exception e) {
        }
        return tar;
    }
    /**
     * Date转换成为String
     * @param format
     * @return
     */
    public static String dateToString(Date format){
    	String result = null;
    	try {
			// Formats in the default time zone. On any failure it prints the stack trace and
			// returns null.
			SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			result=formatter.format(format);
		} catch (Exception e) {
			e.printStackTrace();
		}
    	return result;
    }
    /**
     * String转变成为date
     * @param value
     * @return
     */
    public static Date stringToDate(String value){
    	DateFormat format1 = new SimpleDateFormat("yyyy-MM-dd");
    	Date date1 = null;
    	try {
			// Reads only the date part. Text that does not start with a yyyy-MM-dd date prints a
			// stack trace and returns null. Parsing is lenient, so out-of-range fields roll over:
			// 2020-13-01 becomes a January 2021 date.
			date1 = format1.parse(value);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return date1; 
    }
    /**
     * 截取字符串
     * @param value
     * @param splits
     * @return
     */
	public static String subsetString(String value,String splits){
		// Null and empty input are returned as given; any other input is trimmed before the
		// search.
		if(value == null || "".equals(value)){
			return value;
		}else{
			value=value.trim();
		}
		if(value.contains(splits)){
			
		}else {
			return value;
		}
		// Keeps the text before the first occurrence, so "abc#def" with "#" gives "abc". An empty
		// splits matches at 0 and gives an empty string.
		int param = value.indexOf(splits);
		value = value.substring(0,param);
		return value;
	}
	
	public static String splitString(String targetStr,String splitFlag){
		// splitFlag is a regular expression, so a literal dot must be escaped. The last piece is
		// kept and every ".aspx" is removed from it: "a/b/Page.aspx" split on "/" gives "Page".
		String[] splitStr = targetStr.split(splitFlag);
		String resultStr = splitStr[splitStr.length-1];
		if(resultStr.contains(".aspx")){
			resultStr = resultStr.replace(".aspx","");
		}
		return resultStr;
	}

	/**
	 * 格式化日期
	 * @param calendar
	 * @return
	 */
	public static String[] getCurrentDateStrArray(Calendar calendar) {
		// 设置默认时间
		DecimalFormat df = new DecimalFormat("00");
		// Calendar.MONTH counts from 0, hence the +1. Each part except the year is padded to two
		// digits by the "00" pattern, so 5 March at 14:07:09 gives 03, 05, 14, 07 and 09.
		String[] timerStr = new String[]{
				new StringBuilder().append(calendar.get(Calendar.YEAR)).toString(),
				new StringBuilder().append(df.format(calendar.get(Calendar.MONTH ) + 1)).toString(),
				new StringBuilder().append(df.format(calendar.get(Calendar.DAY_OF_MONTH))).toString(),
				new StringBuilder().append(df.format(calendar.get(Calendar.HOUR_OF_DAY))).toString(),
				new StringBuilder().append(df.format(calendar.get(Calendar.MINUTE ))).toString(),
				new StringBuilder().append(df.format(calendar.get(Calendar.SECOND ))).toString(),
		};
		return timerStr;
	}

	/**
	 * 转换为日期String
	 * @param currentBasicQuestionInfo
	 * @param timeParts
	 * @return
	 */
	public static String convertStrArrayToDateStr(BasicQuestionInfo currentBasicQuestionInfo, String[] timeParts){
		String dateStr = "";
		if(timeParts==null || timeParts.length<=0)return dateStr;
		// The question info must be a TimerQuestionInfo, or this cast throws ClassCastException.
		// The format's YYYY, DD and hh are then turned into the SimpleDateFormat letters for
		// calendar year, day of month and 24-hour hour.
		TimerQuestionInfo timerQuestionInfo = (TimerQuestionInfo)currentBasicQuestionInfo;
		String resultTimeStrFormat = timerQuestionInfo.getFormat().replaceAll("YYYY", "yyyy")
				.replaceAll("DD", "dd").replaceAll("hh", "HH");
		SimpleDateFormat simpleDateFormatResult=new SimpleDateFormat(resultTimeStrFormat);
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy,MM,dd,HH,mm,ss");
		StringBuilder tempSb = new StringBuilder();
		for (String timePart : timeParts){
			tempSb.append(timePart).append(",");
		}
		// Drops the trailing comma so the joined text fits the six-field pattern. Parts 2020, 03,
		// 05, 14, 07, 09 with the format YYYY-MM-DD give 2020-03-05. An array with fewer than six
		// parts fails to parse, prints the stack trace and returns the empty result.
		tempSb.replace(tempSb.length()-1,tempSb.length(),"");
		try {
			dateStr = simpleDateFormatResult.format(simpleDateFormat.parse(tempSb.toString()));
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return dateStr;

	}

	/**
	 * 组装日期
	 * @param currentBasicQuestionInfo
	 * @param timerStr
	 * @return
	 */
	public static String getDataStr(BasicQuestionInfo currentBasicQuestionInfo, String[] timerStr) {
		TimerQuestionInfo timerQuestionInfo = (TimerQuestionInfo)currentBasicQuestionInfo;
		String resultTimeStrFormat = timerQuestionInfo.getFormat().replaceAll("YYYY", "yyyy")
				.replaceAll("DD", "dd").replaceAll("hh", "HH");
		StringBuilder sb = new StringBuilder();
		//resultTimeStr结构  yyyy-MM-ddTHH:mm:ss
		if(resultTimeStrFormat.contains("yyyy")||(resultTimeStrFormat.contains("MM")&&resultTimeStrFormat.contains("dd"))){
			sb.append(timerStr[0]).append("-");
		}else{
			sb.append("1899").append("-");
		}
		if(resultTimeStrFormat.contains("MM")){
			sb.append(timerStr[1]).append("-");
		}else{
			sb.append("12").append("-");
		}
		if(resultTimeStrFormat.contains("dd")){
			sb.append(timerStr[2]);
		}else{
			if(resultTimeStrFormat.contains("yyyy")&&resultTimeStrFormat.contains("MM")){
				sb.append("01");
			}else{
				sb.append("31");
			}
		}
		sb.append("T");
		if(resultTimeStrFormat.contains("HH")){
			sb.append(timerStr[3]).append(":");
		}else{
			sb.append("23").append(":");
		}
		if(resultTimeStrFormat.contains("mm")){
			sb.append(timerStr[4]).append(":");
		}else{
			sb.append("59").append(":");
		}
		if(resultTimeStrFormat.contains("ss")){

			String secondStr = timerStr[5];
			// Pads a single-digit second with a leading zero; every other slot is copied as given.
			if(secondStr.length()==1){
				secondStr = "0"+secondStr;
			}
			sb.append(secondStr);
		}else{
			sb.append("59");
		}
		return sb.toString();
	}

}
