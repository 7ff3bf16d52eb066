/*
 * Plain holder for one friend entry (account, nickname, remark, sort letter, a flag and an
 * application message), exposed both as public fields and through getters and setters. It
 * implements Serializable so the whole object can go through Java serialization, for instance as
 * an Intent extra.
 */
package com.solvabex.besttravel.module.xmpp.bean;

import java.io.Serializable;

public class MyFriendData implements Serializable {
    public String remark; // 备注信息
    public String user;
    public String nickName;
    public String sortLetter; // 需要排序的字母
    /**
     * Stays 0 until setFlag is called.
     */
    public int flag;
    public String applyMsg; // 申请信息

    public String getApplyMsg() {
        return applyMsg;
    }

    public int getFlag() {
        return flag;
    }

    public String getNickName() {
        return nickName;
    }

    public String getRemark() {
        return remark;
    }

    public String getSortLetter() {
        return sortLetter;
    }

    public String getUser() {
        return user;
    }

    public void setApplyMsg(String applyMsg) {
        this.applyMsg = applyMsg;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setSortLetter(String sortLetter) {
        this.sortLetter = sortLetter;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
