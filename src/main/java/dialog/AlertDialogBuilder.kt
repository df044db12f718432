/*
 * Gives the AppCompat AlertDialog builder a short name in this package; it adds no behavior.
 */
package dialog

typealias AlertDialogBuilder = androidx.appcompat.app.AlertDialog.Builder
