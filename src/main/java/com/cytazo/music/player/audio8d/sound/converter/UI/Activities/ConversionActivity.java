/*
 * Runs one FFmpeg job that writes the chosen audio file as an MP3 with a left-right pulsing effect
 * into the public Music folder, under 8DPlayer. The input path arrives as the "path" extra, and
 * the output keeps the input's base name plus "_8D.mp3". A progress thread and a native ad start
 * alongside the job. The static isConverted flag is cleared at start, and back navigation to the
 * song list is allowed only once it is true again.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.cytazo.music.player.audio8d.sound.converter.R;

import java.io.File;

import callbacks.ConversionCallback;
import databinding.ConversionBinding;
import app.ui.listeners.ConversionAdListener;
import app.ui.listeners.ConversionProgressRunnable;
import ffmpeg.FFmpegExecuteTask;
import ffmpeg.FFmpeg;

public class ConversionActivity extends AppCompatActivity {

    /**
     * Static, so its value is shared by every instance and outlives this one.
     */
    public static boolean isConverted;
    public String outputPath = "";
    public ConversionBinding binding;
    public int progress = 0;
    public String inputPath;
    /**
     * Created while the activity is constructed on the main thread, so it posts to the main
     * looper.
     */
    public Handler handler = new Handler();
    public MaxNativeAdLoader nativeAdLoader;
    public MaxAd nativeAd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = ConversionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        FrameLayout nativeAdContainer = findViewById(R.id.natvie_ad);

        nativeAdLoader = new MaxNativeAdLoader("YOUR_AD_UNIT_ID", this);
        nativeAdLoader.setNativeAdListener(new ConversionAdListener(this, nativeAdContainer));
        nativeAdLoader.loadAd();

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.background_light));
                binding.headingText.setTextColor(Color.BLACK);
                binding.statusText.setTextColor(Color.BLACK);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                binding.headingText.setTextColor(Color.WHITE);
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.app_black));
                binding.statusText.setTextColor(Color.WHITE);
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
                break;
        }

        // A new conversion holds back until it ends, also after an earlier one.
        isConverted = false;
        inputPath = getIntent().getStringExtra("path");
        if (!inputPath.isEmpty()) {
            // The progress thread starts only for a non-empty path; the conversion below is
            // launched either way.
            Thread thread = new Thread(new ConversionProgressRunnable(this, 0));
            thread.start();
        }

        // Example: "song.v2.mp3" gives "song.v2", because only the last dot is cut; a name with no
        // dot is kept whole.
        String fileName = new File(inputPath).getName();
        String withOutExtension = fileName;

        int lastDotIndex = fileName.lastIndexOf('.');

        if (lastDotIndex != -1)
            withOutExtension = fileName.substring(0, lastDotIndex);

        Log.d("withOutExtension", withOutExtension);

        String mainDirectory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "8DPlayer/";

        // Example: input ".../track.wav" gives ".../Music/8DPlayer/track_8D.mp3".
        outputPath = mainDirectory + withOutExtension + "_8D.mp3";

        Log.d("ConvertedFilePath", "onCreate: " + outputPath);

        // apulsator with hz=0.125 moves the sound between channels once every 8 seconds (1 /
        // 0.125), following a sine curve; FFmpeg picks MP3 from the output extension.
        String[] command = {"-i", inputPath, "-af", "apulsator=mode=sine:hz=0.125", outputPath};
        ConversionCallback callback = new ConversionCallback(this);
        // Each run gets a new id from the shared counter, so concurrent executions stay distinct.
        long executionId = FFmpeg.executionIdCounter.incrementAndGet();
        FFmpegExecuteTask task = new FFmpegExecuteTask(executionId, command, callback);
        // The thread pool executor lets this job run beside other AsyncTasks instead of queueing
        // behind them on the serial executor.
        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

    }

    @Override
    public void onBackPressed() {
        // Leaving opens the song list and finishes this screen, so back does not return to a
        // finished conversion.
        if (isConverted) {
            Intent intent = new Intent(ConversionActivity.this, AllPhoneSongActivity.class);
            startActivity(intent);
            finish();
        } else {
            Toast.makeText(this, "Please wait until your file is not converted!", Toast.LENGTH_SHORT).show();
        }
    }


}
