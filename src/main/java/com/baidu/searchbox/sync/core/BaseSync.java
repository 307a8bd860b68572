package com.baidu.searchbox.sync.core;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.searchbox.sync.core.data.ParsedSyncData;
import com.baidu.searchbox.sync.core.data.SyncGroup;
import com.baidu.searchbox.sync.core.data.SyncPayload;
import com.baidu.searchbox.sync.core.data.TypedSyncData;
import com.baidu.searchbox.sync.core.network.SyncResponse;
import com.baidu.searchbox.sync.core.network.SyncSender;

import java.io.IOException;
import java.util.List;

import org.json.JSONException;

/**
 * 数据同步的通用流程
 * <p>
 * 主要功能:
 * <ul>
 * <li>根据给出的数据同步业务类型，生成对应的请求数据</li>
 * <li>分批进行数据同步</li>
 * <li>同步结束后，回调调用者指定的{@link SyncCallback}</li>
 * </ul>
 */
public abstract class BaseSync implements Comparable<BaseSync> {

    protected Context mContext;
    SyncType syncType; // 数据同步的业务类型
    protected String mType; // 同步的消息类型

    private SyncSender client; // 数据发送客户端
    private int mPriority; //数据同步的优先级
    private boolean cancelled; // 是否取消执行
    private boolean mIsRunning; // 是否处于正在执行状态

    private SyncPayload pendingData; //需要执行同步的本地数据

    private int totalCount; //所有需要执行同步的数据总数量
    private int batchSize; //配置的每个请求可以同步的数据数量
    private int remainingCount; //剩余未处理的数据数量
    private int currentBatchCount; //当前请求处理的数据数量

    private SyncPayload request; //当前同步请求的body
    private String syncKey; //当前同步请求的key
    private SyncCallback callback;//当前同步请求的callback

    /**
     * Constructor.
     *
     * @param context App全局context
     * @param client 数据发送客户端
     * @param type 数据同步的业务类型
     * @param priority 数据同步的优先级
     * @param data 数据内容
     */
    public BaseSync(final Context context, final SyncSender client, final SyncType type, final int priority,
            final SyncPayload data) {
        // Keeps the application context, so a long-lived sync does not hold on to the caller's
        // component.
        mContext = context.getApplicationContext();
        this.client = client;
        this.syncType = type;
        // A negative priority is clamped to 0.
        this.mPriority = (priority < 0 ? 0 : priority);
        this.pendingData = data;
        this.cancelled = false;
        this.mIsRunning = false;

        // getType runs inside the constructor, before subclass fields are initialised, so it must
        // not depend on them.
        this.mType = getType();
    }

    /**
     * 是否允许启动定向同步
     *
     * @param type 同步类型
     * @param action 同步消息类型
     * @return 是否允许启动同步
     */
    protected abstract boolean canSync(SyncType type, String action);

    /**
     * @return 当前同步任务的消息类型
     */
    protected abstract String getType();

    /**
     * 构造同步请求时所使用的数据同步key
     *
     * @param action 同步的消息类型
     * @return 同步请求的key
     */
    protected abstract String buildKey(String action);

    /**
     * 按业务类型创建同步请求body：SAVE类型不带同步key，GET类型不带元素项
     *
     * @return 封装后的同步请求body
     */
    protected SyncPayload createRequest(String key, SyncType type, String action,
            List<TypedSyncData> items) {
        // Callers pass the message type as key and the sync key as action. A SAVE body therefore
        // carries no sync key, and a GET body carries no items.
        return type == SyncType.SAVE ? new SyncPayload(key, items) :
                type == SyncType.GET ? new SyncPayload(action, key) :
                        new SyncPayload(action, key, items);
    }

    /**
     * 加载需要同步的本地数据
     *
     * @param type 同步的消息类型
     * @param key 同步请求的key
     * @return 具体的数据同步任务队列
     */
    protected abstract List<TypedSyncData> loadLocalItems(String type, String key);

    /**
     * 设置单次请求允许同步的数据数量
     *
     * @return 单次请求中的元素项数目
     */
    protected abstract int getBatchSize();

