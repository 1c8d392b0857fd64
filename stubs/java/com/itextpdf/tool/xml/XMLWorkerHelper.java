// Stand-in for iText 5's XMLWorkerHelper (iText is under the AGPL and not used here): OpenPDF's HTML parser
// turns the XHTML into the document's elements.
package com.itextpdf.tool.xml;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import com.itextpdf.text.Document;
import com.itextpdf.text.pdf.PdfWriter;
import com.lowagie.text.Element;
import com.lowagie.text.html.simpleparser.HTMLWorker;
import com.lowagie.text.html.simpleparser.StyleSheet;

public class XMLWorkerHelper {
    private static final XMLWorkerHelper INSTANCE = new XMLWorkerHelper();

    public static XMLWorkerHelper getInstance() {
        return INSTANCE;
    }

    public void parseXHtml(PdfWriter writer, Document document, InputStream in) throws IOException {
        for (Element element : HTMLWorker.parseToList(new InputStreamReader(in, "UTF-8"), new StyleSheet())) {
            document.document.add(element);
        }
    }
}
