/*
 * Indexes an Ogg Vorbis file without decoding its samples, and cuts frame ranges out as a
 * standalone Ogg stream. setFile reads the file through walk, which checks each page's CRC and
 * rebuilds the packets of the first stream. packet parses the identification and setup headers,
 * and records each audio packet's page offset, floor level and running sample end. setFile then
 * spreads the packets over frames of half a long block to fill gains and firstPacket. readSamples,
 * which needs setFile to have run, walks again to collect the wanted packets and writes them
 * through write and page.
 */
package com.lib.video.act.audio;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Ogg Vorbis, read without decoding the audio: a packet's sample count follows from its mode's block size,
// its loudness from its floor (the spectral envelope). A frame is half a long block of samples; its gain is
// the loudest floor point of its packets (0..255, about 0.55 dB a step)
public class OggReader extends AudioReader {
	/**
	 * CRC is the Ogg page checksum table for polynomial 0x04c11db7, shifted MSB first. RANGES is
	 * the floor 1 amplitude range for multipliers 1 to 4.
	 */
	private static final int[] CRC = new int[256], RANGES = {256, 128, 86, 64};
	/**
	 * packets counts audio packets only, with the headers left out. lastSize is the block size of
	 * the previous usable packet. buf and bit are the bit cursor shared by read, setup and level.
	 */
	private int sampleRate, channels, shortBlock, longBlock, serial, packets, frames, lastSize, bit;
	private long granule, total;
	private byte[] buf;
	private boolean[] longModes;
	/**
	 * pages, levels and ends run parallel, one entry per audio packet, and grow together;
	 * firstPacket and gains hold one entry per frame.
	 */
	private int[] modeMappings, pages = new int[256], levels = new int[256], firstPacket, gains;
	private int[][] lengths, trees, mappings;
	private Floor[] floors;
	/**
	 * ends[p] is the sample count after packet p. ends[0] is 0 because the first audio packet only
	 * primes the decoder.
	 */
	private long[] ends = new long[256];

	// A floor of type 1 (type 0 floors are left as null)
	private static class Floor {
		int multiplier;
		int[] partitions, dims, subclasses, masters, x;
		int[][] books;
	}

	static {
		for (int i = 0; i < 256; i++){
			// Entry i is byte i placed in the top bits and shifted out eight times; whenever the
			// top bit is set before a shift, the polynomial is xored in.
			int r = i << 24;
			for (int k = 0; k < 8; k++){
				r = r << 1 ^ (r < 0 ? 0x04c11db7 : 0);
			}
			CRC[i] = r;
		}
	}

	public static ReaderFactory getFactory(){
		return new ReaderFactory() {
			public AudioReader createReader(){
				return new OggReader();
			}
			public String[] getExtensions(){
				return new String[] {"ogg"};
			}
		};
	}

	/**
	 * Updates crc over n bytes from pos, MSB first. Callers start at 0 and apply no final xor,
	 * which matches the stored checksum.
	 */
	private static int crc(int crc, byte[] d, int pos, int n){
		for (int i = pos; i < pos + n; i++){
			crc = crc << 8 ^ CRC[(crc >>> 24) ^ (d[i] & 0xff)];
		}
		return crc;
	}

	// n bits (least significant first, as Vorbis packs them) from bit position pos
	private static int bits(byte[] d, int pos, int n){
		int v = 0;
		for (int i = n - 1; i >= 0; i--){
			// Bit pos + i is bit (pos + i) & 7 of byte (pos + i) >> 3, counted from the least
			// significant end. Looping i downward puts the first bit in the lowest place of v.
			// Bits past the array read as 0, so a short packet decodes as zeros.
			v = v << 1 | ((pos + i) >> 3 < d.length ? d[(pos + i) >> 3] >> ((pos + i) & 7) & 1 : 0);
		}
		return v;
	}

