/*
 * Declares an empty class with no fields or methods, extending only Object.
 */
package ws.e2m.wshc.screens.fragments;

public class FutureEventFragment{}
