package com.util.qrread;

import com.util.qrread.common.ByteMatrix;

import java.util.Hashtable;

/**
 * Produces a barcode as a matrix of modules. Width and height are only preferences, so the
 * returned matrix size is up to the implementation. Failures are signalled by WriterException.
 */
public interface Writer {

  /**
   * Encode a barcode using the default settings.
   * 
   * @param contents The contents to encode in the barcode 
   * @param format The barcode format to generate
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @return The generated barcode as a {@link ByteMatrix}
   */
  ByteMatrix encode(String contents, BarcodeFormat format, int width, int height) throws WriterException;
  
  /**
   * @param contents The contents to encode in the barcode 
   * @param format The barcode format to generate
   * @param width The preferred width in pixels
   * @param height The preferred height in pixels
   * @param hints Additional parameters to supply to the encoder 
   * @return The generated barcode as a {@link ByteMatrix}
   */
  ByteMatrix encode(String contents,
                                BarcodeFormat format,
                                int width, int height,
                                Hashtable hints) throws WriterException;

}
