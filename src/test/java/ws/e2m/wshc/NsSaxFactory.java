/*
 * Hands out SAX parsers from the JVM's built-in factory with namespace awareness turned on. Only
 * newSAXParser and the feature methods are forwarded, so settings made through this factory's own
 * setters, such as setValidating, never reach the parsers.
 */
package ws.e2m.wshc;
import javax.xml.parsers.*;
import org.xml.sax.*;
/** Android's default SAX parser reports local names; the JVM's needs namespace awareness turned on. */
public class NsSaxFactory extends SAXParserFactory {
  /**
   * newInstance could resolve back to this class when it is the configured factory;
   * newDefaultInstance always returns the platform's built-in one.
   */
  private final SAXParserFactory f = SAXParserFactory.newDefaultInstance();
  { f.setNamespaceAware(true); }
  public SAXParser newSAXParser() throws ParserConfigurationException, SAXException { return f.newSAXParser(); }
  public void setFeature(String n, boolean v) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { f.setFeature(n, v); }
  public boolean getFeature(String n) throws ParserConfigurationException, SAXNotRecognizedException, SAXNotSupportedException { return f.getFeature(n); }
}
