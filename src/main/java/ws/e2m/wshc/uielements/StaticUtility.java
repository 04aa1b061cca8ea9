/*
 * A process-wide Timer and ticker position shared by every CustomAnimator and its timer tasks.
 */
package ws.e2m.wshc.uielements;

import java.util.Timer;

public class StaticUtility {
    public static Timer staticTimer = new Timer();
    public static int tickerIndex = 0;
}
