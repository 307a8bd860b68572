/*
 * Maps a protobuf wire number to the ad slot's Asset enum value: findValueByNumber delegates to
 * toAsset, which calls Asset.valueOf(number).
 */
package com.baidu.searchbox.story.data;

final class AssetEnumMap implements com.google.protobuf.Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toAsset(number);
	}

	public BaiduAd.AdSlot.StaticInfo.Asset toAsset(int number) {
		return BaiduAd.AdSlot.StaticInfo.Asset.valueOf(number);
	}

}
