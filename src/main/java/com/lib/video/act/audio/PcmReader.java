/*
 * Indexes a RIFF WAVE file of integer PCM and cuts frame ranges into a new WAV file. setFile finds
 * the fmt and data chunks, then stores each frame's RMS of every sample's top 16 bits in gains.
 * seek turns a frame number into a file offset, and both setFile and readSamples use it.
 */
package com.lib.video.act.audio;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

// WAV with integer PCM samples; a frame is 1024 samples of each channel, its gain the RMS on a 16 bit scale
public class PcmReader extends AudioReader {
	private static final int SAMPLES_PER_FRAME = 1024;
	private int frames, sampleRate, channels, bitDepth, blockAlign, dataStart, dataSize;
	private int[] gains;

	public static ReaderFactory getFactory(){
		return new WavReaderFactory();
	}

	private static String tag(byte[] d, int pos){
		return new String(d, pos, 4, StandardCharsets.US_ASCII);
	}

	public void setFile(File file) throws IOException{
		super.setFile(file);
		byte[] d = StreamReader.read(file);
		ByteBuffer bb = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
		if (d.length < 12 || !tag(d, 0).equals("RIFF") || !tag(d, 8).equals("WAVE")){
			throw new IOException("Not a WAV file: " + file.getName());
		}
		// Chunks are stepped by their size padded to even, so a 13 byte chunk advances 8 + 14. The
		// walk stops at the data chunk, and only format tags 1 and 0xfffe fill the fields.
		for (int pos = 12; pos + 8 <= d.length && dataStart == 0; pos += 8 + (bb.getInt(pos + 4) + 1 & ~1)){
			if (tag(d, pos).equals("fmt ") && ((bb.getShort(pos + 8) & 0xffff) == 1 || (bb.getShort(pos + 8) & 0xffff) == 0xfffe)){
				channels = bb.getShort(pos + 10);
				sampleRate = bb.getInt(pos + 12);
				blockAlign = bb.getShort(pos + 20);
				bitDepth = bb.getShort(pos + 22);
			} else if (tag(d, pos).equals("data")){
				dataStart = pos + 8;
				// A data size that runs past the file is cut to what is there.
				dataSize = Math.min(bb.getInt(pos + 4), d.length - dataStart);
			}
		}
		if (blockAlign <= 0 || channels <= 0 || dataSize / blockAlign == 0){
			throw new IOException("No PCM samples in " + file.getName());
		}
		// Rounds up: 2500 blocks make 3 frames, the last one holding 452 blocks.
		frames = (dataSize / blockAlign + SAMPLES_PER_FRAME - 1) / SAMPLES_PER_FRAME;
		gains = new int[frames];
		// bytes is one channel sample, and every channel adds to the same sum.
		int bytes = blockAlign / channels;
		for (int i = 0; i < frames; i++){
			long sum = 0;
			int n = 0;
			for (int p = seek(i), e = seek(i + 1); p + bytes <= e; p += bytes, n++){
				// The top two bytes are read, signed from the high one. 8 bit samples are
				// unsigned, so 200 becomes (200 - 128) << 8 = 18432.
				int v = bytes == 1 ? (d[p] & 0xff) - 128 << 8 : d[p + bytes - 1] << 8 | d[p + bytes - 2] & 0xff;
				sum += v * v;
			}
			gains[i] = (int) Math.sqrt((double) sum / Math.max(n, 1));
			// A false return stops the pass and leaves later gains at 0.
			if (progressListener != null && !progressListener.onProgress((double) (i + 1) / frames)){
				break;
			}
		}
	}

	public void readSamples(File target, int startFrame, int frameCount) throws IOException{
		// from is -1 for a start outside 0..frames. n is negative when the clipped end falls
		// before the start.
		int from = seek(startFrame), to = seek(Math.min(startFrame + frameCount, frames)), n = to - from;
		if (from < 0 || n < 0){
			throw new IOException("No frames " + startFrame + "+" + frameCount);
		}
		ByteBuffer h = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
		// The canonical 44 byte header uses a 16 byte fmt chunk with tag 1 and byte rate
		// sampleRate * blockAlign, for example 44100 * 4 = 176400. The samples are read in
		// directly after it.
		h.put("RIFF".getBytes()).putInt(36 + n).put("WAVEfmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) channels)
				.putInt(sampleRate).putInt(sampleRate * blockAlign).putShort((short) blockAlign).putShort((short) bitDepth)
				.put("data".getBytes()).putInt(n);
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); FileOutputStream out = new FileOutputStream(target)){
			in.seek(from);
			in.readFully(h.array(), 44, n);
			out.write(h.array());
		}
	}
	public int seek(int frame){
		// With blockAlign 4, frame 2 starts at dataStart + 8192. A value equal to frames gives the
		// data's end.
		return frame < 0 || frame > frames ? -1 : dataStart + Math.min(frame * SAMPLES_PER_FRAME * blockAlign, dataSize);
	}
	public int getChannels(){
		return channels;
	}
	public int getLength(){
		return frames;
	}
	public int[] getSampleTypes(){
		return gains;
	}
	public int getBitDepth(){
		return bitDepth;
	}
	public int getSampleRate(){
		return sampleRate;
	}
	public int getSamplesPerFrame(){
		return SAMPLES_PER_FRAME;
	}
}