    /**
     * 是否需要继续同步
     *
     * @param group 当前已完成的同步请求Response
     * @return 响应要求继续或仍有未处理的数据时返回true
     */
    protected boolean hasMore(SyncGroup group) {
        // Subtracts the batch that was just sent, so this must run exactly once per response.
        // Example: 25 items with batchSize 10 leave 15, then 5, then 0, which takes three
        // requests. A retryable group asks for one more round even when 0 remain.
        remainingCount -= currentBatchCount;
        return group.retryable || remainingCount > 0;
    }

    /**
     * 数据同步之前需要的一些准备工作
     *
     * @param callback 同步任务完成之后的回调
     */
    protected void prepare(SyncCallback callback) {

        this.callback = callback;
        this.syncKey = buildKey(mType);

        // Data given to the constructor, or loaded by an earlier run, is kept and reused; it is
        // only loaded when none exists yet.
        if (pendingData == null) {
            pendingData = buildRequest(syncKey);
        }
        // A null item list counts as zero items.
        totalCount = pendingData.items != null ? pendingData.items.size() : 0;
        batchSize = getBatchSize();
        remainingCount = totalCount;
        currentBatchCount = 0;

        // Clears a cancel flag left over from an earlier run.
        this.cancelled = false;
    }

    /**
     * 数据同步请求之前校验是否可以执行数据同步操作
     *
     * @param syncKey 同步请求的key
     * @return 是否可以执行数据同步
     */
    private boolean canStart(String syncKey) {
        // To start, all of these must hold: the subclass allows it, the sync is not cancelled, a
        // non-empty key exists unless the type is SAVE, and a SAVE has at least one item.
        return canSync(syncType, mType) && !cancelled
                && (!TextUtils.isEmpty(syncKey) || syncType == SyncType.SAVE)
                && (syncType != SyncType.SAVE ||
                (pendingData.items != null && !pendingData.items.isEmpty()));
    }

    /**
     * 创建当前同步业务需要在一次请求中提交的数据
     *
     * @return 可以提交至服务端同步的数据请求体
     */
    private SyncPayload buildBatchRequest(String syncKey) {
        List<TypedSyncData> items = null;
        if (syncType != SyncType.GET) {
            // skip is the number of items already sent. Example: total 25 and remaining 15 give
            // skip 10 and a batch of min(15, 10) = 10, which is items 10 to 19. The subList is a
            // view, so the list must not change size while the batch is in use. GET sends no items
            // and leaves currentBatchCount as prepare set it.
            int skip = totalCount - remainingCount;
            currentBatchCount = remainingCount > batchSize ? batchSize : remainingCount;
            items = pendingData.items.subList(skip, skip + currentBatchCount);
        }
        return createRequest(mType, syncType, syncKey, items);
    }

    /**
     * 由本地数据创建完整的同步请求体
     *
     * @param syncKey 同步请求的key
     * @return 创建的数据同步请求体
     */
    private SyncPayload buildRequest(String syncKey) {
        // GET never loads local items.
        List<TypedSyncData> items = syncType != SyncType.GET ? loadLocalItems(mType, syncKey) : null;
        return createRequest(mType, syncType, syncKey, items);
    }

    /**
     * 执行异步的数据同步请求
     *
     * @param syncKey 需要同步的数据同步key
     */
    private void sendAsync(String syncKey) {
        // prepare and build request
        request = buildBatchRequest(syncKey);
        if (client != null) {
            // Set before uploading, so startSync rejects a second start and cancel can act while
            // the request is in flight.
            mIsRunning = true;
            client.upload(request, new FetchCallback(this, syncKey));
        }
    }

    /**
     * 根据数据同步的情况触发同步请求的发送到服务端
     *
     * @param syncKey 需要同步的数据同步key
     * @param async true则表示执行异步请求
     */
    private void dispatch(String syncKey, boolean async) {
        if (!canStart(syncKey)) {
            notifyResult(syncType, mType, false);
        } else if (async) {
            sendAsync(syncKey);
        } else {
            sendSync(syncKey);
        }
    }

