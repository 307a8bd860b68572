package org.geometerplus.fbreader.bookmark;
