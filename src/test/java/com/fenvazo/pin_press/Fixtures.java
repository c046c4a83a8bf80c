package com.fenvazo.pin_press;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;
import java.util.UUID;

import org.apache.pdfbox.cos.COSName;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDResources;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.interactive.annotation.PDAnnotationWidget;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDTextField;

/**
 * Rows with fresh ids, and a template with two field pairs, for the tests.
 */
public final class Fixtures {
    private static final String PRIMARY_FORMAT = "${last}, ${first} (${#Team})";
    private static final String SECONDARY_FORMAT = "Target: ${first} ${last}";

    private final Connection connection;
    public final UUID hunt;
    public final UUID round;

    /**
     * Makes a hunt of its own with one round.
     */
    public Fixtures(final Connection connection) throws SQLException {
        this.connection = connection;
        hunt = UUID.randomUUID();
        execute("INSERT INTO hunts (id) VALUES (?)", hunt);
        round = newRound();
    }

    /**
     * Adds another round to the hunt.
     */
    public UUID newRound() throws SQLException {
        final UUID id = UUID.randomUUID();
        execute("INSERT INTO rounds (id, hunt_id) VALUES (?, ?)", id, hunt);
        return id;
    }

    public UUID license(final UUID huntId, final String first, final String extras, final boolean eliminated)
            throws SQLException {
        final UUID participant = UUID.randomUUID();
        final UUID license = UUID.randomUUID();
        execute("INSERT INTO participants (id, first, last, extras) VALUES (?, ?, 'Lee', CAST(? AS jsonb))",
            participant, first, extras);
        execute("INSERT INTO licenses (id, participant_id, hunt_id, eliminated) VALUES (?, ?, ?, ?)",
            license, participant, huntId, eliminated);
        return license;
    }

    public void match(final UUID roundId, final UUID... licenses) throws SQLException {
        final UUID match = UUID.randomUUID();
        execute("INSERT INTO matches (id, round_id) VALUES (?, ?)", match, roundId);

        for (final UUID license : licenses) {
            execute("INSERT INTO licenses_matches (license_id, match_id) VALUES (?, ?)", license, match);
        }
    }

    private void execute(final String sql, final Object... values) throws SQLException {
        try (PreparedStatement statement = connection.prepareStatement(sql)) {
            for (int i = 0; i < values.length; i++) {
                statement.setObject(i + 1, values[i]);
            }
            statement.executeUpdate();
        }
    }

    /**
     * Writes a one-page form with the pairs primary1/secondary1, holding the formats, and
     * primary2/secondary2, empty.
     */
    public static File template(final File directory) throws IOException {
        final File file = new File(directory, "template.pdf");

        try (PDDocument document = new PDDocument()) {
            final PDPage page = new PDPage();
            document.addPage(page);
            final PDAcroForm form = new PDAcroForm(document);
            document.getDocumentCatalog().setAcroForm(form);
            final PDResources resources = new PDResources();
            resources.put(COSName.getPDFName("Helv"), PDType1Font.HELVETICA);
            form.setDefaultResources(resources);
            form.setDefaultAppearance("/Helv 10 Tf 0 g");

            for (int i = 1; i <= 4; i++) {
                final PDTextField field = new PDTextField(form);
                field.setPartialName((i % 2 == 1 ? "primary" : "secondary") + (i + 1) / 2);
                final PDAnnotationWidget widget = field.getWidgets().get(0);
                widget.setRectangle(new PDRectangle(50, 700 - 40 * i, 300, 20));
                widget.setPage(page);
                page.getAnnotations().add(widget);
                form.getFields().add(field);
                if (i <= 2) {
                    field.setValue(i == 1 ? PRIMARY_FORMAT : SECONDARY_FORMAT);
                }
            }
            document.save(file);
        }
        return file;
    }
}
