/*
 * Empty package-private class with no fields, methods or behavior of its own.
 */
package com.baidu.searchbox.statistics2;

class BaseClickRecord {
}
