package com.baidu.searchbox.feed.report;

/*package*/
class ReservedStub{
}
