/*
 * A lazily created singleton wraps one list of friend records, and every method synchronizes on
 * the instance. Removals and the flag update match records by user name. buildRequestList turns
 * any given list into deduplicated copies for display.
 */
package session;

import com.solvabex.besttravel.module.xmpp.bean.MyFriendData;

import java.util.ArrayList;
import java.util.List;

/**
 * Friend request records of the logged-in chat session, kept in memory until logout (clear).
 * Flag 1 marks a request received from user, flag 2 one sent to user (or accepted by user).
 * The same user may be recorded more than once; lookups and removals act on every record of it.
 */
public class AppSessionManager {

    private static AppSessionManager instance;

    private final List<MyFriendData> friends = new ArrayList<MyFriendData>();

    private AppSessionManager() {
    }

    /**
     * Synchronized so two threads calling it first cannot make two instances.
     */
    public static synchronized AppSessionManager getInstance() {
        if (instance == null) {
            instance = new AppSessionManager();
        }
        return instance;
    }

    /**
     * The live list of records; callers read it and add through addFriend.
     */
    public synchronized List<MyFriendData> getFriends() {
        // Returns the list object itself, not a copy, so later additions and removals show through
        // it.
        return friends;
    }

    public synchronized List<MyFriendData> getFriendList() {
        return friends;
    }

    /**
     * index must be between 0 and the current size, or ArrayList throws IndexOutOfBoundsException;
     * 0 puts the record first.
     */
    public synchronized void addFriend(int index, MyFriendData friend) {
        friends.add(index, friend);
    }

    /**
     * Removes every record of user.
     */
    public synchronized void removeFriend(String user) {
        // Walks backwards so a removal only shifts records already checked, e.g. with [a, b, a]
        // index 2 and then index 0 go, and b remains.
        for (int i = friends.size() - 1; i >= 0; i--) {
            // user must not be null, since equals is called on it.
            if (user.equals(friends.get(i).getUser())) {
                friends.remove(i);
            }
        }
    }

    /**
     * Removes the request records of user once it was accepted or refused.
     */
    public synchronized void deleteRequest(String user) {
        removeFriend(user);
    }

    /**
     * Sets the flag of every record of user; false when there is none.
     */
    public synchronized boolean updateFlag(String user, int flag) {
        boolean updated = false;
        for (MyFriendData friend : friends) {
            if (user.equals(friend.getUser())) {
                friend.setFlag(flag);
                updated = true;
            }
        }
        return updated;
    }

    /**
     * Records still waiting for an answer (flag 1 or 2), in stored order.
     */
    public synchronized List<MyFriendData> getUnapprovedFriends() {
        List<MyFriendData> list = new ArrayList<MyFriendData>();
        for (MyFriendData friend : friends) {
            // Any other flag value leaves a record out.
            if (friend.getFlag() == 1 || friend.getFlag() == 2) {
                list.add(friend);
            }
        }
        return list;
    }

    /**
     * Rows for the friends list: one new record per user (the first one given), so the list can
     * change them without touching the stored records.
     */
    public synchronized List<MyFriendData> buildRequestList(List<MyFriendData> requests) {
        List<MyFriendData> rows = new ArrayList<MyFriendData>();
        List<String> users = new ArrayList<String>();
        for (MyFriendData request : requests) {
            // The first request of a user decides the row, e.g. a flag-1 record then a flag-2
            // record of the same user give one row with flag 1.
            if (users.contains(request.getUser())) {
                continue;
            }
            users.add(request.getUser());
            // Only user, flag, remark and applyMsg are copied onto the new row.
            MyFriendData row = new MyFriendData();
            row.setUser(request.getUser());
            row.setFlag(request.getFlag());
            row.setRemark(request.getRemark());
            row.setApplyMsg(request.getApplyMsg());
            rows.add(row);
        }
        return rows;
    }

    /**
     * Forgets every record; called at logout.
     */
    public synchronized void clear() {
        friends.clear();
    }
}
