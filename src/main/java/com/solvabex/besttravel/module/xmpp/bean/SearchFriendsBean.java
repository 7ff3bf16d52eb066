/*
 * Response body parsed by GsonResponseParser through the xUtils HttpResponse annotation; it adds a
 * list of matching users to the status fields inherited from CommonBean.
 */
package com.solvabex.besttravel.module.xmpp.bean;

import com.solvabex.besttravel.common.utils.GsonResponseParser;
import com.solvabex.besttravel.module.bean.CommonBean;

import org.xutils.http.annotation.HttpResponse;

import java.util.ArrayList;

/**
 * Users found by nickname or account (findFriend): status 200 with data, 203 when none match.
 */
@HttpResponse(parser = GsonResponseParser.class)
public class SearchFriendsBean extends CommonBean {

    /**
     * Gson leaves this null when the server omits it, so readers must check before iterating.
     */
    public ArrayList<Data> data;

    public static class Data {
        public String uid;
        public String name;
        /** The keyword searched for; set by the screen, not sent by the server. */
        private String uname;

        public String getUname() {
            return uname;
        }

        public void setUname(String uname) {
            this.uname = uname;
        }
    }
}
