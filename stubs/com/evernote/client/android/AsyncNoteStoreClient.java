// Stand-in for the Evernote Android SDK's AsyncNoteStoreClient (not the real library): takes the
// note and reports it back through the callback on the main thread, as the SDK does once the note
// is stored. The note goes nowhere else.
package com.evernote.client.android;

import android.os.Handler;
import android.os.Looper;

import com.evernote.edam.type.Note;

public class AsyncNoteStoreClient {
	AsyncNoteStoreClient() {
	}

	/**
	 * onException is never called here, unlike the SDK, which reports a failed call through it.
	 */
	public void createNote(final Note note, final OnClientCallback<Note> callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onSuccess(note);
			}
		});
	}
}
