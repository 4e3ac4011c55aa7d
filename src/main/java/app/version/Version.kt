/*
 * Defines an integer-component version with a current value. Its parser reads a big-endian int
 * count, then that many ints.
 */
package app.version

import app.version.base.VersionBase
import java.io.DataInputStream
import java.io.InputStream

class Version(vararg numbers: Int): VersionBase(*numbers) {

    companion object {

        @JvmField
        val CURRENT = Version(1, 0, 7)

        init {
            // An empty version is also built once when the class loads.
            Version()
        }
    }

    object Parser {

        @JvmStatic
        fun read(stream: InputStream): Version {

            val reader = DataInputStream(stream)
            val elements: ArrayList<Int> = arrayListOf()

            // A count of zero or less gives an empty range, producing an empty version.
            for(i in 1..reader.readInt()) {
                elements.add(reader.readInt())
            }

            return Version(*elements.toIntArray())
        }
    }
}
