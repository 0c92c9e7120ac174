package com.cytazo.music.player.audio8d.sound.converter.UI.Activities;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.cytazo.music.player.audio8d.sound.converter.R;

import app.ui.listeners.ButtonClickListener;

/**
 * Shown on first launch. Accept stores ConditionScreenPref and opens MainActivity.
 */
public class Terms_and_Conditions extends AppCompatActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Window window = getWindow();
        window.setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, // Flag for fullscreen
                WindowManager.LayoutParams.FLAG_FULLSCREEN
        );
        setContentView(R.layout.activity_terms_and_conditions);

        Button acceptButton = findViewById(R.id.btn_accept);
        // Any type other than 0 to 6 is ButtonClickListener's accept action.
        acceptButton.setOnClickListener(new ButtonClickListener(this, 7));
    }
}
