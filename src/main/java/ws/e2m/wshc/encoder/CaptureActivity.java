/*
 * Opens the camera in onResume and releases it in onPause. The preview starts only once both the
 * camera and the surface exist, whichever arrives last. Every preview frame is decoded whole by
 * the com.google.zxing QRCodeReader, and a hit is copied into this package's Result types and
 * passed to handleDecode, which finishes the activity.
 */
package ws.e2m.wshc.encoder;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.util.qrread.BarcodeFormat;
import com.util.qrread.Result;
import com.util.qrread.ResultPoint;

import ws.e2m.wshc.encoder.result.ResultHandler;
import ws.e2m.wshc.encoder.result.ResultHandlerFactory;

/**
 * Shows the camera preview and decodes each preview frame (NV21, its first plane is the luminance)
 * as a QR code. The first code read is returned with result code 1 and its text in extra "VAL";
 * leaving without a code returns RESULT_CANCELED with an empty "VAL".
 */
public class CaptureActivity extends Activity implements SurfaceHolder.Callback, Camera.PreviewCallback {

	private Camera camera;
	private SurfaceHolder holder;
	private final QRCodeReader reader = new QRCodeReader();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView preview = new SurfaceView(this);
		setContentView(preview);
		preview.getHolder().addCallback(this);
		// the caller reads "VAL" whatever the result code
		setResult(RESULT_CANCELED, new Intent().putExtra("VAL", ""));
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Camera.open returns null when the device has no back-facing camera; the activity then
		// finishes with the cancelled result set in onCreate.
		camera = Camera.open();
		if (camera == null) {
			finish();
			return;
		}
		camera.setPreviewCallback(this);
		if (holder != null)
			startPreview();
	}

	@Override
	protected void onPause() {
		if (camera != null) {
			// The callback is cleared before release, so that no further frame is delivered to
			// onPreviewFrame.
			camera.setPreviewCallback(null);
			camera.stopPreview();
			camera.release();
			camera = null;
		}
		super.onPause();
	}

	private void startPreview() {
		try {
			camera.setPreviewDisplay(holder);
			camera.startPreview();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		holder = surfaceHolder;
		if (camera != null)
			startPreview();
	}

	@Override
	public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		holder = null;
	}

	@Override
	public void onPreviewFrame(byte[] data, Camera cam) {
		// Frames can still arrive after the first decode has called finish; they are dropped here
		// so that only one result is returned.
		if (isFinishing())
			return;
		Camera.Size size = cam.getParameters().getPreviewSize();
		// The preview size is read from the camera for each frame, and the crop covers the whole
		// frame with no horizontal flip.
		PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
				size.width, size.height, false);
		try {
			com.google.zxing.Result raw = reader.decode(new BinaryBitmap(new HybridBinarizer(source)));
			com.google.zxing.ResultPoint[] found = raw.getResultPoints();
			// A null points array from the reader gives an empty array here.
			ResultPoint[] points = new ResultPoint[found == null ? 0 : found.length];
			for (int i = 0; i < points.length; i++)
				points[i] = new ResultPoint(found[i].getX(), found[i].getY());
			handleDecode(new Result(raw.getText(), raw.getRawBytes(), points, BarcodeFormat.QR_CODE));
		} catch (ReaderException e) {
			// no code in this frame: wait for the next one
		} finally {
			// Runs after every attempt, hit or miss, so the reader starts the next frame without
			// state from this one.
			reader.reset();
		}
	}

	private void handleDecode(Result rawResult) {
		ResultHandler resultHandler = ResultHandlerFactory.makeResultHandler(this, rawResult);
		Intent intent = new Intent();
		intent.putExtra("VAL", resultHandler.getResult().getDisplayResult());
		// Result code 1 marks a successful scan; the text comes from the ParsedResult that the
		// handler holds.
		setResult(1, intent);
		finish();
	}

}
