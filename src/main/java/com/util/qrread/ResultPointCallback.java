/*
 * Callback told of each possible result point that a caller reports.
 */
package com.util.qrread;

public interface ResultPointCallback {
  void foundPossibleResultPoint(ResultPoint point);
}
