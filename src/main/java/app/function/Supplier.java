package app.function;

/**
 * get takes no argument; the implementation decides what it returns.
 */
public interface Supplier<R> {
    R get();
}
