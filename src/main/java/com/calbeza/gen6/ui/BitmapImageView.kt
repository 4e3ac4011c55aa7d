/*
 * Holds one bitmap, loaded from an asset path, encoded bytes, an existing Bitmap or an HTTP
 * response, and draws it tinted with Default into the rect it is given. Each loader sets height
 * and width from the pixel size and records the divisor it used in _naturalScale, which
 * naturalHeight and naturalWidth use to convert back. The bitmap goes to BitmapPool from
 * recycleBitmap, or on detach unless preserve is set, and the reference is dropped only when pool
 * is true.
 */
package com.calbeza.gen6.ui

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import com.calbeza.activitylimitmodule.multiplyByDensity
import com.calbeza.gen6.net.HTTPLoader
import java.io.ByteArrayOutputStream
import java.io.IOException

open class BitmapImageView(context: Context) : LayoutView(context) {

    var preserve: Boolean = false
    var pool: Boolean = false
    private var bitmap: Bitmap? = null

    /**
     * Divisor for naturalHeight and naturalWidth: scale after an asset load, a resize or
     * fromBitmap, but 1 after setData, where the size is the raw pixel count.
     */
    private var _naturalScale: Float = scale

    open var name = ""
        set(value) {
            // The name is stored whether or not the asset opens; a failed open only zeroes the
            // size. Example: a 300 px high asset with scale 3 gives height 100.
            try {
                val stream = resources.assets.open(value)
                bitmap = BitmapFactory.decodeStream(stream)
                _naturalScale = scale
                height = bitmap!!.height / scale
                width = bitmap!!.width / scale
                markGraphicsDirty()
                field = value
            } catch (exception: IOException) {
                height = 0F
                width = 0F
                markGraphicsDirty()
                field = value
            }
        }

    final override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        // With no bitmap, nothing is drawn.
        graphics.drawTintedBitmap(bitmap ?: return, rect, Default)
    }

    fun recycleBitmap() {
        bitmap?.let {
            BitmapPool.recycle(it, pool)
            // When pool is false the reference is kept.
            if (pool) bitmap = null
        }
    }

    /**
     * Height comes before width. The new pixel size is the argument times density, so width 50 at
     * density 2 gives 100 px. The size is set even when there is no bitmap.
     */
    fun resizeBitmap(height: Float, width: Float) {
        bitmap = bitmap?.let {
            Bitmap.createScaledBitmap(it, LayoutView.multiplyByDensity(width).toInt(), LayoutView.multiplyByDensity(height).toInt(), true)
        }
        _naturalScale = scale
        this.height = height
        this.width = width
    }

    var image: Bitmap?
        get() { return bitmap }
        set(value) { bitmap = value }

    /**
     * PNG is lossless, so the quality argument has no effect; with no bitmap the result is an
     * empty array, not null.
     */
    fun getData(): ByteArray? {
        val img = bitmap
        val baos = ByteArrayOutputStream()
        img?.compress(Bitmap.CompressFormat.PNG, 100, baos)
        return baos.toByteArray()
    }

    val naturalHeight: Float
        get() = bitmap?.height?.toFloat()?.div(_naturalScale) ?: 0F

    val naturalWidth: Float
        get() = bitmap?.width?.toFloat()?.div(_naturalScale) ?: 0F

    final override fun onDetachedFromWindow() {
        // The bitmap is pooled on detach unless preserve is set; a pooled bitmap's reference is
        // then cleared.
        if (!preserve) bitmap?.let {
            BitmapPool.recycle(it, pool)
            if (pool) bitmap = null
        }
        super.onDetachedFromWindow()
    }

    fun setData(value: ByteArray?) {
        // Null bytes clear the bitmap but keep the previous size. A 64x32 image gives width 64 and
        // height 32, with no scaling.
        bitmap = if (value != null) BitmapFactory.decodeByteArray(value, 0, value.size) else null
        _naturalScale = 1F
        bitmap?.let {
            this.height = it.height.toFloat()
            this.width = it.width.toFloat()
        }
        markGraphicsDirty()
    }

    companion object BitmapImageFactory {

        /**
         * setup runs after setData, so it sees the decoded size.
         */
        private fun applyData(view: BitmapImageView, setup: ((BitmapImageView) -> Unit)?, value: ByteArray) {
            view.setData(value)
            setup?.invoke(view)
        }

        fun fromBitmap(image: Bitmap, context: Context): BitmapImageView {
            val view = BitmapImageView(context)
            view.image = image
            view._naturalScale = scale
            view.height = image.height / scale.toFloat()
            view.width = image.width / scale.toFloat()
            return view
        }

        /**
         * The view comes back empty and sizeless; it fills in only when the loader's binary
         * response arrives, and closure runs after that decode.
         */
        fun fromUrl(context: Context,
                    url: String,
                    closure: ((BitmapImageView) -> Unit)? = null): BitmapImageView {
            val view = BitmapImageView(context)
            val loader = HTTPLoader()
            loader.performLoad(url, HTTPLoader.RequestOptions())
            loader.onBinaryResponse = { data -> applyData(view, closure, data) }
            return view
        }
    }
}
