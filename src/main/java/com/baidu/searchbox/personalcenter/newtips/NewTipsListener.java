package com.baidu.searchbox.personalcenter.newtips;

/**
 * A {@link TipChangeListener} for the personal center's entry dot.
 */
public interface NewTipsListener extends TipChangeListener {
}
