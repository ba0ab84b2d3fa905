/*
 * Declares a callback that receives a selected year.
 */
package wheel.date.picker

interface SelectCallback {

    fun onSelected(year: Int)

}
