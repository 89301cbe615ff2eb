// Working replacement of the game framework: decodes asset pictures and draws them on the frame buffer.
package com.badlogic.androidgames.framework.impl;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;

import com.badlogic.androidgames.framework.Graphics;
import com.badlogic.androidgames.framework.Pixmap;

import java.io.IOException;
import java.io.InputStream;

class AndroidGraphics implements Graphics {
	private final AssetManager assets;
	private final Canvas canvas;
	private final Rect src = new Rect();
	private final Rect dst = new Rect();

	AndroidGraphics(AssetManager assets, Bitmap frameBuffer) {
		this.assets = assets;
		this.canvas = new Canvas(frameBuffer);
	}

	@Override
	public Pixmap newPixmap(String fileName, PixmapFormat format) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = format == PixmapFormat.RGB565 ? Bitmap.Config.RGB_565
				: format == PixmapFormat.ARGB4444 ? Bitmap.Config.ARGB_4444 : Bitmap.Config.ARGB_8888;
		try (InputStream in = assets.open(fileName)) {
			// Unlike the framework class, a failed decode is not checked here and yields a pixmap
			// holding null.
			return new AndroidPixmap(BitmapFactory.decodeStream(in, null, options), format);
		} catch (IOException e) {
			throw new RuntimeException("Couldn't load '" + fileName + "'", e);
		}
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y) {
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, x, y, null);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight) {
		drawPixmap(pixmap, x, y, srcX, srcY, srcWidth, srcHeight, 1);
	}

	@Override
	public void drawPixmap(Pixmap pixmap, int x, int y, int srcX, int srcY, int srcWidth, int srcHeight, float scale) {
		// Rects end at start plus size, where the framework's end one pixel short.
		src.set(srcX, srcY, srcX + srcWidth, srcY + srcHeight);
		dst.set(x, y, x + (int) (srcWidth * scale), y + (int) (srcHeight * scale));
		canvas.drawBitmap(((AndroidPixmap) pixmap).bitmap, src, dst, null);
	}
}
