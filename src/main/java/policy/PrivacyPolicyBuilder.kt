/*
 * Builds privacy policy or terms HTML from raw resource templates by filling in the account name,
 * the colours and an optional contact email. The setters return the builder for chaining and may
 * run in any order before buildContent. setAccount and setPolicyAccount both set mainlandChina, so
 * whichever runs last picks the template region.
 */
package policy

import android.annotation.SuppressLint
import android.content.Context
import app.policy.ColorFormatter
import app.policy.RawResourceReader
import com.ixtafen.policy.EwPolicySDK.PolicyAccount
import com.ixtafen.policy.R
import com.ixtafen.policy.exception.EwPolicyException

class PrivacyPolicyBuilder(@field:SuppressLint(value = ["StaticFieldLeak"]) private val context: Context) {
    private var account: PolicyAccount? = null
    private var email: String? = null
    private var accountName: String? = null
    private var mainlandChina = false

    private var foreColor = 0x3D3D3D
    private var bgColor = -1
    /**
     * Style 1 selects a policy template; any other value selects terms.
     */
    private var style = 1

    fun buildContent(): String {
        // A name from setAccount wins over the PolicyAccount's name; with neither set, this throws
        // EwPolicyException.
        val account = accountName ?: account?.accountName
            ?: throw EwPolicyException("未配置PolicyAccount或CustomPolicyAccount属性，以便设置隐私条款的账户主体")
        // Four templates: mainland China or not, crossed with style 1 (policy) or other (terms).
        // Only the mainland policy has a [website] placeholder, and it is left empty when a name
        // came from setAccount. A missing resource gives an empty string.
        var content = if (mainlandChina && style == 1) RawResourceReader.readRaw(context, R.raw.ew_policy_cn_policy).orEmpty()
            .replace("[website]", if (accountName != null) "" else "（<a target=\"_blank\" href=\"https://www.studio.example/\">[ixtafen]</a>）")
            .replace("[ixtafen]", account)
        else if (mainlandChina) RawResourceReader.readRaw(context, R.raw.ew_policy_cn_terms).orEmpty()
            .replace("[ixtafen]", account)
        else if (style == 1) RawResourceReader.readRaw(context, R.raw.ew_policy_gp_policy).orEmpty()
            .replace("[ixtafen]", account)
        else RawResourceReader.readRaw(context, R.raw.ew_policy_gp_terms).orEmpty()
            .replace("[ixtafen]", account)
        content = ColorFormatter.run {
            content.replace("[ewForeColor]", this.toHexColor(foreColor))
                .replace("[ewBgColor]", this.toHexColor(bgColor))
        }
        // The template's built-in contact address is replaced only when setAccount supplied an
        // email.
        return if (email != null) content.replace("Privacy@ixtafen.cc", email!!)
        else content
    }

    fun setBgColor(bgColor: Int): PrivacyPolicyBuilder {
        this.bgColor = bgColor
        return this
    }

    fun setStyle(style: Int): PrivacyPolicyBuilder {
        this.style = style
        return this
    }

    fun setAccount(account: String, email: String, mainlandChina: Boolean): PrivacyPolicyBuilder {
        accountName = account
        this.email = email
        this.mainlandChina = mainlandChina
        return this
    }

    fun setPolicyAccount(account: PolicyAccount): PrivacyPolicyBuilder {
        this.account = account
        // Recomputes mainlandChina from this account, overriding a value set by setAccount.
        mainlandChina = PolicyAccount.MAINLAND_CHINA == account
        return this
    }

    fun setForeColor(foreColor: Int): PrivacyPolicyBuilder {
        this.foreColor = foreColor;
        return this
    }

    companion object

}
