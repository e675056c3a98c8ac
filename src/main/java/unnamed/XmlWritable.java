/*
 * A single-method interface: implementers write their own content to the serializer they are
 * given.
 */
package unnamed;

import java.io.IOException;

import org.xmlpull.v1.XmlSerializer;

/**
 * A value that writes its own XML content.
 */
public interface XmlWritable {
	void writeTo(XmlSerializer xmlSerializer) throws IOException;
}
