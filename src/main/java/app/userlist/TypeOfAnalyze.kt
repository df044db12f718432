/*
 * Names the lists of the analysis, each tied to a string resource for its title. AnalyzeType is
 * the same enum under another name.
 */
package app.userlist

import com.reports.instalker.R

/**
 * The lists of the analysis, each with its title.
 */
enum class TypeOfAnalyze(val title: Int) {
    PROFILE_VISITORS(R.string.profile_visitors),
    STALKERS(R.string.stalkers),
    FAKE_BLOCKERS(R.string.fake_blockers),
    NOT_FOLLOWERS(R.string.not_followers),
    NOT_FOLLOWINGS(R.string.not_followings),
    FOLLOWERS_LOST(R.string.followers_lost),
    FOLLOWERS_GAINED(R.string.followers_gained),
}

typealias AnalyzeType = TypeOfAnalyze
