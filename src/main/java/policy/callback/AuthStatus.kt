package policy.callback

/**
 * 认证状态回调接口
 * 提供认证状态的基本查询方法
 */
interface AuthStatus {
    // 是否已完成认证
    fun isAuthenticated(): Boolean
    // 是否成年人
    fun isAdult(): Boolean
}
