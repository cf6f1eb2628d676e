package com.lib.video.act.audio;

public abstract interface ProgressListener
{
  public abstract boolean onProgress(double paramDouble);
}
