/*
 * Renders a parsed SVG tree onto a CanvasDrawer and builds such views from bytes, strings or URLs.
 * The companion factories parse on a background executor, then on the main thread install the
 * root, derive a viewBox from the root's viewBox or width/height attributes, and store the tree in
 * a shared cache so later requests with the same key skip parsing. At draw time drawGraphics fits
 * the viewBox into the view, and renderElement walks the tree recursively, passing merged paint
 * and multiplied opacity down to children. Defs and mask nodes are indexed only as the walk
 * reaches them, so a reference resolves only to an id indexed earlier in document order.
 */
package com.calbeza.gen6.ui

import android.content.Context
import com.calbeza.gen6.net.HTTPLoader
import com.calbeza.gen6.reporting.DebugLog
import com.calbeza.gen6.util.NumberParser
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.launch
import kotlin.math.max
import kotlin.math.min

class SvgView(context: Context) : LayoutView(context) {
    private var rootElement: SvgElement? = null
    /**
     * When this stays null, drawGraphics applies no fitting and the tree draws in the view's own
     * scaled coordinates.
     */
    private var viewBox: ScaledRect? = null
    /**
     * Filled only by indexElements, which renderElement calls on Defs nodes, so use and clip
     * lookups see only elements under defs already visited in this or an earlier draw.
     */
    private val elementsById: MutableMap<String, SvgElement> = mutableMapOf()
    private val maskElements: MutableMap<String, SvgElement> = mutableMapOf()

    /**
     * Walks the whole subtree depth-first. Masks are keyed by their id even when it is empty.
     * Other nodes are keyed only when their id is non-empty and not yet taken, so the first
     * occurrence of a duplicate id wins.
     */
    private fun indexElements(element: SvgElement) {
        for (child in element.children) {
            if (child.type == SvgElementType.Mask || child.id == "" || elementsById[child.id] != null) {
                if (child.type == SvgElementType.Mask) {
                    maskElements[child.id] = child
                }
            } else {
                elementsById[child.id] = child
            }
            // Recursion happens for every child, including masks and skipped duplicates, so ids
            // nested inside them are still indexed.
            indexElements(child)
        }
    }

