/*
 * Adds nothing to ResultHandler; it passes the activity and the e-mail result straight to the base
 * constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding an e-mail address.
 */
public final class EmailAddressResultHandler extends ResultHandler {

  public EmailAddressResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
