/*
 * Carries one book-list fetch's result code, parsed books and network request result.
 */
package com.baidu.searchbox.story.data;

import java.util.List;

import com.baidu.searchbox.net.NetData.NetResponse;

public class BookListResult {
	public int resultCode;
	public List<OnlineBookInfo> bookList;
	public NetResponse.NetRequestResult netResult;
}
