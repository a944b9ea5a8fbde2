package app.vpn.service

import com.soldelor.proxy.connect.bg.BaseService

/** A running VPN service as ProxyUtils drives it: BaseService.Interface. */
typealias ProxyHost = BaseService.Interface
