/*
 * Contract for a frame-based stream: skip bytes, write a frame from a payload and sent count, and
 * read from a BufferSource up to a limit, with format, stream and state errors raised as
 * exceptions.
 */
package unnamed;

import java.io.InterruptedIOException;
import java.io.UnsupportedEncodingException;

public interface StreamWriter {

    void skipBytes(long toRead);

    void writeFrame(int payload, long sent);

    boolean readFrom(
            BufferSource buf,
            long limit)
            throws InterruptedIOException,
            UnsupportedEncodingException,
            FrameFormatException,
            StreamException,
            ProtocolStateException;
}
