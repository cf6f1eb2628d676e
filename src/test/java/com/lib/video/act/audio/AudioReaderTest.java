/*
 * Checks AudioReader against small mp3, aac, ogg and wav samples. check opens each sample with a
 * progress listener, compares counts and gains, walks seek across every frame and re-reads a cut;
 * each test then adds its format's own edge cases. assertUnreadable writes the given bytes to a
 * temporary file and expects open to throw IOException.
 */
package com.lib.video.act.audio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

// Samples in src/test/resources/audio: 2 s, 8 kHz mono, pink noise loud (sox vol 0.5) then quiet (vol 0.01);
// song.mp3: lame -m m -V 6 --add-id3v2 --tt T (ID3v2 tag, Xing frame); song.ogg: oggenc -q 3;
// song.aac: ffmpeg -c:a aac -b:a 16k (ADTS); song.wav: 16 bit PCM
public class AudioReaderTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static File sample(String name) throws Exception {
		// Resolves the classpath resource to a file path, which works while the test resources sit
		// on disk.
		return new File(AudioReaderTest.class.getResource("/audio/" + name).toURI());
	}

	// Opens a sample and checks its frames, that its loud half has higher gains than its quiet half, that
	// seek gives each frame's offset (starting with sync, when given as hex) and that a cut of the middle
	// reads back with its frame count and gains
	private AudioReader check(String name, int frames, int samplesPerFrame, int firstOffset, String sync) throws Exception {
		File file = sample(name);
		List<Double> progress = new ArrayList<>();
		// List.add always returns true, so this listener collects every fraction and never asks
		// the reader to stop.
		AudioReader reader = AudioReader.open(file.getPath(), progress::add);
		assertEquals(frames, reader.getLength());
		assertEquals(8000, reader.getSampleRate());
		assertEquals(samplesPerFrame, reader.getSamplesPerFrame());
		assertEquals(1, reader.getChannels());
		assertTrue(progress.get(progress.size() - 1) > 0.95);

		int[] gains = reader.getSampleTypes();
		int loud = Integer.MAX_VALUE, quiet = 0;
		// The windows skip the edges of each half. With 30 frames, loud reads frames 3 to 10 and
		// quiet reads 18 to 25, and the quietest loud frame must beat the loudest quiet one by
		// more than 10.
		for (int i = frames / 8; i < frames * 3 / 8; i++){
			loud = Math.min(loud, gains[i]);
		}
		for (int i = frames * 5 / 8; i < frames * 7 / 8; i++){
			quiet = Math.max(quiet, gains[i]);
		}
		assertTrue(name + ": loud " + loud + ", quiet " + quiet, loud > quiet + 10);

		byte[] data = Files.readAllBytes(file.toPath());
		assertEquals(firstOffset, reader.seek(0));
		assertEquals(data.length - (name.endsWith(".mp3") ? 128 : 0), reader.seek(frames)); // the end of the last frame (mp3: before ID3v1)
		// One past the end and negative indices both give -1.
		assertEquals(-1, reader.seek(frames + 1));
		assertEquals(-1, reader.seek(-1));
		for (int i = 1; i < frames && sync != null; i++){
			int offset = reader.seek(i);
			assertTrue(offset >= reader.seek(i - 1));
			assertEquals(name + " frame " + i, sync, String.format("%02X%02X", data[offset], data[offset + 1]));
		}

		// The cut keeps the sample's extension, so it is written and reopened as the same format.
		File cut = tmp.newFile("cut" + name.substring(name.indexOf('.')));
		// Copies frames/2 frames starting at frames/4; with 30 frames that is frames 7 to 21, 15
		// frames.
		reader.readSamples(cut, frames / 4, frames / 2);
		AudioReader back = AudioReader.open(cut.getPath(), null);
		assertEquals(frames / 2, back.getLength());
		if (!name.endsWith(".ogg")){ // Vorbis frames of the cut are counted from its first packet
			assertEquals(Arrays.toString(Arrays.copyOfRange(gains, frames / 4, frames / 4 + frames / 2)), Arrays.toString(back.getSampleTypes()));
		}
		return reader;
	}

	private void assertUnreadable(String name, byte[] content) throws Exception {
		File file = tmp.newFile(name);
		Files.write(file.toPath(), content);
		try {
			AudioReader.open(file.getPath(), null);
			// Also reached when open returns null instead of throwing.
			fail(name + " was read");
		} catch (IOException expected){
		}
	}

	@Test
	public void mp3SkipsTagsAndStopsWhenTold() throws Exception {
		// 97 bytes of ID3v2 and a 288 byte Xing frame precede the first audio frame
		check("song.mp3", 30, 576, 385, "FFE3");
		// The listener returns false once half is read, so reading stops early with a partial
		// frame count.
		AudioReader stopped = AudioReader.open(sample("song.mp3").getPath(), fraction -> fraction < 0.5);
		assertTrue(stopped.getLength() > 0 && stopped.getLength() < 30);
		assertUnreadable("text.mp3", "no frames in here".getBytes());
	}

	@Test
	public void aacFrames() throws Exception {
		// ADTS has no leading header, so the first frame sits at byte 0.
		check("song.aac", 17, 1024, 0, "FFF1");
		try {
			// Frames 20 to 24 lie past the 17 frames, so the cut must throw IOException.
			AudioReader.open(sample("song.aac").getPath(), null).readSamples(tmp.newFile("x.aac"), 20, 5);
			fail("cut after the end");
		} catch (IOException expected){
		}
	}

	@Test
	public void oggPagesAndCut() throws Exception {
		// Audio pages start at 2640 and 6826; frames are half a 512 sample long block
		AudioReader reader = check("song.ogg", 63, 256, 2640, "4F67");
		assertEquals(6826, reader.seek(62));
		// A file holding only the identification header page has no audio
		assertUnreadable("head.ogg", Arrays.copyOf(Files.readAllBytes(sample("song.ogg").toPath()), 58));
	}

	@Test
	public void wavFramesAndHeader() throws Exception {
		AudioReader reader = check("song.wav", 16, 1024, 44, null);
		assertEquals(16, reader.getBitDepth());
		// Each 1024 sample mono 16 bit frame is 2048 bytes after the 44 byte header.
		assertEquals(44 + 5 * 2048, reader.seek(5));
		File cut = tmp.newFile("part.wav");
		reader.readSamples(cut, 15, 1);
		// Two seconds of 16 bit 8 kHz audio is 32000 bytes, so the last frame holds only 32000 -
		// 15*2048 = 1280 bytes.
		assertEquals(44 + 32000 - 15 * 2048, cut.length());
		assertUnreadable("mp3.wav", Files.readAllBytes(sample("song.mp3").toPath()));
	}

	@Test
	public void openByExtension() throws Exception {
		// An unknown extension gives null, while a missing file with a known extension throws
		// FileNotFoundException.
		assertNull(AudioReader.open(tmp.newFile("song.flac").getPath(), null));
		try {
			AudioReader.open(new File(tmp.getRoot(), "gone.mp3").getPath(), null);
			fail("missing file opened");
		} catch (FileNotFoundException expected){
		}
	}
}
