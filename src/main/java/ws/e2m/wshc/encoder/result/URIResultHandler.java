/*
 * Adds nothing to ResultHandler; it passes the activity and the link result to the base
 * constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding a link.
 */
public final class URIResultHandler extends ResultHandler {

  public URIResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
