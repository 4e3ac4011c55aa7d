/*
 * FlatBuffers struct of two floats, lng at byte 0 and lat at byte 4, read in place from a shared
 * buffer.
 */
package app.geo

import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Struct
import java.nio.ByteBuffer

@Suppress("UNUSED")
class LatLng : Struct() {
	fun assign(i: Int, bb: ByteBuffer): LatLng {
		__init(i, bb)
		return this
	}

	fun `__init`(_i: Int, _bb: ByteBuffer) {
		bb_pos = _i
		bb = _bb
	}

	val lng: Float
		get() = bb.getFloat(bb_pos)

	val lat: Float
		get() = bb.getFloat(bb_pos + 4)

	companion object LatLngBuilder {
		fun createLatLng(builder: FlatBufferBuilder, lng: Float, lat: Float): Int {
			builder.prep(4, 8)
			// The builder writes backwards, so lat goes first to land at byte 4.
			builder.putFloat(lat)
			builder.putFloat(lng)
			return builder.offset()
		}
	}
}
