package app.collections;

import app.media.g_2;

/**
 * Declares no members of its own and only supplies g_2 as a superclass.
 */
public class SequenceBase extends g_2 {
}
