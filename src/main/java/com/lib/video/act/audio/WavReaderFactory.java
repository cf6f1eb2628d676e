/*
 * Factory for the "wav" extension; each call creates a new PcmReader.
 */
package com.lib.video.act.audio;

class WavReaderFactory
  implements ReaderFactory
{
  public AudioReader createReader()
  {
    return new PcmReader();
  }
  
  public String[] getExtensions()
  {
    return new String[]{"wav"};
  }
}
