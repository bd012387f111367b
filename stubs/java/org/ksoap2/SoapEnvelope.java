// Stand-in for ksoap2's org.ksoap2.SoapEnvelope (no registry here serves ksoap2): only what the app calls.
package org.ksoap2;

public class SoapEnvelope {

    /** SOAP 1.1, the version the app's calls ask for. */
    public static final int VER11 = 110;
}
