/*
 * Gives index-based access to an object's properties: their count, their values, and a
 * PropertyInfo description filled into a caller's object.
 */
package unnamed;

import java.util.Hashtable;

import org.ksoap2.serialization.PropertyInfo;

public interface PropertyContainer {

	void setProperty(int index, Object value);

	void getPropertyInfo(int index, Hashtable properties, PropertyInfo info);

	Object getProperty(int index);

	int getPropertyCount();
}
