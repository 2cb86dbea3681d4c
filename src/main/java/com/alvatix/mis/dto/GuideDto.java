package com.alvatix.mis.dto;

/**
 * One guide page: the drawable id of its picture.
 */
public class GuideDto {

    private Integer picId;

    public Integer getPicId() {
        return picId;
    }

    public void setPicId(Integer picId) {
        this.picId = picId;
    }
}
