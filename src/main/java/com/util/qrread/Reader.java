package com.util.qrread;

import java.util.Hashtable;

/**
 * Decodes a barcode from a binarized image; the second form takes optional decoding hints.
 */
public interface Reader {

  Result decode(BinaryBitmap image) throws NotFoundException, ChecksumException, FormatException;

  Result decode(BinaryBitmap image, Hashtable hints)
      throws NotFoundException, ChecksumException, FormatException;

  /** 
   * Resets any internal state the implementation has after a decode, to prepare it
   * for reuse.
   */
  void reset();

}
