/*
 * Enumerates the follow relations with another user, each tied to the numeric string code it
 * carries, and maps such a code back to its constant.
 */
package com.baidu.searchbox.sociality;

public enum Relation {
    /**
     * "0" 未关注
     */
    NONE("0"),
    /**
     * "1" 已关注
     */
    FOLLOWED("1"),

    /**
     * "2" 关注了我
     */
    FOLLOWED_ME("2"),

    /**
     * "3" 互相关注
     */
    FOLLOW_EACH_OTHER("3"),

    /**
     * "4" 加入黑名单
     */
    ADD_TO_BLACKLIST("4"),

    /**
     * "5" 被加入黑名单
     */
    ADDED_TO_BLACKLIST("5");

    public String relation;

    Relation(String relation) {
        this.relation = relation;
    }

    public String getRelation() {
        return relation;
    }

    /**
     * 根据relation字符串生成relation枚举对象
     *
     * @param relation relation字符串
     * @return 对应的枚举，无匹配时返回NONE
     */
    public static Relation genRelation(String relation) {
        for (Relation rela : Relation.values()) {
            // equals is called on the constant's code, so a null argument matches nothing and
            // falls back to NONE.
            if (rela.getRelation().equals(relation)) {
                return rela;
            }
        }
        return NONE;
    }
}
