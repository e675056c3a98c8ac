/*
 * Builds the outgoing XML for one request and parses the HTTP answer back into either a result
 * value or a stored fault. SoapTransport drives it: setOutputObject must come before write, and
 * getResponse means something only after parse has run. addMapping fills three maps: handlers by
 * Java class for writing and for type names, and by namespace:type for reading. Each value's exact
 * class needs a writer before write runs, and the answer's type needs a reader before parse runs.
 */
package unnamed;

import java.io.IOException;
import java.util.HashMap;

import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * A SOAP 1.1 envelope around one SoapRequest, and the result or fault of its answer. Values are
 * written and read by the XmlTypeHandler mapped to their type; PrimitiveHandler is mapped from the
 * start. A version below 110 uses the 1999 XML Schema namespaces, a later one those of 2001.
 */
public class SoapMessageEnvelope {

	/**
	 * The SOAP 1.1 envelope namespace, used to match Envelope, Body and Fault.
	 */
	private static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public String encoding;
	/** With dotNet the method and its values stand in the request's namespace, with no xsi:type. */
	public boolean dotNet;
	/**
	 * Public, so callers can change it after construction; parse always looks up readers under
	 * this namespace.
	 */
	public String xsdNamespace;
	private final String xsiNamespace;

	/**
	 * Keyed by exact runtime class, so a subclass of a mapped type finds no name or writer.
	 */
	private final HashMap<Class, String> typeNames = new HashMap<>();
	private final HashMap<Class, XmlTypeHandler> writers = new HashMap<>();
	private final HashMap<String, XmlTypeHandler> readers = new HashMap<>();

	private SoapRequest request;
	private Object response;
	private IOException fault;

	public SoapMessageEnvelope(int version) {
		// The version 100 used by AdUtils gives the 1999 namespaces for both the xsd and the xsi
		// prefixes.
		String schema = version < 110 ? "http://www.w3.org/1999/XMLSchema" : "http://www.w3.org/2001/XMLSchema";
		xsdNamespace = schema;
		xsiNamespace = schema + "-instance";
		new PrimitiveHandler().register(this);
	}

	public void setOutputObject(SoapRequest request) {
		this.request = request;
	}

	/**
	 * A later mapping for the same class or key replaces the earlier one; since parse reads under
	 * xsdNamespace, readers must be mapped with that namespace to be found.
	 */
	public void addMapping(String namespace, String typeName, Class type, XmlTypeHandler handler) {
		typeNames.put(type, typeName);
		writers.put(type, handler);
		readers.put(namespace + ":" + typeName, handler);
	}

	/**
	 * The first value of the answer's result element, or null when it has none.
	 *
	 * @throws IOException when the answer was a SOAP Fault
	 */
	public Object getResponse() throws IOException {
		if (fault != null) {
			throw fault;
		}
		return response;
	}

	void write(XmlSerializer xml) throws IOException {
		// Parameters carry no namespace unless dotNet is set, in which case they join the method's
		// namespace.
		String namespace = dotNet ? request.namespace : null;
		xml.setPrefix("soap", ENV);
		xml.setPrefix("xsi", xsiNamespace);
		xml.setPrefix("xsd", xsdNamespace);
		xml.startTag(ENV, "Envelope");
		xml.startTag(ENV, "Body");
		// With dotNet the request namespace becomes the default, so the method and its parameters
		// carry no prefix; otherwise the method uses n0.
		xml.setPrefix(dotNet ? "" : "n0", request.namespace);
		xml.startTag(request.namespace, request.name);
		for (int i = 0; i < request.getPropertyCount(); i++) {
			PropertyInfo info = new PropertyInfo();
			// Only the name is read from the copied info; the value comes separately from
			// getProperty.
			request.getPropertyInfo(i, null, info);
			Object value = request.getProperty(i);
			xml.startTag(namespace, info.name);
			if (!dotNet) {
				// The value must not be null, because its class picks both the type name and the
				// writer; AdUtils never adds null values.
				xml.attribute(xsiNamespace, "type", "xsd:" + typeNames.get(value.getClass()));
			}
			writers.get(value.getClass()).write(xml, value);
			xml.endTag(namespace, info.name);
		}
		xml.endTag(request.namespace, request.name);
		xml.endTag(ENV, "Body");
		xml.endTag(ENV, "Envelope");
	}

	void parse(XmlPullParser xml) throws IOException, XmlPullParserException {
		// nextTag skips whitespace before the root; a root other than soap:Envelope makes require
		// throw XmlPullParserException.
		xml.nextTag();
		xml.require(XmlPullParser.START_TAG, ENV, "Envelope");
		// Headers and any other elements before Body are skipped whole, matched by local name
		// only.
		while (xml.nextTag() == XmlPullParser.START_TAG && !xml.getName().equals("Body")) {
			skip(xml);
		}
		xml.require(XmlPullParser.START_TAG, ENV, "Body");
		// Moves to the first child of Body, which is either a Fault or the method's response
		// element.
		xml.nextTag();
		if (ENV.equals(xml.getNamespace()) && xml.getName().equals("Fault")) {
			String faultString = "";
			// Only faultstring is kept; other children such as faultcode are skipped, and the loop
			// ends at the end tag of Fault.
			while (xml.nextTag() == XmlPullParser.START_TAG) {
				if (xml.getName().equals("faultstring")) {
					faultString = xml.nextText();
				} else {
					skip(xml);
				}
			}
			// The fault is stored rather than thrown, so getResponse raises it later; AdUtils maps
			// that to an empty answer.
			fault = new IOException("SOAP Fault: " + faultString);
		} else if (xml.nextTag() == XmlPullParser.START_TAG) {
			// Answers without xsi:type (as ASMX gives them) are read as strings.
			String type = xml.getAttributeValue(xsiNamespace, "type");
			// The prefix is cut at the first colon, so xsd:int gives int; a type without a colon
			// stays whole, because indexOf returns -1 and substring starts at 0.
			String typeName = type == null ? "string" : type.substring(type.indexOf(':') + 1);
			// Only the first child of the response element is read, and its type is looked up
			// under xsdNamespace whatever its prefix was; with no child, response stays null.
			response = readers.get(xsdNamespace + ":" + typeName).read(xml, xsdNamespace, typeName, new PropertyInfo());
		}
	}

	/**
	 * Must be called with the parser on a start tag; it consumes events through the matching end
	 * tag, so for <a><b/></a> depth goes 1, 2, 1, 0.
	 */
	private static void skip(XmlPullParser xml) throws IOException, XmlPullParserException {
		for (int depth = 1; depth > 0; ) {
			int event = xml.next();
			depth += event == XmlPullParser.START_TAG ? 1 : event == XmlPullParser.END_TAG ? -1 : 0;
		}
	}
}
