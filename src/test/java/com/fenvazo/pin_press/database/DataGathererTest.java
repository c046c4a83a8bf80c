package com.fenvazo.pin_press.database;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenvazo.pin_press.Fixtures;
import com.fenvazo.pin_press.models.LicensePrintout;
import com.fenvazo.pin_press.util.OrderDirection;

import java.sql.Connection;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DataGathererTest {
    private Connection connection;
    private Fixtures rows;

    @BeforeEach
    void connect() throws Exception {
        connection = new DatabaseHandler().connection;
        rows = new Fixtures(connection);
    }

    @AfterEach
    void disconnect() throws Exception {
        connection.close();
    }

    @Test
    void gathersLivingLicensesOfTheRoundsHuntWithTheirOpponents() throws Exception {
        final UUID ann = rows.license(rows.hunt, "Ann", "{}", false);
        rows.match(rows.round, ann, rows.license(rows.hunt, "Bo", "{}", false));
        // A match in another round of the hunt adds no row.
        rows.match(rows.newRound(), ann, rows.license(rows.hunt, "Cy", "{}", false));
        rows.license(rows.hunt, "Dee", "{}", true);
        rows.license(new Fixtures(connection).hunt, "Eve", "{}", false);

        final List<LicensePrintout> printouts = new DataGatherer(connection, rows.round).execute();

        assertEquals(List.of("Ann-Bo", "Bo-Ann", "Cy-null"), printouts.stream()
            .map(printout -> printout.getPrimary().first + "-"
                + (printout.getSecondary() == null ? null : printout.getSecondary().first))
            .sorted()
            .toList());
    }

    @Test
    void ordersIntegersNumericallyBeforeTextAndBreaksTiesWithLaterKeys() throws Exception {
        rows.license(rows.hunt, "10", "{\"n\": \"10000000000\", \"t\": \"x\"}", false);
        rows.license(rows.hunt, "9", "{\"n\": \"9\", \"t\": \"y\"}", false);
        rows.license(rows.hunt, "B2", "{\"n\": \"B2\", \"t\": \"x\"}", false);

        assertEquals(List.of("9", "10", "B2"), firstNames(order("n", OrderDirection.Ascending)));
        assertEquals(List.of("B2", "10", "9"), firstNames(order("n", OrderDirection.Descending)));
        assertEquals(List.of("10", "B2", "9"),
            firstNames(order("t", OrderDirection.Ascending).orderBy("n", OrderDirection.Ascending)));
    }

    @Test
    void mapsExtrasThatAreNotAFlatObjectOfStringsToNull() throws Exception {
        rows.license(rows.hunt, "Ann", "{\"a\": {\"b\": 1}}", false);

        assertEquals(Arrays.asList((LicensePrintout) null), new DataGatherer(connection, rows.round).execute());
    }

    private DataGatherer order(final String key, final OrderDirection direction) {
        return new DataGatherer(connection, rows.round).orderBy(key, direction);
    }

    private static List<String> firstNames(final DataGatherer gatherer) throws Exception {
        return gatherer.execute().stream().map(printout -> printout.getPrimary().first).toList();
    }
}
