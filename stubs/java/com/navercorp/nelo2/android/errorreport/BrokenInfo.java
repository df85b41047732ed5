package com.navercorp.nelo2.android.errorreport;

/**
 * Stand-in for the crash-report record of the log SDK (closed, not served here). The app only
 * passes it through; its text is what gets logged.
 */
public class BrokenInfo {
}
