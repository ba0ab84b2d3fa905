/*
 * Declares a callback that receives a changed Int value.
 */
package wheel.date.picker

interface ValueCallback2 {

    fun onValueChanged(value: Int)

}
