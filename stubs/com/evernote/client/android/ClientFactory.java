// Stand-in for the Evernote Android SDK's ClientFactory (not the real library): hands out a note
// store client while the session is signed in.
package com.evernote.client.android;

import com.evernote.thrift.transport.TTransportException;

public class ClientFactory {
	private final EvernoteSession mSession;

	ClientFactory(EvernoteSession session) {
		mSession = session;
	}

	public AsyncNoteStoreClient createNoteStoreClient() throws TTransportException {
		if (!mSession.isLoggedIn()) {
			throw new TTransportException("Not logged in to Evernote");
		}
		return new AsyncNoteStoreClient();
	}
}
