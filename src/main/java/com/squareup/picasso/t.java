/*
 * Loads a bitmap from Android resources for a request. Both the Resources object and the resource
 * id are obtained through y from the request data, then decoded with the options returned by the
 * inherited c(data). Every load is reported as coming from disk.
 */
package com.squareup.picasso;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.FileNotFoundException;

class t
        extends c {
    private final Context o;

    t(Context context, Picasso picasso, i cache, d dispatcher,
      u stats, a_2 markers) {
        super(picasso, cache, dispatcher, stats, markers);
        this.o = context;
    }

    @Override
    Bitmap a(r data) throws FileNotFoundException {
        Resources res = y.a(o, data);
        int id = y.a(res, data);
        Bitmap bitmap = a(res, id, data);
        return bitmap;
    }

    @Override
    Picasso.LoadedFrom a() {
        return Picasso.LoadedFrom.DISK;
    }

    // 按需先解码一次并调整选项，再真正解码资源
    private Bitmap a(Resources resources, int id, r data) {
        BitmapFactory.Options options = c(data);
        // When a(options) holds, the first decode runs only so a(data.f, data.g, options) can work
        // with those options; its returned bitmap is discarded.
        if (a(options)) {
            BitmapFactory.decodeResource(resources, id, options);
            a(data.f, data.g, options);
        }
        return BitmapFactory.decodeResource(resources, id, options);
    }
}
