/*
 * User-facing error texts kept as constants so callers can show the same wording for each failure
 * kind.
 */
package com.briverel.mHRM.common;

// Error Definitions
public class Errors
{
	public final static String XMLPARSER_EXCEPTION="Error reading the response";
	public final static String SOAP_INVOKE_ERROR="Error in connecting to the required service";
	public final static String IO_EXCEPTION="Error in response";
	public final static String NETWORK_UNAVAILABLE_ERROR="Network connectivity not available";
}
