/*
 * Plain holder for one item's path and content strings.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

public class MgnPersonMyBean {
    public String path;
    public String content;
}
