/*
 * Callbacks through which a request reports loading, errors and token expiry.
 */
package info.cd120.module_hx.api

interface DataObserver {
    fun showLoading()
    fun hideLoading()
    fun showError(error: String)
    fun tokenError()
}
