package app.callback

/**
 * *Callback* interface with a single no-argument action.
 */
interface Callback {
    /**
     * Returns nothing, so any outcome must come through side effects.
     */
    fun perform()
}
