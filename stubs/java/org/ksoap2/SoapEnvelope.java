// Stand-in for ksoap2's SoapEnvelope (no registry here serves ksoap2): the SOAP 1.1 version constant and namespace.
package org.ksoap2;

public class SoapEnvelope {
    public static final int VER11 = 110;
    public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
}
