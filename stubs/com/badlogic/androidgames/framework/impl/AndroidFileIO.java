// Working replacement of the game framework: files in the app's private storage.
package com.badlogic.androidgames.framework.impl;

import android.content.Context;

import com.badlogic.androidgames.framework.FileIO;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

class AndroidFileIO implements FileIO {
	private final Context context;

	AndroidFileIO(Context context) {
		this.context = context;
	}

	@Override
	public InputStream readFile(String fileName) throws IOException {
		// Private app storage here; the framework's class reads external storage.
		return context.openFileInput(fileName);
	}

	@Override
	public OutputStream writeFile(String fileName) throws IOException {
		return context.openFileOutput(fileName, Context.MODE_PRIVATE);
	}
}
