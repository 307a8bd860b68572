/*
 * Base for message list item views. The constructor inflates a subclass layout into this
 * RelativeLayout, lets the subclass build a view holder and stores it as the view tag, then lets
 * the subclass size its views. Subclasses bind a PushMessage through bindData and turn it into
 * MessageData with buildMessage, so each clickable zone carries its own url, open type and scheme.
 * Clicks and long clicks on those zones go through the inner listener classes to the one
 * MessageItemActionListener held by the view.
 */
package com.baidu.searchbox.push.message.view;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.AppPushMessage;
import com.baidu.searchbox.push.CommandMessage;
import com.baidu.searchbox.push.PushMessage;
import com.baidu.searchbox.push.message.AppMessage;
import com.baidu.searchbox.push.message.CommandMessageData;
import com.baidu.searchbox.push.message.MessageData;
import com.baidu.searchbox.push.message.MessageItemActionListener;

/**
 *
 * 1. set resource file
 * 2. set the layout width and height
 * 3. set assist listener two about click and longpress
 *
 */
public abstract class BaseMessageItemView extends RelativeLayout {

    /**
     * Debug switch taken from the app; subclasses throw on a null message, and log bound messages,
     * only when it is set.
     */
    protected static final boolean DEBUG = SearchBoxApp.DEBUG;

    /**
     * Context passed to the constructor; it is assigned in init before any subclass hook runs, so
     * inflateLayout, createHolder and adjustLayout may use it.
     */
    protected Context mContext;


    /**
     * Single receiver for item clicks and long clicks; it stays null until
     * setMsgItemActionListener is called, and until then clicks are ignored.
     */
    private MessageItemActionListener actionListener;


    public BaseMessageItemView(Context context) {
        super(context);
        init(context);
    }

    /**
     * Order matters here. createHolder looks views up with findViewById, so the layout must be
     * inflated first. adjustLayout reads the holder back through getTag, so the tag must be set
     * before it runs. These hooks run inside the superclass constructor, before any field
     * initializers of the subclass have run.
     */
    private void init(Context context) {
        mContext = context;
        inflateLayout(LayoutInflater.from(mContext));
        BaseViewHolder holder = createHolder();
        this.setTag(holder);
        adjustLayout(mContext);
    }

    /**
     * Must attach the layout to this view, as subclasses do by inflating with this as the root;
     * the returned view is not used here.
     */
    abstract View inflateLayout(LayoutInflater inflater);

    abstract BaseViewHolder createHolder();

    /**
     * Called once at construction to size child views from the screen width; its parameter is the
     * same context as mContext.
     */
    abstract void adjustLayout(Context mContext);


    /**
     * Get the screen width.
     * @return int description
     */
    protected int getScreenWitdh() {
        // Width in pixels, taken from the display metrics of this context's resources.
        DisplayMetrics metrix = mContext.getResources().getDisplayMetrics();
        return metrix.widthPixels;
    }



    /**
     * Replaces any earlier listener. The click listeners read the field only when the event fires,
     * so a listener set after bindData still receives clicks.
     */
    public void setMsgItemActionListener(MessageItemActionListener itemActionListener) {
        this.actionListener = itemActionListener;
    }

    /**
     * Encapsulate the receive data to MessageData.
     * @param message user-Defined message
     * @param actionInfo user-Defined action object
     * @return MessageData
     */
    public MessageData buildMessage(PushMessage message, PushMessage.ActionInfo actionInfo) {
        // Returns null for a null message and for any PushMessage that is neither a CommandMessage
        // nor an AppPushMessage; that null is passed on to ItemClickListener unchanged.
        MessageData msgData = null;
        if (message == null) {
            return msgData;
        }

        if (message instanceof CommandMessage) {
            return toCommandMessage((CommandMessage) message, actionInfo);
        } else if(message instanceof AppPushMessage) {
            return toAppMessage((AppPushMessage) message, actionInfo);
        }

        return msgData;
    }

    /**
     * Encapsulate the receive data to MessageData.
     * @param message user-Defined message object
     * @param item user-Defined item object
     * @return MessageData
     */
    public MessageData buildMessage(PushMessage message, PushMessage.MultiImageItem item) {
        // Same dispatch as the ActionInfo overload, but the url, open type and scheme come from
        // one image item of a multi-image message.
        MessageData msgData = null;
        if (message == null) {
            return msgData;
        }
        if (message instanceof CommandMessage) {
            return toCommandMessage((CommandMessage) message, item);
        } else if(message instanceof AppPushMessage) {
            return toAppMessage((AppPushMessage) message, item);
        }
        return msgData;
    }

