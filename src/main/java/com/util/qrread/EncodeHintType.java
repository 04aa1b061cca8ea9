/*
 * Two fixed hint keys, compared by identity; no other instances exist.
 */
package com.util.qrread;

public final class EncodeHintType {

  public static final EncodeHintType ERROR_CORRECTION = new EncodeHintType();

  public static final EncodeHintType CHARACTER_SET = new EncodeHintType();

  private EncodeHintType() {
  }

}
