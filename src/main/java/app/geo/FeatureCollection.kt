/*
 * Reads and writes the root FlatBuffers table, which is a single vector of Feature tables. A
 * reader calls getRootAsFeatureCollection on the finished buffer and then walks features(j) up to
 * featuresLength. A writer builds each Feature and collects their offsets. It then creates the
 * vector, starts, fills and ends this table, and finally calls finishFeatureCollectionBuffer.
 */
package app.geo

import com.google.flatbuffers.FlatBufferBuilder
import com.google.flatbuffers.Table
import java.nio.ByteBuffer
import java.nio.ByteOrder

@Suppress("UNUSED")
class FeatureCollection : Table() {
	fun assign(i: Int, bb: ByteBuffer): FeatureCollection {
		__init(i, bb)
		return this
	}

	fun `__init`(_i: Int, _bb: ByteBuffer) {
		bb_pos = _i
		bb = _bb
	}

	fun features(j: Int): Feature? {
		return features(Feature(), j)
	}

	/**
	 * Each element is a 4-byte offset resolved with __indirect. Passing obj avoids allocating one
	 * Feature per index, and j must stay below featuresLength.
	 */
	fun features(obj: Feature, j: Int): Feature? {
		val o = __offset(4)
		return if (o != 0) {
			obj.assign(__indirect(__vector(o) + j * 4), bb)
		} else {
			null
		}
	}

	/**
	 * An absent vector reads as length 0, so loops over an unset collection do nothing.
	 */
	val featuresLength: Int
		get() {
			val o = __offset(4)
			return if (o != 0) {
				__vector_len(o)
			} else {
				0
			}
		}

	companion object FeatureCollectionBuilder {
		fun getRootAsFeatureCollection(_bb: ByteBuffer): FeatureCollection {
			return getRootAsFeatureCollection(_bb, FeatureCollection())
		}

		/**
		 * The root offset is read at the buffer's current position and added to it, so the buffer
		 * must be positioned at the start of the finished data.
		 */
		fun getRootAsFeatureCollection(_bb: ByteBuffer, obj: FeatureCollection): FeatureCollection {
			_bb.order(ByteOrder.LITTLE_ENDIAN)
			return obj.assign(_bb.getInt(_bb.position()) + _bb.position(), _bb)
		}

		fun startFeatureCollection(builder: FlatBufferBuilder) = builder.startObject(1)
		fun addFeatures(builder: FlatBufferBuilder, features: Int) = builder.addOffset(0, features, 0)
		fun createFeaturesVector(builder: FlatBufferBuilder, data: IntArray): Int {
			builder.startVector(4, data.size, 4)
			// The loop runs in reverse because the builder writes back to front, which leaves the
			// vector in data order.
			for (i in data.size - 1 downTo 0) {
				builder.addOffset(data[i])
			}
			return builder.endVector()
		}

		fun startFeaturesVector(builder: FlatBufferBuilder, numElems: Int) = builder.startVector(4, numElems, 4)
		fun endFeatureCollection(builder: FlatBufferBuilder): Int {
			val o = builder.endObject()
			return o
		}

		fun createFeatureCollection(builder: FlatBufferBuilder, featuresOffset: Int): Int {
			startFeatureCollection(builder)
			addFeatures(builder, featuresOffset)
			return endFeatureCollection(builder)
		}

		/**
		 * Writes the root offset that getRootAsFeatureCollection later reads, so it must be the
		 * last builder call for this buffer.
		 */
		fun finishFeatureCollectionBuffer(builder: FlatBufferBuilder, offset: Int) = builder.finish(offset)
	}
}
