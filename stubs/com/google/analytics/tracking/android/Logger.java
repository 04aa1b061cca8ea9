// Stand-in for Google Analytics v3 Logger (not the real library): keeps the log level it is given.
package com.google.analytics.tracking.android;

public class Logger {
	public enum LogLevel {
		VERBOSE, INFO, WARNING, ERROR
	}

	private LogLevel mLogLevel = LogLevel.WARNING;

	public void setLogLevel(LogLevel level) {
		mLogLevel = level;
	}
}
