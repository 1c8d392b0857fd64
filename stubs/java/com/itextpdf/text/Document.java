// Stand-in for iText 5's Document (iText is under the AGPL and not used here): hands on to OpenPDF's Document.
package com.itextpdf.text;

public class Document {
    public final com.lowagie.text.Document document = new com.lowagie.text.Document();

    public void open() {
        document.open();
    }

    public void close() {
        document.close();
    }
}
