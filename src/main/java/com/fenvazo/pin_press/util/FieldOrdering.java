/*
 * Holds an immutable pairing of a property name and a sort direction.
 */
package com.fenvazo.pin_press.util;

public class FieldOrdering {
	public final String orderedProperty;
	public final OrderDirection direction;
	
	public FieldOrdering(String orderedProperty, OrderDirection direction) {
		this.orderedProperty = orderedProperty;
		this.direction = direction;
	}

	/**
	 * Accepts asc or desc in any case; other text throws.
	 */
	public FieldOrdering(String orderedProperty, String direction) {
		this(orderedProperty, OrderDirection.fromString(direction));
	}
}
