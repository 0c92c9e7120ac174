/*
 * Checks which screen the launcher activity hands over to, using AppStart's launch and nextScreen
 * on the shared application context. The one test walks three states in order. A fresh install
 * goes to Terms_and_Conditions, and accepting stores Accepted and opens MainActivity. Once
 * AcceptPref holds Accept=Yes, a launch goes to SongsMenuActivity. The steps share preferences, so
 * their order matters.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.SongsMenuActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.Terms_and_Conditions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Each call creates a new launcher activity and returns only the intent it started, without
     * launching that screen.
     */
    private Intent launchApp() throws Exception {
        return AppStart.nextScreen(AppStart.launch(
                context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())));
    }

    @Test
    public void firstRunShowsTermsAndLaterRunsSkipThem() throws Exception {
        Intent first = launchApp();
        assertEquals(Terms_and_Conditions.class.getName(), first.getComponent().getClassName());

        Activity terms = AppStart.launch(first);
        terms.findViewById(R.id.btn_accept).performClick();
        assertEquals(MainActivity.class.getName(),
                shadowOf(terms).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Accepted", PreferenceManager.getDefaultSharedPreferences(context)
                .getString("ConditionScreenPref", null));

        // With the terms accepted but no AcceptPref entry, a relaunch goes to MainActivity.
        assertEquals(MainActivity.class.getName(), launchApp().getComponent().getClassName());

        // commit writes synchronously, so the following launch reads the new value.
        context.getSharedPreferences("AcceptPref", Context.MODE_PRIVATE).edit().putString("Accept", "Yes").commit();
        assertEquals(SongsMenuActivity.class.getName(), launchApp().getComponent().getClassName());
    }
}
