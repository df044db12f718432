/*
 * The drawer's actions; MenuItemClickListener has a branch for each one.
 */
package menu

enum class MenuItemType {
    BECOME_PREMIUM,
    RATE_US,
    REPORT_PROBLEM,
    WISH_AND_COMPLAINT,
    TERMS_OF_USE,
    PRIVACY_POLICY,
}
