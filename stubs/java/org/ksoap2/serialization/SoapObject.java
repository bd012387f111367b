// Stand-in for ksoap2's org.ksoap2.serialization.SoapObject (no registry here serves ksoap2): only what the app calls.
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

/** A SOAP request: the method's namespace and name, and its parameters in order. */
public class SoapObject {

    final String namespace;
    final String name;
    final List<PropertyInfo> properties = new ArrayList<>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(PropertyInfo property) {
        properties.add(property);
        return this;
    }

    /** The method's element, each parameter a child element; with dotNet the children are in the namespace. */
    String toXml(boolean dotNet) {
        StringBuilder xml = new StringBuilder(dotNet ? "<" + name + " xmlns=\"" : "<n0:" + name + " xmlns:n0=\"");
        xml.append(escape(namespace)).append("\">");
        for (PropertyInfo p : properties) {
            xml.append('<').append(p.name).append('>').append(p.value == null ? "" : escape(p.value.toString())).append("</").append(p.name).append('>');
        }
        return xml.append(dotNet ? "</" + name + ">" : "</n0:" + name + ">").toString();
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    @Override
    public String toString() {
        return name;
    }
}
