package download

/**
 * A download's progress: text is the percentage done, such as "42.7".
 */
class Progress(val finished: Boolean, val text: String)
