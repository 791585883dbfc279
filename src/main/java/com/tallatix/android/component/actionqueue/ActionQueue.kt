/*
 * Runs Actions one at a time in priority order, using a priority queue sorted by the comparator
 * below. add filters out duplicates and offers the action, then tryPopNext starts the head action
 * when nothing is running. clear destroys the current action and starts the next one, so for
 * await-dismiss actions the caller must call clear when the action ends.
 */
package com.tallatix.android.component.actionqueue

import java.util.Comparator
import java.util.PriorityQueue

class ActionQueue {
    private val mPriorityQueue: PriorityQueue<Action<*>>

    private var isRunning: Boolean = false
    private var mCurrentAction: Action<*>? = null

    init {
        mPriorityQueue = PriorityQueue(DEFAULT_INITIAL_CAPACITY, mPriorityComparator)
    }

    fun add(action: Action<*>?) {
        if (action == null) return
        val isContains = mPriorityQueue.contains(action)
        // Unless forced, an action whose id matches the running action is dropped, whatever its
        // badge.
        if (!action.mConfig.isForce) {// 不是 强制执行
            if (mCurrentAction != null && mCurrentAction!!.mId == action.mId) {//当前正在运行的 Action
                return
            }
        }
        // contains uses Action.equals, so a queued action with the same id and badge blocks a
        // non-forced duplicate.
        if (!action.mConfig.isForce && isContains) {//不是强制执行 并且 队列中已经包含当前 Action
            return
        }
        mPriorityQueue.offer(action)
        tryPopNext()
    }

    private fun tryPopNext() {
        if (!mPriorityQueue.isEmpty() && !isRunning) {
            isRunning = true
            mCurrentAction = mPriorityQueue.poll()
            val action = mCurrentAction!!
            if (action.mConfig.isClearQueue) {
                removeIneligible()
            }
            action.doAction()
            // The identity check skips clear if doAction already led to clear, since that would
            // have reset or replaced mCurrentAction.
            if (!action.mConfig.isAwaitDismiss && mCurrentAction === action) {
                clear()
            }
        }
    }

    fun clear() {
        // isRunning is reset before tryPopNext so the next queued action can start at once.
        isRunning = false
        mCurrentAction?.let {
            it.onDestroy()
            mCurrentAction = null
        }
        tryPopNext()
    }

    // 移除队列中不需要保留的 Action
    private fun removeIneligible() {
        val actionIterator = mPriorityQueue.iterator()
        while (actionIterator.hasNext()) {
            if (!actionIterator.next().mConfig.isKeepOnClear) {
                actionIterator.remove()
            }
        }
    }

    private fun forceClear() {
        mPriorityQueue.clear()
    }

    fun size(): Int {
        return mPriorityQueue.size
    }

    companion object {
        private const val DEFAULT_INITIAL_CAPACITY = 11

        /**
         * A lower priority value runs first, so PRIORITY_HIGH goes before PRIORITY_NORMAL. For
         * example, 0 compares below 5, which puts the priority-0 action ahead. Ties go to the earlier createTime.
         */
        private val mPriorityComparator = Comparator<Action<*>> { lhs, rhs ->
            val priority = lhs.mConfig.priority.compareTo(rhs.mConfig.priority)
            if (priority == 0) {
                return@Comparator lhs.mConfig.createTime.compareTo(rhs.mConfig.createTime)
            }
            priority
        }
    }

}