	public void setFile(File file) throws IOException{
		super.setFile(file);
		// With keep null, walk indexes the file and fills the header fields, pages, levels and
		// ends through packet().
		walk(StreamReader.read(file), null, 0, 0);
		// Fewer than two audio packets mean no samples, because the first packet only primes the
		// decoder.
		if (packets < 2){
			throw new IOException("No Vorbis audio in " + file.getName());
		}
		// The last page's granule trims the final packet's surplus samples, but only when it is
		// positive and below the counted end. For example, ends of 1000000 and a granule of 999500
		// give a total of 999500.
		total = granule > 0 && granule < ends[packets - 1] ? granule : ends[packets - 1];
		int spf = getSamplesPerFrame();
		// Rounds up: with spf 1024 and total 2049 there are 3 frames.
		frames = (int) ((total + spf - 1) / spf);
		gains = new int[frames];
		firstPacket = new int[frames];
		Arrays.fill(firstPacket, -1);
		for (int p = 1; p < packets; p++){
			long start = ends[p - 1], end = Math.min(ends[p], total);
			// A packet's samples [ends[p-1], ends[p]) go to every frame they touch, and s jumps to
			// the next frame's start. Samples 1000 to 3000 with spf 1024 touch frames 0, 1 and 2.
			// Each frame keeps the loudest level and the first packet that touches it.
			for (long s = start; s < end; s = (s / spf + 1) * spf){
				int frame = (int) (s / spf);
				gains[frame] = Math.max(gains[frame], levels[p]);
				if (firstPacket[frame] < 0){
					firstPacket[frame] = p;
				}
			}
		}
	}

	// Reads the pages of the first logical stream and hands each whole packet on to packet()
	private void walk(byte[] d, List<byte[]> keep, int from, int to) throws IOException{
		// packet collects a packet that spans pages; start is the offset of the page on which that
		// packet began.
		ByteArrayOutputStream packet = new ByteArrayOutputStream();
		ByteBuffer bb = ByteBuffer.wrap(d).order(ByteOrder.LITTLE_ENDIAN);
		int index = 0, start = 0;
		// A page is 27 header bytes, then a table of segments lacing values, then a body whose
		// length is their sum.
		for (int pos = 0; pos + 27 <= d.length; ){
			int segments = d[pos + 26] & 0xff, len = 27 + segments;
			// Summing stops when the table runs past the data, and the check below then rejects
			// the page.
			for (int i = 0; i < segments && pos + len <= d.length; i++){
				len += d[pos + 27 + i] & 0xff;
			}
			// A page is taken only if it opens with the capture pattern, fits in the data, and
			// matches its CRC. The CRC is computed with the field at offset 22 counted as four
			// zero bytes. Otherwise the scan moves one byte on, stepping past junk or torn pages.
			if (bb.getInt(pos) != 0x5367674f || pos + len > d.length
					|| crc(crc(crc(0, d, pos, 22), new byte[4], 0, 4), d, pos + 26, len - 26) != bb.getInt(pos + 22)){
				pos++;
				continue;
			}
			if (index == 0 && packet.size() == 0){
				// The first valid page sets the serial, and pages of other streams are passed
				// over.
				serial = bb.getInt(pos + 14);
			}
			if (bb.getInt(pos + 14) == serial){
				// The last matching page's granule is what setFile takes as the stream's end.
				granule = bb.getLong(pos + 6);
				// A lacing value of 255 continues the packet into the next segment or page, and a
				// smaller one ends it. A 510 byte packet is therefore laced 255, 255, 0.
				for (int i = 0, body = pos + 27 + segments; i < segments; body += d[pos + 27 + i++] & 0xff){
					int n = d[pos + 27 + i] & 0xff;
					if (packet.size() == 0){
						start = pos;
					}
					packet.write(d, body, n);
					if (n < 255){
						// index counts every packet including the three headers, and packets
						// arrive in stream order.
						packet(index++, start, packet.toByteArray(), keep, from, to);
						packet.reset();
					}
				}
			}
			pos += len;
			// Progress is reported only while indexing. A false return stops the scan and leaves
			// the index with what was read so far.
			if (keep == null && progressListener != null && !progressListener.onProgress((double) pos / d.length)){
				break;
			}
		}
	}

