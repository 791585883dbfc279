/*
 * Priority levels 0..4 for BackgroundTask.setStatus; higher values leave the queue first, and
 * values outside the range become PRIORITY_NORMAL.
 */
package com.dordevel.ffadsdk.Common.async;

public interface TaskPriority {
    //最低优先级，最后执行
    int PRIORITY_LOWEST = 0;
    //低优先级，低优先级先于优先级最低先执行
    int PRIORITY_LOW = 1;
    //默认优先级
    int PRIORITY_NORMAL = 2;
    //高优先级
    int PRIORITY_HIGH = 3;
    //最高优先级，最先执行
    int PRIORITY_HIGHEST = 4;
}
