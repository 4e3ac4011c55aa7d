package com.calbeza.gen6.data

import delegates.DelegateHost
import delegates.DelegateList

class PushRule(rawData : RawServiceLocatorRule) : StemObserver, DelegateHost<RuleDelegate>
{
    private val delegates = DelegateList<RuleDelegate>()

    private val topic = rawData.getP()
    var endpoint = rawData.getE()
        private set

    var pageFilter: String? = rawData.getT()
        private set

    /**
     * A missing or non-numeric limit becomes 0.
     */
    var limit = rawData.getO().toIntOrNull() ?: 0
        private set

    var params : Map<String,String> = parseMap(rawData.getM())
        private set

    private var customerTypes : List<String>? = null

    private var currentStem : Stem? = null

    init {
        val typesString = rawData.getQ()
        if (typesString != null)
        {
            // Empty entries from stray commas are dropped.
            customerTypes = typesString.split(",").filter { it.isNotEmpty() }
        }
    }

    private fun parseMap(string:String) : Map<String,String>
    {
        val ruleParams = mutableMapOf<String, String>()

        // Entries look like "key:value" joined by '~'; an entry without exactly one ':' is
        // dropped, and a repeated key keeps its last value.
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
        val v = RuleFieldNames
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
            // Delegates are walked from the end so one may remove itself during the callback
            // without skipping others.
            for (i in delegates.getDelegates().size - 1 downTo 0)
            {
                delegates.getDelegates()[i].onChanged()
            }
        }

        val typesString = updateData.getString(RuleFieldNames.customerTypesKey())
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
        // Unsubscribes from the stem before telling delegates, so no later stem update reaches a
        // detached rule.
        val st = currentStem
        st?.removeDelegate(this)
        currentStem = null

        for (i in delegates.getDelegates().size - 1 downTo 0)
        {
            delegates.getDelegates()[i].onDetached(this)
        }
    }

    override fun addDelegate(delegate: RuleDelegate)
    {
        delegates.addDelegate(delegate)
    }

    override fun removeDelegate(delegate: RuleDelegate)
    {
        delegates.removeDelegate(delegate)
    }

    fun attach()
    {
        // If the topic has no stem yet, the rule stays unattached and gets no updates.
        val st = AppGlobals.serviceLocator.stemManager().getStem(topic)
        if (st != null)
        {
            currentStem = st
            st.addDelegate(this)
        }
    }

    /** Page data must contain the filter and, for every param, the key followed by its value (or one of its comma separated values), each enclosed in '#'. */
    fun matches(pageData : String) : Boolean
    {
        // A rule without a page filter matches every page, whatever its params.
        val filter = this.pageFilter ?: return true

        var pageDataFixed = pageData

        // Pads a trailing '#' so the last token can match "#token#"; an empty string throws here.
        if (pageDataFixed.last().toString() != "#")
        {
            pageDataFixed += "#"
        }

        if (pageDataFixed.contains("#$filter#"))
        {
            for (key : String in params.keys) {
                val value = params[key] ?: continue
                // A comma in a param value means any one of the listed values is enough, e.g.
                // "a,b" accepts "#keya#" or "#keyb#".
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
                    // Key and value are joined with no separator, so "k":"1" needs "#k1#".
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

        val customerType = AppGlobals.serviceLocator.session().customer().customerType().toString()

        customerTypes?.let { types ->
            for (ct in types)
            {
                // Only the customer type entry is filled; other listed types add nothing.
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

    override fun getDelegates(): ArrayList<RuleDelegate>
    {
        return delegates.getDelegates()
    }

}
