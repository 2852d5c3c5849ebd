/*
 * Robolectric test, run with native graphics, that encodes a two-pixel GIF through ImageIO and
 * reads it into Glide's StandardGifDecoder backed by a bitmap pool. It then asserts on what h
 * accepts and returns for that decoder: the returned bitmap must be the pooled one, and it must go
 * back to the pool on recycle.
 */
package com.bumptech.glide.load.d.e;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;

import com.bumptech.glide.gifdecoder.StandardGifDecoder;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.engine.Resource;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.resource.gif.GifBitmapProvider;
import com.bumptech.glide.load.resource.gif.GifOptions;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GifFrameDecoderTest {

    @Test
    public void decodesTheNextFrameIntoABitmapFromThePool() throws Exception {
        // The left pixel is red and the right pixel blue, matching the colors asserted after
        // decoding.
        BufferedImage image = new BufferedImage(2, 1, BufferedImage.TYPE_INT_RGB);
        image.setRGB(0, 0, 0xFF0000);
        image.setRGB(1, 0, 0x0000FF);
        ByteArrayOutputStream gif = new ByteArrayOutputStream();
        assertTrue(ImageIO.write(image, "gif", gif));

        LruBitmapPool pool = new LruBitmapPool(1 << 20);
        // A 2x1 ARGB_8888 bitmap in the pool lets the test check by identity that the frame reuses
        // it.
        Bitmap pooled = Bitmap.createBitmap(2, 1, Bitmap.Config.ARGB_8888);
        pool.put(pooled);
        StandardGifDecoder decoder = new StandardGifDecoder(new GifBitmapProvider(pool));
        decoder.read(gif.toByteArray());
        decoder.advance();

        h frames = new h(pool);
        // Although RGB_565 is asked for, the pooled ARGB_8888 bitmap is still expected back.
        Options rgb565 = new Options().set(GifOptions.DECODE_FORMAT, DecodeFormat.PREFER_RGB_565);
        assertTrue(frames.handles(decoder, new Options()));
        assertTrue(frames.handles(decoder, rgb565));
        Resource<Bitmap> frame = frames.decode(decoder, 100, 100, rgb565);
        assertSame(pooled, frame.get());
        assertEquals(2, frame.get().getWidth());
        assertEquals(Color.RED, frame.get().getPixel(0, 0));
        assertEquals(Color.BLUE, frame.get().getPixel(1, 0));

        frame.recycle();
        // Getting the same instance back from the pool proves that recycle returned it there.
        assertSame(pooled, pool.getDirty(2, 1, Bitmap.Config.ARGB_8888));
    }
}
