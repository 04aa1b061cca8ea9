// Stand-in for the old Facebook Android SDK's FacebookError (not the real SDK).
package ws.e2m.wshc.social;

public class FacebookError extends RuntimeException {
}
