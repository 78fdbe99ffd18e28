package com.dalrevex.cn.Model;

/**
 * EventBus event telling the shopping tab which page to show.
 */
public class MessageEventModel {

    /**
     * Set only by the constructor; with no setter, a posted event keeps its page.
     */
    private int postion;

    public MessageEventModel(int postion) {
        this.postion = postion;
    }

    public int getPostion() {
        return postion;
    }
}
