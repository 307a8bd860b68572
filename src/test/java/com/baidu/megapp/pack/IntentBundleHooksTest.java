/*
 * Each test serialises a value with ObjectOutputStream and wraps the bytes in a PackedValue that
 * records the target key. The PackedValue is stored under PACKED_KEY plus a suffix, next to the
 * "megapp_has_packed_data" flag. After unpackIntentExtras runs with the test's class loader, the
 * value must be back under its recorded key and the packed entry must be gone. The first test also
 * checks that the flag is removed.
 */
package com.baidu.megapp.pack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;
import android.content.Intent;

import java.io.ByteArrayOutputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * Extras that a plugin page gets packed (so that the host need not know their classes) are
 * unpacked with the plugin's class loader under their own names.
 */
@RunWith(RobolectricTestRunner.class)
public class IntentBundleHooksTest {

    @Test
    public void packedExtrasAreUnpackedUnderTheirOwnNames() throws Exception {
        HashMap<String, Integer> payload = new HashMap<String, Integer>();
        payload.put("count", 3);
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(payload);
        out.close();
        PackedValue packed = new PackedValue(bytes.toByteArray(), true);
        // The key names the extra that the value is restored under.
        packed.setKey("data");
        Intent intent = new Intent()
                .putExtra("megapp_has_packed_data", true)
                .putExtra(IntentBundleHooks.PACKED_KEY + "1", packed);

        IntentBundleHooks.unpackIntentExtras(intent, getClass().getClassLoader());

        // HashMap equality means the restored map must hold count = 3.
        assertEquals(payload, intent.getSerializableExtra("data"));
        assertFalse(intent.hasExtra(IntentBundleHooks.PACKED_KEY + "1"));
        assertFalse(intent.hasExtra("megapp_has_packed_data"));
    }

    /** A plain serializable type of a plugin, neither a map nor a list nor an array. */
    static class Note implements Serializable {
        /**
         * The only state that goes through serialisation, so comparing it shows the object was
         * rebuilt.
         */
        String text;
    }

    @Test
    public void packedPlainSerializableIsUnpacked() throws Exception {
        Note note = new Note();
        note.text = "hello";
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(note);
        out.close();
        PackedValue packed = new PackedValue(bytes.toByteArray(), true);
        packed.setKey("note");
        Intent intent = new Intent()
                .putExtra("megapp_has_packed_data", true)
                .putExtra(IntentBundleHooks.PACKED_KEY + "1", packed);

        // The test's class loader is the one that can see Note.
        IntentBundleHooks.unpackIntentExtras(intent, getClass().getClassLoader());

        assertEquals("hello", ((Note) intent.getSerializableExtra("note")).text);
        assertFalse(intent.hasExtra(IntentBundleHooks.PACKED_KEY + "1"));
    }
}
