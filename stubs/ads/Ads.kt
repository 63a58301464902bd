// Stand-in for the ad service's SDK (com.google.android.gms.ads): no ad server can be reached here,
// so this holds only the members the app calls, and every load reports that no ad was filled.
package com.google.android.gms.ads

import android.content.Context
import android.os.Handler
import android.os.Looper

object MobileAds {
    fun initialize(context: Context) {}
}

class AdRequest private constructor() {
    class Builder {
        fun build() = AdRequest()
    }
}

open class AdListener {
    open fun onAdLoaded() {}
    open fun onAdFailedToLoad(errorCode: Int) {}
}

class InterstitialAd(val context: Context) {
    private var adUnitId: String? = null
    private var listener: AdListener? = null

    fun setAdUnitId(adUnitId: String?) {
        this.adUnitId = adUnitId
    }

    fun setAdListener(listener: AdListener) {
        this.listener = listener
    }

    /** The answer comes later on the main thread, as a real load does: no fill. */
    fun loadAd(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { listener?.onAdFailedToLoad(ERROR_CODE_NO_FILL) }
    }

    fun isLoaded() = false

    fun show() {}

    companion object {
        const val ERROR_CODE_NO_FILL = 3
    }
}
