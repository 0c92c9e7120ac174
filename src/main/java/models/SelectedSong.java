package models;

import java.io.File;

/**
 * A song picked in selection mode: its row position in the adapter and its file.
 */
public class SelectedSong {

    public final int position;
    public final File file;

    public SelectedSong(int position, File file) {
        this.position = position;
        this.file = file;
    }
}
