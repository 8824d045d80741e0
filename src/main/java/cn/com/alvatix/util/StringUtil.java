/*
 * Checks strings against simple rules and regular expressions, and reads date text under a given
 * SimpleDateFormat pattern. isVerifyDateSucc drives the date path. It tries the pattern as given,
 * then a variant with single-letter month, day, hour, minute and second fields, checking each one
 * with formatDate. The first match goes to the private getDataStr, which produces a
 * yyyy-MM-ddTHH:mm:ss string with defaults for the fields the pattern lacks.
 */
package cn.com.alvatix.util;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/***
 * 字符串处理工具类
 */
public class StringUtil
{
    /**
     * 判断字符串是否为空
     * @param s 字符串
     * @return true 为空 false 非空
     */
    public static boolean isEmpty(String s)
    {
        boolean mark = false;
        // Text made only of whitespace counts as empty.
        if (s == null || s.trim().length() == 0)
        {
            mark = true;
        }
        return mark;
    }
    /**
     * 用户密码规则判断(只能输入字母或数字)
     * @param pwd 密码
     * @return true 合符规则 false 不符合规则
     */
    public static boolean isPwdMatchRule(String pwd)
    {
        if (pwd == null)
        {
            return false;
        }
        else
        {
            // matches() must cover the whole string, so an empty password fails, as does one
            // containing spaces or non-ASCII letters.
            String regex = "[A-Za-z0-9]+";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(pwd);
            return matcher.matches();
        }
    }
    /**
     * 匹配成功true
     * @param regular_express
     * @param inputValuestr
     * @return
     */
    public static boolean isVerifySucc(String regular_express,String inputValuestr){
        boolean flag = false;
        // A null or empty pattern accepts anything, even empty input. Otherwise null or empty
        // input fails, and the whole input must match. An invalid pattern throws
        // PatternSyntaxException.
        if(TextUtils.isEmpty(regular_express)){
            return true;
        }
        if(inputValuestr==null || "".equals(inputValuestr)){
            return false;
        }
        Pattern p = Pattern.compile(regular_express);
        Matcher m = p.matcher(inputValuestr);
        flag = m.matches();
        return flag;
    }

    /**
     * 判断字符是否为数字
     * @param numStr 待匹配的数字串
     * @return true 为数字 false 非数字
     */
    public static boolean isNumMatchRule(String numStr)
    {
        if (numStr == null)
        {
            return false;
        }
        else
        {
            // The whole string must match, so "12" and "12.5" pass while "12.55" fails.
            String regex = "^\\d+(.\\d)?$";
            Pattern pattern = Pattern.compile(regex);
            Matcher matcher = pattern.matcher(numStr);
            return matcher.matches();
        }
    }

    /**
     * 判断字符是否含有日期格式
     * @param returnExpress 返回的过滤字符
     * @param inputValuestr 待匹配的日期串
     * @return 组装后的日期串，不匹配时为空串，出错时为null
     */
    public static String isVerifyDateSucc(String returnExpress,String inputValuestr)
    {
        // Returns an empty string for empty input or when no pattern fits, and null when an
        // exception is thrown while reading.
        if(inputValuestr==null || "".equals(inputValuestr)){
            return "";
        }
        String dataValueStr = "";
        String tempStr = UtilsMethods.trimStr(inputValuestr);
        try
        {
            if(returnExpress!=null){
                String nowExpress = returnExpress;
                // String.replace changes every occurrence, so "yyyy-MM-dd" becomes "yyyy-M-d". The
                // strict pattern is tried first. For input 2020-3-5 it fails the round trip in
                // formatDate, the short pattern passes, and the result is 2020-03-05T00:00:00.
                String otherExpress = returnExpress.replace("MM", "M").replaceAll("dd", "d").replace("HH", "H").replace("mm", "m").replace("ss", "s");
                Date dateNow = formatDate(nowExpress, tempStr);
                Date dateOther = formatDate(otherExpress, tempStr);
                Calendar cld = GregorianCalendar.getInstance();
                if(dateNow!=null){
                    cld.setTime(dateNow);
                    dataValueStr = getDataStr(nowExpress,cld);
                }else if(dateOther!=null){
                    cld.setTime(dateOther);
                    dataValueStr = getDataStr(otherExpress,cld);
                }
            }
            return dataValueStr;
        }
        catch (Exception e)
        {
        }
        return null;
    }

