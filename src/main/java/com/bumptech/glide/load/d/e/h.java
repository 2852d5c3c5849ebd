package com.bumptech.glide.load.d.e;

import com.bumptech.glide.load.b.v;
import com.bumptech.glide.load.k;

import java.io.IOException;

public final class h implements k {
    private final com.bumptech.glide.load.b.a.e bitmapPool;

    public h(com.bumptech.glide.load.b.a.e bitmapPool) {
        this.bitmapPool = bitmapPool;
    }

    @Override
    public final v a(Object source, int width, int height, com.bumptech.glide.load.i options) throws IOException {
        // Width, height and options are ignored. A source of any type other than
        // com.bumptech.glide.b.a fails here with ClassCastException.
        return com.bumptech.glide.load.d.a.e.a(((com.bumptech.glide.b.a) source).h(), this.bitmapPool);
    }

    @Override
    public final boolean a(Object source, com.bumptech.glide.load.i options) throws IOException {
        // Every source is accepted, whatever the options.
        return true;
    }
}
