/*
 * Carries the id of a deleted community item as an event payload; the id is set once and only read
 * back.
 */
package com.obrerex.app.event;

/**
 * 社区删除
 */
public class CommunityDeleteEvent {
    private String community_id;

    public CommunityDeleteEvent(String community_id) {
        this.community_id = community_id;
    }

    public String getCommunity_id() {
        return community_id;
    }
}
