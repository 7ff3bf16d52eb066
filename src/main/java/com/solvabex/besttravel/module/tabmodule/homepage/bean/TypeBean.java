/*
 * Empty base type that lets themes and city blocks share one list.
 */
package com.solvabex.besttravel.module.tabmodule.homepage.bean;

public class TypeBean {
}
