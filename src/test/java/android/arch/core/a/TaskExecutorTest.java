/*
 * Checks that c(Runnable) on a stub runs the task at once while c() answers true, and hands it to
 * b once the flag turns false.
 */
package android.arch.core.a;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class TaskExecutorTest {
    @Test
    public void runsInPlaceOnlyOnTheMainThreadElsePosts() {
        final List<String> log = new ArrayList<>();
        // A one-element array lets the anonymous stub read a flag that the test flips later,
        // because a plain local would have to be effectively final.
        final boolean[] main = {true};
        c executor = new c() {
            public void a(Runnable runnable) { log.add("io"); }
            public void b(Runnable runnable) { log.add("posted"); }
            public boolean c() { return main[0]; }
        };
        Runnable task = new Runnable() {
            public void run() { log.add("ran"); }
        };
        executor.c(task);
        main[0] = false;
        executor.c(task);
        assertEquals("[ran, posted]", log.toString());
    }
}
