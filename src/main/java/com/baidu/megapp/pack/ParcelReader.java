/*
 * Reads one value from a Parcel in the tagged layout of Parcel.writeValue, an int type tag
 * followed by the data. Maps, lists, sparse arrays, object arrays and Serializables are decoded
 * here, recursively through readObject. A Serializable whose class the loader cannot find becomes
 * a packed PackedValue of its raw bytes instead of failing the whole read. Each container holding
 * such an entry, directly or nested, is returned wrapped in an unpacked PackedValue. All other
 * tags go to Parcel.readValue.
 */
package com.baidu.megapp.pack;

import android.os.Parcel;
import android.util.Log;
import android.util.SparseArray;

import com.baidu.megapp.util.MegUtils;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.util.ArrayList;
import java.util.HashMap;

public class ParcelReader {

    private Parcel parcel;

    public ParcelReader(Parcel parcel) {
        this.parcel = parcel;
    }

    public final Object readObject(ClassLoader classLoader) {
        Object result = null;
        if (null == parcel){
            return result;
        }
        // Kept so the default branch can rewind over the tag it just read and let readValue read
        // it again.
        int position = parcel.dataPosition();
        int type = parcel.readInt();
        // Parcel value type tags: map, list, sparse array, object array, serializable
        switch (type) {
        case 2:
            result = readMap(classLoader);
            break;
        case 11:
            result = readList(classLoader);
            break;
        case 12:
            result = readSparseArray(classLoader);
            break;
        case 17:
            result = readArray(classLoader);
            break;
        case 21:
            result = readSerial(classLoader);
            break;
        default:
            parcel.setDataPosition(position);
            // readValue may throw for a tag it does not know, and the exception goes to the
            // caller.
            result = parcel.readValue(classLoader);
            break;
        } 
        return result; 
    } 

    private Object readMap(ClassLoader classLoader) { 
        Object result = null;
        if (null == parcel){
            return result;
        }
        // A negative count, as written for a null map, yields null without reading further.
        int length = parcel.readInt(); 
        if (length >= 0) { 
            HashMap<Object,Object> map = new HashMap<Object,Object>(length); 
            Object key = null; 
            boolean hasPackedValue = false;
            int count = length; 
            while (count > 0) { 
                // Keys and values both go through readObject, so either may be a container or a
                // Serializable.
                key = readObject(classLoader); 
                Object value = readObject(classLoader); 
                if (value instanceof PackedValue) { 
                    hasPackedValue = true; 
                    PackedValue packedValue = (PackedValue)value; 
                    packedValue.setKey(key);
                    // count runs from length down to 1, so in a 2-entry map whose second entry is
                    // packed, that entry is stored as "megapp_data_packed_1" and its real key is
                    // kept by setKey.
                    map.put(IntentBundleHooks.PACKED_KEY + count, packedValue); 
                }else{ 
                    map.put(key, value); 
                } 
                count--; 
            }
            // Wrapping marks the map for PackedValue.unpack, which later restores the real keys.
            result = hasPackedValue?new PackedValue(map):map; 
        }
        return result; 
    } 

    private Object readList(ClassLoader classLoader) { 
        Object result = null;
        if (null == parcel){
            return result;
        }
        int length = parcel.readInt(); 
        if (length >= 0) { 
            ArrayList<Object> list = new ArrayList<Object>(); 
            boolean hasPackedValue = false;
            int count = length; 
            while (count > 0) { 
                Object value = readObject(classLoader); 
                if (value instanceof PackedValue) { 
                    hasPackedValue = true; 
                } 
                list.add(value);
                count--; 
            } 
            // Packed elements keep their positions in the list, and unpack later replaces them in
            // place.
            result = hasPackedValue?new PackedValue(list):list; 
        }
        return result; 
    } 

    private Object readArray(ClassLoader classLoader) { 
        Object result = null;
        if (null == parcel){
            return result;
        }
        int length = parcel.readInt(); 
        if (length >= 0) {
            // Unlike the map and list readers, elements are filled from index 0 upward.
            Object[] array = new Object[length];
            boolean hasPackedValue = false;
            int count = 0; 
            while (count < length) {
                Object value = readObject(classLoader); 
                if (value instanceof PackedValue) { 
                    hasPackedValue = true;
                }
                array[count] = value; 
                count++; 
            } 
            result = hasPackedValue?new PackedValue(array):array; 
        }
        return result; 
    }

    @SuppressWarnings("rawtypes")
    private Object readSparseArray(ClassLoader classLoader) { 
        Object result = null;
        if (null == parcel){
            return result;
        }
        int length = parcel.readInt(); 
        if (length >= 0) {  
            boolean hasPackedValue = false;
            SparseArray sparseArray = new SparseArray(length); 
            int count = length; 
            while (count > 0) { 
                // Each entry is an int key written before its value.
                int key = parcel.readInt();
                Object value = readObject(classLoader); 
                if (value instanceof PackedValue) { 
                        hasPackedValue = true; 
                }
                sparseArray.append(key, value); 
                count--; 
            } 
            result = hasPackedValue?new PackedValue(sparseArray):sparseArray;
        }
        return result;
    } 

    private Object readSerial(ClassLoader classLoader) { 
        Object result = null;
        if (null == parcel){
            return result;
        }
        // A null class name, as written for a null Serializable, gives null with no bytes read.
        String name = parcel.readString(); 
        if (name != null) {  
            byte[] serializedData = parcel.createByteArray(); 
            ByteArrayInputStream bais =  new ByteArrayInputStream(serializedData); 
            ObjectInputStream ois = null;
            try {
                ois = new ParcelObjectInputStream(this, bais, classLoader);
                if(MegUtils.isDebug()){
                    Log.e("ParcelFacade", "readSerial name : " + name + " needPack : false");
                }
                result = ois.readObject();
            } catch (IOException ioe) { 
                // An IOException is rethrown unchecked; IntentBundleHooks.unpackBundle catches it
                // and rewinds the parcel.
                throw new RuntimeException("Parcelable encountered IOException reading a Serializable object (name = " + name + ")", ioe); 
            }
            catch (ClassNotFoundException e) {
                e.printStackTrace();
                if(MegUtils.isDebug()){
                    Log.e("ParcelFacade", "readSerial name : " + name + " needPack : " + true);
                }
                // class not visible to this loader yet: keep the raw bytes for later unpacking
                result = new PackedValue(serializedData,true);
            } 
        }
        return result; 
    } 
}
