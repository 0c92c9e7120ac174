/*
 * Start screen that applies day or night colours, logs a stored terms value and wires its main
 * button. When a permission request with code 0 is granted, it makes sure the 8DPlayer folder
 * exists under the public Music directory, opens the song list and finishes itself. A denial, an
 * empty result or any other request code leaves the screen as it is.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.cytazo.music.player.audio8d.sound.converter.R;

import java.io.File;

import databinding.MainBinding;
import app.ui.listeners.ActivityClickListener;

public class MainActivity extends AppCompatActivity {

    /**
     * Results are acted on only when they come back with this code, so the request must be made
     * with the same value.
     */
    public static final int PERMISSION_REQUEST_CODE = 0;
    public MainBinding binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        binding = MainBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());

        int currentNightMode = getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        switch (currentNightMode) {
            case Configuration.UI_MODE_NIGHT_NO:
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.white));
                binding.headingText.setTextColor(Color.BLACK);
                break;
            case Configuration.UI_MODE_NIGHT_YES:
                binding.headingText.setTextColor(Color.WHITE);
                binding.background.setBackgroundColor(ContextCompat.getColor(this, R.color.app_black));
                break;

            case Configuration.UI_MODE_NIGHT_UNDEFINED:
        }

        // The value read here is only logged.
        SharedPreferences sharedPreferences = getSharedPreferences("AcceptTerm", MODE_PRIVATE);
        String acceptedTerm = sharedPreferences.getString("Accepted", null);

        Log.d("onCreateShared", "onCreate: " + acceptedTerm);

        binding.cdButton.setOnClickListener(new ActivityClickListener(this, 2));
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_REQUEST_CODE) {
            // The results array is empty when the request is cancelled; only the first
            // permission's result is checked.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                // check if my app folder is available in music directory. If not available then create
                File f = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC) + File.separator + "8DPlayer");

                boolean success;

                // mkdirs returns false when it cannot create the folder; an existing folder counts
                // as success without trying.
                if (!f.exists()) {
                    success = f.mkdirs();
                } else {
                    success = true;
                }

                if (success) {
                    Log.d("FolderTag", "onClick: app folder created successfully!");
                } else {
                    Log.d("FolderTag", "onClick: app folder not created!");
                }

                // Its result is ignored, and navigation goes ahead whether or not the folder
                // exists.
                f.mkdirs();
                // Intent to activity for further processing
                Intent intent = new Intent(MainActivity.this, AllPhoneSongActivity.class);
                startActivity(intent);
                // Finishing removes this screen from the back stack, so back from the song list
                // does not return here.
                MainActivity.this.finish();
            }
        }
    }


}
