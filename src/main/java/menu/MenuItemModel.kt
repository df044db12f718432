package menu

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class MenuItemModel(@DrawableRes val icon: Int, @StringRes val title: Int, val type: MenuItemType)
