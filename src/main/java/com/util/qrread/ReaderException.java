package com.util.qrread;

/**
 * Base for decode failures; the package-private constructor limits subclasses to this package.
 */
public abstract class ReaderException extends Exception {

  ReaderException() {

  }

  // Prevent stack traces from being taken
  @Override
  public final Throwable fillInStackTrace() {
      return null;
  }
}
