/*
 * Holds the method's namespace and name, which SoapMessageEnvelope reads directly, and a growing
 * list of PropertyInfo entries that the PropertyContainer methods read back by index.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Vector;

import org.ksoap2.serialization.PropertyInfo;

/**
 * A SOAP method call: its namespace, its name and its named values, in the order they were added.
 */
public class SoapRequest implements PropertyContainer {

	final String namespace;
	final String name;
	private final Vector<PropertyInfo> properties = new Vector<>();

	public SoapRequest(String namespace, String name) {
		this.namespace = namespace;
		this.name = name;
	}

	public SoapRequest addProperty(String name, Object value) {
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.name = name;
		// A null value is still added, typed as PropertyInfo.OBJECT_CLASS.
		propertyInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		propertyInfo.value = value;
		properties.addElement(propertyInfo);
		// Returns itself so additions can be chained.
		return this;
	}

	@Override
	public void setProperty(int index, Object value) {
		// The index must lie in 0 to count-1, or elementAt throws.
		properties.elementAt(index).value = value;
	}

	@Override
	public void getPropertyInfo(int index, Hashtable properties, PropertyInfo info) {
		PropertyInfo propertyInfo = this.properties.elementAt(index);
		info.name = propertyInfo.name;
		info.namespace = propertyInfo.namespace;
		info.flags = propertyInfo.flags;
		info.type = propertyInfo.type;
		info.elementType = propertyInfo.elementType;
	}

	@Override
	public Object getProperty(int index) {
		return properties.elementAt(index).value;
	}

	@Override
	public int getPropertyCount() {
		return properties.size();
	}
}
