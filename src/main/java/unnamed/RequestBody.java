/*
 * Base type for request bodies; contentLength returns -1 unless a subclass overrides it.
 */
package unnamed;

public abstract class RequestBody {

	public long contentLength()  {
		return -1;
	}
}