    private fun renderElement(
        element: SvgElement,
        graphics: CanvasDrawer,
        parentContext: PaintSpec,
        parentOpacity: Float
    ) {
        when (element.type) {
            SvgElementType.Defs -> {
                // Defs content is only registered, never drawn, and the return skips the
                // save/restore pair below.
                indexElements(element)
                return
            }
            // Masks met outside defs are keyed by their id attribute and not drawn. One without an
            // id is dropped and cannot be referenced.
            SvgElementType.Mask -> {
                val id = element.attributes["id"] as? String
                if (id != null) {
                    maskElements[id] = element
                }
                return
            }
            else -> {}
        }

        // Combine the parent's paint with this element's own context.
        val paint = PaintSpec.merge(parentContext, element.context)
        graphics.save()

        // Transforms are concatenated in list order onto the current matrix, so they also apply to
        // the mask clip and all children.
        element.transforms?.forEach { transform ->
            graphics.concatMatrix(transform)
        }

        // Apply mask if present
        (element.attributes["mask"] as? String)?.let { maskRef ->
            val maskId = maskRef.replace("url(#", "").replace(")", "")
            maskElements[maskId]?.let { maskElement ->
                applyClip(graphics, maskElement.children[0])
            }
        }

        // Handle opacity
        val effectiveOpacity = (element.attributes["opacity"] as? String)?.toFloatOrNull()?.let { it * parentOpacity } ?: parentOpacity
        paint.opacity = effectiveOpacity

        when (element.type) {
            // A use node draws its target with this node's merged paint and opacity as the parent
            // context. Its own children are never rendered because of the return.
            SvgElementType.Use -> {
                val ref = element.attributes["xlink:href"] as? String ?: return graphics.restore()
                val refElement = elementsById[ref.replace("#", "")] ?: return graphics.restore()
                renderElement(refElement, graphics, paint, effectiveOpacity)
                graphics.restore()
                return
            }
            SvgElementType.Path, SvgElementType.Polygon, SvgElementType.Polyline -> {
                element.path?.let { drawPath(graphics, it, paint) }
            }
            SvgElementType.Rect -> {
                val x = (element.attributes["x"] as? String)?.toFloatOrNull() ?: 0f
                val y = (element.attributes["y"] as? String)?.toFloatOrNull() ?: 0f
                val w = (element.attributes["width"] as? String)?.toFloatOrNull() ?: 0f
                val h = (element.attributes["height"] as? String)?.toFloatOrNull() ?: 0f

                // Corner radii borrow from each other: only rx="4" gives 4,4; only ry="3" gives
                // 3,3. If both attributes fail to parse, both radii are 0.
                if (element.attributes["rx"] != null || element.attributes["ry"] != null) {
                    val rx = (element.attributes["rx"] as? String)?.toFloatOrNull() ?: (element.attributes["ry"] as? String)?.toFloatOrNull() ?: 0f
                    val ry = (element.attributes["ry"] as? String)?.toFloatOrNull() ?: rx
                    drawRoundRect(graphics, x, y, w, h, rx, ry, paint)
                } else {
                    drawRect(graphics, x, y, w, h, paint)
                }
            }
            SvgElementType.Circle -> {
                val cx = (element.attributes["cx"] as? String)?.toFloatOrNull() ?: 0f
                val cy = (element.attributes["cy"] as? String)?.toFloatOrNull() ?: 0f
                val r = (element.attributes["r"] as? String)?.toFloatOrNull() ?: 0f
                drawEllipse(graphics, cx, cy, r, r, paint)
            }
            SvgElementType.Ellipse -> {
                val cx = (element.attributes["cx"] as? String)?.toFloatOrNull() ?: 0f
                val cy = (element.attributes["cy"] as? String)?.toFloatOrNull() ?: 0f
                var rx = (element.attributes["rx"] as? String)?.toFloatOrNull() ?: 0f
                var ry = (element.attributes["ry"] as? String)?.toFloatOrNull() ?: 0f
                // An ellipse with only one positive radius becomes a circle: rx="5" with ry absent
                // or "0" draws at 5 by 5.
                if (rx > 0 && ry == 0f) ry = rx
                if (ry > 0 && rx == 0f) rx = ry
                drawEllipse(graphics, cx, cy, rx, ry, paint)
            }
            SvgElementType.Line -> {
                val x1 = (element.attributes["x1"] as? String)?.toFloatOrNull() ?: 0f
                val x2 = (element.attributes["x2"] as? String)?.toFloatOrNull() ?: 0f
                val y1 = (element.attributes["y1"] as? String)?.toFloatOrNull() ?: 0f
                val y2 = (element.attributes["y2"] as? String)?.toFloatOrNull() ?: 0f
                drawLine(graphics, Point2(x1, y1), Point2(x2, y2), paint)
            }
            SvgElementType.Image -> {
                val href = element.attributes["xlink:href"] as? String ?: return graphics.restore()
                // Width, height and href are all required; any missing or non-numeric value skips
                // the image but still restores the canvas.
                val height = (element.attributes["height"] as? String)?.toFloatOrNull() ?: return graphics.restore()
                val width = (element.attributes["width"] as? String)?.toFloatOrNull() ?: return graphics.restore()

                // Only hrefs containing "image/png" are drawn. The text after "base64," is decoded
                // with the Android Base64 DEFAULT flags, and without that marker the whole href is
                // decoded.
                if (!href.contains("image/png")) return graphics.restore()
                val base64Data = href.split("base64,").let { if (it.size > 1) it[1] else href }
                val decodedBytes = android.util.Base64.decode(base64Data, android.util.Base64.DEFAULT)
                val bitmap = android.graphics.BitmapFactory.decodeByteArray(
                    decodedBytes, 0, decodedBytes.size
                )
                val x = (element.attributes["x"] as? String)?.toFloatOrNull() ?: 0f
                val y = (element.attributes["y"] as? String)?.toFloatOrNull() ?: 0f
                drawImage(graphics, bitmap, x, y, width, height, paint)
            }
            else -> {}
        }

        // Children inherit the merged paint and the already multiplied opacity, so nesting
        // compounds both.
        element.children.forEach { child ->
            renderElement(child, graphics, paint, effectiveOpacity)
        }

        graphics.restore()
    }

