/*
 * Supplies a new MainConfig each time this function object is invoked.
 */
package app.config

object CommonConfigFactory : () -> MainConfig {
    override fun invoke(): MainConfig {
        return MainConfig()
    }
}
