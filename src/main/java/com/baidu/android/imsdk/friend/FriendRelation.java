package com.baidu.android.imsdk.friend;

/**
 * Represent friend relations
 * 
 * 
 */
public class FriendRelation {

    /**
     * User identification
     */
    private long uk;

    /**
     * friend status
     */
    private int relation;

    /**
     * Reverse friend status
     */
    private int relation_reverse;

    /**
     * The friend group to which a user belongs to.
     */
    private long friendGroupId;

    /**
     * Plain holder filled through setters; every field stays 0 until set. FriendDBManager fills it
     * from one friendrelation row and treats 0 in both relation and relationReverse as friends.
     */
    public FriendRelation() {
    }

    /**
     * get the user identification
     * 
     * @return the user identification
     */
    public long getUk() {
        return uk;
    }

    /**
     * set the user identification
     * 
     * @param uk
     *            The user identification
     */
    public void setUk(long uk) {
        this.uk = uk;
    }

    /**
     * get the friend status
     * 
     * @return the friend status
     */
    public int getRelation() {
        return relation;
    }

    /**
     * set the friend status
     * 
     * @param relation
     *            The friend status
     */
    public void setRelation(int relation) {
        this.relation = relation;
    }

    /**
     * get the reverse friend status
     * 
     * @return the reverse friend status
     */
    public int getRelationReverse() {
        // Status as seen from the other user; isFriend requires this and relation both to be 0.
        return relation_reverse;
    }

    /**
     * set the reverse friend status
     * 
     * @param relation_reverse
     *            the reverse friend status
     */
    public void setRelationReverse(int relation_reverse) {
        this.relation_reverse = relation_reverse;
    }

    /**
     * get the friend group to which a user belongs
     * 
     * @return The friend group identification
     */
    public long getFriendGroupId() {
        // Filled from the friend_group_id column of the same row.
        return friendGroupId;
    }

    /**
     * set the friend group to which a user belongs to
     * 
     * @param friendGroupId
     *            The friend group identification
     */
    public void setFriendGroupId(long friendGroupId) {
        this.friendGroupId = friendGroupId;
    }

}