    /**
     * A use element is replaced by its target from elementsById when found. Otherwise the element
     * itself is tried, and a node without a path adds no clip.
     */
    private fun applyClip(context: CanvasDrawer, element: SvgElement) {
        var clipElement = element
        if (clipElement.type == SvgElementType.Use) {
            // Resolve the use element to its referenced element.
            (clipElement.attributes["xlink:href"] as? String)?.let { href ->
                elementsById[href.replace("#", "")]?.let { clipElement = it }
            }
        }

        val path = clipElement.path ?: return
        context.clipPath(path)
    }

    override fun onCreateChildren() {
        makeTransparent()
    }

    /**
     * The view scale is applied first, then the viewBox is fitted uniformly and centred. A 200x100
     * view with a 50x50 viewBox gives scales 4 and 2, so the uniform scale is 2, the content is
     * 100x100, and the offsets are 50 and 0.
     */
    override fun drawGraphics(rect: ScaledRect, graphics: CanvasDrawer) {
        try {
            graphics.scale(scale, scale)

            viewBox?.let { vb ->
                val scaleX = width / vb.width()
                val scaleY = height / vb.height()
                val uniformScale = min(scaleX, scaleY)

                // Offsets are clamped at zero, so content never shifts left or up past the view
                // origin.
                val offsetX = max((width - vb.width() * uniformScale) / 2, 0f)
                val offsetY = max((height - vb.height() * uniformScale) / 2, 0f)

                graphics.translate(offsetX, offsetY)
                graphics.scale(uniformScale, uniformScale)
                graphics.save()
            }

            rootElement?.let { root ->
                renderElement(root, graphics, root.context, 1.0f)
            }
        } catch (e: Exception) {
            // Any exception during the walk is logged and swallowed, so the view draws whatever
            // was rendered before the failure.
            DebugLog.trace("Failed to render SVG -> ${e.message} -> ${e.cause}")
        }
    }

    private fun setRootElement(value: SvgElement?) {
        // Setting the same root again skips the redraw request; a new root or null marks the
        // graphics dirty.
        if (rootElement == value) return
        rootElement = value
        markGraphicsDirty()
    }

