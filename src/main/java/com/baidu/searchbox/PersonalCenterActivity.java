package com.baidu.searchbox;

/**
 * The screen of the personal center: a {@link StateUtilActivity} of its own, so that the
 * personal center runs apart from the other states; it shows the state that its intent names
 * ("PersonalCenterState").
 */
public class PersonalCenterActivity extends StateUtilActivity {
}
