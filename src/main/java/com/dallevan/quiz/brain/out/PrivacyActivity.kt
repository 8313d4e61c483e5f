package com.dallevan.quiz.brain.out

import android.graphics.Color
import android.os.Bundle
import android.webkit.WebView
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import com.ixtafen.brain.out.cn.R
import com.ixtafen.policy.EwPolicySDK

class PrivacyActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.private_policy_activity_layout)
        val data = intent?.data
        val dataPath = data?.path
        // The string "private" as the URI path (its leading "/" aside) or the "page" extra selects page 1. Anything
        // else, including no data at all, selects page 2.
        val dataPage = intent?.getStringExtra("page")
        //private 隐私协议
        val pageNum =
            if("private" == dataPath?.removePrefix("/") || "private" == dataPage){
                1 //隐私
            }else {
                2
            }
        //用于生成隐私协议的方法
        val content = EwPolicySDK.createPolicyBuilder(this)
            .setPolicyAccount(EwPolicySDK.PolicyAccount.MAINLAND_CHINA)
            .setStyle(pageNum)
            .setForeColor(Color.BLACK)
            .setBgColor(Color.WHITE).buildContent()
        // The content is generated HTML. Because the base URL is null, relative links in it have
        // no site to resolve against.
        findViewById<WebView>(com.ixtafen.lib.sdk.R.id.webView).loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
        findViewById<ImageView>(R.id.ivBack).setOnClickListener { finish() }
    }
}
