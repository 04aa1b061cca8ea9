/*
 * Declares an empty class with no members or behavior.
 */
package ws.e2m.wshc.screens.fragments;

public class ItineraryDetailsFragment {}
