/*
 * Supplies a new ProfileConfig each time this function object is invoked.
 */
package app.config

object ProfileConfigFactory : () -> ProfileConfig {
    override fun invoke(): ProfileConfig {
        return ProfileConfig()
    }
}
