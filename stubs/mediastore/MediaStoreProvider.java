package mediastore;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;

import com.mpatric.mp3agic.ID3v1;
import com.mpatric.mp3agic.Mp3File;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for the device's media store (the "media" authority), registered by the test host:
 * every query lists the .mp3 files under {@link #folder} and its sub-folders, with title, artist
 * and length from their ID3 tags where present. Files in one folder share an album id, and
 * albumart/<album id> opens the ID3v2 picture of a song of that album.
 */
public class MediaStoreProvider extends ContentProvider {

    /** The folder the host points the media store at. */
    public static File folder;

    private static final String[] COLUMNS = { MediaStore.Audio.Media._ID, MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.DATA, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATE_MODIFIED };

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        String[] columns = projection != null ? projection : COLUMNS;
        MatrixCursor cursor = new MatrixCursor(columns);
        List<File> dirs = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        collect(folder, dirs, files);
        for (int i = 0; i < files.size(); i++) {
            File file = files.get(i);
            String name = file.getName();
            String title = name.substring(0, name.lastIndexOf('.'));
            String artist = "<unknown>";
            long duration = 0;
            try {
                Mp3File mp3 = new Mp3File(file);
                duration = mp3.getLengthInMilliseconds();
                ID3v1 tag = mp3.hasId3v2Tag() ? mp3.getId3v2Tag() : mp3.getId3v1Tag();
                if (tag != null && tag.getTitle() != null) {
                    title = tag.getTitle();
                }
                if (tag != null && tag.getArtist() != null) {
                    artist = tag.getArtist();
                }
            } catch (Exception e) {
                // Not a readable MP3: listed with its file name and no length, as a media store does.
            }
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                String column = columns[c];
                if (column.equals(MediaStore.Audio.Media._ID)) row[c] = i + 1;
                else if (column.equals(MediaStore.Audio.Media.ALBUM_ID)) row[c] = dirs.indexOf(file.getParentFile()) + 1;
                else if (column.equals(MediaStore.Audio.Media.TITLE)) row[c] = title;
                else if (column.equals(MediaStore.Audio.Media.ARTIST)) row[c] = artist;
                else if (column.equals(MediaStore.Audio.Media.DISPLAY_NAME)) row[c] = name;
                else if (column.equals(MediaStore.Audio.Media.DATA)) row[c] = file.getAbsolutePath();
                else if (column.equals(MediaStore.Audio.Media.DURATION)) row[c] = duration;
                else if (column.equals(MediaStore.Audio.Media.DATE_MODIFIED)) row[c] = file.lastModified() / 1000;
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    /** The album art of albumart/<album id>; FileNotFoundException where no song of the album has a picture. */
    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        List<File> dirs = new ArrayList<File>();
        List<File> files = new ArrayList<File>();
        collect(folder, dirs, files);
        for (File file : files) {
            if (String.valueOf(dirs.indexOf(file.getParentFile()) + 1).equals(uri.getLastPathSegment())) {
                try {
                    Mp3File mp3 = new Mp3File(file);
                    if (mp3.hasId3v2Tag() && mp3.getId3v2Tag().getAlbumImage() != null) {
                        File art = File.createTempFile("albumart", null);
                        art.deleteOnExit();
                        Files.write(art.toPath(), mp3.getId3v2Tag().getAlbumImage());
                        return ParcelFileDescriptor.open(art, ParcelFileDescriptor.MODE_READ_ONLY);
                    }
                } catch (Exception e) {
                    // Not a readable MP3: it has no picture.
                }
            }
        }
        throw new FileNotFoundException(uri.toString());
    }

    private static void collect(File dir, List<File> dirs, List<File> files) {
        File[] entries = dir.listFiles();
        if (entries == null) {
            return;
        }
        Arrays.sort(entries);
        dirs.add(dir);
        for (File entry : entries) {
            if (entry.isDirectory()) {
                collect(entry, dirs, files);
            } else if (entry.getName().toLowerCase().endsWith(".mp3")) {
                files.add(entry);
            }
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
