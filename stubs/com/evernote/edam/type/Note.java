// Stand-in for the Evernote SDK's com.evernote.edam.type.Note (not the real library): title and
// ENML content of a note.
package com.evernote.edam.type;

public class Note {
	private String title;
	private String content;

	public void setTitle(String title) {
		this.title = title;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
