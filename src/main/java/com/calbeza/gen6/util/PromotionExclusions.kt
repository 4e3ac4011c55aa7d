package com.calbeza.gen6.util

import com.calbeza.gen6.data.AccountType
import com.calbeza.gen6.data.AppGlobals
import com.calbeza.gen6.data.Code
import com.calbeza.gen6.data.Stem

class PromotionExclusions {

    companion object {

        private const val NEW_FLAG_BIT = 4

        /**
         * Deletes every visible child of the stem whose filter data marks it as excluded for the current user.
         * Returns true if the stem still has visible children afterwards.
         */
        fun filterStemChildren(stem: Stem): Boolean {

            // Deletion happens while iterating visibleChildren, so this depends on that collection
            // tolerating removal.
            for (child in stem.visibleChildren) {

                val filterData = child.data.getString(Code.lazyValue185)
                if (!filterData.isNullOrEmpty() && isPromotionExcluded(filterData)) {
                    child.deleteStem()
                }
            }

            val parent = stem.parent

            // if this stem has no visible children left, schedule its parent for deletion
            if (parent != null
                && (parent.topic != Code.lazyValue96)
                && stem.visibleChildren.size == 0
            ) {
                // Posted rather than run inline, so the parent is not removed while its children
                // are still being processed.
                AppGlobals.validator.post { parent.deleteStem() }
            }

            return stem.visibleChildren.size > 0
        }

        fun isPromotionExcluded(filterData: String): Boolean {
            // Unparseable data counts as not excluded, so nothing is hidden by mistake.
            val currentFilterData: Int = try {
                Integer.parseInt(filterData)
            } catch (nfe: NumberFormatException) {
                AppGlobals.logger.report("Unable to convert filterData to Int, promotional exclusions will not be working", "filterData: $filterData")
                // want to early return to ensure that we dont accidentally hide an event that should not be
                return false
            }

             // check for user account type, for new users
            return when {
                // Bit 4 excludes only NEW accounts; e.g. filter 5 with a NEW user gives 5 and 4 =
                // 4, so it is excluded.
                AppGlobals.user.accountType == AccountType.NEW &&
                        (currentFilterData and NEW_FLAG_BIT) > 0 -> true
                (currentFilterData and AppGlobals.user.promotionFilter()) > 0 -> true
                else -> false
            }
        }
    }
}
