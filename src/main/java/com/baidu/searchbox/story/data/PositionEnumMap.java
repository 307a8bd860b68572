/*
 * Protobuf enum lookup for the ad slot Position enum: findValueByNumber delegates to toPosition,
 * which calls Position.valueOf(number).
 */
package com.baidu.searchbox.story.data;

final class PositionEnumMap implements com.google.protobuf.Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toPosition(number);
	}
	
	public BaiduAd.AdSlot.StaticInfo.Position toPosition(int number) {
		return BaiduAd.AdSlot.StaticInfo.Position.valueOf(number);
	}

}