	// The three headers, then the audio packets: their page, loudness and the sample count after each
	private void packet(int index, int page, byte[] p, List<byte[]> keep, int from, int to) throws IOException{
		if (keep != null){
			// In collecting mode, packet keeps the three headers plus the audio packets numbered
			// from to to - 1, counted after the headers.
			if (index < 3 || index - 3 >= from && index - 3 < to){
				keep.add(p);
			}
		} else if (index == 0){
			// Byte 28 holds both block size exponents, short in the low nibble and long in the
			// high one. For example, 0xb8 gives 256 and 2048.
			if (p.length < 30 || p[0] != 1 || !new String(p, 1, 6, "US-ASCII").equals("vorbis")){
				throw new IOException("Not a Vorbis stream: " + file.getName());
			}
			ByteBuffer bb = ByteBuffer.wrap(p).order(ByteOrder.LITTLE_ENDIAN);
			channels = p[11] & 0xff;
			sampleRate = bb.getInt(12);
			shortBlock = 1 << (p[28] & 15);
			longBlock = 1 << (p[28] >> 4 & 15);
		} else if (index == 2){
			setup(p);
		} else if (index > 2){
			// The per-packet arrays grow together by doubling.
			if (packets == pages.length){
				pages = Arrays.copyOf(pages, packets * 2);
				levels = Arrays.copyOf(levels, packets * 2);
				ends = Arrays.copyOf(ends, packets * 2);
			}
			buf = p;
			bit = 1;
			// Bit 0 is the packet type, which is 0 for audio. The mode number then takes
			// ilog(modes - 1) bits. An empty or non-audio packet gets mode -1 and size 0.
			int mode = p.length == 0 || (p[0] & 1) != 0 ? -1 : read(ilog(longModes.length - 1));
			int size = mode < 0 || mode >= longModes.length ? 0 : longModes[mode] ? longBlock : shortBlock;
			pages[packets] = page;
			levels[packets] = size == 0 ? 0 : level(mode);
			// A packet finishes a quarter of the previous block size plus its own. Long after long
			// with 2048 gives (2048 + 2048) / 4 = 1024, and 256 after 2048 gives 576. The first
			// usable packet adds nothing.
			ends[packets] = packets == 0 ? 0 : ends[packets - 1] + (size == 0 || lastSize == 0 ? 0 : (lastSize + size) / 4);
			// An unusable packet leaves lastSize unchanged, so the overlap continues from the last
			// usable packet.
			lastSize = size == 0 ? lastSize : size;
			packets++;
		}
	}

	private int read(int n){
		bit += n;
		return bits(buf, bit - n, n);
	}
	private static int ilog(int v){
		// The number of bits that hold v: ilog(0) is 0, ilog(7) is 3 and ilog(8) is 4.
		return 32 - Integer.numberOfLeadingZeros(v);
	}

