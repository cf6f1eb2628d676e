/*
 * Indexes a file of frames that each carry their own header, ADTS AAC here, and copies frame
 * ranges out unchanged. setFile skips leading ID3v2 tags, then walks the data. At each position,
 * frameLength validates a header, sets the stream fields and returns the frame size, and gain
 * reads a loudness value. Subclasses override those two methods to reuse the walk, the offsets and
 * seek. read and bits are shared with the other readers.
 */
package com.lib.video.act.audio;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.Arrays;

// A plain stream of self-contained frames, here ADTS AAC: a cut is the frames copied as they are
public class StreamReader extends AudioReader {
	private static final int[] RATES = {96000, 88200, 64000, 48000, 44100, 32000, 24000, 22050, 16000, 12000, 11025, 8000, 7350};
	protected int frames, end, sampleRate, channels, samplesPerFrame;
	/**
	 * offsets and gains grow by doubling and are valid only up to frames. end is the byte after
	 * the last kept frame.
	 */
	protected int[] offsets = new int[256], gains = new int[256];

	public static ReaderFactory getFactory(){
		return new ReaderFactory() {
			public AudioReader createReader(){
				return new StreamReader();
			}
			public String[] getExtensions(){
				return new String[] {"aac"};
			}
		};
	}

	public void setFile(File file) throws IOException{
		super.setFile(file);
		byte[] d = read(file);
		int pos = 0;
		// ID3v2 tags (10 byte header, syncsafe size, optional footer)
		while (pos + 10 <= d.length && d[pos] == 'I' && d[pos + 1] == 'D' && d[pos + 2] == '3'){
			// The size is the low 7 bits of header bytes 6 to 9, so 00 00 02 01 gives 2 * 128 + 1
			// = 257. The footer flag adds 10 bytes.
			int size = bits(d, pos * 8 + 49, 7) << 21 | bits(d, pos * 8 + 57, 7) << 14 | bits(d, pos * 8 + 65, 7) << 7 | bits(d, pos * 8 + 73, 7);
			pos += size + ((d[pos + 5] & 0x10) != 0 ? 20 : 10);
		}
		while (pos + 4 <= d.length){
			int n = frameLength(d, pos);
			// A position with no valid header, or with a frame that runs past the file, is left
			// one byte at a time.
			if (n <= 0 || pos + n > d.length){
				pos++;
				continue;
			}
			int gain = gain(d, pos);
			// A negative gain, such as Mp3Reader's Xing/Info frame, is stepped over without
			// becoming a frame.
			if (gain >= 0){
				if (frames == offsets.length){
					offsets = Arrays.copyOf(offsets, frames * 2);
					gains = Arrays.copyOf(gains, frames * 2);
				}
				offsets[frames] = pos;
				gains[frames++] = gain;
				end = pos + n;
			}
			pos += n;
			if (progressListener != null && !progressListener.onProgress((double) pos / d.length)){
				break;
			}
		}
		if (frames == 0){
			throw new IOException("No audio frames in " + file.getName());
		}
	}

	// ADTS header: the frame's length in bytes, 0 when pos holds none; sets the stream's parameters
	protected int frameLength(byte[] d, int pos){
		if (bits(d, pos * 8, 12) != 0xfff || bits(d, pos * 8 + 13, 2) != 0 || bits(d, pos * 8 + 18, 4) >= RATES.length){
			return 0;
		}
		sampleRate = RATES[bits(d, pos * 8 + 18, 4)];
		channels = bits(d, pos * 8 + 23, 3);
		// The count of raw data blocks is stored minus one, and each block holds 1024 samples.
		samplesPerFrame = 1024 * (bits(d, pos * 8 + 54, 2) + 1);
		int n = bits(d, pos * 8 + 30, 13);
		// The 13 bit length includes the header, so 7 or less can't hold a frame.
		return n > 7 ? n : 0;
	}

	// Global gain of the first channel element (single, low-frequency or pair) of the raw data block
	protected int gain(byte[] d, int pos){
		// The raw block starts after the 7 byte header, or after 9 bytes when a CRC follows. The
		// element id takes 3 bits and the tag 4 more.
		int b = pos * 8 + ((d[pos + 1] & 1) == 0 ? 72 : 56), id = bits(d, b, 3);
		b += 7;
		if (id == 1 && bits(d, b++, 1) == 1){ // channel pair with a common ics_info
			boolean eightShort = bits(d, b + 1, 2) == 2;
			// ics_info after the common window bit: a reserved bit, window sequence (2) and window
			// shape (1), then max_sfb in 4 bits for eight short windows or 6 otherwise.
			int maxSfb = bits(d, b + 4, eightShort ? 4 : 6), groups = 1;
			if (eightShort){
				// Each 0 among the 7 grouping bits starts a new group, so 1111000 gives 4 groups.
				groups += 7 - Integer.bitCount(bits(d, b + 8, 7));
				b += 15;
			} else if (bits(d, b + 10, 1) == 1){
				return 0; // predictor data: not followed
			} else {
				b += 11;
			}
			// An ms_mask_present of 1 adds one bit per group and band, so 4 groups with max_sfb 12
			// add 48 bits.
			b += 2 + (bits(d, b, 2) == 1 ? groups * maxSfb : 0);
		} else if (id != 0 && id != 1 && id != 3){
			return 0;
		}
		return bits(d, b, 8);
	}

	static byte[] read(File file) throws IOException{
		// The whole file is read at once, so its length must fit an int.
		byte[] d = new byte[(int) file.length()];
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))){
			in.readFully(d);
		}
		return d;
	}

	// n bits (most significant first) from bit position pos
	static int bits(byte[] d, int pos, int n){
		int v = 0;
		for (int i = 0; i < n; i++, pos++){
			v = v << 1 | (pos >> 3 < d.length ? d[pos >> 3] >> (7 - (pos & 7)) & 1 : 0);
		}
		return v;
	}

	public void readSamples(File target, int startFrame, int frameCount) throws IOException{
		// Ends are clipped to frames, whose seek is end, so a range reaching the last frame copies
		// up to the last kept frame's end.
		int from = seek(startFrame), to = seek(Math.min(startFrame + frameCount, frames));
		if (from < 0 || to < from){
			throw new IOException("No frames " + startFrame + "+" + frameCount);
		}
		byte[] b = new byte[to - from];
		try (RandomAccessFile in = new RandomAccessFile(file, "r"); FileOutputStream out = new FileOutputStream(target)){
			in.seek(from);
			in.readFully(b);
			out.write(b);
		}
	}
	public int seek(int frame){
		// Returns a kept frame's header offset. A value equal to frames gives end, and anything
		// else out of range gives -1.
		return frame == frames ? end : frame < 0 || frame > frames ? -1 : offsets[frame];
	}
	public int getChannels(){
		return channels;
	}
	public int getLength(){
		return frames;
	}
	public int[] getSampleTypes(){
		// The copy is cut so that its length equals getLength().
		return Arrays.copyOf(gains, frames);
	}
	public int getSampleRate(){
		return sampleRate;
	}
	public int getSamplesPerFrame(){
		return samplesPerFrame;
	}
}
