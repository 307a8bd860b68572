/*
 * Builds a plain Robolectric activity, asks VoiceSearchManager for an input method controller with
 * null and an empty string as its last two arguments, and sets the controller's entry view as the
 * activity's content so the view is attached before its children are looked up.
 */
package com.baidu.mms.voicesearch.voice.view.inputdialogview;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.widget.TextView;

import com.baidu.mms.voicesearch.api.IInputMethodController;
import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.voicesearch.ResourceIds;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The search keyboard's voice entry: the controller that the search frame creates shows the
 * voice bar with its idle text, and the listening panel stays hidden until a press.
 */
@RunWith(RobolectricTestRunner.class)
public class InputDialogRootViewTest {

    @Test
    public void keyboardVoiceEntryShowsIdleBar() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        IInputMethodController controller = VoiceSearchManager.getInstance()
                .createInputMethodController(activity, null, "");
        activity.setContentView(controller.getInputMethodEntryView());

        // The entry view is fetched from the controller again, so the lookups below rely on it
        // returning the view already attached.
        View entry = controller.getInputMethodEntryView();
        TextView barText = entry.findViewById(ResourceIds.ViewIds.text_btn_input_dialog);
        assertEquals(activity.getString(ResourceIds.StringIds.mms_voice_btn_input_dialog_idle),
                barText.getText().toString());
        View panel = entry.findViewById(ResourceIds.ViewIds.linearLayout_listen_layout_bg);
        // GONE rather than INVISIBLE is required, so the hidden panel also takes no space in the
        // layout.
        assertEquals(View.GONE, panel.getVisibility());
    }
}
