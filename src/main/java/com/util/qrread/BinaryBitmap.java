/*
 * Wraps a ByteMatrix of black pixels so that it can be handed to a Reader; the constructor stores
 * the reference it is given and does not copy it.
 */
package com.util.qrread;

import com.util.qrread.common.ByteMatrix;

/**
 * The black and white image a Reader decodes: a matrix with 1 for a black pixel, 0 for white.
 */
public final class BinaryBitmap {

  private final ByteMatrix blackMatrix;

  public BinaryBitmap(ByteMatrix blackMatrix) {
    this.blackMatrix = blackMatrix;
  }

  public ByteMatrix getBlackMatrix() {
    return blackMatrix;
  }

}
