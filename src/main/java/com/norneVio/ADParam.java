/*
 * Carries one ad request: an id, a placement code, a map of string settings and a status that
 * agents move through load, open and close. The status setters overwrite the value and keep no
 * order.
 */
package com.norneVio;

import com.libVigame.VigameLog;

import java.util.Map;

public class ADParam {
	/**
	 * Status codes run from 0 to 5 in this order, and Example's STATUS array is indexed by them.
	 */
	public static final int STATUS_NONE = 0;
	public static final int STATUS_LOAD_SUCCESS = 1;
	public static final int STATUS_LOAD_FAIL = 2;
	public static final int STATUS_OPENED = 3;
	public static final int STATUS_OPEN_FAIL = 4;
	public static final int STATUS_CLOSED = 5;

	private final int id;
	private final String code;
	private final Map<String, String> values;
	private int status = STATUS_NONE;

	public ADParam(int id, String code, Map<String, String> values) {
		this.id = id;
		this.code = code;
		this.values = values;
	}

	public int getId() {
		return id;
	}

	public String getCode() {
		return code;
	}

	/** The value under key, or "" when this param holds none. */
	public String getValue(String key) {
		// A null map passed to the constructor makes this call throw.
		String value = values.get(key);
		return value == null ? "" : value;
	}

	public int getStatus() {
		return status;
	}

	public void setStatusLoadSuccess() {
		status = STATUS_LOAD_SUCCESS;
	}

	public void setStatusLoadFail() {
		status = STATUS_LOAD_FAIL;
	}

	public void openSuccess() {
		status = STATUS_OPENED;
	}

	public void openFail() {
		status = STATUS_OPEN_FAIL;
	}

	public void setStatusClosed() {
		status = STATUS_CLOSED;
	}

	public void onClicked() {
		VigameLog.i("ADParam", "clicked id=" + id + " code=" + code);
	}
}
