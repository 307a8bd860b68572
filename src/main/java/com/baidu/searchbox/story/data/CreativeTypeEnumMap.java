/*
 * Protobuf enum lookup for CreativeType: findValueByNumber delegates to toCreativeType, which
 * returns CreativeType.valueOf for the given wire number.
 */
package com.baidu.searchbox.story.data;

final class CreativeTypeEnumMap implements com.google.protobuf.Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toCreativeType(number);
	}
	
	public BaiduAd.CreativeType toCreativeType(int number) {
		return BaiduAd.CreativeType.valueOf(number);
	}

}