	// The setup header: codebooks (their code lengths), floors, residues (skipped), mappings and modes
	private void setup(byte[] p) throws IOException{
		buf = p;
		// Skips the packet type byte and the six letter codec name, 56 bits in all.
		bit = 56;
		// Counts are stored minus one. Each codebook keeps only its code lengths, and its tree is
		// built later by decode.
		lengths = new int[read(8) + 1][];
		trees = new int[lengths.length][];
		for (int b = 0; b < lengths.length; b++){
			// Every codebook opens with the 24 bit sync pattern; any other value means the bit
			// position is lost.
			if (read(24) != 0x564342){
				throw new IOException("Unreadable Vorbis setup header");
			}
			int dims = read(16), entries = read(24), lookup;
			int[] len = lengths[b] = new int[entries];
			if (read(1) == 1){
				// Ordered lengths: each run of entries takes the next length, and each run's count
				// uses ilog(entries left) bits. For example, 8 entries left read a 4 bit count.
				for (int i = 0, l = read(5) + 1; i < entries && l <= 32; l++){
					for (int n = read(ilog(entries - i)); n > 0 && i < entries; n--){
						len[i++] = l;
					}
				}
			} else {
				// Unordered lengths: with the sparse flag, an entry exists only when its flag bit
				// is 1. Otherwise its length stays 0 and it gets no code.
				boolean sparse = read(1) == 1;
				for (int i = 0; i < entries; i++){
					len[i] = !sparse || read(1) == 1 ? read(5) + 1 : 0;
				}
			}
			// Vector lookups are skipped: 64 bits of minimum and delta, 4 bits of value width, the
			// sequence flag, then the values. Type 1 stores values that many values, where values
			// is the largest integer whose dims-th power is at most entries. For example, 100
			// entries of 2 dims give 10.
			if ((lookup = read(4)) > 0){
				bit += 64;
				int valueBits = read(4) + 1, values = (int) Math.floor(Math.pow(entries, 1.0 / dims));
				// These two loops correct floating point error in the root, in either direction.
				while (Math.pow(values + 1, dims) <= entries){
					values++;
				}
				while (Math.pow(values, dims) > entries){
					values--;
				}
				bit += 1 + (lookup == 1 ? values : entries * dims) * valueBits;
			}
		}
		// Time domain entries are read and dropped.
		for (int i = read(6) + 1; i > 0; i--){
			read(16);
		}
		floors = new Floor[read(6) + 1];
		for (int i = 0; i < floors.length; i++){
			if (read(16) == 0){
				// Floor 0 is skipped: order, rate, bark map size, amplitude bits and offset make
				// 54 bits, followed by 8 bits per book. Its slot stays null.
				bit += 54;
				int books = read(4) + 1;
				bit += 8 * books;
				continue;
			}
			Floor f = floors[i] = new Floor();
			// Each partition names a class in 4 bits, so the class count is the highest class plus
			// one.
			f.partitions = new int[read(5)];
			int classes = 0, points = 2;
			for (int k = 0; k < f.partitions.length; k++){
				classes = Math.max(classes, (f.partitions[k] = read(4)) + 1);
			}
			f.dims = new int[classes];
			f.subclasses = new int[classes];
			f.masters = new int[classes];
			f.books = new int[classes][];
			for (int c = 0; c < classes; c++){
				f.dims[c] = read(3) + 1;
				f.subclasses[c] = read(2);
				// A class with s subclass bits has 2^s books, chosen per point by the master
				// book's value. Book numbers are stored plus one, so -1 means no book.
				f.masters[c] = f.subclasses[c] > 0 ? read(8) : 0;
				f.books[c] = new int[1 << f.subclasses[c]];
				for (int k = 0; k < f.books[c].length; k++){
					f.books[c][k] = read(8) - 1;
				}
			}
			f.multiplier = read(2) + 1;
			int rangeBits = read(4);
			// The points are the two ends plus each partition's class dimensions. x[0] is 0 and
			// x[1] is 2^rangeBits; the rest are read in order.
			for (int k : f.partitions){
				points += f.dims[k];
			}
			f.x = new int[points];
			f.x[1] = 1 << rangeBits;
			for (int k = 2; k < points; k++){
				f.x[k] = read(rangeBits);
			}
		}
		for (int i = read(6) + 1; i > 0; i--){
			// Residues are skipped. Type, begin, end and partition size take 88 bits, followed by
			// the classification count and the 8 bit classbook. Each cascade has 3 low bits and,
			// when flagged, 5 high bits, and every set bit costs one 8 bit book.
			bit += 88;
			int classifications = read(6) + 1, books = 0;
			bit += 8;
			for (int c = 0; c < classifications; c++){
				int low = read(3);
				books += Integer.bitCount(low | (read(1) == 1 ? read(5) << 3 : 0));
			}
			bit += 8 * books;
		}
		// Each mapping is reduced to the floor number of each channel.
		mappings = new int[read(6) + 1][channels];
		for (int[] floor : mappings){
			read(16);
			int submaps = read(1) == 1 ? read(4) + 1 : 1;
			if (read(1) == 1){
				int steps = read(8) + 1;
				// Each coupling step stores a magnitude channel and an angle channel, each in
				// ilog(channels - 1) bits.
				bit += steps * 2 * ilog(channels - 1);
			}
			// These are the two reserved bits.
			bit += 2;
			int[] mux = new int[channels], submapFloors = new int[submaps];
			// With a single submap no mux is stored, and every channel uses submap 0.
			for (int c = 0; c < channels && submaps > 1; c++){
				mux[c] = read(4);
			}
			for (int k = 0; k < submaps; k++){
				// Each submap holds 8 unused bits, then the floor number, then the residue number;
				// only the floor is kept.
				submapFloors[k] = bits(buf, bit + 8, 8);
				bit += 24;
			}
			for (int c = 0; c < channels; c++){
				floor[c] = submapFloors[mux[c]];
			}
		}
		longModes = new boolean[read(6) + 1];
		modeMappings = new int[longModes.length];
		for (int i = 0; i < longModes.length; i++){
			longModes[i] = read(1) == 1;
			// The window type and transform type, 16 bits each, are skipped.
			bit += 32;
			modeMappings[i] = read(8);
		}
	}

