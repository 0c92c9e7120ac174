// Stand-in for the FFmpeg library's async execute task: runs Debian's ffmpeg with the same arguments.
package ffmpeg;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Runs /usr/bin/ffmpeg with the given arguments on a worker thread and hands its exit code to the
 * callback on the main thread.
 */
public class FFmpegExecuteTask extends AsyncTask<Void, Void, Integer> {

    public final long executionId;
    public final String[] command;
    public final ExecuteCallback callback;

    public FFmpegExecuteTask(long executionId, String[] command, ExecuteCallback callback) {
        this.executionId = executionId;
        this.command = command;
        this.callback = callback;
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        // -nostdin: ffmpeg asks nothing on the console (an existing output then fails).
        List<String> arguments = new ArrayList<>(Arrays.asList("/usr/bin/ffmpeg", "-nostdin"));
        arguments.addAll(Arrays.asList(command));
        try {
            Process process = new ProcessBuilder(arguments).redirectErrorStream(true)
                    .redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
            return process.waitFor();
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
            return 1;
        }
    }

    @Override
    protected void onPostExecute(Integer returnCode) {
        callback.apply(returnCode);
    }
}
