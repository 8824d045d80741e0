/*
 * Builds form POST requests for the server. For signed calls it adds a Key digest, an OS flag and
 * a timestamp to the parameters. The signed overload gives the request no body and only adds to
 * pairs, which the caller must still encode. The other overload URL-encodes pairs as UTF-8 into
 * the body.
 */
package cn.com.alvatix.util;

import android.content.Context;
import android.text.TextUtils;

import cn.com.alvatix.activity.socialspace.CommunityFromToolBoxActivity;
import cn.com.alvatix.model.UnifiedStoreModel;

import java.io.UnsupportedEncodingException;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

public class HttpPostGetter {
	
	 /**
	  * Key is the MD5 of prefix + subsetString(userName, "@") + current second + splitString(url,
	  * "/") + "2". The prefix is the trimmed name length padded with zeros for an "Auth" url with
	  * a name, or when there is no passport id. Otherwise it is three characters of the passport
	  * id, or "000" when there is neither.
	  */
	 public static HttpPost getHttpPost(Context context , List<NameValuePair> pairs,String url,String userName){
		
		StringBuilder builder = new StringBuilder();
		String urlConvert = StringConverter.splitString(url, "/");
		HttpPost    hp = new HttpPost(url);
		// The passport id comes from stored info, or from the static model in
		// CommunityFromToolBoxActivity when none is stored. It stays "" when neither has user
		// info.
		UnifiedStoreModel  unifiedModel =SharedPreferencesUtil.getUnifyInfo(context);
		if(unifiedModel ==null){
			unifiedModel= CommunityFromToolBoxActivity.unifyModel;
		}
		String userPassportId ="";
		if(unifiedModel!=null && unifiedModel.userFullInfo!=null){
			userPassportId =unifiedModel.userFullInfo.UserPassportId;
		}
		if((!TextUtils.isEmpty(url) && "Auth".equals(urlConvert)) && !TextUtils.isEmpty(userName)){
			// Lengths 10 to 99 get one "0" (15 gives "150") and lengths 1 to 9 get "00" (7 gives
			// "700"). Anything else is used as is (0 gives "0", 120 gives "120").
			int  uNameLength = userName.trim().length();
			if(uNameLength<100 && uNameLength>=10){
				builder.append(uNameLength).append("0");	
			}else if(uNameLength>0 && uNameLength<10){
				builder.append(uNameLength).append("00");
			}else{
				builder.append(uNameLength).append("");
			}	
		}
		else if(!"".equals(userPassportId)){
			// Takes the characters at index 10 to 12, so the passport id must be at least 13
			// characters long.
			builder.append(userPassportId.substring(10, 13));
		}else if(!"".equals(userName) && userName !=null){
			int  uNameLength = userName.trim().length();
			if(uNameLength<100 && uNameLength>=10){
				builder.append(uNameLength).append("0");	
			}else if(uNameLength>0 && uNameLength<10){
				builder.append(uNameLength).append("00");
			}else{
				builder.append(uNameLength).append("");
			}	
		}else{
			builder.append("000");
		}

		Date date = new Date();
		String dateStr = StringConverter.dateToString(date);

		// Second of the minute, 0 to 59, without padding. APPTime carries the full date from the
		// same Date.
		String seconds =date.getSeconds()+"";
		String MD5Str = MD5.getMD5(builder +StringConverter.subsetString(userName, "@")+seconds+urlConvert+"2");
		// These are added to the caller's list, so reusing one list across calls adds duplicate
		// keys.
		pairs.add(new BasicNameValuePair("Key",MD5Str));
		pairs.add(new BasicNameValuePair("OS","2"));
		pairs.add(new BasicNameValuePair("APPTime",dateStr));
		hp.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		return hp;
	
	}


	/**
	 * Unsigned variant that encodes pairs, if any, as a UTF-8 form body; null pairs give a request
	 * with only the header.
	 */
	public static HttpPost  getHttpPost(List<NameValuePair> pairs,String url){

		HttpPost    hp = new HttpPost(url);
		hp.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=utf-8");
		if(pairs!=null){
			UrlEncodedFormEntity entity = null;
			try {
				entity = new UrlEncodedFormEntity(pairs,"utf-8");
				hp.setEntity(entity);
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			}
		}
		return hp;
	}
}
