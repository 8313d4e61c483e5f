/*
 * Callbacks marking the start, chosen mode and end of an authentication flow.
 */
package policy.callback

import com.ixtafen.policy.EwPolicySDK

/**
 * 认证流程监听器
 */
interface AuthFlowListener {

    fun onStart()              // 流程开始
    fun onModeSelected(mode: EwPolicySDK.AuthMode)// 模式选择
    fun onFinish()             // 流程结束
}
