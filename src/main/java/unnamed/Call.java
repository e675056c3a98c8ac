/*
 * Describes a request that can be run asynchronously with its result sent to a callback, and that
 * can be copied.
 */
package unnamed;

public interface Call {
  Request request();

  void enqueue(ResponseCallback responseCallback);

  CallImpl clone();
}
