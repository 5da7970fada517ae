/*
 * Stages of the binding to DDService, moved by DDService.connect/disconnect and by the
 * PlayerServiceConnection callbacks.
 */
package com.melnodex.service;

enum ConnectionState {
    /**
     * 连接都未初始化
     */
    NO_CONNECT,
    /**
     * 开始连接
     */
    BINDING,
    /**
     * 连接成功
     */
    CONNECTED,
    /**
     * 连接断开
     */
    DISCONNECTED,
    /**
     * 断开后重新连接
     */
    REBINDING,
}
