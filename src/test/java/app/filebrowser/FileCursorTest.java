/*
 * Lists a folder holding one subdirectory and two files through FileCursor, then checks the row
 * order and the flags in columns 3 and 4.
 */
package app.filebrowser;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

/** A directory listing as a cursor: "..", then directories, then files, videos flagged. */
@RunWith(RobolectricTestRunner.class)
public class FileCursorTest {

    @Test
    public void listsDirectoriesFirstAndFlagsVideos() throws Exception {
        File dir = new File(RuntimeEnvironment.getApplication().getFilesDir(), "videos");
        new File(dir, "b").mkdirs();
        new File(dir, "a.MP4").createNewFile();
        new File(dir, "c.txt").createNewFile();
        FileCursor cursor = new FileCursor(dir, dir.listFiles());
        StringBuilder rows = new StringBuilder();
        while (cursor.moveToNext()) {
            rows.append(cursor.getString(1)).append(cursor.getInt(3)).append(cursor.getInt(4)).append(' ');
        }
        cursor.close();
        // Each row is name, directory flag, video flag. The .. entry and b are directories, a.MP4
        // counts as video despite its uppercase extension, and c.txt is neither.
        assertEquals("..10 b10 a.MP401 c.txt00 ", rows.toString());
    }
}
