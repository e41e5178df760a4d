/*
 * Shows the auction agreement in a bridge web view, with two buttons: declining just closes the
 * screen, and agreeing first posts an EventBus event tagged "auctionbondpay" and then closes.
 */
package com.dralania.mokeng.module.auction

import android.os.Bundle
import android.widget.TextView
import com.github.lzyzsd.jsbridge.BridgeWebView
import com.jess.arms.mvp.IPresenter
import com.dralania.mokeng.R
import com.dralania.mokeng.app.base.MySupportActivity
import org.simple.eventbus.EventBus

/**
 * 参与竞拍
 * **/
class AuctionAgreementActivity:MySupportActivity<IPresenter>(){
    override fun initOrientation() {

    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.auction_agreement_activity
    }

    override fun initData(savedInstanceState: Bundle?) {
        val webView: BridgeWebView = findViewById(R.id.auction_agreement_web)
        webView.loadUrl("https://www.agreement-host.example/agreements/auctionAgreement.html")
        findViewById<TextView>(R.id.auction_agreement_dis).setOnClickListener{
            finish()
        }
        //同意
        findViewById<TextView>(R.id.auction_agreement_agr).setOnClickListener{
            // The default EventBus matches subscribers by the tag, so the tag must stay the same
            // as the one the receiver listens for. The string payload carries no data the receiver
            // could use.
            EventBus.getDefault().post("ss", "auctionbondpay")
            finish()
        }
    }


}
