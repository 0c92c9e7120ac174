// Stand-in for the FFmpeg library's execution id counter, which no registry serves.
package ffmpeg;

import java.util.concurrent.atomic.AtomicLong;

public class FFmpeg {

    /**
     * The id of the last execution; each new one takes the next value.
     */
    public static final AtomicLong executionIdCounter = new AtomicLong(0);
}
