/*
 * Holds a value that could not be fully deserialized when a Parcel was read. It carries either the
 * raw serialized bytes of one object (packed true) or a map, list, array or sparse array that
 * holds such entries. unpack turns it into the real value with a class loader that can see the
 * needed classes. key keeps the original map or Bundle key while the entry sits under a synthetic
 * PACKED_KEY name.
 */
package com.baidu.megapp.pack;

import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

public class PackedValue  implements Serializable {
    /**
     * Serialized bytes when packed is true, otherwise the container itself.
     */
    private Object payload;
    /**
     * Set by the readers from the key the entry had in its map; left null for list, array and
     * sparse-array elements.
     */
    private Object key;
    private boolean packed = false;

    public PackedValue(Object payload) {
        this(payload, false);
    }

    public PackedValue(Object payload, boolean packed) {
        super();
        this.payload = payload;
        this.packed = packed;
    }

    
    @SuppressWarnings("unchecked")
    public static Object unpack(PackedValue packedValue, ClassLoader classLoader) {
        // Resolves this value first, then replaces the entries inside the result that are
        // themselves PackedValue.
        Object resolvedValue = packedValue.resolvePayload(classLoader);
        if (resolvedValue instanceof HashMap) {
            HashMap<Object, Object> hash = (HashMap<Object, Object>) resolvedValue;
            ArrayList<Object> packedKeys = new ArrayList<Object>(hash.keySet());
            for (Object key : packedKeys) {
                // In a map only synthetic PACKED_KEY entries hold a PackedValue, because
                // ParcelReader.readMap stores them that way; each one is put back under its real
                // key and the synthetic key is removed.
                if (key instanceof String && ((String) key).startsWith(IntentBundleHooks.PACKED_KEY)) {
                    Object packed = hash.get(key);
                    if (packed instanceof PackedValue) {
                        PackedValue packedV = (PackedValue) packed;
                        Object realKey = packedV.getKey();
                        Object realValue = packedV.resolvePayload(classLoader);
                        // A resolved list, array or sparse array is wrapped unpacked and passed
                        // back through unpack, so its own packed elements are resolved too.
                        if (realValue instanceof ArrayList || realValue instanceof Object[]
                                || realValue instanceof SparseArray<?>) {
                            realValue = unpack(new PackedValue(realValue), classLoader);
                        }
                        hash.put(realKey, realValue);
                        hash.remove(key);
                    }
                }
            }
        } else if (resolvedValue instanceof ArrayList) {
            ArrayList<Object> list = (ArrayList<Object>) resolvedValue;
            ArrayList<Object> packedList = new ArrayList<Object>(list);
            for (Object packed : packedList) {
                if (packed instanceof PackedValue) {
                    PackedValue packedV = (PackedValue) packed;
                    Object realValue = packedV.resolvePayload(classLoader);
                    // Elements are replaced in the original list while a copy is iterated; indexOf
                    // finds where that element sits.
                    list.set(list.indexOf(packed), realValue);
                }
            }
        } else if (resolvedValue instanceof Object[]){
            Object[] arrays = (Object[])resolvedValue;
            int len = arrays.length;
            for (int i = 0; i < len; i++) {
                Object value = arrays[i];
                if(value instanceof PackedValue){
                    Object realValue = ((PackedValue)value).resolvePayload(classLoader);
                    arrays[i] = realValue;
                }
            }
        } else if (resolvedValue instanceof SparseArray<?>) {
            @SuppressWarnings("rawtypes")
            SparseArray  sparses = (SparseArray)resolvedValue;
            int size = sparses.size();
            for(int i = 0; i < size; i++){
                Object value = sparses.valueAt(i);
                if(value instanceof PackedValue){
                    Object realValue = ((PackedValue)value).resolvePayload(classLoader);
                    // append with a key already present replaces its value, so each packed value
                    // is swapped in place under the same key.
                    sparses.append(sparses.keyAt(i), realValue);
                }
            }
        } else if (resolvedValue instanceof PackedValue) {
            PackedValue packedV = (PackedValue) resolvedValue;
            resolvedValue = packedV.resolvePayload(classLoader);
        } else if (!packedValue.packed) {
            // only a packed payload of another type is returned (as deserialized); an unpacked one is not
            throw new RuntimeException("Not Support Data To Unpack");
        }
        // For example, the bytes of a serialized String come back as that String, while new
        // PackedValue("x") with packed false throws.
        return resolvedValue;
    }

    private Object resolvePayload(ClassLoader classLoader) {
        Object result = payload;
        // Unpacked payloads are returned as they are.
        if (packed) {
            if (!(payload instanceof byte[]))
                throw new RuntimeException("DataPacker unpack a not byte[] Serial");
            byte[] ba = (byte[]) payload;
            ByteArrayInputStream bais = new ByteArrayInputStream(ba);
            try {
                // Classes are looked up through classLoader first; both read failures are rethrown
                // unchecked with the key in the message.
                ObjectInputStream ois = new ClassLoaderObjectInputStream(PackedValue.this, bais, classLoader);
                result = ois.readObject();
            } catch (IOException ioe) {
                throw new RuntimeException("DataPacker encountered IOException reading a Serializable object (name = " + key
                        + ")", ioe);
            } catch (ClassNotFoundException cnfe) {
                throw new RuntimeException("DataPacker encountered ClassNotFoundException reading a Serializable object (name = "
                        + key + ")", cnfe);
            }
        }
        return result;
	}

	public Object getKey() {
        return key;
    }

    public void setKey(Object key) {
        this.key = key;
    }
}
