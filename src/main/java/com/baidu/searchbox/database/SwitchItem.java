package com.baidu.searchbox.database;

/**
 * A server switch: a command data item whose content is "1" (on), "0" (off) or a JSON setting.
 */
public class SwitchItem extends CommandDataItem {
}
