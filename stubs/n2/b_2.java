// Stand-in for the FFmpeg library's execution id counter, which no registry serves.
package n2;

import java.util.concurrent.atomic.AtomicLong;

public class b_2 {

    /**
     * The id of the last execution; each new one takes the next value.
     */
    public static final AtomicLong a = new AtomicLong(0);
}
