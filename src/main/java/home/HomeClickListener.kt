package home

import android.view.View
import app.userlist.TypeOfAnalyze
import com.reports.instalker.ui.home.HomeFragment

/**
 * The home screen's list views: 0 to 6 open the lists of TypeOfAnalyze in order, 7 (see all)
 * the profile visitors.
 */
class HomeClickListener(private val fragment: HomeFragment, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        val type = TypeOfAnalyze.values().getOrElse(action) { TypeOfAnalyze.PROFILE_VISITORS }
        fragment.viewModel.openAnalysisList(fragment.getString(type.title), type)
    }
}
