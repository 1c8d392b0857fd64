package com.briverel.mHRMv85.communicater;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Calls the web service's methods over SOAP 1.1. A SOAP fault or an HTTP error is thrown as an
 * IOException, a reply that can't be read as an XmlPullParserException; other failures leave
 * their text in message.
 */
public class Ksoap2Communicater {

	public static final String NAMESPACE = "http://tempuri.org/";
	private static final int TIMEOUT = 60000;

	public String message;

	public SoapObject createRequest(String methodName) {
		return new SoapObject(NAMESPACE, methodName);
	}

	/** Each call opens its own connection to the URL it is given, so there is nothing to reset. */
	public void resetHttpConnection(String url) {
	}

	public SoapObject invokeWebMethod(SoapObject request, String methodName, String url)
			throws IOException, XmlPullParserException {
		return invokeWebMethod(request, methodName, url, TIMEOUT);
	}

	public SoapObject invokeWebMethod(SoapObject request, String methodName, String url, Integer timeout)
			throws IOException, XmlPullParserException {
		return (SoapObject) invoke(request, methodName, url, timeout);
	}

	public SoapPrimitive invokeWebMethodPrimitive(SoapObject request, String methodName, String url)
			throws IOException, XmlPullParserException {
		return (SoapPrimitive) invoke(request, methodName, url, TIMEOUT);
	}

	public SoapPrimitive invokeWebMethodWithHeader(SoapObject request, String methodName, String url)
			throws IOException, XmlPullParserException {
		return (SoapPrimitive) invoke(request, methodName, url, TIMEOUT);
	}

	private Object invoke(SoapObject request, String methodName, String url, int timeout)
			throws IOException, XmlPullParserException {
		message = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		envelope.dotNet = true;
		envelope.setOutputSoapObject(request);
		try {
			new HttpTransportSE(url, timeout).call(NAMESPACE + methodName, envelope);
			return envelope.getResponse();
		} catch (RuntimeException e) {
			message = "Error in calling " + methodName + ": " + e;
			throw e;
		}
	}
}
