package com.baidu.searchbox.share.social.share.uiwithlayout;

/**
 * <p>Class representing a placeholder.</p>
 */
class ShareMenuPlaceholder {

    /**
     * Has no fields and no behaviour. The constructor is package-private.
     */
    ShareMenuPlaceholder() {

    }

}
