/*
 * Models one push rule built from the raw locator record's fields, keeps those fields in step with
 * a stem and tests page data against them. attach() must run first: it looks up the stem for the
 * rule's topic and registers the rule as that stem's observer. After that, stem updates overwrite
 * endpoint, page filter, params, limit and customer types. When the limit changes or the stem is
 * removed, the registered RuleDelegates are told.
 */
package com.calbeza.gen6.data

import app.delegates.DelegateContainer
import app.delegates.DelegateRegistry

class PushRule(rawData : RawServiceLocatorRule) : StemObserver, DelegateContainer<RuleDelegate>
{
    private val delegateList = DelegateRegistry<RuleDelegate>()

    private val topic = rawData.p
    var endpoint = rawData.e
        private set

    var pageFilter: String? = rawData.t
        private set

    /**
     * Non-numeric limit text falls back to 0, e.g. "abc" gives 0.
     */
    var limit = rawData.o.toIntOrNull() ?: 0
        private set

    var params : Map<String,String> = parseMap(rawData.m)
        private set

    private var customerTypes : List<String>? = null

    private var currentStem : Stem? = null

    init {
        val typesString = rawData.q
        if (typesString != null)
        {
            // "a,,b" splits to ["a","","b"] and becomes ["a","b"]; a null q leaves customerTypes
            // null, so buildCustomerParams returns an empty map.
            customerTypes = typesString.split(",").filter { it.isNotEmpty() }
        }
    }

    private fun parseMap(string:String) : Map<String,String>
    {
        val ruleParams = mutableMapOf<String, String>()

        // Example: "k1:v1~k2:a,b~bad" gives {k1=v1, k2=a,b}; segments without exactly one colon
        // are dropped, and a repeated key keeps its last value.
        string.split("~").forEach {

            val valArray = it.split(":")

            if (valArray.size == 2)
            {
                val key = valArray[0]
                val value = valArray[1]
                ruleParams[key] = value
            }
        }

        return ruleParams
    }

    override fun onStemUpdated(stem: Stem, updateData: StemUpdateData)
    {
        val v = RuleFields
        // A field is replaced only when the update carries its key; absent keys leave the current
        // value untouched.
        val endpoint = updateData.getString(v.endpointKey())
        if (endpoint != null)
        {
            this.endpoint = endpoint
        }

        val pageFilter = updateData.getString(v.pageFilterKey())
        if (pageFilter != null)
        {
            this.pageFilter = pageFilter
        }

        val params = updateData.getString(v.paramsKey())
        if (params != null)
        {
            this.params = parseMap(params)
        }

        val limit = updateData.getString(v.limitKey())
        if (limit != null)
        {
            this.limit = limit.toIntOrNull() ?: 0
            // Only a limit update notifies delegates. The loop runs from the last index down, so a
            // delegate that removes itself during the callback does not shift the ones still to be
            // called.
            for (i in delegateList.delegates.size - 1 downTo 0)
            {
                delegateList.delegates[i].onChanged()
            }
        }

        val typesString = updateData.getString(RuleFields.customerTypesKey())
        if (typesString != null)
        {
            this.customerTypes = typesString.split(",").filter { it.isNotEmpty() }
        }
    }

    override fun onStemInserted(stem: Stem, insertStem: Stem)
    {
    }

    override fun onStemRemoved(stem: Stem)
    {
        val st = currentStem
        // The stem reference is dropped before delegates are notified, so they see a detached
        // rule.
        st?.removeDelegate(this)
        currentStem = null

        for (i in delegateList.delegates.size - 1 downTo 0)
        {
            delegateList.delegates[i].onDetached(this)
        }
    }

    override fun addDelegate(delegate: RuleDelegate)
    {
        delegateList.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: RuleDelegate)
    {
        delegateList.removeDelegate(delegate)
    }

    fun attach()
    {
        // With no stem for the topic, nothing is registered and the rule receives no updates.
        val st = AppGlobals.logging.getStem(topic)
        if (st != null)
        {
            currentStem = st
            st.addDelegate(this)
        }
    }

    /** Page data must contain the filter and, for every param, the key followed by its value (or one of its comma separated values), each enclosed in '#'. */
    fun matches(pageData : String) : Boolean
    {
        // A rule without a page filter matches every page.
        val filter = this.pageFilter ?: return true

        var pageDataFixed = pageData

        // last() throws on an empty pageData; otherwise a closing '#' is ensured so the final
        // token can be matched as "#token#".
        if (pageDataFixed.last().toString() != "#")
        {
            pageDataFixed += "#"
        }

        // Example: filter "home", params {cat=5,7}, page "#home#cat7" becomes "#home#cat7#", which
        // contains "#home#" and "#cat7#", so the result is true.
        if (pageDataFixed.contains("#$filter#"))
        {
            for (key : String in params.keys) {
                val value = params[key] ?: continue
                if (value.contains(","))
                {
                    val possibleValues = value.split(",")
                    var matchForAtLeastOne = false

                    for (possibleValue in possibleValues) {
                        if (pageDataFixed.contains("#$key$possibleValue#"))
                        {
                            matchForAtLeastOne = true
                            break
                        }
                    }
                    if (!matchForAtLeastOne)
                        return false
                }
                else
                {
                    if (!pageDataFixed.contains("#$key$value#"))
                    {
                        return false
                    }
                }
            }

            return true
        }
        else
            return false
    }

    fun buildCustomerParams() : Map<String, String>
    {
        val params = mutableMapOf<String, String>()

        val customerType = AppGlobals.userSettings.accountType.value.toString()

        customerTypes?.let { types ->
            for (ct in types)
            {
                // Only entries equal to the CUSTOMERTYPE param name add a key, each mapped to the
                // same account type string.
                if (ct == CustomerParam.CUSTOMERTYPE.paramName)
                {
                    params[ct] = customerType
                }
            }
        }
        return params
    }

    override fun toString(): String {
        return "Push topic: $topic and endpoint: $endpoint"
    }

    /**
     * Returns the registry's own list, not a copy.
     */
    override val delegates: ArrayList<RuleDelegate>
        get() = delegateList.delegates

}
