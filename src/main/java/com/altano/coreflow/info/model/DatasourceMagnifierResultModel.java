/*
 * Models a search result as a total count and a list of Data rows, each built from a fastjson
 * JSONObject. For each key, Data creates one DataItem. An array value becomes one DataItemValue
 * per element, read as a string. Any other value becomes a single DataItemValue holding getString
 * of that key. For example, {"a":"x","b":["1","2"]} gives item a with [x] and item b with [1, 2].
 */
package com.altano.coreflow.info.model;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 说明：数据源放大镜搜索结果
 */

public class DatasourceMagnifierResultModel {
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public List<Data> getData() {
		return data;
	}

	public void setData(List<Data> data) {
		this.data = data;
	}

	/**
	 * The fields are public and also exposed through the getters above, so both access styles
	 * reach the same values.
	 */
	public int totalCount;
	public List<Data> data;

	public static class Data {
		public Data(JSONObject dataObject) {
			List<DataItem> dataItems = new ArrayList<>();
			// Each key yields exactly one DataItem, so dataItems has as many entries as the object
			// has keys.
			for (String key : dataObject.keySet()) {
				Object object = dataObject.get(key);
				DataItem item;
				if (object instanceof JSONArray) {
					List<String> stringList = new ArrayList<>();
					JSONArray items = (JSONArray) object;
					// The length is read once before the loop. Each element is converted with
					// getString, so non-string elements are stored as text.
					for (int i = 0, length = items.size(); i < length; i++) {
						stringList.add(items.getString(i));
					}
					item = new DataItem(key, stringList);
				} else {
					// A JSON null value yields a DataItem holding one entry whose string is null.
					item = new DataItem(key, dataObject.getString(key));
				}
				dataItems.add(item);
			}
			this.dataItems = dataItems;
		}

		public List<DataItem> dataItems;

		public List<DataItem> getDataItems() {
			return dataItems;
		}

		public void setDataItems(List<DataItem> dataItems) {
			this.dataItems = dataItems;
		}
	}

	public static class DataItem {
		public DataItem(String key, String value) {
			this.key = key;
			this.value = new ArrayList<>();
			this.value.add(new DataItemValue(value));
		}

		/**
		 * Each string in the list becomes its own DataItemValue, in list order. An empty list
		 * gives an item with no values.
		 */
		public DataItem(String key, List<String> value) {
			this.key = key;
			this.value = new ArrayList<>();
			for (String item : value) {
				this.value.add(new DataItemValue(item));
			}
		}

		String key;
		List<DataItemValue> value;

		public String getKey() {
			return key;
		}

		public void setKey(String key) {
			this.key = key;
		}

		public List<DataItemValue> getValue() {
			return value;
		}

		public void setValue(List<DataItemValue> value) {
			this.value = value;
		}
	}

	public static class DataItemValue {
		public DataItemValue(String dataItemString) {
			this.dataItemString = dataItemString;
		}

		/**
		 * Neither constructor fills this field. Only dataItemString is set when values are built
		 * from JSON.
		 */
		String value;
		String dataItemString;

		public String getValue() {
			return value;
		}

		public void setValue(String value) {
			this.value = value;
		}

		public String getDataItemString() {
			return dataItemString;
		}

		public void setDataItemString(String dataItemString) {
			this.dataItemString = dataItemString;
		}
	}
}
