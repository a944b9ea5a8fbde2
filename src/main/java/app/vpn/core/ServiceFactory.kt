/*
 * Initializer function that returns a new ServiceImpl, typed as Any.
 */
package app.vpn.core

object ServiceFactory: () -> Any {
    override fun invoke(): Any {
        return ServiceImpl()
    }
}
