/*
 * Narrows clone() from Call to return CallImpl and leaves its body to subclasses.
 */
package unnamed;

public abstract class CallImpl implements Call {

  @Override
  public abstract CallImpl clone();
}
