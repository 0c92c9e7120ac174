/*
 * Robolectric tests for the main screen's storage-permission gate in front of the phone-songs
 * screen. Each test gets a fresh, fully set-up MainActivity, clicks the cd button, and then either
 * answers the permission request or grants both storage permissions beforehand.
 * assertOpenedPhoneSongs holds the shared success outcome: the 8DPlayer folder exists under public
 * Music, AllPhoneSongActivity is the next started screen, and the main screen is finishing.
 */
package com.cytazo.music.player.audio8d.sound.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.os.Environment;

import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.AllPhoneSongActivity;
import com.cytazo.music.player.audio8d.sound.converter.UI.Activities.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private MainActivity activity;
    private ShadowActivity shadow;
    /**
     * The folder a grant must create and a denial must leave absent; SongListsTest reads converted
     * songs from this same location.
     */
    private final File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "8DPlayer");

    @Before
    public void openMainScreen() {
        // setup() runs create, start and resume, so binding and its click listeners exist before
        // the tests click.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadow = shadowOf(activity);
    }

    @Test
    public void grantedStoragePermissionMakesFolderAndOpensPhoneSongs() {
        activity.binding.cdButton.performClick();
        // The request the click just made; its code and permissions are passed back unchanged so
        // the activity handles its own request.
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        assertEquals(MainActivity.PERMISSION_REQUEST_CODE, request.requestCode);
        // A single GRANTED result drives the activity's grant branch.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        assertOpenedPhoneSongs();
    }

    @Test
    public void deniedPermissionStays() {
        activity.binding.cdButton.performClick();
        ShadowActivity.PermissionsRequest request = shadow.getLastRequestedPermission();
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        assertFalse(folder.exists());
        // the permission request is the last screen started
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadow.getNextStartedActivity().getAction());
        // A denial keeps the user on the main screen rather than finishing it.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void bothPermissionsGrantedAlreadyGoesOnWithoutAsking() {
        // With both permissions already held, the click must go straight on; the null last request
        // proves no dialog was asked for.
        shadowOf(activity.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.READ_EXTERNAL_STORAGE");
        activity.binding.cdButton.performClick();
        assertNull(shadow.getLastRequestedPermission());
        assertOpenedPhoneSongs();
    }

    private void assertOpenedPhoneSongs() {
        assertTrue(folder.isDirectory());
        // getNextStartedActivity takes the next intent from the started queue, so this helper
        // reads the first screen started after the click.
        assertEquals(AllPhoneSongActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
