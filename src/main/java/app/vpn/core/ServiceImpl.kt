package app.vpn.core

/** The VPN core's service object that ServiceFactory hands out; it holds no state of its own. */
class ServiceImpl
