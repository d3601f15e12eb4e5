package android.arch.core.a;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class c {
    public abstract void a(@NonNull Runnable runnable);

    public abstract void b(@NonNull Runnable runnable);

    public abstract boolean c();

    // Runs the task right away when c() holds, otherwise hands it to b().
    public void c(@NonNull Runnable runnable) {
        if (c()) {
            runnable.run();
            return;
        }
        // The task is not run here; it runs only if and when b() runs it.
        b(runnable);
    }
}
