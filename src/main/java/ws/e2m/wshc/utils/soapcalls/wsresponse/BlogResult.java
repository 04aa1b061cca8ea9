/*
 * Holds a reply's Success and Message strings, both empty until set.
 */
package ws.e2m.wshc.utils.soapcalls.wsresponse;

public class BlogResult {
	public String Success;
	public String Message;

	public BlogResult() {
		Success = "";
		Message = "";
	}
}
