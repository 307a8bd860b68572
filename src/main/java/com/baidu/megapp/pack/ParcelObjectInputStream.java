/*
 * Object stream used by ParcelReader.readSerial. It resolves each class by name in the given
 * loader first, without initializing it, and otherwise uses ObjectInputStream's default lookup.
 * The ClassNotFoundException that lookup can throw is what lets the reader keep the bytes packed.
 */
package com.baidu.megapp.pack;

import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectStreamClass;

class ParcelObjectInputStream extends ObjectInputStream {
	final ParcelReader outer;
	final ClassLoader loader;
	ParcelObjectInputStream(ParcelReader reader, InputStream stream, ClassLoader loader) throws IOException {
		super(stream);
		outer = reader;
		this.loader = loader;
	}
	@Override
	protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
		if (loader != null) {
			try {
				Class<?> result = Class.forName(desc.getName(), false, loader);
				if (result != null) {
					return result;
				}
			} catch (ClassNotFoundException e) {
				// fall back to the default resolution below
			}
		}
		return super.resolveClass(desc);
	}
}
