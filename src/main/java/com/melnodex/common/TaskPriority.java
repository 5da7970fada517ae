/*
 * Priority values for TaskExecutor.execute; NORMAL is the only constant.
 */
package com.melnodex.common;

public enum TaskPriority {
    NORMAL
}
