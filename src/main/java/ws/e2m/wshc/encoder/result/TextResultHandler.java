/*
 * Adds nothing to ResultHandler; it passes the activity and the text result straight to the base
 * constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding plain text, and of any kind without its own handler.
 */
public final class TextResultHandler extends ResultHandler {

  public TextResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
