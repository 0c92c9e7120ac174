package com.cytazo.music.player.audio8d.sound.converter.Databases.Database;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;

import java.util.List;

import models.SongItem;

/**
 * Reads and writes the favourites table; Room hands back the list as an ArrayList.
 */
@Dao
public interface FavoriteDao {

    @Query("SELECT * FROM favorites")
    List<SongItem> getAllFavorites();

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insert(SongItem song);

    @Query("DELETE FROM favorites WHERE path = :path")
    void deleteByPath(String path);
}
