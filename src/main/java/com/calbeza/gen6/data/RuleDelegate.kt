package com.calbeza.gen6.data

/**Notified when a push rule's limit changes or when the rule is detached from its stem.
 */
interface RuleDelegate
{
    fun onDetached(rule : PushRule)
    // Called after the new limit has been stored, so listeners can read it.
    fun onChanged()
}
