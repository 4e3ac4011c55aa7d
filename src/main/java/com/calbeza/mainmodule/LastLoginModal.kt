/*
 * Shows a Modal holding a LastLoginView for the given time, unless a flag shared by all instances
 * says one was already shown.
 */
package com.calbeza.mainmodule

import android.content.Context
import app.modal.Modal
import com.calbeza.gen6.ui.LayoutContainer

open class LastLoginModal(context: Context, private val lastLoginTime: String) : LayoutContainer(context) {
    companion object {
        private var modalShown: Boolean = false

        fun isModalShown(): Boolean {
            return modalShown
        }

        fun setModalShown(value: Boolean){
            modalShown = value
        }
    }

    /**
     * Never sets the flag itself; callers must call setModalShown(true) to stop repeat showings.
     */
    fun showLastLoginModal(){
        if(modalShown){
            return
        }

        val modal = Modal(context)
        modal.addContent(LastLoginView(context, modal, lastLoginTime))
        modal.showModal()
    }
}
