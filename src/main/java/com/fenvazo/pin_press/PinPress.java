package com.fenvazo.pin_press;

import com.fenvazo.pin_press.database.DataGatherer;
import com.fenvazo.pin_press.database.DatabaseHandler;
import com.fenvazo.pin_press.models.LicensePrintout;
import com.fenvazo.pin_press.printer.Printer;
import com.fenvazo.pin_press.util.FieldOrdering;

import java.io.File;
import java.sql.Connection;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.UUID;

/**
 * The start: prints the living licenses of a round into one PDF.
 */
public class PinPress {
    private static final String USAGE =
        "Usage: java -jar pin-press.jar ROUND_ID TEMPLATE_PDF OUTPUT_PDF [EXTRAS_KEY asc|desc]...";

    /**
     * Every argument is parsed before the connection is opened, so a bad one throws first.
     */
    public static void main(final String[] args) throws Exception {
        if (args.length < 3 || args.length % 2 == 0) {
            System.err.println(USAGE);
            System.exit(2);
        }

        final UUID roundId = UUID.fromString(args[0]);
        final List<FieldOrdering> orderings = new ArrayList<>();

        for (int i = 3; i < args.length; i += 2) {
            orderings.add(new FieldOrdering(args[i], args[i + 1]));
        }

        try (Connection connection = new DatabaseHandler().connection) {
            final DataGatherer gatherer = new DataGatherer(connection, roundId);

            for (final FieldOrdering ordering : orderings) {
                gatherer.orderBy(ordering.orderedProperty, ordering.direction);
            }

            final List<LicensePrintout> printouts = gatherer.execute();
            // Rows whose extras did not parse are null; the mapper has already printed why.
            printouts.removeIf(Objects::isNull);

            final Printer printer = new Printer(new File(args[1]), new File(args[2]));
            printer.print(printouts);
            printer.close();
        }
    }
}
