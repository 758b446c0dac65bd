package com.valvivio.video.bean;

import java.util.List;

/**
 * A page of live topics.
 */
public class TopicEntityArray extends BaseEntityArray {
    private List<TopicEntity> topics = new java.util.ArrayList<>();

    public List<TopicEntity> getTopics() {
        return topics;
    }

    public void setTopics(List<TopicEntity> topics) {
        this.topics = topics;
    }

}
