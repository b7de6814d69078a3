/*
 * Mutable state for one control being switched: its field type, its position in the view list,
 * whether switching is finished, and a map of org.json rule objects keyed by string.
 */
package com.android.ayplatform.entiy;

import java.util.Map;

import org.json.JSONObject;

public class ConditionsControll {
	
	/**切换的控件有可能类型不同的地方*/
	private String fieldtype;
	/**切换的控件在fileView中所在的位置*/
	private int index;
	/**是否切换完毕*/
	private boolean flag=false;
	/**
	 * Null until setRuleMap is called; the getter returns the stored map itself.
	 */
	private Map<String,JSONObject> ruleMap;
	
	public String getFieldtype() {
		return fieldtype;
	}
	public void setFieldtype(String fieldtype) {
		this.fieldtype = fieldtype;
	}
	public boolean isFlag() {
		return flag;
	}
	public void setFlag(boolean flag) {
		this.flag = flag;
	}
	public Map<String, JSONObject> getRuleMap() {
		return ruleMap;
	}
	public void setRuleMap(Map<String, JSONObject> ruleMap) {
		this.ruleMap = ruleMap;
	}
	public int getIndex() {
		return index;
	}
	public void setIndex(int index) {
		this.index = index;
	}

}
