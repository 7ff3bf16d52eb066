/*
 * Write-only holder: the three fields have setters but no getters, so a field-based JSON
 * serializer is what reads them.
 */
package com.solvabex.besttravel.module.tabmodule.my.pubhouse.parambean;

/**
 * One facility in a publish request, sent as JSON: id, type (1 common, 3 other) and status (1 selected).
 */
public class Facility {

    private String id;
    private int type;
    private int status;

    public void setId(String id) {
        this.id = id;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
