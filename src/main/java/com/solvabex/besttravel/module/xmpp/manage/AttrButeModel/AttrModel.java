package com.solvabex.besttravel.module.xmpp.manage.AttrButeModel;

/**
 * 消息的属性基类。
 */
public interface AttrModel
{

}
