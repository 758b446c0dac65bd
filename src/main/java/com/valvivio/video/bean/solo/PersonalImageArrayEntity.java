/*
 * Carries a list of PersonalImageEntity items on top of BaseEntityArray.
 */
package com.valvivio.video.bean.solo;

import com.valvivio.video.bean.BaseEntityArray;

import java.util.List;

public class PersonalImageArrayEntity extends BaseEntityArray{
    /**
     * Has no default, so getImages returns null until it is set.
     */
    private List<PersonalImageEntity> images;

    public List<PersonalImageEntity> getImages() {
        return images;
    }

    public void setImages(List<PersonalImageEntity> images) {
        this.images = images;
    }
}