    companion object {
        /**
         * Shared by every SvgView in the process and keyed by URL or by the caller's cache key.
         * Entries are added here but never removed.
         */
        private val cache: MutableMap<String, SvgElement> = mutableMapOf()

        // Installs a parsed root element on [view], sizes it from the viewBox or width/height
        // attributes, caches it under [cacheKey] and notifies [closure].
        private fun applyRootAndSize(
            view: SvgView,
            cacheKey: String,
            closure: ((SvgView) -> Unit)?,
            element: SvgElement?
        ) {
            view.setRootElement(element)

            element?.let {
                // Null or non-SVG roots are installed on the view but are neither sized, cached
                // nor reported, so the closure is not called for them.
                if (it.type == SvgElementType.SVG) {
                    val viewBoxAttr = it.attributes["viewBox"] as? String
                    // Values must be separated by single spaces: "0 0 24 24" yields four parts,
                    // while "0,0,24,24" or doubled spaces do not, and the width/height attributes
                    // are used instead.
                    val viewBoxValues = viewBoxAttr?.split(" ")

                    if (viewBoxValues != null && viewBoxValues.size == 4) {
                        val x = NumberParser.parseOrNull(viewBoxValues[0]) ?: 0f
                        val y = NumberParser.parseOrNull(viewBoxValues[1]) ?: 0f
                        val width = NumberParser.parseOrNull(viewBoxValues[2]) ?: 0f
                        val height = NumberParser.parseOrNull(viewBoxValues[3]) ?: 0f

                        val vp = ScaledRect()
                        vp.setScaledBounds(x, y, width, height)
                        view.viewBox = vp

                        // The view's own size is filled in only when it is still zero, so a size
                        // set by the caller wins over the viewBox dimensions.
                        if (view.width == 0f) {
                            view.width = NumberParser.parseOrNull(viewBoxValues[2]) ?: 0f
                        }
                        if (view.height == 0f) {
                            view.height = NumberParser.parseOrNull(viewBoxValues[3]) ?: 0f
                        }
                    } else {
                        val height = it.attributes["height"] as? String
                        height?.let { heightValue ->
                            val width = it.attributes["width"] as? String
                            width?.let { widthValue ->
                                val vp = ScaledRect()
                                val widthFloat = NumberParser.parseOrNull(widthValue) ?: 0f
                                val heightFloat = NumberParser.parseOrNull(heightValue) ?: 0f
                                vp.setScaledBounds(0f, 0f, widthFloat, heightFloat)
                                view.viewBox = vp

                                if (view.width == 0f) {
                                    view.width = NumberParser.parseOrNull(widthValue) ?: 0f
                                }
                                if (view.height == 0f) {
                                    view.height = NumberParser.parseOrNull(heightValue) ?: 0f
                                }
                            }
                        }
                    }

                    // Stored again under the same key even when parseInBackground already cached
                    // it, which has no effect on a map beyond replacing the value.
                    cache[cacheKey] = it
                    view.makeTransparent()
                    view.clipsToBounds = false
                    closure?.invoke(view)
                }
            }
        }

        // Parses [responseData] in the background, then hops back to the main thread to cache the
        // result and pass it to [closure].
        private fun parseInBackground(
            closure: (SvgElement?) -> Unit,
            cacheKey: String,
            responseData: ByteArray
        ) {
            // Parsing runs on the task executor's threads. The cache write and callback are posted
            // to the main dispatcher so view state and the cache are touched from the main thread.
            CoroutineScope(taskExecutor().executor.asCoroutineDispatcher()).launch {
                val parsedRoot = VectorDrawableParser().parse(responseData)
                CoroutineScope(Dispatchers.Main).launch {
                    // A failed parse is not cached, so the next request for the same key fetches
                    // and parses again, but the closure still receives null.
                    if (parsedRoot != null) {
                        cache[cacheKey] = parsedRoot
                    }
                    closure(parsedRoot)
                }
            }
        }

        /**
         * Returns the view at once with no root. The tree, cache entry and viewBox arrive later on
         * the main thread. Unlike applyRootAndSize, this path never sets the view's width or
         * height.
         */
        fun fromData(context: Context, data: ByteArray, cacheKey: String? = null): SvgView {
            val view = SvgView(context)

            CoroutineScope(taskExecutor().executor.asCoroutineDispatcher()).launch {
                val rootElement = VectorDrawableParser().parse(data)

                CoroutineScope(Dispatchers.Main).launch {
                    view.setRootElement(rootElement)

                    rootElement?.let {
                        if (it.type == SvgElementType.SVG) {
                            // Only SVG roots are cached here, and only when a key was given; other
                            // roots are still shown but never reused.
                            if (cacheKey != null) {
                                cache[cacheKey] = it
                            }

                            val viewBoxAttr = it.attributes["viewBox"] as? String
                            val viewBoxValues = viewBoxAttr?.split(" ")
                            if (viewBoxValues != null && viewBoxValues.size == 4) {
                                val x = NumberParser.parseOrNull(viewBoxValues[0]) ?: 0f
                                val y = NumberParser.parseOrNull(viewBoxValues[1]) ?: 0f
                                val width = NumberParser.parseOrNull(viewBoxValues[2]) ?: 0f
                                val height = NumberParser.parseOrNull(viewBoxValues[3]) ?: 0f

                                val viewport = ScaledRect()
                                viewport.setScaledBounds(x, y, width, height)
                                view.viewBox = viewport
                            } else {
                                val height = it.attributes["height"] as? String
                                height?.let { heightValue ->
                                    val width = it.attributes["width"] as? String
                                    width?.let { widthValue ->
                                        val viewport = ScaledRect()
                                        val widthFloat = NumberParser.parseOrNull(widthValue) ?: 0f
                                        val heightFloat = NumberParser.parseOrNull(heightValue) ?: 0f
                                        viewport.setScaledBounds(0f, 0f, widthFloat, heightFloat)
                                        view.viewBox = viewport
                                    }
                                }
                            }
                        }
                    }
                }
            }

            view.makeTransparent()
            return view
        }

        fun fromString(context: Context, string: String, cacheKey: String? = null): SvgView  {
            // Early exit: If we already have this asset cached and parsed, reuse it immediately.
            if (cacheKey != null && cacheKey.isNotEmpty()) {
                // A cache hit builds the view synchronously, so its root and viewBox are in place
                // before fromString returns, whereas a miss returns an empty view that fills in
                // later.
                cache[cacheKey]?.let { cachedRoot ->
                    // Found in cache: build the view from the cached root without parsing again.
                    val view = SvgView(context)
                    view.setRootElement(cachedRoot)
                    view.makeTransparent()

                    // Derive the viewBox from the cached root node
                    if (cachedRoot.type == SvgElementType.SVG) {
                        val viewBoxAttr = cachedRoot.attributes["viewBox"] as? String
                        val viewBoxValues = viewBoxAttr?.split(" ")

                        if (viewBoxValues != null && viewBoxValues.size == 4) {
                            val x = NumberParser.parseOrNull(viewBoxValues[0]) ?: 0f
                            val y = NumberParser.parseOrNull(viewBoxValues[1]) ?: 0f
                            val width = NumberParser.parseOrNull(viewBoxValues[2]) ?: 0f
                            val height = NumberParser.parseOrNull(viewBoxValues[3]) ?: 0f

                            val viewport = ScaledRect()
                            viewport.setScaledBounds(x, y, width, height)
                            view.viewBox = viewport
                        } else {
                            val height = cachedRoot.attributes["height"] as? String
                            height?.let { heightValue ->
                                val width = cachedRoot.attributes["width"] as? String
                                width?.let { widthValue ->
                                    val viewport = ScaledRect()
                                    val widthFloat = NumberParser.parseOrNull(widthValue) ?: 0f
                                    val heightFloat = NumberParser.parseOrNull(heightValue) ?: 0f
                                    viewport.setScaledBounds(0f, 0f, widthFloat, heightFloat)
                                    view.viewBox = viewport
                                }
                            }
                        }
                    }
                    return view
                }
            }

            // Not in cache or no key provided. Perform standard parsing.
            val dataBytes = string.toByteArray(charset = Charsets.UTF_8)
            // The key is passed on so fromData caches the parsed root under it for the next call.
            return fromData(context, dataBytes, cacheKey)
        }

        /**
         * The URL doubles as the cache key. On a miss the view is returned empty and the closure
         * runs only after a successful load and parse of an SVG root.
         */
        fun fromUrl(context: Context, url: String, closure: ((SvgView) -> Unit)? = null): SvgView {
            val view = SvgView(context)

            val onParsed: (SvgElement?) -> Unit = { element ->
                applyRootAndSize(view, url, closure, element)
            }

            // Fast path: if this URL has already been parsed, skip the HTTP fetch and the background
            // parse entirely and apply the cached root directly.
            val cached = cache[url]
            if (cached != null) {
                // On a hit applyRootAndSize runs immediately, so the closure fires before fromUrl
                // returns, which callers must expect.
                onParsed(cached)
            } else {
                val loader = HTTPLoader()
                loader.performLoad(url, HTTPLoader.RequestOptions())
                // The raw response bytes are handed to the background parser, whose main-thread
                // callback then goes through applyRootAndSize.
                loader.onBinaryResponse = { responseData ->
                    parseInBackground(onParsed, url, responseData)
                }
            }

            return view
        }
    }
}
