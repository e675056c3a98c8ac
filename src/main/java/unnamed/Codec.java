/*
 * Every constructor and concrete method throws a RuntimeException, so no subclass instance can be
 * created and encodeText and decodeText never complete normally.
 */
package unnamed;

@Deprecated
public abstract class Codec {

  protected Codec() {
    throw new RuntimeException("Stub!");
  }

  public abstract String getEncoding();

  public abstract byte[] doEncoding(byte[] bytes);

  public abstract byte[] doDecoding(byte[] bytes);


  protected String encodeText(String text, String referer) {
    throw new RuntimeException("Stub!");
  }


  protected String decodeText(String text) {
    throw new RuntimeException("Stub!");
  }
}
