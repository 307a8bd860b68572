package com.baidu.searchbox;

class UpdateCheckResetRunnable implements Runnable {
    final UpdateCheckController owner;

    UpdateCheckResetRunnable(UpdateCheckController updateCheckController) {
        owner = updateCheckController;
    }

    /**
     * Restores the button to clickable with its default label, without any toast.
     */
    public void run() {
        owner.mActivity.checkUpdateButton.setClickable(true);
        owner.mActivity.checkUpdateButton.setText(R.string.about_check_update);
    }
}
