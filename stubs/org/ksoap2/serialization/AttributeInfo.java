// Stand-in for ksoap2's AttributeInfo (ksoap2 is not served here): an XML attribute, described like a property.
package org.ksoap2.serialization;

public class AttributeInfo extends PropertyInfo {
}