	// The loudest point of the channels' floors; buf and bit stand after the packet's mode number
	private int level(int mode){
		if (longModes[mode]){
			// Long blocks carry the previous and next window flags.
			bit += 2;
		}
		int level = 0;
		for (int c = 0; c < channels; c++){
			Floor f = floors[mappings[modeMappings[mode]][c]];
			// A null floor is skipped; otherwise the first bit tells whether the channel has a
			// floor in this packet.
			if (f == null || read(1) == 0){
				continue;
			}
			// The end points take ilog(range - 1) bits: 8 bits for range 256 and 7 bits for range
			// 128.
			int range = RANGES[f.multiplier - 1];
			int[] y = new int[f.x.length];
			y[0] = read(ilog(range - 1));
			y[1] = read(ilog(range - 1));
			for (int i = 0, k = 2; i < f.partitions.length; i++){
				// sub bits of the master value pick each point's book in turn. With sub 2 and
				// master 0b1101, the picks are books[cls][1] and then books[cls][3]. A point
				// without a book is read as 0.
				int cls = f.partitions[i], sub = f.subclasses[cls], value = sub > 0 ? decode(f.masters[cls]) : 0;
				for (int j = 0; j < f.dims[cls]; j++, value >>= sub){
					int book = f.books[cls][value & (1 << sub) - 1];
					y[k++] = book >= 0 ? decode(book) : 0;
				}
			}
			// Each point is coded relative to the line between its nearest neighbours so far
			for (int i = 2; i < y.length; i++){
				int low = 0, high = 1;
				for (int j = 2; j < i; j++){
					low = f.x[j] < f.x[i] && f.x[j] > f.x[low] ? j : low;
					high = f.x[j] > f.x[i] && f.x[j] < f.x[high] ? j : high;
				}
				// The prediction follows the line and is truncated: from (0, 100) to (128, 40),
				// point x 32 gets off 60 * 32 / 128 = 15 and predicted 85.
				int dy = y[high] - y[low], off = Math.abs(dy) * (f.x[i] - f.x[low]) / (f.x[high] - f.x[low]);
				int predicted = dy < 0 ? y[low] - off : y[low] + off, value = y[i], highRoom = range - predicted;
				// A coded 0 lies on the line. Small values alternate below and above it, so 1 is
				// -1, 2 is +1 and 3 is -2. Values past twice the smaller room run on into the side
				// with more room.
				if (value == 0){
					y[i] = predicted;
				} else if (value >= 2 * Math.min(highRoom, predicted)){
					y[i] = highRoom > predicted ? value : predicted - value + highRoom - 1;
				} else {
					y[i] = (value & 1) == 1 ? predicted - (value + 1) / 2 : predicted + value / 2;
				}
			}
			for (int v : y){
				// The level is a point times the multiplier, capped at 255. For example, point 90
				// with multiplier 2 gives 180.
				level = Math.max(level, Math.min(255, v * f.multiplier));
			}
		}
		return level;
	}

