/*
 * Fixes the parsed result at construction and exposes it through getResult. The activity is
 * protected so that subclasses can reach the scanning activity.
 */
package ws.e2m.wshc.encoder.result;

import android.app.Activity;

import com.util.qrread.client.result.ParsedResult;

/**
 * Holds one parsed scan for the activity that scanned it; its display text is what the scan
 * hands back.
 */
public abstract class ResultHandler {

  protected final Activity activity;
  private final ParsedResult result;

  protected ResultHandler(Activity activity, ParsedResult result) {
    this.activity = activity;
    this.result = result;
  }

  public ParsedResult getResult() {
    return result;
  }

}
