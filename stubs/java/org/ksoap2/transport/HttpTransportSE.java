// Stand-in for ksoap2's org.ksoap2.transport.HttpTransportSE (no registry here serves ksoap2): only what the app calls.
package org.ksoap2.transport;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import javax.xml.parsers.DocumentBuilderFactory;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** Posts a SOAP 1.1 request over HTTP and puts the method's result text in the envelope. */
public class HttpTransportSE {

    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /** Throws on an HTTP error, a SOAP fault or a reply that is no SOAP envelope. */
    public void call(String soapAction, SoapSerializationEnvelope envelope) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setConnectTimeout(20000);
        connection.setReadTimeout(20000);
        connection.setDoOutput(true);
        connection.setRequestMethod("POST");
        connection.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
        connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
        byte[] body = envelope.requestXml().getBytes(StandardCharsets.UTF_8);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body);
        }
        int code = connection.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            connection.disconnect();
            throw new IOException("HTTP " + code + " from " + url);
        }
        byte[] reply;
        try (InputStream in = connection.getInputStream()) {
            reply = in.readAllBytes();
        }
        envelope.setResponse(resultOf(reply));
    }

    private static String resultOf(byte[] reply) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element body = (Element) factory.newDocumentBuilder().parse(new ByteArrayInputStream(reply))
                    .getDocumentElement().getElementsByTagNameNS("*", "Body").item(0);
            Element method = firstElement(body);
            if (method.getLocalName().equals("Fault")) {
                // This stub throws a plain IOException holding the fault's text, whereas ksoap2
                // throws its SoapFault, an IOException subclass that carries the fault code and
                // fault string as fields.
                throw new IOException("SOAP fault: " + method.getTextContent());
            }
            Element result = firstElement(method);
            // Only the text of the first result element is kept, as a SoapPrimitive, whereas
            // ksoap2 can give a SoapObject tree for a structured result.
            return result == null ? method.getTextContent() : result.getTextContent();
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("not a SOAP reply", e);
        }
    }

    private static Element firstElement(Node parent) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }
}
