// Stand-in for the old Facebook Android SDK's AsyncFacebookRunner (not the real SDK): the app only
// creates one.
package ws.e2m.wshc.social;

public class AsyncFacebookRunner {
	private final Facebook fb;

	public AsyncFacebookRunner(Facebook fb) {
		this.fb = fb;
	}
}
