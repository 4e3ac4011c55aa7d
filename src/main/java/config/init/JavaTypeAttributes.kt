/*
 * Holds the settings that describe how a Java type is used: flexibility, rawness, use as an
 * annotation parameter, visited type parameters and an optional default type. copyAttributes makes
 * every change by returning a new instance. equals and hashCode cover every field except
 * visitedTypeParameters.
 */
package config.init

import descriptors.VisitedParam
import types.DefaultType
import types.TypeUsage

class JavaTypeAttributes(
        val howThisTypeIsUsed: TypeUsage,
        val flexibility: JavaTypeFlexibility = JavaTypeFlexibility.INFLEXIBLE,
        val isRaw: Boolean = false,
        val isForAnnotationParameter: Boolean = false,
        val visitedTypeParameters: Set<VisitedParam>? = null,
        val defaultType: DefaultType? = null
) {

    /**
     * Returns a new instance that always keeps this one's howThisTypeIsUsed and
     * isForAnnotationParameter, because neither can be passed in here.
     */
    fun copyAttributes(
        flexibility: JavaTypeFlexibility = this.flexibility,
        isRaw: Boolean = this.isRaw,
        visitedTypeParameters: Set<(VisitedParam)>? = this.visitedTypeParameters,
        defaultType: DefaultType? = this.defaultType
    ): JavaTypeAttributes = JavaTypeAttributes(
        this.howThisTypeIsUsed, flexibility, isRaw, this.isForAnnotationParameter, visitedTypeParameters, defaultType)

    fun withFlexibility(flexibility: JavaTypeFlexibility) = copyAttributes(flexibility = flexibility)

    override fun equals(other: Any?): Boolean{
        return when{
            other !is JavaTypeAttributes -> false
            // visitedTypeParameters is not compared, so two instances that differ only in that set
            // are equal.
            other.defaultType == defaultType &&
                other.howThisTypeIsUsed   == howThisTypeIsUsed &&
                other.flexibility         == flexibility &&
                other.isRaw               == isRaw &&
                other.isForAnnotationParameter == isForAnnotationParameter -> true
            else -> false
        }
    }

    // Each step also adds the previous result once more on top of 31 * result.
    override fun hashCode(): Int{
        // With a null defaultType and a usage hash h, result goes from 0 to h, then to 32h plus
        // the flexibility hash.
        var result = defaultType?.hashCode() ?: 0
        result = 31 * result + howThisTypeIsUsed.hashCode() + result
        result = 31 * result + flexibility.hashCode() + result
        result = 31 * result + (if (isRaw) 1 else 0) + result
        result = 31 * result + (if (isForAnnotationParameter) 1 else 0) + result
        return result
    }

    override fun toString(): String {
        return "JavaTypeAttributes(" +
            "howThisTypeIsUsed=" + howThisTypeIsUsed +
            ", flexibility=" + flexibility +
            ", isRaw=" + isRaw +
            ", isForAnnotationParameter=" + isForAnnotationParameter +
            ", visitedTypeParameters=" + visitedTypeParameters +
            ", defaultType=" + defaultType + ')'
    }
}