    /**
     * 执行同步的数据同步请求,直到所有的任务处理完成之后，才会通知回调
     *
     * @param syncKey 需要同步的数据同步key
     */
    final void sendSync(String syncKey) {
        boolean isContinueExcuting;
        do {
            // Reset at the top of each round, so a null response or an exception ends the loop.
            isContinueExcuting = false;
            // prepare and build request
            request = buildBatchRequest(syncKey);
            if (client != null) {
                try {
                    mIsRunning = true;
                    // send request and get response
                    SyncResponse response = client.uploadSync(request);

                    if (response != null) {
                        // build and parse response
                        SyncGroup group = parseResponse(syncType, response.getBody(),
                                response.getStatusCode(), syncKey);

                        // 处理解析后的响应
                        isContinueExcuting = handleResponse(group);
                        if (isContinueExcuting) {
                            // The next round sends the group key returned by the server instead of
                            // the previous key.
                            syncKey = group.groupKey;
                        }
                    } else {
                        notifyException(syncType, mType, new IOException(" server response return null"));
                    }
                } catch (Exception e) {
                    notifyException(syncType, mType, e);
                }
            }
        } while (isContinueExcuting);//需要同步的内容未同步完成，则继续同步

    }

    /**
     * 执行具体的数据同步业务逻辑
     *
     * @param async true则表示执行异步请求
     * @param cb 同步任务执行结束之后的回调
     */
    public void startSync(boolean async, SyncCallback cb) {
        // A sync that is still running, or that canSync rejects, reports false at once.
        if (mIsRunning) {
            if (cb != null) {
                cb.notifyResult(syncType, mType, false);
            }
        } else if (!canSync(syncType, mType)) {
            notifyResult(syncType, mType, false);
        } else {
            prepare(cb);
            dispatch(syncKey, async);
        }
    }

    /**
     * 同步结束后，通知给定的{@link SyncCallback}
     *
     * @param type 同步的业务类型
     * @param action 同步请求的消息类型
     * @param result 同步是否成功
     */
    private void notifyResult(SyncType type, String action, boolean result) {
        // The running state is cleared before any hook or callback runs, so a new startSync may
        // begin from inside them.
        mIsRunning = false; // 设置 同步线程 为未运行状态
        // A hook that returns true consumes the result, and the callback is then skipped. The same
        // rule applies to notifyError and notifyException.
        if (!handleResult(type, action, result) && callback != null) {
            callback.notifyResult(type, action, result);
        }
    }

    /**
     * 数据同步请求返回错误时,通知给定的{@link SyncCallback}
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param code 错误码
     * @param message 错误描述
     */
    private void notifyError(SyncType type, String action, int code, String message) {
        mIsRunning = false; // 设置 同步线程 为未运行状态
        if (!onServerError(type, action, code, message) && callback != null) {
            callback.notifyError(type, action, code, message);
        }
    }

    /**
     * 数据同步请求发生异常,通知给定的{@link SyncCallback}
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param e 同步请求发生的异常
     */
    void notifyException(SyncType type, String action, Exception e) {
        mIsRunning = false; // 设置 同步线程 为未运行状态
        if (!handleException(type, action, e) && callback != null) {
            callback.notifyException(type, action, e);
        }
    }

    /**
     * 执行具体的同步结果处理的逻辑
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param result 同步请求是否成功的结果
     * @return true则表示处理结束之后，不再回调，交由当前子类中进行最终处理，false则交由父类处理，并回调
     */
    protected abstract boolean handleResult(SyncType type, String action, boolean result);

    /**
     * 服务端返回错误时，需要进行的具体操作逻辑
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param code 服务端返回的错误码
     * @param info 错误描述
     * @return true则表示处理结束之后，不再回调，交由当前子类中进行最终处理，false则交由父类处理，并回调
     */
    protected abstract boolean onServerError(SyncType type, String action, int code, String info);

