package app.analysis

import com.reports.instalker.data.remote.model.instagram.common.Interaction

/**
 * The most comments first.
 */
class CommentersComparator : Comparator<Interaction> by LikersComparator()
