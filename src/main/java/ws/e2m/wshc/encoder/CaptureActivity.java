package ws.e2m.wshc.encoder;

import android.app.Activity;

/**
 * Reads the camera and returns the decoded QR text (work in progress: issue 10).
 */
public class CaptureActivity extends Activity {
}
