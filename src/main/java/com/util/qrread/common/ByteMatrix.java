/*
 * Stores the cells row-major as bytes[y][x], and set narrows its int to a byte, so set(x, y, 255)
 * reads back as -1 from get. Indexes outside width x height throw ArrayIndexOutOfBoundsException.
 */
package com.util.qrread.common;

/**
 * Width x height matrix of byte values, addressed as (x, y); a Writer returns its barcode in one,
 * a module per cell.
 */
public final class ByteMatrix {

  private final byte[][] bytes;
  private final int width;
  private final int height;

  public ByteMatrix(int width, int height) {
    bytes = new byte[height][width];
    this.width = width;
    this.height = height;
  }

  public int getWidth() {
    return width;
  }

  public int getHeight() {
    return height;
  }

  public byte get(int x, int y) {
    return bytes[y][x];
  }

  public void set(int x, int y, int value) {
    bytes[y][x] = (byte) value;
  }

}
