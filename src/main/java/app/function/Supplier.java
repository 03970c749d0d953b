/*
 * Lets a no-argument get serve as a Kotlin Function0, because invoke forwards to get.
 */
package app.function;

public interface Supplier<R> extends kotlin.jvm.functions.Function0<R> {
    R get();

    default R invoke() {
        return get();
    }
}
