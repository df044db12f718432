/*
 * One drawer row: icon and title are resource ids, and type picks the action MenuItemClickListener
 * runs.
 */
package menu

data class MenuItemModel(val icon: Int, val title: Int, val type: MenuItemType)
