/*
 * Reads MPEG audio layer III streams through StreamReader's frame walk. frameLength checks a
 * frame's 4 byte header and sets the stream's rate, channels and samples per frame. gain then uses
 * those fields to read the same frame's side info, so both must run on one frame in that order.
 */
package com.lib.video.act.audio;

// MPEG audio layer III frames; ID3v2 tags and the Xing/Info header frame are left out of the frames
public class Mp3Reader extends StreamReader {
	private static final int[][] BITRATES = {
		{0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320},
		{0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160}};
	private static final int[] RATES = {44100, 48000, 32000};

	public static ReaderFactory getFactory(){
		return new ReaderFactory() {
			public AudioReader createReader(){
				return new Mp3Reader();
			}
			public String[] getExtensions(){
				return new String[] {"mp3"};
			}
		};
	}

	protected int frameLength(byte[] d, int pos){
		int version = bits(d, pos * 8 + 11, 2), bitrate = bits(d, pos * 8 + 16, 4), rate = bits(d, pos * 8 + 20, 2);
		if (bits(d, pos * 8, 11) != 0x7ff || version == 1 || bits(d, pos * 8 + 13, 2) != 1 || bitrate == 0 || bitrate == 15 || rate == 3){
			return 0;
		}
		// Rate index 0 gives 44100 Hz for MPEG 1, 22050 for MPEG 2 and 11025 for MPEG 2.5.
		sampleRate = RATES[rate] >> (version == 3 ? 0 : version == 2 ? 1 : 2); // 3: MPEG 1, 2: MPEG 2, 0: MPEG 2.5
		channels = bits(d, pos * 8 + 24, 2) == 3 ? 1 : 2;
		samplesPerFrame = version == 3 ? 1152 : 576;
		// MPEG 1 at 128 kbit/s and 44100 Hz without padding gives 144000 * 128 / 44100 = 417
		// bytes.
		return (version == 3 ? 144000 : 72000) * BITRATES[version == 3 ? 0 : 1][bitrate] / sampleRate + bits(d, pos * 8 + 22, 1);
	}

	// Largest global_gain of the side info's granules and channels; -1 for the Xing/Info header frame
	protected int gain(byte[] d, int pos){
		boolean mpeg1 = samplesPerFrame == 1152;
		// The side info starts after the header, 2 bytes later when the protection bit is 0; the
		// Xing/Info tag follows it.
		int side = pos + ((d[pos + 1] & 1) == 0 ? 6 : 4), size = mpeg1 ? (channels == 1 ? 17 : 32) : (channels == 1 ? 9 : 17);
		String tag = new String(d, side + size, Math.min(4, d.length - side - size));
		if ("Xing".equals(tag) || "Info".equals(tag)){
			return -1;
		}
		// b skips main_data_begin, the private bits and, for MPEG 1, the scfsi bits: 9 + 5 + 4 =
		// 18 for mono.
		int b = side * 8 + (mpeg1 ? (channels == 1 ? 18 : 20) : (channels == 1 ? 9 : 10)), gain = 0;
		for (int i = 0; i < (mpeg1 ? 2 : 1) * channels; i++){
			// global_gain sits 21 bits into each granule-channel block, past part2_3_length (12)
			// and big_values (9).
			gain = Math.max(gain, bits(d, b + 21 + i * (mpeg1 ? 59 : 63), 8));
		}
		return gain;
	}
}
