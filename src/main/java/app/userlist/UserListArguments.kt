/*
 * Parcelable arguments for a user list that carry only title and analyze type; users must be set
 * again after unparcelling.
 */
package app.userlist

import android.os.Parcel
import android.os.Parcelable
import com.reports.instalker.data.remote.model.instagram.user.UserInfo

data class UserListArguments(val title: String,
                        val analyzeType: TypeOfAnalyze) : Parcelable {

    /**
     * Not written to the parcel and outside the data-class equals, so it is null after a round
     * trip.
     */
    var users: List<UserInfo>? = null

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(title)
        // The enum is stored by name, so renaming a constant breaks reading older parcels.
        dest.writeString(analyzeType.name)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<UserListArguments> {
        /**
         * Fields are read in write order; a missing string or unknown enum name throws.
         */
        override fun createFromParcel(src: Parcel) = UserListArguments(
                title = src.readString()!!,
                analyzeType = TypeOfAnalyze.valueOf(src.readString()!!)
        )
        override fun newArray(size: Int) = arrayOfNulls<UserListArguments>(size)
    }
}
