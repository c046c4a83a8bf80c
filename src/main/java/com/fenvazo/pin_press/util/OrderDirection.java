/*
 * Maps each sort direction to its SQL keyword and parses direction text back into a constant.
 */
package com.fenvazo.pin_press.util;

public enum OrderDirection {
	Ascending("ASC"), Descending("DESC");

	private final String sql;
	private OrderDirection(String sqlEquivalent) {
		sql = sqlEquivalent;
	}
	public String getSql() {
		return sql;
	}

	/**
	 * Case-insensitive: "Asc" yields Ascending; a null argument throws NullPointerException.
	 */
	public static OrderDirection fromString(String direction) {
		OrderDirection value;
		if (direction.equalsIgnoreCase("asc"))
			value = Ascending;
		else if (direction.equalsIgnoreCase("desc"))
			value = Descending;
		else
			throw new IllegalArgumentException("The provided direction string does not match an OrderDirection.");
		return value;
	}
}
