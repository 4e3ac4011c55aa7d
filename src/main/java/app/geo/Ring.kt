/*
 * Reads and writes a FlatBuffers table that holds one inline vector of LatLng points, used as an
 * element of Feature's rings vector. Readers reach it through assign from Feature or through
 * getRootAsRing. Writers fill a points vector with startPointsVector before calling createRing.
 */
package app.geo

import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Suppress("UNUSED")
class Ring : Table() {
	fun assign(i: Int, bb: ByteBuffer): Ring {
		__init(i, bb)
		return this
	}

	fun `__init`(_i: Int, _bb: ByteBuffer) {
		bb_pos = _i
		bb = _bb
	}

	fun points(j: Int): LatLng? {
		return points(LatLng(), j)
	}

	/**
	 * Vtable slot 4 is field 0, and each point is an 8-byte inline struct, so point j sits at the
	 * vector start plus j*8. Callers must keep j below pointsLength.
	 */
	fun points(obj: LatLng, j: Int): LatLng? {
		val o = __offset(4)
		return if (o != 0) {
			obj.assign(__vector(o) + j * 8, bb)
		} else {
			null
		}
	}

	val pointsLength: Int
		get() {
			val o = __offset(4)
			return if (o != 0) {
				__vector_len(o)
			} else {
				0
			}
		}

	companion object RingBuilder {
		fun getRootAsRing(_bb: ByteBuffer): Ring {
			return getRootAsRing(_bb, Ring())
		}

		fun getRootAsRing(_bb: ByteBuffer, obj: Ring): Ring {
			_bb.order(ByteOrder.LITTLE_ENDIAN)
			return obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)
		}

		fun startRing(builder: FlatBufferBuilder) = builder.startObject(1)
		fun addPoints(builder: FlatBufferBuilder, points: Int) = builder.addOffset(0, points, 0)
		fun startPointsVector(builder: FlatBufferBuilder, numElems: Int) = builder.startVector(8, numElems, 4)
		fun endRing(builder: FlatBufferBuilder): Int {
			val o = builder.endObject()
			return o
		}

		/**
		 * pointsOffset must come from a vector already ended on the same builder, and the table
		 * then holds only that field.
		 */
		fun createRing(builder: FlatBufferBuilder, pointsOffset: Int): Int {
			startRing(builder)
			addPoints(builder, pointsOffset)
			return endRing(builder)
		}
	}
}
