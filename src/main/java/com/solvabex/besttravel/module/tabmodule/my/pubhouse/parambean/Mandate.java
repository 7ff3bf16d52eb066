/*
 * Write-only pair of id and status; with no getters, field-based JSON serialization is their only
 * reader.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean;

/**
 * One check-in rule in a publish request, sent as JSON: id and status (1 checked).
 */
public class Mandate {

    private String id;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
