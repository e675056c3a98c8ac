/*
 * Holds a request's URL, method, body and tag, with read-only accessors for the first three.
 */
package unnamed;

public final class Request {

	private RequestUrl url;

	private String method;

	private RequestBody body;

	private Object tag;

    public RequestUrl getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public RequestBody getBody() {
        return body;
    }

	/**
	 * A tag that refers to the request itself prints as null, which stops toString from calling
	 * itself without end.
	 */
	@Override public String toString() {
		return "Request{method="
				+ method
				+ ", url="
				+ url
				+ ", tag="
				+ (tag != this ? tag : null)
				+ '}';
	}
}
