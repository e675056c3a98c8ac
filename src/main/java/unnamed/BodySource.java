/*
 * Declares nothing beyond what it inherits from ClosableResource.
 */
package unnamed;

public interface BodySource extends ClosableResource {
}
