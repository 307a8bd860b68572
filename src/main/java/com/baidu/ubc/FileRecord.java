package com.baidu.ubc;

/**
 * The stored state of one upload file.
 */
class FileRecord {
    final String fileName;
    final String state;
    final String description;

    FileRecord(String fileName, String state, String description) {
        this.fileName = fileName;
        this.state = state;
        this.description = description;
    }
}
