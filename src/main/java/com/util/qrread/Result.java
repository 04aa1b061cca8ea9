/*
 * Immutable record of one decode, set once through the constructor. The arrays are stored as
 * passed and not copied, and only the text is read back through a getter.
 */
package com.util.qrread;

/**
 * What a Reader decoded from a barcode: its text, the raw bytes, the points found in the image
 * and the barcode format.
 */
public final class Result {

  private final String text;
  private final byte[] rawBytes;
  private final ResultPoint[] resultPoints;
  private final BarcodeFormat format;

  public Result(String text, byte[] rawBytes, ResultPoint[] resultPoints, BarcodeFormat format) {
    this.text = text;
    this.rawBytes = rawBytes;
    this.resultPoints = resultPoints;
    this.format = format;
  }

  /**
   * The decoded text; may be null when the barcode held only bytes.
   */
  public String getText() {
    return text;
  }

}
