/*
 * Turns a raw scan result into a handler matched to its content. The result is first parsed into a
 * typed form, and its type then picks one handler class. Each handler is built with the same
 * activity and parsed result. Plain text, and any type without its own branch, gets the text
 * handler.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.Result;
import com.util.qrread.client.result.ParsedResult;
import com.util.qrread.client.result.ParsedResultType;
import com.util.qrread.client.result.ResultParser;

/**
 * Factory to create result handler objects
 */
public final class ResultHandlerFactory {

  /**
   * Only static methods are offered; the private constructor stops instances.
   */
  private ResultHandlerFactory() {}

  public static ResultHandler makeResultHandler(Activity activity, Result rawResult) {
    ParsedResult result = parseResult(rawResult);
    ParsedResultType type = result.getType();
    if (type.equals(ParsedResultType.ADDRESSBOOK)) {
      return new AddressBookResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.EMAIL_ADDRESS)) {
      return new EmailAddressResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.PRODUCT)) {
      return new ProductResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.URI)) {
      return new URIResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.TEXT)) {
      return new TextResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.GEO)) {
      return new GeoResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.TEL)) {
      return new TelResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.SMS)) {
      return new SMSResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.CALENDAR)) {
      return new CalendarResultHandler(activity, result);
    } else if (type.equals(ParsedResultType.ISBN)) {
      return new ISBNResultHandler(activity, result);
    } else {
      // Types without a dedicated branch fall back to text handling instead of failing.
      return new TextResultHandler(activity, result);
    }
  }

  private static ParsedResult parseResult(Result rawResult) {
    return ResultParser.parseResult(rawResult);
  }

}
