/*
 * Four fixed metadata keys, each a single instance; the private constructor blocks others, so keys
 * compare by reference.
 */
package com.util.qrread;

public final class ResultMetadataType {

  public static final ResultMetadataType OTHER = new ResultMetadataType(); 

  public static final ResultMetadataType ORIENTATION = new ResultMetadataType(); 

  public static final ResultMetadataType BYTE_SEGMENTS = new ResultMetadataType(); 

  public static final ResultMetadataType ERROR_CORRECTION_LEVEL = new ResultMetadataType(); 

  private ResultMetadataType() {

  }

}
