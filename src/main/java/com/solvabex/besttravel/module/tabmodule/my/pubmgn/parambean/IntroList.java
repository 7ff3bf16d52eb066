/*
 * Carries a mutable pair of strings, fid and intro, through plain getters and setters with no
 * checks or defaults.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubmgn.parambean;

public class IntroList {

    private String fid;
    private String intro;

    public String getFid() {
        return fid;
    }

    public String getIntro() {
        return intro;
    }

    public void setFid(String fid) {
        this.fid = fid;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }
}
