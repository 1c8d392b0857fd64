// Stand-in for the HR web service that the app calls (its real server can't be had here).
// A SOAP 1.1 server of .asmx endpoints on 127.0.0.1: the Body's first element names the method, its children
// are the parameters by local name. Each area's methods live in their own class and compute their replies from
// the data file, which is read at start and changed in memory as calls come in.
// Start: mvn -q exec:java -Dexec.mainClass=hrserver.HrServer -Dexec.args="PORT [DATA_FILE]"
package hrserver;

import java.io.ByteArrayInputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.Node;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

public class HrServer {

	/** A web method: computes its reply from the parameters, by local name; nil and absent read as null. */
	public interface Method {
		Object call(Map<String, String> params) throws Exception;
	}

	/** A reply element. Its value is a String (text), null (an empty element) or a List of El (children). */
	public static class El {
		public final String name;
		public final Object value;

		public El(String name, Object value) {
			this.name = name;
			this.value = value;
		}
	}

	/** Thrown by a method to answer with a SOAP Fault. */
	public static class Fault extends RuntimeException {
		public Fault(String message) {
			super(message);
		}
	}

	public final JsonObject data;
	public final HttpServer http;
	private final Map<String, Method> methods = new HashMap<String, Method>();

	public HrServer(int port, String dataFile) throws IOException {
		try (FileReader in = new FileReader(dataFile, StandardCharsets.UTF_8)) {
			data = JsonParser.parseReader(in).getAsJsonObject();
		}
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		http.createContext("/", this::handleSoap);
		SecurityMethods.register(this);
		ProfileMethods.register(this);
		LeaveMethods.register(this);
		WorkflowMethods.register(this);
		PayrollMethods.register(this);
		DashboardMethods.register(this);
		AttendanceMethods.register(this);
		ExternalPages.register(this);
		http.start();
	}

	public static void main(String[] args) throws IOException {
		HrServer server = new HrServer(Integer.parseInt(args[0]), args.length > 1 ? args[1] : "stubs/server/data.json");
		System.out.println("HR web service stand-in at " + server.url());
	}

	public String url() {
		return "http://127.0.0.1:" + http.getAddress().getPort();
	}

	public void stop() {
		http.stop(0);
	}

	/** Registers a method of the endpoint at path, e.g. "/Security/MobileServices.asmx". */
	public void add(String path, String name, Method method) {
		methods.put(path.toLowerCase() + "#" + name, method);
	}

	private void handleSoap(HttpExchange exchange) throws IOException {
		String path = exchange.getRequestURI().getPath().toLowerCase();
		int status = 200;
		String body;
		try {
			Element method = parseBody(exchange.getRequestBody());
			Map<String, String> params = new LinkedHashMap<String, String>();
			for (Node n = method.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					Element p = (Element) n;
					boolean nil = "true".equals(p.getAttributeNS("http://www.w3.org/2001/XMLSchema-instance", "nil"));
					params.put(p.getLocalName(), nil ? null : p.getTextContent());
				}
			}
			String name = method.getLocalName();
			Method m = methods.get(path + "#" + name);
			if (m == null) {
				throw new Fault("Unknown method " + name + " at " + path);
			}
			Object result;
			synchronized (this) {
				result = m.call(params);
			}
			StringBuilder xml = new StringBuilder();
			write(xml, new El(name + "Result", result));
			body = "<" + name + "Response xmlns=\"http://tempuri.org/\">" + xml + "</" + name + "Response>";
		} catch (Exception e) {
			status = 500;
			body = "<soap:Fault><faultcode>soap:Server</faultcode><faultstring>" + escape(String.valueOf(e.getMessage()))
					+ "</faultstring></soap:Fault>";
		}
		byte[] reply = ("<?xml version=\"1.0\" encoding=\"utf-8\"?><soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
				+ body + "</soap:Body></soap:Envelope>").getBytes(StandardCharsets.UTF_8);
		send(exchange, status, "text/xml; charset=utf-8", reply);
	}

	public static void send(HttpExchange exchange, int status, String type, byte[] reply) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(status, reply.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(reply);
		}
	}

	private static Element parseBody(InputStream in) throws Exception {
		DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
		factory.setNamespaceAware(true);
		Element envelope = factory.newDocumentBuilder().parse(new ByteArrayInputStream(in.readAllBytes())).getDocumentElement();
		for (Node n = envelope.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && "Body".equals(n.getLocalName())) {
				for (Node m = n.getFirstChild(); m != null; m = m.getNextSibling()) {
					if (m instanceof Element) {
						return (Element) m;
					}
				}
			}
		}
		throw new Fault("No SOAP body");
	}

	@SuppressWarnings("unchecked")
	private static void write(StringBuilder xml, El el) {
		if (el.value == null || "".equals(el.value)) {
			xml.append('<').append(el.name).append(" />");
			return;
		}
		xml.append('<').append(el.name).append('>');
		if (el.value instanceof List) {
			for (El child : (List<El>) el.value) {
				write(xml, child);
			}
		} else {
			xml.append(escape(el.value.toString()));
		}
		xml.append("</").append(el.name).append('>');
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	// Builders for replies.

	public static El el(String name, Object value) {
		return new El(name, value);
	}

	/** An amount as the service writes it, with two decimals. */
	public static String amount(double value) {
		return String.format(Locale.ROOT, "%.2f", value);
	}

	/** An element whose children are the given elements. */
	public static El node(String name, El... children) {
		return new El(name, new ArrayList<El>(Arrays.asList(children)));
	}

	/** A record: one child element per field, in order. */
	public static El record(String name, Map<String, ?> fields) {
		List<El> children = new ArrayList<El>();
		for (Map.Entry<String, ?> f : fields.entrySet()) {
			Object v = f.getValue();
			children.add(new El(f.getKey(), v == null || v instanceof List ? v : v.toString()));
		}
		return new El(name, children);
	}

	/** A record from a JSON object's fields, in order. */
	public static El record(String name, JsonObject fields) {
		List<El> children = new ArrayList<El>();
		for (String key : fields.keySet()) {
			children.add(new El(key, fields.get(key).isJsonNull() ? null : fields.get(key).getAsString()));
		}
		return new El(name, children);
	}

	/** A string list: &lt;string&gt; children. */
	public static El strings(String name, List<String> values) {
		List<El> children = new ArrayList<El>();
		for (String v : values) {
			children.add(new El("string", v));
		}
		return new El(name, children);
	}
}
