/*
 * Creates one ChecksumException when the class loads. The constructor is private, so
 * getChecksumInstance always returns that same object.
 */
package com.util.qrread;

/**
 * Thrown by a Reader when a barcode was found but its checksum did not match. One shared instance, since no stack trace is kept.
 */
public final class ChecksumException extends ReaderException {

  private static final ChecksumException instance = new ChecksumException();

  private ChecksumException() {
  }

  public static ChecksumException getChecksumInstance() {
    return instance;
  }

}
