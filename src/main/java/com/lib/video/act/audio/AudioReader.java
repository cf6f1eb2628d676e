/*
 * Maps lowercase file extensions to reader factories and opens an audio file through the factory
 * registered for its extension. At class load, a static block fills both the extension list and
 * the extension-to-factory map from FACTORIES in array order. A later factory that claims the same
 * extension replaces the earlier one in the map, while the list keeps both. open creates the
 * reader, then gives it the listener and the file, in that order. The base query methods return 0,
 * null or -1 unless a reader type overrides them.
 */
package com.lib.video.act.audio;

import android.annotation.SuppressLint;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressLint("DefaultLocale")
public class AudioReader {
	static ReaderFactory[] FACTORIES = { StreamReader.getFactory(), Mp3Reader.getFactory(),
			OggReader.getFactory(), PcmReader.getFactory()
	};
	static ArrayList supportedExtensions = new ArrayList();
	static HashMap readersByExtension = new HashMap();
	protected ProgressListener progressListener = null;
	protected File file = null;

	static {
		for (ReaderFactory factory : FACTORIES) {
			for (String extension : factory.getExtensions()) {
				supportedExtensions.add(extension);
				readersByExtension.put(extension, factory);
			}
		}
	}

	private static final char[] HEX_DIGITS = {
		'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	// Picks the reader by the file extension; returns null for unknown extensions
	public static AudioReader open(String path, ProgressListener listener) throws IOException {
		AudioReader audioReader = null;
		File file = new File(path);
		if (!file.exists()){
			throw new FileNotFoundException(path);
		}
		// Only the text after the last dot counts. For example, "Song.MP3" splits into
		// ["song","mp3"] and looks up "mp3". A name with no dot, or one ending in a dot such as
		// "song.", gives a single component, so open returns null.
		String[] components = file.getName().toLowerCase().split("\\.");
		if (components.length >= 2){
			ReaderFactory factory = (ReaderFactory) readersByExtension.get(components[components.length - 1]);
			if (factory != null){
				audioReader = factory.createReader();
				audioReader.setProgressListener(listener);
				audioReader.setFile(file);
			}
		}
		return audioReader;
	}
	protected AudioReader(){
		super();
	}
	public void readSamples(File target, int startFrame, int frameCount) throws IOException{}
	public int seek(int frame){
		return -1;
		}

	public void setFile(File file) throws IOException{
		this.file = file;
	}
	public void setProgressListener(ProgressListener listener){
		this.progressListener = listener;
		}
	public int getChannels(){
		return 0;
	}
	public int getLength(){
		return 0;
	}
	public int[] getSampleTypes(){
		return null;
	}
	public int getBitDepth(){
		return 0;
}
	public int getSampleRate(){
		return 0;
	}
	public int getSamplesPerFrame(){
		return 0;
	}
}
