package com.briverel.mHRMv85.communicater;

/**
 * Hands out the one Ksoap2Communicater that all services share.
 */
public class Communicater {

	private static Ksoap2Communicater ksoap2Communicater;

	public static synchronized Ksoap2Communicater getSingletonObject() {
		if (ksoap2Communicater == null) {
			ksoap2Communicater = new Ksoap2Communicater();
		}
		return ksoap2Communicater;
	}
}
