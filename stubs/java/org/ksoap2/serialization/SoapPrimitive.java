// Stand-in for ksoap2's org.ksoap2.serialization.SoapPrimitive (no registry here serves ksoap2): only what the app calls.
package org.ksoap2.serialization;

/** A reply's plain result: its text is what toString() gives. */
public class SoapPrimitive {

    private final String value;

    public SoapPrimitive(String value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value;
    }
}
