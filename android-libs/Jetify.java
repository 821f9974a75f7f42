/*
 * Walks the directory tree named by the first argument and collects every path ending in .class.
 * Each file is rewritten in place: ASM reads its bytes, a ClassRemapper passes every internal type
 * name through the prefix table in MAP, and the new bytes overwrite the file.
 */
import org.objectweb.asm.*;
import org.objectweb.asm.commons.*;
import java.nio.file.*;
import java.util.*;
import java.util.stream.*;

// Rewrites the android.support references of pre-AndroidX class files to their AndroidX names, in place
// (the job of the jetifier in a Gradle build): the served SmartRefreshLayout classes still name them.
public class Jetify {
    /**
     * Checked top to bottom and the first matching prefix wins, so the ViewPager entry must stay
     * above the broader android/support/v4/view/ entry; a class entry also moves any name it
     * begins, such as ViewPager$OnPageChangeListener.
     */
    static final String[][] MAP = {
        {"android/support/annotation/", "androidx/annotation/"},
        {"android/support/design/widget/AppBarLayout", "com/google/android/material/appbar/AppBarLayout"},
        {"android/support/design/widget/CoordinatorLayout", "androidx/coordinatorlayout/widget/CoordinatorLayout"},
        {"android/support/v4/app/", "androidx/fragment/app/"},
        {"android/support/v4/content/ContextCompat", "androidx/core/content/ContextCompat"},
        {"android/support/v4/view/ViewPager", "androidx/viewpager/widget/ViewPager"},
        {"android/support/v4/view/", "androidx/core/view/"},
        {"android/support/v4/widget/NestedScrollView", "androidx/core/widget/NestedScrollView"},
        {"android/support/v7/widget/RecyclerView", "androidx/recyclerview/widget/RecyclerView"},
    };
    public static void main(String[] args) throws Exception {
        Remapper r = new Remapper() {
            @Override public String map(String name) {
                // For example, android/support/v4/view/GravityCompat becomes
                // androidx/core/view/GravityCompat; a name with no matching prefix comes back
                // unchanged.
                for (String[] m : MAP) if (name.startsWith(m[0])) return m[1] + name.substring(m[0].length());
                return name;
            }
        };
        List<Path> files;
        try (Stream<Path> s = Files.walk(Paths.get(args[0]))) { files = s.filter(p -> p.toString().endsWith(".class")).collect(Collectors.toList()); }
        for (Path p : files) {
            ClassReader cr = new ClassReader(Files.readAllBytes(p));
            // Flags 0 recompute neither max stack nor frames, which holds because only names
            // change, not the instructions.
            ClassWriter cw = new ClassWriter(0);
            cr.accept(new ClassRemapper(cw, r), 0);
            Files.write(p, cw.toByteArray());
        }
    }
}
