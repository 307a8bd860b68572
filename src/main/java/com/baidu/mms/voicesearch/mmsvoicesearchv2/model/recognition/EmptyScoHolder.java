/*
 * Package-private class with no members.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition;

class EmptyScoHolder {
}
