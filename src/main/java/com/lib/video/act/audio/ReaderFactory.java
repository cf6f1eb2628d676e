/*
 * Creates audio readers and names the file extensions they handle.
 */
package com.lib.video.act.audio;

public interface ReaderFactory {
	String[] getExtensions();
	com.lib.video.act.audio.AudioReader createReader();
}
