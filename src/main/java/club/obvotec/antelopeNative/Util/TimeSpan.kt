/*
 * Lists the selectable time spans, each with its comparison label.
 */
package club.obvotec.antelopeNative.Util

enum class TimeSpan(val nameTimeSpain: String) {
    YEAR("Year"),
    MONTH("Month"),
    LAST7DAYS("7 days")
}
