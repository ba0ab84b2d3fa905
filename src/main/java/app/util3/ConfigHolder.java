/*
 * Holds one shared b instance, created when the class loads and returned by getInstance. FileRef's
 * constructors accept a name or a File but store nothing.
 */
package app.util3;

import java.io.File;

import k.j.b.b;

public class ConfigHolder {

    public static final b instance = new b();


    public static b getInstance() {
        return instance;
    }

    public static class FileRef {
        public FileRef(String fileName) {
            this(new File(fileName));
        }

        public FileRef(File file) {
        }
    }

}
