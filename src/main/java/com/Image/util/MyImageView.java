/*
 * Declares an empty class with no fields or methods.
 */
package com.Image.util;

public class MyImageView {
}
