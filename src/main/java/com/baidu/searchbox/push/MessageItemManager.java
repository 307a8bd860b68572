/*
 * Lazily created singleton that owns one instance of each message-item handler and maps an integer
 * item type to the handler that binds that item's row view. All seven objects are built once in
 * the constructor and then shared, so every caller of getItemProvider or a getter on the singleton
 * gets the same instances. Types 1 and 3 through 8 are mapped; any other type returns null, or
 * throws in debug builds.
 */
package com.baidu.searchbox.push;

import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.push.task.ChatSessionItemConverter;

public class MessageItemManager {

    /**
     * Follows the global app debug flag and decides whether an unknown type throws or quietly
     * returns null.
     */
    private static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG & true;

    private static MessageItemManager instance = null;

    /**
     * Synchronized on the class, so concurrent first calls create a single instance, and later
     * calls return that same object.
     */
    public static synchronized MessageItemManager getInstance() {
        if (instance == null) {
            synchronized (MessageItemManager.class) {
                if (instance == null) {
                    instance = new MessageItemManager();
                }
            }
        }
        return instance;
    }

    private NormalMessageRenderer normalRenderer;
    private ServiceMessageRenderer serviceRenderer;
    private MessageSessionItemProvider sessionItemProvider;
    private UserMessageHandler userItemHandler;
    private ChatSessionItemConverter chatSessionConverter;
    private ChatSessionServiceItemBuilder serviceItemBuilder;
    private PublicAccountMessageRenderer publicAccountRenderer;

    /**
     * The constructor is public, so creating an instance directly gives a separate set of
     * handlers, not the singleton's.
     */
    public MessageItemManager() {
        initRenderers();
    }

    private void initRenderers() {
        normalRenderer = new NormalMessageRenderer();
        serviceRenderer = new ServiceMessageRenderer();
        sessionItemProvider = new MessageSessionItemProvider();
        userItemHandler = new UserMessageHandler();
        chatSessionConverter = new ChatSessionItemConverter();
        serviceItemBuilder = new ChatSessionServiceItemBuilder();
        publicAccountRenderer = new PublicAccountMessageRenderer();
    }

    /**
     * Example: type 6 returns the shared ChatSessionItemConverter. Type 2 is not mapped, so in a
     * release build the call returns null and callers must handle that.
     */
    public MessageItemHandler getItemProvider(int type) {
        MessageItemHandler provider = null;
        switch (type) {
            case 1:
                provider = normalRenderer;
                break;
            case 3:
                provider = serviceRenderer;
                break;
            case 4:
                provider = sessionItemProvider;
                break;
            case 5:
                provider = userItemHandler;
                break;
            case 6:
                provider = chatSessionConverter;
                break;
            case 7:
                provider = serviceItemBuilder;
                break;
            case 8:
                provider = publicAccountRenderer;
                break;
            default:
                if (DEBUG) {
                    throw new RuntimeException("Unknown MyMessageItem type!");
                }
                break;
        }
        return provider;
    }

    public NormalMessageRenderer getNormalRenderer() {
        return normalRenderer;
    }

    public ServiceMessageRenderer getServiceRenderer() {
        return serviceRenderer;
    }

    public MessageSessionItemProvider getSessionItemProvider() {
        return sessionItemProvider;
    }

    public UserMessageHandler getUserItemHandler() {
        return userItemHandler;
    }

    public ChatSessionItemConverter getChatSessionConverter() {
        return chatSessionConverter;
    }

    public ChatSessionServiceItemBuilder getServiceItemBuilder() {
        return serviceItemBuilder;
    }

    public MessageItemHandler getPublicAccountRenderer() {
        return publicAccountRenderer;
    }
}
