/*
 * Lets a two-argument apply serve as a Kotlin Function2, because invoke forwards to apply.
 */
package app.function;

public interface BiFunction<P1, P2, R> extends kotlin.jvm.functions.Function2<P1, P2, R> {
   R apply(P1 first, P2 second);

   default R invoke(P1 first, P2 second) {
      return apply(first, second);
   }
}
