/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

class EmptyPlaceholder {
}
