/*
 * Bundles a user's profile page data: the UserInfoBean, a settings image and two menu lists that
 * reuse HomeIndexBean.IconBean. UserIndexDataBean is an inner class that needs an enclosing
 * instance; it holds an other_user along with achievement and post lists and their totals.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;

import java.util.List;

public class UserInfoPersonalBean {
    private UserInfoBean user;
    private String set_img;
    private List<HomeIndexBean.IconBean> menu_list;
    private List<HomeIndexBean.IconBean> tile_menu_list;

    public UserInfoBean getUser() {
        return user;
    }

    public String getSet_img() {
        return set_img;
    }

    public List<HomeIndexBean.IconBean> getMenu_list() {
        return menu_list;
    }

    public List<HomeIndexBean.IconBean> getTile_menu_list() {
        return tile_menu_list;
    }

    public class UserIndexDataBean {

        private UserInfoBean other_user;

        /**
         * appellation_total and post_total are separate ints. Nothing here keeps them equal to the
         * sizes of appellation_list and post_list.
         */
        private int appellation_total;

        private List<AchievementBean> appellation_list;

        private int post_total;

        private List<CommunityBean.CommunityItemBean> post_list;

        public UserInfoBean getOther_user() {
            return other_user;
        }

        public int getAppellation_total() {
            return appellation_total;
        }

        public List<AchievementBean> getAppellation_list() {
            return appellation_list;
        }

        public int getPost_total() {
            return post_total;
        }

        public List<CommunityBean.CommunityItemBean> getPost_list() {
            return post_list;
        }
    }
}