	// Reads one entry of a codebook, building its code tree the first time
	private int decode(int book){
		int[] t = trees[book];
		if (t == null){
			// The sum of the code lengths plus the root bounds the node count, and each node has
			// two slots.
			int size = 1;
			for (int l : lengths[book]){
				size += l;
			}
			t = trees[book] = new int[2 * size];
			boolean[] full = new boolean[size];
			// count holds the next free node number; node 0 is the root.
			int[] count = {1};
			for (int e = 0; e < lengths[book].length; e++){
				if (lengths[book][e] > 0){
					place(t, full, count, 0, 1, lengths[book][e], e);
				}
			}
		}
		for (int n = 0; ; ){
			// The walk starts at the root and reads one bit per step. A positive slot is the next
			// node. A negative slot is a leaf holding entry -c - 1. An empty slot yields entry 0.
			int c = t[2 * n + read(1)];
			if (c <= 0){
				return c < 0 ? -c - 1 : 0;
			}
			n = c;
		}
	}

	// Vorbis gives each entry, in order, the lowest free codeword of its length. The tree holds a {0, 1}
	// child pair per node: 0 for none, a node number, or -(entry + 1) for a leaf
	private static boolean place(int[] t, boolean[] full, int[] count, int n, int depth, int len, int entry){
		// The 0 side is tried before the 1 side, depth first, so the lowest free codeword of the
		// length wins. A side is passed over if it is a leaf, a full node, or a node at the leaf's
		// depth.
		for (int side = 2 * n; side < 2 * n + 2; side++){
			int c = t[side];
			if (c < 0 || c > 0 && (full[c] || depth == len)){
				continue;
			}
			if (depth == len){
				t[side] = -entry - 1;
			} else if (c == 0){
				// An empty slot above the target depth gets a new node.
				c = t[side] = count[0]++;
			}
			if (depth == len || place(t, full, count, c, depth + 1, len, entry)){
				int l = t[2 * n], r = t[2 * n + 1];
				// A node becomes full once both sides are leaves or full nodes. For lengths 1, 2,
				// 2 the codes are 0, 10 and 11, and the root is then full. The result is false
				// when no codeword of that length is free.
				full[n] = (l < 0 || l > 0 && full[l]) && (r < 0 || r > 0 && full[r]);
				return true;
			}
		}
		return false;
	}

