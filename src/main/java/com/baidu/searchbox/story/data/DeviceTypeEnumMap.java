/*
 * Protobuf enum lookup for the device Type enum; findValueByNumber delegates to toDeviceType,
 * which calls Type.valueOf(number).
 */
package com.baidu.searchbox.story.data;

final class DeviceTypeEnumMap implements com.google.protobuf.Internal.EnumLiteMap {
	
	@Override
	public com.google.protobuf.Internal.EnumLite findValueByNumber(int number) {
		return toDeviceType(number);
	}

	public BaiduAd.Device.Type toDeviceType(int number) {
		return BaiduAd.Device.Type.valueOf(number);
	}

}
