/*
 * Protobuf enum lookup for the device Os enum: findValueByNumber delegates to toOs, which returns
 * Os.valueOf(number).
 */
package com.baidu.searchbox.story.data;

import com.google.protobuf.Internal;

final class OsEnumMap implements Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toOs(number);
	}
	
	public BaiduAd.Device.Os toOs(int number) {
		return BaiduAd.Device.Os.valueOf(number);
	}

}
