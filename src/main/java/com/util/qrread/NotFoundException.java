/*
 * Creates one NotFoundException when the class loads. The constructor is private, so
 * getNotFoundInstance always returns that same object.
 */
package com.util.qrread;

/**
 * Thrown by a Reader when no barcode was found in the image. One shared instance, since no stack trace is kept.
 */
public final class NotFoundException extends ReaderException {

  private static final NotFoundException instance = new NotFoundException();

  private NotFoundException() {
  }

  public static NotFoundException getNotFoundInstance() {
    return instance;
  }

}
