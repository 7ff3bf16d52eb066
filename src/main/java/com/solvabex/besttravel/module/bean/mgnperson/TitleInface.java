/*
 * Lets list items of different classes report an int type code.
 */
package com.solvabex.besttravel.module.bean.mgnperson;

public interface TitleInface {
    int getType();
}
