/*
 * Callbacks an index overlay can report for its show and hide phases, a state change and a reset.
 */
package com.baidu.searchbox.ui.common;

public interface IndexScrollListener
{
	public void onShowStart();
	public void onShowEnd();
	public void onHideStart();
	public void onHideEnd();
	public void onStateChanged2();
	public void onReset();

}
