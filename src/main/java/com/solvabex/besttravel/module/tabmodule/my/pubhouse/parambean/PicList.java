/*
 * Holds one int picture id; it has only a setter, so serialization reads it.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean;

/**
 * One uploaded picture id in a publish request, sent as JSON.
 */
public class PicList {

    private int pic_id;

    public void setPic_id(int pic_id) {
        this.pic_id = pic_id;
    }
}
