package com.baidu.searchbox.push.home;

import java.util.List;

/**
 * getTitle is called from an executor thread by TitleLoadTask. A null or empty title keeps the
 * default.
 */
public abstract class MessageCreator<T> {

    /**
     * Read aggregate message content if existed
     * @param msgType type for MyMeesage
     * @return My message's content
     */
    public abstract List<T> loadMessages(int msgType, int classType);

    /**
     * The title of jump panel view
     * @return The title of message jump panel
     */
    public abstract String getTitle(int msgType, int classType);
}
