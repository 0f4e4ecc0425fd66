package com.obrerex.app.bean;

/**
 * 图片列表的一项（动态、心愿、商品详情图），由 JSON 的 img 字段填充
 */
public class ImgBean {

    private String img;

    public String getImg() {
        return img;
    }
}
