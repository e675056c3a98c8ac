/*
 * Singly linked node holding a value, an int count and the next node.
 */
package unnamed;

class Node {

  Object value;

  int count;

  Node next;
}
