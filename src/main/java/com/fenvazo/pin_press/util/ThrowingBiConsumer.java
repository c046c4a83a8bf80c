/*
 * A two-argument consumer whose accept may throw a checked exception E.
 */
package com.fenvazo.pin_press.util;

@FunctionalInterface
public interface ThrowingBiConsumer<T, U, E extends Exception> {
	void accept(T t, U u) throws E;
}
