/*
 * Adds nothing to ResultHandler; it passes the activity and the ISBN result to the base
 * constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding a book's ISBN.
 */
public final class ISBNResultHandler extends ResultHandler {

  public ISBNResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
