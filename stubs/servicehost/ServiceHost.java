// Stand-in for the app's two SOAP services (the app service and the admin service behind the URLs in
// unnamed.AdUtils), which cannot be reached here. A small SOAP-over-HTTP server on 127.0.0.1 that answers
// InsertDeviceID, getItembyCategoryNew, getAPPList, InsertClick and getAdIds from its data file
// (stubs/servicehost/services.json) and records the devices and taps reported to it; any other method gets
// a SOAP Fault. useAsProxy() points the JVM's http.proxyHost/http.proxyPort at it, so the app's own URLs
// reach it unchanged.
package servicehost;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

public final class ServiceHost implements HttpHandler {
    private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final String TEMPURI = "http://tempuri.org/";
    private static final String ERROR = "[{'Error':'Error'}]";

    /** The services' data; a test may change it while the server runs. */
    public final JSONObject data;
    /** The values of each InsertDeviceID call, and of each InsertClick call. */
    public final List<Map<String, String>> devices = new CopyOnWriteArrayList<>();
    public final List<Map<String, String>> clicks = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public ServiceHost() throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "servicehost", "services.json")), StandardCharsets.UTF_8));
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this);
        server.start();
    }

    public void useAsProxy() {
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    public void stop() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        if (!exchange.getRequestMethod().equals("POST")) {
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        String body;
        int status = 200;
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            Element soapBody = (Element) factory.newDocumentBuilder().parse(exchange.getRequestBody())
                    .getElementsByTagNameNS(ENV, "Body").item(0);
            Element call = firstElement(soapBody.getFirstChild());
            Map<String, String> values = new HashMap<>();
            for (Element value = firstElement(call.getFirstChild()); value != null; value = firstElement(value.getNextSibling())) {
                if (TEMPURI.equals(value.getNamespaceURI())) {
                    values.put(value.getLocalName(), value.getTextContent());
                }
            }
            String method = call.getLocalName();
            if (!("\"" + TEMPURI + method + "\"").equals(exchange.getRequestHeaders().getFirst("SOAPAction"))) {
                throw new IllegalArgumentException("SOAPAction does not name " + method);
            }
            String result = escape(answer(method, values));
            body = "<" + method + "Response xmlns=\"" + TEMPURI + "\"><" + method + "Result>" + result
                    + "</" + method + "Result></" + method + "Response>";
        } catch (Exception e) {
            status = 500;
            body = "<soap:Fault><faultcode>soap:Client</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
                    + "</faultstring></soap:Fault>";
        }
        byte[] answer = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + ENV + "\"><soap:Body>"
                + body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "text/xml; charset=utf-8");
        exchange.sendResponseHeaders(status, answer.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(answer);
        }
    }

    private String answer(String method, Map<String, String> values) throws JSONException {
        switch (method) {
            case "InsertDeviceID":
                devices.add(values);
                if (!data.getJSONObject("Apps").has(String.valueOf(values.get("AppID")))) {
                    return ERROR;
                }
                return new JSONObject().put("Message", "").put("DatabaseVersion", data.getString("DatabaseVersion")).toString();
            case "getItembyCategoryNew":
                if (!data.getString("TokenID").equals(values.get("TokenID"))) {
                    return ERROR;
                }
                return new JSONObject().put("Message", "").put("Data", data.getJSONArray("Items")).toString();
            case "getAPPList":
                JSONArray apps = data.getJSONObject("Apps").optJSONArray(String.valueOf(values.get("AppID")));
                return apps == null ? ERROR : new JSONObject().put("Message", "").put("Data", apps).toString();
            case "InsertClick":
                clicks.add(values);
                return new JSONObject().put("Message", "").toString();
            case "getAdIds":
                JSONObject adIds = data.getJSONObject("AdIds").optJSONObject(String.valueOf(values.get("AppKey")));
                return adIds == null ? ERROR : adIds.toString();
            default:
                throw new IllegalArgumentException("Unknown method " + method);
        }
    }

    private static Element firstElement(Node node) {
        while (node != null && node.getNodeType() != Node.ELEMENT_NODE) {
            node = node.getNextSibling();
        }
        return (Element) node;
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
}
