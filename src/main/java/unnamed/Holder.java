/*
 * Exposes a single mutable value through a setter and a getter.
 */
package unnamed;

public interface Holder {

  public void setValue(Object object);
  public Object getValue();  
}
