/*
 * Names the barcode formats a Result can carry; QR_CODE is the only one, and toString returns its
 * name.
 */
package com.util.qrread;

/**
 * Barcode formats; the private constructor allows no other instances, so compare by identity.
 */
public final class BarcodeFormat {

  public static final BarcodeFormat QR_CODE = new BarcodeFormat("QR_CODE");

  private final String name;

  private BarcodeFormat(String name) {
    this.name = name;
  }

  public String toString() {
    return name;
  }

}
