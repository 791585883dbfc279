/*
 * Base class for a queued unit of work that is identified by its createId value and its badge;
 * equals and hashCode use both, so ActionQueue can detect duplicates. The constructor resolves the
 * id and config, doAction runs onAction, and ActionQueue calls onDestroy when it clears the
 * action.
 */
package com.tallatix.android.component.actionqueue

import android.content.Context

abstract class Action<T> @JvmOverloads constructor(mContext: Context, protected val badge: T, config: ActionConfig? = null) {

    lateinit var listener: OnActionFinishListener
        protected set
    var mContext: Context = mContext
        protected set
    val mId: Int

    var mConfig: ActionConfig

    init {
        // createId must return nonzero; a 0 becomes null and throws, so no action ever has id 0.
        mId = (if (createId() == 0) null else createId())
                ?: throw IllegalStateException("必须在 createId 方法中 指定 action id.")
        // An explicit config wins, then the subclass's createConfig, then a default built config.
        mConfig = config ?: createConfig() ?: ActionConfig.Builder().build()
    }

    fun setActionFinishListener(listener: OnActionFinishListener) {
        this.listener = listener
    }

    fun setEmptyListenerAndDoAction() {
        setActionFinishListener(object : OnActionFinishListener {
            override fun onActionFinish() {}
        })
        doAction()
    }

    /**
     * 内部请保证 在 Action 执行结束后一定会执行listener.onActionFinish();
     */
    fun doAction() {
        try {
            onAction()
        } catch (e: Exception) {
            // The listener must be set before doAction, because this lateinit access throws
            // otherwise.
            listener.onActionFinish()
            e.printStackTrace()
        }
    }

    override fun equals(obj: Any?): Boolean {
        if (obj == null || obj !is Action<*>) {
            return false
        }
        return obj === this || badge == obj.badge && mId == obj.mId
    }

    override fun hashCode(): Int {
        return mId * 31 + badge!!.hashCode()
    }

    abstract fun createId(): Int

    abstract fun createConfig(): ActionConfig?

    abstract fun onAction()

    abstract fun onDestroy()

    interface OnActionFinishListener {
        fun onActionFinish()
    }

    companion object {
        const val PRIORITY_NORMAL = 0
        const val PRIORITY_LOW = Integer.MAX_VALUE
        const val PRIORITY_HIGH = Integer.MIN_VALUE
    }

}
