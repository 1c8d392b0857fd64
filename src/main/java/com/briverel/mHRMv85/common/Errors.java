/*
 * Shared user-facing error texts, one public constant each for response parsing, missing network,
 * service call failure and response I/O errors.
 */
package com.briverel.mHRMv85.common;

/**
 * Application specific error messages.
 * 
 */
public class Errors {
	public static final String XMLPARSER_EXCEPTION = "Error reading the response";
	public static final String NETWORK_UNAVAILABLE_ERROR = "Network connectivity not available";
	public static final String SOAP_INVOKE_ERROR = "Error in connecting to the required service";
	public static final String IO_EXCEPTION = "Error in response";
}
