/*
 * Presents a directory listing as a read-only Android cursor with one row per entry. The
 * constructor wraps each given file in an Entry, adds a '..' entry when the directory has a
 * parent, and sorts the whole list, the '..' entry included, with directories first. The getters
 * read the entry at the cursor's current position, so AbstractCursor must already have moved to a
 * valid row before a value is read.
 */
package app.filebrowser;

import android.database.AbstractCursor;
import android.provider.BaseColumns;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class FileCursor extends AbstractCursor {
    /**
     * The order of this array fixes the column indexes that getLong and getString switch on: 0 id,
     * 1 name, 2 path, 3 directory flag, 4 video flag.
     */
    public static final String[] columnNames = new String[] {
            BaseColumns._ID, "file_name", "file_path", "is_directory", "is_video"
    };

    /**
     * Directories sort before files, and names compare ignoring case within each group, so a
     * directory 'zeta' comes before a file 'a.mp4', and 'b.mp4' comes before 'C.flv'.
     */
    public static Comparator<Entry> entryComparator = new Comparator<Entry>() {
        @Override
        public int compare(Entry lhs, Entry rhs) {
            if (lhs.directory && !rhs.directory) {
                return -1;
            } else if (!lhs.directory && rhs.directory) {
                return 1;
            } else {
                return lhs.file.getName().compareToIgnoreCase(rhs.file.getName());
            }
        }
    };

    /**
     * Inner class, so each Entry belongs to a FileCursor. The directory flag is read from the file
     * once, at construction.
     */
    public class Entry {
        public File file;
        public boolean directory;
        public boolean video;

        public Entry(File file) {
            this.file = file;
            this.directory = file.isDirectory();
            String fileName = file.getName();
            if (!TextUtils.isEmpty(fileName)) {
                int lastDotPos = fileName.lastIndexOf('.');
                if (lastDotPos >= 0) {
                    String ext = fileName.substring(lastDotPos + 1);
                    // Only the text after the last dot is checked. 'clip.MP4' matches because the
                    // set ignores case, while 'mp4' with no dot and 'clip.' with an empty
                    // extension never match.
                    if (!TextUtils.isEmpty(ext) && getVideoExtensions().contains(ext)) {
                        video = true;
                    }
                }
            }
        }
    }

    public List<Entry> entries;

    public static Set<String> videoExtensions;

    static {
        // Ordering the TreeSet by CASE_INSENSITIVE_ORDER makes contains ignore case, so 'FLV' and
        // 'flv' both count as video.
        videoExtensions = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
        videoExtensions.add("flv");
        videoExtensions.add("mp4");
    }

    public static Set getVideoExtensions() {
        return videoExtensions;
    }

    public FileCursor(File directory, File[] files) {
        entries = new ArrayList<Entry>();
        if (directory.getParent() != null) {
            Entry parentDirectory = new Entry(new File(directory, ".."));
            // Forced to true so the '..' entry groups with directories when sorted, whatever
            // isDirectory reports for the joined path.
            parentDirectory.directory = true;
            entries.add(parentDirectory);
        }
        // A null array skips sorting and leaves only the '..' entry, if one was added.
        if (files != null) {
            for (File file : files) {
                entries.add(new Entry(file));
            }
            Collections.sort(entries, entryComparator);
        }
    }

    @Override
    public String[] getColumnNames() {
        return columnNames;
    }

    @Override
    public int getCount() {
        return entries.size();
    }

    @Override
    public int getInt(int column) {
        return (int) getLong(column);
    }

    @Override
    public long getLong(int column) {
        // Column 0 returns the row position as the id, and columns 3 and 4 turn the flags into 1
        // or 0. The string columns and any other index give 0.
        switch (column) {
            case 0:
                return getPosition();
            case 3: {
                Entry entry = entries.get(getPosition());
                return entry.directory ? 1 : 0;
            }
            case 4: {
                Entry entry = entries.get(getPosition());
                return entry.video ? 1 : 0;
            }
            default:
                return 0;
        }
    }


    @Override
    public short getShort(int column) {
        return (short) getLong(column);
    }

    @Override
    public float getFloat(int column) {
        return 0;
    }

    @Override
    public double getDouble(int column) {
        return 0;
    }

    @Override
    public boolean isNull(int column) {
        return entries == null;
    }

    @Override
    public String getString(int column) {
        // Column 1 gives the bare file name and column 2 the full path from File.toString. Any
        // other column gives null.
        switch (column) {
            case 1:
                return entries.get(getPosition()).file.getName();
            case 2:
                return entries.get(getPosition()).file.toString();
        }
        return null;
    }
}
