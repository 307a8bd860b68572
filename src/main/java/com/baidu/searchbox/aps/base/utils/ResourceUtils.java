package com.baidu.searchbox.aps.base.utils;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * Resource工具类，主要用于获取宿主的resource信息。
 *
 */
public class ResourceUtils {

    /**
     * Maps the enum to its resource type name. An unmatched type yields 0.
     */
    private static int getHostId(String name, Type type) {
        int id = 0;
        switch (type) {
            case LAYOUT:
                id = getHostId(name, "layout");
                break;
            case STRING:
                id = getHostId(name, "string");
                break;
            case ID:
                id = getHostId(name, "id");
                break;
            case COLOR:
                id = getHostId(name, "color");
                break;
            case DRAWABLE:
                id = getHostId(name, "drawable");
                break;
            case DIMEN:
                id = getHostId(name, "dimen");
                break;
            default:
                break;
        }
        return id;
    }

    /**
     * Looks up the name in the host's own package. getIdentifier returns 0 when no such resource
     * exists, so callers must check for 0 before use.
     */
    private static int getHostId(String name, String type) {
        return PluginManager.getAppContext().getResources().getIdentifier(name, type, PluginManager.getAppContext()
                .getPackageName());
    }

    /**
     * 根据名称获取宿主的color id。
     *
     * @param name id名称字符串。
     * @return color id。
     */
    public static int getHostColorId(String name) {
        return getHostId(name, Type.COLOR);
    }

    /**
     * 根据名称获取宿主的dimen id。
     *
     * @param name id名称字符串。
     * @return dimen id。
     */
    public static int getHostDimenId(String name) {
        return getHostId(name, Type.DIMEN);
    }

    /**
     * 根据名称获取宿主的drawable id。
     *
     * @param name id名称字符串。
     * @return drawable id。
     */
    public static int getHostDrawableId(String name) {
        return getHostId(name, Type.DRAWABLE);
    }

    /**
     * 根据名称获取宿主的Id id。
     *
     * @param name id名称字符串。
     * @return Id id。
     */
    public static int getHostIdId(String name) {
        return getHostId(name, Type.ID);
    }

    /**
     * 根据名称获取宿主的layout id。
     *
     * @param name id名称字符串。
     * @return layout id。
     */
    public static int getHostLayoutId(String name) {
        return getHostId(name, Type.LAYOUT);
    }

    /**
     * 根据名称获取宿主的string id。
     *
     * @param name id名称字符串。
     * @return string id。
     */
    public static int getHostStringId(String name) {
        return getHostId(name, Type.STRING);
    }

    /**
     * Resource Id类型。
     */
    public enum Type {
        /**
         * Each constant needs a case in getHostId(String, Type), or lookups for it return 0.
         */
        LAYOUT,
        ID,
        STRING,
        COLOR,
        DRAWABLE,
        DIMEN
    }
}
