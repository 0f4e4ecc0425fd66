/*
 * Groups the models of a community feature as non-static inner classes of one outer type, which
 * has no fields of its own. Paged containers pair a total count with a list: CommunityDataBean for
 * posts, CommentDataBean for comments, LikeDataBean and BrowseDataBean for like and browse rows,
 * GiftIndexDataBean for gifts, and CommunityTopicData for topics. Post, comment and like rows
 * expose ids, counts and several is_ flags through UtilMethod.convertNumber, while
 * commentReplyBean uses TimeUtil.convertNumber instead. CommunityItemBean is the only row type
 * with setters, so its like, follow and comment state can change after loading.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.TimeUtil;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class CommunityBean {

    public class CommunityTopicData {
        /**
         * Topic list wrapper; unlike the other containers, it has no total count field.
         */
        private List<CommunityTopicItem> topic_list;

        public List<CommunityTopicItem> getTopic_list() {
            return topic_list;
        }
    }

    /**
     * Topic entry; the id and post count are converted strings, not ints.
     */
    public class CommunityTopicItem {
        private String topic_id;
        private String topic_name;
        private String post_num;

        /**
         * The conversion runs on every call rather than once at load, so each repeated read
         * repeats it.
         */
        public String getTopic_id() {
            return UtilMethod.convertNumber(topic_id);
        }

        public String getTopic_name() {
            return topic_name;
        }

        public String getPost_num() {
            return UtilMethod.convertNumber(post_num);
        }
    }


    /**
     * Post page container. post_total is stored separately and not computed from post_list,
     * post_info holds a single post alongside the page, and notice_num is a plain int count.
     */
    public class CommunityDataBean {
        private int notice_num;
        private CommunityItemBean post_info;
        private int post_total;

        public int getPost_total() {
            return post_total;
        }

        private List<CommunityItemBean> post_list;

        public int getNotice_num() {
            return notice_num;
        }

        public CommunityItemBean getPost_info() {
            return post_info;
        }

        public List<CommunityItemBean> getPost_list() {
            return post_list;
        }
    }

    /**
     * One post row with author details, content, counters, topic and flags. post_info has this
     * same type, so a post can carry another post nested inside it, to whatever depth the data
     * has.
     */
    public class CommunityItemBean {
        private String user_id;
        private String user_code;
        private String user_nickname;
        private String user_img;
        private String post_id;
        private String post_content;
        private String post_img;
        private String post_looks;
        private String post_like;
        private String post_comment;
        private String lrsj;
        private String topic_id;
        private String topic_name;
        /**
         * Stored as an int here, unlike the String level and appellation ids in the other beans,
         * so no conversion is applied on read.
         */
        private int experience_level_id;
        private String experience_level_logo;
        private int appellation_id;
        private String appellation_wear_logo;
        private String is_vip;
        private String vip_img;
        private String is_game;
        private String is_follow;
        private String is_like;
        private CommunityItemBean post_info;
        private List<UserInfoBean> like_list;
        private String is_oneself;
        private String game_group_id;

        public String getUser_id() {
            return user_id;
        }

        public String getUser_code() {
            return user_code;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getUser_img() {
            return user_img;
        }

        /**
         * post_id, topic_id and game_group_id are all converted on read, so ids handed onward are
         * the helper's output rather than the raw field.
         */
        public String getPost_id() {
            return UtilMethod.convertNumber(post_id);
        }

        public String getPost_content() {
            return post_content;
        }

        public String getPost_img() {
            return post_img;
        }

        public String getPost_looks() {
            return UtilMethod.convertNumber(post_looks);
        }

        /**
         * A value set through setPost_like is also converted on read, so a locally updated count
         * goes through the same conversion as a loaded one.
         */
        public String getPost_like() {
            return UtilMethod.convertNumber(post_like);
        }

        public String getPost_comment() {
            return UtilMethod.convertNumber(post_comment);
        }

        public void setPost_comment(String post_comment) {
            this.post_comment = post_comment;
        }

        public String getLrsj() {
            return lrsj;
        }

        public String getTopic_id() {
            return UtilMethod.convertNumber(topic_id);
        }

        public String getTopic_name() {
            return topic_name;
        }

        public int getExperience_level_id() {
            return experience_level_id;
        }

        public int getAppellation_id() {
            return appellation_id;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        /**
         * setIs_vip stores raw input and this getter converts it on each read, so a set value and
         * a loaded value pass through the same conversion.
         */
        public String getIs_vip() {
            return UtilMethod.convertNumber(is_vip);
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getIs_game() {
            return is_game;
        }

        /**
         * Returned as stored, unlike is_follow and is_oneself, which pass through
         * UtilMethod.convertNumber; keep that difference in mind when comparing them.
         */
        public String getIs_like() {
            return is_like;
        }

        public String getIs_follow() {
            return UtilMethod.convertNumber(is_follow);
        }

        public void setIs_vip(String is_vip) {
            this.is_vip = is_vip;
        }

        public void setIs_game(String is_game) {
            this.is_game = is_game;
        }

        public String getGame_group_id() {
            return UtilMethod.convertNumber(game_group_id);
        }

        public void setIs_like(String is_like) {
            this.is_like = is_like;
        }

        public void setIs_follow(String is_follow) {
            this.is_follow = is_follow;
        }

        public void setPost_like(String post_like) {
            this.post_like = post_like;
        }

        public String getIs_oneself() {
            return UtilMethod.convertNumber(is_oneself);
        }

        public void setIs_oneself(String is_oneself) {
            this.is_oneself = is_oneself;
        }

        public CommunityItemBean getPost_info() {
            return post_info;
        }

        /**
         * Stores the passed object itself, not a copy, so later changes to that object show
         * through getPost_info.
         */
        public void setPost_info(CommunityItemBean post_info) {
            this.post_info = post_info;
        }

        public List<UserInfoBean> getLike_list() {
            return like_list;
        }

        /**
         * Stores the given list reference directly; like_list holds UserInfoBean entries, a
         * different row type from the LikeBean used by LikeDataBean.
         */
        public void setLike_list(List<UserInfoBean> like_list) {
            this.like_list = like_list;
        }
    }


    /**
     * Comment page: comment_total is stored apart from comment_list and is not recounted when the
     * list changes.
     */
    public class CommentDataBean {
        private int comment_total;
        private List<CommentBean> comment_list;

        public int getComment_total() {
            return comment_total;
        }

        public List<CommentBean> getComment_list() {
            return comment_list;
        }
    }

    /**
     * Comment row; is_vip, is_game, comment_id and is_my are converted on read, and the remaining
     * strings are returned as stored.
     */
    public class CommentBean {
        private String user_img;
        private String user_nickname;
        private String is_vip;
        private String vip_img;
        private String is_game;
        private String experience_level_logo;
        private String appellation_wear_logo;
        private String comment_id;
        private String comment_detail;
        private String lrsj;
        private String is_my;

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getIs_vip() {
            return UtilMethod.convertNumber(is_vip);
        }

        public String getIs_game() {
            return UtilMethod.convertNumber(is_game);
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public String getComment_id() {
            return UtilMethod.convertNumber(comment_id);
        }

        public String getComment_detail() {
            return comment_detail;
        }

        public String getLrsj() {
            return lrsj;
        }

        public String getIs_my() {
            return UtilMethod.convertNumber(is_my);
        }
    }


    /**
     * Like page container; like_total is held separately from the list size.
     */
    public class LikeDataBean {
        private int like_total;
        private List<LikeBean> like_list;

        public int getLike_total() {
            return like_total;
        }

        public List<LikeBean> getLike_list() {
            return like_list;
        }
    }



    /**
     * Reuses LikeBean as its row type, so browse entries and like entries share the same fields
     * and getters.
     */
    public class BrowseDataBean {
        private int browse_total;
        private List<LikeBean> browse_list;

        public int getBrowse_total() {
            return browse_total;
        }

        public List<LikeBean> getBrowse_list() {
            return browse_list;
        }
    }

    /**
     * Row shared by LikeDataBean and BrowseDataBean; only is_vip and is_game are converted, and
     * lrsj is returned as stored.
     */
    public class LikeBean {
        private String user_img;
        private String user_nickname;
        private String is_vip;
        private String vip_img;
        private String is_game;
        private String experience_level_logo;
        private String appellation_wear_logo;
        private String lrsj;

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getIs_vip() {
            return UtilMethod.convertNumber(is_vip);
        }

        public String getIs_game() {
            return UtilMethod.convertNumber(is_game);
        }

        public String getVip_img() {
            return vip_img;
        }

        public String getExperience_level_logo() {
            return experience_level_logo;
        }

        public String getAppellation_wear_logo() {
            return appellation_wear_logo;
        }

        public String getLrsj() {
            return lrsj;
        }
    }

    /**
     * Gift page container that pairs gift_total with a list of GiftDataBean rows.
     */
    public class GiftIndexDataBean {
        private int gift_total;
        private List<GiftDataBean> gift_list;

        public int getGift_total() {
            return gift_total;
        }

        public List<GiftDataBean> getGift_list() {
            return gift_list;
        }
    }



    /**
     * Reply row whose ids, reply_type and experience_level_num go through TimeUtil.convertNumber
     * rather than UtilMethod.
     */
    public class commentReplyBean {

        private String community_id;
        private String comment_id;
        private String reply_id;
        private String reply_type;
        private String reply_text;
        private String lrsj;
        private String user_id;
        private String user_code;
        private String user_img;
        private String user_nickname;
        private String member_level_logo;
        private String member_level_name;
        private String member_level_num;
        private String experience_level_logo;
        private String experience_level_name;
        private String experience_level_num;
        private String privilege_img;
        private String privilege_frame_img;
        private String reply_user_nickname;

        public String getReply_user_nickname() {
            return reply_user_nickname;
        }

        /**
         * Follows the same raw-to-converted pattern as the other beans but through TimeUtil, so
         * changes to UtilMethod.convertNumber do not reach these ids.
         */
        public String getCommunity_id() {
            return TimeUtil.convertNumber(community_id);
        }

        public String getComment_id() {
            return TimeUtil.convertNumber(comment_id);
        }

        public String getReply_id() {
            return TimeUtil.convertNumber(reply_id);
        }

        public String getReply_type() {
            return TimeUtil.convertNumber(reply_type);
        }

        public String getReply_text() {
            return reply_text;
        }

        public String getLrsj() {
            return lrsj;
        }

        public String getUser_id() {
            return TimeUtil.convertNumber(user_id);
        }

        public String getUser_code() {
            return user_code;
        }

        public String getUser_img() {
            return user_img;
        }

        public String getUser_nickname() {
            return user_nickname;
        }

        public String getExperience_level_logo() {
            // This getter reads the experience_level_logo field.
            return experience_level_logo;
        }

        public String getExperience_level_name() {
            return experience_level_name;
        }

        /**
         * Only the level number is converted; the level name and logo come back as stored.
         */
        public String getExperience_level_num() {
            return TimeUtil.convertNumber(experience_level_num);
        }

        public String getPrivilege_frame_img() {
            return privilege_frame_img;
        }

        public String getPrivilege_img() {
            return privilege_img;
        }
    }

}
