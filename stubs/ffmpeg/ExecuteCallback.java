// Stand-in for the FFmpeg library's callback type: receives the return code of one execution.
package ffmpeg;

public interface ExecuteCallback {

    /**
     * Called on the main thread; 0 means success.
     */
    void apply(int returnCode);
}
