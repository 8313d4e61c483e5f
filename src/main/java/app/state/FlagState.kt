/*
 * Interface for a numeric bit-flag state that can be queried, replaced from another state and read
 * as its raw value.
 */
package app.state

interface FlagState<T: Number> {
    /**
     * 是否包含某状态，包含时会调用func
     */
    fun hasState(flags: T, func: (()->Unit)? = null): Boolean

    /**
     * 设置为新的状态
     */
    fun update(state: FlagState<T>)

    /**
     * 取原始值
     */
    fun value(): T
}
