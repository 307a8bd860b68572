package com.baidu.searchbox.feed.tts.player;

/* package */class PlayerPlaceholder {
}
