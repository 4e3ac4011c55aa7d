/*
 * Single refresh hook that StemUpdateListener calls through a weak reference.
 */
package com.calbeza.mainmodule

 interface RefreshListener{
  fun onRefresh()
}
