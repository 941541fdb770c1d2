/*
 * Builds CREATE TABLE IF NOT EXISTS and DROP TABLE IF EXISTS statements by joining the given names
 * and types as plain text.
 */
package com.landalia.data;

import java.util.HashMap;
import java.util.Map;

/**
 * Builds the table statements from column names and types.
 */
public class SqlHelper {

	public static String formCreateTableSqlString(String tableName, HashMap<String, String> columnNameAndType) {
		StringBuffer buffer = new StringBuffer("CREATE TABLE IF NOT EXISTS " + tableName + " (");
		// Empty before the first column and ", " after it, so {a: TEXT, b: INTEGER} gives "CREATE
		// TABLE IF NOT EXISTS t (a TEXT, b INTEGER)", in the HashMap's unspecified order.
		String separator = "";
		for (Map.Entry<String, String> column : columnNameAndType.entrySet()) {
			buffer.append(separator).append(column.getKey()).append(" ").append(column.getValue());
			separator = ", ";
		}
		return buffer.append(")").toString();
	}

	public static String formDeleteTableSqlString(String tableName) {
		return "DROP TABLE IF EXISTS " + tableName;
	}
}
