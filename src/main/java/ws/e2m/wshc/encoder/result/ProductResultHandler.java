/*
 * Adds nothing to ResultHandler; it passes the activity and the product result straight to the
 * base constructor.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Handler for a scan holding a product code.
 */
public final class ProductResultHandler extends ResultHandler {

  public ProductResultHandler(Activity activity, ParsedResult result) {
    super(activity, result);
  }

}
