package com.lib.video.act.audio;

class WavReaderFactory
  implements ReaderFactory
{
  public AudioReader createReader()
  {
    return new PcmReaderFactory();
  }
  
  public String[] getExtensions()
  {
    return new String[]{"wav"};
  }
}
