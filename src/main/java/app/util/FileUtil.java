/*
 * Small file helpers: reading a file as Base64, reading an asset or a text file as a string, and
 * overwriting a file with text. The readers do not throw on failure: readFileAsBase64 returns
 * null, readAsset returns "", and readFileText returns whatever was read so far. The text methods
 * use the platform default charset, and closeQuietly is the shared close step.
 */
package app.util;

import android.content.Context;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class FileUtil {

    /**
     * Null is ignored and an IOException on close is dropped.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                // ignore
            }
        }
    }

    public static String readFileAsBase64(String filePath) {
        if (filePath == null) {
            return null;
        }
        InputStream is = null;
        try {
            File file = new File(filePath);
            is = new FileInputStream(file);
            // The buffer size comes from available(), and a single read call fills the buffer.
            byte[] bt = new byte[is.available()];
            is.read(bt);
            is.close();
            // NO_WRAP yields a single line with no newline, unlike Base64Util.
            return Base64.encodeToString(bt, Base64.NO_WRAP);
        } catch (Exception e) {
            closeQuietly(is);
            return null;
        }
    }

    public static String readAsset(Context context, String fileName) {
        String retStr = "";
        InputStream is = null;
        try {
            is = context.getAssets().open(fileName);
            byte[] buffer = new byte[is.available()];
            is.read(buffer);
            // Decoded with the platform default charset.
            retStr = new String(buffer);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(is);
        }
        return retStr;
    }


    public static String readFileText(String filename) {
        // A missing file gives null, while a read error gives the text read so far.
        if (!new File(filename).exists()) {
            return null;
        }
        StringBuffer buffer = new StringBuffer();
        FileInputStream fis = null;
        BufferedReader reader = null;
        InputStreamReader isr = null;
        try {
            fis = new FileInputStream(filename);
            isr = new InputStreamReader(fis);
            reader = new BufferedReader(isr);
            String line;
            while ((line = reader.readLine()) != null) {
                // Line terminators are dropped, so a file holding "a\nb" returns "ab".
                buffer.append(line);
            }
            reader.close();
            isr.close();
            fis.close();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (reader != null) {
                    reader.close();
                }
                if (isr != null) {
                    isr.close();
                }
                if (fis != null) {
                    fis.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return buffer.toString();
    }

    public static void writeFile(String fileName, String writestr) {
        FileOutputStream fout = null;
        try {
            // false opens the file in overwrite mode, so existing content is replaced.
            // closeQuietly in finally covers the path where an exception skips the explicit
            // closes.
            fout = new FileOutputStream(fileName, false);
            OutputStreamWriter ow = new OutputStreamWriter(fout);
            BufferedWriter bufferedWriter = new BufferedWriter(ow);
            bufferedWriter.write(writestr);
            bufferedWriter.flush();
            ow.flush();
            bufferedWriter.close();
            ow.close();
            fout.close();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(fout);
        }
    }

}
