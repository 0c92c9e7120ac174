package com.cytazo.music.player.audio8d.sound.converter.Databases.Database;

import android.content.Context;

import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;

import models.SongItem;

/**
 * The favourites table, one SongItem per row keyed by its path, shared by the whole app.
 */
@Database(entities = {SongItem.class}, version = 1, exportSchema = false)
public abstract class FavoriteDatabase extends RoomDatabase {

    private static FavoriteDatabase instance;

    public abstract FavoriteDao getFavoriteDao();

    public static synchronized FavoriteDatabase getInstance(Context context) {
        if (instance == null) {
            instance = Room.databaseBuilder(context.getApplicationContext(), FavoriteDatabase.class,
                    "favorite_database").build();
        }
        return instance;
    }
}
