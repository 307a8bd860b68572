/*
 * Tracks one source's last seen count and text, together with the list of nodes that depend on
 * that source. The values come from the provider that NewTipsDataManager returns for the source
 * ID. The constructor seeds this snapshot from the provider, and updateState compares the
 * provider's current values with the snapshot and then stores them. isNew reads the provider
 * directly and leaves the snapshot untouched.
 */
package com.baidu.searchbox.newtips.node;

import android.text.TextUtils;

import com.baidu.searchbox.newtips.NewTipsDataManager;
import com.baidu.searchbox.newtips.NewTipsSourceProvider;
import com.baidu.searchbox.newtips.type.NewTipsNodeID;
import com.baidu.searchbox.newtips.type.NewTipsSourceID;

import java.util.ArrayList;
import java.util.List;

/**
 * 新红点源类，管理同类Item的新红点需求
 */

public class NewTipsSource {

    public final static boolean DEBUG = com.baidu.searchbox.AppRuntime.DEBUG;

    // /////////数据参数
    private NewTipsSourceID mSourceID;
    // --源依赖的节点列表
    private List<NewTipsNodeID> mNodeList;

    // /////////存储和状态参数
    // --用于和前值数据做比较的信息
    private int mCount;
    private String mNewTxt;

    /**
     * Appends in call order with no duplicate check, so adding the same ID twice lists it twice.
     */
    public void addNode(NewTipsNodeID nodeID) {
        if (mNodeList == null) {
            mNodeList = new ArrayList<NewTipsNodeID>();
        }
        mNodeList.add(nodeID);
    }

    /**
     * 更新源相关数据，返回显示变化的类型：
     * 
     * <pre>
     * 显示不变：0
     * 显示变大：1
     * 显示变小：-1
     * </pre>
     */
    public int updateState() {
        // Text is compared first: any text change returns 1 if the new text is non-empty, or -1 if
        // it is empty. The count is compared only when the text is unchanged. Example: 3 to 5
        // gives 1, 3 to 0 gives -1, and 3 to 2 gives 0 because the count is still positive. Both
        // snapshot values are overwritten whichever rule decided the result.
        int changeOfCount = 0;
        NewTipsSourceProvider srcProvider = NewTipsDataManager
                .getSourceProvider(mSourceID);
        // A provider must be registered for mSourceID by the time this runs, since it is used here
        // without a null check.
        String newTxt = srcProvider.getText();
        changeOfCount = TextUtils.equals(mNewTxt, newTxt) ? changeOfCount
                : (TextUtils.isEmpty(newTxt) ? -1 : 1);
        mNewTxt = newTxt;
        int newCount = srcProvider.getCount();
        changeOfCount = (changeOfCount != 0) ? changeOfCount : (newCount != mCount ? (newCount > mCount ? 1
                : (newCount <= 0 ? -1 : 0))
                : changeOfCount);
        mCount = newCount;
        return changeOfCount;
    }

    /**
     * 检查数字文字显示是：
     * <p/>
     * <pre>
     * true：至少出现红点提醒个数或文字中的一种。
     * false：数字及文字指示都为空
     * </pre>
     */
    public boolean isNew() {
        NewTipsSourceProvider srcProvider = NewTipsDataManager
                .getSourceProvider(mSourceID);
        // True when the count is above zero or the text is non-empty; it uses live values, so it
        // can differ from the stored snapshot.
        return (srcProvider.getCount() > 0 || !TextUtils.isEmpty(srcProvider
                .getText()));
    }

    public boolean isNodeListEmpty() {
        return mNodeList == null || mNodeList.isEmpty();
    }

    public List<NewTipsNodeID> getNodes() {
        return mNodeList;
    }

    public NewTipsSourceID getSourceId() {
        return mSourceID;
    }

    // /////////构造和描述
    public NewTipsSource(NewTipsSourceID id) {
        mSourceID = id;
        NewTipsSourceProvider srcProvider = NewTipsDataManager
                .getSourceProvider(mSourceID);
        // With no provider yet, the snapshot stays at 0 and null, and the first updateState
        // compares against those values.
        if (srcProvider != null) {
            mCount = srcProvider.getCount();
            mNewTxt = srcProvider.getText();
        }
    }

    public String toString() {
        StringBuilder strBuilder = new StringBuilder("NewTipsSrc");
        strBuilder.append("#mID=").append(mSourceID).append(", mNodeList=")
                .append(mNodeList);
        return strBuilder.toString();
    }
}
