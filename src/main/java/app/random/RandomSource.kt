package app.random

/**
 * A source of numbers for the lotto draw.
 */
interface RandomSource {
    /**
     * Each call returns the next number; the implementation sets the range.
     */
    fun next(): Int
}
