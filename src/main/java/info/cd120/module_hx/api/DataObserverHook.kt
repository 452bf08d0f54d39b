/*
 * Lets a caller take over an observer's loading indicator.
 */
package info.cd120.module_hx.api

// Handed in by the caller; true means it has shown or hidden the loading itself.
interface DataObserverHook {
    fun showLoading(): Boolean
    fun hideLoading(): Boolean
}
