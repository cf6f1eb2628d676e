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
    String[] arrayOfString = new String[1];
    arrayOfString[0] = "wav";
    return arrayOfString;
  }
}
