/*
 * Saves the builder's splashData with its updated show count, without overwriting, so nothing is
 * written once the data file is gone.
 */
package com.baidu.searchbox.introduction;

class SplashRateUpdateTask implements Runnable {
	final SplashIntroductionBuilder builder;
	
	SplashRateUpdateTask(SplashIntroductionBuilder _builder) {
		this.builder = _builder;
	}
	@Override
	public void run() {
		SplashScreenDataManager.saveSplashData(builder.splashData,
				false);
	}
}
