/*
 * Keeps an ordered Vector of AttributeInfo entries that can be added by name, looked up by name or
 * index, and compared with another list. It implements AttributeHolder so a serializer can copy
 * each entry out by index with fillAttribute; the prepare and added hooks do nothing here.
 */
package unnamed;

import java.util.Vector;

import org.ksoap2.serialization.AttributeInfo;
import org.ksoap2.serialization.PropertyInfo;

public class AttributeList implements AttributeHolder {

	/**
	 * Holds only AttributeInfo objects, in insertion order, and allows two entries with the same
	 * name.
	 */
	protected Vector attributes;

	public AttributeList() {
		attributes = new Vector();
	}

	/**
	 * Copies every field of the stored entry into the caller's object rather than handing out the
	 * stored one, so the caller can change it without altering the list; an index outside 0 to
	 * count-1 throws from Vector.elementAt.
	 */
	@Override
	public void fillAttribute(int index, AttributeInfo attributeInfo) {
		AttributeInfo srcAttributeInfo = (AttributeInfo) attributes.elementAt(index);
		attributeInfo.name = srcAttributeInfo.name;
		attributeInfo.namespace = srcAttributeInfo.namespace;
		attributeInfo.flags = srcAttributeInfo.flags;
		attributeInfo.type = srcAttributeInfo.type;
		attributeInfo.elementType = srcAttributeInfo.elementType;
		attributeInfo.value = srcAttributeInfo.getValue();
	}

	public Object getValueAt(int index) {
		return ((AttributeInfo) attributes.elementAt(index)).getValue();
	}

	public boolean hasAttribute(String name) {
		return indexOfAttribute(name) != null;
	}
	
	public Object getAttributeValue(String name) {
		Integer index = indexOfAttribute(name);
		return index != null ? getValueAt(index.intValue()) : null;
	}

	/**
	 * Linear scan that returns the first match, so with duplicate names the later entries are
	 * never found by name; a null name throws NullPointerException.
	 */
	private Integer indexOfAttribute(String name) {
		for (int i = 0; i < this.attributes.size(); i++) {
			AttributeInfo attInfo = (AttributeInfo) this.attributes.elementAt(i);
			if (name.equals(attInfo.getName())) {
				return new Integer(i);
			}
		}
		return null;
	}

	@Override
	public int getAttributeCount() {
		return attributes.size();
	}
	
	/**
	 * Ignores order: counts must match, and each of this list's names must exist in o with an
	 * equal value, where null matches only null. Example: [a=1, b=2] matches [b=2, a=1] but not
	 * [a=1, b=3].
	 */
	protected boolean sameAttributesAs(AttributeList o) {
		int n = getAttributeCount();
		if (n != o.getAttributeCount()) {
			return false;
		}
		for (int i = 0; i < n; i++) {
			AttributeInfo attInfo = (AttributeInfo) this.attributes.elementAt(i);
			Object thisAtt = attInfo.getValue();
			if (!o.hasAttribute(attInfo.getName())) {
				return false;
			}
			Object thatAtt = o.getAttributeValue(attInfo.getName());
			if (thisAtt == null ? thatAtt != null : !thisAtt.equals(thatAtt)) {
				return false;
			}
		}
		return true;
	}

	public void addAttribute(String name, Object value) {
		addNamedAttribute(null, name, value);
	}

	public void addNamedAttribute(String namespace, String name, Object value) {
		AttributeInfo attributeInfo = new AttributeInfo();
		attributeInfo.name = name;
		attributeInfo.namespace = namespace;
		// A null value has no class to read, so PropertyInfo.OBJECT_CLASS is recorded as its type.
		attributeInfo.type = value == null ? PropertyInfo.OBJECT_CLASS : value.getClass();
		attributeInfo.value = value;
		addAttributeInfo(attributeInfo);
	}

	public void addAttributeInfo(AttributeInfo attInfo) {
		attributes.addElement(attInfo);
	}

	@Override
	public void onAttributeAdded(AttributeInfo attributeInfo) {
	}

	@Override
	public void prepareAttribute(int index, AttributeInfo attributeInfo) {
	}
}
