package com.fenvazo.pin_press.printer;

import java.io.File;
import java.io.IOException;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;

/**
 * A PDF form with numbered field pairs primary1/secondary1, primary2/secondary2 and so on. The
 * values that the template gives primary1 and secondary1 are the formats of every pair.
 */
public class TemplatePDF {
    private static final String PRIMARY_FIELD_PREFIX = "primary";
    private static final String SECONDARY_FIELD_PREFIX = "secondary";

    public final PDDocument document;
    private final PDAcroForm form;

    public TemplatePDF(final File file) throws IOException {
        document = PDDocument.load(file);
        form = document.getDocumentCatalog().getAcroForm();
    }

    public static String getPrimaryFieldName(final int index) {
        return PRIMARY_FIELD_PREFIX + index;
    }

    public static String getSecondaryFieldName(final int index) {
        return SECONDARY_FIELD_PREFIX + index;
    }

    /**
     * Counts the primary fields from primary1 up to the first that is missing.
     */
    public int getNumEntries() {
        int count = 0;

        while (form.getField(getPrimaryFieldName(count + 1)) != null) {
            count++;
        }

        return count;
    }

    public FieldMap getPrimaryFieldMap() {
        return new FieldMap(form.getField(getPrimaryFieldName(1)).getValueAsString());
    }

    public FieldMap getSecondaryFieldMap() {
        return new FieldMap(form.getField(getSecondaryFieldName(1)).getValueAsString());
    }
}
