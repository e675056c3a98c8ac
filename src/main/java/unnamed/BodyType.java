/*
 * A final class with no members, so an instance carries no state.
 */
package unnamed;

public final class BodyType {
}
