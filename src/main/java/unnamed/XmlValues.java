/*
 * Parses xsd value text; " TRUE " gives true, while "0" or "yes" gives false.
 */
package unnamed;

public final class XmlValues {

	/**
	 * An xsd:boolean is true as "true" or "1".
	 */
	public static boolean parseBoolean(String text) {
		String value = text.trim();
		return value.equalsIgnoreCase("true") || value.equals("1");
	}
}
