// Stand-in for ksoap2's org.ksoap2.serialization.SoapSerializationEnvelope (no registry here serves ksoap2):
// only what the app calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/** Holds the request going out and, after the transport's call, the result that came back. */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /** Writes the parameters in the request's namespace, as .NET services expect. */
    public boolean dotNet;

    private SoapObject request;
    private SoapPrimitive response;

    /** The app asks for SOAP 1.1 (VER11), the only version written here. */
    public SoapSerializationEnvelope(int version) {
    }

    public void setOutputSoapObject(SoapObject request) {
        this.request = request;
    }

    public Object getResponse() {
        return response;
    }

    /** The SOAP 1.1 envelope of the request. */
    public String requestXml() {
        return "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
                + request.toXml(dotNet) + "</soap:Body></soap:Envelope>";
    }

    public void setResponse(String result) {
        response = new SoapPrimitive(result);
    }
}
