/*
 * Declares a package-private class with no members.
 */
package com.baidu.searchbox.story.task;

class EmptyTask {
}
