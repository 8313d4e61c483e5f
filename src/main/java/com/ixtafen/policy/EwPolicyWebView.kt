/*
 * WebView that renders generated policy HTML configured from XML attributes. The attribute
 * constructors read colors, style and account settings into a PrivacyPolicyBuilder and post a
 * delayed load of its content; the Context-only constructor loads nothing.
 */
package com.ixtafen.policy

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView

/**
 * WebView 隐私协议和用户协议webview
 */
class EwPolicyWebView : WebView {
    /**
     * An account enum matched by policyAccount number wins; otherwise both customPolicyAccount and
     * customEmail must be non-empty, or no account is set.
     */
    fun initAttributes(context: Context, attrs: AttributeSet?, defStyle: Int) {
        if (attrs == null) return
        context.obtainStyledAttributes(
            attrs,
            R.styleable.EwPolicyWebView,
            defStyle,
            0
        ).apply {
            val foreColor: Int
            val bgColor: Int
            val style: Int
            var account: String?
            val isCNAccount: Boolean
            var statement: String?
            foreColor = getColor(R.styleable.EwPolicyWebView_foreColor, 0x3D3D3D)
            bgColor = getColor(R.styleable.EwPolicyWebView_bgColor, 0xFFFFFF)
            style = getInt(R.styleable.EwPolicyWebView_ewContentType, 1)
            // The default 0 matches no PolicyAccount, so an unset attribute falls back to the
            // custom account fields.
            val accountNumber = getInt(
                R.styleable.EwPolicyWebView_policyAccount,
                0
            )
            val accountEnum = EwPolicySDK.PolicyAccount.values().firstOrNull {
                it.number == accountNumber
            }
            account = getString(R.styleable.EwPolicyWebView_customPolicyAccount)
            statement = getString(R.styleable.EwPolicyWebView_customEmail)
            // An explicit isCNAccount wins; without it the account counts as CN only when
            // customPolicyBriefAccount is absent.
            isCNAccount = if (hasValue(R.styleable.EwPolicyWebView_isCNAccount)) {
                getBoolean(R.styleable.EwPolicyWebView_isCNAccount, false)
            } else {
                !hasValue(R.styleable.EwPolicyWebView_customPolicyBriefAccount)
            }

            // ewContentType 1 keeps style 1; any other value becomes 2.
            val builder = EwPolicySDK.createPolicyBuilder(context)
                .setForeColor(foreColor)
                .setBgColor(bgColor)
                .setStyle(
                    if (style == 1) 1
                    else 2
                )
            if (accountEnum != null) {
                builder.setPolicyAccount(accountEnum)
            } else if (!account.isNullOrEmpty() && !statement.isNullOrEmpty()) {
                builder.setAccount(
                    account, statement, isCNAccount
                )
            }
            // The HTML is built and loaded 200 ms later on the view's message queue.
            this@EwPolicyWebView.postDelayed({
                this@EwPolicyWebView.loadDataWithBaseURL(
                    null,
                    builder.buildContent(),
                    "text/html",
                    "UTF-8",
                    null
                )
            }, 200)
            // Recycling here precedes the delayed load; the posted lambda reads only builder, not
            // this TypedArray.
            recycle()
        }
    }

    constructor(
        context: Context
    ) : super(context)

    constructor(
        context: Context,
        attrs: AttributeSet?
    ) : super(context, attrs) {
        initAttributes(context, attrs, 0)
    }

    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyle: Int
    ) : super(context, attrs, defStyle) {
        initAttributes(context, attrs, defStyle)
    }
}
