/*
 * Data model for one push message: display text, target url and scheme, type, time and flags, plus
 * an optional layout-specific extension. The nested ext classes are what BaseMessageStreamParser
 * fills from the "ext" JSON, and layoutType records which subclass is present.
 */
package com.baidu.searchbox.push;

import java.util.List;

public class PushMessage extends BaseMessage {
	public String content;
	public String title;
	public String url;
	public String source;
	public int type;
	public long time;
	public int flags;
	public String mScheme;
	public int mOpenType;
	public MessageExt ext;
	public static class ActionInfo{
		public String mUrl;
		public String mScheme;
		public int mOpenType;
		public String imageUrl;
	}
	/**
	 * Base of the three layout extensions. layoutType 1, 2 or 3 matches TextExt, SingleImageExt or
	 * MultiImageExt, as set by the parser.
	 */
	public static class MessageExt{
		public int layoutType;
	}
	public static class MultiImageItem{
		public String mImageUrl;
		public String mDescription;
		public String mType;
		public String mUrl;
		public String mScheme;
		public int mOpenType;
	}
	public static class SingleImageExt extends MessageExt{
		public ActionInfo bodyAction;
		public ActionInfo footerAction;
	}
	public static class TextExt extends MessageExt{
		public ActionInfo bodyAction;
		public ActionInfo footerAction;
	}
	public static class MultiImageExt extends MessageExt{
		public List<MultiImageItem> mItems;
	}
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("tilte:").append(title).append(",content:").append(content)
		.append(",url:").append(url).append(",ext:").append(ext);
		return builder.toString();
	}
	
}
