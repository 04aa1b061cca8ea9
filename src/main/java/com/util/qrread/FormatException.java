/*
 * Creates one FormatException when the class loads. The constructor is private, so
 * getFormatInstance always returns that same object.
 */
package com.util.qrread;

/**
 * Thrown by a Reader when a barcode was found but its content did not follow its format. One shared instance, since no stack trace is kept.
 */
public final class FormatException extends ReaderException {

  private static final FormatException instance = new FormatException();

  private FormatException() {
  }

  public static FormatException getFormatInstance() {
    return instance;
  }

}
