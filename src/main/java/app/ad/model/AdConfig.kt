package app.ad.model

import tools.soldelor.proxy.free.ad.adenum.AdPosition

/**
 * The ad config of one position: the daily show/click limits (a limit below 0 is off) and its ad
 * ids. The waterfall sorts requests in place and drains it, so it is a mutable list.
 */
class AdConfig(
    val position: AdPosition,
    val showLimit: Int,
    val clickLimit: Int,
    val showSlotLimit: Int,
    val clickSlotLimit: Int,
    val requests: ArrayList<AdRequestInfo>
)
