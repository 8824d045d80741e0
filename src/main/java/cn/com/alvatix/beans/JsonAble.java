/*
 * Converts any subclass instance to JSON and back with Gson, using the Java field names as JSON
 * keys.
 */
package cn.com.alvatix.beans;

import com.google.gson.Gson;

public class JsonAble {
	
	public String toJsonString(){
		Gson gson=new Gson();
		return gson.toJson(this);
	}
	public  static <T> T fromString(Class<T> c,String jsonString){
		Gson gson=new Gson();
		 
		 
		return gson.fromJson(jsonString, c);
	}
}
