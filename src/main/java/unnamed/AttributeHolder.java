/*
 * Lets a serializer count an object's XML attributes, copy each one by index into an
 * AttributeInfo, and adjust it before writing.
 */
package unnamed;

import org.ksoap2.serialization.AttributeInfo;

public interface AttributeHolder {
	int getAttributeCount();

	void fillAttribute(int index, AttributeInfo attributeInfo);

	void prepareAttribute(int index, AttributeInfo attributeInfo);

	void onAttributeAdded(AttributeInfo attributeInfo);
}
