/*
 * Builds and runs one parameterized SQL query that lists, for a single round, each license still
 * in play in the round's hunt together with its opponent in that round, optionally sorted by keys
 * inside the participants' extras JSON. The constructor seeds the SQL text and the round-id
 * binders. Each orderBy call appends one ordering clause and its binders, both at the end, so list
 * position i always binds placeholder i+1. execute prepares the accumulated SQL, runs every binder
 * in order and maps each row through LicensePrintoutMapper, so all orderBy calls must come before
 * the execute they should affect.
 */
package com.fenvazo.pin_press.database;

import com.fenvazo.pin_press.maps.LicensePrintoutMapper;
import com.fenvazo.pin_press.models.LicensePrintout;
import com.fenvazo.pin_press.util.OrderDirection;
import com.fenvazo.pin_press.util.ThrowingBiConsumer;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.stream.IntStream;

import org.springframework.util.StringUtils;

public class DataGatherer {
    /**
     * Every placeholder takes the round id. The CTE finds the hunt that owns the round, so only
     * licenses from that hunt are read, and only their matches in this round are joined. Rows are
     * dropped when the license or its matched opponent is eliminated. A license with no opponent
     * in this round gives one row whose secondary_* columns are null.
     */
    private static final String QUERY_BASE =
        "WITH current_hunt_id AS (" +
            "SELECT hunts.id " +
            "FROM hunts " +
            "INNER JOIN rounds ON rounds.hunt_id = hunts.id AND rounds.id = ? " +
            "LIMIT 1" +
        ") " +
        "SELECT participants.first, " +
            "participants.last, " +
            "participants.extras, " +
            "licenses.id AS license_id, " +
            "participants.id AS participant_id, " +
            "RHS.match_id, " +
            "RHS.first AS secondary_first, " +
            "RHS.last AS secondary_last, " +
            "RHS.extras AS secondary_extras, " +
            "RHS.license_id AS secondary_license_id, " +
            "RHS.participant_id AS secondary_participant_id " +
        "FROM participants " +
        "INNER JOIN licenses ON licenses.participant_id = participants.id " +
        "INNER JOIN current_hunt_id ON current_hunt_id.id = licenses.hunt_id " +
        "LEFT OUTER JOIN licenses_matches AS lm ON licenses.id = lm.license_id " +
            "AND lm.match_id IN (SELECT matches.id FROM matches WHERE matches.round_id = ?) " +
        "LEFT OUTER JOIN (" +
            "SELECT matches.id AS match_id, " +
                "participants.first, " +
                "participants.last, " +
                "participants.extras, " +
                "licenses.id AS license_id, " +
                "participants.id AS participant_id, " +
                "licenses.eliminated " +
            "FROM matches " +
            "INNER JOIN licenses_matches AS lm ON matches.id = lm.match_id " +
            "INNER JOIN licenses ON licenses.id = lm.license_id " +
            "INNER JOIN current_hunt_id ON current_hunt_id.id = licenses.hunt_id " +
            "INNER JOIN participants ON participants.id = licenses.participant_id " +
            "WHERE matches.round_id = ?" +
        ") AS RHS ON lm.match_id = RHS.match_id AND RHS.participant_id <> participants.id " +
        "WHERE licenses.eliminated = false AND (RHS.eliminated = false OR RHS.eliminated IS NULL)";
    /**
     * Derived from the query text so the number of bound values always equals the placeholder
     * count (3 here).
     */
    private static final int QUERY_BASE_PARAM_COUNT = StringUtils.countOccurrencesOf(QUERY_BASE, "?");

    /**
     * Token in ORDER_BY_BASE that is swapped for the direction's SQL text, because a sort
     * direction cannot be a bind parameter.
     */
    private static final String ORDER_DIRECTION_REPLACE = "%{order-direction}%";
    /**
     * Sorts numerically when the extras value is all digits, then by its text, so "9" comes before
     * "10" rather than after as plain text would; non-digit values get NULL in the first key, so
     * where they land follows the database's NULL ordering.
     */
    private static final String ORDER_BY_BASE =
        String.format(
            "CASE participants.extras->>? " +
            "~ '^[0-9]+$' " +
            "WHEN true THEN CAST(participants.extras->>? AS NUMERIC) " +
            "ELSE NULL END %1$s, participants.extras->>? %1$s",
            ORDER_DIRECTION_REPLACE
        );
    /**
     * Each placeholder here takes the same extras key, so orderBy adds one binder per placeholder.
     */
    private static final int ORDER_BY_PARAM_COUNT = StringUtils.countOccurrencesOf(ORDER_BY_BASE, "?");

    /**
     * Binders in placeholder order; the Integer passed in is the 1-based JDBC index.
     */
    private List<ThrowingBiConsumer<PreparedStatement, Integer, SQLException>> parameters;
    private final Connection connection;
    /**
     * Grows with each orderBy call and is read only by execute.
     */
    private StringBuilder currentSql;
    /**
     * Chooses between starting the ORDER BY clause and adding another key to it.
     */
    private boolean haveOrdered;

    /**
     * The connection is used by execute but never closed here.
     */
    public DataGatherer(final Connection databaseConnection, final UUID roundId) {
        currentSql = new StringBuilder(QUERY_BASE);
        haveOrdered = false;
        connection = databaseConnection;
        parameters = new ArrayList<>();
        // The same setter fills every QUERY_BASE placeholder, since each one takes the round id.
        final ThrowingBiConsumer<PreparedStatement, Integer, SQLException> roundIdSetter = (statement, index) ->
            statement.setObject(index, roundId);

        addMultipleTimes(roundIdSetter, QUERY_BASE_PARAM_COUNT);
    }

    /**
     * For example, orderBy("age", ASC) then orderBy("team", DESC) gives "ORDER BY <age clause>,
     * <team clause>", with binders 4 to 6 set to "age" and 7 to 9 set to "team".
     */
    public DataGatherer orderBy(String extraPropertyKey, OrderDirection direction) {
        addMultipleTimes(
            (statement, index) -> statement.setString(index, extraPropertyKey),
            ORDER_BY_PARAM_COUNT
        );

        if (!haveOrdered) {
            currentSql.append(" ORDER BY ");
        } else {
            currentSql.append(", ");
        }

        currentSql.append(
            ORDER_BY_BASE.replace(
                ORDER_DIRECTION_REPLACE,
                direction.getSql()
            )
        );
        haveOrdered = true;

        // Method chaining
        return this;
    }

    /**
     * Appends the same consumer reference the given number of times; a count of zero adds nothing.
     */
    private void addMultipleTimes(
        final ThrowingBiConsumer<PreparedStatement, Integer, SQLException> consumer,
        final int times) {

        IntStream.range(0, times)
            .forEach(ignored -> parameters.add(consumer));
    }

    /**
     * State is not cleared, so calling again reruns the same SQL and bindings; no rows gives an
     * empty list.
     */
    public List<LicensePrintout> execute() throws SQLException {
        List<LicensePrintout> values = null;

        // Closing the statement also closes its result set.
        try (final PreparedStatement statement = connection.prepareStatement(currentSql.toString())) {
            for (int i = 0; i < parameters.size(); i++) {
                // Binders are stored 0-based, while JDBC parameter indices start at 1.
                parameters.get(i).accept(statement, i + 1);
            }

            final ResultSet results = statement.executeQuery();
            final LicensePrintoutMapper mapper = new LicensePrintoutMapper();
            values = new ArrayList<>();

            while (results.next()) {
                // An element is null whenever the mapper returns null for a row.
                values.add(
                    mapper.mapRow(results)
                );
            }
        }

        return values;
    }
}
