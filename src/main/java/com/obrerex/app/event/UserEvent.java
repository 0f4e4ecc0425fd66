package com.obrerex.app.event;

/**
 * 用户信息
 */
public class UserEvent {
}
