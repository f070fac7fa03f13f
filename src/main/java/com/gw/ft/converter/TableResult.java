/*
 * Holds the rows to encode, each an object array or a bean, plus optional header cells that
 * ResultWrapper writes as a trailing row.
 */
package com.gw.ft.converter;

import java.util.List;

public class TableResult {
	private final List<? extends Object> table;
	private final String[] headers;

	public List<? extends Object> getTable() {
		return table;
	}

	public String[] getHeaders() {
		return headers;
	}

	public TableResult(List<? extends Object> table, String[] headers) {
		this.table = table;
		this.headers = headers;
	}

	/**
	 * A null header array means no header row is written.
	 */
	public TableResult(List<? extends Object> table) {
		this(table, null);
	}
}
