/*
 * A process-wide registry from which services are looked up by interface class.
 */
package info.cd120.module_hx.api

object HttpDispatcher {
    // Each service built by an init, under its interface class.
    val APIs = HashMap<Class<*>, Any>()
}
