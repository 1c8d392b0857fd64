// Stand-in for ksoap2's SoapSerializationEnvelope (no registry here serves ksoap2): writes the request as a
// SOAP 1.1 envelope and reads the reply's body into SoapObjects and SoapPrimitives.
package org.ksoap2.serialization;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.SoapEnvelope;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSerializationEnvelope {
    public boolean dotNet;
    public Object bodyOut;
    public Object bodyIn;

    /**
     * The version is ignored in this stub, which always writes the SOAP 1.1 envelope namespace;
     * ksoap2 picks its envelope namespaces from the version.
     */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        bodyOut = request;
    }

    /** The first child of the reply's method element, the XResult. */
    public Object getResponse() {
        SoapObject body = (SoapObject) bodyIn;
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }

    public byte[] createRequestData() {
        SoapObject request = (SoapObject) bodyOut;
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<v:Envelope xmlns:i=\"http://www.w3.org/2001/XMLSchema-instance\" xmlns:v=\"")
                .append(SoapEnvelope.ENV).append("\"><v:Header /><v:Body><").append(request.getName())
                .append(" xmlns=\"").append(request.getNamespace()).append("\">");
        PropertyInfo info = new PropertyInfo();
        for (int i = 0; i < request.getPropertyCount(); i++) {
            request.getPropertyInfo(i, info);
            if (info.value == null) {
                xml.append('<').append(info.name).append(" i:nil=\"true\" />");
            } else {
                xml.append('<').append(info.name).append('>').append(escape(info.value.toString()))
                        .append("</").append(info.name).append('>');
            }
        }
        xml.append("</").append(request.getName()).append("></v:Body></v:Envelope>");
        try {
            return xml.toString().getBytes("UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Reads a reply; a SOAP Fault becomes an IOException, XML that can't be read an XmlPullParserException. */
    public void parseResponse(byte[] data) throws IOException, XmlPullParserException {
        Document doc;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(data));
        } catch (org.xml.sax.SAXException e) {
            throw new XmlPullParserException(e.getMessage());
        } catch (javax.xml.parsers.ParserConfigurationException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        Element body = firstChild(doc.getDocumentElement(), "Body");
        Element method = body == null ? null : firstChild(body, null);
        if (method == null) {
            throw new XmlPullParserException("no SOAP body");
        }
        // This stub throws a Fault at once as a plain IOException, while ksoap2 stores a
        // SoapFault, itself an IOException, in bodyIn and throws it from getResponse.
        if ("Fault".equals(method.getLocalName())) {
            Element text = firstChild(method, "faultstring");
            throw new IOException(text == null ? "SOAP Fault" : text.getTextContent());
        }
        bodyIn = read(method);
    }

    private static Object read(Element element) {
        // Attributes are not read in this stub, so an element marked i:nil comes back as an empty
        // SoapObject, where ksoap2 reads it as null.
        boolean hasChildren = firstChild(element, null) != null;
        String text = element.getTextContent();
        if (!hasChildren && text.length() > 0) {
            return new SoapPrimitive(element.getNamespaceURI(), element.getLocalName(), text);
        }
        SoapObject object = new SoapObject(element.getNamespaceURI(), "anyType");
        for (Node n = element.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                object.addProperty(n.getLocalName(), read((Element) n));
            }
        }
        return object;
    }

    private static Element firstChild(Element parent, String localName) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element && (localName == null || localName.equals(n.getLocalName()))) {
                return (Element) n;
            }
        }
        return null;
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
