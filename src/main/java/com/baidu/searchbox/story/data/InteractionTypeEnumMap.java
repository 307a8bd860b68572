/*
 * Resolves a protobuf wire number to the InteractionType enum: findValueByNumber forwards to
 * toInteractionType, which returns InteractionType.valueOf(number).
 */
package com.baidu.searchbox.story.data;

final class InteractionTypeEnumMap implements com.google.protobuf.Internal.EnumLiteMap {

	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toInteractionType(number);
	}
	
	public com.baidu.searchbox.story.data.BaiduAd.InteractionType toInteractionType(int number) {
		return com.baidu.searchbox.story.data.BaiduAd.InteractionType.valueOf(number);
	}

}
