package com.fenvazo.pin_press;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenvazo.pin_press.database.DatabaseHandler;

import java.io.File;
import java.nio.file.Path;
import java.sql.Connection;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PinPressTest {
    @Test
    void printsTheRoundInTheGivenOrder(@TempDir final Path directory) throws Exception {
        final Fixtures rows;
        try (Connection connection = new DatabaseHandler().connection) {
            rows = new Fixtures(connection);
            rows.license(rows.hunt, "Ann", "{\"Team\": \"Red\"}", false);
            rows.license(rows.hunt, "Bo", "{\"Team\": \"Blue\"}", false);
            rows.license(rows.hunt, "Cy", "{\"Team\": {\"b\": 1}}", false);
        }
        final String template = Fixtures.template(directory.toFile()).getPath();
        final File output = directory.resolve("output.pdf").toFile();

        PinPress.main(new String[] {rows.round.toString(), template, output.getPath(), "Team", "ASC"});

        try (PDDocument document = PDDocument.load(output)) {
            assertEquals("Lee, Bo (Blue)\nMove on\nLee, Ann (Red)\nMove on\n", new PDFTextStripper().getText(document));
        }
        assertThrows(IllegalArgumentException.class, () -> PinPress.main(
            new String[] {rows.round.toString(), template, output.getPath(), "Team", "up"}));
    }
}
