// Stand-in for the app's SOAP server, which can't be had here: JDK only, on loopback, port 8085 by default.
// It answers the six endpoints of the app's three calls from data.tsv beside it, read again at each request,
// computing each reply from the request. Run it alone from the project's root:
//   java stubs/server/SoapServer.java [--port 8085] [--clock-offset MINUTES] [--data stubs/server/data.tsv]
// --clock-offset sets its SERVERDATE that many minutes off (a server whose clock is wrong).
package quavadex;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

public class SoapServer {

    static final List<String> ENDPOINTS = Arrays.asList("GetServerCourse_2061", "GetServerAllocatedCourse_2066",
            "GetSwipQuery_2061", "GetSwipAllocatedQuery_2066", "CheckServerContent2061", "CheckServerAllocatedContent2066");

    /** Each request's endpoint and parameters, in the order they came. */
    public static final List<String> requests = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        Map<String, String> options = new LinkedHashMap<>();
        for (int i = 0; i + 1 < args.length; i += 2) {
            options.put(args[i], args[i + 1]);
        }
        int port = Integer.parseInt(options.getOrDefault("--port", "8085"));
        start(port, Path.of(options.getOrDefault("--data", "stubs/server/data.tsv")),
                Integer.parseInt(options.getOrDefault("--clock-offset", "0")));
        System.out.println("SOAP server stand-in on http://127.0.0.1:" + port + "/");
    }

    public static HttpServer start(int port, Path data, int clockOffsetMinutes) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            int code = 200;
            String body;
            try {
                Element method = firstElement(DocumentBuilderFactory.newDefaultNSInstance().newDocumentBuilder()
                        .parse(exchange.getRequestBody()).getElementsByTagNameNS("*", "Body").item(0));
                String name = method.getLocalName();
                Map<String, String> params = new LinkedHashMap<>();
                for (Element p = firstElement(method); p != null; p = nextElement(p)) {
                    params.put(p.getLocalName(), p.getTextContent());
                }
                Map<String, String> shown = new LinkedHashMap<>(params);
                shown.remove("PSW");
                System.out.println(name + " " + shown);
                requests.add(name + " " + shown);
                body = "<" + name + "Response xmlns=\"http://tempuri.org/\"><" + name + "Result>"
                        + escape(answer(name, params, data, clockOffsetMinutes)) + "</" + name + "Result></" + name + "Response>";
            } catch (Exception e) {
                code = 500;
                body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                        + "</faultstring></soap:Fault>";
            }
            byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<soap:Body>" + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
            exchange.getResponseHeaders().set("Connection", "close");
            exchange.sendResponseHeaders(code, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.start();
        return server;
    }

    /** The result text of one call. */
    static String answer(String endpoint, Map<String, String> p, Path data, int clockOffsetMinutes) throws IOException {
        if (!ENDPOINTS.contains(endpoint)) {
            throw new IllegalArgumentException("no endpoint " + endpoint);
        }
        boolean allocated = endpoint.endsWith("2066");
        if (allocated && !"ALLOCATE".equals(p.get("GACTION"))) {
            throw new IllegalArgumentException(endpoint + " needs GACTION ALLOCATE");
        }
        List<String[]> lines = new ArrayList<>();
        for (String line : Files.readAllLines(data)) {
            if (!line.isEmpty() && !line.startsWith("#")) {
                lines.add(line.split("\t", -1));
            }
        }
        String[] account = lines.get(0);
        String[] header = lines.get(1);
        boolean member = account[0].equals(p.get("CID")) && account[1].equals(p.get("MID"));
        List<Map<String, String>> rows = new ArrayList<>();
        for (String[] line : lines.subList(2, lines.size())) {
            Map<String, String> row = new LinkedHashMap<>();
            for (int i = 0; i < header.length; i++) {
                row.put(header[i], i < line.length ? line[i] : "");
            }
            if (row.get("HOMESECTION").equalsIgnoreCase(p.get("HOMESECTION")) && (!allocated || row.get("ALLOCATED").equals("Y"))) {
                rows.add(row);
            }
        }
        if (endpoint.startsWith("CheckServer")) {
            return String.valueOf(member && rows.stream().anyMatch(row -> row.get("EXID").equals(p.get("CONTENTID"))));
        }

        Map<String, String> status = new LinkedHashMap<>();
        status.put("ERRNUM", member && account[2].equals(p.get("PIN")) && account[3].equals(p.get("PSW")) ? "NOERROR" : "INVALIDLOGIN");
        status.put("SERVERDATE", LocalDateTime.now().plusMinutes(clockOffsetMinutes).format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss")));
        List<Map<String, String>> fresh = new ArrayList<>();
        long maxExid = p.getOrDefault("MAXEXID", "").isEmpty() ? 0 : Long.parseLong(p.get("MAXEXID"));
        String section = p.get("SECTION");
        for (Map<String, String> row : rows) {
            if (Long.parseLong(row.get("EXID")) > maxExid && (section == null || Arrays.asList(row.get("SECTIONID").split(",")).contains(section))) {
                row.remove("HOMESECTION");
                row.remove("ALLOCATED");
                fresh.add(row);
            }
        }
        status.put("MSG", String.valueOf(status.get("ERRNUM").equals("NOERROR") && !fresh.isEmpty()));
        if (endpoint.startsWith("GetSwip") || status.get("MSG").equals("false")) {
            fresh.clear();
            fresh.add(status);
        } else {
            fresh.get(0).putAll(status);
        }
        List<String> objects = new ArrayList<>();
        for (Map<String, String> row : fresh) {
            List<String> fields = new ArrayList<>();
            row.forEach((key, value) -> {
                if (!value.isEmpty()) {
                    fields.add("\"" + key + "\":\"" + value.replace("\\", "\\\\").replace("\"", "\\\"") + "\"");
                }
            });
            objects.add("{" + String.join(",", fields) + "}");
        }
        return "{\"" + endpoint + "\":[" + String.join(",", objects) + "]}";
    }

    static Element firstElement(Node parent) {
        Node n = parent.getFirstChild();
        return n == null || n instanceof Element ? (Element) n : nextElement(n);
    }

    static Element nextElement(Node node) {
        for (Node n = node.getNextSibling(); n != null; n = n.getNextSibling()) {
            if (n instanceof Element) {
                return (Element) n;
            }
        }
        return null;
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
