package models;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.room.Entity;
import androidx.room.Ignore;
import androidx.room.PrimaryKey;

/**
 * One song: a file path with its name, artist, album and duration (milliseconds as text). It is
 * also the row of the favourites table, keyed by path, and travels in intents as a Parcelable.
 */
@Entity(tableName = "favorites")
public class SongItem implements Parcelable {

    @PrimaryKey
    @NonNull
    public String path = "";
    public String name;
    public String artist;
    public String album;
    public String duration;

    public SongItem() {
    }

    @Ignore
    public SongItem(String path, String name, String duration, String artist) {
        this.path = path;
        this.name = name;
        this.duration = duration;
        this.artist = artist;
    }

    @Ignore
    protected SongItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        artist = in.readString();
        album = in.readString();
        duration = in.readString();
    }

    public static final Creator<SongItem> CREATOR = new Creator<SongItem>() {
        @Override
        public SongItem createFromParcel(Parcel in) {
            return new SongItem(in);
        }

        @Override
        public SongItem[] newArray(int size) {
            return new SongItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
        dest.writeString(name);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(duration);
    }
}
