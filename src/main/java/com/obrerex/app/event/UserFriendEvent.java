package com.obrerex.app.event;

/**
 * 好友关注
 */
public class UserFriendEvent {
}
