/*
 * One parsed XML item naming a single key to migrate or delete: its op code, source file and key,
 * target directory, file and key, and value type. The parser fills it and the collectors group it
 * by file.
 */
package com.baidu.searchbox.util.sharedprefs;

/**
 * migrate sp info item.
 */
class MigrateSpInfo {
    /**
     * Op codes come from the XML op attribute. MigrateSpCollector sends TO_SP to preference
     * copying and any other op to file writing. SpDeleteCollector sends DEL_SP to key removal and
     * any other op to file deletion.
     */
    static final int TO_SP = 1;
    static final int DEL_SP = 3;

    /**
     * Read from the type attribute only for TO_SP items; copyToEditor picks the matching getter
     * and putter by this value.
     */
    static final int TO_SP_TYPE_INT = 1;
    static final int TO_SP_TYPE_LONG = 2;
    static final int TO_SP_TYPE_FLOAT = 3;
    static final int TO_SP_TYPE_BOOLEAN = 4;
    static final int TO_SP_TYPE_STRING = 5;
    static final int TO_SP_TYPE_SET = 6;

    int opType;

    String srcFile;
    String srcKey;

    String targetDir;
    String targetFile;
    String targetKey;

    //the data type of the migrated value.
    int keyType;

    /**
     * type is -1 for items whose op is not TO_SP.
     */
    MigrateSpInfo(int mOpType, String mSrcFile, String mSrcKey, String mTargetDir, String mTargetFile, String mTargetKey, int type) {
        opType = mOpType;
        srcFile = mSrcFile;
        srcKey = mSrcKey;
        targetDir = mTargetDir;
        targetFile = mTargetFile;
        targetKey = mTargetKey;
        keyType = type;
    }

    @Override
    public String toString() {
        return "MigrateSpInfo{" +
                "opType=" + opType +
                ", srcFile='" + srcFile + '\'' +
                ", srcKey='" + srcKey + '\'' +
                ", targetDir='" + targetDir + '\'' +
                ", targetFile='" + targetFile + '\'' +
                ", targetKey='" + targetKey + '\'' +
                ", keyType=" + keyType +
                '}';
    }
}
