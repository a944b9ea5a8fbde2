package vpn.free.proxy.app.ads.loader

// Names the callers import here, joined to the classes that hold them.
typealias AdmobInterstitialAd = app.ad.nativead.AdMobInterstitial
typealias FbInterstitialAd = app.ad.nativead.FacebookInterstitial
typealias FbNativeAd = app.ad.nativead.FacebookNativeAd
