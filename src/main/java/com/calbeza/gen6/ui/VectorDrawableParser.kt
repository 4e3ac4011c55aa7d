/*
 * Builds an SvgElement tree from XML bytes with a recursive pull parser. Each start tag becomes a
 * child of currentGroup and gets a PaintSpec from its attributes. It then serves as currentGroup
 * until its end tag moves it back to its parent. The first element becomes root. Elements with an
 * id are indexed, so a later fill of the form url(#id) can resolve to a gradient. A reference
 * resolves only if the element it names appears earlier in the document. parse clears none of
 * root, currentGroup or the id map.
 */
package com.calbeza.gen6.ui

import android.graphics.Paint
import android.graphics.Path
import android.util.Xml
import com.calbeza.gen6.util.NumberParser
import java.util.Locale
import org.xmlpull.v1.XmlPullParser

internal class VectorDrawableParser {
    var root: SvgElement? = null
    var currentGroup: SvgElement? = null

    private val elementsById = mutableMapOf<String, SvgElement>()

    /**
     * A FillStyle or StrokeStyle is created only when one of its attributes is present. Fill
     * opacity falls back to 1 when its value does not parse.
     */
    private fun parseStyle(attributes: Map<String, String>): PaintSpec {
        val paintSpec = PaintSpec()
        attributes["fill-opacity"]?.let {
            if (paintSpec.fill == null) {
                paintSpec.fill = FillStyle()
            }
            paintSpec.fill?.opacity = NumberParser.parseOrNull(it) ?: 1f
        }
        attributes["fill"]?.let {
            if (paintSpec.fill == null) {
                paintSpec.fill = FillStyle()
            }
            // For url(#grad1), the id grad1 is looked up. If no such element was seen, no gradient
            // is set.
            if (it.startsWith("url")) {
                val svgElement = elementsById[it.replace("url(#", "").replace(")", "")]
                svgElement?.let {
                    paintSpec.fill?.gradient = parseGradient(svgElement)
                }
            } else {
                paintSpec.fill?.color = parseColor(it)
            }
        }
        attributes["fill-rule"]?.let {
            if (paintSpec.fill == null) {
                paintSpec.fill = FillStyle()
            }
            // Matching ignores case, and every value other than evenodd gives WINDING.
            when (it.lowercase(Locale.ROOT)) {
                "evenodd" -> paintSpec.fill?.fillType = Path.FillType.EVEN_ODD
                else -> paintSpec.fill?.fillType = Path.FillType.WINDING
            }
        }
        // A value that does not parse, such as 2px, is ignored entirely, so it creates no
        // StrokeStyle.
        attributes["stroke-opacity"]?.toFloatOrNull()?.let {
            if (paintSpec.stroke == null) {
                paintSpec.stroke = StrokeStyle()
            }
            paintSpec.stroke?.opacity = it
        }
        attributes["stroke"]?.let {
            if (paintSpec.stroke == null) {
                paintSpec.stroke = StrokeStyle()
            }
            paintSpec.stroke?.color = parseColor(it)
        }
        attributes["stroke-width"]?.toFloatOrNull()?.let {
            if (paintSpec.stroke == null) {
                paintSpec.stroke = StrokeStyle()
            }
            paintSpec.stroke?.width = it
        }
        attributes["stroke-linecap"]?.let {
            if (paintSpec.stroke == null) {
                paintSpec.stroke = StrokeStyle()
            }
            // Matching is exact and case-sensitive, and unknown values fall back to BUTT here and
            // to MITER for line joins.
            paintSpec.stroke?.lineCap = when {
                it.equals("square") -> Paint.Cap.SQUARE
                it.equals("round") -> Paint.Cap.ROUND
                else -> Paint.Cap.BUTT
            }
        }
        attributes["stroke-linejoin"]?.let {
            if (paintSpec.stroke == null) {
                paintSpec.stroke = StrokeStyle()
            }
            paintSpec.stroke?.lineJoin = when {
                it.equals("bevel") -> Paint.Join.BEVEL
                it.equals("round") -> Paint.Join.ROUND
                else -> Paint.Join.MITER
            }
        }
        return paintSpec
    }

    private fun parseElements(parser: XmlPullParser) {
        // Each level reads until its own end tag. For <svg><path/></svg>, the path's end tag
        // returns currentGroup to svg, and the svg's end tag returns it to null.
        while (parser.next() != XmlPullParser.END_TAG && parser.eventType != XmlPullParser.END_DOCUMENT) {
            if (parser.eventType != XmlPullParser.START_TAG) {
                continue
            }
            val attributes = mutableMapOf<String, String>()
            for (index in 0 until parser.attributeCount) {
                attributes[parser.getAttributeName(index)] = parser.getAttributeValue(index)
            }
            startElement(parser.name, attributes.toMap())
            // The recursion consumes this element's children and its end tag before the loop
            // continues with its siblings.
            parseElements(parser)
        }
        // The element is closed, so step back up to its parent
        currentGroup = currentGroup?.parentRef?.get()
    }

    fun parse(data: ByteArray): SvgElement? {
        val parser = Xml.newPullParser()
        // Namespace processing is off, so prefixed attribute names keep their prefix as written.
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false)
        parser.setInput(data.inputStream(), null)
        parseElements(parser)
        return root
    }

    fun startElement(elementName: String, attributeMap: Map<String, String>) {
        val element = SvgElement(
            name = elementName,
            attributes = attributeMap,
            id = attributeMap["id"] ?: "",
            parent = currentGroup,
            context = parseStyle(attributeMap)
        )
        // The root has no parent, so it is added to no child list.
        currentGroup?.children?.add(element)
        if (element.id != "") {
            // The first element with a given id keeps the entry, and later duplicates are not
            // indexed.
            if (elementsById[element.id] == null) {
                elementsById[element.id] = element
            }
        }
        currentGroup = element
        if (root == null) {
            root = element
        }
    }
}
