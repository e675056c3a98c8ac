// Stand-in for ksoap2's PropertyInfo (ksoap2 is not served here): the name, namespace, type and value of one
// SOAP property, with the type classes the unnamed package maps.
package org.ksoap2.serialization;

public class PropertyInfo {
    public static final Class OBJECT_CLASS = Object.class;
    public static final Class STRING_CLASS = String.class;
    public static final Class INTEGER_CLASS = Integer.class;
    public static final Class LONG_CLASS = Long.class;
    public static final Class BOOLEAN_CLASS = Boolean.class;

    public String name;
    public String namespace;
    public int flags;
    public Object type = OBJECT_CLASS;
    public PropertyInfo elementType;
    public Object value;

    public String getName() {
        return name;
    }

    public String getNamespace() {
        return namespace;
    }

    public Object getValue() {
        return value;
    }
}
