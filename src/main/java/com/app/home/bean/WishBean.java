/*
 * Represents one wish together with its owner's profile (ids, nickname, avatar, cost, energy,
 * level, title, VIP and game flags) and its helpers (assistnum, assistList, assistTotal). The
 * static WishListData wraps a list of wishes, and WishSelectListData offers selectable options
 * together with the user's energy. The inner WishSelectItem and WishMoney each need an enclosing
 * WishBean. Many id and flag getters go through UtilMethod.convertNumber, but user_cost and
 * user_energy are returned raw here, unlike in RechargeBean.
 */
package com.app.home.bean;

import com.obrerex.app.bean.UserInfoBean;
import com.obrerex.app.util.UtilMethod;

import java.util.List;

public class WishBean {
    private String user_id;
    private String user_code;
    private String user_img;
    private String user_nickname;
    private String user_cost;
    private String user_energy;
    /**
     * Starts at 0 and changes only through setAssistnum; getAssistnum and getAssist_num both
     * return it.
     */
    private int assistnum = 0;
    private String machine_id;
    private String group_id;
    private String game_group_id;
    private String wish_id;
    private String wish_img;
    private int wish_allnum;
    private int wish_num;
    private String wish_content;
    private String wish_end;

    public String getUser_id() {
        return UtilMethod.convertNumber(user_id);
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



    /**
     * Returned as stored; setUser_cost and setUser_energy let callers replace these balances in
     * place.
     */
    public String getUser_cost() {
        return user_cost;
    }
    public String getUser_energy() {
        return user_energy;
    }
    public int getAssistnum(){
        return assistnum;
    }
    /**
     * Field declarations are spread between the methods here; their position has no effect on
     * behaviour.
     */
    private String experience_level_id;
    private String experience_level_logo;

    public String getExperience_level_id() {
        return experience_level_id;
    }

    public String getExperience_level_logo() {
        return experience_level_logo;
    }

    public String getAppellation_id() {
        return appellation_id;
    }

    public String getAppellation_wear_logo() {
        return appellation_wear_logo;
    }

    public String getIs_vip() {
        return UtilMethod.convertNumber(is_vip);
    }

    public String getVip_img() {
        return vip_img;
    }

    private String is_game;
    private String appellation_id;
    private String appellation_wear_logo;
    private String is_vip;
    private String vip_img;

    public String getIs_game() {
        return UtilMethod.convertNumber(is_game);
    }
    /**
     * Stores the raw string; getIs_game returns it through UtilMethod.convertNumber.
     */
    public void setIs_game(String is_game){
        this.is_game = is_game;
    }


    /**
     * Unlike group_id, game_group_id is returned without conversion.
     */
    public String getGame_group_id() {
        return game_group_id;
    }


    public String getGroup_id() {
        return UtilMethod.convertNumber(group_id);
    }

    public String getMachine_id() {
        return UtilMethod.convertNumber(machine_id);
    }

    public String getWish_id() {
        return UtilMethod.convertNumber(wish_id);
    }

    public String getWish_img() {
        return wish_img;
    }

    public int getWish_allnum() {
        return wish_allnum;
    }

    /**
     * wish_num has a setter but wish_allnum does not, so only the current count can be changed
     * from outside the class.
     */
    public int getWish_num() {
        return wish_num;
    }

    public String getWish_content() {
        return wish_content;
    }

    public String getWish_end() {
        return wish_end;
    }

    private List<UserInfoBean> assistList;
    /**
     * Starts at 0 and has no setter, so it stays 0 unless assigned from outside the class.
     * setAssistList does not update it.
     */
    private int assistTotal = 0;

    public int getAssist_num(){
        return assistnum;
    }

    public List<UserInfoBean> getAssistList(){
        return assistList;
    }

    public int getAssistTotal(){
        return assistTotal;
    }

    public void setUser_cost(String user_cost) {
        this.user_cost = user_cost;
    }

    public void setUser_energy(String user_energy) {
        this.user_energy = user_energy;
    }

    public void setWish_num(int wish_num) {
        this.wish_num = wish_num;
    }

    public void setAssistnum(int assistnum) {
        this.assistnum = assistnum;
    }

    public void setAssistList(List<UserInfoBean> assistList) {
        this.assistList = assistList;
    }

    public static class WishListData{
        private List<WishBean> wishList;

        public List<WishBean> getWishList() {
            return wishList;
        }
    }

    /**
     * A static wrapper whose wish_list holds WishSelectItem, an inner class, so each element is
     * bound to an enclosing WishBean. user_energy is converted on read, but the wish_num of each
     * item is not.
     */
    public static class WishSelectListData{

        private String user_energy;

        private List<WishSelectItem> wish_list;

        public List<WishSelectItem> getWish_list() {
            return wish_list;
        }

        public String getUser_energy() {
            return UtilMethod.convertNumber(user_energy);
        }
    }

    public class WishSelectItem{

        private String wish_name;
        private String wish_num;

        public String getWish_name() {
            return wish_name;
        }

        public String getWish_num() {
            return wish_num;
        }
    }

    /**
     * Holds a single num string that is read through UtilMethod.convertNumber.
     */
    public class WishMoney{

        private String num;

        public String getNum() {
            return UtilMethod.convertNumber(num);
        }
    }
}
