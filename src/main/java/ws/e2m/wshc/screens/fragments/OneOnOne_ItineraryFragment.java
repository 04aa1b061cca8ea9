/*
 * Declares an empty class with no members or behaviour.
 */
package ws.e2m.wshc.screens.fragments;

public class OneOnOne_ItineraryFragment {}