    /**
     * Copies the message identity, with flags as msgType. A non-null actionInfo supplies url, open
     * type and scheme. When it is null they fall back to the message's own, so a message with no
     * ext still opens its top-level url.
     */
    private AppMessage toAppMessage(AppPushMessage msg, PushMessage.ActionInfo actionInfo) {
        AppMessage appMessage = new AppMessage();
        appMessage.msgType = msg.flags;
        appMessage.appId = msg.appId;
        appMessage.msgId = msg.msgId;
        appMessage.sourceTag = msg.source;
        if (actionInfo != null) {
            appMessage.url = actionInfo.mUrl;
            appMessage.mOpenType = actionInfo.mOpenType;
            appMessage.mScheme = actionInfo.mScheme;
        } else {
            appMessage.url = msg.url;
            appMessage.mOpenType = msg.mOpenType;
            appMessage.mScheme = msg.mScheme;
        }
        return appMessage;
    }

    private AppMessage toAppMessage(AppPushMessage msg, PushMessage.MultiImageItem item) {
        AppMessage appMessage = new AppMessage();
        appMessage.msgType = msg.flags;
        appMessage.appId = msg.appId;
        appMessage.msgId = msg.msgId;
        appMessage.sourceTag = msg.source;
        if (item != null) {
            appMessage.url = item.mUrl;
            appMessage.mOpenType = item.mOpenType;
            appMessage.mScheme = item.mScheme;
        } else {
            appMessage.url = msg.url;
            appMessage.mOpenType = msg.mOpenType;
            appMessage.mScheme = msg.mScheme;
        }
        return appMessage;
    }

    /**
     * msgType comes from flags and extraData from the channel. For example, a CommandMessage with
     * url A and an ActionInfo with url B yields url B; with a null ActionInfo it yields url A.
     */
    private CommandMessageData toCommandMessage(CommandMessage msg, PushMessage.ActionInfo actionInfo) {
        CommandMessageData msgData = new CommandMessageData();
        msgData.command = msg.command;
        msgData.msgType = msg.flags;
        msgData.extraData = msg.channel;
        msgData.sourceTag = msg.source;
        if (actionInfo != null) {
            msgData.url = actionInfo.mUrl;
            msgData.mOpenType = actionInfo.mOpenType;
            msgData.mScheme = actionInfo.mScheme;
        } else {
            msgData.url = msg.url;
            msgData.mOpenType = msg.mOpenType;
            msgData.mScheme = msg.mScheme;
        }
        return msgData;
    }

    private CommandMessageData toCommandMessage(CommandMessage msg, PushMessage.MultiImageItem item) {
        CommandMessageData msgData = new CommandMessageData();
        msgData.command = msg.command;
        msgData.msgType = msg.flags;
        msgData.extraData = msg.channel;
        msgData.sourceTag = msg.source;
        if (item != null) {
            msgData.url = item.mUrl;
            msgData.mOpenType = item.mOpenType;
            msgData.mScheme = item.mScheme;
        } else {
            msgData.url = msg.url;
            msgData.mOpenType = msg.mOpenType;
            msgData.mScheme = msg.mScheme;
        }
        return msgData;
    }

    /**
     * Fills the holder's views from the message and wires the click listeners; showFooter switches
     * the footer placeholder between VISIBLE and GONE.
     */
    public abstract void bindData(PushMessage message, boolean showFooter);


    /**
     * super class of the view holder, simplify the value transfer.
     *  @see BaseMessageItemView#setTag(Object)
     *  @see BaseMessageItemView#getTag()
     */
    public static class BaseViewHolder {
        public View footerView;
        public TextView timeView;
    }


    public class ItemClickListener implements OnClickListener {

        /**
         * Fixed when the listener is built, so each bind creates new listeners to carry fresh
         * data.
         */
        private MessageData itemData;

        public ItemClickListener(MessageData data) {
            this.itemData = data;
        }

        @Override
        public void onClick(View v) {
            if (actionListener != null) {
                actionListener.onItemClick(itemData);
            }
        }
    }

    public class ItemLongClickListener implements OnLongClickListener {

        /**
         * Long clicks report the whole message, not the clicked image item.
         */
        private PushMessage message;

        /**
         * forwards long clicks on the item to the action listener
         * @param message the arrived message
         */
        public ItemLongClickListener(PushMessage message) {
            this.message = message;
        }

        @Override
        public boolean onLongClick(View v) {
            if (actionListener != null) {
                actionListener.onItemLongClick(message, v);
            }

            // Always consumes the long click, even with no listener, so no click is fired for the
            // same press.
            return true;
        }
    }
}
