/*
 * Serializes the envelope into memory first, so its exact length is known, then POSTs it with a
 * quoted SOAPAction header and parses the answer into the same envelope. The connection is
 * disconnected even when writing or parsing throws, and those errors reach the caller.
 */
package unnamed;

import android.util.Xml;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Posts a SoapMessageEnvelope to a service over HTTP and reads its answer back into the envelope.
 */
public class SoapTransport {

	private final String url;
	/**
	 * Written as raw bytes before the serializer's output; empty by default, so no declaration is
	 * sent unless one is set.
	 */
	private String xmlVersionTag = "";

	public SoapTransport(String url) {
		this.url = url;
	}

	public void setXmlVersionTag(String xmlVersionTag) {
		this.xmlVersionTag = xmlVersionTag;
	}

	public void call(String soapAction, SoapMessageEnvelope envelope) throws IOException, XmlPullParserException {
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		// envelope.encoding must be set before call, since getBytes with a null charset name
		// throws.
		buffer.write(xmlVersionTag.getBytes(envelope.encoding));
		XmlSerializer serializer = Xml.newSerializer();
		serializer.setOutput(buffer, envelope.encoding);
		envelope.write(serializer);
		serializer.flush();
		byte[] body = buffer.toByteArray();

		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "text/xml; charset=" + envelope.encoding);
			connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
			// Fixed-length mode sends the buffered body's size as Content-Length instead of using
			// chunked encoding.
			connection.setFixedLengthStreamingMode(body.length);
			try (OutputStream out = connection.getOutputStream()) {
				out.write(body);
			}
			// A SOAP Fault comes with an HTTP error status, so the error stream is read as well.
			try (InputStream in = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
				XmlPullParser parser = Xml.newPullParser();
				parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
				// A null encoding lets the parser detect the encoding from the answer itself.
				parser.setInput(in, null);
				envelope.parse(parser);
			}
		} finally {
			connection.disconnect();
		}
	}
}
