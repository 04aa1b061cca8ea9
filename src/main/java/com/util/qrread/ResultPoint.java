/*
 * Holds one x, y pair in float pixels. Both values are set once in the constructor, and the
 * getters are final.
 */
package com.util.qrread;

/**
 * A point of interest found in the image while decoding, in image pixels.
 */
public class ResultPoint {

  private final float x;
  private final float y;

  public ResultPoint(float x, float y) {
    this.x = x;
    this.y = y;
  }

  public final float getX() {
    return x;
  }

  public final float getY() {
    return y;
  }

}
