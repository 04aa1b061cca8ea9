// Stand-in for the old Facebook Android SDK's DialogError (not the real SDK).
package ws.e2m.wshc.social;

public class DialogError extends Throwable {
}
