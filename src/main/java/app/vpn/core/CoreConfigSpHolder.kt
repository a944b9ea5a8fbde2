package app.vpn.core

/**
 * The private constructor and empty body mean no instance can be made from outside.
 */
class CoreConfigSpHolder private constructor() {
}
