/*
 * Implementations meet the envelope twice: write gets each outgoing value whose class they are
 * mapped to, and read gets the parser on the answer's result element, with its xsd namespace and
 * local type name.
 */
package unnamed;

import java.io.IOException;

import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

/**
 * Reads and writes the values of the types it registers on a SoapMessageEnvelope.
 */
public interface XmlTypeHandler {
	Object read(XmlPullParser xmlPullParser, String namespace, String typeName, PropertyInfo propertyInfo) throws IOException, XmlPullParserException;

	void write(XmlSerializer xmlSerializer, Object obj) throws IOException;

	void register(SoapMessageEnvelope envelope);
}
