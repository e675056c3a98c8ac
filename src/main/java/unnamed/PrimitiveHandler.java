/*
 * Reads and writes the XML Schema int, long, string and boolean types for a SOAP envelope.
 * register maps each type name to its Java class with this handler. read turns an element's text
 * into the matching wrapper object. write emits any attributes of the value before its text
 * content, because an XML serializer accepts attributes only before content.
 */
package unnamed;

import java.io.IOException;

import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlSerializer;

class PrimitiveHandler implements XmlTypeHandler {
	@Override
	public Object read(XmlPullParser xmlPullParser, String namespace, String typeName, PropertyInfo propertyInfo) throws IOException, XmlPullParserException {
		String text = xmlPullParser.nextText();
		Object result = text;
		// Chooses by the first letter of the registered type name: "int", "long", "boolean" or
		// "string". Text that does not parse throws NumberFormatException, and any other first
		// letter throws RuntimeException.
		switch (typeName.charAt(0)) {
			case 'i':
				result = new Integer(Integer.parseInt(text));
				break;
			case 'l':
				result = new Long(Long.parseLong(text));
				break;
			case 'b':
				result = new Boolean(XmlValues.parseBoolean(text));
				break;
			case 's':
				break;
			default:
				throw new RuntimeException();
		}
		return result;
	}

	@Override
	public void write(XmlSerializer xmlSerializer, Object obj) throws IOException {

			// AttributeList is tested first even though it is also an AttributeHolder. Both
			// branches copy each attribute with fillAttribute, let prepareAttribute adjust it, and
			// skip any attribute whose value is null.
			if (obj instanceof AttributeList) {
				AttributeList attributeList = (AttributeList) obj;
				int attributesCount = attributeList.getAttributeCount();
				for (int i = 0; i < attributesCount; i++) {
					AttributeInfo attributeInfo = new AttributeInfo();
					attributeList.fillAttribute(i, attributeInfo);
					// If prepareAttribute fails, its stack trace is printed and the attribute is
					// still written as fillAttribute produced it.
					try {
						attributeList.prepareAttribute(i, attributeInfo);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					if (attributeInfo.getValue() == null)
						continue;
					xmlSerializer.attribute(
							attributeInfo.getNamespace(),
							attributeInfo.getName(),
							attributeInfo.getValue() != null ? attributeInfo.getValue().toString() : "");
				}
			} else if (obj instanceof AttributeHolder) {
				AttributeHolder attributeHolder = (AttributeHolder) obj;
				int attributeCount = attributeHolder.getAttributeCount();
				for (int i = 0; i < attributeCount; i++) {
					AttributeInfo attributeInfo = new AttributeInfo();
					attributeHolder.fillAttribute(i, attributeInfo);
					try {
						attributeHolder.prepareAttribute(i, attributeInfo);
					}
					catch (Exception e) {
						e.printStackTrace();
					}
					if (attributeInfo.getValue() == null)
						continue;
					xmlSerializer.attribute(
							attributeInfo.getNamespace(),
							attributeInfo.getName(),
							attributeInfo.getValue() != null ? attributeInfo.getValue().toString() : "");
				}
			}
			// After the attributes, an XmlWritable value writes itself; any other value has its
			// toString() written as the element text. A null obj throws NullPointerException here.
			if (obj instanceof XmlWritable) {
				((XmlWritable) obj).writeTo(xmlSerializer);
			} else {
				xmlSerializer.text(obj.toString());
			}

	}

	@Override
	public void register(SoapMessageEnvelope envelope) {
		envelope.addMapping(envelope.xsdNamespace, "int", PropertyInfo.INTEGER_CLASS, this);
		envelope.addMapping(envelope.xsdNamespace, "long", PropertyInfo.LONG_CLASS, this);
		envelope.addMapping(envelope.xsdNamespace, "string", PropertyInfo.STRING_CLASS, this);
		envelope.addMapping(envelope.xsdNamespace, "boolean", PropertyInfo.BOOLEAN_CLASS, this);
	}
}