	// The cut: the three headers, then the packet before the first frame (it only primes the decoder) up to
	// the last packet of the cut, on new pages whose granule positions count the cut's samples
	public void readSamples(File target, int startFrame, int frameCount) throws IOException{
		if (startFrame < 0 || frameCount <= 0 || startFrame >= frames){
			throw new IOException("No frames " + startFrame + "+" + frameCount);
		}
		// from is the audio packet before the frame's first packet, kept so the decoder can
		// overlap into the frame. Because firstPacket is at least 1, from is at least 0. Sample
		// origin becomes granule 0 of the cut.
		int from = firstPacket[startFrame] - 1, to = from + 1;
		long origin = ends[from], stop = origin + (long) Math.min(frameCount, frames - startFrame) * getSamplesPerFrame();
		// to grows until packet to - 1 ends at or past stop. With ends 0, 1024, 2048, from 0 and
		// stop 2048, to stops at 3.
		while (to < packets && ends[to - 1] < stop){
			to++;
		}
		List<byte[]> keep = new ArrayList<>();
		// The file is read again to collect the headers and the audio packets from to to - 1, in
		// order.
		walk(StreamReader.read(file), keep, from, to);
		long[] granules = new long[keep.size()];
		// The header granules stay 0. Each audio packet gets its end minus origin, held within
		// total and stop, so the priming packet gets 0.
		for (int i = 3; i < granules.length; i++){
			granules[i] = Math.min(Math.min(ends[from + i - 3], total), stop) - origin;
		}
		try (FileOutputStream out = new FileOutputStream(target)){
			// Pages are written in order: the identification header alone with flag 2, then the
			// comment and setup headers, then the audio with flag 4 on its last page. seq numbers
			// the pages from 0.
			int seq = write(out, keep, granules, 0, 1, 0, 2, 0);
			seq = write(out, keep, granules, 1, 3, seq, 0, 0);
			write(out, keep, granules, 3, keep.size(), seq, 0, 4);
		}
	}

	// Packs packets from..to-1 into pages of up to about 4 KB; returns the next page number
	private int write(OutputStream out, List<byte[]> packets, long[] granules, int from, int to, int seq, int flags, int last) throws IOException{
		ByteArrayOutputStream body = new ByteArrayOutputStream(), lacing = new ByteArrayOutputStream();
		// A granule of -1 marks a page on which no packet ends.
		long granule = -1;
		for (int i = from; i < to; i++){
			byte[] p = packets.get(i);
			int pos = 0, n;
			do {
				// A page has at most 255 lacing values, so a full table is written out before more
				// segments are added.
				if (lacing.size() == 255){
					seq = page(out, body, lacing, flags | (pos > 0 ? 1 : 0), granule, seq);
					flags = 0;
					granule = -1;
				}
				// A full 255 byte segment makes the loop run again. A packet whose length is a
				// multiple of 255 therefore ends with a 0 segment.
				n = Math.min(255, p.length - pos);
				lacing.write(n);
				body.write(p, pos, n);
				pos += n;
			} while (n == 255);
			granule = granules[i];
			// A page closes after any packet that brings its body to 4096 bytes, and after the
			// range's last packet, which also gets the caller's last flag.
			if (body.size() >= 4096 || i == to - 1){
				seq = page(out, body, lacing, flags | (i == to - 1 ? last : 0), granule, seq);
				flags = 0;
				granule = -1;
			}
		}
		return seq;
	}

	private int page(OutputStream out, ByteArrayOutputStream body, ByteArrayOutputStream lacing, int flags, long granule, int seq) throws IOException{
		// page uses version 0 and the source stream's serial. The CRC is taken over the whole page
		// while its field is still 0, then stored at offset 22.
		ByteBuffer h = ByteBuffer.allocate(27 + lacing.size() + body.size()).order(ByteOrder.LITTLE_ENDIAN);
		h.putInt(0x5367674f).put((byte) 0).put((byte) flags).putLong(granule).putInt(serial).putInt(seq).putInt(0)
				.put((byte) lacing.size()).put(lacing.toByteArray()).put(body.toByteArray());
		h.putInt(22, crc(0, h.array(), 0, h.capacity()));
		out.write(h.array());
		// Clears both buffers for the caller's next page.
		body.reset();
		lacing.reset();
		return seq + 1;
	}

	public int seek(int frame){
		// Returns the offset of the page holding the frame's first packet. A value equal to frames
		// gives the file's length, and anything else out of range gives -1.
		return frame == frames ? (int) file.length() : frame < 0 || frame > frames ? -1 : pages[firstPacket[frame]];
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
	public int getSampleRate(){
		return sampleRate;
	}
	public int getSamplesPerFrame(){
		// Each frame holds 1024 samples when the long block is 2048.
		return longBlock / 2;
	}
}
