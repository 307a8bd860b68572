/*
 * Orders comments by their id parsed as a long, with the largest id first.
 */
package com.baidu.searchbox.discovery.novel;

import java.util.Comparator;

import com.baidu.searchbox.story.data.Comment;

class CommentIdComparator implements Comparator { 
	final DiscoveryNovelCommentActivity activity;

	CommentIdComparator(DiscoveryNovelCommentActivity activity) {
		this.activity = activity;
	}

	@Override
	public int compare(Object arg0, Object arg1) {
		return compareById((Comment) arg0, (Comment) arg1);
	}

	public int compareById(Comment arg0, Comment arg1) {
		int ret = 0;
		// If either id fails to parse (null or not numeric), the error is printed and the pair
		// compares equal: ids "12" and "abc" give 0, while "12" and "7" give -1, so 12 sorts
		// first.
		try {
			Long comment_id0 = Long.parseLong(arg0.getCommentId());
			Long comment_id1 = Long.parseLong(arg1.getCommentId());
			if (comment_id0 > comment_id1)
				ret = -1;
			else if (comment_id0 < comment_id1)
				ret = 1;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
}
