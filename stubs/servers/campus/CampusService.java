// The stand-in campus web service (the ASMX SOAP service the app calls; the real one can't be had):
// JDK only, its data in memory, seeded from stubs/data. Each part of the app has its methods in a
// class of its own here (MainMethods, AccountMethods, ...): a public static method named as the
// SOAP method, taking the Call and returning the result.
package campus;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Answers HTTP on ports 80 and 83 at HOST's address. A POST body is read as a SOAP envelope: the
 * first element in its Body is the method, and that element's child elements are the parameters,
 * with nil ones as null. invoke then finds a static method of that name in campus.<Part>Methods,
 * trying the classes in PARTS order, and runs it on the shared Store under the class lock, and
 * write turns the result into the response. Any other request is served from stubs/files, and any
 * exception becomes a SOAP fault with status 500. start() reseeds the store on every call, but it
 * binds the servers only once.
 */
public class CampusService {
    /** The service's host name; stubs/hosts points it (and the picture hosts) at this machine. */
    public static final String HOST = "www.service-host.example";
    /** What GetUrl answers: the service's own endpoint. */
    public static final String ENDPOINT = "http://" + HOST + "/interface/interface.asmx";
    private static final String[] PARTS = {"Main", "Account", "News", "Official", "Letter", "Meal",
            "Market", "Column", "Bill", "Search"};
    private static final String SOAP = "http://schemas.xmlsoap.org/soap/envelope/";

    private static Store store;
    private static boolean listening;

    /** Starts the service on ports 80 and 83 once, and (re)seeds its data from stubs/data. */
    public static synchronized Store start() throws IOException {
        store = new Store(new File("stubs/data"));
        if (!listening) {
            InetAddress address = InetAddress.getByName(HOST);
            for (int port : new int[] {80, 83}) {
                try {
                    HttpServer server = HttpServer.create(new InetSocketAddress(address, port), 0);
                    server.createContext("/", CampusService::handle);
                    server.setExecutor(Executors.newCachedThreadPool(task -> {
                        Thread thread = new Thread(task);
                        thread.setDaemon(true);
                        return thread;
                    }));
                    server.start();
                } catch (BindException alreadyRunning) {
                    // Started by an earlier class loader of this JVM.
                }
            }
            listening = true;
        }
        return store;
    }

    public static synchronized Store store() {
        return store;
    }

    private static void handle(HttpExchange exchange) throws IOException {
        try {
            if ("POST".equals(exchange.getRequestMethod())) {
                answer(exchange, 200, "text/xml; charset=utf-8", soap(readAll(exchange.getRequestBody())));
            } else {
                serveFile(exchange);
            }
        } catch (Exception e) {
            String fault = "<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"" + SOAP
                    + "\"><soap:Body><soap:Fault><faultcode>soap:Server</faultcode><faultstring>"
                    + escape(String.valueOf(e)) + "</faultstring></soap:Fault></soap:Body></soap:Envelope>";
            answer(exchange, 500, "text/xml; charset=utf-8", fault.getBytes(StandardCharsets.UTF_8));
        }
    }

    /** Serves stubs/files/PATH: the pictures and files that the data names by URL. */
    private static void serveFile(HttpExchange exchange) throws IOException {
        File file = new File("stubs/files", exchange.getRequestURI().getPath());
        if (!file.isFile()) {
            answer(exchange, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String type = Files.probeContentType(file.toPath());
        answer(exchange, 200, type == null ? "application/octet-stream" : type, Files.readAllBytes(file.toPath()));
    }

    private static byte[] soap(byte[] request) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        Document document = factory.newDocumentBuilder().parse(new java.io.ByteArrayInputStream(request));
        Element body = (Element) document.getElementsByTagNameNS(SOAP, "Body").item(0);
        Element call = firstElement(body);
        Map<String, String> params = new LinkedHashMap<>();
        for (Node node = call.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                Element param = (Element) node;
                boolean nil = "true".equals(param.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
                params.put(param.getLocalName(), nil ? null : param.getTextContent());
            }
        }
        // The method comes only from the body's first element, and the SOAPAction header is never
        // read. ASMX, by default, picks the method by that header.
        String method = call.getLocalName();
        Object result;
        synchronized (CampusService.class) {
            result = invoke(method, new Call(method, params, store));
        }
        StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"")
                .append(SOAP).append("\"><soap:Body><").append(method).append("Response xmlns=\"")
                .append(escape(call.getNamespaceURI())).append("\">");
        if (result != null) {
            write(xml, method + "Result", result);
        }
        xml.append("</").append(method).append("Response></soap:Body></soap:Envelope>");
        return xml.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static Object invoke(String method, Call call) throws Exception {
        for (String part : PARTS) {
            Class<?> methods;
            try {
                methods = Class.forName("campus." + part + "Methods");
            } catch (ClassNotFoundException notYet) {
                continue;
            }
            Method handler;
            try {
                handler = methods.getMethod(method, Call.class);
            } catch (NoSuchMethodException notHere) {
                continue;
            }
            try {
                return handler.invoke(null, call);
            } catch (InvocationTargetException e) {
                throw (Exception) e.getCause();
            }
        }
        throw new IllegalArgumentException("no such method: " + method);
    }

    /**
     * Writes a result as ASMX does: text for a value, child elements for a Map (a null field is
     * left out, as a null result is), and for a Collection one element per item, named as list()
     * names them.
     */
    private static void write(StringBuilder xml, String name, Object value) {
        if (value == null) {
            xml.append('<').append(name).append(" />");
            return;
        }
        xml.append('<').append(name).append('>');
        if (value instanceof Map) {
            for (Map.Entry<?, ?> field : ((Map<?, ?>) value).entrySet()) {
                if (field.getValue() != null) {
                    write(xml, field.getKey().toString(), field.getValue());
                }
            }
        } else if (value instanceof Collection) {
            for (Object item : (Collection<?>) value) {
                if (item instanceof Named) {
                    write(xml, ((Named) item).name, ((Named) item).value);
                } else {
                    write(xml, "string", item);
                }
            }
        } else {
            xml.append(escape(value.toString()));
        }
        xml.append("</").append(name).append('>');
    }

    /** An array result: each item an element of that name (a record's fields, or a value). */
    public static List<Named> list(String itemName, Collection<?> items) {
        List<Named> list = new ArrayList<>();
        for (Object item : items) {
            list.add(new Named(itemName, item));
        }
        return list;
    }

    public static final class Named {
        final String name;
        final Object value;

        Named(String name, Object value) {
            this.name = name;
            this.value = value;
        }
    }

    private static Element firstElement(Element parent) {
        for (Node node = parent.getFirstChild(); node != null; node = node.getNextSibling()) {
            if (node instanceof Element) {
                return (Element) node;
            }
        }
        throw new IllegalArgumentException("empty SOAP body");
    }

    private static void answer(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        in.transferTo(bytes);
        return bytes.toByteArray();
    }

    static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
