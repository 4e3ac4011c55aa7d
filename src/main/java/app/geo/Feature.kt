/*
 * Reads and writes a FlatBuffers table that holds an optional string id, an inline vector of
 * LatLng structs and a vector of Ring tables. Reading starts at getRootAsFeature or at a parent
 * vector calling assign, and each accessor then looks up its field through the vtable. A field
 * that was never written reads as null or as length 0. Writing goes through the companion: strings
 * and vectors must be finished before startFeature, because the builder does not allow nested
 * objects.
 */
package app.geo

import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Suppress("unused")
class Feature : Table() {
	fun assign(i: Int, bb: ByteBuffer): Feature {
		__init(i, bb)
		return this
	}

	fun `__init`(_i: Int, _bb: ByteBuffer) {
		bb_pos = _i
		bb = _bb
	}

	val id: String?
		get() {
			// Vtable slot 4 is field 0, and __offset returns 0 when the field was never written,
			// which is how a missing id becomes null.
			val o = __offset(4)
			return if (o != 0) {
				__string(o + bb_pos)
			} else {
				null
			}
		}
	/**
	 * Gives the id's raw bytes, element size 1, without decoding them into a String.
	 */
	val idAsByteBuffer: ByteBuffer
		get() = __vector_as_bytebuffer(4, 1)

	fun rings(j: Int): Ring? {
		return rings(Ring(), j)
	}

	/**
	 * Ring elements are stored as 4-byte relative offsets, so __indirect follows element j to its
	 * table. Callers must keep j below ringsLength, and can pass one obj to reuse it across
	 * iterations.
	 */
	fun rings(obj: Ring, j: Int): Ring? {
		val o = __offset(8)
		return if (o != 0) {
			obj.assign(__indirect(__vector(o) + j * 4), bb)
		} else {
			null
		}
	}

	val ringsLength: Int
		get() {
			val o = __offset(8)
			return if (o != 0) {
				__vector_len(o)
			} else {
				0
			}
		}

	fun points(j: Int): LatLng? {
		return points(LatLng(), j)
	}

	/**
	 * Points are inline 8-byte structs with no indirection, so element 2 starts 16 bytes past the
	 * vector start.
	 */
	fun points(obj: LatLng, j: Int): LatLng? {
		val o = __offset(6)
		return if (o != 0) {
			obj.assign(__vector(o) + j * 8, bb)
		} else {
			null
		}
	}

	val pointsLength: Int
		get() {
			val o = __offset(6)
			return if (o != 0) {
				__vector_len(o)
			} else {
				0
			}
		}

	/**
	 * Field indices 0, 1 and 2 (id, points, rings) match vtable slots 4, 6 and 8 read above.
	 */
	companion object FeatureBuilder {
		fun getRootAsFeature(_bb: ByteBuffer): Feature {
			return getRootAsFeature(_bb, Feature())
		}

		fun getRootAsFeature(_bb: ByteBuffer, obj: Feature): Feature {
			// Sets the caller's buffer to little-endian. The int at position is the root table's
			// offset relative to that position.
			_bb.order(ByteOrder.LITTLE_ENDIAN)
			return obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)
		}

		fun startFeature(builder: FlatBufferBuilder) = builder.startObject(3)
		fun addId(builder: FlatBufferBuilder, id: Int) = builder.addOffset(0, id, 0)
		fun addRings(builder: FlatBufferBuilder, rings: Int) = builder.addOffset(2, rings, 0)
		fun createRingsVector(builder: FlatBufferBuilder, data: IntArray): Int {
			builder.startVector(4, data.size, 4)
			// The builder grows backwards, so offsets are pushed last-first to leave data[0] at
			// index 0.
			for (i in data.size - 1 downTo 0) {
				builder.addOffset(data[i])
			}
			return builder.endVector()
		}

		fun startRingsVector(builder: FlatBufferBuilder, numElems: Int) = builder.startVector(4, numElems, 4)
		fun addPoints(builder: FlatBufferBuilder, points: Int) = builder.addOffset(1, points, 0)
		/**
		 * After this call the caller writes each LatLng in reverse order and then ends the vector.
		 */
		fun startPointsVector(builder: FlatBufferBuilder, numElems: Int) = builder.startVector(8, numElems, 4)
		fun endFeature(builder: FlatBufferBuilder): Int {
			val o = builder.endObject()
			return o
		}

		/**
		 * Any offset equal to 0 matches the default, so addOffset leaves that field out.
		 */
		fun createFeature(builder: FlatBufferBuilder, idOffset: Int, pointsOffset: Int, ringsOffset: Int): Int {
			startFeature(builder)
			addRings(builder, ringsOffset)
			addPoints(builder, pointsOffset)
			addId(builder, idOffset)
			return endFeature(builder)
		}
	}
}
