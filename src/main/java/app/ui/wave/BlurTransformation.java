/*
 * Glide transformation that center-crops an image to the requested size and then blurs a reduced
 * copy with RenderScript. The result is 30 percent of the requested size, so the view showing it
 * scales it back up. Every instance gives the same cache key, equality and hash code, so Glide
 * treats all of them as one transformation whatever their context.
 */
package app.ui.wave;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;

import java.security.MessageDigest;

public class BlurTransformation extends CenterCrop {
    private static final String ID = "app.ui.wave.BlurTransformation";
    private static final byte[] ID_BYTES = ID.getBytes(CHARSET);
    public Context context;

    public BlurTransformation(Context context) {
        this.context = context;
    }

    @Override
    public Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        Bitmap bitmap = super.transform(pool, toTransform, outWidth, outHeight);
        return blur(context, bitmap, outWidth, outHeight);
    }

    /**
     * 图片是否有缓存: the key, equals and hashCode keep blurred results apart from plain center crops.
     */
    @Override
    public void updateDiskCacheKey(MessageDigest messageDigest) {
        messageDigest.update(ID_BYTES);
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof BlurTransformation;
    }

    @Override
    public int hashCode() {
        return ID.hashCode();
    }


    /**
     * 图片模糊处理
     */
    private Bitmap blur(Context context, Bitmap sourceBitmap, int width, int height) {
        // 25 is the largest radius ScriptIntrinsicBlur accepts.
        float radius = 25f;//模糊半径
        double scaleFactor = 0.3;//图片缩放比例

        // For a 1080 by 600 request the blur runs on 324 by 180; a side under 4 pixels scales to
        // 0, which createScaledBitmap rejects.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(sourceBitmap,
                (int) (width * scaleFactor),
                (int) (height * scaleFactor), false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // Each call builds and destroys its own RenderScript context and objects, freeing their
        // native memory before returning.
        RenderScript rs = RenderScript.create(context);
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation aIn = Allocation.createFromBitmap(rs, inputBitmap);
        Allocation aOut = Allocation.createFromBitmap(rs, outputBitmap);

        intrinsicBlur.setRadius(radius);
        intrinsicBlur.setInput(aIn);
        intrinsicBlur.forEach(aOut);
        aOut.copyTo(outputBitmap);
        aIn.destroy();
        aOut.destroy();
        intrinsicBlur.destroy();
        rs.destroy();

        return outputBitmap;
    }
}
