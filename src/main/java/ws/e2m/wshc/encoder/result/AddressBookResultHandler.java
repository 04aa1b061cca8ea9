/*
 * Adds nothing to ResultHandler; it passes the activity and the address book result straight to
 * the base constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding an address book entry.
 */
public final class AddressBookResultHandler extends ResultHandler {

  public AddressBookResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
