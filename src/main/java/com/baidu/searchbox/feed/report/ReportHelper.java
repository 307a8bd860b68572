/*
 * Empty package-private class with no members or behavior.
 */
package com.baidu.searchbox.feed.report;

class ReportHelper {
}
