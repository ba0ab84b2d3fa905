package app.analytics.core

/**
 * The six columns that AnalyticsDatabase gives each table, named after their role.
 */
internal object TableColumns {
    fun idColumn() = "_id"
    fun textColumn() = "text"
    fun integerColumn() = "integer"
    fun firstDefaultZeroColumn() = "first_default_zero"
    fun secondDefaultZeroColumn() = "second_default_zero"
    fun thirdDefaultZeroColumn() = "third_default_zero"
}
