/*
 * Response body that exposes a content type, a length and a source. Closing it passes source() to
 * CloseUtils.closeQuietly.
 */
package unnamed;

import java.io.Closeable;

public abstract class ResponseBody implements Closeable {

	public abstract BodyType contentType();

	public abstract long contentLength();

	public abstract BodySource source();

	@Override public void close()  {
		CloseUtils.closeQuietly(source());
	}
}
