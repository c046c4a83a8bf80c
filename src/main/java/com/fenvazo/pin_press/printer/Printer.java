/*
 * Fills a fillable PDF template with license printouts and merges the filled copies into one
 * output file. The template is loaded once and saved to an in-memory byte buffer. print then
 * repeatedly loads a fresh copy from that buffer, fills up to as many slots as the template has,
 * flattens them, and adds the saved bytes as a merge source until no printouts remain. close
 * releases the template loaded at construction.
 */
package com.fenvazo.pin_press.printer;

import com.fenvazo.pin_press.models.LicensePrintout;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.pdfbox.io.MemoryUsageSetting;
import org.apache.pdfbox.multipdf.PDFMergerUtility;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.interactive.form.PDAcroForm;
import org.apache.pdfbox.pdmodel.interactive.form.PDField;

public class Printer {
    /**
     * Text put in a secondary field when the printout has no secondary participant.
     */
    private static final String NULL_VALUE_STRING = "Move on";

    private final File outputPDF;
    private final TemplatePDF inputPDF;
    /**
     * Saved template bytes, reloaded for every filled copy.
     */
    private final ByteArrayInputStream copiedInputPDF;

    public Printer(final File inputPDF, final File outputPDF) throws IOException {
        this.inputPDF = new TemplatePDF(inputPDF);
        this.outputPDF = outputPDF;

        final ByteArrayOutputStream output = new ByteArrayOutputStream();

        this.inputPDF.document.save(output);

        this.copiedInputPDF = new ByteArrayInputStream(
            output.toByteArray()
        );
    }

    public void print(final List<LicensePrintout> licenses) throws IOException {
        // Copied because fillFields removes each printout it uses; the caller's list is left
        // unchanged.
        final List<LicensePrintout> printoutsCopy = new ArrayList<>(licenses);
        final PDFMergerUtility merger = new PDFMergerUtility();
        // For example, 10 printouts on a 4-slot template give copies filled with 4, 4 and 2, and
        // slots 3 and 4 of the last copy stay unfilled.
        final int fieldsPerTemplate = inputPDF.getNumEntries();

        while (!printoutsCopy.isEmpty()) {
            merger.addSource(
                new ByteArrayInputStream(
                    copyAndFill(
                        printoutsCopy,
                        fieldsPerTemplate
                    )
                )
            );
        }

        merger.setDestinationFileName(outputPDF.getAbsolutePath());
        // Every source and the merge work are kept in main memory.
        merger.mergeDocuments(MemoryUsageSetting.setupMainMemoryOnly());
    }

    private byte[] copyAndFill(
            final List<LicensePrintout> licenses,
            final int numToFill) throws IOException {

        // Closed after saving, or when filling fails, since the bytes come from the saved stream.
        try (final PDDocument documentCopy = copyInputPDF()) {
            fillFields(
                documentCopy,
                licenses,
                numToFill
            );

            final ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            documentCopy.save(outputStream);

            return outputStream.toByteArray();
        }
    }

    private PDDocument copyInputPDF() throws IOException {
        // Rewinds to the stream's mark, which is position 0 unless mark was called, so each load
        // reads the whole template.
        copiedInputPDF.reset();

        return PDDocument.load(copiedInputPDF);
    }

    private void fillFields(
            final PDDocument document,
            final List<LicensePrintout> licenses,
            final int numToFill) throws IOException {

        fillFields(document, licenses, numToFill, true);
    }

    private void fillFields(
            final PDDocument document,
            final List<LicensePrintout> licenses,
            final int numFields,
            final boolean flatten) throws IOException {

        final PDAcroForm form = document.getDocumentCatalog().getAcroForm();
        ArrayList<PDField> fields = new ArrayList<>();

        // Slot numbers start at 1; the loop stops early once the shared list is empty.
        for (int i = 1; (i <= numFields) && !licenses.isEmpty(); i++) {
            // Always takes the head and removes it after filling, so the list shrinks across
            // successive copies.
            final LicensePrintout currentPrintout = licenses.get(0);

            final PDField primaryField = form.getField(TemplatePDF.getPrimaryFieldName(i));
            primaryField.setValue(
                inputPDF.getPrimaryFieldMap().apply(
                    currentPrintout.getPrimary()
                )
            );

            final PDField secondaryField = form.getField(TemplatePDF.getSecondaryFieldName(i));
            String secondaryValue = NULL_VALUE_STRING;

            if (currentPrintout.getSecondary() != null) {
                secondaryValue = inputPDF.getSecondaryFieldMap().apply(
                    currentPrintout.getSecondary()
                );
            }

            secondaryField.setValue(secondaryValue);
            licenses.remove(0);
            fields.add(primaryField);
            fields.add(secondaryField);
        }

        // Only the filled fields are flattened, with appearances refreshed first; unfilled slots
        // remain form fields.
        form.flatten(fields, true);
    }

    /**
     * Copies are loaded from the byte buffer, so closing the template does not touch output that
     * has already been merged.
     */
    public void close() throws IOException {
        inputPDF.document.close();
    }
}
