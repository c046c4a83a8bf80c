/*
 * Maps the current row of a ResultSet to one object of type T.
 */
package com.fenvazo.pin_press.maps;

import java.sql.ResultSet;
import java.sql.SQLException;

public interface RowMapper<T> {
    T mapRow(final ResultSet result) throws SQLException;
}
