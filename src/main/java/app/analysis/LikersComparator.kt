/*
 * Sorts interactions by count, highest first.
 */
package app.analysis

import com.reports.instalker.data.remote.model.instagram.common.Interaction

/**
 * The most likes first.
 */
class LikersComparator : Comparator<Interaction> {
    /**
     * The arguments are swapped, so with counts 5 and 2 the 5 comes first.
     */
    override fun compare(first: Interaction, second: Interaction) = second.count.compareTo(first.count)
}
