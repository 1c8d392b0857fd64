// Stand-in for iText 5's PdfWriter (iText is under the AGPL and not used here): hands on to OpenPDF's PdfWriter.
package com.itextpdf.text.pdf;

import java.io.OutputStream;

import com.itextpdf.text.Document;

public class PdfWriter {
    public final com.lowagie.text.pdf.PdfWriter writer;

    private PdfWriter(com.lowagie.text.pdf.PdfWriter writer) {
        this.writer = writer;
    }

    public static PdfWriter getInstance(Document document, OutputStream out) {
        return new PdfWriter(com.lowagie.text.pdf.PdfWriter.getInstance(document.document, out));
    }
}
