/*
 * Protobuf enum lookup for the ad slot StaticInfo Type enum; findValueByNumber forwards to toType,
 * which returns Type.valueOf(number).
 */
package com.baidu.searchbox.story.data;

final class TypeEnumMap implements com.google.protobuf.Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toType(number);
	}
	
	public com.baidu.searchbox.story.data.BaiduAd.AdSlot.StaticInfo.Type toType(int number) {
		return com.baidu.searchbox.story.data.BaiduAd.AdSlot.StaticInfo.Type.valueOf(number);
		
	}

}
