/*
 * Shows the splash layout full screen and removes any stored last-played path. After a two-second
 * delay on a background thread, it picks the next screen from two stored values. With no
 * ConditionScreenPref it opens Terms_and_Conditions. If that preference exists and Accept is
 * stored, it opens SongsMenuActivity; otherwise it opens MainActivity. It then finishes itself.
 */
package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.cytazo.music.player.audio8d.sound.converter.R;

public class SplashScreenActivity extends AppCompatActivity {

    public String storedAccept=null;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

            Window window = getWindow();
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN, // Flag for fullscreen
                    WindowManager.LayoutParams.FLAG_FULLSCREEN
            );
        setContentView(R.layout.activity_splash_screen);


        SharedPreferences load_preference=getSharedPreferences("AcceptPref",MODE_PRIVATE);
        //Default value is null if "Accept" isn't stored.
        storedAccept=load_preference.getString("Accept",null);
        Log.d("onCreateClick", "onCreate: "+storedAccept);


        // Read once here and captured by the thread, so a change made during the delay is not
        // seen.
        String conditionScreen = PreferenceManager.getDefaultSharedPreferences(this).getString("ConditionScreenPref",null);


        SharedPreferences retrievePref=getSharedPreferences("LAST_PLAYED", MODE_PRIVATE);
        // apply updates the in-memory preferences at once, so the read below already returns null
        // even before the write reaches disk.
        retrievePref.edit().remove("STORED_MUSIC").apply();

        String lastPlayedValue = retrievePref.getString("STORED_MUSIC", null);
        Log.d("checkpreference", "onBackPressed: "+lastPlayedValue);

        final int Timer = 2000;
        // The wait runs on a separate thread so the main thread keeps drawing the splash layout
        // during the two seconds.
        Thread splash = new Thread() {
            @Override
            public void run() {
                try {

                    sleep(Timer);
                    // Back during the delay finishes the splash; the next screen then stays unopened
                    if (isFinishing()) return;


                    if (conditionScreen==null){
                        Intent go_to_conditionActivity = new Intent(SplashScreenActivity.this, Terms_and_Conditions.class);
                        startActivity(go_to_conditionActivity);
                        finish();
                    }

                    else {

                        if (storedAccept != null) {
                            Intent goSongList = new Intent(SplashScreenActivity.this, SongsMenuActivity.class);
                            startActivity(goSongList);
                        } else {

                            Intent goMainActivity = new Intent(SplashScreenActivity.this, MainActivity.class);
                            startActivity(goMainActivity);

                        }
                        finish();
                    }


                } catch (Exception ex) {
                    Log.d("SplashScreenException", "run: "+ex.toString());

                }
            }
        };
        splash.start();




    }
}
