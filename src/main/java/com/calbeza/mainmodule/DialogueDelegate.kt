/*
 * Callback for an owner that is told when a DialogueView closes itself.
 */
package com.calbeza.mainmodule

 interface DialogueDelegate{
  fun onDialogueClosed(dialogue: DialogueView)
}
