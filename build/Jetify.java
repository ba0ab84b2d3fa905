/*
 * Walks the folder named by the first argument and rewrites every .class file under it in place,
 * replacing support-library names with their AndroidX names. For each file it reads the constant
 * pool entry by entry and runs each UTF8 constant through MAP. Other entries are copied as they
 * are, and so is everything after the pool. Only UTF8 entries can change length. The rest of the
 * class refers to constants by index, so those references stay valid.
 */
import java.io.*;
import java.nio.file.*;
import java.util.*;

/**
 * Rewrites support-library class names to their AndroidX names in the .class files under a folder,
 * as Android's Jetifier does for libraries still built against the support library
 * (SmartRefreshLayout). Run by build/res.sh: java build/Jetify.java DIR
 */
public class Jetify {
    /**
     * Pairs are applied in order as plain substring replacements, so descriptors such as
     * Landroid/support/annotation/NonNull; also match. The ViewPager pair must stay above the
     * general android/support/v4/view/ prefix, or ViewPager would become
     * androidx/core/view/ViewPager.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/content/", "androidx/core/content/"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };

    public static void main(String[] args) throws IOException {
        try (var files = Files.walk(Paths.get(args[0]))) {
            // The stream is cast to Iterable so a plain for loop can run over it, and an
            // IOException from Files.write propagates out of main instead of being trapped in a
            // lambda.
            for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                Files.write(p, rewrite(Files.readAllBytes(p)));
            }
        }
    }

    /** Copies the class file, replacing the names inside its UTF8 constants. */
    static byte[] rewrite(byte[] bytes) throws IOException {
        DataInputStream in = new DataInputStream(new ByteArrayInputStream(bytes));
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(buffer);
        // Magic number, then the minor and major version.
        out.writeInt(in.readInt());
        out.writeInt(in.readInt());
        int count = in.readUnsignedShort();
        out.writeShort(count);
        // Pool slots run from 1 to count-1; a Long or Double fills two slots, hence the extra i++
        // below.
        for (int i = 1; i < count; i++) {
            int tag = in.readUnsignedByte();
            out.writeByte(tag);
            if (tag == 1) {
                String s = in.readUTF();
                for (String[] m : MAP) s = s.replace(m[0], m[1]);
                out.writeUTF(s);
                continue;
            }
            // Body sizes of the other tags: 8 for Long/Double, 2 for one index, 3 for
            // MethodHandle, 4 for the rest.
            int size = tag == 5 || tag == 6 ? 8 : tag == 7 || tag == 8 || tag == 16 || tag == 19 || tag == 20 ? 2 : tag == 15 ? 3 : 4;
            out.write(in.readNBytes(size));
            if (tag == 5 || tag == 6) i++;
        }
        out.write(in.readAllBytes());
        return buffer.toByteArray();
    }
}
