// Stand-in for the Evernote SDK's com.evernote.thrift.transport.TTransportException (not the real
// library): no note store can be reached.
package com.evernote.thrift.transport;

public class TTransportException extends Exception {
	public TTransportException(String message) {
		super(message);
	}
}
