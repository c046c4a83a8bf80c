package com.fenvazo.pin_press.printer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenvazo.pin_press.Fixtures;
import com.fenvazo.pin_press.models.LicensePrintout;
import com.fenvazo.pin_press.models.Participant;

import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class PrinterTest {
    @Test
    void printsOneLicensePerFieldPairAndMergesCopies(@TempDir final Path directory) throws Exception {
        final Participant ann = new Participant(UUID.randomUUID(), "Ann", "Lee", Map.of("team", "Red"));
        final Participant bo = new Participant(UUID.randomUUID(), "Bo", "Kim", Map.of("team", "Blue"));
        final Participant cy = new Participant(UUID.randomUUID(), "Cy", "Oh", Map.of());
        final List<LicensePrintout> printouts = new ArrayList<>(List.of(
            new LicensePrintout(ann, bo), new LicensePrintout(bo, ann), new LicensePrintout(cy, null)));
        final File output = directory.resolve("output.pdf").toFile();

        final Printer printer = new Printer(Fixtures.template(directory.toFile()), output);
        printer.print(printouts);
        printer.close();

        assertEquals(3, printouts.size());
        try (PDDocument document = PDDocument.load(output)) {
            assertEquals(2, document.getNumberOfPages());
            assertEquals(
                "Lee, Ann (Red)\nTarget: Bo Kim\nKim, Bo (Blue)\nTarget: Ann Lee\nOh, Cy (${#Team})\nMove on\n",
                new PDFTextStripper().getText(document));
            assertNull(document.getDocumentCatalog().getAcroForm().getField("primary1"));
        }
    }
}
