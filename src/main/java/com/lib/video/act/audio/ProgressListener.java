/*
 * Callback given the fraction of work done; it returns a boolean.
 */
package com.lib.video.act.audio;

public interface ProgressListener
{
  boolean onProgress(double fractionComplete);
}
