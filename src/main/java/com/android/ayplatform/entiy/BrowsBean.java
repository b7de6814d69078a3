/*
 * Holds a workName, field id, field display name and type, and implements AYSql only for insert:
 * it builds an SQL insert into a table chosen by type, while query returns null and update and
 * delete do nothing.
 */
package com.android.ayplatform.entiy;

import android.database.DatabaseUtils;

import com.android.ayplatform.entiy.core.AYSql;

public class BrowsBean implements AYSql<BrowsBean> {
	private String workName;
	private String filedId;
	private String filedCn;
	private String type;

	public BrowsBean() {
		super();
	}

	public BrowsBean(String workName, String type) {
		super();
		this.workName = workName;
		this.type = type;
	}

	public String getWorkName() {
		return workName;
	}

	public void setWorkName(String workName) {
		this.workName = workName;
	}

	public String getFiledId() {
		return filedId;
	}

	public void setFiledId(String filedId) {
		this.filedId = filedId;
	}

	public String getFiledCn() {
		return filedCn;
	}

	public void setFiledCn(String filedCn) {
		this.filedCn = filedCn;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	@Override
	public String toString() {
		return "BrowsBean [workName=" + workName + ", filedId=" + filedId
				+ ", filedCn=" + filedCn + ", type=" + type + "]";
	}

	@Override
	public String insert() {
		// The table name is "workflow" followed by type, joined without quoting, so type "2"
		// targets table workflow2; only the three values go through quote.
		return "insert into workflow" + this.type
				+ " (workName,filedId,filedCn) values (" + quote(this.workName)
				+ "," + quote(this.filedId) + "," + quote(this.filedCn) + ")";
	}

	/**
	 * String.valueOf turns a null field into the text "null", and sqlEscapeString wraps the result
	 * in single quotes, doubling any quote inside it.
	 */
	private static String quote(Object value) {
		return DatabaseUtils.sqlEscapeString(String.valueOf(value));
	}

	@Override
	public BrowsBean query() {
		return null;
	}

	@Override
	public void update() {

	}

	@Override
	public void delete() {

	}

}
