/*
 * Fixed payload for a comment deletion: a community id, a comment count and one CommentBean held
 * as fistMap, all set once in the constructor with no setters.
 */
package com.app.home.event;

import com.app.home.bean.CommunityBean;

public class CommentDeleteEvent {
    private String community_id;
    private int comment_num;
    private CommunityBean.CommentBean fistMap;

    public CommentDeleteEvent(String community_id,int comment_num,CommunityBean.CommentBean fistMap){
        this.community_id = community_id;
        this.comment_num = comment_num;
        this.fistMap = fistMap;
    }

    public String getCommunity_id() {
        return community_id;
    }

    public int getComment_num() {
        return comment_num;
    }

    public CommunityBean.CommentBean getFistMap() {
        return fistMap;
    }
}
