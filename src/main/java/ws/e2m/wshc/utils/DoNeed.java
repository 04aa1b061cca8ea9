/*
 * A single-method callback through which the async tasks hand back a non-null result.
 */
package ws.e2m.wshc.utils;

public interface DoNeed {
    public void doneed(Object result);
}