    /**
     * 同步发生异常时，需要进行的具体操作逻辑
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param e 同步过程中发生的异常
     * @return true则表示处理结束之后，不再回调，交由当前子类中进行最终处理，false则交由父类处理，并回调
     */
    protected abstract boolean handleException(SyncType type, String action, Exception e);

    /**
     * 数据同步解析服务器响应的响应内容
     *
     * @param type 数据同步业务类型
     * @param json 服务器响应内容
     * @param status 服务器请求响应码
     * @param syncId 同步Key
     */
    protected abstract SyncGroup parseResponse(SyncType type, String json, int status, String syncId)
            throws JSONException;

    /**
     * 服务器返回数据合并校验通过之后的处理操作
     *
     * @param type 响应的消息类型
     * @param items 响应携带的同步key
     */
    protected abstract void saveMergedItem(String type, String items);

    /**
     * 校验返回结果数组中的数据条目是否可以进行merge至本地数据库操作
     *
     * @param type 同步的业务操作类型
     * @param action 同步信息的操作类型
     * @param items 服务器返回的响应结果数据队列
     * @return 是否可以执行merge操作至本地数据库
     */
    protected abstract boolean canMerge(SyncType type, String action, List<ParsedSyncData> items);

    /**
     * 处理服务器返回结果的response内容
     *
     * @param group 已解析响应结果数据
     * @return 是否需要再次执行同步
     */
    final boolean handleResponse(SyncGroup group) {
        boolean isContinueExcuting = false;
        if (group != null) {
            if (group.isValid()) {
                if (group.entries.size() > 0) {
                    // canMerge is called for SAVE too, but its result only matters for GET and
                    // SYNC, where a refusal is reported as an exception.
                    if (!canMerge(syncType, group.mType, group.entries) &&
                            syncType != SyncType.SAVE) {
                        notifyException(syncType, mType,
                                new IOException("merge server response error"));
                    } else if (syncType != SyncType.SAVE) {
                        // 保存合并结果
                        saveMergedItem(group.mType, group.groupKey);
                        // 是否需要继续同步，如果任务中的元素项还未执行完
                        isContinueExcuting = hasMore(group);
                        if (!isContinueExcuting) {
                            notifyResult(syncType, group.mType, true);
                        }
                    } else {
                        isContinueExcuting = hasMore(group);
                        if (!isContinueExcuting) {
                            notifyResult(syncType, group.mType, true);
                        }
                    }
                } else if (syncType == SyncType.SAVE) {
                    isContinueExcuting = hasMore(group);
                    if (!isContinueExcuting) {
                        notifyResult(syncType, group.mType, true);
                    }
                } else {
                    notifyResult(syncType, group.mType, true);
                }

            } else {
                // An invalid group stops the loop and is reported with the server code and
                // extraInfo.
                notifyError(syncType, group.mType, group.code, group.extraInfo);
            }
        } else {
            // A null parse result is reported as an IOException.
            notifyException(syncType, mType, new IOException("parse server response return null"));
        }
        return isContinueExcuting;
    }

    /**
     * 取消当前的数据同步任务
     */
    public void cancel() {
        // Only acts while running. mIsRunning is cleared even when there is no request to cancel,
        // so startSync may begin again.
        if (mIsRunning) {
            if (request != null && client != null) {
                cancelled = true;
                client.cancel(request);
            }
            mIsRunning = false;
        }
    }

    /**
     * 比较当前任务与给定任务的优先级
     *
     * @param another 需要比较的异类任务
     * @return 按任务优先级由高至低排序
     */
    public int comparePriority(BaseSync another) {
        // A higher priority sorts first, e.g. 5 against 2 gives -1. A null argument sorts after
        // this one. Equal priorities give 0, so such tasks have no fixed order in a priority
        // queue.
        int order = 0;
        if (this == another) {
            // The same request.
        } else if (another != null) {
            if (mPriority != another.mPriority) {
                order = mPriority > another.mPriority ? -1 : 1;
            }
        } else {
            order = -1;
        }
        return order;
    }

    @Override
    public int compareTo(BaseSync another) {
        return comparePriority(another);
    }
}
