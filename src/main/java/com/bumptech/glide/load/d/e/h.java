/*
 * Turns a GifDecoder into a Bitmap resource by taking the decoder's frame from getNextFrame and
 * wrapping it with BitmapResource.obtain. Because handles returns true unconditionally, this
 * decoder accepts any GifDecoder source whatever the options.
 */
package com.bumptech.glide.load.d.e;

import android.graphics.Bitmap;

import com.bumptech.glide.gifdecoder.GifDecoder;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.ResourceDecoder;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapResource;

import java.io.IOException;

public final class h implements ResourceDecoder<GifDecoder, Bitmap> {
    /**
     * Passed to every BitmapResource so the frame bitmap goes back to this pool when the resource
     * is recycled.
     */
    private final BitmapPool bitmapPool;

    public h(BitmapPool bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final Resource<Bitmap> decode(GifDecoder source, int width, int height, Options options) throws IOException {
        // Width, height and options are ignored.
        return BitmapResource.obtain(source.getNextFrame(), this.bitmapPool);
    }

    @Override
    public final boolean handles(GifDecoder source, Options options) throws IOException {
        return true;
    }
}
