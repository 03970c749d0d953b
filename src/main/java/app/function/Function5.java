/*
 * A generic type with five parameter types and one result type that declares no members.
 */
package app.function;

public interface Function5<P1, P2, P3, P4, P5, R> {
}
