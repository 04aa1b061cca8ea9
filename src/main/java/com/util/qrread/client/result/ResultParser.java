/*
 * parseResult trims the decoded text and runs it through an ordered chain of prefix and pattern
 * tests, returning at the first one that matches. The order settles overlaps, and text that passes
 * none becomes TEXT.
 */
package com.util.qrread.client.result;

import com.util.qrread.Result;

import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Sorts a barcode's text into its kind by its prefix or shape:
 * BEGIN:VCARD / MECARD: address book, BEGIN:VEVENT calendar, mailto: or a bare address e-mail,
 * tel: phone number, geo: location, sms: / smsto: / mms: / mmsto: text message, 13 digits from
 * 978 or 979 ISBN, 8, 12 or 13 digits product, scheme:// or www. link, anything else text.
 */
public abstract class ResultParser {

  /**
   * Matches the whole text with exactly one @, a dot after it, and no whitespace, @ or colon
   * anywhere, so a mailto: or tel: string never matches here.
   */
  private static final Pattern EMAIL = Pattern.compile("[^\\s@:]+@[^\\s@:]+\\.[^\\s@:]+");
  private static final Pattern URI_WITH_SCHEME = Pattern.compile("[a-zA-Z][a-zA-Z0-9+.-]*://\\S+");
  private static final Pattern DIGITS = Pattern.compile("\\d+");

  public static ParsedResult parseResult(Result theResult) {
    // A null text is treated as empty; an empty string passes no test and gives TEXT with an empty
    // display.
    String text = theResult.getText() == null ? "" : theResult.getText().trim();
    String lower = text.toLowerCase(Locale.ROOT);

    // MECARD: is tested on the unlowered text, so it matches only in upper case, while every other
    // prefix is tested in lower case.
    if (lower.startsWith("begin:vcard") || text.startsWith("MECARD:")) {
      return new ParsedResult(ParsedResultType.ADDRESSBOOK, text);
    }
    if (lower.startsWith("begin:vevent") || lower.startsWith("begin:vcalendar")) {
      return new ParsedResult(ParsedResultType.CALENDAR, text);
    }
    if (lower.startsWith("mailto:")) {
      return new ParsedResult(ParsedResultType.EMAIL_ADDRESS, upTo(text.substring(7), '?'));
    }
    if (EMAIL.matcher(text).matches()) {
      return new ParsedResult(ParsedResultType.EMAIL_ADDRESS, text);
    }
    if (lower.startsWith("tel:")) {
      return new ParsedResult(ParsedResultType.TEL, text.substring(4));
    }
    if (lower.startsWith("geo:")) {
      return new ParsedResult(ParsedResultType.GEO, upTo(text.substring(4), '?'));
    }
    if (lower.startsWith("smsto:") || lower.startsWith("mmsto:")) {
      // smsto:number:message
      String rest = text.substring(6);
      int colon = rest.indexOf(':');
      // Joins the number and the message with a newline, so smsto:12345:hi displays 12345, then hi
      // on the next line. With no second colon, the rest is kept whole.
      String display = colon < 0 ? rest : rest.substring(0, colon) + "\n" + rest.substring(colon + 1);
      return new ParsedResult(ParsedResultType.SMS, display);
    }
    if (lower.startsWith("sms:") || lower.startsWith("mms:")) {
      return new ParsedResult(ParsedResultType.SMS, upTo(text.substring(4), '?'));
    }
    // Digit strings of other lengths fall through to TEXT, e.g. 12345. By contrast, 9781234567897
    // gives ISBN and 12345678 gives PRODUCT.
    if (DIGITS.matcher(text).matches()) {
      int n = text.length();
      if (n == 13 && (text.startsWith("978") || text.startsWith("979"))) {
        return new ParsedResult(ParsedResultType.ISBN, text);
      }
      if (n == 8 || n == 12 || n == 13) {
        return new ParsedResult(ParsedResultType.PRODUCT, text);
      }
    }
    if (URI_WITH_SCHEME.matcher(text).matches() || (lower.startsWith("www.") && text.indexOf(' ') < 0)) {
      return new ParsedResult(ParsedResultType.URI, text);
    }
    return new ParsedResult(ParsedResultType.TEXT, text);
  }

  private static String upTo(String s, char c) {
    int i = s.indexOf(c);
    return i < 0 ? s : s.substring(0, i);
  }

}