    /**
     * 判断字符是否为日期
     * @param reExpress 指定的公式
     * @param inputStr 待匹配的日期字符串
     * @return date 为日期 null 非日期
     */
    public static Date formatDate(String reExpress,String inputStr){
        Date date = null;
        try
        {
            SimpleDateFormat sdf = new SimpleDateFormat(reExpress);
            date = sdf.parse(inputStr);
            // Parsing is lenient and ignores field widths, so the date is formatted back and must
            // equal the input. 2020-02-30 parses to 1 March and is rejected, as is 2020-3-5 under
            // yyyy-MM-dd. An invalid pattern throws IllegalArgumentException from the constructor,
            // which this method does not catch.
            if(inputStr.equals(sdf.format(date))){
                return date;
            }else{
                return null;
            }
        }
        catch (ParseException e)
        {
            return null;
        }
    }

    /**
     * 组装日期
     * @param expressStr
     * @param calendar
     * @return
     */
    private static String getDataStr(String expressStr, Calendar calendar)
    {
        StringBuilder sb = new StringBuilder();
        // Pattern letters are tested as single characters, so one M or d in the pattern is enough
        // to take that field. Missing fields default to year 1899 and month 12. The day defaults
        // to 01 when a month is given without a day, and to 30 otherwise. Each time field defaults
        // to 00.
        if(expressStr.contains("yyyy")){
            sb.append(new StringBuilder().append(calendar.get(Calendar.YEAR)).toString()).append("-");
        }else{
            sb.append("1899").append("-");
        }
        if(expressStr.contains("M")&&calendar.get(Calendar.MONTH)>=0){
            if(calendar.get(Calendar.MONTH)+1<10){
                sb.append("0"+(calendar.get(Calendar.MONTH)+1)).append("-");
            }else{
                sb.append(new StringBuilder().append(calendar.get(Calendar.MONTH ) + 1).toString()).append("-");
            }
        }else{
            sb.append("12").append("-");
        }
        if(expressStr.contains("d")&&calendar.get(Calendar.DAY_OF_MONTH)>0){
            if(calendar.get(Calendar.DAY_OF_MONTH)<10){
                sb.append("0"+calendar.get(Calendar.DAY_OF_MONTH));
            }else{
                sb.append(new StringBuilder().append(calendar.get(Calendar.DAY_OF_MONTH)).toString());
            }
        }else{
            if(expressStr.contains("M")&&!expressStr.contains("d")){
                sb.append("01");
            }else{
                sb.append("30");
            }
        }
        sb.append("T");
        // A zero value takes the same 00 path as an absent field, so the output is the same either
        // way.
        if(expressStr.contains("H") && calendar.get(Calendar.HOUR_OF_DAY)>0){
            if(calendar.get(Calendar.HOUR_OF_DAY)<10){
                sb.append("0"+calendar.get(Calendar.HOUR_OF_DAY)).append(":");
            }else{
                sb.append(new StringBuilder().append(calendar.get(Calendar.HOUR_OF_DAY)).toString()).append(":");
            }
        }else{
            sb.append("00").append(":");
        }
        if(expressStr.contains("m")&&calendar.get(Calendar.MINUTE)>0){
            if(calendar.get(Calendar.MINUTE)<10){
                sb.append("0"+calendar.get(Calendar.MINUTE)).append(":");
            }else{
                sb.append(new StringBuilder().append(calendar.get(Calendar.MINUTE )).toString()).append(":");
            }
        }else{
            sb.append("00").append(":");
        }
        if(expressStr.contains("s")&&calendar.get(Calendar.SECOND)>0){
            if(calendar.get(Calendar.SECOND)<10){
                sb.append("0"+calendar.get(Calendar.SECOND));
            }else{
                sb.append(new StringBuilder().append(calendar.get(Calendar.SECOND)).toString());
            }
        }else{
            sb.append("00");
        }
        return sb.toString();
    }
    @SuppressLint("SimpleDateFormat")
	public static long dateStringToLong(String time) throws ParseException {
		// 获取yyyy-MM-dd HH:mm:ss格式的时间戳表示
		DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");     
		// Parses in the default time zone and returns milliseconds since the epoch. Unreadable
		// text throws ParseException to the caller.
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(df.parse(time));
		return calendar.getTimeInMillis();
	}
}
