package com.obrerex.app.event;

/**
 * 心愿列表数据
 */
public class WishDataEvent {
}
