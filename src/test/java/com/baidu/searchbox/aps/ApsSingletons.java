/*
 * Clears static state in a fixed list of plugin-centre and plugin-engine classes by reflection.
 * Each static field that is neither final nor primitive is set to null, and each static Map field,
 * final or not, is emptied in place. Primitive statics and fields of type ISignatureVerify keep
 * their values. The tests shown call reset() before PluginManager.init, so the singletons they
 * reach afterwards are built for the current test's application.
 */
package com.baidu.searchbox.aps;

import com.baidu.megapp.pm.ISignatureVerify;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Map;

/**
 * Forgets the plugin centre's process-wide singletons, so that each test starts on its own
 * application, database and files (Robolectric keeps static state between tests). The signature
 * check that the test's application handed the plugin engine at its start stays.
 */
public final class ApsSingletons {
    /**
     * Fully qualified names loaded with Class.forName; a name that no longer resolves makes reset
     * throw ClassNotFoundException. Only fields declared in these classes are touched, not
     * inherited ones.
     */
    private static final String[] CLASSES = {
        "com.baidu.searchbox.aps.base.db.PluginDatabase",
        "com.baidu.searchbox.aps.base.db.PluginCache",
        "com.baidu.searchbox.aps.base.manager.PluginStatisticManager",
        "com.baidu.searchbox.aps.base.callback.CallbackController",
        "com.baidu.searchbox.aps.center.callback.CenterCallbackController",
        "com.baidu.searchbox.aps.center.db.manager.PluginDBManager",
        "com.baidu.searchbox.aps.center.init.manager.PluginInitManager",
        "com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager",
        "com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager",
        "com.baidu.searchbox.aps.center.install.api.PluginInstallManager",
        "com.baidu.searchbox.aps.center.install.core.PluginInstallManager2",
        "com.baidu.searchbox.aps.center.install.core.PluginInstallProcessor",
        "com.baidu.searchbox.aps.center.install.core.PluginInstallStateController",
        "com.baidu.searchbox.aps.center.install.dependence.PluginInstallDependenceManager",
        "com.baidu.searchbox.aps.center.install.dependence.PluginStateManager",
        "com.baidu.searchbox.aps.center.install.manager.PluginInstallAction",
        "com.baidu.searchbox.aps.center.install.manager.PluginInstallCache",
        "com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager",
        "com.baidu.searchbox.aps.download.DownloadManager2",
        "com.baidu.searchbox.aps.download.DownloadDatabase",
        "com.baidu.searchbox.aps.net.callback.NetCallbackManager",
        "com.baidu.megapp.pm.MAPackageManager",
    };

    private ApsSingletons() {
    }

    public static void reset() throws Exception {
        for (String name : CLASSES) {
            Class<?> type = Class.forName(name);
            for (Field field : type.getDeclaredFields()) {
                // Skips instance fields, final fields that are not Maps (they cannot be
                // reassigned) and the signature-check field. Because && binds tighter than ||, a
                // final Map field is not skipped and reaches the clearing branch.
                if (!Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                        && !Map.class.isAssignableFrom(field.getType()) || field.getType() == ISignatureVerify.class) {
                    continue;
                }
                field.setAccessible(true);
                // Final Map fields cannot be replaced, so every map is emptied in place instead; a
                // map field that is null stays null.
                if (Map.class.isAssignableFrom(field.getType())) {
                    Map<?, ?> map = (Map<?, ?>) field.get(null);
                    if (map != null) {
                        map.clear();
                    }
                } else if (!field.getType().isPrimitive()) {
                    field.set(null, null);
                }
            }
        }
    }
}
