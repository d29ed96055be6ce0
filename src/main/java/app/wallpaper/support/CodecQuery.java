/*
 * Declares the codec queries a caller needs: how many codecs exist, the info for the one at an
 * index, whether a format or capability is supported for a MIME type, and whether hardware
 * acceleration is available.
 */
package app.wallpaper.support;

import android.media.MediaCodecInfo;

public interface CodecQuery {

  int getCodecCount();

  MediaCodecInfo getCodecInfoAt(int index);

  boolean isFormatSupported(
      String mimeType, String secure, MediaCodecInfo.CodecCapabilities capabilities);

  boolean isCapabilitySupported(String mimeType, MediaCodecInfo.CodecCapabilities capabilities);

  boolean isHardwareAccelerated();

}
