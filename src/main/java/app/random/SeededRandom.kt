package app.random

import kotlin.random.Random

/**
 * Numbers 0..44, one per lotto view, from a generator seeded with the Long whose two halves are
 * high and low.
 */
class SeededRandom(low: Int, high: Int) : RandomSource {
    /**
     * low is masked to 32 bits so its sign does not spill into the high half; low -1 with high 0
     * gives seed 4294967295.
     */
    private val random: Random = Random((high.toLong() shl 32) or (low.toLong() and 0xFFFFFFFFL))

    override fun next(): Int = random.nextInt(LOTTO_COUNT)

    companion object {
        const val LOTTO_COUNT = 45
    }
}
