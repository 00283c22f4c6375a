/*
 * Builds JSON text by concatenation: addmap writes one map's quoted fields into the js buffer,
 * addrec moves it into the array in json, and getjson closes it; call addmap then addrec per
 * record.
 */
package net.duohuo.dhroid.util;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * Json转换
 */
public class JsonToString {
	private int isfirst = 0;
	
	private String json= "{\"json\":[";
	private String js= "{";
	
	public JsonToString() {
	}
	
	public JsonToString(String name) {
		json= "{\""+name+"\":[";
	}
	
	/**
	 * 结束并返回JSON字符串
	 */
	public String getjson(){
		json+="]}";
		return json;
	}
	
	private void endjs(){
		// 去掉最后一个字段后的逗号
		if(js.endsWith(","))
			js = js.substring(0,js.length()-1);
		js+="}";
	}
	
	private void addcol(String col,String val){
		js+=JSONObject.quote(col)+":"+JSONObject.quote(val)+",";
	}
	
	public void addmap(Map<String, Object> mp){
		Iterator<Map.Entry<String, Object>> it = mp.entrySet().iterator();
		while (it.hasNext()) {
			Map.Entry m = it.next();
			String col = m.getKey().toString();
			String val = "-";
			try{
				val = m.getValue().toString();
			}catch(Exception e){
				
			}
			addcol(col, val);
		}
		endjs();
		isfirst++;
	}
	
	public void addrec(){
		// isfirst is 1 only after the first addmap, so only the first record skips the separating
		// comma.
		if(isfirst!=1)
			json+=",";
		json+=js;
		js= "{";
	}
	
	

}
