package app.collections;

/**
 * Declares no members of its own.
 */
public class SequenceBase {
}
