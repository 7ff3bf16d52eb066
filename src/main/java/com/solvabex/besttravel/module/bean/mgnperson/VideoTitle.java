/*
 * List marker reporting type code 12, different from Footer's 1 and Header's 2.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

public class VideoTitle implements TitleInface{
    @Override
    public int getType() {
        return TITLE_TYPE;
    }
    static public final int TITLE_TYPE = 12;
}
