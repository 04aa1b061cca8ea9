/*
 * Fixed set of content kinds that ResultParser assigns. Each constant is built with its own field
 * name as text, which toString returns, so printing a type gives the same word as the constant.
 */
package com.util.qrread.client.result;

/**
 * Kinds of content a scanned barcode can hold; the private constructor allows no other
 * instances, so compare by identity.
 */
public final class ParsedResultType {

  public static final ParsedResultType ADDRESSBOOK = new ParsedResultType("ADDRESSBOOK");
  public static final ParsedResultType EMAIL_ADDRESS = new ParsedResultType("EMAIL_ADDRESS");
  public static final ParsedResultType PRODUCT = new ParsedResultType("PRODUCT");
  public static final ParsedResultType URI = new ParsedResultType("URI");
  public static final ParsedResultType TEXT = new ParsedResultType("TEXT");
  public static final ParsedResultType GEO = new ParsedResultType("GEO");
  public static final ParsedResultType TEL = new ParsedResultType("TEL");
  public static final ParsedResultType SMS = new ParsedResultType("SMS");
  public static final ParsedResultType CALENDAR = new ParsedResultType("CALENDAR");
  public static final ParsedResultType ISBN = new ParsedResultType("ISBN");

  /**
   * Set once by the private constructor and read only by toString. Equality between types still
   * goes by identity, because equals is not overridden.
   */
  private final String name;

  private ParsedResultType(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }

}
